package com.intellij.application.options;

import com.intellij.application.ComponentRegistry;
import com.intellij.application.ComponentSetup;
import com.intellij.ide.PropertiesManager;
import com.intellij.util.Displayable;

import java.awt.Component;

import javax.swing.Icon;

/**
 * Settings page for editor options. The constructor registers it with the PropertiesManager,
 * passing sortWeight 20.
 */
public class EditorOptions implements Displayable {
  private EditorOptionsPanel editorPanel;
  private static final double sortWeight = 20.0;

  public EditorOptions() {
    PropertiesManager propertiesManager = (PropertiesManager)ComponentRegistry.getInstance().getComponent(
      PropertiesManager.class
    );
    propertiesManager.register(this, sortWeight);
  }

  // ------------ Displayable interface ----------------
  public Component getComponent() {
    // The panel is built lazily, filled through reset(), and reused until refresh().
    if (editorPanel != null) return editorPanel;
    editorPanel = new EditorOptionsPanel();
    reset();
    return editorPanel;
  }

  public String getTitle() {
    return "Editor";
  }

  public Icon getIcon() {
    return null;
  }

  /**
   * Called before getComponent(), this does nothing. Otherwise it reloads the panel from the
   * stored settings.
   */
  public void reset() {
    if (editorPanel == null) return; // reset has been called without previous call to getComponent()
    editorPanel.loadSettings();
  }

  /**
   * Writes the panel's values back. With no panel yet, there is nothing to apply.
   */
  public void apply() {
    if (editorPanel == null) return; //apply has been called without previous call to getComponent()
    editorPanel.applySettings();
  }

  public void refresh() {
    editorPanel = null;
  }

  /**
   * Factory that lets ComponentRegistry create this page.
   */
  public static class EditorOptionsSetup implements ComponentSetup {
    public Class getComponentClass() {
      return EditorOptions.class;
    }

    public Object createComponent() {
      return new EditorOptions();
    }
  }
}
