package com.intellij.usageTree.impl;

import com.intellij.util.ButtonDialog;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Tells how to go on from a refactoring preview. getChoice is false once the user asks not to see
 * it again.
 */
public class RefactoringDialog extends ButtonDialog {
  private String comment;
  private JCheckBox dontShowBox;

  public RefactoringDialog(String comment) {
    super(JOptionPane.getRootFrame());
    this.comment = comment;
    setTitle("Refactoring Preview");
    setModal(true);
    setShowCancel(false);
    setShowHelp(false);
    buildLayout();
  }

  protected JComponent createHeader() {
    JTextArea text = new JTextArea(comment);
    text.setEditable(false);
    text.setOpaque(false);
    text.setBorder(BorderFactory.createEmptyBorder(4, 4, 8, 4));
    return text;
  }

  protected JComponent createCenterComponent() {
    JPanel panel = new JPanel(new BorderLayout());
    dontShowBox = new JCheckBox("Do not show this message again");
    panel.add(dontShowBox, BorderLayout.WEST);
    return panel;
  }

  public boolean getChoice() {
    return !dontShowBox.isSelected();
  }
}
