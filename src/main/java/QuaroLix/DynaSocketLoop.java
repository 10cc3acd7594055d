/*
 * Runs a listener thread that accepts client connections on one port and, for each connection it
 * admits, starts a ServerThread given the host and the send port; any it refuses are closed at
 * once. Admission first compares the server's thread count with its client limit, then, if clients
 * are configured, matches the dotted IPv4 address against each configured entry, either by mask or
 * by inclusive numeric range. Stopping is cooperative: once m_fStopThread is set, the loop sees it
 * within about 100 ms, closes the socket, sets m_fThreadStopped and hands the listen port back to
 * the server.
 */
package QuaroLix;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ServerSocket;
import java.net.Socket;

class DynaSocketLoop extends Thread
{
	Server m_Server = null;
	String m_szHost = null;
	int m_nListenPort;
	int m_nSendPort;
	/**
	 * Read by run after every accept and every accept timeout; once it is true, listening ends
	 * within about one timeout period.
	 */
	volatile boolean m_fStopThread = false;
	volatile boolean m_fThreadStopped = false;
	/**
	 * Becomes true only after the server socket has been bound, so it stays false if opening the
	 * port fails.
	 */
	volatile boolean m_fStartedListening = false;

	public DynaSocketLoop(Server server, String szHost, int nListenPort, int nSendPort)
  {
		m_Server = server;
		m_szHost = szHost;
		m_nListenPort = nListenPort;
		m_nSendPort = nSendPort;
  }

	/**
	 * Synchronized, so this object's monitor is held for the whole time the thread is listening.
	 */
	public synchronized void run()
	{
		ServerSocket ServerSocketToClient = null;
		Socket SocketToClient = null;

		try {
			m_Server.LogPrintln("Server : " + "Creating Dyna-Server-Socket listening on port " + m_nListenPort);
			ServerSocketToClient = new ServerSocket(m_nListenPort);
			// The 100 ms timeout makes accept throw InterruptedIOException regularly, so the stop
			// flag is checked again even if no client ever connects.
			ServerSocketToClient.setSoTimeout(100);
		} catch(IOException e) {
			m_Server.LogPrintln("... failed: " + e.toString());
			// Set on failure too, so that IsThreadStopped reports true even though the loop never
			// ran.
			m_fThreadStopped = true;
			if(m_Server.m_Frame != null) // null in quiet mode
			m_Server.m_Frame.m_ListUsers.add("Error creating server socket. See log file.");
			return;
		}

		try {
			m_fStartedListening = true;
			while(!m_fStopThread) {
				// do not allow more than n clients to connect
				try {
					// The flag is checked after accept returns, so a connection that arrives once
					// stop has been requested ends the inner loop without being served.
					while((SocketToClient = ServerSocketToClient.accept()) != null && !m_fStopThread) {
						if(AccessIsGranted(SocketToClient))
							new ServerThread(SocketToClient, m_Server, m_szHost, m_nSendPort, this).start();
						else
							try { SocketToClient.close(); } catch(IOException e) { m_Server.LogPrintln("Server : " + "Error closing Client-Socket: " + e.toString()); }
					}
					SocketToClient.close(); // accepted as the stop flag was set
				} catch (InterruptedIOException e) {}
				Thread.yield();
			}
		} catch (IOException e) {
			// Any IOException other than a timeout ends listening for good.
			m_Server.LogPrintln("Server : " + "Error accepting socket from client: " + e.toString());
		}

		try { ServerSocketToClient.close(); } catch(IOException e) { m_Server.LogPrintln("Server : " + "Error closing Dyna-Server-Socket: " + e.toString());}

		m_fThreadStopped = true;
		// Runs only after the socket is closed, so the port is released only once it is no longer
		// bound.
		m_Server.FreePort(m_nListenPort);
		m_Server.LogPrintln("Server : Dyna-Server-Socket closed");
	}

	boolean AccessIsGranted(Socket SocketToClient)
	{
		boolean bAccessGranted = false;
		String szHostAddress = SocketToClient.getInetAddress().getHostAddress();
		// First check wether there could be more clients AND clients have to be checked
		if(m_Server.m_ThreadList.m_nThreads >= m_Server.m_nMaxClients) {
			m_Server.LogPrintln("Server : '" + szHostAddress + "' tried to connect, but maximum number of clients is reached.");
			m_Server.LogPrintln(" Current threads : '" + m_Server.m_ThreadList.m_nThreads);
			m_Server.LogPrintln(" Max. clients : '" + m_Server.m_nMaxClients);

			return(false);
		}

		// no, more clients allowed, so check them
		int nClients = m_Server.m_Lng.m_IniChecker.GetClientCount();
		// no clients specified ?
		if(nClients == 0) {
			m_Server.LogPrintln("Server : '" + szHostAddress + "' tries to connect, access was granted.");
			return(true);
		}

		// Text that is not a dotted address with four numbers, such as an IPv6 address, gives -1
		// in every slot, which skips all checks below and denies access.
		int[] nThisClient = GetHostAddressAsIntArray(szHostAddress);

		// there are clients to be checked
		String szListType = m_Server.m_Lng.m_IniChecker.GetClientType();
		if(nThisClient[0] != -1) {
			if(szListType.equals("M")) {
				for(int i=0; i<nClients; i++) {
					String szClient = m_Server.m_Lng.m_IniChecker.GetClientFromNumber(i);
					// Each entry is read as fixed-width text: the first 15 characters hold one
					// address, characters 15 to 17 are skipped, and the rest holds the second
					// value; the parser trims any padding.
					String szAddress = szClient.substring(0,15);
					String szSubnet = szClient.substring(18);
					int[] nAddress = GetHostAddressAsIntArray(szAddress);
					int[] nSubnet = GetHostAddressAsIntArray(szSubnet);
					// Check access
					if(	((nThisClient[0] & nSubnet[0]) == (nAddress[0] & nSubnet[0]))&&
								((nThisClient[1] & nSubnet[1]) == (nAddress[1] & nSubnet[1]))&&
								((nThisClient[2] & nSubnet[2]) == (nAddress[2] & nSubnet[2]))&&
								((nThisClient[3] & nSubnet[3]) == (nAddress[3] & nSubnet[3])) ) {
						bAccessGranted = true;
						break;
					}
				}
			} else {
				for(int i=0; i<nClients; i++) {
					String szClient = m_Server.m_Lng.m_IniChecker.GetClientFromNumber(i);
					String szFromAddress = szClient.substring(0,15);
					String szToAddress = szClient.substring(18);
					int[] nFromAddress = GetHostAddressAsIntArray(szFromAddress);
					int[] nToAddress = GetHostAddressAsIntArray(szToAddress);
					// Check access
					// (a*256*256*256 + b*256*256 + c*256 + d)
					long lThis = nThisClient[3] + (nThisClient[2] * 256) + (nThisClient[1] * 256 * 256) + (nThisClient[0] * 256L * 256 * 256);
					long lFrom = nFromAddress[3] + (nFromAddress[2] * 256) + (nFromAddress[1] * 256 * 256) + (nFromAddress[0] * 256L * 256 * 256);
					long lTo = nToAddress[3] + (nToAddress[2] * 256) + (nToAddress[1] * 256 * 256) + (nToAddress[0] * 256L * 256 * 256);
					// ok ?
					if(lThis >= lFrom && lThis <= lTo) {
						// Both ends of the range are inclusive.
						bAccessGranted = true;
						break;
					}
				}
			}
		}

		if(!bAccessGranted)
			m_Server.LogPrintln("Server : '" + szHostAddress + "' tried to connect, but access was NOT granted.");
		else
			m_Server.LogPrintln("Server : '" + szHostAddress + "' tries to connect, access was granted.");

		return(bAccessGranted);
	}

	// create int array of ip address
	int[] GetHostAddressAsIntArray(String szHostAddress)
	{
		int[] nArray = new int[4];
		int nIndex = -1;

		for(int i=0; i<4; i++) {
			if(i<3)
				nIndex = szHostAddress.indexOf(".");
			else
				nIndex = szHostAddress.length();

			if(nIndex == -1) {
				// on error return -1,-1,-1,-1
				nArray[3] = -1;
				nArray[2] = -1;
				nArray[1] = -1;
				nArray[0] = -1;
				break;
			}

			// Trimming accepts spaces around parts, as in padded entries.
			String szTemp = szHostAddress.substring(0, nIndex).trim();
			try {
				nArray[i] = Integer.parseInt(szTemp);
			} catch (NumberFormatException e) {
				nArray[3] = -1;
				nArray[2] = -1;
				nArray[1] = -1;
				nArray[0] = -1;
				break;
			}

			if(i<3)
				szHostAddress = szHostAddress.substring(nIndex+1).trim();
		}

		return(nArray);
	}

	/**
	 * Becomes true only after the listening socket has been closed, or when it could not be opened.
	 */
	boolean IsThreadStopped()
	{
		return(m_fThreadStopped);
	}
}
