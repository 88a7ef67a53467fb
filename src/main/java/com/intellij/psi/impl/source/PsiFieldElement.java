/*
 * Composite node for a field declaration. A field that shares a declaration with earlier fields
 * may lack its own type and modifier list; getThrowsType and getModifierListOf then walk back to
 * the nearest preceding FIELD sibling. checkTypes splits such a chain into separate declarations:
 * each following field gets clones of the type and modifiers, and the field before it gets a
 * semicolon leaf. findChildByRole and getChildRole map tokens and subtrees to roles.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiLiteralExpressionHolder;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.PsiModificationChecks;
import com.intellij.psi.impl.source.formatting.FormatterUtil;
import com.intellij.util.MessageException;

class PsiFieldElement extends QualifiedCallExpression implements PsiField {
  protected PsiFieldElement() {
    super(ElementType.FIELD);
  }

  public PsiClassLike getContainingClass() {
    return (PsiClassLike)parent;
  }

  public com.intellij.psi.PsiTypeElement getThrowsType() {
    com.intellij.psi.PsiTypeElement type = (PsiTypeElement)findChildByRole(ChildRole.TYPE);
    if (type != null) return type;

    // no own type: take it from the nearest preceding field
    TreeElement pt = prevSibling;
    // Expects an earlier FIELD sibling; non-field siblings in between are skipped.
    while(pt.elementType != ElementType.FIELD){
      pt = pt.prevSibling;
    }
    return ((PsiField)pt).getReturnType();
  }

  public PsiModifierList getModifierListOf() {
    PsiModifierList list = (PsiModifierList)findChildByRole(ChildRole.MODIFIER_LIST);
    if(list != null) return list;

    TreeElement pt = prevSibling;
    // Same backward walk as getThrowsType; the recursive call keeps going back until some field
    // has its own modifier list, so the third field of a three-field declaration is served by the
    // first.
    while(pt.elementType != ElementType.FIELD){
      pt = pt.prevSibling;
    }
    return ((PsiField)pt).getModifierListOf();
  }

  public PsiExpression getMethodOwner() {
    // The initializer is the first child whose type is in EXPRESSION_SET.
    return (PsiExpression)findChildByRole(ChildRole.INITIALIZER);
  }

  public PsiLiteralExpressionHolder getDocComment() {
    return (PsiLiteralExpressionHolder)findChildByRole(ChildRole.DOC_COMMENT);
  }

  public void checkTypes() throws MessageException {
    PsiModificationChecks.checkWritable(this);
    TreeElement throwsType = (TreeElement)getThrowsType();
    TreeElement modifiers = (TreeElement)getModifierListOf();
    // The walk starts at the field that owns the type, which may come before this one, so the
    // whole chain from the declaring field onward is split.
    TreeElement current = throwsType.parent;
    while(true){
      // Whitespace and comments are skipped; the loop ends unless the next significant sibling is
      // a type-68 node followed by another FIELD.
      TreeElement comma = TreeLinks.findNextNotIn(current.nextSibling, ElementType.WHITE_SPACE_OR_COMMENT_SET);
      if(comma == null || comma.elementType != 68) break;
      TreeElement nextField = TreeLinks.findNextNotIn(comma.nextSibling, ElementType.WHITE_SPACE_OR_COMMENT_SET);
      if(nextField == null || nextField.elementType != ElementType.FIELD) break;
      // A new leaf of type 67, the type findChildByRole takes as SEMICOLON when it is the last
      // child, is moved into the current field.
      LeafElement semicolon = ElementFactory.createLeaf((short)67, new char[]{';'}, 0, 1);
      FormatterUtil.moveNodesUp((CompositeElement)current, semicolon, null);
      FormatterUtil.insertIndentBefore(this.parent, comma);
      // Each following field gets its own clones; the modifier clone is added second, with the
      // type clone as the then-first child serving as anchor.
      TreeElement thrwsType = (TreeElement)throwsType.clone();
      FormatterUtil.moveNodesUp((CompositeElement)nextField, thrwsType, ((CompositeElement)nextField).firstChild);
      TreeElement mdfrs = (TreeElement)modifiers.clone();
      FormatterUtil.moveNodesUp((CompositeElement)nextField, mdfrs, ((CompositeElement)nextField).firstChild);
      // The next round looks past the field just handled.
      current = nextField;
    }
    normalizeChildren();
  }

  public TreeElement findChildByRole(int role){
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch(role){
      default:
        return null;

      case ChildRole.MODIFIER_LIST:
        return TreeLinks.findChildByType(this, ElementType.MODIFIER_LIST);

      case ChildRole.SEMICOLON:
        // A semicolon counts only as the last child.
        if(lastChild.elementType == 67){
          return lastChild;
        }
        else{
          return null;
        }

      case ChildRole.TYPE:
        return TreeLinks.findChildByType(this, ElementType.TYPE);

      case ChildRole.INITIALIZER:
        return TreeLinks.findChildByTypes(this, ElementType.EXPRESSION_SET);

      case ChildRole.NAME:
        return TreeLinks.findChildByType(this, (short)2);

      case ChildRole.DOC_COMMENT:
        if(firstChild.elementType == 5){
          return firstChild;
        }
        else{
          return null;
        }

      case ChildRole.INITIALIZER_EQ:
        return TreeLinks.findChildByType(this, (short)70);
    }
  }

  public int getChildRole(TreeElement child){
    PsiLogger.isDefaultEnabled(child.parent == this);
    switch(child.elementType){
      default:
        if(ElementType.EXPRESSION_SET[child.elementType]){
          return ChildRole.INITIALIZER;
        }
        else{
          return ChildRole.NONE;
        }

      case ElementType.MODIFIER_LIST:
        return ChildRole.MODIFIER_LIST;

      case 67:
        return matchesChildRole(child, ChildRole.SEMICOLON);

      case ElementType.TYPE:
        return matchesChildRole(child, ChildRole.TYPE);

      case 5:
        return matchesChildRole(child, ChildRole.DOC_COMMENT);

      case 2:
        return matchesChildRole(child, ChildRole.NAME);

      case 70:
        return matchesChildRole(child, ChildRole.INITIALIZER_EQ);
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitField(this);
  }

  public String toString(){
    return "PsiField:" + getTypeName().getName();
  }
}
