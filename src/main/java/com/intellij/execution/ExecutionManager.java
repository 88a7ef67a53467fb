/*
 * Per-project component, obtained through project.getComponent, that holds run settings in public
 * fields and launches the configured main class in a separate JVM. setTarget(this) points its
 * DomFieldSerializer base at the object itself. runProgram first lets checkSettingsBeforeLaunch
 * show the options dialog when needed. startProcess then builds a java command line from the
 * project's JDK and classpath, opens a RunPanel tab in the message view, and runs the process on a
 * background thread. Each tab and its RunPanel are linked through executionViewKey user data,
 * which ProcessCloseListener and removeExecutionView use to find the panel again.
 */
package com.intellij.execution;

import com.intellij.command.CommandProcessor;
import com.intellij.application.ComponentRegistry;
import com.intellij.ide.ContentEvent;
import com.intellij.ide.ContentListener;
import com.intellij.ide.IJBrowser;
import com.intellij.ide.IJMessageView;
import com.intellij.ide.MessageViewContent;
import com.intellij.ide.MessageViewPanel;
import com.intellij.project.Project;
import com.intellij.project.ProjectManager;
import com.intellij.project.ProjectManagerEvent;
import com.intellij.project.ProjectManagerListener;
import com.intellij.project.options.ExecutionOptions;
import com.intellij.projectRoots.ProjectPaths;
import com.intellij.ui.DefaultDialog;
import com.intellij.ui.Validatable;
import com.intellij.util.Displayable;
import com.intellij.util.DomFieldSerializer;
import com.intellij.util.IconLoader;
import com.intellij.util.NameHolder;
import com.intellij.util.OsFlags;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ExecutionManager extends DomFieldSerializer {
  /**
   * startProcess reads these fields whenever it is called without a RunPanel. The check in
   * checkSettingsBeforeLaunch reads MAIN_CLASS_NAME after configurable.apply(), so it relies on
   * apply updating these fields.
   */
  public String MAIN_CLASS_NAME;
  public String VM_PARAMETERS;
  public String PROGRAM_PARAMETERS;
  public String WORKING_DIRECTORY;

  public boolean SHOW_SETTINGS_BEFORE_RUNNING;
  public boolean SHOW_SETTINGS_BEFORE_DEBUGGING;

  /**
   * Every run tab's MessageViewContent stores its RunPanel under this key.
   */
  private static final Object executionViewKey = new NameHolder("ExecutionManager.EXECUTION_VIEW_IN_TAB_KEY");

  private static final String javaExecutableName = OsFlags.isWindows ? "javaw.exe" : "java";

  private Project project;

  public static ExecutionManager getInstance(Project project) {
    return (ExecutionManager) project.getComponent(
      ExecutionManager.class);
  }

  ExecutionManager(Project project) {
    setTarget(this);
    this.project = project;
  }

  /**
   * Passing null makes startProcess use the stored fields and open a new tab. Nothing starts if
   * the settings dialog is cancelled.
   */
  public void runProgram() {
    if (!confirmRunSettings()) return;
    startProcess(null);
  }

  public boolean confirmRunSettings() {
    return checkSettingsBeforeLaunch(false);
  }

  public boolean confirmDebugSettings() {
    return checkSettingsBeforeLaunch(true);
  }

  /**
   * The dialog opens when the matching SHOW_SETTINGS flag is set, or when the main class is null
   * or blank. For example, MAIN_CLASS_NAME "  " forces the dialog even with both flags false.
   * Without a dialog the method returns true; with one, it returns the dialog's result.
   */
  private boolean checkSettingsBeforeLaunch(boolean debug) {
    boolean showSettings = debug ? SHOW_SETTINGS_BEFORE_DEBUGGING : SHOW_SETTINGS_BEFORE_RUNNING;
    if (nullIfBlank(MAIN_CLASS_NAME) == null) showSettings = true;

    if (!showSettings) return true;

    final  Displayable configurable = ExecutionOptions.getInstance(project);
    // reset loads the current settings into the component before it is shown.
    configurable.reset();
    Component component = configurable.getComponent();
    Validatable validatable = new Validatable() {
      public boolean isValid() {
        // apply() is called before MAIN_CLASS_NAME is read, so the check sees the values
        // currently in the dialog.
        configurable.apply();
        // Unlike nullIfBlank, this check does not trim, so a main class made only of spaces passes
        // it.
        boolean hasMainClass = MAIN_CLASS_NAME != null && MAIN_CLASS_NAME.length() > 0;
        if (!hasMainClass) {
          JOptionPane.showMessageDialog(null, "Please specify the main class.", "Main class is not set", JOptionPane.ERROR_MESSAGE);
        }
        return hasMainClass;
      }
    };
    String title = debug ? "Debug" : "Run";
    boolean confirmed = DefaultDialog.showDialog(JOptionPane.getRootFrame(), title, component, null, validatable);

    if (confirmed) {
      // apply runs once more on confirmation, after any isValid calls, so the stored fields match
      // the dialog's final state.
      configurable.apply();
    }
    return confirmed;
  }

  /**
   * With a null runPanel, the values come from the fields and a new tab is created. With a
   * RunPanel, its own values are used and its console is cleared instead. If the JDK home is null,
   * an error is shown and nothing else happens.
   */
  void startProcess(RunPanel runPanel) {
    // We must use the jdk associated with the project.
    String jdkHome = ProjectPaths.getJdkHome(project);

    if (jdkHome == null) {
      JOptionPane.showMessageDialog(null, "Please set the JDK in Project Properties dialog.", "JDK is not set", JOptionPane.ERROR_MESSAGE);
      return;
    }

    String mainClass = runPanel != null ? runPanel.getRunName() : MAIN_CLASS_NAME;

    String vmParameters = runPanel != null ? runPanel.getVmParameters() : VM_PARAMETERS;

    String programParameters = runPanel != null ? runPanel.getProgramParameters() : PROGRAM_PARAMETERS;
    final String workingDir = runPanel != null ? runPanel.getWorkingDirectory() : WORKING_DIRECTORY;

    if (runPanel == null) {
      // The tab title is the simple class name: com.example.Main gives Main, and a name without
      // dots is used whole.
      String shortName = mainClass;
      int lastIndexOf = mainClass.lastIndexOf('.');
      if (lastIndexOf >= 0) {
        shortName = mainClass.substring(lastIndexOf + 1);
      }
      runPanel = createExecutionView(shortName, mainClass, vmParameters, programParameters, workingDir);
    } else {
      runPanel.getConsole().clear();
    }

    final RunPanel executionView = runPanel;

    String classPath = ProjectPaths.getClassPath(project, true);

    // Assemble the command line
    final Vector commandLine = new Vector();
    // For example, a jdkHome of /opt/jdk on a non-Windows system gives /opt/jdk/bin/java.
    commandLine.add(jdkHome + File.separator + "bin" + File.separator + javaExecutableName);

    // The order is required: java treats tokens before the main class as its own options, and
    // tokens after it as the program's arguments.
    commandLine.add("-classpath");
    commandLine.add(classPath);
    if (vmParameters != null) addTokens(commandLine, vmParameters);
    commandLine.add(mainClass);
    if (programParameters != null) addTokens(commandLine, programParameters);

    // Start the process
    Runnable runnable = new Runnable() {
      public void run() {
        Process process = null;
        try {
          String[] commandArray = (String[])
            commandLine.toArray(new String[commandLine.size()]);
          if (workingDir != null) {
            File file = new File(workingDir);
            if (!file.exists()) {
              SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  JOptionPane.showMessageDialog(null,
                                                "Cannot start process, the working directory does not exist.", "Error", JOptionPane.ERROR_MESSAGE);
                }
              });
              return;
            }
            process = Runtime.getRuntime().exec(commandArray, null, file);
          } else {
            process = Runtime.getRuntime().exec(commandArray);
          }
        } catch (IOException e) {
          JOptionPane.showMessageDialog(null, e.getMessage(),
                                        "Error", JOptionPane.ERROR_MESSAGE);
        }
        if (process == null) return;
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            IJBrowser.getInstance().setStatusText("Program started");
          }
        });
        // The panel holds the process while it runs, and ProcessCloseListener reads it to decide
        // whether to prompt before closing and whether to destroy it.
        executionView.setProcess(process);
        try {
          process.waitFor();
        } catch (InterruptedException ex) {
          // If the wait is interrupted, the process is destroyed and the exception is logged.
          process.destroy();
          ExecutionLog.logException(ex);
        }
        // Cleared after exit, so closing the tab no longer asks before terminating.
        executionView.setProcess(null);
        final int exitCode = process.exitValue();
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            IJBrowser.getInstance().setStatusText("Program exited with exit code " + exitCode);
          }
        });
      }
    };

    new Thread(runnable, "Run Program").start();
  }

  /**
   * Splits on spaces only and drops empty tokens. "-Xmx1g  -ea" gives two tokens, and a quoted
   * argument that contains a space is split as well.
   */
  private void addTokens(Vector tokens, String text) {
    StringTokenizer tokenizer = new StringTokenizer(text, " ");
    while (tokenizer.hasMoreTokens()) tokens.addElement(tokenizer.nextToken());
  }

  /**
   * The panel is created and returned at once, while the tab is added inside a CommandProcessor
   * command. The ProcessCloseListener created there registers itself and needs no other reference.
   */
  private RunPanel createExecutionView(final String tabName, final String mainClass, final String vmParameters, final String programParameters, final String workingDir) {
    final RunPanel executionView = new RunPanel(project, mainClass, vmParameters, programParameters, workingDir);

    CommandProcessor.getInstance().executeCommand(
      new Runnable() {
        public void run() {
          IJMessageView view = IJBrowser.getInstance().getMessageView();
          MessageViewContent content = new MessageViewContent(executionView, tabName);
          content.setIcon(IconLoader.loadIcon("/actions/execute.gif"));
          // The panel is stored under executionViewKey so the listener and removeExecutionView can
          // find it again from the tab.
          content.putUserData(executionViewKey, executionView);
          view.addContent(content);
          view.setSelectedContent(content);
          content.setDescription("Running " + mainClass);
          new ProcessCloseListener(content, view);
        }
      }, null, null);
    return executionView;
  }


  /**
   * Matches the tab by the identity of its stored RunPanel and removes the first match. If nothing
   * matches, the view is left unchanged.
   */
  void removeExecutionView(RunPanel executionView) {
    IJMessageView view = IJBrowser.getInstance().getMessageView();
    MessageViewContent[] contents = view.getContents();
    for (int i = 0; i < contents.length; i++) {
      if ((RunPanel)contents[i].getUserData(executionViewKey) == executionView) {
        view.removeContent(contents[i]);
        return;
      }
    }
  }

  /**
   * Returns null for null or whitespace-only input. Otherwise it returns s untrimmed, so " Main "
   * stays as it is.
   */
  private String nullIfBlank(String s) {
    return s == null ? null : s.trim().length() == 0 ? null : s;
  }

  /**
   * Tied to one run tab. It registers with the message view panel and the ProjectManager when
   * constructed, and unregisters from both only when that tab is removed.
   */
  private static class ProcessCloseListener implements ContentListener, ProjectManagerListener {
    private MessageViewContent runContent;
    private MessageViewPanel contentManager;

    public ProcessCloseListener(MessageViewContent runContent, MessageViewPanel contentManager) {
      this.runContent = runContent;
      this.contentManager = contentManager;
      contentManager.addContentListener(this);
      ProjectManager projectManager = (ProjectManager) ComponentRegistry.getInstance().getComponent(ProjectManager.class);
      projectManager.addProjectManagerListener(this);
    }

    public void onContentAdded(ContentEvent event) {
    }

    /**
     * Destroys a process that is still running, disposes the panel, and then detaches this
     * listener from both sources.
     */
    public void onContentRemoved(ContentEvent event) {
      if (event.getContent() == runContent) {
        RunPanel runPanel = (RunPanel) runContent.getUserData(executionViewKey);
        Process process = runPanel.getProcess();
        if (process != null) process.destroy();
        runPanel.dispose();
        contentManager.removeContentListener(this);
        ProjectManager projectManager = (ProjectManager) ComponentRegistry.getInstance().getComponent(ProjectManager.class);
        projectManager.removeProjectManagerListener(this);
      }
    }

    /**
     * Ignores events another listener has already consumed. For a live process, only Cancel
     * consumes the event and keeps the tab. Any other answer, including closing the prompt, lets
     * the close proceed.
     */
    public void onContentClosing(ContentEvent event) {
      if (!event.isConsumed() && event.getContent() == runContent) {
        RunPanel runPanel = (RunPanel) runContent.getUserData(executionViewKey);
        if (runPanel.getProcess() != null) {
          int response = JOptionPane.showConfirmDialog(null, "Terminate process \"" + runPanel.getRunName() + "\"?", "Process is active",
                                                       JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
          if (response == JOptionPane.CANCEL_OPTION) event.consume();
        }
      }
    }

    public void projectOpened(ProjectManagerEvent event) {
    }

    /**
     * Does not check which project closed; any project-closed event removes this run tab.
     */
    public void projectClosed(ProjectManagerEvent event) {
      contentManager.removeContent(runContent);
    }
  }
}
