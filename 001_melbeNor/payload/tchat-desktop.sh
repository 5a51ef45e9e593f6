#!/bin/sh
# Starts the tChat desktop client on the installed chat server. The installer fills in the values.
TCHAT_HOME="%INSTALL(TCHAT_HOME)%"
JAVA_HOME="%INSTALL(JAVA_HOME)%"
exec "$JAVA_HOME/bin/java" -cp "$TCHAT_HOME/lib/tchat-desktop.jar:$TCHAT_HOME/lib/tchat-client.jar:$TCHAT_HOME/lib/tchat-server.jar" tChat.main.mainS %INSTALL(HOST_NAME)% %INSTALL(CHATSERVER_PORT)%
