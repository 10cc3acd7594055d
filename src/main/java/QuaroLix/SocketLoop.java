/*
 * Runs the server's accept loop on its own thread: it opens a plain or SSL listening socket on the
 * server's port, then accepts clients, passes each to AccessIsGranted and starts a ServerThread
 * for those allowed, closing the rest. The accept call wakes every 100 ms so the loop can see
 * m_fStopThread, and m_fThreadStopped is set on every way out of run, including a failed socket
 * setup. Client filtering reads the allowed list from the server's ini checker.
 */
package QuaroLix;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.TrustManager;

// Thread-erzeugende Klasse.
// hört auf dem Port, auf dem der Server laufen soll:
class SocketLoop extends Thread
{
	Server m_Server;
	/**
	 * Read on each pass of the accept loop; once true, run closes the listening socket and
	 * returns. Volatile so a write from another thread is seen.
	 */
	volatile boolean m_fStopThread = false;
	/**
	 * Becomes true only when run has given up, either because setup failed or because the loop
	 * ended; read through IsThreadStopped.
	 */
	volatile boolean m_fThreadStopped = false;
	/**
	 * Set only by CreateSslServerSocket; the plain-socket path leaves it null.
	 */
	SSLServerSocket m_ServerSocketToClient = null;
	
	public SocketLoop( Server server)
	{
		m_Server = server;
	}
	
	public ServerSocket CreateSslServerSocket( int nPort) throws IOException
	{
		try
		{
			// No key managers are given, so init uses its default ones; the trust managers hold a
			// single RelaxedX509TrustManager.
			KeyManager [] km = null;
			TrustManager []tm = {
				new RelaxedX509TrustManager()
			};
			
			SSLContext sslContext = SSLContext.getInstance( "SSL");
			sslContext.init( km, tm, new SecureRandom());
			SSLServerSocketFactory sf = sslContext.getServerSocketFactory();
			m_ServerSocketToClient = (SSLServerSocket)sf.createServerSocket( nPort);
			
			// --- enabling all cipher suites
			m_ServerSocketToClient.setEnabledCipherSuites( m_ServerSocketToClient.getSupportedCipherSuites());
		}
		catch( GeneralSecurityException e)
		{
			// Every failure, security or other, is rethrown as IOException carrying only the
			// message, so run sees it as the cause of an InvocationTargetException.
			throw new IOException( e.getMessage());
		}
		catch( Exception e)
		{
			throw new IOException( e.getMessage());
		}
		
		// Returns the same object stored in the field, so both refer to one socket.
		return( m_ServerSocketToClient);
	}

	public synchronized void run()
	{
		ServerSocket ServerSocketToClient = null;
		Socket SocketToClient = null;
		
		// std socket creation:
		if( m_Server.m_bSsl == false)
		{
			try
			{
				m_Server.LogPrintln( "Server : Creating Server-Socket listening on port " + m_Server.m_nServerPort);
				ServerSocketToClient = new ServerSocket( m_Server.m_nServerPort);
				// Without this timeout accept would block until a client arrives and the stop flag
				// would never be checked.
				ServerSocketToClient.setSoTimeout( 100);           // Wird alle 100 ms aufgeweckt ==> Stop-Möglichkeit
			}
			catch( IOException e)
			{
				m_Server.LogPrintln( "... failed: " + e.toString());
				
				// Mark the thread as stopped before returning so callers of IsThreadStopped see
				// the failed start.
				m_fThreadStopped = true;
				// The frame is null in quiet mode.
				if( m_Server.m_Frame != null)
				{
				m_Server.m_Frame.m_ListUsers.add( "Error creating server socket. See log file.");
				m_Server.m_Frame.m_StartStopButton.setLabel( Lng.LoadString( Lng.QUAROLIX_START));
				m_Server.m_Frame.m_StartStopButton.setActionCommand( "START");
				}
				return;
			}
		}
		else      // ssl create SSL Server Socket
		{
			m_Server.LogPrintln( "SocketLoop::run --> SSL is wanted, creating SSLServerSocket" );
			
			Class SocketLoopClass = getClass();
			
			if( SocketLoopClass != null)
			{
				Method CreateSslServerSocketMethod = null;
				// The SSL socket is built through reflection: the first public method named
				// CreateSslServerSocket is looked up by name and invoked with the port boxed as an
				// Integer.
				Method ms [] = SocketLoopClass.getMethods();
				
				for( int i=0; i<ms.length; i++)
				{
					if( ms[i].getName().equals( "CreateSslServerSocket"))
					{
						CreateSslServerSocketMethod = ms[i];
						break;
					}
				}
				
				try
				{
					if( CreateSslServerSocketMethod != null)
					{
						Object obj [] = { new Integer( m_Server.m_nServerPort) };
						ServerSocketToClient = (ServerSocket)CreateSslServerSocketMethod.invoke( this, obj);
						ServerSocketToClient.setSoTimeout( 100); // Wird alle 100 ms aufgeweckt ==> Stop-Möglichkeit
					}
					else
					{
						m_Server.LogPrintln( "SocketLoop::run --> Method 'CreateSslServerSocket' not found.");
					}
				}
				catch( IllegalAccessException IAE)
				{
					m_Server.LogPrintln( "SocketLoop::run --> IllegalAccessException:" + IAE.toString());
				}
				catch( InvocationTargetException ITE)
				{
					m_Server.LogPrintln( "SocketLoop::run --> InvocationTargetException:" + ITE.toString());
					// The error thrown inside CreateSslServerSocket is only reachable through the
					// target exception.
					m_Server.LogPrintln( "  cause:" + ITE.getTargetException().toString());
				}
				catch( Exception e)
				{
					m_Server.LogPrintln( "SocketLoop::run --> Exception:" + e.toString());
				}
			}
			
			// SSL-Socket konnte nicht erzeugt werden:
			if( ServerSocketToClient == null)
			{
				// Any failure above, including the method not being found, leaves the socket null
				// and ends here with the same UI reset as the plain path.
				m_fThreadStopped = true;
				if( m_Server.m_Frame != null)
				{
				m_Server.m_Frame.m_ListUsers.add( "Error creating server socket. See log file.");
				m_Server.m_Frame.m_StartStopButton.setLabel( Lng.LoadString( Lng.QUAROLIX_START));
				m_Server.m_Frame.m_StartStopButton.setActionCommand( "START");
				}
				return;
			}
		}
		
		try
		{
			// A timeout surfaces as InterruptedIOException, is swallowed, and the flag is tested
			// again; any other IOException leaves both loops and goes on to close the server
			// socket.
			while( m_fStopThread == false)
			{
				try
				{
					// GetConnection
					while( ((SocketToClient = ServerSocketToClient.accept()) != null) && (m_fStopThread == false))
					{
						if( AccessIsGranted( SocketToClient))
							(new ServerThread( SocketToClient, m_Server)).start();
						else                             // closing socket...
						{
							try
							{
								SocketToClient.close();
							}
							catch( IOException e)
							{
								m_Server.LogPrintln( "Server : Error closing Client-Socket: " + e.toString());
							}
						}
					}
					// Reached when accept returned a client but the stop flag was already set;
					// that connection is dropped unserved.
					SocketToClient.close();      // accepted as the stop flag was set
				}
				catch( InterruptedIOException e)
				{ }          // Timeout alle 100 ms ==> Stop-Flag prüfen
				
				Thread.yield();
			}
		}
		catch( IOException e)
		{
			m_Server.LogPrintln( "Server : Error accepting socket from client: " + e.toString());
		}
		
		// Socket schliessen:
		try
		{
			ServerSocketToClient.close();
		}
		catch( IOException e)
		{
			m_Server.LogPrintln( "Server : Error closing Server-Socket: " + e.toString());
		}
		
		m_fThreadStopped = true;
		m_Server.LogPrintln( "Server : Server-Socket closed");
	}
	
	/**
	 * Refuses first when the live thread count has reached m_nMaxClients; an empty client list
	 * then lets everyone in. Otherwise the address must match one list entry, in mask mode when
	 * the list type is "M" and in range mode for any other type.
	 */
	boolean AccessIsGranted( Socket SocketToClient)
	{
		boolean bAccessGranted = false;
		
		String szHostAddress = SocketToClient.getInetAddress().getHostAddress();
		
		if( m_Server.m_ThreadList.m_nThreads >= m_Server.m_nMaxClients)
		{
			m_Server.LogPrintln( "Server : '" + szHostAddress + "' tried to connect, but maximum number of clients is reached.");
			m_Server.LogPrintln( " Current threads : '" + m_Server.m_ThreadList.m_nThreads);
			m_Server.LogPrintln( " Max. clients : '" + m_Server.m_nMaxClients);
			return( false);
		}
		
		int nClients = m_Server.m_Lng.m_IniChecker.GetClientCount();
		if( nClients == 0)
		{
			m_Server.LogPrintln( "Server : '" + szHostAddress + "' tries to connect, access was granted.");
			return( true);
		}
		
		// An address that does not parse as four dotted numbers, such as an IPv6 text with colons,
		// yields -1 and stays denied.
		int [] nThisClient = GetHostAddressAsIntArray( szHostAddress);
		
		String szListType = m_Server.m_Lng.m_IniChecker.GetClientType();
		
		if( nThisClient[0] != -1)    // gültige Clientadresse
		{
			if( szListType.equals("M"))       // Masken-Modus (Adresse + Subnetzmaske)
			{
				for( int i=0; i<nClients; i++)
				{
					String szClient = m_Server.m_Lng.m_IniChecker.GetClientFromNumber( i);
					
					// Each entry is fixed-width: the first address fills characters 0 to 14 and
					// the second part starts at 18; parsing trims spaces around each number.
					String szAddress = szClient.substring( 0, 15);
					String szSubnet = szClient.substring( 18);
					
					int [] nAddress = GetHostAddressAsIntArray( szAddress);
					int [] nSubnet = GetHostAddressAsIntArray( szSubnet);
					
					if( ((nThisClient[0] & nSubnet[0]) == (nAddress[0] & nSubnet[0])) &&
						((nThisClient[1] & nSubnet[1]) == (nAddress[1] & nSubnet[1])) &&
						((nThisClient[2] & nSubnet[2]) == (nAddress[2] & nSubnet[2])) &&
						((nThisClient[3] & nSubnet[3]) == (nAddress[3] & nSubnet[3])))
					{
						bAccessGranted = true;
						break;
					}
				}
			}
			else     // RANGE-Modus
			{
				for( int i=0; i<nClients; i++)
				{
					String szClient = m_Server.m_Lng.m_IniChecker.GetClientFromNumber( i);
					
					String szFromAddress = szClient.substring( 0, 15);
					String szToAddress = szClient.substring( 18);
					
					int [] nFromAddress = GetHostAddressAsIntArray( szFromAddress);
					int [] nToAddress = GetHostAddressAsIntArray( szToAddress);
					
					long lThis= nThisClient[3] +
								nThisClient[2] * 256 +
								nThisClient[1] * 256 * 256 +
								nThisClient[0] * 256L * 256 * 256;
					
					long lFrom = nFromAddress[3] +
								 nFromAddress[2] * 256 +
								 nFromAddress[1] * 256 * 256 +
								 nFromAddress[0] * 256L * 256 * 256;
					
					long lTo = nToAddress[3] +
							   nToAddress[2] * 256 +
							   nToAddress[1] * 256 * 256 +
							   nToAddress[0] * 256L * 256 * 256;
					
					if( (lThis >= lFrom) && (lThis <= lTo))
					{
						bAccessGranted = true;
						break;
					}
				}
			}
		}
		
		if( bAccessGranted == false)
		{
			m_Server.LogPrintln( "Server : '" + szHostAddress + "' tried to connect, but access was NOT granted.");
		}
		else
		{
			m_Server.LogPrintln( "Server : '" + szHostAddress + "' tries to connect, access was granted.");
		}
		
		return( bAccessGranted);
	}
	
	int [] GetHostAddressAsIntArray( String szHostAddress)
	{
		int [] nArray = new int[4];
		int nIndex = -1;
		String szTemp;
		
		String szAddr = szHostAddress;
		
		for( int i=0; i<4; i++)
		{
			if( i<3)
				nIndex = szAddr.indexOf( ".");
			else
				nIndex = szAddr.length();
			
			if( nIndex != -1)
			{
				szTemp = szAddr.substring( 0, nIndex).trim();
				
				try
				{
					nArray[i] = Integer.parseInt( szTemp);
				}
				catch( NumberFormatException e)
				{
					nArray[3] = -1;
					nArray[2] = -1;
					nArray[1] = -1;
					nArray[0] = -1;
					break;
				}
				
				if( i<3)
					szAddr = szAddr.substring( nIndex+1).trim();
			}
			else
			{
				nArray[3] = -1;
				nArray[2] = -1;
				nArray[1] = -1;
				nArray[0] = -1;
				break;
			}
		}
		
		return( nArray);
	}
	
	boolean IsThreadStopped()
	{
		return( m_fThreadStopped);
	}
}
