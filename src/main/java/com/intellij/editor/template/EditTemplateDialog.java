/*
 * Modal dialog for editing one template's abbreviation, description, group, expand key and text.
 * setData copies a TemplateData into the controls, and collectData writes the controls back into a
 * TemplateData that the caller owns. Key listeners on the abbreviation field and the text area run
 * validateFields after each keystroke, which keeps OK enabled only while both fields hold content.
 * Most controls are created in createHeader, so setData, collectData and validateFields need that
 * method to have run first.
 */
package com.intellij.editor.template;

import com.intellij.util.ButtonDialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class EditTemplateDialog extends ButtonDialog {
  private JRadioButton spaceRadio;
  private JRadioButton tabRadio;
  private JTextField abbreviationField;
  private JTextField descriptionField;
  private JTextField groupField;
  /**
   * This area is created when the object is built, unlike the other controls, which exist only
   * after createHeader has run.
   */
  private JTextArea templateArea = new JTextArea("", 6, 60);

  public EditTemplateDialog() {
    super(JOptionPane.getRootFrame());
    setModal(true);
    setButtonMargin(null);
    this.buildLayout();
    setOkText("OK");
    setTitle("Edit Code Template");
  }

  protected JComponent getFocusComponent() {
    return abbreviationField;
  }

  protected float getSizeFactor() {
    return 1.2f;
  }

  /**
   * Returns null because every control is placed in the panel that createHeader returns.
   */
  protected JComponent createCenterComponent() {
    return null;
  }

  /**
   * Each labelled row follows the same pattern. The label gets gridwidth RELATIVE and weightx 0,
   * then the field gets REMAINDER and weightx 1, so only the field column widens when the dialog
   * grows.
   */
  protected JComponent createHeader() {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();

    panel.setBorder(BorderFactory.createLineBorder(Color.gray));
    constraints.insets = new Insets(4, 4, 4, 4);
    // weighty is never reset, so every row, including the text area, shares any extra height.
    constraints.weighty = 1;
    constraints.weightx = 0;

    // Row 1
    constraints.gridwidth = GridBagConstraints.RELATIVE;
    constraints.fill = GridBagConstraints.BOTH;
    panel.add(new JLabel("Abbreviation:"), constraints);
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1;
    abbreviationField = new JTextField();
    panel.add(abbreviationField, constraints);

    // Row 2
    constraints.weightx = 0;
    constraints.gridwidth = GridBagConstraints.RELATIVE;
    constraints.fill = GridBagConstraints.BOTH;
    panel.add(new JLabel("Description:"), constraints);
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1;
    descriptionField = new JTextField();
    panel.add(descriptionField, constraints);

    // Row 2a
    constraints.weightx = 0;
    constraints.gridwidth = GridBagConstraints.RELATIVE;
    constraints.fill = GridBagConstraints.BOTH;
    panel.add(new JLabel("Group name:"), constraints);
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1;
    groupField = new JTextField();
    panel.add(groupField, constraints);

    // Row 3
    constraints.gridwidth = GridBagConstraints.RELATIVE;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 0;
    spaceRadio = new JRadioButton("Expand by Space");
    panel.add(spaceRadio, constraints);
    constraints.gridwidth = GridBagConstraints.RELATIVE;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 0;
    tabRadio = new JRadioButton("Expand by Tab");
    panel.add(tabRadio, constraints);
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1;
    panel.add(new JPanel(), constraints);
    // Radio buttons
    ButtonGroup group = new ButtonGroup();
    group.add(spaceRadio);
    group.add(tabRadio);

    // Row 4
    constraints.weightx = 1;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.fill = GridBagConstraints.BOTH;
    panel.add(new JLabel("Template text:"), constraints);

    // Row 5
    constraints.weightx = 1;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.fill = GridBagConstraints.BOTH;
    JScrollPane pane = new JScrollPane(templateArea);
    // Both scroll bars are always shown, so the viewport does not change size when the text starts
    // to overflow.
    pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    templateArea.setFont(new Font("Courier", Font.PLAIN, 12));
    panel.add(pane, constraints);

    // keyReleased fires after the typed character is in the field, so validateFields sees the
    // edited text. Changes made through setText are not caught here, which is why setData calls
    // validateFields itself.
    abbreviationField.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent event) {
        validateFields();
      }
    });

    templateArea.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent event) {
        validateFields();
      }
    });
    return panel;
  }

  /**
   * The abbreviation must contain a non-blank character, but the template text is not trimmed. An
   * abbreviation of "  " therefore disables OK, while a template text of "  " is accepted.
   */
  final void validateFields() {
    boolean valid = true;
    if (abbreviationField.getText().trim().length() == 0) valid = false;
    if (templateArea.getText().length() == 0) valid = false;
    setOkEnabled(valid);
  }

  private void onInit() {
  }

  public String getAbbreviation() {
    return abbreviationField.getText();
  }

  public String getDescription() {
    return descriptionField.getText();
  }

  public boolean isExpandBySpace() {
    return spaceRadio.isSelected();
  }

  public boolean canClose() {
    return true;
  }

  /**
   * Copies every property into the controls, then validates, because setText does not fire key
   * events.
   */
  public void setData(TemplateData data) {
    abbreviationField.setText(data.getAbbreviation());
    descriptionField.setText(data.getDescription());
    // An expand key other than space or tab selects neither button. collectData would then store
    // tab, because it treats anything other than space as tab.
    spaceRadio.setSelected(data.getExpandKey() == ' ');
    tabRadio.setSelected(data.getExpandKey() == '\t');
    templateArea.setText(data.getText());
    groupField.setText(data.getGroup());
    onInit();
    validateFields();
  }

  /**
   * Abbreviation, description and group are trimmed. The template text is stored exactly as typed,
   * so leading and trailing whitespace and line breaks survive.
   */
  public void collectData(TemplateData data) {
    data.setAbbreviation(abbreviationField.getText().trim());
    data.setDescription(descriptionField.getText().trim());
    data.setGroup(groupField.getText().trim());
    if (spaceRadio.isSelected()) {
      data.setExpandKey(' ');
    } else {
      data.setExpandKey('\t');
    }
    data.setText(templateArea.getText());
  }

}
