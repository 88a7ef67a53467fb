package com.intellij.usageTree.impl;

import com.intellij.application.ComponentRegistry;
import com.intellij.command.CommandProcessor;
import com.intellij.progress.ProgressCanceledException;
import com.intellij.progress.ProgressManager;
import com.intellij.progress.swing.BrowserProgressIndicator;
import com.intellij.progress.swing.ProgressDialog;
import com.intellij.project.Project;
import com.intellij.psi.PsiManager;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Runs a process and then, as a command of the given name, the task that shows its result. A
 * search runs on its own thread under a progress dialog and may be cancelled, which drops the
 * task. A run in a project changes the project's PSI and runs at once on the event thread.
 */
public class ProgressRunner {

  public static void runWithProgress(final Runnable process, final Runnable after, String progressTitle, final String commandName,
                                     boolean canBeCanceled) {
    final ProgressDialog progress = new ProgressDialog(JOptionPane.getRootFrame(), canBeCanceled);
    progress.setTitle(progressTitle);
    progress.start();
    final ProgressManager progressManager = (ProgressManager)ComponentRegistry.getInstance().getComponent(ProgressManager.class);
    new Thread(new Runnable() {
      public void run() {
        boolean done = false;
        try {
          progressManager.runWithIndicator(process, progress);
          done = !progress.isCanceled();
        }
        catch (ProgressCanceledException e) {
        }
        finally {
          progress.stop();
        }
        if (done && after != null) {
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              CommandProcessor.getInstance().executeCommand(after, commandName, null);
            }
          });
        }
      }
    }, progressTitle).start();
  }

  public static void runProcessWithProgress(Runnable process, Runnable after, String progressTitle, String commandName,
                                            boolean canBeCanceled) {
    runWithProgress(process, after, progressTitle, commandName, canBeCanceled);
  }

  /**
   * The title shows in the status bar while the process runs; such a run is not cancelled.
   */
  public static void runWithProgress(final Runnable process, Runnable after, String progressTitle, String commandName,
                                     boolean canBeCanceled, Project project) {
    final PsiManager psiManager = (PsiManager)project.getComponent(PsiManager.class);
    final ProgressManager progressManager = (ProgressManager)ComponentRegistry.getInstance().getComponent(ProgressManager.class);
    final BrowserProgressIndicator progress = new BrowserProgressIndicator();
    progress.start();
    progress.setText(progressTitle);
    CommandProcessor.getInstance().executeCommand(new Runnable() {
      public void run() {
        progressManager.runWithIndicator(new Runnable() {
          public void run() {
            psiManager.runAction(process);
          }
        }, progress);
      }
    }, commandName, null);
    progress.stop();
    if (after != null) {
      after.run();
    }
  }

  public static void runWithProgressInProject(Runnable process, Runnable after, String progressTitle, String commandName,
                                              boolean canBeCanceled, Project project) {
    runWithProgress(process, after, progressTitle, commandName, canBeCanceled, project);
  }
}
