/*
 * Puts the code template page into the properties dialog. The constructor registers the instance
 * with PropertiesManager under a sort weight. getComponent builds a TemplatePanel on first use and
 * loads it through reset(). reset and apply pass through to that panel until refresh() drops it,
 * and the next getComponent then builds a fresh one.
 */
package com.intellij.application.options;

import com.intellij.application.ComponentRegistry;
import com.intellij.application.ComponentSetup;
import com.intellij.editor.template.TemplatePanel;
import com.intellij.ide.PropertiesManager;
import com.intellij.util.Displayable;

import java.awt.Component;

import javax.swing.Icon;

public class CodeTemplateOptions implements Displayable {
  private TemplatePanel templatePanel;
  /**
   * Weight passed to PropertiesManager.register; the other pages in this package pass 20, 30 and
   * 40.
   */
  private static final double sortWeight = 1030;

  public CodeTemplateOptions() {
    PropertiesManager propertiesManager = (PropertiesManager)ComponentRegistry.getInstance().getComponent(
      PropertiesManager.class
    );
    propertiesManager.register(this, sortWeight);
  }

  // ------------ Displayable interface ----------------
  public Component getComponent() {
    // Returning the existing panel keeps any unapplied edits in it.
    if (templatePanel !=null) return templatePanel;
    templatePanel = new TemplatePanel();
    reset();
    return templatePanel;
  }

  public String getTitle() {
    return "Code Templates";
  }

  public Icon getIcon() {
    return null;
  }

  public void reset() {
    if (templatePanel == null) return; // reset has been called without previous call to getComponent()
    templatePanel.reset();
  }

  public void apply() {
    if (templatePanel == null) return; // apply has been called without previous call to getComponent()
    templatePanel.apply();
  }

  public void refresh() {
    templatePanel = null;
  }

  /**
   * Factory that names the class and creates an instance, which registers itself with
   * PropertiesManager as it is constructed.
   */
  public static class CodeTemplateOptionsSetup implements ComponentSetup {
    public Class getComponentClass() {
      return CodeTemplateOptions.class;
    }

    public Object createComponent() {
      return new CodeTemplateOptions();
    }
  }
}
