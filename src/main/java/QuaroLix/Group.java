/*
 * Builds an AWT panel that draws a titled, etched frame and lays its children out in an inner grid
 * panel placed below the title. Init shrinks the title font from 11 points until the title fits,
 * then places the inner panel; each Insert method adds to that inner panel and lays it out again.
 * Unless the height is forced, getPreferredSize works the height out again from the inner panel's
 * content, and the minimum and maximum sizes return the same value. paint draws the title and a
 * two-tone border, moved inward by the distances given to SetDistance.
 */
package QuaroLix;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextField;

class Group extends Panel
{
	int m_Width;
	int m_Height;

	int m_nColumns;
	int m_nRows;
	String m_szLabel;
	CheckboxGroup m_CheckboxGroup;
	GridLayout m_GridLayout;
	Panel m_PanelArea;
	int m_nFontSize;
	Font m_Font;
	FontMetrics m_FM;
	Color m_BackColor;
	int m_nFontHeight;
	int m_nStringWidth;
	int m_nTextFields;

	int m_nDistanceTop;
	int m_nDistanceLeft;
	int m_nDistanceBottom;
	int m_nDistanceRight;
	boolean m_bForceHeight;

	Group(int nWidth,int nHeight, String szLabel, int nColumns, int nRows, boolean bForceHeight)
	{
		Init(nWidth,nHeight,szLabel,nColumns,nRows,bForceHeight);
	}

	Group(int nWidth,int nHeight, String szLabel, int nColumns, int nRows)
	{
		Init(nWidth,nHeight,szLabel,nColumns,nRows,false);
	}

	void Init(int nWidth,int nHeight, String szLabel, int nColumns, int nRows, boolean bForceHeight)
	{
		m_Width	= nWidth;
		m_Height = nHeight;
		m_nColumns = nColumns;
		m_nRows = nRows;
		m_szLabel = szLabel;
		m_bForceHeight = bForceHeight;

		m_CheckboxGroup = new CheckboxGroup();
		m_GridLayout = new GridLayout(m_nRows,m_nColumns,1,1);
		m_PanelArea = new Panel(m_GridLayout);
		m_nFontSize = 11;
		m_Font = new Font("Dialog",Font.PLAIN,m_nFontSize);
		m_FM = getFontMetrics(m_Font);
		m_nFontHeight = m_Font.getSize();
		m_nStringWidth = m_FM.stringWidth(m_szLabel);
		m_nTextFields = 0;

		// Reduce point size until text fits
		while(m_nStringWidth > (m_Width-20)) {
			m_nFontSize--;
			m_Font = new Font("Dialog",Font.PLAIN,m_nFontSize);
			m_FM = getFontMetrics(m_Font);
			m_nFontHeight = m_Font.getSize();
			m_nStringWidth = m_FM.stringWidth(m_szLabel);
		}

		// This colour is used only for the short line painted at the top-left corner in paint.
		if(System.getProperty("os.name").startsWith("Win"))
			m_BackColor = SystemColor.control;
		else
			m_BackColor = SystemColor.window;
		setLayout(null);
		add(m_PanelArea);
		// This leaves a 10-pixel margin on each side and 10 pixels below; with a height of 100 and
		// an 11-point font, the inner panel starts at y 16 and is 74 pixels high.
		m_PanelArea.setBounds(10,m_nFontHeight+5,m_Width-20,m_Height-m_nFontHeight-15);

		setSize(m_Width,m_Height);
		doLayout();
	}

	void SetDistance(int nTop,int nLeft,int nBottom,int nRight)
	{
		m_nDistanceTop = nTop;
		m_nDistanceLeft = nLeft;
		m_nDistanceBottom = nBottom;
		m_nDistanceRight = nRight;
		// The left and top distances move the panel's origin, and the right and bottom distances
		// reduce its width and height.
		m_PanelArea.setBounds(10+m_nDistanceLeft,m_nFontHeight+5+m_nDistanceTop,m_Width-20-m_nDistanceRight,m_Height-m_nFontHeight-15-m_nDistanceBottom);
	}

	void SetGridLayout(int nRows, int nColumns, int nHorzGap, int nVertGap)
	{
		// Replaces the grid set up in Init; the rows come before the columns.
		GridLayout GL = new GridLayout(nRows,nColumns);

		GL.setHgap(nHorzGap);
		GL.setVgap(nVertGap);
		m_PanelArea.setLayout(GL);
		doLayout();
	}

	void InsertCheckbox(Checkbox CheckBox)
	{
		m_PanelArea.add(CheckBox);
	  doLayout();
	}

	void InsertListBox(List ListBox)
	{
		m_PanelArea.add(ListBox);
	  doLayout();
	}

	void InsertTextField(TextField Textfield)
	{
		// The count is used only on non-Windows systems, where getPreferredSize adds 3 pixels of
		// height for each text field.
		m_nTextFields++;
	 	m_PanelArea.add(Textfield);
	 	doLayout();
	}

	void InsertGroup(Group group)
	{
		m_PanelArea.add(group);
	  doLayout();
	}

	void InsertLabel(Label label)
	{
		m_PanelArea.add(label);
	  doLayout();
	}

	void InsertChoice(Choice choice)
	{
		m_PanelArea.add(choice);
	  doLayout();
	}

	void InsertButton(Button button)
	{
		m_PanelArea.add(button);
	  doLayout();
	}

	void InsertPanel(Panel panel)
	{
		m_PanelArea.add(panel);
	  doLayout();
	}

	void RenameLabel(Label label, String szNewLabelText)
	{
		label.setText(szNewLabelText);
		doLayout();
	}

	void RenameCheckBox(Checkbox CheckBox, String szNewCheckBoxText)
	{
		CheckBox.setLabel(szNewCheckBoxText);
		doLayout();
	}

  public Dimension getMaximumSize()
	{
		// The minimum, preferred and maximum sizes are all equal, so a layout manager can neither
		// stretch nor shrink the group.
		return(getPreferredSize());
	}

	public Dimension getPreferredSize()
	{
		// default: everything as set in constructor
		// but if group boxes are added or deleted, recalculate height
		if(!m_bForceHeight) {
			// The width is taken from the current size, which is the one given to setSize in Init
			// until something resizes the group.
			m_Width	 = getSize().width;
			// If the inner panel prefers a height of 60, the group's height is 90; on a
			// non-Windows system with two text fields it is 96.
			m_Height = m_PanelArea.getPreferredSize().height+30;
			// Get OS
			String szSystem = System.getProperty("os.name");
			// On all OSes except Win ...
			if(!szSystem.toUpperCase().startsWith("WIN"))
		  	m_Height += (m_nTextFields*3);

		  // Places the inner panel again so that it matches the new height.
		  m_PanelArea.setBounds(10+m_nDistanceLeft,m_nFontHeight+5+m_nDistanceTop,m_Width-20-m_nDistanceRight,m_Height-m_nFontHeight-15-m_nDistanceBottom);
		}

		return new Dimension(m_Width,m_Height);
	}

	public Dimension getMinimumSize()
	{
		return(getPreferredSize());
	}

	public void paint(Graphics g)
	{
		Dimension Dim = getSize();
		// Printout frame and description
		g.setFont(m_Font);
		// Print title
		g.setColor(SystemColor.controlText);
		// The title starts at x 10, lining up with the inner panel, with its baseline at the font
		// height.
		g.drawString(m_szLabel,10+m_nDistanceLeft,m_nFontHeight+m_nDistanceTop);
		// Border top
		g.setColor(SystemColor.inactiveCaption);
		// The frame is drawn at half the font height, so the top border runs level with the middle
		// of the title; it is drawn in two pieces, from x 8 to 0 and from the right edge to just
		// past the title, which leaves a gap for the title.
		g.drawLine(   8+m_nDistanceLeft,							    m_nFontHeight/2+m_nDistanceTop,
				  			0+m_nDistanceLeft,							    m_nFontHeight/2+m_nDistanceTop);
		// Border left
		g.drawLine(0+m_nDistanceLeft   ,						      m_nFontHeight/2+m_nDistanceTop,
				  			0+m_nDistanceLeft,	  Dim.height-2-m_nDistanceBottom);
  	// Border bottom
	  g.drawLine(0+m_nDistanceLeft,              Dim.height-2-m_nDistanceBottom,
			  		Dim.width-2-m_nDistanceRight,Dim.height-2-m_nDistanceBottom);
	  // Border right
	  g.drawLine(Dim.width-2-m_nDistanceRight,Dim.height-2-m_nDistanceBottom,
			  		Dim.width-2-m_nDistanceRight,								    m_nFontHeight/2+m_nDistanceTop);
	  // Border top right
	  g.drawLine(Dim.width-2-m_nDistanceRight,							  m_nFontHeight/2+m_nDistanceTop,
				  10+m_nDistanceLeft+m_nStringWidth+2,                m_nFontHeight/2+m_nDistanceTop);

	  // Highlighted border
	  g.setColor(SystemColor.controlLtHighlight);
	  // A second set of lines in the highlight colour, one pixel inside or beside the first, gives
	  // the border its etched look.
	  g.drawLine(   8+m_nDistanceLeft,						        m_nFontHeight/2+1+m_nDistanceTop,
	  			  1+m_nDistanceLeft,							        m_nFontHeight/2+1+m_nDistanceTop);

    g.drawLine(1+m_nDistanceLeft,                    m_nFontHeight/2+1+m_nDistanceTop,
	  						1+m_nDistanceLeft,		    Dim.height-3-m_nDistanceBottom);

	  g.drawLine(0+m_nDistanceLeft,Dim.height-1-m_nDistanceBottom,
			  		Dim.width-1-m_nDistanceRight,Dim.height-1-m_nDistanceBottom);

	  g.drawLine(Dim.width-1-m_nDistanceRight,Dim.height-1-m_nDistanceBottom,
			  		Dim.width-1-m_nDistanceRight,								  m_nFontHeight/2+m_nDistanceTop);

	  g.drawLine(Dim.width-3-m_nDistanceRight,						    m_nFontHeight/2+1+m_nDistanceTop,
	  						10+m_nDistanceLeft+m_nStringWidth+2,	              m_nFontHeight/2+1+m_nDistanceTop);

		g.setColor(m_BackColor);
	  // Paints a 4-pixel line at the top-left corner in the background colour.
	  g.drawLine(0,0,3,0);
	}
}
