package QuaroLix;

import java.util.Enumeration;
import java.util.Vector;

public class ThreadList
{
	Server m_Server;
	
	int m_nThreads;
	
	Vector m_Threads;
	
	ThreadList( Server server)
	{
		m_Server = server;
		
		m_nThreads = 0;
	
		// vector length initial 5, inc. 5:
		m_Threads = new Vector( 5,5);
	}
	
	void AddNewEntry( Thread thread, String szClientAddress, String szClientName)
	{
		Enumeration enumeration = m_Threads.elements();
		ThreadListEntry TLE = null;
		
		// determine counter:
		int nMaxNr = 0;
		
		// enumerate through entries:
		while( enumeration.hasMoreElements())
		{
			TLE = (ThreadListEntry)enumeration.nextElement();
			
			// wenn gleiche IP-Addresse und gleicher Name wie neuer Thread:
			// ==>  Nr-Wert suchen:
			if( (TLE.m_szClientAddress.equals( szClientAddress) == true) &&
				(TLE.m_szClientName.equals( szClientName) == true))
			{ nMaxNr = Math.max( nMaxNr, TLE.m_nNr+1); }
		}
		
		// Eintrag zusammensetzen:
		StringBuffer szEntry = new StringBuffer( szClientAddress);
		szEntry.append( " (");
		szEntry.append( szClientName);
		szEntry.append( ")");
		
		if( nMaxNr > 0)
		{
			szEntry.append( " [");
			szEntry.append( nMaxNr);
			szEntry.append( "]");
		}
		
		ThreadListEntry NewTLE = new ThreadListEntry( thread, szEntry.toString(), szClientAddress, szClientName, nMaxNr);
		
		m_Threads.addElement( NewTLE);
		m_nThreads++;
		
		m_Server.ThreadListChanged();
	}
	
	void RemoveEntry( String szEntryName)
	{
		Enumeration enumeration = m_Threads.elements();
		ThreadListEntry TLE = null;
		
		// enumerate through entries:
		while( enumeration.hasMoreElements())
		{
			TLE = (ThreadListEntry)enumeration.nextElement();
			
			// get the right one:
			if( TLE.m_szEntryName.equals( szEntryName) == true)
			{
				// remove it:
				m_Threads.removeElement( TLE);
				m_nThreads--;
				
				break;
			}
		}
		
		m_Server.ThreadListChanged();
	}
	
	void RemoveEntry( Thread thread)
	{
		Enumeration enumeration = m_Threads.elements();
		ThreadListEntry TLE = null;
		
		// enumerate through entries:
		while( enumeration.hasMoreElements())
		{
			TLE = (ThreadListEntry)enumeration.nextElement();
			
			// get the right one:
			if( TLE.m_Thread == thread)
			{
				// remove it:
				m_Threads.removeElement( TLE);
				m_nThreads--;
				
				break;
			}
		}
		
		m_Server.ThreadListChanged();
	}
	
	void CloseAllThreads()
	{
		Enumeration enumeration = m_Threads.elements();
		ThreadListEntry TLE = null;
		
		// enumerate through entries:
		while( enumeration.hasMoreElements())
		{
			TLE = (ThreadListEntry)enumeration.nextElement();
			CloseSpecialThread( TLE.m_Thread);
		}
	}

	void CloseSpecialThread( Thread thread)
	{
		Enumeration enumeration = m_Threads.elements();
		ThreadListEntry TLE = null;
		
		// enumerate through entries:
		while( enumeration.hasMoreElements())
		{
			TLE = (ThreadListEntry)enumeration.nextElement();
			
			if( TLE.m_Thread == thread)
			{
				// get the index of the current listview entry with corresponding Thread:
				int i;
				// The frame is null in quiet mode.
				if( m_Server.m_Frame != null)
				{
				for( i=0; i<m_Server.m_Frame.m_ListUsers.getItemCount(); i++)
					if( m_Server.m_Frame.m_ListUsers.getItem( i).equals( TLE.m_szEntryName) == true)
						break;

				// mark the entry so we know which one was closed...
				if( i < m_Server.m_Frame.m_ListUsers.getItemCount())
				m_Server.m_Frame.m_ListUsers.replaceItem( Lng.LoadString( Lng.QUAROLIX_DISCONNECT) + " " + TLE.m_szEntryName, i);
				}

				// close the connections:
				((ServerThread)TLE.m_Thread).CloseConnections();
				
				break;
			}
		}
	}
	
	void CloseSpecialThread( String szEntryName)
	{
		Enumeration enumeration = m_Threads.elements();
		ThreadListEntry TLE = null;
		
		// enumerate through entries:
		while( enumeration.hasMoreElements())
		{
			TLE = (ThreadListEntry)enumeration.nextElement();
			
			if( TLE.m_szEntryName.equals( szEntryName) == true)
			{
				// get the index of the current listview entry with corresponding Thread:
				int i;
				// The frame is null in quiet mode.
				if( m_Server.m_Frame != null)
				{
				for( i=0; i<m_Server.m_Frame.m_ListUsers.getItemCount(); i++)
					if( m_Server.m_Frame.m_ListUsers.getItem( i).equals( TLE.m_szEntryName) == true)
						break;

				// mark the entry so we know which one was closed...
				if( i < m_Server.m_Frame.m_ListUsers.getItemCount())
				m_Server.m_Frame.m_ListUsers.replaceItem( Lng.LoadString( Lng.QUAROLIX_DISCONNECT) + " " + TLE.m_szEntryName, i);
				}

				// close the connections:
				((ServerThread)TLE.m_Thread).CloseConnections();
				
				break;
			}
		}
	}	
}
