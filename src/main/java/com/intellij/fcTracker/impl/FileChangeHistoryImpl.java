/*
 * Records which files of a project were created, modified, deleted or renamed during the session,
 * and the dialog reads the list through getChanges. The constructor hooks this object into the
 * virtual file manager and the project manager. Each recording callback first looks for an
 * existing entry with findChange, then either adds one or rewrites its type and timestamp, so a
 * later event overrides or cancels an earlier one. When this project closes, projectClosed empties
 * the list.
 */
package com.intellij.fcTracker.impl;

import com.intellij.application.ComponentRegistry;
import com.intellij.fcTracker.FileChangeEntry;
import com.intellij.fcTracker.FileChangeHistory;
import com.intellij.project.Project;
import com.intellij.project.ProjectManager;
import com.intellij.project.ProjectManagerEvent;
import com.intellij.project.ProjectManagerListener;
import com.intellij.project.WeakProjectManagerListener;
import com.intellij.vfs.VirtualFile;
import com.intellij.vfs.VirtualFileEvent;
import com.intellij.vfs.VirtualFileListener;
import com.intellij.vfs.VirtualFileListenerWrapper;
import com.intellij.vfs.VirtualFileManager;
import com.intellij.vfs.VirtualFilePropertyEvent;

import java.util.Vector;

public class FileChangeHistoryImpl implements FileChangeHistory, VirtualFileListener, ProjectManagerListener {
  private Project project;
  /**
   * Holds FileChangeEntry objects in arrival order; existing entries are changed in place rather
   * than replaced.
   */
  private Vector changes = new Vector();

  public FileChangeHistoryImpl(Project project) {
    this.project = project;
    VirtualFileListenerWrapper.create(VirtualFileManager.getInstance(), this);
    ProjectManager projectManager = (ProjectManager) ComponentRegistry.getInstance().getComponent(ProjectManager.class);
    projectManager.addProjectManagerListener(new WeakProjectManagerListener(projectManager, this));
  }

  public FileChangeEntry[] getChanges() {
    // The array is new, but its elements are the live entries, so setters called on them alter the
    // history.
    return (FileChangeEntry[]) changes.toArray(new FileChangeEntry[changes.size()]);
  }

  public void removeChange(FileChangeEntry change) {
    changes.remove(change);
  }

  public void clear() {
    changes.clear();
  }

  /**
   * Only file-data deletion, renames, content changes and file creation are recorded; the other
   * callbacks stay empty.
   */
  public void beforeContentsChange(VirtualFileEvent event) {

  }

  public void beforeFileDataDeletion(VirtualFileEvent event) {
    VirtualFile file = event.getFile();
    FileChangeEntry entry = findChange(file);
    if (entry == null) {
      entry = new FileChangeEntry(file.getUrl(), System.currentTimeMillis(), FileChangeEntry.DELETED);
      changes.add(entry);
    }
    else if (entry.getType() == FileChangeEntry.CREATED) {
      changes.remove(entry);
    }
    else {
      entry.setType(FileChangeEntry.DELETED);
      entry.setTimestamp(System.currentTimeMillis());
    }
  }

  public void beforeFileFolderDeletion(VirtualFileEvent event) {

  }

  public void beforePropertyChange(VirtualFilePropertyEvent event) {
    // Only renames are recorded; other property changes are ignored. A rename overrides any
    // earlier type, CREATED included.
    if ("name".equals(event.getPropertyName())) {
      VirtualFile file = event.getFile();
      FileChangeEntry entry = findChange(file);
      String url = file.getUrl();
      if (entry == null) {
        entry = new FileChangeEntry(url, System.currentTimeMillis(), FileChangeEntry.RENAMED);
        changes.add(entry);
      }
      else {
        entry.setType(FileChangeEntry.RENAMED);
        entry.setTimestamp(System.currentTimeMillis());
      }

      int index = url.lastIndexOf('/');
      if (index > -1) {
        entry.setName(url.substring(0, index + 1) + event.getNewValue());
      }
    }
  }

  public void contentsChanged(VirtualFileEvent event) {
    VirtualFile file = event.getFile();
    FileChangeEntry entry = findChange(file);
    if (entry == null) {
      entry = new FileChangeEntry(file.getUrl(), System.currentTimeMillis(), FileChangeEntry.MODIFIED);
      changes.add(entry);
    }
    else if (entry.getType() == FileChangeEntry.CREATED) {
      return;
    }
    else {
      // RENAMED or DELETED entries turn into MODIFIED, and any existing entry gets the current
      // time.
      if (entry.getType() != FileChangeEntry.MODIFIED) {
        entry.setType(FileChangeEntry.MODIFIED);
      }
      entry.setTimestamp(System.currentTimeMillis());
    }
  }

  public void contentsQueried(VirtualFileEvent event) {

  }

  public void fileDataCreated(VirtualFileEvent event) {
    VirtualFile file = event.getFile();
    FileChangeEntry entry = findChange(file);
    if (entry == null) {
      entry = new FileChangeEntry(file.getUrl(), System.currentTimeMillis(), FileChangeEntry.CREATED);
      changes.add(entry);
    }
    else {
      // An entry that is already present, for example DELETED before the file was recreated,
      // becomes CREATED again.
      entry.setType(FileChangeEntry.CREATED);
      entry.setTimestamp(System.currentTimeMillis());
    }
  }

  public void fileDataDeleted(VirtualFileEvent event) {

  }

  public void fileFolderCreated(VirtualFileEvent event) {

  }

  public void fileFolderDeleted(VirtualFileEvent event) {

  }

  public void propertyChanged(VirtualFilePropertyEvent event) {

  }

  /**
   * Linear scan comparing the file's current URL with each stored name; returns the first match,
   * or null.
   */
  private FileChangeEntry findChange(VirtualFile file) {
    for (int i = 0; i < changes.size(); i++) {
      FileChangeEntry entry = (FileChangeEntry) changes.get(i);
      if (file.getUrl().equals(entry.getName())) {
        return entry;
      }
    }

    return null;
  }

  public void projectClosed(ProjectManagerEvent event) {
    // Close events for other projects are ignored, and so are any after this one has closed,
    // because project is null by then.
    if (project == null || !project.equals(event.getProject())) {
      return;
    }

    ProjectManager projectManager = (ProjectManager) ComponentRegistry.getInstance().getComponent(ProjectManager.class);
    projectManager.removeProjectManagerListener(this);
    changes.clear();
    project = null;
  }

  public void projectOpened(ProjectManagerEvent event) {

  }
}
