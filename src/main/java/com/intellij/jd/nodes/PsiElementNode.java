package com.intellij.jd.nodes;

import com.intellij.psi.PsiNode;

import java.util.HashMap;

/**
 * A node for one directory, file, class, method or field. The tree builder fills in what the
 * renderer shows; "initialized" tells that its children have been loaded.
 */
public class PsiElementNode extends BaseNode implements PsiTreeNode {
  private boolean initialized;
  private boolean archive;
  private boolean locked;
  private boolean hasDirectoryInfo;
  private boolean isInterface;
  private boolean constructor;
  private String fileType;
  private HashMap properties = new HashMap();

  public PsiElementNode(PsiNode element) {
    super(element);
  }

  public PsiNode getElement() {
    return (PsiNode)getUserObject();
  }

  public boolean isInitialized() {
    return initialized;
  }

  public void setInitialized(boolean initialized) {
    this.initialized = initialized;
  }

  public void setArchive(boolean archive) {
    this.archive = archive;
  }

  public boolean isJar() {
    return archive;
  }

  public void setHasDirectoryInfo(boolean hasDirectoryInfo) {
    this.hasDirectoryInfo = hasDirectoryInfo;
  }

  public boolean isPackage() {
    return hasDirectoryInfo;
  }

  /**
   * Takes the file type name, from which the renderer picks the icon.
   */
  public void setFileType(String fileType) {
    this.fileType = fileType;
  }

  public String getFileType() {
    return fileType;
  }

  public void setInterface(boolean isInterface) {
    this.isInterface = isInterface;
  }

  public boolean isInterface() {
    return isInterface;
  }

  public void setConstructor(boolean constructor) {
    this.constructor = constructor;
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  public boolean isLocked() {
    return locked;
  }

  /**
   * A null value removes the property.
   */
  public void setProperty(String key, Object value) {
    if (value == null) properties.remove(key);
    else properties.put(key, value);
  }

  public Object getAttribute(String key) {
    return properties.get(key);
  }
}
