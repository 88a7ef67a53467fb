/*
 * Shows a modal rename prompt for one PSI element: a message line, a field for the new name and a
 * checkbox for also searching comments and strings. The constructor calls buildLayout, and all
 * three controls are assigned in createHeader, so init and the getters depend on that header
 * having been built. After construction, init fills the label, the name and the checkbox, then
 * refreshes the OK button. OK stays enabled only while the trimmed text is an identifier, checked
 * in init and after each key release. When the dialog closes, callers read getNewName and
 * isSearchInComments.
 */
package com.intellij.usageTree.impl.rename;

import com.intellij.application.ComponentRegistry;
import com.intellij.help.HelpManager;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiUtilCore;
import com.intellij.usageTree.impl.DirectoryUtil;
import com.intellij.util.ButtonDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RenameDialog extends ButtonDialog {

  private JLabel messageLabel;
  private JTextField nameField;
  private JCheckBox searchCommentsBox;
  private String helpId;

  public RenameDialog() {
    super(JOptionPane.getRootFrame());
    buildLayout();
    setOkText("Find usages");
    setTitle("Rename");
    setModal(true);
  }

  protected JComponent getFocusComponent() {
    return nameField;
  }

  protected JComponent createCenterComponent() {
    return null;
  }


  protected JComponent createHeader() {

    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());

    GridBagConstraints constraints = new GridBagConstraints();

    panel.setBorder(BorderFactory.createLineBorder(Color.gray));
    // The constraints object is reused for all three rows: 4 px above and below, 8 px on each
    // side. weighty stays 1 throughout, so the rows share extra vertical space.
    constraints.insets = new Insets(4,8,4,8);
    constraints.weighty = 1;
    constraints.weightx = 1;
    // REMAINDER ends the row, so the label, the field and the checkbox each take a full row of
    // their own.
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.fill = GridBagConstraints.BOTH;

    messageLabel = new JLabel();
    panel.add(messageLabel, constraints);

    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1;
    nameField = new NameTextField(this);
    // Pressing Enter in the field fires the listener the base dialog supplies, the same path as
    // the OK button.
    nameField.addActionListener(getEnterListener());
    panel.add(nameField, constraints);

    constraints.weightx = 1;
    constraints.fill = GridBagConstraints.BOTH;
    searchCommentsBox = new JCheckBox("Search in comments and strings");
    searchCommentsBox.setSelected(true);
    panel.add(searchCommentsBox, constraints);


    // Only keyboard edits reach this listener. setText in init does not, so init calls
    // updateOkButton itself.
    nameField.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        updateOkButton();
      }
    });
    return panel;
  }

  public void setSearchInComments(boolean selected) {
    searchCommentsBox.setSelected(selected);
  }

  public String getNewName() {
    // The result is trimmed, matching the text that updateOkButton validates, so surrounding
    // spaces never become part of the name.
    return nameField.getText().trim();
  }

  /**
   * Must run after the header exists. The field starts with the element's current simple name,
   * which lets OK start enabled when that name is an identifier.
   */
  public void init(PsiNode element, boolean searchInComments, String helpId) {
    messageLabel.setText("Rename " + DirectoryUtil.getElementKind(element) + " " + DirectoryUtil.getDisplayName(element) + " and its usages to:");
    nameField.setText(DirectoryUtil.getSimpleName(element));
    searchCommentsBox.setSelected(searchInComments);
    updateOkButton();
    this.helpId = helpId;
  }

  protected void showHelp() {
    HelpManager help = (HelpManager) ComponentRegistry.getInstance().getComponent(HelpManager.class);
    help.invokeHelp(helpId, this);
  }

  public boolean isSearchInComments() {
    return searchCommentsBox.isSelected();
  }

  final void updateOkButton() {
    String name = nameField.getText();
    if (name == null) {
      setOkEnabled(false);
    } else {
      // Spaces around the name are ignored, but inner spaces still fail the identifier test.
      setOkEnabled(PsiUtilCore.isIdentifier(name.trim()));
    }
  }

  /**
   * A text field whose preferred width depends on the font rather than on its current text.
   */
  private static class NameTextField extends JTextField {
    private final RenameDialog owner;

    private NameTextField(RenameDialog owner) {
      this.owner = owner;
    }

    public Dimension getPreferredSize() {
      Dimension size = super.getPreferredSize();
      FontMetrics fontMetrics = getFontMetrics(getFont());
      int width = 60;
      char[] chars = new char[width];
      for (int i = 0; i < width; i++) {
        chars[i] = 'a';
      }
      // The width is that of 60 'a' characters; if 'a' is 7 px wide, the result is 420 px. The
      // height stays the one from super.
      size.width = fontMetrics.charsWidth(chars, 0, width);
      return size;
    }
  }
}
