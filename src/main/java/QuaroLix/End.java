/*
 * Gives the operator a console way to stop the server in quiet mode. About once a second it reads
 * standard input, and a line starting with 's' asks for confirmation; a reply starting with 'y'
 * closes any connected user threads, then calls Stop and then Terminate on the server. The loop
 * ends only after end() has set m_bStop and the current pass has finished.
 */
package QuaroLix;

import java.io.IOException;

class End extends Thread
{
  Server m_Server;
  volatile boolean m_bStop;
	long m_lTickCount;

  public End(Server server)
  {
    m_Server = server;
    m_bStop = false;
  }

  public void run()
	{
		m_Server.LogPrintln("Thread 'End' was startet.\n");

		System.out.println("Listener started in quiet mode.");
		System.out.println("Type 's' and press 'Enter' to terminate the listener");

		do {
			try { Thread.sleep(1000); } catch (InterruptedException e) {}
			try {
				byte[] bArray = new byte[256];
        // The read blocks until input arrives, so a call to end() takes effect only after the next
        // input.
        int nRc = System.in.read(bArray);
				if(nRc>0) {
					String szInput = new String(bArray,0,nRc);
					if(szInput.toLowerCase().startsWith("s")) {
						if(m_Server.m_ThreadList.m_nThreads>0)
							System.out.println("There are " + m_Server.m_ThreadList.m_nThreads + " connected users.");
						System.out.println("Really terminating the listener (Type 'y' and press 'Enter') ?");
						nRc = System.in.read(bArray);
						// If the confirmation read returns no bytes, the first prompt is printed
						// again.
						if(nRc>0) {
							szInput = new String(bArray,0,nRc);
							if(szInput.toLowerCase().startsWith("y")) {
								if(m_Server.m_ThreadList.m_nThreads>0)
									m_Server.m_ThreadList.CloseAllThreads();
								System.out.println("Terminating in progress ...");
								m_Server.Stop();
								m_Server.Terminate();
						  }
						} else
							System.out.println("Type 's' and press 'Enter' to terminate the listener");
					}
				}
      } catch (IOException e) {}
		} while(!m_bStop);
		m_Server.LogPrintln("Thread 'End' was terminated.");
	}

	public void end()
	{
    m_bStop = true;
	}
}
