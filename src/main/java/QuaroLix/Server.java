/*
 * Starts the server from command-line switches and an INI file, then either shows a ServerFrame
 * or, in quiet mode, starts the socket loop at once. The constructor parses arguments, loads the
 * IniChecker, and builds the language, logger, thread list and port pool from its settings.
 * start() launches a SocketLoop, and Stop() flags it and waits until it reports stopped. The
 * socket components call back into this object to take and return ports, report thread-list
 * changes and write log lines.
 */
package QuaroLix;

/**
 * This class represents the server.
 * It shows (if no-one prevents it) the server-frame and waits for ftp-requests.
 * During server-working time it displays some statistics (but only if server-frame is visible).
 * It also provides functionality for the contained server-components.
 */

public class Server
{
  public static final String INTERN_MAIN_VERSION = "MAINVERSION_9";
  public static final String INTERN_SUB_VERSION  = "SUBVERSION_0";
  public static final String INTERN_REVISION = "$Rev: 12 $";

  /**
   * Keeps the text after the first underscore, so "MAINVERSION_9" gives "9".
   */
  public static final String STR_SERVER_MAIN_VERSION = INTERN_MAIN_VERSION.substring(INTERN_MAIN_VERSION.indexOf("_")+1);
  public static final String STR_SERVER_SUB_VERSION  = INTERN_SUB_VERSION.substring(INTERN_SUB_VERSION.indexOf("_")+1);
  public static final String STR_SERVER_SERVICE_PACK = "0";
  public static final String STR_SERVER_BUILD = "150113";
  /**
   * Drops the two characters up to and including ": " and the trailing " $", so "$Rev: 12 $" gives
   * "12" and the full version becomes "9.0.12".
   */
  public static final String STR_SERVER_REVISION = INTERN_REVISION.substring(INTERN_REVISION.indexOf(":")+2, INTERN_REVISION.length()-2);
  public static final String STR_SERVER_VERSION = STR_SERVER_MAIN_VERSION + "." + STR_SERVER_SUB_VERSION + "." + STR_SERVER_REVISION;


  public static void main(String[] args)
  {
    new Server(args);
  }                         // end of main()

  Server(String[] args)
  {
	  // check if we have parameters
  	if (args != null && args.length > 0)
    {
	    // Switches are read left to right, so a later "/L:" or "/I:" replaces an earlier one, and
	    // a later "/S" never clears quiet mode set by "/Q".
	    for (int i = 0; i < args.length; i++)
	    {
	      if (args[i].equalsIgnoreCase("/Q")) // Quiet
	      {
	        m_bQuiet = true;
	        m_bAutostart = true;
        }
        else if (args[i].equalsIgnoreCase("/S")) // autoStart
        {
	        m_bAutostart = true;
        }
        else if ( args[i].equalsIgnoreCase("/D") ) // display info
        {
          m_bInfo = true;
        }
        else if (args[i].toUpperCase().startsWith("/L:"))
        {
	        // Only the first character after the colon is kept, with its case unchanged; a bare
	        // "/L:" falls back to English.
	        if (args[i].length() >= 4)
          {
	      			// the character after ':' defines the language
            m_szLangId = args[i].substring(3, 4);
          }
          else
          {
	          m_szLangId = "E"; // English
          }
        }
        else if (args[i].toUpperCase().startsWith("/I:"))
        {
	        m_szIniFile = args[i].substring(3); // after :
          // An empty "/I:" is treated as if no INI file was given, and the log file name stays
          // unset.
          if (m_szIniFile != null && m_szIniFile.length() == 0)
            m_szIniFile = null;
          if (m_szIniFile != null)
		  {
            // A dot only counts as an extension if it comes after the last slash:
            // "conf/server.ini" gives "conf/server.log", while "conf.d/server" gives
            // "conf.d/server.log".
            int nIndex = m_szIniFile.lastIndexOf(".");
            // a name without extension is used as a whole
            m_szLogFile = nIndex <= m_szIniFile.lastIndexOf("/") ? m_szIniFile : m_szIniFile.substring(0, nIndex);
            m_szLogFile += ".log";
          }
        }
        else if (args[i].toUpperCase().startsWith("/H") ||
	        		     args[i].toUpperCase().startsWith("/?") ||
		                 args[i].toUpperCase().startsWith("-H") ||
		                 args[i].toUpperCase().startsWith("-?") ||
			             (!args[i].startsWith("/")))
		{
	        System.out.println("Parameter for Server:");
          System.out.println("/?            : shows this help");
          System.out.println("/S            : starts automatically");
          System.out.println("/Q            : no graphical output (quiet mode) and starts automatically");
          System.out.println("/L:x          : sets the language, for x use D for german, E for english, F for french and I for italian");
          System.out.println("/I:INIfile    : forces the server to use the given INI file");
          System.exit(0);
        }
     }
    }

    m_IniChecker = new IniChecker(m_bInfo, m_szIniFile);
    // Without an INI file nothing else can be configured, so the process stops with exit code 1.
    if (!m_IniChecker.m_bIniFound)
    {
  	  System.out.println(IniChecker.PROD_NAME + " Server: INI-file '" + (m_szIniFile == null ? IniChecker.INI_NAME : m_szIniFile) + "' not found. No further processing.");
		  System.exit(1);
    }

    // The language is written to the INI settings before Lng is built from the same checker.
    if (m_szLangId != null)
	  {
	     // if "/L:x" was given on command line,
       // we should change the language in our Ini-file
       m_IniChecker.PutLanguage(m_szLangId);
    }

    m_bLog = m_IniChecker.GetServerLogging();
    m_Lng = new Lng(m_IniChecker);
    m_Logger = new ServerLogger(m_bLog, m_IniChecker, m_Lng, m_szLogFile);
    m_ThreadList = new ThreadList(this);

    m_szHost = m_IniChecker.GetServerHostAddress();
    m_nPort = m_IniChecker.GetServerHostPort();
    m_bFtp = m_IniChecker.GetServerFtp();
    m_bSsl = m_IniChecker.GetServerSsl();
    m_nServerPort = m_IniChecker.GetServerPort();
    m_nMaxClients = m_IniChecker.GetServerMaxClients();

    m_FreePorts = new FreePort(m_nMaxClients, m_nServerPort);

    //Check Java version for SSLServer:
    String szJavaVersion = System.getProperty("java.version");
    // This is a lexical string comparison against "1.4"; SSL is turned off below that, overriding
    // the INI setting.
    if (szJavaVersion.compareTo("1.4") < 0) // if Java Version lower 1.4
    {
       m_bSsl = false;
    }
    if (!m_bQuiet)
    {
      m_Frame = new ServerFrame(this);
      if (m_bAutostart)
        m_Frame.Start();
    }
    else
    {
      // Quiet mode has no frame and starts at once, because "/Q" always sets autostart as well.
      start();
    }
  }

  public void start()
  {
  	LogPrintln("Server : startet");

    // The stopped flag is cleared before a new SocketLoop is created, so one server can be
    // restarted after Stop().
    m_fThreadStopped = false;
    m_SocketLoop = new SocketLoop(this);
    m_SocketLoop.start();

    // Quiet mode has no frame to stop the server, so End and FileEnd threads are started here
    // instead.
    if (m_bQuiet)
    {
    	End EndThread = new End(this);
      EndThread.start();

      FileEnd FileEndThread = new FileEnd(this);
      FileEndThread.start();
    }
  }

  public boolean Stop()
  {
    // Only a visible server asks first; a return of 0 means cancel, and then nothing is stopped
    // and false is returned.
    if (m_ThreadList.m_nThreads > 0 && !m_bQuiet)
    {
      m_Lng.MessageBox(Lng.QUAROLIX_MESSAGE_TITLE, Lng.QUAROLIX_STOP_RUNNING_THREADS, 34, true, m_Frame);
      if (m_Lng.GetMessageBoxReturn() == 0)  // =="CANCEL"
	    {
        return false;
      }
      // now we close all Threads
      m_ThreadList.CloseAllThreads();
    }

    // Stopping is cooperative: the flag is raised and the loop is polled every 100 ms until it
    // reports stopped, with interruptions ignored. This requires start() to have run, since
    // m_SocketLoop is only created there.
    m_SocketLoop.m_fStopThread = true;
    while (!m_SocketLoop.IsThreadStopped())
    {
      try
      {
        Thread.sleep(100); // checks every 100 msec
      }
      catch (InterruptedException e) {}
    }
    m_SocketLoop = null;
  	LogPrintln("Server : ended");

    return true;
  }

  int GetNextFreePort()
  {
    // Returns -1 both when no pool exists and when every port is taken; only the second case is
    // logged.
    if (m_FreePorts == null)
  	  return -1;

    int nPort = m_FreePorts.GetNextFree();
    if (nPort == -1)
		  LogPrintln("No free port found !");

    return nPort;
  }

  void FreePort(int nPort)
  {
    if (m_FreePorts == null)
	    return;

    // A port the pool refuses to take back is only logged, and no error reaches the caller.
    if (!m_FreePorts.GiveFree(nPort))
  	  LogPrintln("Error freeing Port " + nPort + ".");
  }


  void ThreadListChanged()
  {
  	if (m_Frame != null)
    {
      m_Frame.ThreadListChanged(m_ThreadList);
    }
  }

  void Terminate()
  {
    // The current logging choice is written back to the INI file before it is saved and the
    // process exits.
    m_IniChecker.PutServerLogging(m_bLog);
    m_IniChecker.SaveIni();
    System.exit(0);
  }

  void setLogging(boolean bLog)
  {
    m_bLog = bLog;
    m_Logger.setLogging(m_bLog);
  }

  void LogPrint(String szMsg)
  {
    m_Logger.WriteLog(szMsg);
  }

  void LogPrintln(String szMsg)
  {
    // The same as LogPrint, but adds a newline so that each message ends its own line.
    m_Logger.WriteLog(szMsg + "\n");
  }

  IniChecker  m_IniChecker = null;
  Lng         m_Lng = null;
  ServerLogger   m_Logger = null;
  ServerFrame   m_Frame = null;
  FreePort    m_FreePorts = null;

  String m_szHost = null;
  /**
   * This default is replaced by the INI setting in the constructor, and later by setLogging().
   */
  boolean     m_bLog = true;
  boolean		 m_bQuiet =     false;
  boolean		 m_bAutostart = false;
  boolean     m_fThreadStopped = false;
  boolean     m_bFtp = false;
  boolean     m_bSsl = false;
  boolean     m_bInfo = false;
  int         m_nPort = 0;
  int         m_nServerPort = 0;
  int			 m_nMaxClients = 0;
  SocketLoop    m_SocketLoop = null;
  ThreadList     m_ThreadList = null;
  String m_szLangId = null;

  String m_szIniFile = null;
  String m_szLogFile = null;
}
