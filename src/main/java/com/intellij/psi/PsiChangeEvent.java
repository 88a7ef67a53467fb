package com.intellij.psi;

import java.util.EventObject;

/**
 * A change of the tree. PsiChangeListener tells which node each member holds for each kind of
 * change; a property event has the container, property name and values.
 */
public class PsiChangeEvent extends EventObject {
  private PsiNode parent;
  private PsiNode oldParent;
  private PsiNode newParent;
  private PsiNode child;
  private PsiNode oldChild;
  private PsiNode newChild;
  private PsiNode container;
  private String propertyName;
  private Object oldValue;
  private Object newValue;

  public PsiChangeEvent(PsiManager manager) {
    super(manager);
  }

  public PsiNode getParent() {
    return parent;
  }

  public void setParent(PsiNode parent) {
    this.parent = parent;
  }

  public PsiNode getOldParent() {
    return oldParent;
  }

  public void setOldParent(PsiNode oldParent) {
    this.oldParent = oldParent;
  }

  public PsiNode getNewParent() {
    return newParent;
  }

  public void setNewParent(PsiNode newParent) {
    this.newParent = newParent;
  }

  public PsiNode getChild() {
    return child;
  }

  public void setChild(PsiNode child) {
    this.child = child;
  }

  public PsiNode getOldChild() {
    return oldChild;
  }

  public void setOldChild(PsiNode oldChild) {
    this.oldChild = oldChild;
  }

  public PsiNode getNewChild() {
    return newChild;
  }

  public void setNewChild(PsiNode newChild) {
    this.newChild = newChild;
  }

  public PsiNode getContainer() {
    return container;
  }

  public void setContainer(PsiNode container) {
    this.container = container;
  }

  public String getPropertyName() {
    return propertyName;
  }

  public void setPropertyName(String propertyName) {
    this.propertyName = propertyName;
  }

  public Object getOldValue() {
    return oldValue;
  }

  public void setOldValue(Object oldValue) {
    this.oldValue = oldValue;
  }

  public Object getNewValue() {
    return newValue;
  }

  public void setNewValue(Object newValue) {
    this.newValue = newValue;
  }
}
