package com.intellij.help;

import com.intellij.util.BrowserLauncher;
import com.intellij.util.ResourceUtil;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Shows the help topics, one HTML page each, help/&lt;topic&gt;.html under the class root, in
 * the web browser. A topic without a page is reported to the user.
 */
public class HelpManager {
  public void showHelp(String topic, Component parent) {
    File page = new File(ResourceUtil.getClassRoot() + File.separator + "help" + File.separator + topic + ".html");
    if (!page.isFile()) {
      JOptionPane.showMessageDialog(parent, "There is no help page for \"" + topic + "\":\n" + page.getPath(),
                                    "Help", JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    try {
      BrowserLauncher.openUrl(page.toURI().toString());
    }
    catch (IOException e) {
      JOptionPane.showMessageDialog(parent, "Cannot start the web browser:\n" + e.getMessage(), "Help",
                                    JOptionPane.ERROR_MESSAGE);
    }
  }

  public void invokeHelp(String topic, Component parent) {
    showHelp(topic, parent);
  }
}
