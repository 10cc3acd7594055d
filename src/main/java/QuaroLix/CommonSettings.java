package QuaroLix;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

///////////////////////////////////////////////////////////////////////////////
//
// 			Create CommonSettings dialog to display current settings and defaults.
//
///////////////////////////////////////////////////////////////////////////////

public class CommonSettings extends Dialog implements KeyListener, WindowListener, ActionListener, TextListener 
{
	/**
	 * The two buttons created in the constructor are replaced by the button panel's buttons, so
	 * these fields end up pointing at the visible ones.
	 */
	protected Button			m_OkButton;
	protected Button			m_CancelButton;

	protected TextField			m_TextFieldPort;
	protected TextField			m_TextFieldClients;
	protected TextField			m_TextFieldHostAddress;
	protected TextField			m_TextFieldHostPort;
	protected TextField			m_TextFieldLogging;
	protected Checkbox			m_CheckBoxFTP;
	protected Checkbox			m_CheckBoxSsl;

	protected IPAddressListPanel m_IPListPanel;

	// Group fields for visual separation using class Group
	protected Group				m_GroupPort;
	protected Group				m_GroupClients;
	protected Group				m_GroupHostAddress;
	protected Group				m_GroupHostPort;
	protected Group				m_GroupLogging;
	protected Group				m_GroupIPList;

	// Other
	protected Dimension			m_BestSize = new Dimension(320, 500);
	protected Lng				m_Lng;
	protected IniChecker		m_IniChecker;
	protected ServerFrame		m_Frame;		// The window which created this dialog, its parent
	protected Color				m_BackColor;	// The default backgound color for the platform 
	protected Font				m_Font;
	protected boolean			m_bCancel;		// True if we have pressed cancel to close the dialog.
	String						m_szListType;
	CSButtonPanel				m_ButtonPanel;

	CommonSettings(Frame Parent)
	{
		// The dialog is modal, so the setVisible(true) at the end of the constructor blocks until
		// the dialog is hidden by Terminate.
		super(Parent, true);

		// Parent must be a ServerFrame or this cast throws ClassCastException.
		m_Frame = (ServerFrame)Parent;

		// Use an 11 point dialog font
		m_Font = new Font( "Dialog", Font.PLAIN, 11 );
		setFont( m_Font);

		if ( System.getProperty("os.name").startsWith("Win")) 
		{
			m_BackColor = SystemColor.controlHighlight;
		}
		else 
		{
			m_BackColor = SystemColor.window;
		}
		setBackground( m_BackColor);

		m_Lng = m_Frame.m_Lng;
		m_IniChecker = m_Lng.m_IniChecker;
		// Must not be null, because InitializeDialog calls equals on it. "M" selects the subnet
		// checkbox and "R" the range checkbox; any other value selects neither.
		m_szListType = m_IniChecker.GetClientType();

		//////////////////////////////////////////////
		// Create the dialog and its components

		// Generate the title.
		setTitle(Lng.LoadString(Lng.QUAROLIX_QUAROLIX_SETTINGS));
		setResizable( false );

		// Use GridBagLayout.
		GridBagLayout gridbag = new GridBagLayout();
		setLayout(gridbag);
		GridBagConstraints constraints = new GridBagConstraints();
		
		// Must come after m_Font, m_BackColor and m_Lng are set, because the panel copies them in
		// its constructor.
		m_ButtonPanel = new CSButtonPanel(this);

		// Create the components 
		m_OkButton = new Button(Lng.LoadString(Lng.STR_OK));
		m_CancelButton = new Button(Lng.LoadString(Lng.STR_CANCEL));

		m_TextFieldPort = new TextField("",50);
		m_TextFieldClients = new TextField("",50);
		m_TextFieldHostAddress = new TextField("",50);
		m_TextFieldHostPort = new TextField("",50);
		m_TextFieldLogging = new TextField("",50);

		m_CheckBoxFTP = new Checkbox("Ftp");
		m_CheckBoxSsl = new Checkbox("SSL");

		m_IPListPanel = new IPAddressListPanel(this);

		// Attach action command to buttons
		m_OkButton.setActionCommand("OK");		
		m_CancelButton.setActionCommand("CANCEL");	

		// Set column size
		m_TextFieldPort.setColumns(5);
		m_TextFieldClients.setColumns(5);
		m_TextFieldHostAddress.setColumns(15);
		m_TextFieldHostPort.setColumns(5);

		/////////////////////////////////////////////////////////
		// Add the components.

		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets= new Insets(5, 10, 0, 0);
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;

		// RELATIVE followed by REMAINDER places two groups per row: port and clients, then host
		// address and host port.
		constraints.gridwidth = GridBagConstraints.RELATIVE; // Next-to-last in row
		constraints.gridheight = 1;			

		// SSL is available at Java version 1.4 and above
		boolean bShowSsl = true;
		String szJavaVersion = System.getProperty("java.version");
		// This is a string comparison. "1.3.1" is less than "1.4", so SSL is hidden; "1.4.2" is
		// not less, so SSL is shown.
		if ( szJavaVersion.compareTo( "1.4") < 0)		// SSL does not work at older version than 1.4
		{
			bShowSsl = false;
		}

		// Port number and SSL together in one group
		// Behave different depending of Java version
		if( bShowSsl)		// From java 1.4 show SSL checkbox beside the port
		{
			m_GroupPort = new Group( 142, 55, Lng.LoadString(Lng.QUAROLIX_LISTEN_ON_PORT) , 2 , 1 ) ; 
			m_GroupPort.SetGridLayout( 1 , 2 , 20 , 0 ) ; 
			m_GroupPort.InsertTextField( m_TextFieldPort );

			m_GroupPort.InsertCheckbox( m_CheckBoxSsl );

			gridbag.setConstraints(m_GroupPort, constraints );
			add(m_GroupPort);
		}
		else
		{
			m_GroupPort = new Group( 142, 55, Lng.LoadString( Lng.QUAROLIX_LISTEN_ON_PORT) , 1 , 1 ) ; 
			m_GroupPort.InsertTextField( m_TextFieldPort );

			gridbag.setConstraints(m_GroupPort, constraints);
			add(m_GroupPort);
		}

		constraints.anchor = GridBagConstraints.NORTHEAST;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets= new Insets(5, 0, 0, 10);
		m_GroupClients = new Group( 142, 55, Lng.LoadString( Lng.QUAROLIX_ALLOWED_CLIENTS) , 1 , 1 ) ; 
		m_GroupClients.InsertTextField( m_TextFieldClients );
		gridbag.setConstraints(m_GroupClients, constraints);
		add(m_GroupClients);

		// Host address
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.gridwidth = GridBagConstraints.RELATIVE; // Next-to-last in row
		constraints.gridheight = 1;			
		constraints.insets= new Insets(5, 10, 0, 0);
		m_GroupHostAddress = new Group( 142, 55, Lng.LoadString(Lng.QUAROLIX_HOST_ADDRESS) , 1 , 1 ) ; 
		m_GroupHostAddress.InsertTextField( m_TextFieldHostAddress );
		gridbag.setConstraints(m_GroupHostAddress, constraints);
		add(m_GroupHostAddress);

		// Host port and FTP
		m_GroupHostPort = new Group( 142, 55, Lng.LoadString(Lng.QUAROLIX_HOST_PORT) , 2 , 1 ) ; 
		m_GroupHostPort.SetGridLayout( 1 , 2 , 20 , 0 ) ; 
		m_GroupHostPort.InsertTextField( m_TextFieldHostPort );

		m_GroupHostPort.InsertCheckbox( m_CheckBoxFTP );
		constraints.anchor = GridBagConstraints.NORTHEAST;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets= new Insets(5, 0, 0, 10);
		gridbag.setConstraints(m_GroupHostPort, constraints);
		add(m_GroupHostPort);

		// Logging directory
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(5, 10, 0, 10);
		// Takes three rows. The address list uses RELATIVE so that the button panel, with
		// REMAINDER, can be the last row.
		constraints.gridheight = 3;			
		m_GroupLogging = new Group( 292, 55, Lng.LoadString(Lng.QUAROLIX_LOGDIR) , 1 , 1 ) ; 
		m_GroupLogging.InsertTextField( m_TextFieldLogging );
		gridbag.setConstraints(m_GroupLogging, constraints);
		add(m_GroupLogging);

		// Address list box
		constraints.gridheight = GridBagConstraints.RELATIVE;			
		constraints.insets = new Insets(5, 10, 0, 10);
		m_GroupIPList = new Group( 292, 230, Lng.LoadString(Lng.QUAROLIX_ADDRESS_LIST) , 1 , 1 ) ; 
		m_GroupIPList.InsertPanel( m_IPListPanel );
		gridbag.setConstraints(m_GroupIPList, constraints);
		add(m_GroupIPList);

		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets= new Insets(5, 10, 10, 10);
		constraints.weightx = 1.0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = GridBagConstraints.REMAINDER ;			

		// OK and CANCEL button
		gridbag.setConstraints(m_ButtonPanel, constraints);
		add(m_ButtonPanel );


		//////////////////////////////////////////
		// Set up listeners and responses
		addWindowListener( this );
		addKeyListener( this );
		// Listeners go on the panel's buttons because those are the ones added to the dialog.
		m_OkButton = m_ButtonPanel.m_OkButton;
		m_CancelButton = m_ButtonPanel.m_CancelButton;
		m_OkButton.addActionListener( this);
		m_CancelButton.addActionListener( this );
		//
		m_TextFieldPort.addTextListener( this);
		m_TextFieldClients.addTextListener( this);
		m_TextFieldHostAddress.addTextListener( this);
		m_TextFieldHostPort.addTextListener( this);
		//
		m_TextFieldPort.addKeyListener( this);
		m_TextFieldClients.addKeyListener( this);		
		m_TextFieldHostAddress.addKeyListener( this);
		m_TextFieldHostPort.addKeyListener( this);
		m_TextFieldLogging.addKeyListener( this);
		m_CheckBoxFTP.addKeyListener( this);
		m_CheckBoxSsl.addKeyListener( this);

		m_OkButton.addKeyListener( this);
		m_CancelButton.addKeyListener( this);

		// Compute reasonable initial location for top left of frame and set location
		Toolkit DTK = Toolkit.getDefaultToolkit( );
		Dimension ScreenDim = DTK.getScreenSize(); 
		// Centers the dialog on the initial 320x500. On a 1024x768 screen that gives (352, 134).
		setLocation( ( ScreenDim.width-m_BestSize.width)/2, ( ScreenDim.height-m_BestSize.height)/2 );

		// Compute correct size for the dialog and set it
		pack();			// Make the window pack itself
		
		// Enable OK and Cancel
		m_OkButton.setEnabled(true);
		m_CancelButton.setEnabled(true);
		
		 // Set up and get data for this dialog
		InitializeDialog();

		// Finally make the dialog visible
		setVisible(true);

	}	// Constructor CommonSettings

 	// InitializeDialog - Set up and get data for this dialog
	void InitializeDialog( )
	{


		// Fill in default values for dialog
		m_TextFieldPort.setText( Integer.toString( m_Frame.m_Server.m_nServerPort ) );
		m_TextFieldClients.setText( Integer.toString( m_Frame.m_Server.m_nMaxClients ) );
		m_TextFieldHostAddress.setText( m_Frame.m_Server.m_szHost );
		m_TextFieldHostPort.setText( Integer.toString( m_Frame.m_Server.m_nPort ) );
		m_TextFieldLogging.setText( m_IniChecker.GetServerLogDir() );
		m_CheckBoxFTP.setState( m_Frame.m_Server.m_bFtp);
		if( m_CheckBoxSsl != null)
		{
			m_CheckBoxSsl.setState( m_Frame.m_Server.m_bSsl);
		}

		// Any other list type leaves both checkboxes in their default state.
		if( m_szListType.equals( "M") )
		{	// Allow all connections within a certain subnet
			m_IPListPanel.m_CheckBoxSubnet.setState(true);
		}
		else if( m_szListType.equals( "R") )
		{	// Allow only a certain range of hosts
			m_IPListPanel.m_CheckBoxRange.setState(true);
		}

		// Handle client address database
		int nClients = m_IniChecker.GetClientCount();
		for( int i = 0 ; i < nClients ; i++)
		{
			// Each entry needs at least 2 characters, or 3 if its second character is not a dot;
			// otherwise charAt throws.
			StringBuffer szInsert = new StringBuffer( m_IniChecker.GetClientFromNumber(i) );
			if( szInsert.charAt(1) == '.' )
			{	// To get neater layout we pad short first parts of the IP-address
				szInsert.insert(0, "  " );	
			}
			else if( szInsert.charAt(2) == '.' )
			{
				szInsert.insert(0, " " );	
			}
			m_IPListPanel.m_ListBox.add( szInsert.toString() );	
		} 


	}

	// setVisible - Override this and set size
	public void setVisible(boolean fVisible)
	{
		// Set size though the method
		m_BestSize = getPreferredSize();
		// getPreferredSize returns m_BestSize, so the size stays 320x500 in the shown code.
		setSize(m_BestSize);

		// Continue only normal procedure
		super.setVisible( fVisible );
	}

	/**
	 * All three size methods return m_BestSize, so pack() and the layout size the dialog to it
	 * whatever its contents.
	 */
	public Dimension getMinimumSize()
	{
		return m_BestSize;
	}
	
	public Dimension getMaximumSize()
	{
		return m_BestSize;
	}

	public Dimension getPreferredSize()
	{
		return m_BestSize;
	}

	//////////////////////////////////////////////////////
	//	Handle terminate the form 
	//	Call with bCancel=true if we want to terminate dialog without changing settings
	void Terminate(boolean bCancel)
	{
		// Close the window
		setVisible(false);

		// The parent is notified only after the dialog is hidden and disposed.
		m_bCancel = bCancel;

		dispose();

		m_Frame.CommonSettingsHasFinished( bCancel );
	}


	///////////////////////////////////////////////////
	// Actionhandler routines:

	// EvaluateAddressList - Read from list and store in ini
	void EvaluateAddressList()
	{
		// Remove sections stored in address list
		int nClients = m_IniChecker.GetClientCount();
		// Uses the old count to remove entries before PutClientCount overwrites it. This way an
		// old list longer than the new one leaves no stale entries.
		for( int i = 0 ; i < nClients ; i++)
		{
			m_IniChecker.RemoveClientFromNumber( i );
		}

		// Create new address list from dialogs list
		int nCount = m_IPListPanel.m_ListBox.getItemCount();
		for( int i = 0 ; i < nCount ; i++)
		{
			String szActualEntry = m_IPListPanel.m_ListBox.getItem(i);
			// Stores the list text exactly as shown, including any leading spaces.
			m_IniChecker.PutClientFromNumber( i , szActualEntry ) ;
		}

		// Save the number of entries
		m_IniChecker.PutClientCount( nCount ) ;

		// Save the handling type for the list
 		m_IniChecker.PutClientType( m_szListType );

	}	// EvaluateAddressList

	// keyTyped and keyPressed - handles escape and return for all events that calls it
		public void keyTyped(KeyEvent e)
		{
		}

		public void keyReleased(KeyEvent e)
		{
		}

		public void keyPressed(KeyEvent e)
		{
			// Escape cancels from the dialog and from every field, checkbox and button that has
			// this listener.
			if ( e.getKeyCode()==KeyEvent.VK_ESCAPE) 
			{
				Terminate( true );      		// Cancel
	 		}
			else if ( e.getKeyCode()==KeyEvent.VK_ENTER) 
			{	// Only pass enter from the fields we can trust the data of

				// Enter on the OK or Cancel button does not save; those buttons act only through
				// actionPerformed.
				if( e.getSource().equals( m_TextFieldPort )
					|| e.getSource().equals( m_TextFieldClients )
					|| e.getSource().equals( m_TextFieldHostAddress )
					|| e.getSource().equals( m_TextFieldHostPort )
					|| e.getSource().equals( m_TextFieldLogging )
					|| e.getSource().equals( m_CheckBoxFTP )
					|| e.getSource().equals( m_CheckBoxSsl )
					)
				{
					// Save settings as they are
					try
					{
						// On a parse failure the previous value is kept and still written to the
						// ini. Any parsable int is taken as typed, with no range check.
						m_Frame.m_Server.m_nServerPort = Integer.parseInt( m_TextFieldPort.getText() );
					}
					catch( NumberFormatException e1 )
					{
					}
					try
					{
						m_Frame.m_Server.m_nMaxClients = Integer.parseInt( m_TextFieldClients.getText() );
					}
					catch( NumberFormatException e1 )
					{
					}
					try
					{
						m_Frame.m_Server.m_nPort = Integer.parseInt( m_TextFieldHostPort.getText() );
					}
					catch( NumberFormatException e1 )
					{
					}

					m_Frame.m_Server.m_szHost =  m_TextFieldHostAddress.getText();

					m_IniChecker.PutServerPort( m_Frame.m_Server.m_nServerPort );
					m_IniChecker.PutServerMaxClients( m_Frame.m_Server.m_nMaxClients );
					m_IniChecker.PutServerHostAddress( m_Frame.m_Server.m_szHost );
					m_IniChecker.PutServerHostPort( m_Frame.m_Server.m_nPort );
					m_IniChecker.PutServerLogDir( m_TextFieldLogging.getText() );

					m_Frame.m_Server.m_bFtp = m_CheckBoxFTP.getState() ;
					m_IniChecker.PutServerFtp( m_Frame.m_Server.m_bFtp );

					// Keep this save sequence identical to the OK branch in actionPerformed.
					if( m_CheckBoxSsl != null)
					{
						m_Frame.m_Server.m_bSsl = m_CheckBoxSsl.getState() ;
						m_IniChecker.PutServerSsl( m_Frame.m_Server.m_bSsl );
					}

					// Get now free ports according to new settings
					m_Frame.m_Server.m_FreePorts = new FreePort( m_Frame.m_Server.m_nMaxClients, m_Frame.m_Server.m_nServerPort );

					// Evaluate address stuff
					EvaluateAddressList();

					// Save and close
					m_IniChecker.SaveIni();
					// Runs after the new log directory has been put and the ini saved.
					m_Frame.m_Server.m_Logger.ChangeLogFile();                // Closes old logfile and uses the new if specifed

					Terminate( false );
				}
			}
		}

	// WindowListener interface methods
		public void windowActivated(WindowEvent e)
		{
		}
		public void windowDeactivated(WindowEvent e)
		{
		}
		public void windowClosed(WindowEvent e)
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

		/**
		 * Closing the window counts as Cancel, and nothing is saved.
		 */
		public void windowClosing(WindowEvent e)
		{
			Terminate( true );         // Cancel
		}


		//==============================================================
		// Respond to buttons in the dialog
		public void actionPerformed(ActionEvent e) 
		{
			if ( e.getActionCommand().equals( "CANCEL" ) )     // CANCEL command
			{
				Terminate( true );         // Cancel
				// The frame is repainted after the dialog has been disposed.
				m_Frame.repaint();
			}           
			else if (e.getActionCommand().equals( "OK" ) )     // OK command
			{
				// Save settings as they are
				try
				{
					// FreePort below is built from these parsed values, so parsing must come
					// first.
					m_Frame.m_Server.m_nServerPort = Integer.parseInt( m_TextFieldPort.getText() );
				}
				catch( NumberFormatException e1 )
				{
				}
				try
				{
					m_Frame.m_Server.m_nMaxClients = Integer.parseInt( m_TextFieldClients.getText() );
				}
				catch( NumberFormatException e1 )
				{
				}
				try
				{
					m_Frame.m_Server.m_nPort = Integer.parseInt( m_TextFieldHostPort.getText() );
				}
				catch( NumberFormatException e1 )
				{
				}

				m_Frame.m_Server.m_szHost =  m_TextFieldHostAddress.getText();

				m_IniChecker.PutServerPort( m_Frame.m_Server.m_nServerPort );
				m_IniChecker.PutServerMaxClients( m_Frame.m_Server.m_nMaxClients );
				m_IniChecker.PutServerHostAddress( m_Frame.m_Server.m_szHost );
				m_IniChecker.PutServerHostPort( m_Frame.m_Server.m_nPort );
				m_IniChecker.PutServerLogDir( m_TextFieldLogging.getText() );

				m_Frame.m_Server.m_bFtp = m_CheckBoxFTP.getState() ;
				m_IniChecker.PutServerFtp( m_Frame.m_Server.m_bFtp );

				if( m_CheckBoxSsl != null)
				{
					m_Frame.m_Server.m_bSsl = m_CheckBoxSsl.getState() ;
					m_IniChecker.PutServerSsl( m_Frame.m_Server.m_bSsl );
				}

				// Get now free ports according to new settings
				m_Frame.m_Server.m_FreePorts = new FreePort( m_Frame.m_Server.m_nMaxClients, m_Frame.m_Server.m_nServerPort );

				// Evaluate address stuff
				EvaluateAddressList();

				// Save and close
				m_IniChecker.SaveIni();
				m_Frame.m_Server.m_Logger.ChangeLogFile();                // Closes old logfile and uses the new if specifed

				Terminate( false );
			}	// else ...

		}	// End actionPerformed()


		// TextListener stuff
		// Allows only max number of characters in the textbox
		public void textValueChanged(TextEvent e)
		{
			// Only the four number and address TextFields register this listener, so the cast
			// holds.
			TextField Textfield = (TextField) e.getSource();

			// Make sure the text has not gone beyond its optimal size
			int nLength = Textfield.getColumns();
			String szText = Textfield.getText();
			// setText fires this handler again, but the text is then within the limit, so it does
			// not loop. The caret is moved to the end of the cut text.
			if (szText != null && szText.length() > nLength) 
			{
				szText = szText.substring(0, nLength);
				Textfield.setText( szText );
				Textfield.setCaretPosition(nLength);
			}
		}


}	// Class CommonSettings
