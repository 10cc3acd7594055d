package QuaroLix;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class ServerLogger
{
	String m_szGivenLogFile = null;		// Filename as given; defaults to server.log
	String m_szLogFile = "";
	
	private boolean m_bLog = false;	// True if user wants to log 
	
	Lng		  m_Lng = null;
	IniChecker m_IniChecker = null;
	private boolean  m_bDataLogging = true;		// True to log raw data dumps

	/*************************************************************************
	* ServerLogger: Constructor
	*************************************************************************/	
	public ServerLogger(boolean bLog, IniChecker Inichecker, Lng lng, String szLogFile)
	{
		m_bLog = bLog;
		m_IniChecker = Inichecker;
		m_Lng = lng;
		// The data-logging flag always starts from the ini setting, not from the field default.
		m_bDataLogging = m_IniChecker.GetDataLogging();
		m_szGivenLogFile = szLogFile;

		// Must run after m_szGivenLogFile is set, because the path is built from it.
		ChangeLogFile();
	}

	/*************************************************************************
	* setLogging: Sets if we should be logging or not.
	*************************************************************************/	
	
	void setLogging(boolean bLog)
	{
		m_bLog = bLog;
	}
	
	/*************************************************************************
	* setDataLogging: Sets the flag for whether we will log incoming data
	*************************************************************************/	
	
	void setDataLogging(boolean bDataLogging)
	{
		m_bDataLogging = bDataLogging;
	}
	
	/***************************************************************************
	 * ChangeLogFile: Changes the file we're logging to
	 ***************************************************************************/	
	public void ChangeLogFile(){
	
		
		if(m_szGivenLogFile == null)
		{
			m_szGivenLogFile = "server.log";
		}
		
		// Grab the default server directory to write the logfile into.
		String szLogDir = m_IniChecker.GetServerLogDir();
		// Adds a '/' only when the directory lacks a trailing separator: "logs" and "server.log"
		// give "logs/server.log".
		if( szLogDir.endsWith("\\") || (szLogDir.endsWith("/")))
		{
			m_szLogFile = szLogDir + m_szGivenLogFile;
		}
		else
		{
			m_szLogFile = szLogDir + "/" + m_szGivenLogFile;
		}		

	}
	
	/*************************************************************************
	* WriteLog: Writes a log message if logging is set to true
	*************************************************************************/	
	synchronized void WriteLog(String szMsg)
	{
		if(m_bLog)
		{
			// Opened in "rw" mode, so a missing file is created. The file is reopened and
			// closed on every call, and synchronized keeps appends from this instance from
			// interleaving.
			try (RandomAccessFile RAF = new RandomAccessFile(m_szLogFile, "rw"))
			{
				RAF.seek(RAF.length());							// Write to EOF
				
				String szTimeStamp = GetTimeStamp();
				RAF.writeBytes(szTimeStamp);	
				
				// If source messaage ends in a newline char, convert it to an
				// appropriate EOL string
				if(szMsg.length() > 0 && szMsg.charAt(szMsg.length()-1)=='\n')		
				{
					szMsg = szMsg.substring(0, szMsg.length()-1);
					szMsg += "\r\n";								
				}
				// writeBytes keeps only the low byte of each char.
				RAF.writeBytes(szMsg);
			}
			catch(IOException e)
			{
				System.out.println("Error logging to file: '" + m_szLogFile + "'");
				System.out.println(e.toString());
			}
		}
	}
	
	/**
	 * Writes a hex and ascii dump of the given bytes, 16 per line, if
	 * logging and data logging are both enabled.
	 */  
	synchronized void WriteBytes(String szText, byte[] Bytes, int nLength)
	{
		if(m_bLog && m_bDataLogging)
		{
			try (RandomAccessFile RAF = new RandomAccessFile(m_szLogFile, "rw"))
			{
				RAF.seek(RAF.length());							// Write to EOF
				
				StringBuffer szLogBuffer = new StringBuffer();
				// With a zero length the buffer stays empty and nothing is written, not even a
				// timestamp. nLength must not exceed the array length.
				if(nLength != 0)
				{
					int nPtr = 0;
					String szTimeStamp = GetTimeStamp();
					szLogBuffer.append(szTimeStamp);
					szLogBuffer.append(szText);
					szLogBuffer.append(" Length=" + nLength);
					
					do
					{
						
						// Sort out how many bytes we want on this line
						int nBytes = Math.min(16, nLength);
					
						// Dump it out in hex
						szLogBuffer.append("\r\n      ");
						for(int i=0 ; i<nBytes; i++)
						{
							// Casting a negative byte to char sign-extends it, so toHexString
							// gives four digits and only the last two are kept: byte -1 gives
							// "FFFF", logged as "FF", while byte 0x0A gives "A", padded to "0A".
							String szTemp = Integer.toHexString((char)Bytes[nPtr+i]).toUpperCase();
						
							if(szTemp.length()==1)
								szTemp = "0" + szTemp;
							if(szTemp.length()==4)
								szTemp = szTemp.substring(2);
								
							szTemp += " ";
							// A separator goes after every fourth byte except the last, so a full
							// line has three of them.
							if(((i+1)%4 == 0) && i<15)
								szTemp += "| ";
										
							szLogBuffer.append(szTemp);
						}
						
						// Add in needed spaces if < 16 bytes
						if(nBytes<16)
						{
							// Pads short lines with three blanks per byte, plus two more where a
							// "| " would have gone, so the ascii column stays aligned.
							for(int i=nBytes ; i<16; i++)
							{
								String szTemp = "   ";
								if(((i+1)%4 == 0) && i<15)
									szTemp += "  ";
								szLogBuffer.append(szTemp);
							}
						}

						szLogBuffer.append(" : ");
							
						// Now output it again in ascii, one byte at a time
						for(int i=0; i<nBytes; i++)
						{
							char cData = (char)Bytes[nPtr+i];
							// Bytes 0x80 and above sign-extend to chars above 0x80, so they print
							// as '.' along with control characters.
							if(cData<' ' || cData>0x80)
								cData = '.';
								
							szLogBuffer.append(cData);
						}
						nLength -= nBytes;
						nPtr += nBytes;
					} while(nLength>0);	
					szLogBuffer.append("\r\n");				
				}
				
				RAF.writeBytes(szLogBuffer.toString());
			}
			catch(IOException e)
			{
				System.out.println("Error logging to file: '" + m_szLogFile + "'");
				System.out.println(e.toString());
			}
		}
	}
	
	
	/***************************************************************************
	 * GetTimeStamp: Create the time stamp that is located at the beginning
	 *               of every message line logged.  The time stamp is
	 *               automatically provided for the user. 
	 **************************************************************************/
	String GetTimeStamp()
	{
		String szTimeStamp = "";
		
		// Current date and time.
		Calendar calendar = new GregorianCalendar();

		// Get the current language.
		String szLanguage = m_IniChecker.GetLanguage();
	
		// "E" gives MM-DD-YYYY with a 12-hour clock and am/pm. "F" gives DD-MM-YYYY and any other
		// language gives DD.MM.YYYY, both with 24 hours. Two trailing spaces separate the stamp
		// from the message.
		if(szLanguage.equals("E"))
		{
			szTimeStamp =
				GetMonth(calendar) + "-"                /* MM    */
				+ GetDay(calendar) + "-"                /* DD    */
				+ GetYear(calendar) + " "               /* YYYY  */
				+ GetHour(calendar, false) + ":"        /* hh    */
				+ GetMinute(calendar) + ":"             /* mm    */
				+ GetSecond(calendar) + " "             /* ss    */
				+ GetAmPm(calendar) + "  ";             /* am/pm */
		}
		else if(szLanguage.equals("F"))
		{
			szTimeStamp =
			GetDay(calendar) + "-"                   /* DD    */
			+ GetMonth(calendar) + "-"               /* MM    */
			+ GetYear(calendar) + " "                /* YYYY  */
			+ GetHour(calendar, true) + ":"          /* HH    */
			+ GetMinute(calendar) + ":"              /* mm    */
			+ GetSecond(calendar) + "  ";            /* ss    */
		}
		else   // Any other language
		{
			szTimeStamp =
			GetDay(calendar) + "."                   /* DD    */
			+ GetMonth(calendar) + "."               /* MM    */
			+ GetYear(calendar) + " "                /* YYYY  */
			+ GetHour(calendar, true) + ":"          /* HH    */
			+ GetMinute(calendar) + ":"              /* mm    */
			+ GetSecond(calendar) + "  ";            /* ss    */
		}
		
		return(szTimeStamp);
	}
	
	String GetYear(Calendar calendar)
	{
		String szYear = String.valueOf(calendar.get(Calendar.YEAR));	
		if(szYear.length()==1)
			szYear = "0" + szYear;
		return(szYear);
	}
	
	String GetMonth(Calendar calendar)
	{
		// MONTH is zero-based, so January is 0 and logs as "01".
		String szMonth = String.valueOf(calendar.get(Calendar.MONTH)+1);
		if(szMonth.length()==1)
			szMonth = "0" + szMonth;
		return(szMonth);
	}

	String GetDay(Calendar calendar)
	{
		String szDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		if(szDay.length()==1)
			szDay = "0" + szDay;
		return(szDay);
	}		

	// Always returns two digits, adding leading zero if needed
	String GetHour(Calendar calendar, boolean b24Hour)
	{
		String szHour ="";
		
		if(b24Hour)
		{
			szHour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
		}
		else
		{
			szHour = String.valueOf(calendar.get(Calendar.HOUR));
			// HOUR runs 0 to 11, so noon shows as 12, while midnight stays "00" with "am". For
			// example, 13:05 gives "01" pm.
			if(szHour.equals("0") && calendar.get(Calendar.AM_PM) == Calendar.PM)
			{
				szHour = "12";
			}
		}

		if(szHour.length()==1)
			szHour = "0" + szHour;
		return(szHour);
	}
	
	String GetMinute(Calendar calendar)
	{
		// Minutes
		String szMinute = String.valueOf(calendar.get(Calendar.MINUTE));
		if(szMinute.length()==1)
			szMinute = "0" + szMinute;
		return(szMinute);
	}   
	
	String GetSecond(Calendar calendar)
	{
		// Seconds
		String szSecond = String.valueOf(calendar.get(Calendar.SECOND));
		if(szSecond.length()==1)
			szSecond = "0" + szSecond;
		return(szSecond);
	}
	
	String GetAmPm(Calendar calendar)
	{
		// AM/PM
		String szAmPm = "pm";
		if(calendar.get(Calendar.AM_PM) == Calendar.AM)
			szAmPm = "am";
		return(szAmPm);
	}
}
