package com.intellij.ide.ui;

import com.intellij.application.ComponentRegistry;
import com.intellij.diagnostic.Diagnostic;
import com.intellij.util.DomFieldSerializer;

import java.awt.Window;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The look and feel of the program's windows, kept in the settings file (LOOK_AND_FEEL, a look
 * and feel class name).
 */
public class UiSettings extends DomFieldSerializer {
  public String LOOK_AND_FEEL = UIManager.getCrossPlatformLookAndFeelClassName();

  public UiSettings() {
    setTarget(this);
  }

  /**
   * Puts the look and feel of the registered settings in force for every window.
   */
  public static void apply() {
    UiSettings settings = (UiSettings)ComponentRegistry.getInstance().getComponent(UiSettings.class);
    if (settings == null) return;
    try {
      if (!settings.LOOK_AND_FEEL.equals(UIManager.getLookAndFeel().getClass().getName())) {
        UIManager.setLookAndFeel(settings.LOOK_AND_FEEL);
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
          SwingUtilities.updateComponentTreeUI(windows[i]);
        }
      }
    }
    catch (Exception e) {
      Diagnostic.logException("ui", e);
    }
  }
}
