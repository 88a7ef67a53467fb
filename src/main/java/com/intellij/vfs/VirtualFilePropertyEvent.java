package com.intellij.vfs;

/**
 * Event argument passed when file property changes.
 * @see VirtualFileEvent
 */
public class VirtualFilePropertyEvent extends VirtualFileEvent {
  private String propertyName;
  private Object oldValue;
  private Object newValue;

  /**
   * Values are stored as references and may be null. The event reflects whatever the caller passed
   * in.
   */
  public VirtualFilePropertyEvent(VirtualFile file, Object requestor,
                                  String propertyName,
                                  Object oldValue, Object newValue) {
    // The parent is always read from the file at construction, so a property event carries the
    // file's parent at that moment. A null file throws here.
    super(file, file.getParent(), requestor);
    this.propertyName = propertyName;
    this.oldValue = oldValue;
    this.newValue = newValue;
  }

  /**
   * Returns the name of the property being changed.
   * @return property name
   */
  public String getPropertyName () {
    return propertyName;
  }

  /**
   * Returns old value of the property being changed.
   * @return old value
   */
  public Object getOldValue () {
    return oldValue;
  }

  /**
   * Returns new value of the property being changed.
   * @return new value
   */
  public Object getNewValue () {
    return newValue;
  }
}
