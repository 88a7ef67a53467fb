package com.intellij.idea;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Started as a process of its own by LicenceCheckTest: calls main of the class named by the first
 * argument, waits for the licence prompt and presses its Cancel button.
 */
public final class LicencePromptDriver {
  private LicencePromptDriver() {
  }

  public static void main(String[] args) throws Exception {
    Thread canceller = new Thread(new Runnable() {
      public void run() {
        try {
          IdeFixture.waitFor(new IdeFixture.Condition() {
            public boolean holds() {
              return IdeFixture.findWindow("Enter license data") != null;
            }
          });
          final Window prompt = IdeFixture.findWindow("Enter license data");
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              findButton(prompt, "Cancel").doClick();
            }
          });
        }
        catch (Exception e) {
          e.printStackTrace();
          System.exit(1);
        }
      }
    });
    canceller.setDaemon(true);
    canceller.start();
    Class.forName(args[0]).getMethod("main", new Class[]{String[].class}).invoke(null, new Object[]{new String[0]});
  }

  private static AbstractButton findButton(Container container, String text) {
    Component[] components = container.getComponents();
    for (int i = 0; i < components.length; i++) {
      if (components[i] instanceof AbstractButton && text.equals(((AbstractButton)components[i]).getText())) {
        return (AbstractButton)components[i];
      }
      if (components[i] instanceof Container) {
        AbstractButton button = findButton((Container)components[i], text);
        if (button != null) return button;
      }
    }
    return null;
  }
}
