/*
 * Shows a JList in an undecorated JWindow styled like a popup menu, with an optional centered
 * title above it. The constructor installs wrap-around arrow keys and double-click acceptance;
 * showAt sizes and shows the window, binds Enter and Escape, and queues the focus handling on the
 * event thread. Every way of closing goes through close, which disposes the window, notifies the
 * action listener only when the choice is accepted, and detaches the listeners added to the list.
 * window, list and focusListener are package-visible because the helper handler classes reach them
 * directly.
 */
package com.intellij.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;

public class ListPopup
{
  JWindow window;
  JList list;
  private ActionListener actionListener;
  private MouseListener mouseListener;
  private KeyListener keyListener;
  /**
   * Null until FocusListenerTask runs after showAt; that task assigns it so close can detach it.
   */
  FocusListener focusListener;

  public ListPopup (String title, JList list, ActionListener actionListener)
  {
    this.list = list;
    this.actionListener = actionListener;

    window = new JWindow (JOptionPane.getRootFrame ());
    JComponent comp = (JComponent) window.getContentPane ();
    // Take border, colors and font from the look&feel's popup menu settings
    javax.swing.LookAndFeel.installBorder (comp, "PopupMenu.border");  //NOI18N
    javax.swing.LookAndFeel.installColorsAndFont (comp, "PopupMenu.background",//NOI18N
                                          "PopupMenu.foreground",//NOI18N
                                          "PopupMenu.font");//NOI18N
    // Sizes the list to show every row, since it is placed directly in the window without a scroll
    // pane.
    this.list.setVisibleRowCount (this.list.getModel ().getSize ());
    this.list.setBorder (BorderFactory.createEmptyBorder (5, 5, 5, 5));
    comp.setLayout (new BorderLayout ());
    if (title != null)
    {
      JLabel l = new JLabel (title);
      l.setHorizontalAlignment (javax.swing.SwingConstants.CENTER);
      comp.add (l, BorderLayout.NORTH);
    }
    comp.add (this.list, BorderLayout.CENTER);

    // With nothing selected the first row is selected, so Enter has a row to accept.
    if (this.list.getSelectedIndex () == -1) {
      this.list.setSelectedIndex (0);
    }

    keyListener = new ListKeyHandler(this);
    this.list.addKeyListener (keyListener);

    mouseListener = new ListMouseHandler(this);
    this.list.addMouseListener (mouseListener);
  }

  public Dimension getSize()
  {
    return window.getSize();
  }

  public void showAt (int x, int y)
  {
    window.setLocation (x, y);
    // The window takes the content's preferred size at the moment of showing, title and padded
    // list included.
    window.setSize (window.getContentPane ().getPreferredSize ());
    window.getRootPane ().registerKeyboardAction (
      new EnterKeyAction(this),
      KeyStroke.getKeyStroke (KeyEvent.VK_ENTER, 0),
      JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    window.getRootPane ().registerKeyboardAction (
      new EscapeKeyAction(this),
      KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0),
      JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    // Focus is requested later, once the window is shown
    SwingUtilities.invokeLater (new RequestFocusTask(this));
    window.setVisible (true);
  }

  void close (boolean acceptAction, ActionEvent evt)
  {
    // The listener is called after the window is disposed and before the list's listeners are
    // detached; its event is null when a double-click accepted.
    window.dispose();
    if (acceptAction) {
      actionListener.actionPerformed (evt);
    }
    list.removeMouseListener (mouseListener);
    list.removeKeyListener (keyListener);
    list.removeFocusListener (focusListener);
  }
}
