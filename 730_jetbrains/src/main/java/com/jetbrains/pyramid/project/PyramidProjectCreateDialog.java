/*
 * Asks for the settings of a new Pyramid project in a two-row form. The first row shows the
 * project name in a disabled field, so the caller sets the name. The second row holds a scaffold
 * combo box with three choices. initComponents builds the components before DialogWrapper.init(),
 * which asks createCenterPanel for the panel. After the dialog closes with OK, saveSettings copies
 * the name text and the selected scaffold into the settings object.
 */
package com.jetbrains.pyramid.project;

import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PyramidProjectCreateDialog extends DialogWrapper {
  private JTextField projectNameField;
  private JPanel centerPanel;
  private JLabel scaffoldLabel;
  private JComboBox scaffoldComboBox;

  public PyramidProjectCreateDialog() {

    super(true);
    // initComponents must run before init(), because init asks createCenterPanel for centerPanel;
    // in the other order the dialog would get a null panel.
    initComponents();
    init();

    scaffoldLabel.setLabelFor(scaffoldComboBox);
    // Replaces the empty model set in initComponents. Built from an array, the model selects its
    // first entry, so "starter" is the default scaffold.
    DefaultComboBoxModel scaffoldModel = new DefaultComboBoxModel(new String[]{"starter", "alchemy", "zodb"});
    scaffoldComboBox.setModel(scaffoldModel);
  }

  @Override
  protected JComponent createCenterPanel() {

    return centerPanel;
  }

  public String getProjectName() {

    return projectNameField.getText();
  }

  public void setProjectName(String name) {

    projectNameField.setText(name);
  }

  public void saveSettings(PyramidNewProjectSettings settings) {

    settings.setProjectName(projectNameField.getText());
    // Depends on a selection existing; the model set in the constructor preselects "starter", so
    // getSelectedItem has a value unless something clears it.
    settings.setScaffold(scaffoldComboBox.getSelectedItem().toString());
  }

  @Override
  protected String getHelpId() {

    return "Pyramid_Project_Settings";
  }

  /**
   * Builds the form components; called from the constructor.
   */
  private void initComponents() {

    //======== centerPanel ========
    {
      centerPanel = new JPanel();
      // Three rows by two columns: row 0 holds the name and row 1 the scaffold. Row 2 holds only a
      // spacer in column 1, which takes up extra vertical space so the fields stay at the top.
      centerPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));

      //---- projectNameLabel ----
      JLabel projectNameLabel = new JLabel();
      projectNameLabel.setText("Project name:");
      centerPanel.add(projectNameLabel, new GridConstraints(0, 0, 1, 1,
                                                            GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                                                            null, null, null));

      //---- projectNameField ----
      projectNameField = new JTextField();
      // The field is disabled, so the user cannot edit the name here; its text comes only from
      // setProjectName.
      projectNameField.setEnabled(false);
      centerPanel.add(projectNameField, new GridConstraints(0, 1, 1, 1,
                                                            GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                                                            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                            GridConstraints.SIZEPOLICY_FIXED,
                                                            null, new Dimension(150, -1), null));

      //---- scaffoldLabel ----
      scaffoldLabel = new JLabel();
      scaffoldLabel.setText("Select scaffold:");
      centerPanel.add(scaffoldLabel, new GridConstraints(1, 0, 1, 1,
                                                         GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                         GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                                                         null, null, null));
      // The spacer can grow vertically, so resizing the dialog stretches this empty row and not
      // the form rows.
      centerPanel.add(new Spacer(), new GridConstraints(2, 1, 1, 1,
                                                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                                                        1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                        null, null, null));

      //---- scaffoldComboBox ----
      scaffoldComboBox = new ComboBox();
      scaffoldComboBox.setModel(new DefaultComboBoxModel<>());
      // The preferred width of 50 with height -1 leaves the height to the layout; the box can grow
      // horizontally but not vertically.
      centerPanel.add(scaffoldComboBox, new GridConstraints(1, 1, 1, 1,
                                                            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                            GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
                                                            null, new Dimension(50, -1), null));

      // Set labels to deal with mnemonics
      projectNameLabel.setLabelFor(projectNameField);
      scaffoldLabel.setLabelFor(scaffoldComboBox);
    }
  }

  /**
   * Returns the same panel that createCenterPanel hands to the dialog.
   */
  public JComponent $$$getRootComponent$$$() {
    return centerPanel;
  }
}
