package com.intellij.project.options;

import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;
import com.intellij.util.Displayable;
import com.intellij.util.DomFieldSerializer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagLayout;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Project compiler settings and their page "Compiler": the heap size of the JVM that runs the
 * compiler, in megabytes, and further options passed to the compiler. The public fields are saved
 * with the project.
 */
public class CompilerOptions extends DomFieldSerializer implements Displayable {
  public int MAXIMUM_HEAP_SIZE = 128;
  public String ADDITIONAL_OPTIONS_STRING = "";

  private JPanel panel;
  private JTextField heapSizeField;
  private JTextField additionalOptionsField;

  public CompilerOptions() {
    setTarget(this);
  }

  public int getMaxMemory() {
    return MAXIMUM_HEAP_SIZE;
  }

  public String getAdditionalOptions() {
    return ADDITIONAL_OPTIONS_STRING;
  }

  public String getTitle() {
    return "Compiler";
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
      heapSizeField = ExecutionOptions.addRow(fields, 0, "Maximum heap size (MB):");
      additionalOptionsField = ExecutionOptions.addRow(fields, 1, "Additional command line parameters:");
      panel = new JPanel(new BorderLayout());
      panel.add(fields, BorderLayout.NORTH);
    }
    reset();
    return panel;
  }

  /**
   * A heap size that is not a positive number keeps the stored one.
   */
  public void apply() {
    if (panel == null) return;
    try {
      int size = Integer.parseInt(heapSizeField.getText().trim());
      if (size > 0) MAXIMUM_HEAP_SIZE = size;
    }
    catch (NumberFormatException e) {
    }
    ADDITIONAL_OPTIONS_STRING = additionalOptionsField.getText().trim();
  }

  public void reset() {
    if (panel == null) return;
    heapSizeField.setText(Integer.toString(MAXIMUM_HEAP_SIZE));
    additionalOptionsField.setText(ADDITIONAL_OPTIONS_STRING);
  }

  public void refresh() {
    panel = null;
  }

  /**
   * Creates one CompilerOptions per project.
   */
  public static class CompilerOptionsSetup implements ComponentProvider {
    public Class getComponentClass() {
      return CompilerOptions.class;
    }

    public Object createComponent(Project project) {
      return new CompilerOptions();
    }
  }
}
