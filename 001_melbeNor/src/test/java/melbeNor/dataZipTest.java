package melbeNor;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Installs the built payload target/run/data.zip (made by the full build from the root, see
 * pom.xml) with the run folder's lists, the way a user runs the console installer, then starts the
 * installed server through its start script.
 */
class dataZipTest
{
  @TempDir Path tmp;

  @AfterEach
  void removeInputs() throws IOException
  {
    for (String f : new String[]{"data.zip", "dir.lst", "file.lst"}) Files.deleteIfExists(Path.of(f));
  }

  @Test
  void installedServerListensOnTheTypedChatPort() throws Exception
  {
    assertTrue(Files.exists(Path.of("target/run/data.zip")), "target/run/data.zip is made by mvn package from the root");
    Files.copy(Path.of("target/run/data.zip"), Path.of("data.zip"));
    Files.copy(Path.of("run/file.lst"), Path.of("file.lst"));
    Files.copy(Path.of("run/dir.lst"), Path.of("dir.lst"));
    int port;
    try (ServerSocket s=new ServerSocket(0)) { port=s.getLocalPort(); }
    String home=tmp.resolve("tChat").toString();
    // One typed line per prompt: host, web server port, chat port, browser, directory, Java.
    melbeNorTest.installTyped("127.0.0.1", "8080", ""+port, "", home, System.getProperty("java.home"));
    assertTrue(Files.isDirectory(Path.of(home, "logs")));
    // file.lst names every file that carries a placeholder, so none is left.
    try (Stream<Path> files=Files.walk(Path.of(home))) {
      for (Path f : (Iterable<Path>)files.filter(Files::isRegularFile)::iterator)
        assertFalse(new String(Files.readAllBytes(f), ISO_8859_1).contains("INSTALL("), f.toString());
    }
    Path out=tmp.resolve("server.out");
    Process p=new ProcessBuilder("sh", home+"/tchat-server.sh").redirectErrorStream(true).redirectOutput(out.toFile()).start();
    try {
      boolean up=false;
      for (long end=System.currentTimeMillis()+20000;!up && System.currentTimeMillis()<end;Thread.sleep(100))
        try (Socket s=new Socket("127.0.0.1", port)) { up=true; } catch (IOException e) {}
      assertTrue(up, Files.readString(out));
    } finally {
      p.destroy();
      p.waitFor(10, TimeUnit.SECONDS);
    }
  }
}
