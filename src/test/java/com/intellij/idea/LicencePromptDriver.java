package com.intellij.idea;

import java.awt.Window;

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
          final Window prompt = IdeFixture.waitForWindow("Enter license data");
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              IdeFixture.findButton(prompt, "Cancel").doClick();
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
}
