/*
 * Provides a base for PSI tree nodes. Subclasses supply navigation, text and editing through the
 * abstract methods. The class itself supplies a user-data map created on demand, a clone that
 * starts with no user data, and name tests built on getName(). The range-editing operations throw
 * MessageException unless a subclass overrides them, so callers must expect that exception on node
 * kinds that lack them. getStartOffset and getTextSpan both derive from getTextRange, so a
 * subclass computes the range in one place.
 */
package com.intellij.psi.impl;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiNode;
import com.intellij.util.MessageException;
import com.intellij.util.text.TextSpan;

import java.util.HashMap;

public abstract class AbstractPsiElement implements PsiNode {
  /**
   * Created only when the first non-null value is stored, and reset to null when the last key is
   * removed, so a node without user data holds no map.
   */
  private HashMap userData = null;

  /**
   * Zero-length arrays have no slots to change, so subclasses can return these shared instances
   * instead of allocating an empty array on each call.
   */
  protected static final PsiNode[]       EMPTY_ELEMENTS = new PsiNode[0        ];
  protected static final PsiNameHolder[] EMPTY_ITEMS    = new PsiNameHolder[0];

  /**
   * @return may this element be written
   */
  public abstract boolean isWritable();

  public abstract boolean isValid();

  public abstract void attach(PsiNode node) throws MessageException;

  public abstract PsiNode copy(PsiNode element) throws MessageException;

  public abstract void invalidate() throws MessageException;

  public abstract void checkValid() throws MessageException;

  /**
   * Default for every range operation here is to throw MessageException; a subclass that can edit
   * a run of siblings from first to last overrides it.
   */
  public PsiNode replaceRange (PsiNode first, PsiNode last) throws MessageException {
    throw new MessageException ();
  }

  public PsiNode addRangeBefore (PsiNode first, PsiNode last, PsiNode child) throws MessageException {
    throw new MessageException ();
  }

  public PsiNode addRangeAfter (PsiNode first, PsiNode last, PsiNode child) throws MessageException {
    throw new MessageException ();
  }

  public void addRange (PsiNode first, PsiNode last) throws MessageException {
    throw new MessageException ();
  }

  public void deleteRange (PsiNode first, PsiNode last) throws MessageException {
    throw new MessageException ();
  }

  public abstract void replace(PsiNode oldChild, PsiNode newChild) throws MessageException;

  public abstract void delete(PsiNode child) throws MessageException;

  public void replaceRangeWith( PsiNode first, PsiNode last, PsiNode newElement) throws MessageException {
    throw new MessageException ();
  }

  public void insertRange( final PsiNode first, final PsiNode last, PsiNode before) throws MessageException {
    throw new MessageException ();
  }

  public abstract PsiNode addAfter(PsiNode element, PsiNode anchor) throws MessageException;

  public abstract PsiNode replaceChild(PsiNode child, PsiNode newElement) throws MessageException;

  public abstract PsiNode addBefore(PsiNode element) throws MessageException;

  public abstract PsiNode getLastChild();

  public abstract void accept(PsiElementVisitor visitor);

  public abstract char[] getTextChars();

  public abstract String getName();

  public abstract int getNameOffset();

  public abstract PsiNode findElementAt(int offset);

  /**
   * The offset of the element's text in its file, or -1 when it has no text range.
   */
  public int getStartOffset() {
    TextSpan range = getTextRange();
    return range != null ? range.getStart() : -1;
  }

  public abstract int getTextLength();

  /**
   * The range of the element's text in its file, as getTextRange computes it for each kind.
   */
  public TextSpan getTextSpan() {
    return getTextRange();
  }

  public abstract PsiFile getContainingFile();

  public abstract PsiNode getParent();

  public abstract PsiNode[] getChildren();

  public abstract PsiManager getManager();

  public Object clone(){
    try {
      // Object.clone copies fields one by one, so both nodes would point at the same HashMap until
      // the next step gives the copy none.
      AbstractPsiElement clone = (AbstractPsiElement)super.clone();
      clone.userData = null; //the copy does not share user data
      return clone;
    } catch (CloneNotSupportedException e) {
      // Reached only if the runtime class refuses cloning; the caller then gets null instead of an
      // exception.
      return null;
    }
  }

  public final Object getUserData(Object key) {
    if (userData == null) return null;
    return userData.get(key);
  }

  public final void putUserData(Object key, Object value) {
    // Storing null when no map exists returns at once, so removing an absent key never allocates.
    // Example: put(k, v) creates a 4-slot map with one entry; put(k, null) removes it, the size
    // drops to 0, and the map is released.
    if (userData == null) {
      if (value == null) return;
      userData = new HashMap(4);
    }
    if (value != null) {
      userData.put(key, value);
    }
    else {
      userData.remove(key);
      if (userData.size() == 0)
        userData = null;
    }
  }

  /**
   * Default implementation based on getName(); subclasses may override it
   */
  public boolean hasName(String name){
    // Exact, case-sensitive match; a null from getName() makes this throw NullPointerException.
    return getName().equals(name);
  }

  /**
   * Default implementation based on getName(); subclasses may override it
   */
  public boolean containsChar(char charcter){
    return getName().indexOf(charcter) >= 0;
  }

  /**
   * Default implementation based on getName(); subclasses may override it
   */
  public boolean containsText(String text){
    // An empty text matches every name, because indexOf of an empty string returns 0.
    return getName().indexOf(text) >= 0;
  }
}
