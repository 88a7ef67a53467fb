package com.intellij.ide;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;

import javax.swing.Icon;

/**
 * One tab of a MessageViewPanel: a component with its title, description and icon. Callers keep
 * their own values on it by key; user data, client properties and properties are one map.
 */
public class MessageViewContent {
  private final Component component;
  private String displayName;
  private String description;
  private Icon icon;
  private boolean closeable = true;
  private HashMap userData = new HashMap();
  private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

  public MessageViewContent(Component component, String displayName) {
    this(component, displayName, null, null);
  }

  public MessageViewContent(Component component, String displayName, String description, Icon icon) {
    this.component = component;
    this.displayName = displayName;
    this.description = description;
    this.icon = icon;
  }

  public Component getComponent() {
    return component;
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getTitle() {
    return getDisplayName();
  }

  public void setDisplayName(String displayName) {
    String old = this.displayName;
    this.displayName = displayName;
    changeSupport.firePropertyChange("displayName", old, displayName);
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    String old = this.description;
    this.description = description;
    changeSupport.firePropertyChange("description", old, description);
  }

  public Icon getIcon() {
    return icon;
  }

  public void setIcon(Icon icon) {
    Icon old = this.icon;
    this.icon = icon;
    changeSupport.firePropertyChange("icon", old, icon);
  }

  public boolean isCloseable() {
    return closeable;
  }

  public void setCloseable(boolean closeable) {
    this.closeable = closeable;
  }

  public Object getUserData(Object key) {
    return userData.get(key);
  }

  public void putUserData(Object key, Object value) {
    if (value == null) userData.remove(key);
    else userData.put(key, value);
  }

  public Object getClientProperty(Object key) {
    return getUserData(key);
  }

  public void putClientProperty(Object key, Object value) {
    putUserData(key, value);
  }

  public Object getProperty(Object key) {
    return getUserData(key);
  }

  public void putProperty(Object key, Object value) {
    putUserData(key, value);
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.removePropertyChangeListener(listener);
  }

  /**
   * Drops the values kept on this content and its listeners; the component stays.
   */
  public void dispose() {
    userData.clear();
    PropertyChangeListener[] listeners = changeSupport.getPropertyChangeListeners();
    for (int i = 0; i < listeners.length; i++) {
      changeSupport.removePropertyChangeListener(listeners[i]);
    }
  }

  public String toString() {
    return displayName;
  }
}
