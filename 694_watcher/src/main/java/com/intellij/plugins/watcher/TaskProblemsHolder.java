/*
 * Keeps problem descriptions that background tasks report for files, in one concurrent queue that
 * writers and readers share. Each entry records the file it concerns, that file's modification
 * stamp, the file whose task produced it and the task name. clearByInitializer drops every entry
 * from one producing file and task pair. findProblems returns the descriptions for a PSI file and
 * prunes entries whose stamp is older than the file or whose task is no longer enabled.
 */
package com.intellij.plugins.watcher;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.plugins.watcher.model.ProjectTasksOptions;
import com.intellij.plugins.watcher.problems.TaskProblemDescription;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.jetbrains.annotations.NotNull;

public class TaskProblemsHolder {
  /**
   * A ConcurrentLinkedQueue lets adds run while another thread iterates and calls iterator.remove
   * without a ConcurrentModificationException; its iterators are weakly consistent, so an entry
   * added mid-pass may or may not be seen.
   */
  private final ConcurrentLinkedQueue<ProblemInfo> myProblemInfos = new ConcurrentLinkedQueue<>();

  public void clearByInitializer(@NotNull VirtualFile file, String taskName) {
    Iterator<ProblemInfo> iterator = myProblemInfos.iterator();
    while (iterator.hasNext()) {
      ProblemInfo info = iterator.next();
      // Matches on the producing file, not the file the problem is about; StringUtil.equals makes
      // two null task names match.
      if (file.equals(info.getInitializerVirtualFile()) && StringUtil.equals(taskName, info.getTaskName())) {
        iterator.remove();
      }
    }
  }

  public void addProblems(VirtualFile file,
                          long stamp,
                          VirtualFile initializer, String taskName,
                          List<TaskProblemDescription> value) {
    // Each description becomes its own entry with the same stamp; an empty list adds nothing.
    for (TaskProblemDescription description : value) {
      addProblem(file, stamp, initializer, taskName, description);
    }
  }

  public void addProblem(VirtualFile file,
                         long stamp,
                         VirtualFile initializer, String taskName,
                         TaskProblemDescription problemDescription) {
    ProblemInfo info = new ProblemInfo(file, stamp, initializer, taskName, problemDescription);
    myProblemInfos.add(info);
  }

  public List<TaskProblemDescription> findProblems(@NotNull PsiFile psiFile) {
    List<TaskProblemDescription> result = new ArrayList<>();

    // An entry stays valid while the file's current stamp is at most the recorded one: with a
    // recorded stamp of 5, an edit that moves the file to 6 fails 6 <= 5 and the entry is dropped.
    long stamp = psiFile.getModificationStamp();
    VirtualFile file = psiFile.getVirtualFile();
    // A PSI file with no virtual file cannot match any entry, so it gets an empty list.
    if (file == null) {
      return Collections.emptyList();
    }
    Iterator<ProblemInfo> iterator = myProblemInfos.iterator();
    while (iterator.hasNext()) {
      ProblemInfo info = iterator.next();
      if (!file.equals(info.getVirtualFile())) {
        continue;
      }
      ProjectTasksOptions projectTasksOptions = ProjectTasksOptions.getInstance(psiFile.getProject());
      // In unit test mode every entry for the file is returned, whatever its stamp or enabled
      // state, and nothing is removed.
      if ((stamp <= info.getModificationStamp() && projectTasksOptions.isEnabled(info.getTaskName())) || ApplicationManager.getApplication().isUnitTestMode()) {
        result.add(info.getTaskProblemDescription());
      }
      else {
        // Removal is permanent, so enabling the task again does not bring these problems back
        // until they are added anew.
        iterator.remove();
      }
    }
    return result;
  }

  /**
   * Immutable record of one reported problem and the context needed to decide later whether it
   * still applies.
   */
  private static class ProblemInfo {
    private final VirtualFile myVirtualFile;
    private final long myModificationStamp;
    private final VirtualFile myInitializerVirtualFile;
    private final TaskProblemDescription myTaskProblemDescription;
    private final String myTaskName;

    private ProblemInfo(VirtualFile file,
                        long stamp,
                        VirtualFile initializer,
                        String taskName,
                        TaskProblemDescription description) {
      myVirtualFile = file;
      myModificationStamp = stamp;
      myTaskName = taskName;
      myInitializerVirtualFile = initializer;
      myTaskProblemDescription = description;
    }

    public VirtualFile getVirtualFile() {
      return myVirtualFile;
    }

    public long getModificationStamp() {
      return myModificationStamp;
    }

    public String getTaskName() {
      return myTaskName;
    }

    public VirtualFile getInitializerVirtualFile() {
      return myInitializerVirtualFile;
    }

    public TaskProblemDescription getTaskProblemDescription() {
      return myTaskProblemDescription;
    }
  }
}
