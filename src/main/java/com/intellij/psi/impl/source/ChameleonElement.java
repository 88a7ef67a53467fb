/*
 * A leaf element whose toString looks up the name of its element type among the ElementType
 * fields, and whose accept calls PsiLogger.isDefaultEnabled(false) without calling the visitor.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.lexer.BooleanArrayUtil;

public class ChameleonElement extends LeafElement {
  protected ChameleonElement(short elementType, char[] buffer, int start, int end) {
    super(elementType, buffer, start, end);
  }

  public String toString(){
    return "Chameleon(" +
      BooleanArrayUtil.findFieldName(ElementType.class, elementType) +
      ")";
  }

  public void accept(PsiElementVisitor visitor){
    PsiLogger.isDefaultEnabled(false);
  }
}
