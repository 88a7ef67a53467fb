/*
 * Base for standalone PSI elements that belong to no file tree. They have no parent, children,
 * containing file or text position, and every edit, copy, check or invalidate call throws an empty
 * MessageException. Subclasses supply getName, which getTextLength and getTextChars build on.
 */
package com.intellij.psi.impl.element;

import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNode;
import com.intellij.psi.impl.AbstractPsiElement;
import com.intellij.util.MessageException;
import com.intellij.util.text.TextSpan;

public abstract class BasePsiElement extends AbstractPsiElement {
  protected final PsiManager manager;

  public BasePsiElement(PsiManager manager) {
    this.manager = manager;
  }

  public PsiManager getManager() {
    return manager;
  }

  public final PsiNode getParent() {
    return null;
  }

  public final PsiNode[] getChildren() {
    return EMPTY_ELEMENTS;
  }

  public final PsiFile getContainingFile() {
    return null;
  }

  public final TextSpan getTextRange() {
    return null;
  }

  public final int getTextOffset() {
    return -1;
  }

  public final int getTextLength() {
    // A null name gives length 0; for example, a name of "int" gives 3.
    String name = getName();

    return name != null ? name.length() : 0;
  }

  public char[] getTextChars() {
    return getName().toCharArray();
  }

  public PsiNode findElementAt(int i) {
    return null;
  }

  public final int getNameOffset() {
    return -1;
  }

  public final boolean isValid() {
    return true;
  }

  /**
   * isWritable always returns false, while isValid always returns true.
   */
  public final boolean isWritable() {
    return false;
  }

  public abstract String toString();

  /**
   * Every mutation below throws, including checkValid and invalidate, unlike PSI elements that are
   * tied to files.
   */
  public void delete(PsiNode psiNode) throws MessageException {
    throw new MessageException();
  }

  public void replace(PsiNode psiNode1, PsiNode psiNode2) throws MessageException {
    throw new MessageException();
  }

  public void addRange(PsiNode psiNode1, PsiNode psiNode2) throws MessageException {
    throw new MessageException();
  }

  public PsiNode addBefore(PsiNode psiNode) throws MessageException {
    throw new MessageException();
  }

  public PsiNode replaceChild(PsiNode psiNode, PsiNode psiNode1) throws MessageException {
    throw new MessageException();
  }

  public PsiNode addAfter(PsiNode psiNode1, PsiNode psiNode2) throws MessageException {
    throw new MessageException();
  }

  public void checkValid() throws MessageException {
    throw new MessageException();
  }

  public void invalidate() throws MessageException {
    throw new MessageException();
  }

  public PsiNode copy(PsiNode psiNode) throws MessageException {
    throw new MessageException();
  }

  public void attach(PsiNode psiNode) throws MessageException {
    throw new MessageException();
  }
}
