/*
 * Drives the server window in this JVM. Open writes test.ini and builds a Server on it, and the
 * tests click buttons and menu items, press keys and answer message boxes by posting events to the
 * AWT queue, then wait for the effect with Until or WaitForWindow. Network checks reuse a
 * ServerTest instance for its host socket, client connections and cleanup. Steps that end in
 * System.exit go through RunDriver, which runs WindowDriver in a child java and checks its output
 * and exit code.
 */
package QuaroLix;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The window, its settings dialog and its message boxes, driven through the AWT event queue; run
 * under Xvfb (xvfb-run) where there is no display. Ways out that end in System.exit run in a
 * child process through WindowDriver.
 */
class WindowTest
{
  @TempDir
  File m_Dir;

  /**
   * Used only for its fields and helpers; its CleanUp closes the sockets and host that Open,
   * Connect and Relayed register.
   */
  ServerTest m_Net = new ServerTest();
  Server m_Server;
  ServerFrame m_Frame;

  @AfterEach
  void CleanUp() throws Exception
  {
    m_Net.CleanUp();
    // Raises the stop flag of the socket loop; the null check covers a server whose loop was never
    // created.
    if (m_Server != null && m_Server.m_SocketLoop != null)
      m_Server.m_SocketLoop.m_fStopThread = true;
    // Disposes every window in the JVM, message boxes and dialogs included, so WaitForWindow in
    // the next test cannot pick up a leftover one.
    for (Window window : Window.getWindows())
      window.dispose();
  }

  File IniFile()
  {
    return new File(m_Dir, "test.ini");
  }

  /**
   * Reads the file anew on each call, so checks see what was saved, not the window's INI in
   * memory.
   */
  IniChecker Ini()
  {
    return new IniChecker(false, IniFile().getPath());
  }

  /** Opens the window on a new test.ini with logging off, a test socket as its host and the given address list. */
  void Open(String... szClients) throws Exception
  {
    m_Net.m_Host = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
    m_Net.m_Host.setSoTimeout(5000);
    m_Net.m_nServerPort = ServerTest.FreePort();
    String szIni = ServerTest.Ini(m_Net.m_nServerPort, m_Net.m_Host.getLocalPort(), 5, false, "M", szClients);
    // The replace hits both Logging=1 and DataLogging=1, since the second contains the first, so
    // both logs start off.
    Files.write(IniFile().toPath(), szIni.replace("Logging=1", "Logging=0").getBytes("UTF-8"));
    // Without /Q the Server builds its frame, which the tests take from m_Frame.
    m_Server = new Server(new String[] { "/I:" + IniFile().getAbsolutePath() });
    m_Frame = m_Server.m_Frame;
  }

  /** Runs WindowDriver with a new test.ini, logging on, in a child process; returns its output. */
  String RunDriver(String step, String... args) throws Exception
  {
    // Two free ports for server and host; nothing listens on the host port, and both logs stay on.
    Files.write(IniFile().toPath(), ServerTest.Ini(ServerTest.FreePort(), ServerTest.FreePort(), 5, false, "M", new String[0]).getBytes("UTF-8"));
    // Layout: the class, the step as WindowDriver's args[0], then /I:test.ini and the extra args,
    // which go on to Server; e.g. RunDriver("LOG", "/S") runs WindowDriver LOG /I:test.ini /S.
    String[] command = new String[args.length + 3];
    command[0] = "QuaroLix.WindowDriver";
    command[1] = step;
    command[2] = "/I:test.ini";
    System.arraycopy(args, 0, command, 3, args.length);
    Process driver = ServerTest.Java(m_Dir, command);
    boolean bEnded = driver.waitFor(20, TimeUnit.SECONDS);
    // Destroyed in any case, so a child that hangs past 20 s does not outlive the test; the
    // assertions then show its console output.
    driver.destroy();
    String szOut = new String(Files.readAllBytes(new File(m_Dir, "console.txt").toPath()), "ISO-8859-1");
    assertTrue(bEnded, szOut);
    assertEquals(0, driver.exitValue(), szOut);
    return szOut;
  }

  /**
   * Polls every 50 ms and fails once 100 sleeps, about 5 s, have passed.
   */
  static void Until(BooleanSupplier condition) throws Exception
  {
    for (int i = 0; !condition.getAsBoolean(); i++)
    {
      assertTrue(i < 100, "waited 5 s in vain");
      Thread.sleep(50);
    }
  }

  /**
   * Returns the first showing window of the type in Window.getWindows order; one that exists but
   * is not yet shown is skipped.
   */
  static <T extends Window> T WaitForWindow(Class<T> type) throws Exception
  {
    for (int i = 0; ; i++)
    {
      for (Window window : Window.getWindows())
        if (type.isInstance(window) && window.isShowing())
          return type.cast(window);
      assertTrue(i < 100, "no " + type.getSimpleName() + " came up");
      Thread.sleep(50);
    }
  }

  static void WaitClosed(Window window) throws Exception
  {
    Until(() -> !window.isShowing());
  }

  /** Presses a key in a component, the way its key listeners get it. */
  static void Press(Component component, int nKey)
  {
    // Runs on the event thread and calls the key listeners directly instead of posting, so the
    // component needs no focus; only keyPressed is delivered.
    EventQueue.invokeLater(() -> {
      KeyEvent event = new KeyEvent(component, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, nKey, KeyEvent.CHAR_UNDEFINED);
      for (KeyListener listener : component.getKeyListeners())
        listener.keyPressed(event);
    });
  }

  /** Answers the open message box with the button whose action command is szAnswer (1 Yes/OK, 0 No); returns its text. */
  static String Answer(String szAnswer) throws Exception
  {
    MessageBox box = WaitForWindow(MessageBox.class);
    StringBuilder szText = new StringBuilder();
    Button answer = Find(box, szAnswer, szText);
    assertNotNull(answer, szText.toString());
    WindowDriver.Click(answer);
    WaitClosed(box);
    return szText.toString();
  }

  /**
   * Depth first: label texts are collected in component order until the button is found, since
   * containers after it are no longer searched; within one container a later matching button
   * replaces an earlier one.
   */
  static Button Find(Container container, String szCommand, StringBuilder szText)
  {
    Button found = null;
    for (Component component : container.getComponents())
    {
      if (component instanceof Label)
        szText.append(((Label)component).getText()).append('\n');
      if (component instanceof Button && ((Button)component).getActionCommand().equals(szCommand))
        found = (Button)component;
      if (component instanceof Container && found == null)
        found = Find((Container)component, szCommand, szText);
    }
    return found;
  }

  CommonSettings OpenSettings() throws Exception
  {
    WindowDriver.Click(m_Frame.m_mItemCommon);
    return WaitForWindow(CommonSettings.class);
  }

  static IPAddress OpenAddress(Button button) throws Exception
  {
    WindowDriver.Click(button);
    return WaitForWindow(IPAddress.class);
  }

  /**
   * Needs four strings, one per field, highest byte first.
   */
  static void SetFields(IPAddressPanel panel, String... szBytes)
  {
    for (int i = 0; i < 4; i++)
      panel.m_TextFields[i].setText(szBytes[i]);
  }

  @Test
  void startListsUsersAndStopAsksFirst() throws Exception
  {
    Open();
    WindowDriver.Click(m_Frame.m_StartStopButton);
    Socket[] sockets = m_Net.Relayed();
    Until(() -> m_Frame.m_ListUsers.getItemCount() == 1);
    // A user line shows the client address and then something in parentheses.
    assertTrue(m_Frame.m_ListUsers.getItem(0).matches("127\\.0\\.0\\.1 \\(.+\\)"), m_Frame.m_ListUsers.getItem(0));

    WindowDriver.Click(m_Frame.m_StartStopButton);
    // No to the stop question leaves the relay working and the button on STOP.
    Answer("0");
    sockets[0].getOutputStream().write("b".getBytes());
    assertEquals("b", ServerTest.Read(sockets[1], 1));
    assertEquals("STOP", m_Frame.m_StartStopButton.getActionCommand());

    WindowDriver.Click(m_Frame.m_StartStopButton);
    Answer("1");
    assertEquals(-1, sockets[0].getInputStream().read());
    Until(() -> m_Frame.m_StartStopButton.getActionCommand().equals("START"));
    // After Yes the listening port is closed too, so a plain connect must fail.
    assertThrows(Exception.class, () -> new Socket("127.0.0.1", m_Net.m_nServerPort).close());

    // with SSL, a port that is taken also sets the button back to Start
    m_Server.m_bSsl = true;
    // Holding the server port makes the listen fail; the error line must show in the user list and
    // the button must return to START.
    try (ServerSocket taken = new ServerSocket(m_Net.m_nServerPort, 5, InetAddress.getByName("127.0.0.1")))
    {
      WindowDriver.Click(m_Frame.m_StartStopButton);
      Until(() -> Arrays.asList(m_Frame.m_ListUsers.getItems()).contains("Error creating server socket. See log file."));
      Until(() -> m_Frame.m_StartStopButton.getActionCommand().equals("START"));
    }
  }

  @Test
  void disconnectsSelectedUserThenAllAfterQuestion() throws Exception
  {
    Open();
    WindowDriver.Click(m_Frame.m_StartStopButton);
    Socket[] first = m_Net.Relayed();
    Socket[] second = m_Net.Relayed();
    Until(() -> m_Frame.m_ListUsers.getItemCount() == 2);

    // The test expects the first client in row 0; popup item 0 disconnects the selected user after
    // a Yes.
    m_Frame.m_ListUsers.select(0);
    WindowDriver.Click(m_Frame.m_PopupMenu.getItem(0));
    Answer("1");
    assertEquals(-1, first[0].getInputStream().read());
    Until(() -> m_Frame.m_ListUsers.getItemCount() == 1);

    // Delete in the list without a selection asks to disconnect all
    Press(m_Frame.m_ListUsers, KeyEvent.VK_DELETE);
    Answer("1");
    assertEquals(-1, second[0].getInputStream().read());
    Until(() -> m_Frame.m_ListUsers.getItemCount() == 0);
  }

  @Test
  void loggingCheckboxIsSavedAtExit() throws Exception
  {
    // /S starts the server at once; the LOG step unticks logging and then exits through the menu.
    RunDriver("LOG", "/S");
    assertFalse(Ini().GetServerLogging());
    String szLog = new String(Files.readAllBytes(new File(m_Dir, "test.log").toPath()), "ISO-8859-1");
    assertTrue(szLog.contains("Server : startet"), szLog);
    // Logging was off before the exit, so the start is in the log but the end is not, and the
    // unticked state is in the INI.
    assertFalse(szLog.contains("Server : ended"), szLog);
  }

  @Test
  void settingsShowValuesAndOkOrEnterApplyAndSave() throws Exception
  {
    Open();
    CommonSettings dialog = OpenSettings();
    // The fields show the INI values: Port is the server port, HostPort the test host's port.
    assertEquals(Integer.toString(m_Net.m_nServerPort), dialog.m_TextFieldPort.getText());
    assertEquals("5", dialog.m_TextFieldClients.getText());
    assertEquals("127.0.0.1", dialog.m_TextFieldHostAddress.getText());
    assertEquals(Integer.toString(m_Net.m_Host.getLocalPort()), dialog.m_TextFieldHostPort.getText());
    dialog.m_TextFieldClients.setText("3");
    WindowDriver.Click(dialog.m_OkButton);
    WaitClosed(dialog);
    assertEquals(3, m_Server.m_nMaxClients);
    assertEquals(3, Ini().GetServerMaxClients());

    CommonSettings again = OpenSettings();
    again.m_TextFieldHostPort.setText("2121");
    // Enter in a field acts as OK; the new host port must show in m_nPort and in the saved
    // HostPort.
    Press(again.m_TextFieldHostPort, KeyEvent.VK_ENTER);
    WaitClosed(again);
    assertEquals(2121, m_Server.m_nPort);
    assertEquals(2121, Ini().GetServerHostPort());
  }

  @Test
  void settingsCancelEscapeAndCloseChangeNothingAndNotWhileRunning() throws Exception
  {
    Open();
    byte[] ini = Files.readAllBytes(IniFile().toPath());
    // i picks the way out: 0 Cancel, 1 Escape in a field, 2 closing the window; none may apply the
    // 3.
    for (int i = 0; i < 3; i++)
    {
      CommonSettings dialog = OpenSettings();
      dialog.m_TextFieldClients.setText("3");
      if (i == 0)
        WindowDriver.Click(dialog.m_CancelButton);
      else if (i == 1)
        Press(dialog.m_TextFieldClients, KeyEvent.VK_ESCAPE);
      else
        WindowDriver.Post(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
      WaitClosed(dialog);
      assertEquals(5, m_Server.m_nMaxClients);
    }
    // The file must match, byte for byte, its state before the three dialogs.
    assertArrayEquals(ini, Files.readAllBytes(IniFile().toPath()));

    WindowDriver.Click(m_Frame.m_StartStopButton);
    WindowDriver.Click(m_Frame.m_mItemCommon);
    // An empty invokeAndWait returns only after the events queued before it, both clicks included,
    // were handled; then no CommonSettings may be showing while the server runs.
    EventQueue.invokeAndWait(() -> {});
    for (Window window : Window.getWindows())
      assertFalse(window instanceof CommonSettings && window.isShowing());
  }

  @Test
  void addressListAddChecksRangeEditAndServerFollowsIt() throws Exception
  {
    Open();
    CommonSettings dialog = OpenSettings();
    IPAddressListPanel panel = dialog.m_IPListPanel;
    IPAddress address = OpenAddress(panel.m_AddButton);
    // "256" is out of range and "" is no number; each must bring a box holding string 237 and
    // leave the address dialog open.
    for (String szWrong : new String[] { "256", "" })
    {
      address.m_IPAddressPanel.m_TextFields[0].setText(szWrong);
      WindowDriver.Click(address.m_OkButton);
      assertTrue(Answer("1").contains(Lng.LoadString(237)));
      assertTrue(address.isShowing());
    }
    SetFields(address.m_IPAddressPanel, "10", "0", "0", "0");
    SetFields(address.m_SubnetMaskPanel, "255", "0", "0", "0");
    WindowDriver.Click(address.m_OkButton);
    WaitClosed(address);
    // Each byte is right-aligned in three characters, so 10 is " 10" and 0 is "  0", joined by
    // dots and " / ".
    assertEquals(" 10.  0.  0.  0 / 255.  0.  0.  0", panel.m_ListBox.getItem(0));
    WindowDriver.Click(dialog.m_OkButton);
    WaitClosed(dialog);

    WindowDriver.Click(m_Frame.m_StartStopButton);
    assertEquals(-1, m_Net.Connect().getInputStream().read());
    WindowDriver.Click(m_Frame.m_StartStopButton);
    // No box is answered here; with no user connected the button still returns to START.
    Until(() -> m_Frame.m_StartStopButton.getActionCommand().equals("START"));

    CommonSettings second = OpenSettings();
    second.m_IPListPanel.m_ListBox.select(0);
    address = OpenAddress(second.m_IPListPanel.m_EditButton);
    // Edit opens the dialog filled from the selected row.
    assertEquals("10", address.m_IPAddressPanel.m_TextFields[0].getText());
    address.m_IPAddressPanel.m_TextFields[0].setText("127");
    WindowDriver.Click(address.m_OkButton);
    WaitClosed(address);
    assertEquals("127.  0.  0.  0 / 255.  0.  0.  0", second.m_IPListPanel.m_ListBox.getItem(0));
    WindowDriver.Click(second.m_OkButton);
    WaitClosed(second);

    WindowDriver.Click(m_Frame.m_StartStopButton);
    m_Net.Relayed();
  }

  @Test
  void addressListRemovesAndAsksBeforeSwitchingType() throws Exception
  {
    Open("127.  0.  0.  0 / 255.  0.  0.  0", " 10.  0.  0.  0 / 255.  0.  0.  0");
    CommonSettings dialog = OpenSettings();
    IPAddressListPanel panel = dialog.m_IPListPanel;
    assertEquals(2, panel.m_ListBox.getItemCount());
    panel.m_ListBox.select(1);
    WindowDriver.Click(panel.m_RemoveButton);
    Until(() -> panel.m_ListBox.getItemCount() == 1);

    for (String szAnswer : new String[] { "0", "1" })
    {
      panel.m_CheckBoxRange.setState(true);
      // setState fires no item listeners, so the change event is posted by hand.
      WindowDriver.Post(new ItemEvent(panel.m_CheckBoxRange, ItemEvent.ITEM_STATE_CHANGED, panel.m_CheckBoxRange, ItemEvent.SELECTED));
      Answer(szAnswer);
      // No keeps the subnet type and the list; Yes clears the list and leaves the range type on.
      if (szAnswer.equals("0"))
      {
        Until(() -> panel.m_CheckBoxSubnet.getState());
        assertEquals(1, panel.m_ListBox.getItemCount());
      }
    }
    Until(() -> panel.m_ListBox.getItemCount() == 0);
    assertTrue(panel.m_CheckBoxRange.getState());
    WindowDriver.Click(dialog.m_OkButton);
    WaitClosed(dialog);
    // OK saves type R and a count of 0.
    assertEquals("R", Ini().GetClientType());
    assertEquals(0, Ini().GetClientCount());
  }

  @Test
  void aboutShowsVersionAndJvm() throws Exception
  {
    Open();
    WindowDriver.Click(m_Frame.getMenuBar().getHelpMenu().getItem(0));
    String szText = Answer("1");
    // The About box shows the version and the JVM vendor and version from the system properties.
    assertTrue(szText.contains("Version 9.0.12"), szText);
    assertTrue(szText.contains("JAVA VM: " + System.getProperty("java.vendor") + " (" + System.getProperty("java.version") + ")"), szText);
  }

  @Test
  void exitCloseAndClosingTheWindowEndIt() throws Exception
  {
    // /S: running, so it is stopped first
    RunDriver("EXIT", "/S");
    // EXIT with the server running must log its end; CLOSE runs without /S, and WINDOW again with
    // it.
    assertTrue(new String(Files.readAllBytes(new File(m_Dir, "test.log").toPath())).contains("Server : ended"));
    RunDriver("CLOSE");
    RunDriver("WINDOW", "/S");
  }

  @Test
  void languageParameterStartsTheWindowInItAndKeepsIt() throws Exception
  {
    String[][] cases = { { "D", "Datei" }, { "F", "Fermer" }, { "I", "Chiudi" } };
    for (String[] test : cases)
    {
      // The driver's first line holds the Close label and the first menu's label, so each
      // language's word must appear; the /L: value is then saved as Language.
      assertTrue(RunDriver("CLOSE", "/L:" + test[0]).contains(test[1]));
      assertEquals(test[0], Ini().GetLanguage());
    }
  }
}
