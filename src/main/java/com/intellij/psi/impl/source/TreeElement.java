/*
 * Base of the source tree: each node has a fixed elementType plus parent and sibling links.
 * Offsets come in two kinds: getTextOffset is relative to the parent, while getTextRange and
 * getNameOffset use TreeUtil's start offset. The containing file is found by walking to the root,
 * and it is null when the root is not a PsiFile; the manager and writability are derived from it.
 * Removal and replacement first ask the parent to check the change and then perform it on the
 * parent.
 */
package com.intellij.psi.impl.source;

import com.intellij.lexer.BooleanArrayUtil;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiNode;
import com.intellij.psi.impl.AbstractPsiElement;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.util.MessageException;
import com.intellij.util.text.TextSpan;

public abstract class TreeElement extends AbstractPsiElement implements Cloneable {
  public final short elementType;

  public CompositeElement parent = null;
  public TreeElement nextSibling = null;
  public TreeElement prevSibling = null;

  protected TreeElement(short type) {
    elementType = type;
  }

  /**
   * The clone's links are cleared, so it starts detached from any tree.
   */
  public Object clone() {
    TreeElement clone = (TreeElement)super.clone();
    clone.parent = null;
    clone.nextSibling = null;
    clone.prevSibling = null;
    return clone;
  }

  public PsiManager getManager() {
    PsiNode file = getContainingFile();
    if (file == null) return null;
    return file.getManager();
  }

  public PsiNode getParent() {
    return parent;
  }

  public final PsiFile getContainingFile() {
    TreeElement parent = this;
    while (parent.parent != null) parent = parent.parent;
    if (parent instanceof PsiFile)
      return (PsiFile)parent;
    else
      return null;
  }

  public TextSpan getTextRange() {
    int start = TreeUtil.getStartOffset(this);
    return new TextSpan(start, start + getTextLength());
  }

  /**
   * The offset is the sum of the lengths of earlier siblings; two earlier siblings of lengths 3
   * and 4 give 7. A node without a parent gets -1. The loop assumes this node is in its parent's
   * child chain.
   */
  public final int getTextOffset() {
    if (parent == null) return -1;
    TreeElement child = parent.firstChild;
    int offset = 0;
    while (child != this) {
      offset += child.getTextLength();
      child = child.nextSibling;
    }
    return offset;
  }

  public int getNameOffset() {
    return TreeUtil.getStartOffset(this);
  }

  public boolean hasName(String name) {
    // A length mismatch rejects the name before the text is compared.
    if (getTextLength() != name.length()) return false;
    return getName().equals(name);
  }

  /**
   * Finds this node's index i among its parent's children, then returns the child at that same
   * index under the node given by parent.getLastChild(); a third child (i = 2) maps to that node's
   * third child.
   */
  public PsiNode getLastChild() {
    TreeElement lastChild = ((CompositeElement)parent.getLastChild()).firstChild;
    int i = 0;
    TreeElement child = parent.firstChild;
    while (child != this) {
      i++;
      child = child.nextSibling;
    }
    while (i > 0) {
      lastChild = lastChild.nextSibling;
      i--;
    }

    return lastChild;
  }

  public boolean isWritable() {
    PsiFile containingFile = getContainingFile();
    // A detached element counts as writable.
    return containingFile != null ? containingFile.isWritable() : true;
  }

  public boolean isValid() {
    // Validity follows the chain up to an element that answers for itself; a detached node is
    // never valid.
    return parent != null && parent.isValid();
  }

  public void delete(PsiNode element) throws MessageException {
    throw new MessageException();
  }

  public void replace(PsiNode element, PsiNode replacement) throws MessageException {
    throw new MessageException();
  }

  public void addRange(PsiNode first, PsiNode last) throws MessageException {
    throw new MessageException();
  }

  public void checkValid() throws MessageException {
    PsiLogger.isDefaultEnabled(parent != null);
    // The parent vets the removal before performing it.
    parent.checkRemoveChild(this);
    parent.removeChildInternal(this);
  }

  public void invalidate() throws MessageException {
    PsiLogger.isDefaultEnabled(parent != null);
    parent.checkRemoveChild(this);
  }

  public final PsiNode copy(PsiNode context) throws MessageException {
    PsiLogger.isDefaultEnabled(parent != null);
    parent.checkReplaceChild(this, context);
    // The replacement is built as CODE_REFERENCE unless this node is a PsiNameHolder, in which
    // case it keeps its own element type.
    short type = ElementType.CODE_REFERENCE;
    if (this instanceof PsiNameHolder) {
      type = elementType;
    }
    TreeElement element = ChangeUtil.copyToElement(context, type);
    parent.replaceChildInternal(this, element);
    return ChangeUtil.restoreReference(element);
  }

  public final void attach(PsiNode element) throws MessageException {
    PsiLogger.isDefaultEnabled(parent != null);
    parent.checkReplaceChild(this, element);
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitNode(this);
  }

  public String toString() {
    // Shows the name of the ElementType field whose value equals this node's type.
    return "PsiElement(" + BooleanArrayUtil.findFieldName(ElementType.class, elementType) + ")";
  }
}
