/*
 * Swing form for editing a Django tests run configuration: a target, a custom settings file and
 * extra options, with the shared Python options form below them. resetEditorFrom copies
 * configuration values into the widgets, and applyEditorTo copies them back. Each checkbox enables
 * or disables its text field as it is toggled. Label alignment across these rows and the shared
 * section is kept through a single anchor component.
 */
package com.jetbrains.django.testRunner;

import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.ui.PanelWithAnchor;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.jetbrains.python.run.AbstractPyCommonOptionsForm;
import com.jetbrains.python.run.AbstractPythonRunConfiguration;
import com.jetbrains.python.run.PyCommonOptionsFormFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

public class DjangoTestsConfigurationEditor extends SettingsEditor<DjangoTestsRunConfiguration>
                                        implements PanelWithAnchor {
  /**
   * Bottom container that receives the shared options panel in the constructor.
   */
  private JPanel centerPanel;
  private JPanel rootPanel;
  private JTextField targetField;
  private TextFieldWithBrowseButton settingsFileField;
  private JBCheckBox customSettingsCheckBox;
  private JBCheckBox useOptionsCheckBox;
  private JTextField optionsField;
  /**
   * Shared interpreter and environment options, copied to and from the configuration with
   * copyParams.
   */
  private AbstractPyCommonOptionsForm commonOptionsForm;
  /**
   * Component that the checkboxes and the shared form line their labels up against.
   */
  private JComponent anchor;

  public DjangoTestsConfigurationEditor(final DjangoTestsRunConfiguration configuration) {
    // Must run first, because every widget field is null until the layout is built.
    initComponents();
    commonOptionsForm = PyCommonOptionsFormFactory.getInstance().createForm(configuration.getCommonOptionsFormData());
    // The shared form's panel fills the bottom grid row.
    centerPanel.add(commonOptionsForm.getMainPanel(), BorderLayout.CENTER);
    settingsFileField.addBrowseFolderListener("Select Django settings file", "", configuration.getProject(),
                                              FileChooserDescriptorFactory.createSingleLocalFileDescriptor());

    // Takes the shared form's anchor and passes it to both checkboxes, so their labels line up
    // with its labels.
    setAnchor(commonOptionsForm.getAnchor());
    // Sets the initial enabled state from the configuration; the listeners below keep it in step
    // afterwards.
    settingsFileField.setEnabled(configuration.useCustomSettings());
    optionsField.setEnabled(configuration.isUseOptions());

    // Only the enabled state follows the checkbox. The text is kept, so unticking and ticking
    // again restores it.
    customSettingsCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        settingsFileField.setEnabled(customSettingsCheckBox.isSelected());
      }
    });

    useOptionsCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        optionsField.setEnabled(useOptionsCheckBox.isSelected());
      }
    });
  }

  /**
   * setSelected does not fire action events, so after each checkbox is set its field's enabled
   * state is updated by hand.
   */
  protected void resetEditorFrom(final DjangoTestsRunConfiguration configuration) {
    AbstractPythonRunConfiguration.copyParams(configuration, commonOptionsForm);
    targetField.setText(configuration.getTarget());
    settingsFileField.setText(configuration.getSettingsFile());
    customSettingsCheckBox.setSelected(configuration.useCustomSettings());
    settingsFileField.setEnabled(customSettingsCheckBox.isSelected());
    useOptionsCheckBox.setSelected(configuration.isUseOptions());
    optionsField.setEnabled(useOptionsCheckBox.isSelected());
    optionsField.setText(configuration.getOptions());
  }

  /**
   * Writes every field back, including the settings path and options text while their boxes are
   * cleared, so those values survive until the box is ticked again.
   */
  protected void applyEditorTo(final DjangoTestsRunConfiguration configuration) throws ConfigurationException {
    AbstractPythonRunConfiguration.copyParams(commonOptionsForm, configuration);
    configuration.setTarget(targetField.getText());
    configuration.setSettingsFile(settingsFileField.getText());
    configuration.useCustomSettings(customSettingsCheckBox.isSelected());
    configuration.setOptions(optionsField.getText());
    configuration.setUseOptions(useOptionsCheckBox.isSelected());
  }

  @NotNull
  protected JComponent createEditor() {
    return rootPanel;
  }

  public JComponent getAnchor() {
    return anchor;
  }

  /**
   * One call passes the anchor to both checkboxes and the shared form, keeping all label columns
   * aligned.
   */
  public void setAnchor(JComponent anchor) {
    this.anchor = anchor;
    customSettingsCheckBox.setAnchor(anchor);
    useOptionsCheckBox.setAnchor(anchor);
    commonOptionsForm.setAnchor(anchor);
  }

  /**
   * Builds the form's components and layout.
   *
   * @noinspection ALL
   */
  private void initComponents() {
    rootPanel = new JPanel();
    // Four rows and two columns with no insets. The rows hold the target, the custom settings, the
    // options and the shared form.
    rootPanel.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1));
    final JLabel label1 = new JLabel();
    label1.setText("Target:");
    rootPanel.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    targetField = new JTextField();
    // Preferred width is 150, with height left to the layout, and the field grows horizontally
    // with the window.
    rootPanel.add(targetField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                                                   GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                   GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
    centerPanel = new JPanel();
    centerPanel.setLayout(new BorderLayout(0, 0));
    // Spans both columns and may shrink or grow both ways, taking the remaining space.
    rootPanel.add(centerPanel, new GridConstraints(3, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                   GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                   GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null,
                                                   null));
    settingsFileField = new TextFieldWithBrowseButton();
    rootPanel.add(settingsFileField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                         GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                         GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    customSettingsCheckBox = new JBCheckBox();
    customSettingsCheckBox.setText("Custom settings:");
    customSettingsCheckBox.setSelected(false);
    // The checkbox itself serves as the label of the settings row.
    rootPanel.add(customSettingsCheckBox, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                                                              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null,
                                                              null, null));
    useOptionsCheckBox = new JBCheckBox();
    useOptionsCheckBox.setText("Options:");
    useOptionsCheckBox.setSelected(false);
    rootPanel.add(useOptionsCheckBox, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                          GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null,
                                                          null));
    optionsField = new JTextField();
    rootPanel.add(optionsField, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                                                    GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                    GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
    // Links the label to the target field, so its mnemonic and accessibility refer to that field.
    label1.setLabelFor(targetField);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    // Returns the same root panel as createEditor.
    return rootPanel;
  }
}
