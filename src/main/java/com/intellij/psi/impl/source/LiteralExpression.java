/*
 * Represents a literal expression whose type depends only on the element type of its first child.
 * Each known literal token type maps to one of the element factory's shared type elements.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.PsiLogger;

class LiteralExpression extends com.intellij.psi.impl.source.CompositeElement implements com.intellij.psi.PsiNonCodeElement {
  protected LiteralExpression() {
    super(ElementType.LITERAL_EXPRESSION);
  }

  /**
   * firstChild must not be null, or reading its elementType throws NullPointerException; for
   * example a first child of type 7 returns longType, and type 13 returns nullType.
   */
  public com.intellij.psi.PsiTypeElement getTypeElement() {
    switch (firstChild.elementType) {
      default:
        // Any first-child type outside 6 to 13 is reported through
        // PsiLogger.isDefaultEnabled(false) and gives null.
        PsiLogger.isDefaultEnabled(false);
        return null;

      case 6:
        return ((com.intellij.psi.impl.PsiElementFactoryImpl)getManager().getElementFactory()).intType;

      case 7:
        return ((com.intellij.psi.impl.PsiElementFactoryImpl)getManager().getElementFactory()).longType;

      case 8:
        return ((com.intellij.psi.impl.PsiElementFactoryImpl)getManager().getElementFactory()).floatType;

      case 9:
        return ((com.intellij.psi.impl.PsiElementFactoryImpl)getManager().getElementFactory()).doubleType;

      case 10:
        return ((com.intellij.psi.impl.PsiElementFactoryImpl)getManager().getElementFactory()).charType;

      case 11:
        return ((com.intellij.psi.impl.PsiElementFactoryImpl)getManager().getElementFactory()).stringType;

      case 12:
        return ((com.intellij.psi.impl.PsiElementFactoryImpl)getManager().getElementFactory()).booleanType;

      case 13:
        return ((com.intellij.psi.impl.PsiElementFactoryImpl)getManager().getElementFactory()).nullType;
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitLiteralExpression(this);
  }

  public String toString() {
    return "PsiLiteralExpression:" + getName();
  }
}
