/*
 * Collects one IPv4 pair in a modal dialog: an address with a subnet mask for list type "M", or a
 * from/to range for other types. The constructor splits the packed long entry into its high and
 * low 32 bits and seeds one IPAddressPanel with each. OK or Enter runs Evaluate, which stores both
 * values and closes only when both panels report AllRight(). Cancel, Escape or closing the window
 * closes with m_bCancel set. Because the dialog is modal, the caller reads m_bCancel, m_nIPAddress
 * and m_nSubnetMask after its setVisible(true) call returns.
 */
package QuaroLix;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/*************************************************/
/* IPAddress entry dialog                        */
/*************************************************/
class IPAddress extends Dialog implements KeyListener, WindowListener, ActionListener {
	protected Button m_OkButton;
	protected Button m_CancelButton;
	protected Group m_AdrGroup;
	protected Group m_SubGroup;
	protected IPAddressPanel m_IPAddressPanel;
	protected IPAddressPanel m_SubnetMaskPanel;
	/**
	 * Fixed dialog size. The minimum, maximum and preferred size getters all return this object,
	 * so pack() and setVisible keep the dialog at 250 by 200.
	 */
	protected Dimension m_BestSize			= new Dimension(250, 200);

	protected Lng m_Lng;
	protected IniChecker m_IniChecker;
	protected ServerFrame m_Frame;

	protected String m_szListType;
	protected Color m_BackColor;
	protected Font m_Font;
	/**
	 * Set only by Terminate. It is true after Cancel, Escape or closing the window, and false only
	 * after Evaluate has accepted both panels.
	 */
	protected boolean m_bCancel;
	/**
	 * Packed entry: the high 32 bits hold the address or range start, and the low 32 bits hold the
	 * mask or range end.
	 */
	protected long m_lEntry;

	/**
	 * Filled only by a successful Evaluate, so these are meaningful only when m_bCancel is false.
	 */
	int m_nIPAddress;
	int m_nSubnetMask;

	/*****************************************/
	/* Constructor                           */
	/*****************************************/
	IPAddress(int nType, String szListType, Frame Parent, long lEntry) {
		super(Parent, true);
		m_Frame = (ServerFrame)Parent;
		m_lEntry = lEntry;
		m_szListType = szListType;
		m_Font = new Font("Dialog", Font.PLAIN, 11);
		setFont(m_Font);
		// Windows gets the control highlight colour as background, and every other OS name gets
		// the plain window colour.
		if(System.getProperty("os.name").startsWith("Win")) m_BackColor = SystemColor.controlHighlight;
		else m_BackColor = SystemColor.window;
		setBackground(m_BackColor);
		
		m_Lng = m_Frame.m_Lng;
		m_IniChecker = m_Lng.m_IniChecker;

		// Type 1 titles the dialog as add and 2 as edit. Any other value leaves the title unset.
		if(nType == 1) {
			setTitle(Lng.LoadString(Lng.QUAROLIX_ADD_ADDRESS));
		} else if(nType == 2) {
			setTitle(Lng.LoadString(Lng.QUAROLIX_EDIT_ADDRESS));
		}

		setResizable(false);

		GridBagLayout gridbag = new GridBagLayout();
		setLayout(gridbag);
		GridBagConstraints constraints = new GridBagConstraints();

	// create items and listeners
		m_OkButton = new Button(Lng.LoadString(Lng.STR_OK));
		m_CancelButton = new Button(Lng.LoadString(Lng.STR_CANCEL));

		m_OkButton.setActionCommand("OK");
		m_CancelButton.setActionCommand("CANCEL");

		m_IPAddressPanel = new IPAddressPanel(this, (int)(m_lEntry >> 32));
		// The int cast keeps the low 32 bits, giving 0xFFFFFF00 for the example above.
		m_SubnetMaskPanel = new IPAddressPanel(this, (int)(m_lEntry & 0xFFFFFFFF));

		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.insets = new Insets(10, 10, 0, 10);
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		// REMAINDER ends the row, so each group sits on its own row spanning the full width.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;

		// Only "M" labels the pair as address and subnet mask. Any other list type labels them as
		// the from and to ends of a range.
		if(m_szListType.equals("M")) m_AdrGroup = new Group(220, 55, Lng.LoadString(Lng.QUAROLIX_IP_ADDRESS), 7, 1);
		else m_AdrGroup = new Group(220, 55, Lng.LoadString(Lng.QUAROLIX_IP_ADDRESS_FROM), 7, 1);
		m_AdrGroup.InsertPanel(m_IPAddressPanel);
		gridbag.setConstraints(m_AdrGroup, constraints);
		add(m_AdrGroup);

		constraints.gridheight = GridBagConstraints.RELATIVE;
		constraints.insets = new Insets(10, 10, 0, 10);
		if(m_szListType.equals("M")) m_SubGroup = new Group(220, 55, Lng.LoadString(Lng.QUAROLIX_SUBNET_MASK), 7, 1);
		else m_SubGroup = new Group(220, 55, Lng.LoadString(Lng.QUAROLIX_IP_ADDRESS_TO), 7, 1);
		m_SubGroup.InsertPanel(m_SubnetMaskPanel);
		gridbag.setConstraints(m_SubGroup, constraints);
		add(m_SubGroup);

		constraints.insets = new Insets(10, 10, 10, 10);
		constraints.weightx = 1.0;
		// OK takes one cell, and Cancel (REMAINDER below) closes the same last row, so both
		// buttons sit side by side.
		constraints.gridwidth = 1;
		constraints.gridheight = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(m_OkButton, constraints);
		add(m_OkButton);

		constraints.weightx = 1.0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(m_CancelButton, constraints);
		add(m_CancelButton);

		// add listeners
		this.addWindowListener(this);
		this.addKeyListener(this);
		m_OkButton.addActionListener(this);
		m_CancelButton.addActionListener(this);
		m_OkButton.addKeyListener(this);
		m_CancelButton.addKeyListener(this);

		// pack() asks the overridden getPreferredSize, so it yields m_BestSize rather than a size
		// computed from the components.
		pack();
		m_OkButton.setEnabled(true);
		m_CancelButton.setEnabled(true);

	}

	/*****************************************/
	/* setVisible                            */
	/*****************************************/
	public void setVisible(boolean fVisible) {
		// getPreferredSize returns m_BestSize itself, so this reassigns the same object. Setting
		// the size before super.setVisible makes the dialog open at the fixed size. Terminate also
		// passes through here when hiding.
		m_BestSize = getPreferredSize();
		setSize(m_BestSize);
		super.setVisible(fVisible);
	}

	/*****************************************/
	/* getMinimumSize                        */
	/*****************************************/
	public Dimension getMinimumSize() {
		return m_BestSize;
	}

	/*****************************************/
	/* getMaximumSize                        */
	/*****************************************/
	public Dimension getMaximumSize() {
		return m_BestSize;
	}

	/*****************************************/
	/* getPreferredSize                      */
	/*****************************************/
	public Dimension getPreferredSize() {
		return m_BestSize;
	}

	/*****************************************/
	/* Evaluate                              */
	/*****************************************/
	void Evaluate() {
		// Invalid input shows the out-of-range message and leaves the dialog open with nothing
		// stored. The user can correct the values or cancel.
		if(m_IPAddressPanel.AllRight()  && m_SubnetMaskPanel.AllRight()) {
			m_nIPAddress = m_IPAddressPanel.GetAsInt();
			m_nSubnetMask = m_SubnetMaskPanel.GetAsInt();
			Terminate(false);
		}
		else m_Lng.MessageBox(Lng.STR_MSG_ERROR, Lng.LoadString(Lng.QUAROLIX_OUT_OF_RANGE), 257);
	}

	/*****************************************/
	/* Terminate                             */
	/*****************************************/
	void Terminate(boolean bCancel) {
		// Hides, records the outcome, then releases the native window. The fields stay readable by
		// the caller after dispose.
		setVisible(false);
		m_bCancel = bCancel;
		dispose();
	}

	/*****************************************/
	/* keyTyped                              */
	/*****************************************/
	public void keyTyped(KeyEvent e) {
	}

	/*****************************************/
	/* keyReleased                           */
	/*****************************************/
	public void keyReleased(KeyEvent e) {
	}

	/*****************************************/
	/* keyPressed                            */
	/*****************************************/
	public void keyPressed(KeyEvent e) {
		// Registered on the dialog and on both buttons. Escape means cancel and Enter means OK,
		// wherever the focus is among them.
		if(e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			Terminate(true);
		} else if(e.getKeyCode() == KeyEvent.VK_ENTER) {
			Evaluate();
		}
	}

	/*****************************************/
	/* windowActivated                       */
	/*****************************************/
	public void windowActivated(WindowEvent e) {
	}

	/*****************************************/
	/* windowDeactivated                     */
	/*****************************************/
	public void windowDeactivated(WindowEvent e) {
	}

	/*****************************************/
	/* windowClosed                          */
	/*****************************************/
	public void windowClosed(WindowEvent e) {
	}

	/*****************************************/
	/* windowDeiconified                     */
	/*****************************************/
	public void windowDeiconified(WindowEvent e) {
	}

	/*****************************************/
	/* windowIconified                       */
	/*****************************************/
	public void windowIconified(WindowEvent e) {
	}

	/*****************************************/
	/* windowOpened                          */
	/*****************************************/
	public void windowOpened(WindowEvent e) {
	}

	/*****************************************/
	/* windowClosing                         */
	/*****************************************/
	public void windowClosing(WindowEvent e) {
		// Closing by the window frame counts as a cancel, so nothing is taken over.
		Terminate(true);
	}

	/*****************************************/
	/* actionPerformed                       */
	/*****************************************/
	public void actionPerformed(ActionEvent e) {
		// The commands match the strings set on the buttons in the constructor.
		if(e.getActionCommand().equals("CANCEL")) {
			Terminate(true);
		} else if(e.getActionCommand().equals("OK")) {
			Evaluate();
		}
	}

}
