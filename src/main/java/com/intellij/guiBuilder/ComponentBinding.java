/*
 * Pairs an AWT Component with a PsiNode through plain getters and setters; both fields start null
 * and the setters accept any value, null included.
 */
package com.intellij.guiBuilder;

import com.intellij.psi.PsiNode;

import java.awt.Component;

public class ComponentBinding {
  private Component component;
  private PsiNode psiElement;

  public Component getComponent() {
    return component;
  }

  public void setComponent(Component component) {
    this.component = component;
  }

  public PsiNode getPsiElement() {
    return psiElement;
  }

  public void setPsiElement(PsiNode psiElement) {
    this.psiElement = psiElement;
  }
}
