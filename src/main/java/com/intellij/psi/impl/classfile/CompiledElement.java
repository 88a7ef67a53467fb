/*
 * Read-only base for elements built from compiled class data. Manager, containing file and
 * validity are taken from the parent chain. Every mutating call, and also checkValid and
 * invalidate, throws MessageException with READ_ONLY_MESSAGE. Text queries are answered by a
 * source-tree mirror that subclasses supply through setMirror; while no mirror is set, these
 * getters give null or -1 instead of failing.
 */
package com.intellij.psi.impl.classfile;

import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.PsiCompiledElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNode;
import com.intellij.psi.impl.AbstractPsiElement;
import com.intellij.psi.impl.source.TreeElement;
import com.intellij.util.MessageException;
import com.intellij.util.text.TextSpan;

abstract class CompiledElement extends AbstractPsiElement implements PsiCompiledElement {
  /**
   * Source-tree counterpart of this element; it stays null until setMirror assigns it, and every
   * text getter below checks for null.
   */
  protected TreeElement mirror = null;
  protected static final String READ_ONLY_MESSAGE = "Cannot modify compiled element";

  public PsiManager getManager() {
    return getContainingFile().getManager();
  }

  public PsiFile getContainingFile() {
    return getParent().getContainingFile();
  }

  public final boolean isWritable() {
    return false;
  }

  public boolean isValid() {
    return getParent().isValid();
  }

  public PsiNode getLastChild() {
    // Not supported for compiled elements; the call is reported through PsiLogger and null is
    // returned.
    PsiLogger.unsupported();
    return null;
  }

  public void delete(PsiNode element) throws MessageException {
    throw new MessageException(READ_ONLY_MESSAGE);
  }

  public void replace(PsiNode element, PsiNode replacement) throws MessageException {
    throw new MessageException(READ_ONLY_MESSAGE);
  }

  public void addRange(PsiNode first, PsiNode last) throws MessageException {
    throw new MessageException(READ_ONLY_MESSAGE);
  }

  public PsiNode addBefore(PsiNode element) throws MessageException {
    throw new MessageException(READ_ONLY_MESSAGE);
  }

  public PsiNode replaceChild(PsiNode element, PsiNode replacement) throws MessageException {
    throw new MessageException(READ_ONLY_MESSAGE);
  }

  public PsiNode addAfter(PsiNode anchor, PsiNode element) throws MessageException {
    throw new MessageException(READ_ONLY_MESSAGE);
  }

  public void checkValid() throws MessageException {
    throw new MessageException(READ_ONLY_MESSAGE);
  }

  public void invalidate() throws MessageException {
    throw new MessageException(READ_ONLY_MESSAGE);
  }

  public PsiNode copy(PsiNode context) throws MessageException {
    throw new MessageException(READ_ONLY_MESSAGE);
  }

  public void attach(PsiNode element) throws MessageException {
    throw new MessageException(READ_ONLY_MESSAGE);
  }

  public abstract String getText();

  public abstract void setMirror(TreeElement mirror);

  public final PsiNode getMirror() {
    // With no mirror yet, the containing file's name is requested first; the field is then
    // returned as it stands after that call.
    if (mirror == null) {
      getContainingFile().getName();
    }
    return mirror;
  }

  public final TextSpan getTextRange() {
    // Called only for its side effect; the field is read directly afterwards so that a
    // still-missing mirror falls back to null.
    getMirror();
    return mirror != null ? mirror.getTextRange() : null;
  }

  public final int getTextOffset() {
    getMirror();
    return mirror != null ? mirror.getTextOffset() : -1;
  }

  public int getTextLength() {
    getMirror();
    return mirror != null ? mirror.getTextLength() : -1;
  }

  /**
   * Expects children in text order. An offset before a child's start, or past the last child,
   * gives null. A leaf returns itself. The offset passed down is made relative to the child: a
   * child at 10 with length 5 turns offset 12 into child.findElementAt(2).
   */
  public PsiNode findElementAt(int offset) {
    PsiNode[] children = getChildren();
    // A node without children answers for every offset it is asked about.
    if (children.length == 0) return this;
    for (int i = 0; i < children.length; i++) {
      // A compiled child without a mirror reports offset -1 and length -1, so for any offset of 0
      // or more neither test matches and the loop moves on to the next child.
      int childOffset = children[i].getTextOffset();
      if (offset < childOffset) return null;
      if (offset < childOffset + children[i].getTextLength()) return children[i].findElementAt(offset - childOffset);
    }
    return null;
  }

  public final int getNameOffset() {
    getMirror();
    return mirror != null ? mirror.getNameOffset() : -1;
  }

  public String getName() {
    getMirror();
    return mirror != null ? mirror.getName() : null;
  }

  public char[] getTextChars() {
    getMirror();
    return mirror != null ? mirror.getTextChars() : null;
  }
}
