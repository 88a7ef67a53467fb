/*
 * Stores the name, VM and program parameters and working directory of one run and exposes them
 * through getters. Run and close go through the project's ExecutionManager. setProcess records the
 * started process, attaches the console to its output and toggles the run and stop buttons on the
 * event thread. Stop destroys the current process, and dispose releases only the console.
 */
package com.intellij.execution;

import com.intellij.jd.actions.ActionToolBar;
import com.intellij.project.Project;
import com.intellij.util.IconLoader;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Toolbar and console for one configured command. The process is started through ExecutionManager
 * and handed in via setProcess.
 */
class RunPanel extends JPanel {

  private Project project;
  private String name;
  private String vmParameters;
  private String programParameters;
  private String workingDirectory;

  /**
   * The process last given to setProcess, or null; StopAction destroys it, and the run and stop
   * buttons are enabled according to whether it is null.
   */
  private Process process;

  private ConsolePanel console;

  /**
   * Kept as fields so setProcess can toggle run and stop; close stays enabled throughout.
   */
  private RunAction runAction;
  private StopAction stopAction;
  private CloseAction closeAction;
  private HelpAction helpAction;


  public RunPanel(Project project, String name, String vmParameters, String programParameters, String workingDirectory) {
    this.project = project;
    this.name = name;
    this.vmParameters = vmParameters;
    this.programParameters = programParameters;
    this.workingDirectory = workingDirectory;

    // getComponent below forces the console view to exist before any output arrives.
    console = new ConsolePanel(project);

    com.intellij.jd.actions.ActionGroup group = new com.intellij.jd.actions.ActionGroup();
    group.addAction(runAction = new RunAction(this));
    group.addAction(stopAction = new StopAction(this));
    group.addAction(closeAction = new CloseAction(this));

    ActionToolBar panel = new ActionToolBar(this, group, null, true, false);
    
    setLayout(new BorderLayout());

    add(panel, BorderLayout.WEST);
    add(console.getComponent(), BorderLayout.CENTER);
  }


  public String getRunName() {
    return name;
  }

  public String getVmParameters() {
    return vmParameters;
  }

  public String getProgramParameters() {
    return programParameters;
  }

  public String getWorkingDirectory() {
    return workingDirectory;
  }

  public ConsolePanel getConsole() {
    return console;
  }

  /**
   * Releases the console's editor and cancels its pending flush; the process field is left as it
   * is.
   */
  public void dispose() {
    console.dispose();
  }

  /**
   * null means no process is running: run is enabled and stop is disabled.
   */
  public void setProcess(Process process) {
    // Each non-null call attaches two new pump threads to the process's output and error streams,
    // so the same process should be passed only once.
    this.process = process;
    if (process != null) {
      console.attach(process);
    }

    // The buttons change on the event thread and read the field when run, so the latest process
    // wins.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        runAction.setEnabled(RunPanel.this.process == null);
        stopAction.setEnabled(RunPanel.this.process != null);
      }
    });
  }

  public Process getProcess() {
    return process;
  }


  private static class RunAction extends AbstractAction {
    private final RunPanel panel;

    public RunAction(RunPanel panel) {
      this.panel = panel;

      // The tooltip names the run, for example "Run Main" for a run named Main.
      putValue(SHORT_DESCRIPTION, "Run " + panel.name);
      putValue(SMALL_ICON, IconLoader.loadIcon("/actions/execute.gif"));

      // Run starts disabled until setProcess enables it.
      setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
      // The panel itself is passed, so its stored name, parameters and working directory come
      // along through the getters.
      ExecutionManager.getInstance(panel.project).startProcess(panel);
    }
  }

  private static class StopAction extends AbstractAction {
    private final RunPanel panel;

    public StopAction(RunPanel panel) {
      this.panel = panel;

      putValue(SHORT_DESCRIPTION, "Stop");
      putValue(SMALL_ICON, IconLoader.loadIcon("/actions/suspend.gif"));
      setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
      // The check covers a click that arrives after setProcess(null) has already run.
      if (panel.process != null) {
        panel.process.destroy();
      }
      // Stop disables itself at once. Run comes back only after setProcess(null).
      setEnabled(false);
    }
  }

  private static class CloseAction extends AbstractAction {
    private final RunPanel panel;

    public CloseAction(RunPanel panel) {
      this.panel = panel;

      putValue(SHORT_DESCRIPTION, "Close");
      putValue(SMALL_ICON, IconLoader.loadIcon("/actions/cancel.gif"));
    }

    public void actionPerformed(ActionEvent e) {
      ExecutionManager manager = ExecutionManager.getInstance(panel.project);
      // Removal of this view is left to the project's ExecutionManager.
      manager.removeExecutionView(panel);
    }
  }

  private static class HelpAction extends AbstractAction {
    private final RunPanel panel;

    public HelpAction(RunPanel panel) {
      this.panel = panel;

      putValue(SHORT_DESCRIPTION, "Help");
      putValue(SMALL_ICON, IconLoader.loadIcon("/actions/help.gif"));
    }

    public void actionPerformed(ActionEvent e) {
    }
  }

}
