/*
 * Checks that xForumProps fills its database, image and color fields from the forum settings found
 * under Server.tChatHome, and leaves them null when no settings file is there. Each test points
 * tChatHome at a directory before it builds xForumProps, and the old value is put back after every
 * test.
 */
package tChat.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class xForumPropsTest {

    /**
     * Read when the test instance is built, before the test changes the static home directory.
     */
    String home = Server.tChatHome;

    @AfterEach
    void restoreHome() {
        Server.tChatHome = home;
    }

    @Test
    void shippedForumXmlGivesItsValues() {
        // Points at the shipped conf directory, and adds the trailing slash that the other test
        // uses too.
        Server.tChatHome = Path.of("conf").toAbsolutePath() + "/";
        xForumProps p = new xForumProps();
        assertEquals("forum", p.SqlDatabaseUser);
        assertEquals("forum", p.SqlDatabasePassword);
        assertEquals("com.mysql.jdbc.Driver", p.SqlDatabaseDriver);
        assertEquals("jdbc:mysql://localhost/forum", p.SqlDatabaseUrl);
        assertEquals("users", p.SqlDatabaseUserTable);
        assertEquals("http://127.0.0.1:8080/images/user0.gif", p.User0Image);
        assertEquals("http://127.0.0.1:8080/images/user3.gif", p.User3Image);
        assertEquals(Color.black, p.User0ForegroundColor);
        assertEquals(new Color(0, 128, 0), p.User2ForegroundColor);
        assertEquals(Color.red, p.User3ForegroundColor);
        assertEquals(Color.white, p.User3BackgroundColor);
    }

    @Test
    void missingFileLeavesThemUnset(@TempDir Path empty) {
        // An empty temporary directory, so no settings file can be found.
        Server.tChatHome = empty + "/";
        xForumProps p = new xForumProps();
        assertNull(p.SqlDatabaseUrl);
        assertNull(p.User0Image);
        assertNull(p.User0ForegroundColor);
    }
}
