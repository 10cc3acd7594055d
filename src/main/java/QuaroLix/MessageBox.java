package QuaroLix;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The message box that the Lng.MessageBox overloads build. A "%s" in the message is replaced by
 * szReplace when one is given, and "$+LF+$" starts a new line. The low hex digit of nType gives
 * the buttons: 2 for Yes and No, anything else one OK button. The answer goes into
 * lng.m_nMessageBoxReturn: 1 for OK or Yes, 0 for No or closing the box, -1 while it is open.
 */
class MessageBox extends Dialog implements ActionListener
{
  Lng m_Lng;

  MessageBox(Lng lng, String szTitle, String szMessage, String szReplace, int nType)
  {
    this(lng, szTitle, szMessage, szReplace, nType, true, null);
  }

  MessageBox(Lng lng, String szTitle, String szMessage, String szReplace, int nType, boolean fModal, Frame frame)
  {
    super(frame, szTitle, fModal);
    m_Lng = lng;
    m_Lng.m_nMessageBoxReturn = -1;
    setFont(new Font("Dialog", Font.PLAIN, 11));
    setResizable(false);

    int nIndex = (szReplace == null) ? -1 : szMessage.indexOf("%s");
    if (nIndex != -1)
      szMessage = szMessage.substring(0, nIndex) + szReplace + szMessage.substring(nIndex + 2);

    Panel TextPanel = new Panel(new GridLayout(0, 1));
    while ((nIndex = szMessage.indexOf("$+LF+$")) != -1)
    {
      TextPanel.add(new Label(szMessage.substring(0, nIndex)));
      szMessage = szMessage.substring(nIndex + 6);
    }
    TextPanel.add(new Label(szMessage));
    add(TextPanel, BorderLayout.CENTER);

    Panel ButtonPanel = new Panel(new FlowLayout());
    if ((nType & 0x0F) == 2)
    {
      AddButton(ButtonPanel, Lng.LoadString(Lng.STR_YES), "1");
      AddButton(ButtonPanel, Lng.LoadString(Lng.STR_NO), "0");
    }
    else
      AddButton(ButtonPanel, Lng.LoadString(Lng.STR_OK), "1");
    add(ButtonPanel, BorderLayout.SOUTH);

    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        Answer(0);
      }
    });
    pack();
    setLocationRelativeTo(frame);
  }

  void AddButton(Panel panel, String szLabel, String szAnswer)
  {
    Button button = new Button(szLabel);
    button.setActionCommand(szAnswer);
    button.addActionListener(this);
    panel.add(button);
  }

  void Answer(int nAnswer)
  {
    m_Lng.m_nMessageBoxReturn = nAnswer;
    setVisible(false);
    dispose();
  }

  public void actionPerformed(ActionEvent e)
  {
    Answer(Integer.parseInt(e.getActionCommand()));
  }
}
