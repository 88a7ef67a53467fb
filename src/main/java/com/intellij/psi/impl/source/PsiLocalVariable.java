/*
 * Implements a local-variable tree node that finds its type, modifier list, expression and
 * semicolon by scanning its children for element types. findChildByRole and getChildRole map
 * between roles and child element types in opposite directions. getThrowsType and
 * getModifierListOf read the parent's first LOCAL_VARIABLE child, so every declaration in a shared
 * statement reports the same shared parts. checkTypes needs a writable tree and splits a
 * multi-declaration statement into one statement per declaration, then normalizes the children.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiCompositeElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiMethodHolder;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.PsiModificationChecks;
import com.intellij.psi.impl.source.formatting.FormatterUtil;
import com.intellij.util.MessageException;

class PsiLocalVariable extends QualifiedCallExpression implements PsiMethodHolder {
  protected PsiLocalVariable() {
    super(ElementType.LOCAL_VARIABLE);
  }

  public PsiTypeElement getThrowsType() {
    // Searches the parent, not this node, so in a statement declaring several variables the type
    // always comes from the first declaration, which checkTypes then copies into each split-off
    // declaration.
    CompositeElement declaration = (CompositeElement) TreeLinks.findChildByType(parent, ElementType.LOCAL_VARIABLE);
    return (PsiTypeElement) TreeLinks.findChildByType(declaration, ElementType.TYPE);
  }

  public PsiModifierList getModifierListOf() {
    CompositeElement declaration = (CompositeElement) TreeLinks.findChildByType(parent, ElementType.LOCAL_VARIABLE);
    return (PsiModifierList) TreeLinks.findChildByType(declaration, ElementType.MODIFIER_LIST);
  }

  public PsiExpression getMethodOwner() {
    // Role 21 resolves to the first child whose element type is in EXPRESSION_SET, or null when
    // there is none.
    return (PsiExpression) findChildByRole(21);
  }

  public PsiCompositeElement getMethodBody() {
    return (PsiCompositeElement) getParent();
  }

  public void checkTypes() throws MessageException {
    // Checked before any node is moved, so nothing changes unless the writability check completes.
    PsiModificationChecks.checkWritable(this);
    CompositeElement localVariable = this.parent;
    PsiNode[] declarations = ((PsiCompositeElement) localVariable).getChildElements();
    // every declaration after the first is moved into its own statement with copies of the shared parts
    if (declarations.length > 1) {
      // Both parts are read once, before anything moves, and are cloned on each iteration so that
      // every new statement gets its own copies.
      TreeElement throwsList = (TreeElement) getThrowsType();
      TreeElement modifierList = (TreeElement) getModifierListOf();
      // Holds the last statement inserted, so the split statements keep source order: with three
      // declarations, the second goes right after the original and the third goes after the
      // second.
      TreeElement insertAfter = localVariable;
      for (int i = 1; i < declarations.length; i++) {
        CompositeElement declaration = (CompositeElement) declarations[i];

        // Skips whitespace and comments back to the node before this declaration, and inserts an
        // indent before it only when that node has element type 68.
        TreeElement previous = TreeLinks.findPrevNotIn(declaration.prevSibling, ElementType.WHITE_SPACE_OR_COMMENT_SET);
        if (previous != null && previous.elementType == 68) {
          FormatterUtil.insertIndentBefore(localVariable, previous);
        }

        CompositeElement local = ElementFactory.createComposite(ElementType.DECLARATION_STATEMENT);
        ChangeUtil.addChild(localVariable.parent, local, insertAfter.nextSibling);
        // Moves the declaration out of the original statement into the new, empty statement.
        ChangeUtil.moveChild(declaration, localVariable, local, null);
        TreeElement throwsClause = (TreeElement) throwsList.clone();
        // Both clones go before the declaration's first child, and the modifier list is inserted
        // second, so the order becomes modifiers, type, then the declaration's own children.
        FormatterUtil.moveNodesUp(declaration, throwsClause, declaration.firstChild);
        FormatterUtil.moveNodesUp(declaration, (TreeElement) modifierList.clone(), declaration.firstChild);
        LeafElement semicolon = ElementFactory.createLeaf((short) 67, new char[]{';'}, 0, 1);
        // The previous declaration has lost its following declaration, so it is closed with a new
        // ';' leaf added at its end.
        FormatterUtil.moveNodesUp((CompositeElement) declarations[i - 1], semicolon, null);

        insertAfter = local;
      }
    }

    // Runs whether or not any declarations were split off.
    normalizeChildren();
  }

  public TreeElement findChildByRole(int role) {
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch (role) {
    default:
      return null;

    case 21:
      return TreeLinks.findChildByTypes(this, ElementType.EXPRESSION_SET);

    case ChildRole.NAME:
      return TreeLinks.findChildByType(this, (short) 2);

    case 20:
      return TreeLinks.findChildByType(this, (short) 70);

    case ChildRole.MODIFIER_LIST:
      return TreeLinks.findChildByType(this, ElementType.MODIFIER_LIST);

    case ChildRole.TYPE:
      return TreeLinks.findChildByType(this, ElementType.TYPE);

    case ChildRole.SEMICOLON:
      // Only a last child of element type 67, the type checkTypes gives its ';' leaf, counts as
      // the semicolon.
      return (lastChild.elementType == 67 ? lastChild : null);
    }
  }

  public int getChildRole(TreeElement child) {
    PsiLogger.isDefaultEnabled(child.parent == this);
    switch (child.elementType) {
    case 2:
      return matchesChildRole(child, ChildRole.NAME);

    case 70:
      return matchesChildRole(child, 20);

    case 67:
      return matchesChildRole(child, ChildRole.SEMICOLON);

    case ElementType.MODIFIER_LIST:
      // Returned directly, without the matchesChildRole check used by the other cases.
      return ChildRole.MODIFIER_LIST;

    case ElementType.TYPE:
      return matchesChildRole(child, ChildRole.TYPE);

    default:
      // Any type in EXPRESSION_SET maps to role 21, the role getMethodOwner asks for; types that
      // match no case give 0.
      if (ElementType.EXPRESSION_SET[child.elementType]) return 21;
    }

    return 0;
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitLocalVariable(this);
  }

  public String toString() {
    return "PsiLocalVariable:" + getTypeName().getName();
  }
}
