package com.intellij.vfs;

/**
 * Listener of the events arising during virtual file operations.
 */

public interface VirtualFileListener extends java.util.EventListener {
  /**
   * Fired when a child file was created.
   */
  void childCreated(VirtualFilePropertyEvent event);


  /**
   * Fired when file property is changed.
   */
  void propertyChanged(VirtualFileEvent event);


  /**
   * Fired when this virtual file was created.
   */
  void fileCreated(VirtualFileEvent event);
  /**
   * Fired when this virtual file was deleted.
   */
  void fileDeleted(VirtualFileEvent event);
  /**
   * Fired when this virtual file moved to new location.
   */
  void fileMoved(VirtualFileEvent event);
  /**
   * Fired when the content of this virtual file has changed.
   */
  void contentChanged(VirtualFileEvent event);

  /**
   * Fired when associated context property has changed.
   * @see VirtualFilePropertyEvent
   */
  void onContextChanged(VirtualFilePropertyEvent event);


  /**
   * Fired when timestamp of the file is changed.
   */
  void timestampChanged(VirtualFileEvent event);

  /**
   * Fired before a file is deleted.
   */
  void beforeFileDeleted(VirtualFileEvent event);


  /**
   * These two take a plain VirtualFileEvent, like the other per-file notifications. Only
   * childCreated and onContextChanged receive a VirtualFilePropertyEvent.
   */
  void fileCopied(VirtualFileEvent event);
  void fileWritten(VirtualFileEvent event);

}
