package com.intellij.vfs;

import java.util.EventObject;

/**
 * Event argument passed from virtual file manager to listeners.
 * @see com.intellij.vfs.VirtualFileAdapter
 * @see com.intellij.vfs.VirtualFileListener
 */
public class VirtualFileEvent extends EventObject {
  private final VirtualFile file;
  private final VirtualFile parent;
  private final Object requestor;

  /**
   * Creates VirtualFileEvent and saves source information about
   * virtual file, files parent, and a requestor that has initiated
   * this event.
   * @param file virtual file
   * @param parent virtual files parent
   * @param requestor requestor who initiated this event
   */
  public VirtualFileEvent (VirtualFile file, VirtualFile parent,
                           Object requestor) {
    // The file also becomes the EventObject source. EventObject rejects a null source with
    // IllegalArgumentException, so file must be non-null.
    super (file);
    this.file = file;
    // May differ from file.getParent(): some fire helpers pass a parent supplied by their caller.
    this.parent = parent;
    this.requestor = requestor;
  }

  /**
   * Returns virtual files being changed.
   * @return virtual file
   */
  public VirtualFile getFile () {
    return file;
  }

  /**
   * Returns the files parent.
   * @return virtual file parent
   */
  public VirtualFile getParent () {
    return parent;
  }

  /**
   * Returns the requestor that initiated the event, as given
   * to the constructor.
   * @return requestor, may be null
   */
  public Object getRequestor() {
    return requestor;
  }
}
