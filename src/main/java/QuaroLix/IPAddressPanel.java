package QuaroLix;

import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * Four small text fields with dots between them, showing the four bytes of an address, highest
 * first. Enter and Escape in a field act as in the IPAddress dialog.
 */
class IPAddressPanel extends Panel
{
  IPAddress   m_Dialog;
  TextField[] m_TextFields = new TextField[4];

  IPAddressPanel(IPAddress dialog, int nValue)
  {
    m_Dialog = dialog;
    setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    for (int i = 0; i < 4; i++)
    {
      if (i > 0)
        add(new Label("."));
      m_TextFields[i] = new TextField(Integer.toString((nValue >>> (24 - 8 * i)) & 0xFF), 3);
      m_TextFields[i].addKeyListener(m_Dialog);
      add(m_TextFields[i]);
    }
  }

  /**
   * True only when every field holds a whole number from 0 to 255.
   */
  boolean AllRight()
  {
    for (int i = 0; i < 4; i++)
    {
      try
      {
        int nByte = Integer.parseInt(m_TextFields[i].getText().trim());
        if (nByte < 0 || nByte > 255)
          return false;
      }
      catch (NumberFormatException e)
      {
        return false;
      }
    }
    return true;
  }

  int GetAsInt()
  {
    int nValue = 0;
    for (int i = 0; i < 4; i++)
      nValue = (nValue << 8) | Integer.parseInt(m_TextFields[i].getText().trim());
    return nValue;
  }
}
