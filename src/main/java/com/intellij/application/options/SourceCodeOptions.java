package com.intellij.application.options;

import com.intellij.application.ComponentRegistry;
import com.intellij.application.ComponentSetup;
import com.intellij.editor.EditorSettings;
import com.intellij.ide.PropertiesManager;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.util.Displayable;

import java.awt.Component;

import javax.swing.Icon;

/**
 * Settings page for source code options. Besides registering with sortWeight 30, the constructor
 * copies the code style values into EditorSettings, so the editor gets them before the page is
 * ever opened.
 */
public class SourceCodeOptions implements Displayable{
  private CodeGenerationSettingsPanel sourceCodePanel;
  private static final double sortWeight = 30;

  public SourceCodeOptions() {
    PropertiesManager propertiesManager = (PropertiesManager)ComponentRegistry.getInstance().getComponent(
      PropertiesManager.class
    );
    propertiesManager.register(this, sortWeight);
    applyCodeStyleToEditor();
  }

  // ------------ Displayable interface ----------------
  public Component getComponent() {
    if (sourceCodePanel != null) return sourceCodePanel;
    // Built lazily, filled through reset(), and kept until refresh() drops it.
    sourceCodePanel = new CodeGenerationSettingsPanel();
    reset();
    return sourceCodePanel;
  }

  public String getTitle() {
    return "Source Code";
  }

  public Icon getIcon() {
    return null;
  }

  public void reset() {
    if (sourceCodePanel == null) return; // reset has been called without previous call to getComponent()
    sourceCodePanel.reset();
  }

  public void apply() {
    if (sourceCodePanel == null) return;// apply has been called without previous call to getComponent()
    sourceCodePanel.apply();
    // The cache is flushed after the panel has stored its values and before those values are
    // copied into the editor settings.
    CodeStyleManager.getInstance().flushCache();
    applyCodeStyleToEditor();
  }

  public void refresh() {
    sourceCodePanel = null;
  }

  /**
   * Copies code style values into the registered EditorSettings. This runs on construction and
   * after every apply().
   */
  private void applyCodeStyleToEditor() {
    CodeStyleSettings settings = CodeStyleManager.getInstance().getSettings();
    EditorSettings editorSettings = EditorSettings.getInstance();
    editorSettings.setTabSize(settings.TAB_SIZE);
    editorSettings.setLineNumbersShown(settings.USE_TAB_CHARACTER);
    editorSettings.setAdditionalLines(settings.INDENT_SIZE);
  }

  /**
   * Factory that lets ComponentRegistry create this page.
   */
  public static class SourceCodeOptionsSetup implements ComponentSetup {
    public Class getComponentClass() {
      return SourceCodeOptions.class;
    }

    public Object createComponent() {
      return new SourceCodeOptions();
    }
  }
}
