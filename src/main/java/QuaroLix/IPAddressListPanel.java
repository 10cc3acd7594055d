/*
 * Edits a list of IPv4 entries for CommonSettings. Each row is either an address/mask pair or a
 * from-to range, depending on m_CommonSettings.m_szListType ("M" or "R"). Add and Edit pack the
 * selected row into a long, open the modal IPAddress dialog, and on acceptance format the result
 * back into a fixed-width row. Rows are then parsed again by column position, so the formatting
 * and parsing must stay in step. Two exclusive checkboxes switch the type. A switch clears the
 * list, after a confirmation when the list has entries.
 */
package QuaroLix;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/*****************************/
/*                           */
/* IPAddressListPanel        */
/*                           */
/*****************************/
class IPAddressListPanel extends Panel implements KeyListener, ActionListener, ItemListener {

	Lng m_Lng;
	/**
	 * Each row is "AAA.BBB.CCC.DDD / AAA.BBB.CCC.DDD" or the same with " - ". Every byte is
	 * right-aligned in three characters, so the first address fills columns 0-14, the separator
	 * fills 15-17, and the second address starts at 18.
	 */
	List m_ListBox;
	Button m_AddButton;
	Button m_EditButton;
	Button m_RemoveButton;
	Checkbox m_CheckBoxSubnet;
	Checkbox m_CheckBoxRange;
	Label m_ListLabel;
	CommonSettings m_CommonSettings;
	GridBagLayout m_Gridbag;
	Color m_BackColor;
	Font m_Font;
	Font m_ListFont;

	/***************************************************************************/
	/* Constructor                                                             */
	/***************************************************************************/
	public IPAddressListPanel(CommonSettings commonSettings) {
		super();
		m_CommonSettings = commonSettings;
		m_Lng = m_CommonSettings.m_Lng;

	// create GridBagLayout
		m_Gridbag = new GridBagLayout();
		setLayout(m_Gridbag);
		GridBagConstraints c = new GridBagConstraints();

	// colors, font
		m_BackColor = m_CommonSettings.m_BackColor;
		setBackground(m_BackColor);
		m_Font = m_CommonSettings.m_Font;
		setFont(m_Font);
		// A monospaced font keeps the padded columns of the rows aligned under the header label.
		m_ListFont = new Font("Monospaced", Font.PLAIN, 11);

		m_ListBox = new List(7);

	// create items and listeners
		m_AddButton = new Button(Lng.LoadString(Lng.QUAROLIX_ADDRESS_ADD));
		m_EditButton = new Button(Lng.LoadString(Lng.QUAROLIX_ADDRESS_EDIT));
		m_RemoveButton = new Button(Lng.LoadString(Lng.QUAROLIX_ADDRESS_DELETE));

		m_CheckBoxSubnet = new Checkbox(Lng.LoadString(Lng.QUAROLIX_CB_SUBNET));
		m_CheckBoxRange = new Checkbox(Lng.LoadString(Lng.QUAROLIX_CB_RANGE));

		// Sharing one group makes the two checkboxes act as radio buttons, so selecting one
		// deselects the other.
		CheckboxGroup CBG = new CheckboxGroup();
		m_CheckBoxSubnet.setCheckboxGroup(CBG);
		m_CheckBoxRange.setCheckboxGroup(CBG);
		m_CheckBoxSubnet.addItemListener(this);
		m_CheckBoxRange.addItemListener(this);
		m_CheckBoxSubnet.addKeyListener(this);
		m_CheckBoxRange.addKeyListener(this);


		m_AddButton.setActionCommand("ADD");
		m_EditButton.setActionCommand("EDIT");
		m_RemoveButton.setActionCommand("REMOVE");

		m_AddButton.addActionListener(this);
		m_EditButton.addActionListener(this);
		m_RemoveButton.addActionListener(this);

		m_AddButton.addKeyListener(this);
		m_EditButton.addKeyListener(this);
		m_RemoveButton.addKeyListener(this);

		m_ListBox.addItemListener(this);
		m_ListBox.addKeyListener(this);
		m_ListBox.setFont(m_ListFont);


	// Place the components
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.insets = new Insets(5, 0, 0, 0);
		m_Gridbag.setConstraints(m_CheckBoxSubnet, c);
		add(m_CheckBoxSubnet);

		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 2;
		c.insets = new Insets(0, 0, 1, 0);
		m_Gridbag.setConstraints(m_CheckBoxRange, c);
		add(m_CheckBoxRange);

		// The first caption is padded to 15 characters so that the separator lines up with column
		// 15 of the rows. A caption already longer than 15 is left as is.
		StringBuffer szLabel = new StringBuffer(Lng.LoadString(Lng.QUAROLIX_IP_ADDRESS));
		while(szLabel.length() < 15) szLabel.append(" ");
		// Range lists show the address caption twice around " - ". Any other type shows address "
		// / " subnet mask.
		if(m_CommonSettings.m_szListType.equals("R")) {
			szLabel.append(" - ");
			szLabel.append(Lng.LoadString(Lng.QUAROLIX_IP_ADDRESS));
		} else {
			szLabel.append(" / ");
			szLabel.append(Lng.LoadString(Lng.QUAROLIX_SUBNET_MASK));
		}
		
		m_ListLabel = new Label(szLabel.toString());
		m_ListLabel.setFont(m_ListFont);
		
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 3;
		c.insets = new Insets(5, 0, 1, 0);
		m_Gridbag.setConstraints(m_ListLabel, c);
		add(m_ListLabel);
		
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0, 0, 5, 0);
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = GridBagConstraints.RELATIVE;

		m_Gridbag.setConstraints(m_ListBox, c);
		add(m_ListBox);

		c.anchor = GridBagConstraints.NORTH;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(5, 5, 5, 5);
		c.gridwidth = 1;
		c.gridheight = GridBagConstraints.REMAINDER;
		m_Gridbag.setConstraints(m_AddButton, c);
		add(m_AddButton);

		c.gridwidth = GridBagConstraints.RELATIVE;
		m_Gridbag.setConstraints(m_EditButton, c);
		add(m_EditButton);

		c.gridwidth = GridBagConstraints.REMAINDER;
		m_Gridbag.setConstraints(m_RemoveButton, c);
		add(m_RemoveButton);

		setVisible(true);

	// enable / disable items
		m_EditButton.setEnabled(false);
		m_RemoveButton.setEnabled(false);

		doLayout();
		repaint();
	}

	/***************************************************************************/
	/* ListTypeChanged                                                         */
	/***************************************************************************/
	void ListTypeChanged() {
		StringBuffer szLabel = new StringBuffer(Lng.LoadString(Lng.QUAROLIX_IP_ADDRESS));
		while(szLabel.length() < 15) szLabel.append(" ");
		if(m_CommonSettings.m_szListType.equals("R")) {
			szLabel.append(" - ");
			szLabel.append(Lng.LoadString(Lng.QUAROLIX_IP_ADDRESS));
		} else {
			szLabel.append(" / ");
			szLabel.append(Lng.LoadString(Lng.QUAROLIX_SUBNET_MASK));
		}
		m_ListLabel.setText(szLabel.toString());
		m_ListLabel.repaint();
		// Rows written for the old type would be read with the wrong meaning, so the list is
		// emptied on every type change.
		m_ListBox.removeAll();
	}

	/*****************************************/
	/* Add                                   */
	/*****************************************/
	void Add() {
		int nSelected = m_ListBox.getSelectedIndex();
		long lAddress = 0xFFFFFFFFL;
		if(!m_CommonSettings.m_szListType.equals("M")) lAddress = 0;
		// A selected row overrides the default, so a new entry can start from a copy of an
		// existing one.
		if(nSelected != -1) lAddress = GetFromListBoxAsLong(nSelected);

		IPAddress IP = new IPAddress(1, m_CommonSettings.m_szListType, m_CommonSettings.m_Frame, lAddress);
		IP.setVisible(true);

		// setVisible blocks until the modal dialog is closed, so the result fields are final here.
		if(!IP.m_bCancel) AddToListBox(IP.m_nIPAddress, IP.m_nSubnetMask);

	}

	/*****************************************/
	/* Edit                                  */
	/*****************************************/
	void Edit() {
		int nSelected = m_ListBox.getSelectedIndex();
		// Without a selection there is nothing to edit, and no dialog opens.
		if(nSelected == -1) return;

		long lAddress = GetFromListBoxAsLong(nSelected);

		IPAddress IP = new IPAddress(2, m_CommonSettings.m_szListType, m_CommonSettings.m_Frame, lAddress);
		IP.setVisible(true);

		if(!IP.m_bCancel) ReplaceInListBox(nSelected, IP.m_nIPAddress, IP.m_nSubnetMask);

	}

	/*****************************************/
	/* Remove                                */
	/*****************************************/
	void Remove() {
		int nSelected = m_ListBox.getSelectedIndex();
		// The same index is reselected so the next row moves up into the selection. When the last
		// row was removed, the new last row is selected instead.
		if(nSelected != -1) m_ListBox.remove(nSelected);
		if(m_ListBox.getItemCount() > 0) {
			if(nSelected < m_ListBox.getItemCount()) m_ListBox.select(nSelected);
			else m_ListBox.select(m_ListBox.getItemCount() - 1);
		} else {
			// An empty list has nothing to edit or remove, so both buttons are disabled.
			m_EditButton.setEnabled(false);
			m_RemoveButton.setEnabled(false);
		}
	}

	/***************************************************************************/
	/* AddToListBox                                                            */
	/***************************************************************************/
	void AddToListBox(int nIPAddress, int nSubnetMask) {
		// order a range ascending, comparing the addresses as unsigned values
		if(m_CommonSettings.m_szListType.equals("R") && (nIPAddress ^ 0x80000000) > (nSubnetMask ^ 0x80000000)) {
			int nTemp = nIPAddress;
			nIPAddress = nSubnetMask;
			nSubnetMask = nTemp;
		}
	
		StringBuffer szAddress = new StringBuffer();
		szAddress = AppendByteXFromInt(szAddress, 1, nIPAddress);
		szAddress = AppendByteXFromInt(szAddress, 2, nIPAddress);
		szAddress = AppendByteXFromInt(szAddress, 3, nIPAddress);
		szAddress = AppendByteXFromInt(szAddress, 4, nIPAddress);
		if(m_CommonSettings.m_szListType.equals("R")) szAddress.append(" - ");
		else szAddress.append(" / ");
		szAddress = AppendByteXFromInt(szAddress, 1, nSubnetMask);
		szAddress = AppendByteXFromInt(szAddress, 2, nSubnetMask);
		szAddress = AppendByteXFromInt(szAddress, 3, nSubnetMask);
		szAddress = AppendByteXFromInt(szAddress, 4, nSubnetMask);
		// Rows are compared as exact strings, so a duplicate entry is dropped without any message.
		if(!AlreadyInList(szAddress.toString())) m_ListBox.add(szAddress.toString());
	}

	/***************************************************************************/
	/* ReplaceInListBox                                                        */
	/***************************************************************************/
	void ReplaceInListBox(int nIndex, int nIPAddress, int nSubnetMask) {
		// order a range ascending, comparing the addresses as unsigned values
		if(m_CommonSettings.m_szListType.equals("R") && (nIPAddress ^ 0x80000000) > (nSubnetMask ^ 0x80000000)) {
			// The same unsigned ordering as in AddToListBox is applied, so edited ranges are also
			// stored lowest first.
			int nTemp = nIPAddress;
			nIPAddress = nSubnetMask;
			nSubnetMask = nTemp;
		}

		StringBuffer szAddress = new StringBuffer();
		szAddress = AppendByteXFromInt(szAddress, 1, nIPAddress);
		szAddress = AppendByteXFromInt(szAddress, 2, nIPAddress);
		szAddress = AppendByteXFromInt(szAddress, 3, nIPAddress);
		szAddress = AppendByteXFromInt(szAddress, 4, nIPAddress);
		if(m_CommonSettings.m_szListType.equals("R")) szAddress.append(" - ");
		else szAddress.append(" / ");
		szAddress = AppendByteXFromInt(szAddress, 1, nSubnetMask);
		szAddress = AppendByteXFromInt(szAddress, 2, nSubnetMask);
		szAddress = AppendByteXFromInt(szAddress, 3, nSubnetMask);
		szAddress = AppendByteXFromInt(szAddress, 4, nSubnetMask);
		// If the new text matches any row, the one at nIndex included, nothing is replaced and the
		// old row stays.
		if(!AlreadyInList(szAddress.toString())) m_ListBox.replaceItem(szAddress.toString(), nIndex);
	}

	/***************************************************************************/
	/* AppendByteXFromInt                                                      */
	/* X in [1..4], 1 = highest byte                                           */
	/***************************************************************************/
	StringBuffer AppendByteXFromInt(StringBuffer szBuffer, int X, int nInteger) {

		// Only bytes 2 to 4 get a leading dot, so a full address is 15 characters.
		if(X != 1) szBuffer.append(".");
		
		String szAdd = Integer.toString(GetByteFromIntAsInt(X, nInteger));
		// Left-pads to width 3. For example, byte 7 becomes "  7" and byte 192 gets no padding.
		int nLength = 3 - szAdd.length();
		for(int i = 0; i < nLength; i++) {
			szBuffer.append(" ");
		}
		szBuffer.append(szAdd);

		return(szBuffer);
	}

	/***************************************************************************/
	/* GetByteFromIntAsInt                                                     */
	/***************************************************************************/
	int GetByteFromIntAsInt(int nNr, int nValue) {
		int nReturn = 0;

		// The right shift keeps the sign, so a high byte of 0xC0 comes out as -64 and is corrected
		// to 192 below. The lower bytes are masked before shifting and are never negative. An nNr
		// outside 1 to 4 returns 0.
		if(nNr == 1) nReturn = (nValue & 0xFF000000) >> 24;
		else if(nNr == 2) nReturn = (nValue & 0x00FF0000) >> 16;
		else if(nNr == 3) nReturn = (nValue & 0x0000FF00) >> 8;
		else if(nNr == 4) nReturn = (nValue & 0x000000FF);

		if(nReturn < 0) nReturn += 256;

		return(nReturn);
	}


	/***************************************************************************/
	/* GetFromListBoxAsLong                                                    */
	/***************************************************************************/
	long GetFromListBoxAsLong(int nSelected) {
		long lAddress = 0;
		
		String szEntry = m_ListBox.getItem(nSelected);

		// The fixed offsets rely on the layout from AddToListBox: 15 characters of address, the
		// 3-character separator, then the second address.
		String szAddress = szEntry.substring(0, 15);
		String szSubnet = szEntry.substring(18);

		long lIPAddress = MakeLongFromString(szAddress);
		long lSubnet = MakeLongFromString(szSubnet);
		// The second value is at most 0xFFFFFFFF, so adding it fills only the low 32 bits. This
		// gives the packed form that the IPAddress constructor splits apart.
		lAddress = (lIPAddress << 32) + lSubnet;

		return(lAddress);
	}
	/**
	 * Reads the four 3-character columns at offsets 0, 4, 8 and 12, trims the padding and shifts
	 * each byte into place. For example, "192.168.  1.  0" gives 0xC0A80100. If a column does not
	 * parse, the sum built so far is returned.
	 */
	long MakeLongFromString(String szAddress) {
		long lReturn = 0L;
		String sz;
		try {
			sz = szAddress.substring(0, 3);
			sz = sz.trim();
			lReturn = Long.parseLong(sz);
			lReturn = lReturn << 24;
		
			sz = szAddress.substring(4, 7);
			sz = sz.trim();
			lReturn += (Long.parseLong(sz) << 16);
			sz = szAddress.substring(8, 11);
			sz = sz.trim();
			lReturn += (Long.parseLong(sz) << 8);
			sz = szAddress.substring(12);
			sz = sz.trim();
			lReturn += (Long.parseLong(sz));
		} catch( NumberFormatException e) {};
		return(lReturn);
	}

	/***************************************************************************/
	/* AlreadyInList                                                           */
	/***************************************************************************/
	boolean AlreadyInList(String szAddress) {
		boolean bAlreadyInList = false;

		// A linear scan over all rows. It stops at the first exact text match.
		int nCount = m_ListBox.getItemCount();
		for(int i = 0; i < nCount; i++) {
			if(m_ListBox.getItem(i).equals(szAddress)) {
				bAlreadyInList = true;
				break;
			}
		}

		return(bAlreadyInList);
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
		// Escape is handed to the owning settings as a cancel. Enter and Delete act only when the
		// list has focus, editing or removing the selected row.
		if(e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			m_CommonSettings.Terminate(true);
		} else if(e.getKeyCode() == KeyEvent.VK_ENTER) {
			if(e.getSource().equals(m_ListBox)) Edit();
		} else if(e.getKeyCode() == KeyEvent.VK_DELETE) {
			if(e.getSource().equals(m_ListBox)) Remove();
		}
	}

	/*****************************************/
	/* actionPerformed                       */
	/*****************************************/
	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals("ADD")) Add();
		else if(e.getActionCommand().equals("EDIT")) Edit();
		else if(e.getActionCommand().equals("REMOVE")) Remove();
	}

	/*****************************************/
	/* itemStateChanged                      */
	/*****************************************/
	public void itemStateChanged(ItemEvent e) {
		// Events from the list only toggle Edit and Remove to match whether a row is selected.
		if(e.getSource().equals(m_ListBox)) {
			if(m_ListBox.getSelectedIndex() == -1) {
				m_EditButton.setEnabled(false);
				m_RemoveButton.setEnabled(false);
			} else {
				m_EditButton.setEnabled(true);
				m_RemoveButton.setEnabled(true);
			}
		} else {
			// Changing the type would empty a non-empty list, so the user is asked first. A return
			// of 1 is taken as consent.
			if(m_ListBox.getItemCount() > 0) {
				m_Lng.MessageBox(Lng.QUAROLIX_QUAROLIX, Lng.LoadString(Lng.QUAROLIX_MB_CHANGE_TYPE), 34);
				if(m_Lng.GetMessageBoxReturn() == 1) {
					if(m_CheckBoxSubnet.getState()) m_CommonSettings.m_szListType = "M";
					else m_CommonSettings.m_szListType = "R";
					ListTypeChanged();
				} else {
					// On refusal the other checkbox is rechecked, which restores the previous
					// choice in the radio group and leaves the type and rows unchanged.
					if(m_CheckBoxSubnet.getState()) {
						m_CheckBoxRange.setState(true);
						m_CheckBoxRange.requestFocus();
					} else {
						m_CheckBoxSubnet.setState(true);
						m_CheckBoxSubnet.requestFocus();
					}
				}
			} else {
				// An empty list loses nothing, so the type switches without asking.
				if(m_CheckBoxSubnet.getState()) m_CommonSettings.m_szListType = "M";
				else m_CommonSettings.m_szListType = "R";
				ListTypeChanged();
			}
		}
	}
}
