package com.intellij.tools.impl;

import com.intellij.application.ComponentRegistry;
import com.intellij.command.CommandProcessor;
import com.intellij.execution.ConsolePanel;
import com.intellij.ide.IJBrowser;
import com.intellij.ide.IJMessageView;
import com.intellij.ide.MessageViewContent;
import com.intellij.project.Project;
import com.intellij.tools.Tool;
import com.intellij.tools.ToolManager;
import com.intellij.util.Displayable;

import java.awt.Component;
import java.awt.GridLayout;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * An external tool: a command line whose $macros$ are expanded when it runs. What the command
 * prints shows in a message view tab named after the tool. Its page edits the name and the command
 * line.
 */
class CommandLineTool implements Tool, Displayable {
  private String name;
  private String command;

  private JPanel panel;
  private JTextField nameField;
  private JTextField commandField;

  CommandLineTool(String name, String command) {
    this.name = name;
    this.command = command;
  }

  public String getName() {
    return name;
  }

  String getCommand() {
    return command;
  }

  public KeyStroke getShortcut() {
    return null;
  }

  public boolean isEnabled() {
    return true;
  }

  /**
   * Runs the command in the current project's console tab and waits for its end. A macro that is
   * not defined or a command that can't start is reported in a message box.
   */
  public void execute() {
    final Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
    if (project == null) return;
    String commandLine = ((ToolManager)ComponentRegistry.getInstance().getComponent(ToolManager.class)).expandMacros(command);
    if (commandLine == null) {
      showError("The command line \"" + command + "\" uses an undefined macro.");
      return;
    }
    // split on spaces, as the run settings are
    Vector tokens = new Vector();
    for (StringTokenizer tokenizer = new StringTokenizer(commandLine, " "); tokenizer.hasMoreTokens();) {
      tokens.add(tokenizer.nextToken());
    }
    if (tokens.isEmpty()) return;
    Process process;
    try {
      process = Runtime.getRuntime().exec((String[])tokens.toArray(new String[tokens.size()]));
    }
    catch (IOException e) {
      showError(e.getMessage());
      return;
    }
    final ConsolePanel[] console = new ConsolePanel[1];
    try {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          console[0] = showConsole(project);
        }
      });
    }
    catch (Exception e) {
      process.destroy();
      return;
    }
    console[0].attach(process);
    try {
      process.waitFor();
    }
    catch (InterruptedException e) {
      process.destroy();
    }
  }

  /**
   * The tab of this tool, emptied, or a new one.
   */
  private ConsolePanel showConsole(final Project project) {
    final IJMessageView messageView = IJBrowser.getInstance().getMessageView();
    MessageViewContent[] contents = messageView.getContents();
    for (int i = 0; i < contents.length; i++) {
      if (name.equals(contents[i].getDisplayName()) && contents[i].getComponent() instanceof ConsolePanel) {
        ConsolePanel console = (ConsolePanel)contents[i].getComponent();
        console.clear();
        messageView.selectContent(contents[i]);
        return console;
      }
    }
    final ConsolePanel console = new ConsolePanel(project);
    CommandProcessor.getInstance().executeCommand(new Runnable() {
      public void run() {
        MessageViewContent content = new MessageViewContent(console.getComponent(), name);
        messageView.addContent(content);
        messageView.selectContent(content);
      }
    }, null, null);
    return console;
  }

  private void showError(final String message) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        JOptionPane.showMessageDialog(IJBrowser.getInstance(), message, name, JOptionPane.ERROR_MESSAGE);
      }
    });
  }

  public String getTitle() {
    return name;
  }

  public Icon getIcon() {
    return null;
  }

  /**
   * Filled when built; later the list's page reloads it through reset.
   */
  public Component getComponent() {
    if (panel == null) {
      nameField = new JTextField(30);
      commandField = new JTextField(30);
      panel = new JPanel(new GridLayout(4, 1));
      panel.add(new JLabel("Name:"));
      panel.add(nameField);
      panel.add(new JLabel("Command line ($IntellijHome$, $ProjectRoots$):"));
      panel.add(commandField);
      reset();
    }
    return panel;
  }

  public void apply() {
    if (panel == null) return;
    name = nameField.getText().trim();
    command = commandField.getText().trim();
  }

  public void reset() {
    if (panel == null) return;
    nameField.setText(name);
    commandField.setText(command);
  }

  public void refresh() {
    panel = null;
  }

  public String toString() {
    return name;
  }
}
