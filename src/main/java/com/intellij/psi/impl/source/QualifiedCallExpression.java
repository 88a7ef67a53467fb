/*
 * Abstract base for a declaration node that has a name child of element type 2, a modifier list, a
 * type, an optional child of type 70, an expression, and an optional trailing semicolon of type
 * 67. Subclasses provide getThrowsType, which serves as the base type. getReturnType wraps that
 * base type in one ArrayType2 for each type-65 element that follows the name. normalizeChildren
 * moves those trailing bracket runs into the type element itself. Role lookups map these children
 * in both directions.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeHolder;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.element.ArrayType2;
import com.intellij.util.MessageException;

abstract class QualifiedCallExpression extends CompositeElement implements PsiTypeHolder {
  protected QualifiedCallExpression(short elementType) {
    super(elementType);
  }

  public final PsiIdentifier getTypeName() {
    return (PsiIdentifier)findChildByRole(ChildRole.NAME);
  }

  public final PsiTypeElement getReturnType() {
    PsiTypeElement type = getThrowsType();
    TreeElement ptr = ((TreeElement)getTypeName()).nextSibling;
    int arrayCount = 0;
    // Types 1, 3, 4, 5 and 66 are passed over, each 65 adds one array level, and any other type
    // ends the scan. For example, name, 65, 66, 65, 66 followed by an expression gives two
    // wrappings.
    for (; ptr != null; ptr = ptr.nextSibling) {
      switch (ptr.elementType) {
        case 1:
        case 3:
        case 4:
        case 5:
        case 66:
          break;

        case 65:
          arrayCount++;
          break;

        default:
          for (int i = 0; i < arrayCount; i++) {
            type = new ArrayType2(type);
          }
          return type;
      }
    }

    // Running off the end of the children wraps in the same way as meeting another element.
    for (int i = 0; i < arrayCount; i++) {
      type = new ArrayType2(type);
    }
    return type;
  }

  public abstract void checkTypes() throws MessageException;

  public int getNameOffset() {
    PsiIdentifier typeName = getTypeName();
    return typeName.getNameOffset();
  }

  public abstract PsiExpression getMethodOwner();

  protected void normalizeChildren() {
    CompositeElement returnTypeElement = (CompositeElement)getThrowsType();
    // Expects that the element returned by getThrowsType is a direct child of this node.
    PsiLogger.isDefaultEnabled(returnTypeElement.parent == this);

    TreeElement firstBracket = null;
    TreeElement lastBracket = null;
    TreeElement ltype = (TreeElement)getTypeName();
    TreeElement ptr = ltype;
    // Collects a run of 65 elements, each optionally followed by a 66, skipping whitespace and
    // comments. The run stops at the first non-65, or after a 65 that is not followed by a 66.
    while (true) {
      ptr = TreeLinks.findNextNotIn(ptr.nextSibling, ElementType.WHITE_SPACE_OR_COMMENT_SET);
      if (ptr == null || ptr.elementType != 65) break;

      if (firstBracket == null) firstBracket = ptr;
      lastBracket = ptr;
      ptr = TreeLinks.findNextNotIn(ptr.nextSibling, ElementType.WHITE_SPACE_OR_COMMENT_SET);

      if (ptr == null || ptr.elementType != 66) break;
      lastBracket = ptr;
    }

    if (firstBracket != null) {
      // Everything from the first to the last bracket is moved, including whitespace or comments
      // between them. next is read before the node is moved, so the walk does not depend on the
      // moved node's sibling link.
      TreeElement arrayPtr = firstBracket;
      while (true) {
        TreeElement next = arrayPtr.nextSibling;
        ChangeUtil.removeChild(this, arrayPtr);
        ChangeUtil.addChild(returnTypeElement, arrayPtr, null);
        if (arrayPtr == lastBracket) break;
        arrayPtr = next;
      }
    }
  }

  public TreeElement findChildByRole(int role) {
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch (role) {
      default:
        return null;

      case ChildRole.MODIFIER_LIST:
        return TreeLinks.findChildByType(this, ElementType.MODIFIER_LIST);

      case ChildRole.NAME:
        return TreeLinks.findChildByType(this, (short)2);

      case ChildRole.TYPE:
        return TreeLinks.findChildByType(this, ElementType.TYPE);

      case 20:
        return TreeLinks.findChildByType(this, (short)70);

      case 21:
        return TreeLinks.findChildByTypes(this, ElementType.EXPRESSION_SET);

      case ChildRole.SEMICOLON:
        // A semicolon counts only when it is the last child.
        return lastChild.elementType == 67 ? lastChild : null;
    }
  }

  public int getChildRole(TreeElement child) {
    PsiLogger.isDefaultEnabled(child.parent == this);
    switch (child.elementType) {
      default:
        // Any expression child takes role 21, the same role that findChildByRole looks up through
        // EXPRESSION_SET.
        if (ElementType.EXPRESSION_SET[child.elementType])
          return 21;
        return 0;

      case 2:
        return matchesChildRole(child, ChildRole.NAME);

      case 67:
        return matchesChildRole(child, ChildRole.SEMICOLON);

      case 70:
        return matchesChildRole(child, 20);

      case ElementType.MODIFIER_LIST:
        return ChildRole.MODIFIER_LIST;

      case ElementType.TYPE:
        return matchesChildRole(child, ChildRole.TYPE);
    }
  }

  public abstract PsiModifierList getModifierListOf();

  public abstract PsiTypeElement getThrowsType();
}
