/*
 * Stops the server when a file named stop.now appears in the server log directory. The constructor
 * builds the path with forward slashes and deletes any file that is already there, so a leftover
 * file cannot stop a fresh start. The thread then checks every 10 seconds; it exits if end() was
 * called, otherwise it calls Stop, deletes the file and calls Terminate.
 */
package QuaroLix;

import java.io.File;

class FileEnd extends Thread
{
  static final int LOOK_FOR_STOP_FILE = 10000;

  Server m_Server;
  volatile boolean m_bStop;
	String m_szStopFile;
	File m_StopFile;

  public FileEnd(Server server)
  {
    m_Server = server;
    m_bStop = false;
		// Create string for stop file
		m_szStopFile = m_Server.m_IniChecker.GetServerLogDir();

		// Add slash
		m_szStopFile = m_szStopFile.replace('\\','/');
		// Makes sure there is exactly one separator, so "C:\logs" becomes "C:/logs/stop.now".
		if(!m_szStopFile.endsWith("/"))
			m_szStopFile += "/";
		// Add stop.now
		m_szStopFile += "stop.now";

		m_Server.LogPrintln("Thread 'FileEnd' is looking for file '" + m_szStopFile + "' to end server.");

		// Get file object
		m_StopFile = new File(m_szStopFile);

		// Delete now
		if(m_StopFile.exists())
			m_StopFile.delete();
  }

  public void run()
	{
		m_Server.LogPrintln("Thread 'FileEnd' was startet.");

		do {
			// Wait 10 seconds
			try { sleep(LOOK_FOR_STOP_FILE); } catch (InterruptedException e) {}

			// Last chance to terminate
			if(m_bStop) {
				m_Server.LogPrintln("Thread 'FileEnd' was terminated.");
				return;
			}

			// Search for file
			m_Server.LogPrintln("Thread 'FileEnd' searches for stop file.");
			if(m_StopFile.exists()) {
				System.out.println("Terminating in progress ...");
				m_Server.Stop();

				// Delete file
				try {
					m_StopFile.delete();
				} catch(SecurityException e) {
					System.out.println("FileEnd --> SecurityException: " + e.toString());
				} catch(Exception e) {
					System.out.println("FileEnd --> Exception: " + e.toString());
				}

				// Terminate
				m_Server.Terminate();
			}
		} while(true);
	}

	public void end()
	{
    m_bStop = true;
	}
}
