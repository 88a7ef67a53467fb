package com.intellij.vfs;

/**
 * Listener of the events arising during virtual file operations.
 */

public interface VirtualFileListener extends java.util.EventListener {
  /**
   * Fired after a property of a file has changed.
   */
  void propertyChanged(VirtualFilePropertyEvent event);


  /**
   * Fired after the contents of a file have changed.
   */
  void contentsChanged(VirtualFileEvent event);


  /**
   * Fired after a data file has been created.
   */
  void fileDataCreated(VirtualFileEvent event);
  /**
   * Fired after a folder has been created.
   */
  void fileFolderCreated(VirtualFileEvent event);
  /**
   * Fired after a data file has been deleted.
   */
  void fileDataDeleted(VirtualFileEvent event);
  /**
   * Fired after a folder has been deleted.
   */
  void fileFolderDeleted(VirtualFileEvent event);

  /**
   * Fired before a property of a file changes.
   * @see VirtualFilePropertyEvent
   */
  void beforePropertyChange(VirtualFilePropertyEvent event);


  /**
   * Fired before the contents of a file change.
   */
  void beforeContentsChange(VirtualFileEvent event);

  /**
   * Fired before a data file is deleted.
   */
  void beforeFileDataDeletion(VirtualFileEvent event);


  /**
   * These two take a plain VirtualFileEvent, like the other per-file notifications. Only
   * propertyChanged and beforePropertyChange receive a VirtualFilePropertyEvent.
   */
  void beforeFileFolderDeletion(VirtualFileEvent event);
  void contentsQueried(VirtualFileEvent event);

}
