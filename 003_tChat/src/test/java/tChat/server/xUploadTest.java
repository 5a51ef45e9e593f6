/*
 * Runs xUpload inside an embedded Jetty container on a loopback port and posts request bodies
 * built by hand to it. Each POST reaches UploadServlet, which hands the request and the temporary
 * directory to xUpload and answers with the error code and the returned path. The tests compare
 * that answer and the bytes written to disk. Jetty starts once before all tests and stops after
 * them.
 */
package tChat.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** xUpload in a real servlet container (Jetty), posted to over HTTP on loopback. */
class xUploadTest {

    /**
     * The boundary appears both in the Content-Type header and in the delimiter lines that part
     * writes into the body.
     */
    static final String BOUNDARY = "----WebKitFormBoundary7MA4YWxkTrZu0gW";

    /**
     * Static so that UploadServlet, which has no test instance, can reach it; JUnit creates it
     * once for the whole class.
     */
    @TempDir
    static Path dir;
    static org.eclipse.jetty.server.Server jetty;
    static URI uri;

    /** the upload servlet: hands its request to xUpload and answers "ErrorCode path" */
    public static class UploadServlet extends HttpServlet {
        protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            try {
                xUpload up = new xUpload(req, dir.toString() + "/");
                String saved = up.receive();
                resp.getWriter().print(up.ErrorCode + " " + saved);
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
    }

    @BeforeAll
    static void startContainer() throws Exception {
        // Port 0 lets the system pick a free port, and the real port is read from the first
        // connector once Jetty has started.
        jetty = new org.eclipse.jetty.server.Server(new InetSocketAddress("127.0.0.1", 0));
        ServletContextHandler ctx = new ServletContextHandler();
        ctx.addServlet(new ServletHolder(new UploadServlet()), "/upload");
        jetty.setHandler(ctx);
        jetty.start();
        uri = URI.create("http://127.0.0.1:" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort() + "/upload");
    }

    @AfterAll
    static void stopContainer() throws Exception {
        jetty.stop();
    }

    static String post(String contentType, byte[] body) throws Exception {
        HttpRequest r = HttpRequest.newBuilder(uri).header("Content-Type", contentType)
                .POST(HttpRequest.BodyPublishers.ofByteArray(body)).build();
        // Pinned to HTTP/1.1 so the client does not try to upgrade the plain connection to HTTP/2.
        return HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build()
                .send(r, HttpResponse.BodyHandlers.ofString()).body();
    }

    static byte[] part(String filename, byte[] content, boolean closed) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(("--" + BOUNDARY + "\r\n"
                + "Content-Disposition: form-data; name=\"file\"; filename=\"" + filename + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        b.write(content);
        // With closed false the body ends right after the content, with no CRLF and no final
        // boundary.
        if (closed) b.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.ISO_8859_1));
        return b.toByteArray();
    }

    @Test
    void browserUploadLandsInTheDirectory() throws Exception {
        byte[] content = new byte[3000];
        for (int i = 0; i < content.length; i++) content[i] = (byte) (i * 7);
        // A full Windows path as a filename; the expected answer keeps only the last name, with
        // its case unchanged, inside the directory.
        String answer = post("multipart/form-data; boundary=" + BOUNDARY, part("C:\\Bilder\\Mein.GIF", content, true));
        assertEquals("0 " + dir + "/Mein.GIF", answer);
        assertArrayEquals(content, Files.readAllBytes(dir.resolve("Mein.GIF")));
    }

    @Test
    void notMultipartAndNoClosingBoundary() throws Exception {
        // A body that is not multipart gives ErrorCode 1 and a null path. Below, a body that ends
        // without its closing boundary gives 9 but still names the saved file.
        assertEquals("1 null", post("application/x-www-form-urlencoded", "a=b".getBytes(StandardCharsets.ISO_8859_1)));
        byte[] open = part("open.txt", "no closing boundary follows this text, the request just ends here".getBytes(StandardCharsets.ISO_8859_1), false);
        assertEquals("9 " + dir + "/open.txt", post("multipart/form-data; boundary=" + BOUNDARY, open));
    }
}
