/*
 * A tree leaf over a slice of a char buffer that may be shared, kept as start and length. Text
 * queries read that slice directly. It has no children, so findElementAt returns the leaf itself
 * and getChildren returns an empty array.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiNode;
import com.intellij.psi.impl.AbstractPsiElement;
import com.intellij.util.MessageException;

public class LeafElement extends TreeElement {
  public char[] buffer;
  public int start;
  public int length;

  protected LeafElement(short elementType, char[] buffer, int start, int end){
    super(elementType);
    this.buffer = buffer;
    this.start = start;
    // The constructor takes an exclusive end, so start 4 and end 10 store length 6.
    this.length = end - start;
  }

  public final int getTextLength(){
    return length;
  }

  public PsiNode findElementAt(int i){
    return this;
  }

  public final String getName(){
    return new String(buffer, start, length);
  }

  public char[] getTextChars(){
    // When the slice spans the whole buffer, the buffer itself is returned without a copy;
    // otherwise the slice is copied into a new array of exactly length chars.
    if(start == 0 && length == buffer.length) return buffer;
    char[] chars = new char[length];
    System.arraycopy(buffer, start, chars, 0, length);
    return chars;
  }

  public boolean containsChar(char c){
    final int end = start + length;
    for(int i = start; i < end; i++){
      if(buffer[i] == c) return true;
    }
    return false;
  }

  public final PsiNode[] getChildren(){
    return AbstractPsiElement.EMPTY_ELEMENTS;
  }

  public final PsiNode addBefore(PsiNode element) throws MessageException{
    delete(element);
    return null;
  }

  public final PsiNode replaceChild(PsiNode oldElement, PsiNode newElement) throws MessageException{
    replace(oldElement, newElement);
    return null;
  }

  public final PsiNode addAfter(PsiNode firstElement, PsiNode last) throws MessageException{
    addRange(firstElement, last);
    return null;
  }
}
