/*
 * Action that runs watcher tasks on the selected files. update shows and enables it only when a
 * project is present and the selection holds a directory or a file for which the project's task
 * options find a task. actionPerformed expands each selected directory into all of its
 * non-directory descendants and hands every collected file to
 * BackgroundTasksManager.tryFindTasksAndRun.
 */
package com.intellij.plugins.watcher.action;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileVisitor;
import com.intellij.plugins.watcher.BackgroundTasksManager;
import com.intellij.plugins.watcher.model.ProjectTasksOptions;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RunWatchersForFileAction extends AnAction {

  @Override
  public void update(AnActionEvent e) {
    DataContext dataContext = e.getDataContext();
    Presentation presentation = e.getPresentation();
    final VirtualFile[] files = CommonDataKeys.VIRTUAL_FILE_ARRAY.getData(dataContext);
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    // A directory enables the action without its contents being checked, so a folder whose files
    // match no task still shows it.
    boolean enabled = files != null && project != null && hasDirOrTasks(project, files);
    presentation.setVisible(enabled);
    presentation.setEnabled(enabled);
  }

  /**
   * Returns on the first qualifying file; an empty array yields false.
   */
  private static boolean hasDirOrTasks(Project project, VirtualFile[] files) {
    for (VirtualFile file : files) {
      if (file.isDirectory() || !ProjectTasksOptions.getInstance(project).findTasksForFile(file).isEmpty()) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    DataContext dataContext = e.getDataContext();
    final VirtualFile[] files = CommonDataKeys.VIRTUAL_FILE_ARRAY.getData(dataContext);
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    // The selection or project can be absent at perform time even though update checked them.
    if (files == null || project == null) {
      return;
    }
    List<VirtualFile> filesList = new ArrayList<>();
    for (VirtualFile file : files) {
      if (file.isDirectory()) {
        // Collects files at any depth; returning the default visitor result lets the walk continue
        // into subdirectories.
        VfsUtilCore.visitChildrenRecursively(file, new VirtualFileVisitor() {
          @Override
          public boolean visitFile(@NotNull VirtualFile file) {
            if (!file.isDirectory()) {
              filesList.add(file);
            }
            return super.visitFile(file);
          }
        });
      }
      else {
        filesList.add(file);
      }
    }
    // There is no de-duplication, so a file selected directly and also inside a selected directory
    // is passed twice.
    for (VirtualFile virtualFile : filesList) {
      BackgroundTasksManager.tryFindTasksAndRun(virtualFile, project);
    }
  }
}
