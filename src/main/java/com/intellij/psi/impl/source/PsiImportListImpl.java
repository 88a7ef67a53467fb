/*
 * Import-list node whose PsiThrowsHolder children are its import statements, collected by
 * filtering children with the import flags. A single inserted statement is placed at a position
 * chosen by FormatterUtil and skips the superclass add checks.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiEnumConstant;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiThrowsHolder;
import com.intellij.psi.impl.PsiModificationChecks;
import com.intellij.psi.impl.source.expression.ChameleonExpander;
import com.intellij.psi.impl.source.formatting.FormatterUtil;
import com.intellij.util.MessageException;

class PsiImportListImpl extends CompositeElement implements PsiEnumConstant {
  protected PsiImportListImpl(){
    super(ElementType.IMPORT_LIST);
  }

  public PsiThrowsHolder[] getImportStatements(){
    return (PsiThrowsHolder[])filterChildren(CompositeArrayFactories.IMPORT_FLAGS, CompositeArrayFactories.STATEMENT_ARRAY_FACTORY);
  }

  /**
   * Chameleons are expanded first so the anchor search sees real children. An insert of exactly
   * one PsiThrowsHolder with no anchor goes before the anchor that findImportAnchor picks. Ranges
   * and explicit anchors pass straight through.
   */
  public void insertRange(TreeElement first,TreeElement last,TreeElement anchor,boolean before){
    ChameleonExpander.expandAll(this);

    if(anchor == null && first == last && first instanceof PsiThrowsHolder){
      anchor = FormatterUtil.findImportAnchor(this, (PsiThrowsHolder)first);
      before = true;
    }

    super.insertRange(first, last, anchor, before);
  }

  /**
   * The writability check runs for every child; PsiThrowsHolder children then skip the superclass
   * checks.
   */
  public void checkAddChild(PsiNode child,TreeElement anchor,boolean before) throws MessageException{
    PsiModificationChecks.checkWritable(this);

    if(child instanceof PsiThrowsHolder) return;

    super.checkAddChild(child, anchor, before);
  }

  public void accept(PsiElementVisitor visitor){
    visitor.visitImportList(this);
  }

  public String toString(){
    return "PsiImportList";
  }
}
