/*
 * Loads a Key=Value INI file into a list of raw lines, answers typed lookups from that list and
 * edits it in place, so every line keeps its place and its order through a save. Every getter and
 * setter goes through Find, which scans from the top, tracks the current [Section] and matches
 * section and key names without regard to case. Put replaces a line, appends a new section at the
 * end or inserts into an existing one. Nothing reaches disk until SaveIni rewrites the whole file
 * from the list.
 */
package QuaroLix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * The program's INI file: plain [Section] lines and Key=Value lines. All lines are kept in their
 * order; Put... changes a value in memory and SaveIni writes every line back to the same file.
 */
public class IniChecker
{
  public static final String PROD_NAME = "QuaroLix";
  public static final String INI_NAME  = "server.ini";
  public static final String COMP_NAME = "QuaroLix developers";
  public static final String COPYRIGHT = "Copyright (c)";

  static final String SECTION_COMMON  = "Common";
  static final String SECTION_SERVER  = "Server";
  static final String SECTION_CLIENTS = "Clients";

  /**
   * Set only when the whole file was read without an IOException.
   */
  boolean m_bIniFound = false;
  String  m_szIniFile = null;
  /**
   * Raw lines, untrimmed; Find trims only its own copies, so lines that are not changed are
   * written back as they were read.
   */
  Vector  m_Lines = new Vector();

  IniChecker(boolean bInfo, String szIniFile)
  {
    // null means the default INI file in the working directory
    m_szIniFile = (szIniFile == null) ? INI_NAME : szIniFile;
    try
    {
      BufferedReader Reader = new BufferedReader(new FileReader(m_szIniFile));
      String szLine;
      while ((szLine = Reader.readLine()) != null)
        m_Lines.addElement(szLine);
      Reader.close();
      // Reached only if every line was read. Any IOException, a missing file included, skips it
      // and is dropped, leaving m_bIniFound false and the lines read so far in the list.
      m_bIniFound = true;
    }
    catch (IOException e) {}

    if (bInfo)
    {
      System.out.println("INI file: " + new File(m_szIniFile).getAbsolutePath());
      for (int i = 0; i < m_Lines.size(); i++)
        System.out.println("  " + m_Lines.elementAt(i));
    }
  }

  void SaveIni()
  {
    try
    {
      // FileWriter truncates the file, so the list must hold every line, not only the changed
      // ones.
      PrintWriter Writer = new PrintWriter(new FileWriter(m_szIniFile));
      for (int i = 0; i < m_Lines.size(); i++)
        Writer.println(m_Lines.elementAt(i));
      Writer.close();
    }
    catch (IOException e)
    {
      // A write failure is only printed; the changed lines stay in memory.
      System.out.println("Error writing INI file '" + m_szIniFile + "': " + e.toString());
    }
  }

  /**
   * Index of the line of szKey in [szSection], or of the section's header when szKey is null;
   * -1 when there is none.
   */
  int Find(String szSection, String szKey)
  {
    boolean bInSection = false;
    for (int i = 0; i < m_Lines.size(); i++)
    {
      String szLine = ((String)m_Lines.elementAt(i)).trim();
      // nEqual > 0 skips lines without '=' and lines that begin with it, such as "=x".
      int nEqual = szLine.indexOf("=");
      if (szLine.startsWith("["))
      {
        // A header sets or clears bInSection, so keys count only up to the next header; e.g.
        // Find("Clients", "Count") on "[Server]", "Port=8021", "", "[Clients]", "Count=0" returns
        // 4.
        bInSection = szLine.equalsIgnoreCase("[" + szSection + "]");
        // With szKey null only a header can match, because equalsIgnoreCase(null) is false for
        // every key line.
        if (bInSection && szKey == null)
          return i;
      }
      else if (bInSection && nEqual > 0 && szLine.substring(0, nEqual).trim().equalsIgnoreCase(szKey))
        return i;
    }
    return -1;
  }

  /**
   * The value exactly as stored, leading spaces included, or szDefault when the key is missing.
   */
  String Get(String szSection, String szKey, String szDefault)
  {
    int nLine = Find(szSection, szKey);
    if (nLine < 0)
      return szDefault;
    String szLine = (String)m_Lines.elementAt(nLine);
    // Only the first '=' splits, so a value may hold more '=' signs, and "Client0=  1.  2..."
    // keeps its two leading spaces.
    return szLine.substring(szLine.indexOf("=") + 1);
  }

  int GetInt(String szSection, String szKey)
  {
    try
    {
      // A missing key parses the default "0", and text that is not a whole number also gives 0, so
      // 0 stands for both.
      return Integer.parseInt(Get(szSection, szKey, "0").trim());
    }
    catch (NumberFormatException e)
    {
      return 0;
    }
  }

  boolean GetBoolean(String szSection, String szKey)
  {
    // Only "1" after trimming is true; "true", "yes" or a missing key give false.
    return Get(szSection, szKey, "0").trim().equals("1");
  }

  void Put(String szSection, String szKey, String szValue)
  {
    // The key is written as given, and Find still matches it later in any case.
    String szLine = szKey + "=" + szValue;
    int nLine = Find(szSection, szKey);
    if (nLine >= 0)
    {
      // Only the first matching line in the section is replaced; a duplicate further down stays.
      m_Lines.setElementAt(szLine, nLine);
      return;
    }
    nLine = Find(szSection, null);
    if (nLine < 0)
    {
      // Without the section, header and line go to the end of the file.
      m_Lines.addElement("[" + szSection + "]");
      m_Lines.addElement(szLine);
      return;
    }
    // behind the section's last line, before the blank lines that end it
    int nInsert = nLine + 1;
    while (nInsert < m_Lines.size() && !((String)m_Lines.elementAt(nInsert)).trim().startsWith("["))
      nInsert++;
    // nLine + 1 is the floor, so a section with nothing but blank lines still gets the line right
    // under its header.
    while (nInsert > nLine + 1 && ((String)m_Lines.elementAt(nInsert - 1)).trim().length() == 0)
      nInsert--;
    m_Lines.insertElementAt(szLine, nInsert);
  }

  void Put(String szSection, String szKey, int nValue)
  {
    Put(szSection, szKey, Integer.toString(nValue));
  }

  void Put(String szSection, String szKey, boolean bValue)
  {
    Put(szSection, szKey, bValue ? "1" : "0");
  }

  /**
   * Language, host address, log directory and client type are trimmed; GetClientFromNumber keeps
   * the padding of the list entries.
   */
  String GetLanguage()              { return Get(SECTION_COMMON, "Language", "").trim(); }
  void PutLanguage(String szLng)    { Put(SECTION_COMMON, "Language", szLng); }

  boolean GetServerLogging()        { return GetBoolean(SECTION_SERVER, "Logging"); }
  void PutServerLogging(boolean b)  { Put(SECTION_SERVER, "Logging", b); }
  boolean GetDataLogging()          { return GetBoolean(SECTION_SERVER, "DataLogging"); }

  String GetServerHostAddress()     { return Get(SECTION_SERVER, "HostAddress", "").trim(); }
  void PutServerHostAddress(String szHost) { Put(SECTION_SERVER, "HostAddress", szHost); }
  int GetServerHostPort()           { return GetInt(SECTION_SERVER, "HostPort"); }
  void PutServerHostPort(int nPort) { Put(SECTION_SERVER, "HostPort", nPort); }
  boolean GetServerFtp()            { return GetBoolean(SECTION_SERVER, "Ftp"); }
  void PutServerFtp(boolean b)      { Put(SECTION_SERVER, "Ftp", b); }
  boolean GetServerSsl()            { return GetBoolean(SECTION_SERVER, "Ssl"); }
  void PutServerSsl(boolean b)      { Put(SECTION_SERVER, "Ssl", b); }
  int GetServerPort()               { return GetInt(SECTION_SERVER, "Port"); }
  void PutServerPort(int nPort)     { Put(SECTION_SERVER, "Port", nPort); }
  int GetServerMaxClients()         { return GetInt(SECTION_SERVER, "MaxClients"); }
  void PutServerMaxClients(int n)   { Put(SECTION_SERVER, "MaxClients", n); }
  String GetServerLogDir()          { return Get(SECTION_SERVER, "LogDir", ".").trim(); }
  void PutServerLogDir(String szDir) { Put(SECTION_SERVER, "LogDir", szDir); }

  int GetClientCount()              { return GetInt(SECTION_CLIENTS, "Count"); }
  void PutClientCount(int n)        { Put(SECTION_CLIENTS, "Count", n); }
  String GetClientType()            { return Get(SECTION_CLIENTS, "Type", "M").trim(); }
  void PutClientType(String szType) { Put(SECTION_CLIENTS, "Type", szType); }

  String GetClientFromNumber(int n) { return Get(SECTION_CLIENTS, "Client" + n, ""); }
  void PutClientFromNumber(int n, String szClient) { Put(SECTION_CLIENTS, "Client" + n, szClient); }

  void RemoveClientFromNumber(int n)
  {
    // Removes only the entry line; Count and the numbers of later ClientN keys stay as they are.
    int nLine = Find(SECTION_CLIENTS, "Client" + n);
    if (nLine >= 0)
      m_Lines.removeElementAt(nLine);
  }
}
