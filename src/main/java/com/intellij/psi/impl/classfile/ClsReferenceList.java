/*
 * Holds the references of one extends or implements clause together with its keyword and owner. It
 * prints them as a clause and pairs them with a source list when mirrored.
 */
package com.intellij.psi.impl.classfile;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.source.TreeElement;

public class ClsReferenceList extends CompiledElement implements PsiParameterList {
  private final PsiNode owner;
  /**
   * The same array is returned by both getChildren and getParameters.
   */
  private final PsiNameHolder[] references;
  private final String keyword;

  /**
   * The keyword is stored as given and used only for text.
   */
  public ClsReferenceList(PsiNode owner, PsiNameHolder[] references, String keyword) {
    this.owner = owner;
    this.references = references;
    this.keyword = keyword;
  }

  public PsiNode[] getChildren() {
    return references;
  }

  public PsiNode getParent() {
    return owner;
  }

  public PsiNameHolder[] getParameters() {
    return references;
  }

  /**
   * With keyword 'implements' and references A and B, the text is 'implements A,B'. An empty list
   * gives an empty string, keyword included.
   */
  public String getText() {
    if (references.length == 0) return "";
    StringBuffer buffer = new StringBuffer();
    buffer.append(keyword);
    buffer.append(" ");
    for (int i = 0; i < references.length; i++) {
      PsiNameHolder reference = references[i];
      if (i > 0) buffer.append(",");
      buffer.append(((CompiledElement) reference).getText());
    }
    return buffer.toString();
  }

  /**
   * Pairs references by index only when both lists have the same length. The mirror must be a
   * PsiParameterList or the cast fails.
   */
  public void setMirror(TreeElement element) {
    PsiLogger.isDefaultEnabled(mirror == null && element instanceof PsiParameterList);
    mirror = element;
    PsiNameHolder[] thisParams = getParameters();
    PsiNameHolder[] thatParams = ((PsiParameterList) mirror).getParameters();
    if (thisParams.length != thatParams.length) {
      return;
    }
    for (int i = 0; i < thisParams.length; i++) {
      ((CompiledElement) thisParams[i]).setMirror((TreeElement) thatParams[i]);
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitParameterList(this);
  }

  public String toString() {
    return "PsiReferenceList";
  }
}
