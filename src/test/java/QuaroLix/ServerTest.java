package QuaroLix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the server as users do, "java -Djava.security.properties=ssl.security QuaroLix.Server /Q
 * /I:test.ini", in a child process on free
 * ports of 127.0.0.1, with a test socket as its host.
 */
class ServerTest
{
  @TempDir
  File m_Dir;

  List<Process> m_Servers = new ArrayList<Process>();
  List<Socket> m_Sockets = new ArrayList<Socket>();
  ServerSocket m_Host;
  int m_nServerPort;

  @AfterEach
  void CleanUp() throws Exception
  {
    for (Socket socket : m_Sockets)
      socket.close();
    if (m_Host != null)
      m_Host.close();
    for (Process server : m_Servers)
    {
      server.destroy();
      server.waitFor();
    }
  }

  static int FreePort() throws IOException
  {
    ServerSocket socket = new ServerSocket(0);
    int nPort = socket.getLocalPort();
    socket.close();
    return nPort;
  }

  /**
   * Writes test.ini with the given [Server] and [Clients] lines and starts the server on it in
   * quiet mode.
   */
  static Process StartServer(File dir, String szIni) throws Exception
  {
    Files.write(new File(dir, "test.ini").toPath(), szIni.getBytes("UTF-8"));
    return Java(dir, "QuaroLix.Server", "/Q", "/I:test.ini");
  }

  /** Runs a class of the program or of the tests in a child java process, its output in console.txt. */
  static Process Java(File dir, String... args) throws Exception
  {
    ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
      "-Djava.security.properties=" + new File("ssl.security").getAbsolutePath(), "-cp",
      new File("target/classes").getAbsolutePath() + File.pathSeparator + new File("target/test-classes").getAbsolutePath());
    builder.command().addAll(Arrays.asList(args));
    builder.directory(dir);
    builder.redirectErrorStream(true);
    builder.redirectOutput(new File(dir, "console.txt"));
    return builder.start();
  }

  static String Ini(int nServerPort, int nHostPort, int nMaxClients, boolean bFtp, String szType, String[] szClients)
  {
    StringBuilder szIni = new StringBuilder("[Common]\nLanguage=E\n[Server]\n");
    szIni.append("Port=" + nServerPort + "\nMaxClients=" + nMaxClients + "\nHostAddress=127.0.0.1\n");
    szIni.append("HostPort=" + nHostPort + "\nFtp=" + (bFtp ? 1 : 0) + "\nSsl=0\nLogging=1\nDataLogging=1\nLogDir=.\n");
    szIni.append("[Clients]\nCount=" + szClients.length + "\nType=" + szType + "\n");
    for (int i = 0; i < szClients.length; i++)
      szIni.append("Client" + i + "=" + szClients[i] + "\n");
    return szIni.toString();
  }

  void Start(int nMaxClients, boolean bFtp, String szType, String... szClients) throws Exception
  {
    m_Host = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
    m_Host.setSoTimeout(5000);
    m_nServerPort = FreePort();
    m_Servers.add(StartServer(m_Dir, Ini(m_nServerPort, m_Host.getLocalPort(), nMaxClients, bFtp, szType, szClients)));
  }

  /** Connects a client to the server, waiting until it listens. */
  Socket Connect() throws Exception
  {
    for (int i = 0; ; i++)
    {
      try
      {
        Socket socket = new Socket("127.0.0.1", m_nServerPort);
        socket.setSoTimeout(5000);
        m_Sockets.add(socket);
        return socket;
      }
      catch (ConnectException e)
      {
        if (i > 100)
          throw e;
        Thread.sleep(100);
      }
    }
  }

  Socket AcceptAtHost() throws IOException
  {
    Socket socket = m_Host.accept();
    socket.setSoTimeout(5000);
    m_Sockets.add(socket);
    return socket;
  }

  /** A client that the server relays to the test's host; returns client and host side. */
  Socket[] Relayed() throws Exception
  {
    Socket client = Connect();
    client.getOutputStream().write("a".getBytes());
    Socket host = AcceptAtHost();
    assertEquals("a", Read(host, 1));
    return new Socket[] { client, host };
  }

  /** Types s and y on the quiet server's console; it must end with exit code 0. */
  void ConsoleStop() throws Exception
  {
    Type("press 'Enter'", "s");
    Type("Really", "y");
    assertTrue(m_Servers.get(0).waitFor(20, TimeUnit.SECONDS));
    assertEquals(0, m_Servers.get(0).exitValue());
  }

  static String Read(Socket socket, int nLength) throws IOException
  {
    InputStream in = socket.getInputStream();
    byte[] bytes = new byte[nLength];
    int nRead = 0;
    while (nRead < nLength)
    {
      int rc = in.read(bytes, nRead, nLength - nRead);
      if (rc == -1)
        break;
      nRead += rc;
    }
    return new String(bytes, 0, nRead, "ISO-8859-1");
  }

  /** Sends bytes from the client, a piece at a time, and reads what reaches the host. */
  static String Pass(Socket client, Socket host, int nLength, String... szPieces) throws Exception
  {
    for (String szPiece : szPieces)
    {
      client.getOutputStream().write(szPiece.getBytes("ISO-8859-1"));
      Thread.sleep(200);
    }
    return Read(host, nLength);
  }

  void WaitFor(String szFile, String szText) throws Exception
  {
    File file = new File(m_Dir, szFile);
    for (int i = 0; i < 100 && !(file.exists() && new String(Files.readAllBytes(file.toPath())).contains(szText)); i++)
      Thread.sleep(100);
  }

  /** Types a line on the quiet server's console once its output holds szWaitFor. */
  void Type(String szWaitFor, String szLine) throws Exception
  {
    WaitFor("console.txt", szWaitFor);
    m_Servers.get(0).getOutputStream().write((szLine + "\n").getBytes());
    m_Servers.get(0).getOutputStream().flush();
  }

  @Test
  void relaysBothWaysAndLogsHexDump() throws Exception
  {
    Start(5, false, "M");
    Socket client = Connect();
    client.getOutputStream().write("ping".getBytes());
    Socket host = AcceptAtHost();
    assertEquals("ping", Read(host, 4));
    host.getOutputStream().write("pong".getBytes());
    assertEquals("pong", Read(client, 4));

    String szLog = new String(Files.readAllBytes(new File(m_Dir, "test.log").toPath()), "ISO-8859-1");
    assertTrue(szLog.contains("Data from client") && szLog.contains("      70 69 6E 67 | "), szLog);
    assertTrue(szLog.contains("Data from host") && szLog.contains("      70 6F 6E 67 | "), szLog);

    // a host that refuses: the client is closed, not left waiting
    m_Host.close();
    assertEquals(-1, Connect().getInputStream().read());
  }

  @Test
  void closesConnectionBeyondMaxClients() throws Exception
  {
    Start(1, false, "M");
    Relayed();

    assertEquals(-1, Connect().getInputStream().read());
  }

  @Test
  void accessListGrantsAndRefuses() throws Exception
  {
    // type M: address / subnet mask; type R: from - to, both in the padded form of the list
    Object[][] cases = {
      { "M", "127.  0.  0.  0 / 255.  0.  0.  0", true },
      { "M", " 10.  0.  0.  0 / 255.  0.  0.  0", false },
      { "R", "127.  0.  0.  1 - 127.  0.  0.  1", true },
      { "R", "127.  0.  0.  2 - 127.  0.  0.  9", false } };
    for (Object[] test : cases)
    {
      CleanUp();
      Start(5, false, (String)test[0], (String)test[1]);
      Socket client = Connect();
      if ((Boolean)test[2])
        assertNotNull(AcceptAtHost(), test[1].toString());
      else
        assertEquals(-1, client.getInputStream().read(), test[1].toString());
    }
  }

  @Test
  void ftpPortCommandIsRewrittenAndDataRelayed() throws Exception
  {
    Start(5, true, "M");
    ServerSocket clientData = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
    clientData.setSoTimeout(5000);
    int nDataPort = clientData.getLocalPort();
    Socket client = Connect();
    client.setTcpNoDelay(true);
    // UTF-8 text, and a command that comes in pieces, reach the host as they were sent
    String szUtf8 = new String("CWD \u00f1\u00f1\u00f1\r\n".getBytes("UTF-8"), "ISO-8859-1");
    client.getOutputStream().write(szUtf8.getBytes("ISO-8859-1"));
    Socket host = AcceptAtHost();
    assertEquals(szUtf8, Read(host, szUtf8.length()));
    assertEquals("PWD\r\n", Pass(client, host, 5, "P", "WD", "\r\n"));

    String szPort = "," + nDataPort / 256 + "," + nDataPort % 256 + "\r\n";
    client.getOutputStream().write(("PORT 127,0,0,1" + szPort).getBytes());
    // the server's own address and the first port of FreePort, one above the server port
    int nDynaPort = m_nServerPort + 1;
    String szExpected = "PORT 127,0,0,1," + nDynaPort / 256 + "," + nDynaPort % 256 + "\r\n";
    assertEquals(szExpected, Read(host, szExpected.length()));

    Socket hostData = new Socket("127.0.0.1", nDynaPort);
    m_Sockets.add(hostData);
    // data that looks like the start of a PORT command is passed on at once
    hostData.getOutputStream().write("PORTLAND".getBytes());
    Socket data = clientData.accept();
    m_Sockets.add(data);
    clientData.close();
    data.setSoTimeout(5000);
    assertEquals("PORTLAND", Read(data, 8));

    // no data port for another address than the client's, nor when the next port is taken:
    // the command goes on unchanged
    assertEquals("PORT 127,0,0,2" + szPort, Pass(client, host, szPort.length() + 14, "PORT 127,0,0,2" + szPort));
    try (ServerSocket taken = new ServerSocket(m_nServerPort + 2, 5, InetAddress.getByName("127.0.0.1")))
    {
      assertEquals("PORT 127,0,0,1" + szPort, Pass(client, host, szPort.length() + 14, "PORT 127,0,0,1" + szPort));
    }
  }

  @Test
  void consoleStopsWithUserConnected() throws Exception
  {
    Start(5, false, "M");
    Socket client = Relayed()[0];
    ConsoleStop();
    assertEquals(-1, client.getInputStream().read());
  }

  @Test
  void consoleStopsAfterFailedListen() throws Exception
  {
    ServerSocket taken = new ServerSocket(0);
    m_Servers.add(StartServer(m_Dir, Ini(taken.getLocalPort(), FreePort(), 5, false, "M", new String[0])));
    try
    {
      ConsoleStop();
    }
    finally
    {
      taken.close();
    }
  }

  @Test
  void stopFileInLogDirEndsIt() throws Exception
  {
    Start(5, false, "M");
    Connect();
    WaitFor("test.log", "Thread 'FileEnd' was startet.");
    Files.write(new File(m_Dir, "stop.now").toPath(), new byte[0]);
    assertTrue(m_Servers.get(0).waitFor(30, TimeUnit.SECONDS));
    assertEquals(0, m_Servers.get(0).exitValue());
  }

  @Test
  void sslRelaysAnonymousTlsBothWaysAndChecksTheHostsCertificateName() throws Exception
  {
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(null, null, null);
    // a host key whose certificate names "localhost"; the server's JVM trusts it
    File keys = new File(m_Dir, "host.p12");
    assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
      "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-keystore", keys.getPath(), "-storetype", "PKCS12",
      "-storepass", "secret").inheritIO().start().waitFor());
    KeyStore store = KeyStore.getInstance("PKCS12");
    store.load(new FileInputStream(keys), "secret".toCharArray());
    KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keyManagers.init(store, "secret".toCharArray());
    SSLContext certified = SSLContext.getInstance("TLS");
    certified.init(keyManagers.getKeyManagers(), null, null);

    // anonymous host; host with a certificate for the configured name; the same for another name
    Object[][] cases = { { context, "127.0.0.1", "PING" }, { certified, "localhost", "PING" }, { certified, "127.0.0.1", "" } };
    for (Object[] test : cases)
    {
      CleanUp();
      final SSLServerSocket host = (SSLServerSocket)((SSLContext)test[0]).getServerSocketFactory().createServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
      if (test[0] == context)
        host.setEnabledCipherSuites(host.getSupportedCipherSuites());
      host.setSoTimeout(5000);
      m_Host = host;
      m_nServerPort = FreePort();
      String szIni = Ini(m_nServerPort, host.getLocalPort(), 5, false, "M", new String[0]).replace("Ssl=0", "Ssl=1");
      Files.write(new File(m_Dir, "test.ini").toPath(), szIni.replace("127.0.0.1", (String)test[1]).getBytes("UTF-8"));
      m_Servers.add(Java(m_Dir, "-Djavax.net.ssl.trustStore=" + keys, "-Djavax.net.ssl.trustStorePassword=secret", "QuaroLix.Server", "/Q", "/I:test.ini"));
      // the server completes its handshake with the host before it reads from the client
      new Thread(() -> {
        try (Socket socket = host.accept())
        {
          socket.setSoTimeout(5000);
          socket.getOutputStream().write(Read(socket, 4).toUpperCase().getBytes());
          socket.getInputStream().read();
        }
        catch (IOException e) {}
      }).start();

      Socket plain = Connect();
      SSLSocket client = (SSLSocket)context.getSocketFactory().createSocket(plain, "127.0.0.1", m_nServerPort, true);
      client.setEnabledCipherSuites(client.getSupportedCipherSuites());
      // with a certificate for another name the server ends the session before the client's handshake
      if (test[2].equals(""))
        assertThrows(IOException.class, () -> client.getOutputStream().write("ping".getBytes()), (String)test[1]);
      else
      {
        client.getOutputStream().write("ping".getBytes());
        assertEquals(test[2], Read(client, 4), (String)test[1]);
      }
    }
  }
}
