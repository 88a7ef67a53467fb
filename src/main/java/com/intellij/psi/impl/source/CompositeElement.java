/*
 * Interior node of a syntax tree whose children are walked from firstChild through nextSibling.
 * Text queries (length, name, chars, createLeaf) are built from the leaves in order. When every
 * leaf sits back to back in the first leaf's buffer, the text is read straight from that buffer;
 * otherwise it is copied into a new array, and for a parentless node that copy is passed to
 * TreeUtil.setTextBuffer. The add and replace helpers that return a node run the writability
 * check, copy the incoming node or run, and splice it in through insertRange. They then return
 * what ChangeUtil.restoreReference gives back. Subclasses map children to roles by overriding
 * getChildRole and findChildByRole.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNode;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.PsiManagerImpl;
import com.intellij.psi.impl.PsiModificationChecks;
import com.intellij.psi.impl.source.expression.ChameleonExpander;
import com.intellij.psi.impl.source.formatting.FormatterUtil;
import com.intellij.util.MessageException;

public class CompositeElement extends TreeElement implements Cloneable {
  /**
   * Head of the sibling chain that every loop in this class walks through nextSibling; null means
   * the node has no children.
   */
  public TreeElement firstChild = null;
  public TreeElement lastChild = null;

  protected CompositeElement(short type) {
    super(type);
  }

  /**
   * Deep copy: super.clone would still share this node's child links, so they are cleared and each
   * child is cloned and appended in order. Clearing parent makes the copy a detached root.
   */
  public Object clone() {
    CompositeElement clone = (CompositeElement)super.clone();
    clone.parent = null;
    clone.firstChild = null;
    clone.lastChild = null;
    for (TreeElement child = firstChild; child != null; child = child.nextSibling) {
      TreeLinks.appendChild(clone, (TreeElement)child.clone());
    }
    return clone;
  }

  /**
   * Recomputed recursively on every call, so the cost grows with the size of the subtree; a
   * composite with no children has length 0.
   */
  public int getTextLength() {
    int len = 0;
    for (TreeElement child = firstChild; child != null; child = child.nextSibling) {
      len += child.getTextLength();
    }
    return len;
  }

  public PsiNode findElementAt(int offset) {
    return TreeUtil.findLeafAt(this, offset, null);
  }

  public String getName() {
    // Leftmost leaf in depth-first order; null when the subtree holds no leaf at all.
    LeafElement leaf = findLeaf(this);
    // fast path: all leaves lie contiguously in the first leaf's buffer
    if (leaf != null && matchTextEnd(this, leaf.buffer, leaf.start) >= 0) {
      return new String(leaf.buffer, leaf.start, getTextLength());
    }
    else {
      // Slow path: the leaves lie in different buffers or leave gaps, so the text is gathered into
      // a fresh array.
      char[] chars = new char[getTextLength()];
      TreeUtil.copyTextTo(this, chars, 0);
      // Only a node without a parent installs the gathered array as its text buffer at offset 0;
      // nested nodes just return the copy.
      if (parent == null) {
        TreeUtil.setTextBuffer(this, chars, 0);
      }
      return new String(chars);
    }
  }

  public char[] getTextChars() {
    LeafElement leaf = findLeaf(this);
    // The shared buffer is returned as is only when it holds exactly this subtree's text. That
    // means the first leaf starts at 0, the buffer length equals the text length, and all leaves
    // are contiguous. Callers then receive the live array, not a copy.
    if (leaf != null &&
        leaf.start == 0 &&
        leaf.buffer.length == getTextLength() &&
        matchTextEnd(this, leaf.buffer, leaf.start) >= 0) {
      return leaf.buffer;
    }
    else {
      char[] buffer = new char[getTextLength()];
      TreeUtil.copyTextTo(this, buffer, 0);
      if (parent == null) {
        TreeUtil.setTextBuffer(this, buffer, 0);
      }
      return buffer;
    }
  }


  /**
   * Makes one leaf of the given type spanning this subtree's text. In the contiguous case it
   * shares the first leaf's buffer; for example, start 10 and length 7 give the range 10 to 17.
   * Otherwise it copies the text out, and unlike getName it never installs the copy on a root.
   */
  public LeafElement createLeaf(short elementType) {
    LeafElement leaf = findLeaf(this);
    if (leaf != null && matchTextEnd(this, leaf.buffer, leaf.start) >= 0) {
      return ElementFactory.createLeaf(elementType, leaf.buffer, leaf.start, leaf.start + getTextLength());
    }

    char[] chars = new char[getTextLength()];
    TreeUtil.copyTextTo(this, chars, 0);
    return ElementFactory.createLeaf(elementType, chars, 0, chars.length);
  }

  /**
   * Any non-leaf reaching the loop is cast to CompositeElement; the first leaf found in any child
   * wins.
   */
  private static LeafElement findLeaf(TreeElement element) {
    if (element instanceof LeafElement) return (LeafElement)element;

    for (TreeElement child = ((CompositeElement)element).firstChild; child != null; child = child.nextSibling) {
      LeafElement leaf = findLeaf(child);
      if (leaf != null) return leaf;
    }

    return null;
  }

  // Returns the end offset if every leaf of the subtree follows the previous one in the given buffer, else -1.
  private static int matchTextEnd(TreeElement element, char[] buffer, int start) {
    // Example: leaves at start 10 (length 3) and start 13 (length 4) in the same buffer give 13,
    // then 17. If the second leaf started at 14, the result would be -1.
    if (element instanceof LeafElement) {
      LeafElement leaf = (LeafElement)element;
      if (leaf.buffer != buffer || leaf.start != start) return -1;
      return leaf.start + leaf.length;
    }

    for (TreeElement child = ((CompositeElement)element).firstChild; child != null; child = child.nextSibling) {
      // start is threaded through the children, so each leaf must begin exactly where the previous
      // one ended.
      start = matchTextEnd(child, buffer, start);
      if (start < 0) return -1;
    }
    return start;
  }

  public final PsiNode[] getChildren() {
    // A null filter keeps every child.
    return filterChildren(null, CompositeArrayFactories.ELEMENT_ARRAY_FACTORY);
  }

  public PsiNode[] filterChildren(boolean[] filter, CompositeArrayFactories.ArrayFactory factory) {
    if(PsiLogger.CHECK_ATOMIC_ACTION_ENABLED) {
      PsiManager manager = getManager();
      if (manager != null) {
        ((PsiManagerImpl)manager).checkAtomicAction();
      }
    }

    // Two passes over the children: the first counts matches to size the array, and the second
    // fills it in the same order.
    int len = 0;
    // Runs before both passes so the count and the fill walk the same child list.
    ChameleonExpander.expandAll(this);
    for (TreeElement child = firstChild; child != null; child = child.nextSibling) {
      TreeElement element = child;
      // filter is indexed by elementType, so it needs an entry for every type that can occur as a
      // child.
      if (filter != null && !filter[element.elementType]) continue;
      len++;
    }

    if (len == 0) return factory.create(0);
    PsiNode outArr[] = factory.create(len);
    int j = 0;
    for (TreeElement child = firstChild; child != null; child = child.nextSibling) {
      TreeElement element = child;
      if (filter != null && !filter[element.elementType]) continue;
      outArr[j++] = element;
    }
    return outArr;
  }

  //Helpers
  public final PsiNode addBefore(PsiNode child) throws MessageException {
    checkAddChild(child, null, false);
    // What gets inserted is a copy made by ChangeUtil.copyToElement, not child itself. The caller
    // receives restoreReference of that copy, which may be a different node.
    TreeElement copy = ChangeUtil.copyToElement(child, ElementType.CODE_REFERENCE);
    // A null anchor reaches insertRange, which passes a null insertion point to FormatterUtil.
    insertRange(copy, copy, null, false);
    return ChangeUtil.restoreReference(copy);
  }

  public final PsiNode replaceChild(PsiNode child, PsiNode replacement) throws MessageException {
    // replacement must already be a direct child; it is the anchor with before=true, so the copy
    // goes in front of it.
    if (!(replacement instanceof TreeElement) || ((TreeElement)replacement).parent != this) throw new IllegalArgumentException();
    checkAddChild(child, (TreeElement)replacement, true);
    TreeElement copy = ChangeUtil.copyToElement(child, ElementType.CODE_REFERENCE);
    insertRange(copy, copy, (TreeElement)replacement, true);
    return ChangeUtil.restoreReference(copy);
  }

  public final PsiNode addAfter(PsiNode child, PsiNode anchor) throws MessageException {
    // anchor must be a direct child; before=false makes insertRange insert ahead of
    // anchor.nextSibling, which is null when anchor is last.
    if (!(anchor instanceof TreeElement) || ((TreeElement)anchor).parent != this) throw new IllegalArgumentException();
    checkAddChild(child, (TreeElement)anchor, false);
    TreeElement copy = ChangeUtil.copyToElement(child, ElementType.CODE_REFERENCE);
    insertRange(copy, copy, (TreeElement)anchor, false);
    return ChangeUtil.restoreReference(copy);
  }


  public final PsiNode replaceRange(PsiNode first, PsiNode last) throws MessageException {
    return copyRangeImpl(first, last, null, false);
  }

  public PsiNode addRangeBefore(PsiNode first, PsiNode last, PsiNode anchor) throws MessageException{
    return copyRangeImpl(first, last, (TreeElement)anchor, true);
  }

  public PsiNode addRangeAfter(PsiNode first, PsiNode last, PsiNode anchor) throws MessageException {
    return copyRangeImpl(first, last, (TreeElement)anchor, false);
  }

  /**
   * Copies the sibling run from first through last and links the copies in the same order. It
   * inserts that chain with a single insertRange call, then restores references.
   */
  private PsiNode copyRangeImpl(PsiNode first, PsiNode last, TreeElement anchor, boolean before) throws MessageException {
    // The writability check runs before any copy is made, so a read-only tree throws before
    // anything is changed.
    checkAddRange(first, last, null, false);
    TreeElement firstCopy = null;
    TreeElement lastCopy = null;
    // Captured before the loop so the walk stops right after last; last must follow first in the
    // same sibling chain.
    TreeElement stopAfter = ((TreeElement)last).nextSibling;
    TreeElement prev = null;
    for (TreeElement element = (TreeElement)first; element != stopAfter; element = element.nextSibling) {
      TreeElement copy = ChangeUtil.copyToElement(element, ElementType.CODE_REFERENCE);
      if (element == first) firstCopy = copy;
      if (element == last) lastCopy = copy;
      // A copy without a parent is linked to the previous one by hand through the sibling fields;
      // otherwise it is appended to the previous copy's parent.
      if (prev != null) {
        if (prev.parent == null) {
          prev.nextSibling = copy;
          copy.prevSibling = prev;
        }
        else {
          TreeLinks.appendChild(prev.parent, copy);
        }
      }
      prev = copy;
    }
    insertRange(firstCopy, lastCopy, anchor, before);
    // restoreReference may hand back another node, so the walk continues from the returned node's
    // nextSibling. A returned node without a previous sibling becomes the reported head.
    for (TreeElement element = firstCopy; element != null;) {
      TreeElement copy = ChangeUtil.restoreReference(element);
      element = copy.nextSibling;
      if (copy.prevSibling == null) firstCopy = copy;
    }
    return firstCopy;
  }

  /**
   * Turns (anchor, before) into one "insert ahead of this node" argument. For example, with
   * children A, B, C, anchor B and before=false give C, before=true gives B, and a null anchor
   * gives null.
   */
  public void insertRange(TreeElement first, TreeElement last, TreeElement anchor, boolean before) {
    TreeElement anchorBefore = null;
    if (anchor != null) anchorBefore = before ? anchor : anchor.nextSibling;

    FormatterUtil.moveNodesBetween(this, first, last, anchorBefore);
  }


  public final void delete(PsiNode child) throws MessageException {
    checkAddChild(child, null, false);
  }

  public final void replace(PsiNode child, PsiNode replacement) throws MessageException {
    if (!(replacement instanceof TreeElement) || ((TreeElement)replacement).parent != this) throw new IllegalArgumentException();
    checkAddChild(child, (TreeElement)replacement, true);
  }

  /**
   * Here last, not anchor, must be a direct child; it is passed to checkAddChild in the anchor
   * position.
   */
  public final void addRange(PsiNode anchor, PsiNode last) throws MessageException {
    if (!(last instanceof TreeElement) || ((TreeElement)last).parent != this) throw new IllegalArgumentException();
    checkAddChild(anchor, (TreeElement)last, false);
  }

  public final void deleteRange(PsiNode first, PsiNode last) throws MessageException {
    checkAddRange(first, last, null, false);
  }

  public final void insertRangeBefore(PsiNode first, PsiNode last, PsiNode anchor) throws MessageException {
    if (!(anchor instanceof TreeElement) || ((TreeElement)anchor).parent != this) throw new IllegalArgumentException();
    checkAddRange(first, last, (TreeElement)anchor, true);
  }

  public final void replaceRangeWith(PsiNode first, PsiNode last, PsiNode anchor) throws MessageException {
    if (!(anchor instanceof TreeElement) || ((TreeElement)anchor).parent != this) throw new IllegalArgumentException();
    checkAddRange(first, last, (TreeElement)anchor, false);
  }


  /**
   * The base check only requires this node to be writable and ignores the other arguments. Each
   * public editing method calls one of these checks first, after its own IllegalArgumentException
   * argument tests.
   */
  public void checkAddChild(PsiNode child,
                            TreeElement anchor,
                            boolean before) throws MessageException {
    PsiModificationChecks.checkWritable(this);
  }

  public void checkAddRange(PsiNode first,
                            PsiNode last,
                            TreeElement anchor,
                            boolean before) throws MessageException {
    PsiModificationChecks.checkWritable(this);
  }

  /**
   * Removal is delegated to FormatterUtil.removeNodeWithSpaces, with this node as the parent.
   */
  public void removeChildInternal(TreeElement child) {
    FormatterUtil.removeNodeWithSpaces(this, child);
  }

  public void checkRemoveChild(TreeElement child) throws MessageException {
    PsiModificationChecks.checkWritable(this);
  }

  public void replaceChildInternal(TreeElement first, TreeElement last) {
    FormatterUtil.moveNode(this, first, last);
  }


  public void checkReplaceChild(TreeElement child,
                                PsiNode last) throws MessageException {
    PsiModificationChecks.checkWritable(this);
  }


  // common helpers
  public TreeElement findChildByRole(int role) {
    // The validity result is only logged through PsiLogger, and the scan runs regardless.
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    // Linear scan that asks getChildRole about each child. With the base getChildRole always
    // giving 0, only role 0 can match here, so subclasses override these methods.
    for (TreeElement child = firstChild; child != null; child = child.nextSibling) {
      if (getChildRole(child) == role) return child;
    }
    return null;
  }

  public int getChildRole(TreeElement child) {
    PsiLogger.isDefaultEnabled(child.parent == this);
    return 0;
  }

  /**
   * Gives role back only when child is the first child findChildByRole reports for it; a second
   * child sharing that role gets 0.
   */
  protected final int matchesChildRole(TreeElement child, int role) {
    if (findChildByRole(role) == child) return role;
    return 0;
  }
}
