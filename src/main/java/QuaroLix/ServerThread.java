/*
 * Relays one accepted client connection to a configured host, over plain TCP or SSL, copying bytes
 * both ways on a single thread. run registers the thread in the server's thread list and opens the
 * host socket, using CreateSslSocket when the server's SSL flag is set. It then alternates 50 ms
 * timed reads from the client and from the host, forwarding each chunk. In FTP mode, when this
 * thread carries the control connection (no DynaSocketLoop given), client "PORT " lines are
 * rewritten so the host connects to a freshly started DynaSocketLoop listener. Free closes the
 * sockets, logs byte totals, deregisters the thread and flags any attached DynaSocketLoop to stop.
 */
package QuaroLix;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Each instance serves one client socket; run is synchronized on the instance, so two calls to run
 * on the same object cannot overlap.
 */
public class ServerThread extends Thread 
{
	/**
	 * Shared server object that supplies the logger, target host and port, SSL and FTP flags, the
	 * thread list and free-port allocation.
	 */
	private Server m_Server = null;
	private Socket m_SocketToClient = null;
	/**
	 * Set by run or CreateSslSocket; null until a connection succeeds, which is why
	 * CloseConnections checks it before closing.
	 */
	private Socket m_SocketToHost = null;
	private InputStream m_FromHost = null;
	private OutputStream m_ToHost = null;
	private String m_szHost = null;
	private String m_szClientAddress = null;
	private String m_szClientName = null;
	private char[] m_cHost = new char[256];
	private int m_nPort = 0;
	/**
	 * Running totals of bytes relayed in each direction; they are only added to, and Free logs
	 * them.
	 */
	private int m_nBytesToHost = 0;
	private int m_nBytesToClient = 0;
	/**
	 * When non-null it takes precedence over m_szHost in every connect branch of run.
	 */
	private InetAddress m_IAddress = null;
	
	/*
	 * this class nearly fully provides logging related resources
	 */
	ServerLogger m_Logger = null;
	
	/*
	 * Dynamic Socket Loop - Ftp specific
	 */
	DynaSocketLoop m_DSL = null;

	/**
	 * Target host and port come from the server's configuration and no DynaSocketLoop is attached,
	 * so with the FTP flag set this thread treats its traffic as an FTP control channel.
	 */
	public ServerThread(Socket socket, Server server)
	{
		m_SocketToClient = socket;
		m_Server = server;
		
		m_Logger = m_Server.m_Logger;
		
		// getHostName may perform a reverse lookup, so construction can block on name resolution.
		m_szClientAddress = m_SocketToClient.getInetAddress().getHostAddress();
		m_szClientName = m_SocketToClient.getInetAddress().getHostName();

		m_szHost = m_Server.m_szHost;
		m_nPort = m_Server.m_nPort;
	}
	
	/**
	 * The host, port and DynaSocketLoop are given explicitly; a non-null DSL turns off PORT
	 * rewriting in run and lets Free and CloseConnections flag that loop to stop.
	 */
	public ServerThread(Socket socket, Server server, String szHost, int nPort, DynaSocketLoop DSL)
	{
		m_SocketToClient = socket;
		m_Server = server;
		
		m_Logger = m_Server.m_Logger;
		
		m_szClientAddress = m_SocketToClient.getInetAddress().getHostAddress();
		m_szClientName = m_SocketToClient.getInetAddress().getHostName();

		m_szHost = szHost;
		m_nPort = nPort;
		m_DSL = DSL;
	}

	/**
	 * Connects to IAddress if given, otherwise to szHost, and completes the TLS handshake before
	 * returning the socket, which is also stored in m_SocketToHost. Any failure is logged and
	 * rethrown as an IOException carrying only the original message. It is public because run
	 * finds it by name through getMethods, which returns public methods only.
	 */
	public Socket CreateSslSocket(InetAddress IAddress, String szHost, int nPort) throws IOException
	{
		try 
		{
			KeyManager km[] = null;
			TrustManager tm[] = null;
			SSLContext sslContext = SSLContext.getInstance("SSL");
			// Null key and trust manager arrays make SSLContext.init fall back to the installed
			// default managers.
			sslContext.init(km, tm, new SecureRandom());

			SSLSocketFactory sf = sslContext.getSocketFactory();
			LogPrintln("ServerThread::CreateSslSocket --> SSLSocketFactory: " + (sf != null ? sf.toString() : "null"));
			LogPrintln("ServerThread::CreateSslSocket --> InetAdress: " + (IAddress != null ? IAddress.toString() : "null"));
			LogPrintln("ServerThread::CreateSslSocket --> Host:       " + szHost);
			LogPrintln("ServerThread::CreateSslSocket --> Port:       " + nPort);

			if (IAddress != null)
				m_SocketToHost = sf.createSocket(IAddress, nPort);
			else if (szHost != null)
				m_SocketToHost = sf.createSocket(szHost, nPort);

			LogPrintln("ServerThread::CreateSslSocket --> socket created, starting handshake");
			((SSLSocket)m_SocketToHost).setEnabledCipherSuites(sf.getSupportedCipherSuites());
			// a host that shows a certificate must show one for the configured host name
			SSLParameters params = ((SSLSocket)m_SocketToHost).getSSLParameters();
			params.setEndpointIdentificationAlgorithm("HTTPS");
			((SSLSocket)m_SocketToHost).setSSLParameters(params);
			((SSLSocket)m_SocketToHost).startHandshake();
		} 
		catch (GeneralSecurityException e) 
		{
			LogPrintln("ServerThread::CreateSslSocket --> GeneralSecurityException: " + e.toString());
			throw new IOException(e.getMessage());
		} 
		catch (Exception e) 
		{
			LogPrintln("ServerThread::CreateSslSocket --> Exception: " + e.toString());
			throw new IOException(e.getMessage());
		}

		return m_SocketToHost;
	}

	public synchronized void run()
	{
		// rc holds the byte count of the latest read in either direction, or the length of a
		// rewritten FTP line.
		int rc = 0;
		byte ptr[] = null;

		// The entry is added before any connection attempt, so the RemoveEntry call in Free finds
		// it even when connecting fails.
		m_Server.m_ThreadList.AddNewEntry(this, m_szClientAddress, m_szClientName);
		
		try 
		{
			// show client name
			LogPrintln("ServerThread startet ("+m_szClientName+")");

			// The 50 ms timeout lets one thread serve both directions: a read with no data throws
			// InterruptedIOException after 50 ms instead of blocking, and the loop moves on to the
			// other socket.
			m_SocketToClient.setSoTimeout(50);
			OutputStream ToClient = m_SocketToClient.getOutputStream();
			InputStream FromClient = m_SocketToClient.getInputStream();

			try
			{
				LogPrintln("Client socket ID: " + m_SocketToClient.getPort());

				if (m_Server.m_bSsl == false)
				{
					if (m_IAddress != null)
					{
						LogPrintln("Creating Socket to host '" + m_IAddress.getHostName() + "', Port: " + m_nPort);
						m_SocketToHost = new Socket(m_IAddress, m_nPort);
					}
					else
					{
						// connect to host
						LogPrintln("Creating Socket to host '" + m_szHost + "', Port: " + m_nPort);
						m_SocketToHost = new Socket(m_szHost, m_nPort);
					}

					LogPrintln("Host socket ID: " + m_SocketToHost.getLocalPort());
				}
				else
				{
					LogPrintln("ServerThread::run --> SSL is wanted, creating SSLSocket");

					// look up CreateSslSocket by name and call it through reflection
					Method CreateSslSocketMethod = null;
					// getMethods also returns inherited public methods; the first one named
					// CreateSslSocket is used, and the arguments below must match its
					// (InetAddress, String, int) parameters.
					Class ServerThreadClass = getClass();
					if (ServerThreadClass != null)
					{
						Method[] ms = ServerThreadClass.getMethods();
						for (int i = 0;i < ms.length;i++)
						{
							if (ms[i].getName().equals("CreateSslSocket"))
							{
								CreateSslSocketMethod = ms[i];
								break;
							}
						}
					}
					
					try
					{
						if (CreateSslSocketMethod != null)
						{
							if (m_IAddress != null)
							{
								LogPrintln("Creating Socket to host '" + m_IAddress.getHostName() + "', Port: " + m_nPort);
								// invoke unboxes the Integer into the int parameter; an
								// IOException thrown inside CreateSslSocket reaches the catches
								// below wrapped in InvocationTargetException, whose target is
								// logged.
								m_SocketToHost = (Socket)CreateSslSocketMethod.invoke( this, new Object[] { m_IAddress, null, new Integer(m_nPort)});
							}
							else
							{
								LogPrintln("Creating Socket to host '" + m_szHost + "', Port: " + m_nPort);
								m_SocketToHost = (Socket)CreateSslSocketMethod.invoke( this, new Object[] { null, m_szHost, new Integer(m_nPort)});
							}
						}
						else
							LogPrintln("ServerThread::run --> Method 'CreateSslSocket' not found.");
					}
					catch(IllegalAccessException IAE)
					{
						LogPrintln("ServerThread::run --> IllegalAccessException:" + IAE.toString());
					}
					catch(InvocationTargetException ITE)
					{
						LogPrintln("ServerThread::run --> InvocationTargetException:" + ITE.toString());
						LogPrintln("  cause:" + ITE.getTargetException().toString());
					}
					catch(Exception e)
					{
						LogPrintln("ServerThread::run --> Exception:" + e.toString());
					}

					LogPrintln("Host socket ID: " + m_SocketToHost.getLocalPort());
				}

				// The host side gets the same 50 ms timeout; TCP_NODELAY turns off Nagle's
				// algorithm so short control lines such as FTP commands are sent at once.
				m_SocketToHost.setSoTimeout(50);
				m_SocketToHost.setTcpNoDelay(true);
				m_FromHost = m_SocketToHost.getInputStream();
				m_ToHost = m_SocketToHost.getOutputStream();
			}
			catch(UnknownHostException e)
			{
				// Each connect failure is logged, then Free closes the client socket and
				// deregisters the thread before run returns.
				LogPrintln("UnknownHostException: " + e.toString());
				Free();
				return;
			}
			catch(NoRouteToHostException e)
			{
				LogPrintln("NoRouteToHostException: " + e.toString());
				Free();
				return;
			}
			catch(IOException e)
			{
				LogPrintln("IOException: " + e.toString());
				Free();
				return;
			}
			catch( Exception e)
			{
				LogPrintln("Exception: " + e.toString());
				Free();
				return;
			}

			// One 64 KiB buffer serves both directions; a PORT rewrite replaces ptr with the
			// smaller encoded line, after which later reads fill at most that array's length.
			ptr = new byte[65536];
			// szCollect holds client bytes of an FTP control line not yet forwarded, and nCollect
			// counts them; ISO-8859-1 maps each byte to one char, so the two counts agree.
			String szCollect = "";
			int nCollect = 0;
			int nCountFromClient = 0;
			int nCountFromHost = 0;

			// Each pass tries the client first and then the host; a timeout on the client read
			// falls through to the host read, and a timeout on the host read starts the next pass.
			while (true)
			{
				// read client
				try
				{
					rc = FromClient.read(ptr);
	
					// The counter is zero or more before the increment, so the first end of stream
					// from the client closes both sockets and leaves the loop.
					if (rc == -1)
					{
						if (++nCountFromClient > 0)
						{
							LogPrintln("Socket to client was closed.");
							try
							{
								m_SocketToClient.close();
							}
							catch(IOException e)
							{
								LogPrintln("m_SocketToClient.close() failed: " + e.toString());
							}
							try
							{
								m_SocketToHost.close();
							}
							catch(IOException e)
							{
								LogPrintln("m_SocketToHost.close() failed: " + e.toString());
							}

							break;
						}
					}
					else
					{
						nCountFromClient = 0;	
						m_nBytesToHost += rc;
						LogPrintBytes("Data from client [" + m_SocketToClient.getPort() + "], ", ptr, rc);

						if (m_Server.m_bFtp && m_DSL == null)	// if 'ftp' control socket identified
						{
							// ISO-8859-1 decoding is byte-for-byte, so re-encoding szCollect with
							// the same charset reproduces exactly the bytes the client sent.
							String szActual = new String(ptr, 0, rc, "ISO-8859-1");
							szCollect += szActual;
							nCollect += rc;
							// Only a complete CRLF-terminated line is examined; szTemp is that
							// line without the trailing CRLF.
							if (szCollect.endsWith("\r\n"))
							{
								String szTemp = szCollect.substring(0, nCollect - 2);
								if (szTemp.startsWith("PORT "))
								{
									LogPrintln("Analysing string '" + szCollect + "'");
									int nPortToFtpProg = -1;
									int nIndex = -1;
									int nDynaSocketPort = -1;
									boolean bContinue = true;
									// The port is built from the last two comma fields, e.g. "PORT
									// 192,168,1,5,19,137" gives 137 + 19 * 256 = 5001, and szTemp
									// becomes "192,168,1,5" because substring(5, ...) drops "PORT
									// ".
									nIndex = szTemp.lastIndexOf(",");
									if (nIndex != -1)
									{
										String szPort = szTemp.substring(nIndex + 1);
										nPortToFtpProg = Integer.parseInt(szPort);
										szTemp = szTemp.substring(0, nIndex);
										nIndex = szTemp.lastIndexOf(",");
										if (nIndex != -1)
										{
											szPort = szTemp.substring(nIndex + 1);
											nPortToFtpProg += Integer.parseInt(szPort) * 256;
											szTemp = szTemp.substring(5, nIndex);
										}
									}
									if (nPortToFtpProg != -1)
									{
										nIndex = szTemp.indexOf(",");
										String szDynaHost = "";
										if (nIndex != -1)
										{
											String szAdr = szTemp.substring(0, nIndex);
											szDynaHost = szAdr + ".";
											szTemp = szTemp.substring(nIndex + 1);
											nIndex = szTemp.indexOf(",");
											if (nIndex != -1)
											{
												szAdr = szTemp.substring(0, nIndex);
												szDynaHost += szAdr + ".";
												szTemp = szTemp.substring(nIndex + 1);
												nIndex = szTemp.indexOf(",");
												if (nIndex != -1)
												{
													szAdr = szTemp.substring(0, nIndex);
													szDynaHost += szAdr + ".";
													szTemp = szTemp.substring(nIndex + 1);
													szDynaHost += szTemp;
													

													// the data connection goes back to the client's own address only
													if (szDynaHost.equals(m_szClientAddress))
														nDynaSocketPort = m_Server.GetNextFreePort();
													// A DynaSocketLoop is started with the server, the
													// PORT address, the newly allocated local port and
													// the port the client asked for.
													if (nDynaSocketPort != -1)
													{
														DynaSocketLoop DSL = new DynaSocketLoop(m_Server,
																						szDynaHost,nDynaSocketPort,
																						nPortToFtpProg);
														DSL.start();

														// after thread start wait until 
														// thread has started the listening 
														// at socket. 
														// if no wait socket connection of 
														// host comes to early
														while(!DSL.m_fStartedListening && !DSL.m_fThreadStopped)
														{
															;
														}
														// without the listening port the command goes on unchanged
														bContinue = DSL.m_fStartedListening;
													}
													else
													{
														LogPrintln("NO free port for Dyna-Server-Socket, or the PORT address is not the client's.");
														LogPrintln("Continuing as keyword 'PORT' not found.");
														bContinue = false;
													}
												}
											}
										}
									}

									if (bContinue)
									{
										String newString = "PORT ";
										InetAddress IA = m_SocketToHost.getLocalAddress();
										String szHost = IA.getHostAddress();
										// Splitting on dots expects the dotted textual form of an
										// IPv4 address.
										if ((nIndex = szHost.indexOf(".")) != -1)
										{
											newString += szHost.substring(0, nIndex) + ",";
											szHost = szHost.substring(nIndex + 1);
											if ((nIndex = szHost.indexOf(".")) != -1)
											{
												newString += szHost.substring(0, nIndex) + ",";
												szHost = szHost.substring(nIndex + 1);
												if ((nIndex = szHost.indexOf(".")) != -1)
												{
													newString += szHost.substring(0, nIndex) + ",";
													szHost = szHost.substring(nIndex + 1);
													newString += szHost + ",";
													newString += (nDynaSocketPort / 256) + ",";
													newString += (nDynaSocketPort % 256);
												}
											}
										}
										newString += "\r\n";

										// The rewritten line contains only ASCII digits, commas
										// and letters, so the platform default charset encodes it
										// byte-for-byte.
										ptr = newString.getBytes();
										rc = ptr.length;
									}
									else
									{
										// When no rewrite is wanted, the original line is sent
										// back unchanged, byte-for-byte.
										ptr = szCollect.getBytes("ISO-8859-1");
										rc = ptr.length;
									}
								}
								else
								{
									ptr = szCollect.getBytes("ISO-8859-1");
									rc = ptr.length;
								}
								// The whole line is forwarded in one write, then the collector is
								// cleared for the next command.
								m_ToHost.write(ptr, 0, rc);
								m_ToHost.flush();
								szCollect = "";
								nCollect = 0;
							}
							else
							{
								// hold back what may be the start of a 'PORT' command until the line is complete
								if (!(szCollect.length() == 1 && szCollect.startsWith("P"))
									&& !(szCollect.length() == 2 && szCollect.startsWith("PO"))
									&& !(szCollect.length() == 3 && szCollect.startsWith("POR"))
									&& !(szCollect.length() > 3 && szCollect.startsWith("PORT")))
								{
									// Text that cannot be the start of a PORT command is forwarded
									// immediately, so ordinary commands and partial lines need not
									// wait for their CRLF.
									m_ToHost.write(szCollect.getBytes("ISO-8859-1"));
									m_ToHost.flush();
									szCollect = "";
									nCollect = 0;
								}
							}

						}
						else
						{	// unknown protocol
							// Outside FTP control mode, bytes pass through untouched in the order
							// they were read.
							m_ToHost.write(ptr, 0, rc);
							m_ToHost.flush();
						}
					}

				} // read
				catch (InterruptedIOException e)
				{
				}
				catch(IOException e)
				{
					LogPrintln("Passing data from client to host failure: " + e.toString());
					break;
				}


				try
				{
					// The host read uses the same buffer, so it must come after the client data
					// has been written out.
					rc = m_FromHost.read(ptr);
					if (rc != -1)
					{
						nCountFromHost = 0;
						m_nBytesToClient += rc;
						LogPrintBytes("Data from host [" + m_SocketToHost.getLocalPort() + "], ", ptr, rc);
						ToClient.write(ptr, 0, rc);
						ToClient.flush();
						LogPrintln("Bytes written: " + rc);
					}
					else
					{
						// As on the client side, the first end of stream from the host closes both
						// sockets and ends the relay.
						if (++nCountFromHost > 0)
						{
							LogPrintln("Socket to host was closed.");
							try
							{
								m_SocketToClient.close();
							}
							catch(IOException e)
							{
								LogPrintln("m_SocketToClient.close() failed: " + e.toString());
							}
							try
							{
								m_SocketToHost.close();
							}
							catch(IOException e)
							{
								LogPrintln("m_SocketToHost.close() failed: " + e.toString());
							}

							break;
						}
					}
				}
				catch (InterruptedIOException e)
				{
					// A host read timeout is normal idle time; the loop returns to the client
					// read.
					continue;
				}
				catch(IOException e)
				{
					LogPrintln("Passing data from host to client failure: " + e.toString());
					LogPrintln("Number of bytes to write: " + rc );
					LogPrintln("Length of array: " + ptr.length);
					break;
				}
			}

			// Both sockets are closed again after the loop; closing an already closed Socket has
			// no effect.
			try
			{
				m_SocketToClient.close();
			}
			catch(IOException e)
			{
				LogPrintln("m_SocketToClient.close() failed: " + e.toString());
			}
			try
			{
				m_SocketToHost.close();
			}
			catch(IOException e)
			{
				LogPrintln("m_SocketToHost.close() failed: " + e.toString());
			}

			Free();
		} // try
		catch(IOException e)
		{
			LogPrintln("IOException: " + e.toString());
			Free();
		}
		catch( Exception e)
		{
			LogPrintln("Exception: " + e.toString());
			Free();
		}
	}

	/**
	 * Applies the same PORT parsing and rewrite to one buffered command of rc bytes ending in CRLF
	 * (rc must be at least 2) and returns the possibly rewritten buffer and length in an
	 * FtpReturn. The bytes are decoded with the platform default charset, and here the
	 * DynaSocketLoop is started for whatever address the command names.
	 */
	FtpReturn DoFtpProcessing(byte[] ptr, int rc)
	{
		FtpReturn Ftp = new FtpReturn();

		String szTemp = new String(ptr, 0, rc - 2);
		if (szTemp.startsWith("PORT "))
		{
			int nPortToFtpProg = -1;
			int nIndex = -1;
			int nDynaSocketPort = -1;
			boolean bContinue = true;
			nIndex = szTemp.lastIndexOf(",");
			if (nIndex != -1)
			{
				String szPort = szTemp.substring(nIndex + 1);
				nPortToFtpProg = Integer.parseInt(szPort);
				szTemp = szTemp.substring(0, nIndex);
				nIndex = szTemp.lastIndexOf(",");
				if (nIndex != -1)
				{
					szPort = szTemp.substring(nIndex + 1);
					nPortToFtpProg += Integer.parseInt(szPort) * 256;
					szTemp = szTemp.substring(5, nIndex);
				}
			}
			if (nPortToFtpProg != -1)
			{
				nIndex = szTemp.indexOf(",");
				String szDynaHost = "";
				if (nIndex != -1)
				{
					String szAdr = szTemp.substring(0, nIndex);
					szDynaHost = szAdr + ".";
					szTemp = szTemp.substring(nIndex + 1);
					nIndex = szTemp.indexOf(",");
					if (nIndex != -1)
					{
						szAdr = szTemp.substring(0, nIndex);
						szDynaHost += szAdr + ".";
						szTemp = szTemp.substring(nIndex + 1);
						nIndex = szTemp.indexOf(",");
						if (nIndex != -1)
						{
							szAdr = szTemp.substring(0, nIndex);
							szDynaHost += szAdr + ".";
							szTemp = szTemp.substring(nIndex + 1);
							szDynaHost += szTemp;
							

							nDynaSocketPort = m_Server.GetNextFreePort();
							if (nDynaSocketPort != -1)
							{
								DynaSocketLoop DSL = new DynaSocketLoop(m_Server,
																szDynaHost,nDynaSocketPort,
																nPortToFtpProg);
								DSL.start();

								// after thread start wait until 
								// thread has started the listening 
								// at socket. 
								// if no wait socket connection of 
								// host comes to early
								while(!DSL.m_fStartedListening)
								{
									;
								}
							}
							else
							{
								LogPrintln("NO free port for Dyna-Server-Socket.");
								LogPrintln("Continuing as keyword 'PORT' not found.");
								bContinue = false;
							}
						}
					}
				}
			}

			if (bContinue)
			{
				String newString = "PORT ";
				InetAddress IA = m_SocketToHost.getLocalAddress();
				String szHost = IA.getHostAddress();
				if ((nIndex = szHost.indexOf(".")) != -1)
				{
				  newString += szHost.substring(0, nIndex) + ",";
				  szHost = szHost.substring(nIndex + 1);
				  if ((nIndex = szHost.indexOf(".")) != -1)
				  {
					newString += szHost.substring(0, nIndex) + ",";
					szHost = szHost.substring(nIndex + 1);
					if ((nIndex = szHost.indexOf(".")) != -1)
					{
					  newString += szHost.substring(0, nIndex) + ",";
					  szHost = szHost.substring(nIndex + 1);
					  newString += szHost + ",";
					  newString += (nDynaSocketPort / 256) + ",";
					  newString += (nDynaSocketPort % 256);
					}
				  }
				}
				newString += "\r\n";

				// The length is taken from the string; the bytes match it because the rewritten
				// line is plain ASCII.
				rc = newString.length();
				byte[] bArray = newString.getBytes();
				// The rewritten line is copied into the caller's buffer, so ptr must be at least
				// as long as the new command.
				System.arraycopy(bArray, 0, ptr, 0, rc);
			}
		}
		Ftp.ptr = ptr;
		Ftp.rc = rc;
		return Ftp;
	}
	
	/**
	 * Closes the connections first, then logs the totals, removes this thread from the server list
	 * and notifies the server that the list changed.
	 */
	void Free()
	{
		CloseConnections();
		LogPrintln("Passed " + Integer.toString(m_nBytesToHost) +  " bytes to the host.");
		LogPrintln("Passed " + Integer.toString(m_nBytesToClient) +  " bytes to the client.");
		LogPrintln("ServerThread ended");
		m_Server.m_ThreadList.RemoveEntry(this);
		m_Server.ThreadListChanged();
		
		// if DynaSocketLoop Ftp specific exists 
		if (m_DSL != null)
			m_DSL.m_fStopThread = true;
	}

	void CloseConnections()
	{
		try
		{
			// The null checks let this run before the host socket exists, as in the
			// connect-failure paths of run.
			if (m_SocketToClient != null)
				m_SocketToClient.close();

			if (m_SocketToHost != null)
				m_SocketToHost.close();

			// Setting m_fStopThread asks the attached DynaSocketLoop to finish.
			if (m_DSL != null)
				if (!m_DSL.m_fStopThread)
					m_DSL.m_fStopThread = true;
		}
		catch (IOException e)
		{
			LogPrintln("IOException: " + e.toString());
		}
	}

	void LogPrint(String szMsg)
	{
		// Each message is prefixed with the client address; LogPrint adds no line break, while
		// LogPrintln below appends one.
		m_Logger.WriteLog("[" + m_szClientAddress + "]" + " : " + szMsg);
	}

	void LogPrintln(String szMsg)
	{
		m_Logger.WriteLog("[" + m_szClientAddress + "]" + " : " + szMsg + "\n");
	}

	void LogPrintBytes(String szMsg, byte[] Bytes, int nLength)
	{
		// Byte dumps are passed straight to the logger without the client address prefix.
		m_Logger.WriteBytes(szMsg, Bytes, nLength);
	}
}
