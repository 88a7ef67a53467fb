/*
 * Reference-expression node that resolves through ReferenceResolver.resolveCall and answers name,
 * type and role questions from that target or from its child layout. getNameIdentifier returns the
 * resolved target, which is how ChangeUtil records class references for this node type. The last
 * child is the reference name. The first child is the qualifier whenever there is more than one
 * child.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiCompositeRef;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeHolder;
import com.intellij.psi.impl.PsiElementFactoryImpl;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.PsiManagerImpl;

class PsiReferenceExpressionImpl extends CompositeElement implements PsiCompositeRef {
  protected PsiReferenceExpressionImpl() {
    super(ElementType.REFERENCE_EXPRESSION);
  }

  public PsiNode resolve(){
    return ReferenceResolver.resolveCall(this);
  }

  public PsiNode getNameIdentifier(){
    return resolve();
  }

  /**
   * A class-like target gives its qualified name. Anything else, including an unresolved
   * reference, falls back to the node's source text.
   */
  public String getNameString(){
    PsiNode expr = resolve();
    if(expr instanceof PsiClassLike){
      return ((PsiClassLike)expr).getQualifiedName();
    }
    else{
      return TreeUtil.getText(this);
    }
  }

  /**
   * Resolves once, then picks a type. An unresolved name length on a qualifier expression of array
   * type yields the factory's int type, so arr.length for an array arr types as int. A
   * PsiTypeHolder target is checked before PsiMethod; any other target gives null.
   */
  public PsiTypeElement getTypeElement() {
    PsiNode target = resolve();
    if (target == null) {
      TreeElement q = findChildByRole(ChildRole.REFERENCE_NAME);
      if (q != null && q.hasName("length")) {
        TreeElement o = findChildByRole(ChildRole.QUALIFIER);
        if (o instanceof PsiExpression) {
          PsiTypeElement typeElement = ((PsiExpression)o).getTypeElement();
          if (typeElement != null) {
            if (typeElement.isArray()) {
              return ((PsiElementFactoryImpl)((PsiManagerImpl)getManager()).getElementFactory()).intType;
            }
          }
        }
      }
      return null;
    }

    if (target instanceof PsiTypeHolder) {
      return ((PsiTypeHolder)target).getReturnType();
    }
    if (target instanceof PsiMethod) {
      return ((PsiMethod)target).getReturnTypeElement();
    }
    return null;
  }

  /**
   * Falls back to the inherited offset when there is no reference-name child.
   */
  public int getNameOffset(){
    TreeElement referenceName = findChildByRole(ChildRole.REFERENCE_NAME);
    if(referenceName != null) return TreeUtil.getStartOffset(referenceName);
    return super.getNameOffset();
  }

  public int getChildRole(TreeElement child) {
    PsiLogger.isDefaultEnabled(child.parent == this);
    switch(child.elementType){
      case 2:
      case 47:
      case 50:
        return ChildRole.REFERENCE_NAME;

      case 69:
        return ChildRole.DOT;

      default:
        if(child instanceof PsiExpression) {
          return ChildRole.QUALIFIER;
        }
        return 0;
    }
  }

  public TreeElement findChildByRole(int role) {
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch(role){
      case ChildRole.REFERENCE_NAME:
        return lastChild;

      // For children a, dot and b, the qualifier is a and the name is b. A lone child b has no
      // qualifier but is still the name.
      case ChildRole.QUALIFIER:
        if(firstChild.nextSibling != null) return firstChild;
        else return null;

      case ChildRole.DOT:
        return TreeLinks.findChildByType(this, (short) 69);

      default:
        return null;
    }
  }

  public void accept(PsiElementVisitor visitor){
    visitor.visitReferenceExpression(this);
  }

  public String toString(){
    return "PsiReferenceExpression:" + getName();
  }
}
