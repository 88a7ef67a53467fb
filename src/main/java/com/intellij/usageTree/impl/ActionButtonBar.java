/*
 * Shows the actions of an ActionGroup as one row of buttons and keeps that row in step with the
 * group. The sync runs on each property change of this panel, not at construction. Cached actions
 * are compared with the group by index, buttons from the first mismatch onward are rebuilt, and
 * then every button takes its enabled state from its action. Clicks are passed to the matching
 * action with the owner as source.
 */
package com.intellij.usageTree.impl;

import com.intellij.jd.actions.ActionGroup;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ActionButtonBar extends JPanel implements PropertyChangeListener, ActionListener {
  private ActionGroup actionGroup;
  private Object owner;

  /**
   * Parallel lists: the button at index i was built from the action at index i, so both are always
   * cut and grown together.
   */
  private Vector actions = new Vector();
  private Vector buttons = new Vector();

  public static final String FONT_TYPE_KEY = "fontType";
  public static final String MNEMONIC_KEY = "mnemonic";


  public ActionButtonBar(Object owner, ActionGroup group) {
    actionGroup = group;
    this.owner = owner;
    addPropertyChangeListener(this);
  }

  public void propertyChange(PropertyChangeEvent evt) {
    int i, first = -1;
    for (i = 0; i < buttons.size(); i++) {
      JButton button = (JButton)buttons.elementAt(i);
      Action action = (Action)actions.elementAt(i);

      // Example: cached [A, B, C] against group [A, D] stops at index 1, so the buttons for B and
      // C are dropped and one for D is added.
      if (i >= actionGroup.getActionCount()) {
        first = i;
        break;
      }
      if (action != actionGroup.getActionAt(i)) {
        first = i;
        break;
      }
    }
    // With no mismatch, only group actions beyond the cached count get new buttons.
    if (first == -1) first = buttons.size();

    if (first >= 0) {
      for (i = first; i < buttons.size(); i++) {
        remove((JButton)buttons.elementAt(i));
      }
      // Removed from the end so the indices still to be removed do not shift.
      for (i = buttons.size() - 1; i >= first; i--) {
        buttons.removeElementAt(i);
        actions.removeElementAt(i);
      }
    }

    if (first >= 0) {
      for (i = first; i < actionGroup.getActionCount(); i++) {
        Action action = actionGroup.getActionAt(i);
        String displayText = (String)action.getValue(Action.SHORT_DESCRIPTION);
        JButton button = new JButton(displayText);

        Character mnemonic = (Character)action.getValue(MNEMONIC_KEY);
        if(mnemonic != null) {
          button.setMnemonic(mnemonic.charValue());
        }
        Integer fontType = (Integer)action.getValue(FONT_TYPE_KEY);
        if(fontType != null) {
          Font oldFont = button.getFont();
          Font newFont = new Font(oldFont.getFontName(),fontType.intValue(),oldFont.getSize());
          button.setFont(newFont);
        }

        String tip = (String)action.getValue(Action.LONG_DESCRIPTION);
        if (tip != null) {
          button.setToolTipText(tip);
        }
        button.addActionListener(this);
        add(button);
        buttons.addElement(button);
        actions.addElement(action);
      }
    }

    for (i = 0; i < buttons.size(); i++) {
      ((JButton)buttons.elementAt(i)).setEnabled(((Action)actions.elementAt(i)).isEnabled());
    }
    // One row, one column per button, 8 pixels between columns.
    setLayout(new GridLayout(1, buttons.size(), 8, 0));
    validate();
    repaint();
  }

  public void actionPerformed(ActionEvent e) {
    for (int i = 0; i < buttons.size(); i++) {
      JButton button = (JButton)buttons.elementAt(i);
      if (button == e.getSource()) {
        Action action = (Action)actions.elementAt(i);
        action.actionPerformed(new ActionEvent(owner, e.getID(), e.getActionCommand(), e.getModifiers()));
        return;
      }
    }
  }
}
