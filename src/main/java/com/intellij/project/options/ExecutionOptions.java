package com.intellij.project.options;

import com.intellij.execution.ExecutionManager;
import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;
import com.intellij.util.Displayable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Project settings page for running and debugging. It edits the launch settings that the
 * project's ExecutionManager keeps and saves.
 */
public class ExecutionOptions implements Displayable {
  private Project project;

  private JPanel panel;
  private JTextField mainClassField;
  private JTextField vmParametersField;
  private JTextField programParametersField;
  private JTextField workingDirectoryField;
  private JCheckBox showBeforeRunningBox;
  private JCheckBox showBeforeDebuggingBox;

  ExecutionOptions(Project project) {
    this.project = project;
  }

  public static ExecutionOptions getInstance(Project project) {
    return (ExecutionOptions)project.getComponent(ExecutionOptions.class);
  }

  public String getTitle() {
    return "Run/Debug";
  }

  public Icon getIcon() {
    return null;
  }

  /**
   * Built on first call and reused until refresh; each call reloads the fields.
   */
  public Component getComponent() {
    if (panel == null) {
      JPanel fields = new JPanel(new GridBagLayout());
      mainClassField = addRow(fields, 0, "Main class:");
      vmParametersField = addRow(fields, 1, "VM parameters:");
      programParametersField = addRow(fields, 2, "Program parameters:");
      workingDirectoryField = addRow(fields, 3, "Working directory:");
      showBeforeRunningBox = new JCheckBox("Display settings before running");
      showBeforeDebuggingBox = new JCheckBox("Display settings before debugging");
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridwidth = 2;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.gridy = 4;
      fields.add(showBeforeRunningBox, constraints);
      constraints.gridy = 5;
      fields.add(showBeforeDebuggingBox, constraints);

      panel = new JPanel(new BorderLayout());
      panel.add(fields, BorderLayout.NORTH);
    }
    reset();
    return panel;
  }

  static JTextField addRow(JPanel fields, int row, String label) {
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridy = row;
    constraints.gridx = 0;
    constraints.anchor = GridBagConstraints.WEST;
    fields.add(new JLabel(label), constraints);
    JTextField field = new JTextField(30);
    constraints.gridx = 1;
    constraints.weightx = 1;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    fields.add(field, constraints);
    return field;
  }

  /**
   * Writes the fields into the ExecutionManager. A blank field is stored as null.
   */
  public void apply() {
    if (panel == null) return;
    ExecutionManager manager = ExecutionManager.getInstance(project);
    manager.MAIN_CLASS_NAME = textOf(mainClassField);
    manager.VM_PARAMETERS = textOf(vmParametersField);
    manager.PROGRAM_PARAMETERS = textOf(programParametersField);
    manager.WORKING_DIRECTORY = textOf(workingDirectoryField);
    manager.SHOW_SETTINGS_BEFORE_RUNNING = showBeforeRunningBox.isSelected();
    manager.SHOW_SETTINGS_BEFORE_DEBUGGING = showBeforeDebuggingBox.isSelected();
  }

  /**
   * Reloads the fields from the ExecutionManager; does nothing before getComponent.
   */
  public void reset() {
    if (panel == null) return;
    ExecutionManager manager = ExecutionManager.getInstance(project);
    mainClassField.setText(manager.MAIN_CLASS_NAME);
    vmParametersField.setText(manager.VM_PARAMETERS);
    programParametersField.setText(manager.PROGRAM_PARAMETERS);
    workingDirectoryField.setText(manager.WORKING_DIRECTORY);
    showBeforeRunningBox.setSelected(manager.SHOW_SETTINGS_BEFORE_RUNNING);
    showBeforeDebuggingBox.setSelected(manager.SHOW_SETTINGS_BEFORE_DEBUGGING);
  }

  public void refresh() {
    panel = null;
  }

  private static String textOf(JTextField field) {
    String text = field.getText().trim();
    return text.length() == 0 ? null : text;
  }

  /**
   * Creates one ExecutionOptions per project.
   */
  public static class ExecutionOptionsSetup implements ComponentProvider {
    public Class getComponentClass() {
      return ExecutionOptions.class;
    }

    public Object createComponent(Project project) {
      return new ExecutionOptions(project);
    }
  }
}
