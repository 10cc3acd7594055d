/*
 * An AWT control window for the server: it shows the server's port and host settings, a logging
 * checkbox, a list of connected users and Start/Stop and Close buttons. Settings and the logging
 * state are read from the Server object, and the user list is rebuilt from its ThreadList by
 * ThreadListChanged. Menu items, buttons, the popup and the Delete key all send their commands to
 * actionPerformed or keyPressed, which call into Server and ThreadList. The Start/Stop button's
 * action command, "START" or "STOP", serves as the shared running state that paint, CommonSettings
 * and Terminate read. CreateComponents has to run before Initialize, because Initialize relabels
 * the controls that CreateComponents creates.
 */
package QuaroLix;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;

/**
 * The frame registers itself as the listener for its own window, checkbox, list, menu, button and
 * key events, so all user input arrives in the handler methods at the end of the class.
 */
public class ServerFrame extends Frame
                            implements WindowListener, 
                                       ItemListener, 
                                       MouseListener, 
                                       ActionListener, 
                                       KeyListener
{
  /**
   * The frame has a fixed size because it is set non-resizable; these constants are also used to
   * center it on the screen.
   */
  final static int WIDTH = 250;
  final static int HEIGHT = 360;
  
  Server     m_Server = null;
  Lng       m_Lng = null;
  Color     m_BackColor = null;
  Font      m_Font = null;
  List      m_ListUsers = null;
  /**
   * The start/stop button's action command doubles as the running flag: "STOP" while the server
   * runs and "START" while it is stopped.
   */
  Button    m_StartStopButton = null,
            m_CloseButton = null;
  Checkbox  m_CheckBoxLogging = null;
  PopupMenu m_PopupMenu = null;
  /**
   * Kept as a field so that Start can disable the settings item and Stop can enable it again.
   */
  MenuItem  m_mItemCommon = null;
  Label     m_LabelHostName = null,
            m_LabelPortNr = null,
            m_LabelReceivePortNr = null,
            m_LabelType = null,
            m_LabelHostConnection = null;
  Group     m_GroupSettings = null,
            m_GroupLogging = null;
  /**
   * One layout instance is used both for setLayout and for setConstraints on every child, so child
   * constraints only take effect through this object.
   */
  GridBagLayout m_Gridbag;
  String    m_szLanguage = "";
  
  
  ServerFrame(Server Serv)
  {
    m_Server = Serv;
    m_Lng = m_Server.m_Lng;   
    m_Gridbag = new GridBagLayout();
    setLayout(m_Gridbag);
    // The background follows the platform: controlHighlight when os.name starts with "Win",
    // otherwise the window color.
    if(System.getProperty("os.name").startsWith("Win"))
      m_BackColor = SystemColor.controlHighlight;
    else
      m_BackColor = SystemColor.window;
    setBackground(m_BackColor);
    setTitle(Lng.LoadString(Lng.QUAROLIX_QUAROLIX));
    m_Font = new Font("Dialog", Font.PLAIN, 11);
    setFont(m_Font);
    // CreateComponents must run before Initialize, because Initialize renames labels in
    // m_GroupSettings and m_GroupLogging, which are null until then.
    CreateMenu();
    CreateComponents();
    addWindowListener(this);
    Initialize();
    m_StartStopButton.setEnabled(true);
    setResizable(false);
    setSize(WIDTH, HEIGHT);
    Toolkit DTK = Toolkit.getDefaultToolkit();
    Dimension ScreenDim = DTK.getScreenSize();
    // Centers the frame: on a 1024x768 screen this gives ((1024-250)/2, (768-360)/2) = (387, 204).
    setLocation((ScreenDim.width - WIDTH) / 2, (ScreenDim.height - HEIGHT) / 2);
    doLayout();
    setVisible(true);
  }
  
  
  
  
  void Initialize()
  {
    // The server-port label gets a " (SSL)" suffix only when m_bSsl is true; CreateComponents
    // builds this label without the suffix.
    String szLabel = Lng.LoadString(Lng.QUAROLIX_SERVER_PORT) + " " + m_Server.m_nServerPort;
    if(m_Server.m_bSsl == true)
      szLabel += " (SSL)";
    m_GroupSettings.RenameLabel(m_LabelReceivePortNr, szLabel);
    m_GroupSettings.RenameLabel(m_LabelHostConnection, Lng.LoadString(Lng.QUAROLIX_HOST_CONNECTION) + ":");
    m_GroupSettings.RenameLabel(m_LabelHostName, "   " + Lng.LoadString(Lng.QUAROLIX_HOST) + " " + m_Server.m_szHost);
    m_GroupSettings.RenameLabel(m_LabelPortNr, "   " + Lng.LoadString(Lng.QUAROLIX_PORT) + " " + Integer.toString(m_Server.m_nPort));
    // This replaces the initial checkbox text, which CreateComponents builds from the ini
    // checker's log directory, with the logger's current log file.
    m_GroupLogging.RenameCheckBox(m_CheckBoxLogging, Lng.LoadString(Lng.QUAROLIX_LOG_TO) + m_Server.m_Logger.m_szLogFile);
    m_CheckBoxLogging.setEnabled(true);
    // AWT does not fire an ItemEvent for a programmatic setState, so this syncs the checkbox
    // without calling setLogging again.
    m_CheckBoxLogging.setState(m_Server.m_bLog);
  }

  
  
  
  void CreateMenu()
  {
    MenuBar   menu;
    Menu      m;
    MenuItem mItem;
    Font    MenuFont;

    MenuFont = new Font("SansSerif", Font.PLAIN, 11);
    
    menu = new MenuBar();
    
/* ------------------- FILE --------------------------------------- */   
    m = new Menu(Lng.LoadString(Lng.STR_FILE));
    m.setFont(MenuFont);
    
    mItem = new MenuItem(Lng.LoadString(Lng.STR_EXIT));
    // Each menu item carries a fixed action command string that actionPerformed matches; keep the
    // two in step when renaming.
    mItem.setActionCommand("EXIT");
    mItem.addActionListener(this);
    mItem.setFont(MenuFont);
    m.add(mItem);
    menu.add(m);
    
/* -------------------- EXTRA --------------------------------------- */
    m = new Menu(Lng.LoadString(Lng.QUAROLIX_SETTINGS)); 
    m.setFont(MenuFont);
    
    m_mItemCommon = new MenuItem(Lng.LoadString(Lng.QUAROLIX_QUAROLIX_SETTINGS));
    m_mItemCommon.setActionCommand("COMMON");
    m_mItemCommon.addActionListener(this);
    m_mItemCommon.setFont(MenuFont);
    m.add(m_mItemCommon);
    menu.add(m);

/* -------------------- HELP ----------------------------------------- */
    m = new Menu(Lng.LoadString(Lng.STR_MENU_ABOUT));
    m.setFont(MenuFont);
    
    mItem = new MenuItem(Lng.LoadString(Lng.ABOUT_ABOUT_QUAROLIX));
    mItem.setActionCommand("ABOUT");
    mItem.addActionListener(this);
    mItem.setFont(MenuFont);
    m.add(mItem);
    
    // The About menu is installed only through setHelpMenu and is never passed to menu.add.
    menu.setHelpMenu(m);
    
/* -------------------------------------------------------------------- */
    setMenuBar(menu);
  }
  


  
  void CreateComponents()
  {
    GridBagConstraints c;

    // Clears every child so that ChangeLanguage can rebuild the whole layout with new strings
    // without duplicating controls.
    removeAll();
    // A single constraints object is reused for all children, so values set for an earlier
    // component (weights, insets, anchor) carry over unless they are overwritten.
    c = new GridBagConstraints();

    // Settings
    m_GroupSettings = new Group(185, 100, Lng.LoadString(Lng.QUAROLIX_SETTINGS), 1, 4, true);
    
    m_LabelReceivePortNr = new Label(Lng.LoadString(Lng.QUAROLIX_SERVER_PORT) + " " + m_Server.m_nServerPort);
    m_GroupSettings.InsertLabel(m_LabelReceivePortNr);
    
    m_LabelHostConnection = new Label(Lng.LoadString(Lng.QUAROLIX_HOST_CONNECTION) + ":");
    m_GroupSettings.InsertLabel(m_LabelHostConnection);
    
    m_LabelHostName = new Label("   " + Lng.LoadString(Lng.QUAROLIX_HOST) + " " + m_Server.m_szHost);
    m_GroupSettings.InsertLabel(m_LabelHostName);
    
    m_LabelPortNr = new Label("   " + Lng.LoadString(Lng.QUAROLIX_PORT) + " " + Integer.toString(m_Server.m_nPort));
    m_GroupSettings.InsertLabel(m_LabelPortNr);
    
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    c.weightx = 1.0;
    c.weighty = 1.0;
    // REMAINDER makes the settings group end its row, so the next group starts on a new row.
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.insets = new Insets(10, 5, 0, 5);
    m_Gridbag.setConstraints(m_GroupSettings, c);
    add(m_GroupSettings);
    
    
    // Logging
    m_GroupLogging = new Group(230, 50, Lng.LoadString(Lng.QUAROLIX_LOGGING), 1, 1);
      
    // At creation the checkbox text uses the server log directory from the ini checker; Initialize
    // later replaces it with the logger's file name.
    m_CheckBoxLogging = new Checkbox(Lng.LoadString(Lng.QUAROLIX_LOG_TO) + m_Server.m_Lng.m_IniChecker.GetServerLogDir());
    // Toggling the checkbox reaches itemStateChanged. The key listener is attached here too, but
    // keyPressed acts only on events from the user list.
    m_CheckBoxLogging.addItemListener(this);
    m_CheckBoxLogging.addKeyListener(this);
    m_GroupLogging.InsertCheckbox(m_CheckBoxLogging);

    // Unlike the settings group, the logging group is centered and stretched horizontally; the
    // insets of (10, 5, 0, 5) are inherited from above.
    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 2;
    m_Gridbag.setConstraints(m_GroupLogging, c);
    add(m_GroupLogging);

        
    //UserList
    Group group = new Group(230, 100, Lng.LoadString(Lng.QUAROLIX_CONNECTED_USERS), 1, 1, true);
    
    // The AWT list is created with three visible rows.
    m_ListUsers = new List(3);
    m_ListUsers.addKeyListener(this);
    
    CreatePopupMenu();
    // The popup is attached to the list so that mousePressed can show it at the click position.
    m_ListUsers.add(m_PopupMenu);
    m_ListUsers.addMouseListener(this);
    
    group.InsertListBox(m_ListUsers);
    
    c.gridwidth = GridBagConstraints.REMAINDER;
    // RELATIVE makes the user-list group the next-to-last row, leaving the last row for the two
    // buttons.
    c.gridheight = GridBagConstraints.RELATIVE;
    m_Gridbag.setConstraints(group, c);
    add(group);
        
    m_StartStopButton = new Button(Lng.LoadString(Lng.QUAROLIX_START));
    m_StartStopButton.setActionCommand("START");
    m_StartStopButton.addKeyListener(this);
    m_StartStopButton.addActionListener(this);
    c.fill = GridBagConstraints.NONE;
    // A gridwidth of 1 keeps the Start/Stop button in the first cell of the last row; the Close
    // button's REMAINDER then takes the rest of that row.
    c.gridwidth = 1;
    c.gridheight = GridBagConstraints.REMAINDER;
    c.insets = new Insets(10, 5, 5, 5);
    m_Gridbag.setConstraints(m_StartStopButton, c);
    add(m_StartStopButton);

    m_CloseButton = new Button(Lng.LoadString(Lng.STR_CLOSE));
    m_CloseButton.setActionCommand("CLOSE");
    m_CloseButton.addKeyListener(this);
    m_CloseButton.addActionListener(this);
    c.fill = GridBagConstraints.NONE;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = GridBagConstraints.REMAINDER;
    m_Gridbag.setConstraints(m_CloseButton, c);
    add(m_CloseButton);
  }
  
  
  
  void CreatePopupMenu()
  {
    MenuItem item;
    // Both popup items send their commands to actionPerformed, which asks for confirmation before
    // closing any user thread.
    m_PopupMenu = new PopupMenu("");
    item = new MenuItem(Lng.LoadString(Lng.QUAROLIX_DISCONNECT_SEL_USER));
    item.setActionCommand("DISCONNECT_SEL_USER");
    item.addActionListener(this);
    m_PopupMenu.add(item);
    item = new MenuItem(Lng.LoadString(Lng.QUAROLIX_DISCONNECT_ALL_USER));
    item.setActionCommand("DISCONNECT_ALL_USER");
    item.addActionListener(this);
    m_PopupMenu.add(item);
  }
  
  
  
  void Start()  
  {
    // Settings are locked while the server runs; CommonSettings enforces the same rule by checking
    // for "START".
    m_mItemCommon.setEnabled(false);
    m_ListUsers.removeAll();
    m_StartStopButton.setLabel(Lng.LoadString(Lng.QUAROLIX_STOP));
    // Switching the command to "STOP" marks the running state, so the next click stops the server
    // and paint draws the connected icon.
    m_StartStopButton.setActionCommand("STOP");
    // The UI state is switched before the server is started, and the user list was emptied above
    // so that no entries from an earlier run remain.
    m_Server.start();
    repaint();
  }
  
  
  
  
  void Stop()
  {
    // Only the UI state is reverted here; actionPerformed calls this only after m_Server.Stop()
    // has returned true.
    m_mItemCommon.setEnabled(true);
    m_StartStopButton.setLabel(Lng.LoadString(Lng.QUAROLIX_START));
    m_StartStopButton.setActionCommand("START");
    repaint();
  }
  
  

  void CommonSettings()
  {
    // Settings can only be opened while the server is stopped; otherwise the call does nothing.
    if(m_StartStopButton.getActionCommand().equals("START"))
    {
      setVisible(false);
      // The frame is hidden while the settings dialog is created and is made visible again right
      // afterwards.
      new CommonSettings(this);
      setVisible(true);
    }
  }
  
  
  
  void CommonSettingsHasFinished(boolean bCancel)
  {
    // On cancel nothing is refreshed; otherwise the labels are reloaded from the server and the
    // layout is redone to fit the new text lengths.
    if(bCancel == false)
    {
      Initialize();
      doLayout();
      setVisible(true);
    }
  }
  

  void PopupAboutDialog()
  {
    String szInsert = "Version " + Server.STR_SERVER_VERSION;
    // The about text joins the version and the JVM vendor and version with the literal marker
    // "$+LF+$", which is passed unchanged to MessageBox.
    szInsert += "$+LF+$JAVA VM: " + System.getProperty("java.vendor") + " (" + System.getProperty("java.version") + ")";

    m_Lng.MessageBox(Lng.ABOUT_ABOUT_QUAROLIX, Lng.QUAROLIX_ABOUT_QUAROLIX, szInsert, 1, true, this);
  }
  
  
  
  void ChangeLanguage()
  {
    setTitle(Lng.LoadString(Lng.QUAROLIX_QUAROLIX));
    // The rebuilt menu replaces the old menu bar, and CreateComponents discards and recreates
    // every child with the new language strings.
    CreateMenu();
    CreateComponents();
  }
  
  
  
  void Terminate()
  {
    // Shutdown is refused silently while any user thread is still counted, so Exit, Close and the
    // window close box all do nothing until the users are disconnected.
    if(m_Server.m_ThreadList.m_nThreads > 0)
      return;

    if(m_StartStopButton.getActionCommand().equals("STOP"))
    {
      // When the server is running it must stop successfully first; if Stop returns false the
      // server keeps running and is not terminated.
      if(m_Server.Stop() == true)
        m_Server.Terminate();
    }
    else
    {
      m_Server.Terminate();
    }    
  }
  
  

  void ThreadListChanged(ThreadList threadList)
  {
    Enumeration enumeration;
    ThreadListEntry threadListEntry;
    
    enumeration = threadList.m_Threads.elements();
    
    // The list is cleared before it is refilled, so a call always mirrors the thread list exactly,
    // with no duplicates from earlier calls.
    ClearList();
    
    while(enumeration.hasMoreElements())
    {
      // Each entry's m_szEntryName becomes the list text; the disconnect handlers later pass that
      // same text to CloseSpecialThread.
      threadListEntry = (ThreadListEntry)enumeration.nextElement();
      AddToList(threadListEntry.m_szEntryName);
    }
  }
  
  
  
  void AddToList(String szEntry)
  {
    m_ListUsers.add(szEntry);
  }
  


  void RemoveFromList(String szEntry)
  {
    // java.awt.List.remove(String) removes the first matching item and throws
    // IllegalArgumentException if no item matches.
    m_ListUsers.remove(szEntry);
  }
  
  
  
  void ClearList()
  {
    m_ListUsers.removeAll();
  }

  
  
  
  public void paint(Graphics g)
  { 
    g.setColor(SystemColor.controlDkShadow);
    // The separator line is drawn 2000 pixels long, well past the 250-pixel frame width, so it
    // always spans the window.
    g.drawLine(0, 45, 2000, 45);
    // The icon is chosen from the button's action command, so Start and Stop only need to call
    // repaint.
    if(m_StartStopButton.getActionCommand().equals("STOP") == true)
      PaintConnected(g);
    else if(m_StartStopButton.getActionCommand().equals("START") == true)
      PaintDisconnected(g);
  }
  
  
  
  void PaintConnected(Graphics g)
  {
    // The icon is anchored at (214, 88); its frame spans x from 204 to 239 and y from 64 to 158.
    int x = 214;
    int y = 88;
    
    // On systems whose name starts with neither "Win" nor "OS", the drawing is moved 4 pixels
    // down.
    if(!System.getProperty("os.name").startsWith("Win") &&
       !System.getProperty("os.name").startsWith("OS"))
    {
      y += 4;
    }
    
    g.setColor(SystemColor.black);
    
    // The upper part is a two-line lead from y to y+13 above a head box from y+15 to y+22.
    g.drawLine(x + 6, y, x + 6, y + 13);
    g.drawLine(x + 8, y, x + 8, y + 13);
    g.drawLine(x + 5, y + 13, x + 6, y + 13);
    g.drawLine(x + 5, y + 13, x + 5, y + 14);
    g.drawLine(x + 8, y + 13, x + 9, y + 13);
    g.drawLine(x + 9, y + 13, x + 9, y + 14);
    
    g.drawLine(x + 1, y + 15, x + 13, y + 15);              // oben
    g.drawLine(x, y + 16, x, y + 22);                       // links
    g.drawLine(x + 14, y + 16, x + 14, y + 22);             // rechts
    g.drawLine(x + 1, y + 21, x + 13, y + 21);              // unten 
    // In the connected drawing the lower body starts right under the head at y+21 and its lead
    // runs down to y+47.
    g.drawLine(x + 1, y + 22, x + 1, y + 30);               
    g.drawLine(x + 13, y + 22, x + 13, y + 30);
    g.drawLine(x + 1, y + 30, x + 13, y + 30);
    g.drawLine(x + 2, y + 31, x + 12, y + 31);
    g.drawLine(x + 5, y + 32, x + 6, y + 32);
    g.drawLine(x + 8, y + 32, x + 9, y + 32);
    g.drawLine(x + 6, y + 33, x + 6, y + 47);
    g.drawLine(x + 8, y + 33, x + 8, y + 47);   

    g.setColor(SystemColor.white);
    g.drawLine(x + 6, y + 14, x + 7, y + 14);
    g.fillRect(x + 1, y + 16, 13, 5);

    g.fillRect(x + 2, y + 23, 11, 7);
    
    
    g.drawLine(x + 6, y + 31, x + 7, y + 31);
    
    g.setColor(SystemColor.gray);
    g.drawLine(x + 8, y + 14, x + 8, y + 14);
    g.drawLine(x + 3, y + 22, x + 3, y + 22);
    g.drawLine(x + 5, y + 22, x + 5, y + 22);
    g.drawLine(x + 7, y + 22, x + 7, y + 22);
    g.drawLine(x + 9, y + 22, x + 9, y + 22);
    g.drawLine(x + 11, y + 22, x + 11, y + 22);
    g.drawLine(x + 8, y + 31, x + 8, y + 31);

    // Two offset rectangles in two system colors give the icon an embossed border; the identical
    // border is drawn in PaintDisconnected.
    g.setColor(SystemColor.inactiveCaption);     // Display-Rahmen
    g.drawLine(x - 10, y - 24, x + 24, y - 24);
    g.drawLine(x - 10, y - 24, x - 10, y + 69);
    g.drawLine(x - 10, y + 69, x + 24, y + 69);
    g.drawLine(x + 24, y + 69, x + 24, y - 24);
  
    g.setColor(SystemColor.controlLtHighlight);     // Display-Rahmen
    g.drawLine(x - 9, y - 23, x + 23, y - 23);
    g.drawLine(x - 9, y - 23, x - 9, y + 68);
    g.drawLine(x - 10, y + 70, x + 25, y + 70);
    g.drawLine(x + 25, y + 70, x + 25, y - 24);
  }
  
  
  
  void PaintDisconnected(Graphics g)
  {
    int x = 214;
    int y = 88;
    
    if(!System.getProperty("os.name").startsWith("Win") &&
       !System.getProperty("os.name").startsWith("OS"))
    {
      y += 4;
    }
    
    g.setColor(SystemColor.black);
    
    // The upper part is drawn exactly as in PaintConnected, so only the lower half differs between
    // the two icons.
    g.drawLine(x + 6, y, x + 6, y + 13);
    g.drawLine(x + 8, y, x + 8, y + 13);
    g.drawLine(x + 5, y + 13, x + 6, y + 13);
    g.drawLine(x + 5, y + 13, x + 5, y + 14);
    g.drawLine(x + 8, y + 13, x + 9, y + 13);
    g.drawLine(x + 9, y + 13, x + 9, y + 14);
    
    // Kopf
    g.drawLine(x + 1, y + 15, x + 13, y + 15);              // oben
    g.drawLine(x, y + 16, x, y + 22);                       // links
    g.drawLine(x + 14, y + 16, x + 14, y + 22);             // rechts
     
    // Hals
    g.drawLine(x + 1, y + 21, x + 13, y + 21);              // unten
    // The drawing stays open between y+23 and y+29; compared with PaintConnected the lower body is
    // shifted 8 pixels down, so the two halves appear separated.
    g.drawLine(x + 1, y + 23, x + 13, y + 23);
    
    // Koerper
    g.drawLine(x + 1, y + 30, x + 13, y + 30);
    // Single-pixel black dots at odd offsets form the top edge of the shifted lower body.
    g.drawLine(x + 1, y + 29, x + 1, y + 29);
    g.drawLine(x + 3, y + 29, x + 3, y + 29);
    g.drawLine(x + 5, y + 29, x + 5, y + 29);
    g.drawLine(x + 7, y + 29, x + 7, y + 29);
    g.drawLine(x + 9, y + 29, x + 9, y + 29);
    g.drawLine(x + 11, y + 29, x + 11, y + 29);
    g.drawLine(x + 13, y + 29, x + 13, y + 29);
    
    // Becken
    g.drawLine(x + 1, y + 30, x + 1, y + 38);              
    g.drawLine(x + 13, y + 30, x + 13, y + 38);
    g.drawLine(x + 1, y + 38, x + 13, y + 38);
    g.drawLine(x + 2, y + 39, x + 12, y + 39);
    g.drawLine(x + 5, y + 40, x + 6, y + 40);
    g.drawLine(x + 8, y + 40, x + 9, y + 40);
    g.drawLine(x + 6, y + 41, x + 6, y + 55);
    g.drawLine(x + 8, y + 41, x + 8, y + 55);   
    
    g.setColor(SystemColor.white);
    g.drawLine(x + 6, y + 14, x + 7, y + 14);
    g.fillRect(x + 1, y + 16, 13, 5);

    // This white fill is also 8 pixels lower than in PaintConnected, matching the shifted body
    // outline.
    g.fillRect(x + 2, y + 31, 11, 7);
    
    
    g.drawLine(x + 6, y + 39, x + 7, y + 39);
    
    g.setColor(SystemColor.gray);
    g.drawLine(x + 8, y + 14, x + 8, y + 14);
    
    g.drawLine(x + 2, y + 22, x + 2, y + 22);
    g.drawLine(x + 4, y + 22, x + 4, y + 22);
    g.drawLine(x + 6, y + 22, x + 6, y + 22);
    g.drawLine(x + 8, y + 22, x + 8, y + 22);
    g.drawLine(x + 10, y + 22, x + 10, y + 22);
    g.drawLine(x + 12, y + 22, x + 12, y + 22);
    
    g.drawLine(x + 8, y + 39, x + 8, y + 39);
    
    g.setColor(SystemColor.inactiveCaption);     // Display-Rahmen
    g.drawLine(x - 10, y - 24, x + 24, y - 24);
    g.drawLine(x - 10, y - 24, x - 10, y + 69);
    g.drawLine(x - 10, y + 69, x + 24, y + 69);
    g.drawLine(x + 24, y + 69, x + 24, y - 24);
    
    g.setColor(SystemColor.controlLtHighlight);     // Display-Rahmen
    g.drawLine(x - 9, y - 23, x + 23, y - 23);
    g.drawLine(x - 9, y - 23, x - 9, y + 68);
    g.drawLine(x - 10, y + 70, x + 25, y + 70);
    g.drawLine(x + 25, y + 70, x + 25, y - 24);
  }
  
  
  
  
  ////////////////////////////////////////////////////
  //                  Listener
  ////////////////////////////////////////////////////
  public void windowDeactivated(WindowEvent e)
  {
  }
  
  
  
  public void windowDeiconified(WindowEvent e)
  {
  }
  
  
  
  public void windowIconified(WindowEvent e)
  {
  }



  public void windowOpened(WindowEvent e)
  {
  }
  
  
  
  public void windowActivated(WindowEvent e)
  {

  }
  
  
  
  public void windowClosed(WindowEvent e)
  {
  }
  
  
  
  public void windowClosing(WindowEvent e)
  {
    // Closing the window goes through the same checks as Exit and Close; if Terminate returns
    // early the frame stays open.
    Terminate();
  }
  
  
  
  public void itemStateChanged(ItemEvent e)
  { 
    // The checkbox is the only component with an item listener, so its state is passed on without
    // checking the event source.
    m_Server.setLogging(m_CheckBoxLogging.getState());
  }
  
  
  
  public void mouseClicked(MouseEvent e)
  {
  }

  
  
  public void mouseEntered(MouseEvent e)
  {
  }
  
  
  
  public void mouseExited(MouseEvent e)
  {
  }

  
  
  public void mouseReleased(MouseEvent e)
  {
  }
  
  
  
  public void mousePressed(MouseEvent e)
  {
    // BUTTON3_MASK in the event modifiers identifies a right-button press.
    if((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)   // rechte Maustaste
    {
      // The popup appears only when a user is selected, so both of its items act on an existing
      // selection.
      if(m_ListUsers.getSelectedItem() == null)
        return;

      m_PopupMenu.show(m_ListUsers, e.getX(), e.getY());
    }
  }
 
  
  
  public void actionPerformed(ActionEvent e)
  {
    String szActionCommand = e.getActionCommand();
    // Commands are matched as exact strings set in CreateMenu, CreateComponents, CreatePopupMenu
    // and Start or Stop.
    if(szActionCommand.equals("START"))
    {
      Start();
    }
    else if(szActionCommand.equals("STOP"))
    {
      // The UI returns to the stopped state only if the server reports a successful stop;
      // otherwise the button stays on "STOP".
      if(m_Server.Stop() == true)
        Stop();
    }
    else if(szActionCommand.equals("EXIT"))
    {
      Terminate();
    }
    else if(szActionCommand.equals("COMMON"))
    {
      CommonSettings();
    }
    else if(szActionCommand.equals("ABOUT"))
    {
      PopupAboutDialog();
    }
    else if(szActionCommand.equals("CLOSE"))
    {
      Terminate();
    }
    else if(szActionCommand.equals("DISCONNECT_SEL_USER"))
    {
      if(m_ListUsers.getSelectedItem() == null)
        return;
      // A confirmation box is shown and its result is read from GetMessageBoxReturn; a return of 0
      // cancels the disconnect.
      m_Lng.MessageBox(Lng.QUAROLIX_MESSAGE_TITLE, Lng.QUAROLIX_MB_DISCONNECT_SEL_USER, 34, true, m_Server.m_Frame);
      if(m_Lng.GetMessageBoxReturn() == 0)
        return;
      // The selected list text is used as the key for the thread to close; ThreadListChanged fills
      // the list with each entry's m_szEntryName.
      m_Server.m_ThreadList.CloseSpecialThread(m_ListUsers.getSelectedItem());
    }
    else if(szActionCommand.equals("DISCONNECT_ALL_USER"))
    {
      // Nothing happens when the list is empty, so no confirmation appears with no users
      // connected.
      if(m_ListUsers.getItemCount() <= 0)
        return;
      m_Lng.MessageBox(Lng.QUAROLIX_MESSAGE_TITLE, Lng.QUAROLIX_MB_DISCONNECT_ALL_USER, 34, true, m_Server.m_Frame);
      if(m_Lng.GetMessageBoxReturn() == 0)
        return;
      m_Server.m_ThreadList.CloseAllThreads();
    }
  }
  
  
  
  public void keyTyped(KeyEvent e)
  {
  }



  public void keyReleased(KeyEvent e)
  {
  }
  
  
  
  public void keyPressed(KeyEvent e)
  {
    // Delete is the only key handled; all other keys, and Delete on the buttons or checkbox, are
    // ignored.
    if(e.getKeyCode() == KeyEvent.VK_DELETE)
    {
      if(e.getSource() == m_ListUsers)
      {
        // With a selection, Delete disconnects that one user after confirmation.
        if(m_ListUsers.getSelectedIndex() != -1)
        {
          m_Lng.MessageBox(Lng.QUAROLIX_MESSAGE_TITLE, Lng.QUAROLIX_MB_DISCONNECT_SEL_USER, 34, true, m_Server.m_Frame);
          if(m_Lng.GetMessageBoxReturn() == 0)
            return;
          m_Server.m_ThreadList.CloseSpecialThread(m_ListUsers.getSelectedItem());
        }
        else
        {
          // With no selection and at least one entry, Delete offers to disconnect all users
          // instead; an empty list does nothing.
          if(m_ListUsers.getItemCount() > 0)
          {
            m_Lng.MessageBox(Lng.QUAROLIX_MESSAGE_TITLE, Lng.QUAROLIX_MB_DISCONNECT_ALL_USER, 34, true, m_Server.m_Frame);   
            if(m_Lng.GetMessageBoxReturn() == 0)
              return;
            m_Server.m_ThreadList.CloseAllThreads();
          }
        }
      }
    }
  }
}
