package QuaroLix;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

/**
 * Holds the OK and Cancel buttons at the bottom of CommonSettings. It adds no listeners;
 * CommonSettings takes both buttons and registers itself on them.
 */
class CSButtonPanel extends Panel 
{

	Lng							m_Lng;

	Button						m_OkButton;
	Button						m_CancelButton;

	CommonSettings				m_CommonSettings;
	GridBagLayout				m_Gridbag;
	Color						m_BackColor;
	Font						m_Font;

	public CSButtonPanel(CommonSettings commonSettings) 
	{
		m_CommonSettings = commonSettings;
		// Reads m_Lng, m_BackColor and m_Font from the dialog, so CommonSettings must set those
		// before it constructs this panel.
		m_Lng = m_CommonSettings.m_Lng;

		// Use GridBagLayout.
		m_Gridbag = new GridBagLayout();
		setLayout(m_Gridbag);
		GridBagConstraints c = new GridBagConstraints();
		m_BackColor = m_CommonSettings.m_BackColor;
		setBackground(m_BackColor);			// So that they have the same colors

		// Use the same font as the dialog
		m_Font = m_CommonSettings.m_Font;
		setFont(m_Font);

		// Create the components and set up their event handling.
		m_OkButton = new Button(Lng.LoadString(Lng.STR_OK));
		m_CancelButton = new Button(Lng.LoadString(Lng.STR_CANCEL));

		// Attach action command to buttons
		m_OkButton.setActionCommand("OK");		
		// These commands are the strings CommonSettings.actionPerformed compares against.
		m_CancelButton.setActionCommand("CANCEL");	

		// Add the components.

		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(5, 5, 5, 5);

		// OK and CANCEL button
		c.gridwidth = 1;
		c.gridheight = GridBagConstraints.REMAINDER;
		m_Gridbag.setConstraints(m_OkButton, c);
		add(m_OkButton);							

		c.gridwidth = GridBagConstraints.REMAINDER;		// Last in row
		m_Gridbag.setConstraints( m_CancelButton , c) ;
		add(m_CancelButton);				

		// Make sure the window is visible and layout is completed.
		setVisible( true );
		doLayout();
		repaint();

	}	// CSButtonPanel





}	// Class CSButtonPanel
