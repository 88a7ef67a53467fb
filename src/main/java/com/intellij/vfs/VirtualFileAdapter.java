package com.intellij.vfs;

/**
 * Default adapter for com.intellij.vfs.VirtualFileListener
 * interface, implementing each listener method in turn as
 * an empty method. You can extend this class when you do
 * not need to override all listener methods.
 * @see com.intellij.vfs.VirtualFileListener
 */
public abstract class VirtualFileAdapter implements VirtualFileListener {
  /**
   * Called after a property of a file has changed.
   * @param event contains the property name and its old and new values
   */
  public void propertyChanged(VirtualFilePropertyEvent event) {
  }

  /**
   * Called after the contents of a file have changed.
   * @param event contains information about the change
   */
  public void contentsChanged(VirtualFileEvent event) {
  }

  /**
   * Called after a file has been created.
   * @param event contains information about the new file
   */
  public void fileDataCreated(VirtualFileEvent event) {
  }

  /**
   * Called after a folder has been created.
   * @param event contains information about the new folder
   */
  public void fileFolderCreated(VirtualFileEvent event) {
  }

  /**
   * Called after a file has been deleted.
   * @param event contains the deleted file and its former parent
   */
  public void fileDataDeleted(VirtualFileEvent event) {
  }

  /**
   * Called after a folder has been deleted.
   * @param event contains the deleted folder and its former parent
   */
  public void fileFolderDeleted(VirtualFileEvent event) {
  }

  /**
   * Called before a property of a file changes.
   * @param event contains the property name and its old and new values
   */
  public void beforePropertyChange(VirtualFilePropertyEvent event) {
  }

  /**
   * Called before the contents of a file change.
   * @param event contains information about the change
   */
  public void beforeContentsChange(VirtualFileEvent event) {
  }

  /**
   * Called before a file is deleted.
   * @param event contains information about the file
   */
  public void beforeFileDataDeletion(VirtualFileEvent event) {
  }

  /**
   * Called before a folder is deleted.
   * @param event contains information about the folder
   */
  public void beforeFileFolderDeletion(VirtualFileEvent event) {
  }

  /**
   * Called when the contents of a file have been queried.
   * @param event contains information about the request
   */
  public void contentsQueried(VirtualFileEvent event) {
  }
}
