package com.intellij.usageTree.impl;

import com.intellij.util.ButtonDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Asks whether a refactoring of a method that overrides or implements another one goes to the base
 * method (result 1) or to the method itself (result 2).
 */
public class SuperMethodDialog extends ButtonDialog {
  private String message;
  private int result = 1;

  public SuperMethodDialog(String methodText, String superClassName, String actionName, boolean isInterface) {
    super(JOptionPane.getRootFrame());
    message = "<html>" + methodText + (isInterface ? " implements a method of interface " : " overrides a method of class ") +
              superClassName + ".<br>Do you want to " + actionName + " the base method?</html>";
    setTitle("Super Method");
    setModal(true);
    setShowHelp(false);
    setOkText("Yes");
    addAction(new AbstractAction() {
      {
        putValue(Action.SHORT_DESCRIPTION, "No");
      }

      public void actionPerformed(ActionEvent e) {
        result = 2;
        setOkPressed(true);
        closeDialog();
      }
    });
    buildLayout();
  }

  protected JComponent createHeader() {
    JLabel label = new JLabel(message);
    label.setBorder(BorderFactory.createEmptyBorder(4, 4, 8, 4));
    return label;
  }

  protected JComponent createCenterComponent() {
    return null;
  }

  public boolean isConfirmed() {
    return isOkPressed();
  }

  public int getResult() {
    return result;
  }
}
