package QuaroLix;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;

/**
 * The window's ways out end in System.exit, so the tests run them in a child process through this
 * class: it starts the server with its window on the parameters args[1...], prints the labels of
 * the Close button and the first menu, and takes the user's step args[0]: EXIT (File > Exit),
 * CLOSE, WINDOW (closing the window) or LOG (untick logging, then File > Exit).
 */
class WindowDriver
{
  public static void main(String[] args)
  {
    ServerFrame frame = new Server(Arrays.copyOfRange(args, 1, args.length)).m_Frame;
    System.out.println(frame.m_CloseButton.getLabel() + " " + frame.getMenuBar().getMenu(0).getLabel());
    if (args[0].equals("LOG"))
    {
      frame.m_CheckBoxLogging.setState(false);
      Post(new ItemEvent(frame.m_CheckBoxLogging, ItemEvent.ITEM_STATE_CHANGED, frame.m_CheckBoxLogging, ItemEvent.DESELECTED));
    }
    if (args[0].equals("CLOSE"))
      Click(frame.m_CloseButton);
    else if (args[0].equals("WINDOW"))
      Post(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
    else
      Click(frame.getMenuBar().getMenu(0).getItem(0));
  }

  /** Puts the event into the AWT event queue, as a user's input would be. */
  static void Post(AWTEvent event)
  {
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(event);
  }

  /** Clicks a Button or a MenuItem. */
  static void Click(Object source)
  {
    String szCommand = (source instanceof Button) ? ((Button)source).getActionCommand() : ((MenuItem)source).getActionCommand();
    Post(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, szCommand));
  }
}
