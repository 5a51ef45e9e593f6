#!/bin/sh
# Starts the tChat server with the installed conf files (port in conf/server.xml).
# Stop it by creating conf/stopServer.txt. The installer fills in the paths.
TCHAT_HOME="%INSTALL(TCHAT_HOME)%"
JAVA_HOME="%INSTALL(JAVA_HOME)%"
exec "$JAVA_HOME/bin/java" -Dtchat.home="$TCHAT_HOME/conf/" -cp "$TCHAT_HOME/lib/tchat-server.jar" tChat.server.Server
