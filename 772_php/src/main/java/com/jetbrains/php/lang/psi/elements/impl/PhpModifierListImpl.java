/*
 * Answers modifier queries for a PHP modifier list by looking for keyword tokens among its AST
 * children. Visibility checks ignore asymmetric set-visibility keywords such as `private(set)`, so
 * they report only the ordinary visibility. The static helpers detect such set modifiers by
 * scanning neighbouring tokens across whitespace and parentheses. They find the set modifier for a
 * modifier list, for a promoted constructor parameter, or for a field through its enclosing fields
 * list.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpClassFieldsList;
import com.jetbrains.php.lang.psi.elements.PhpModifierList;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpModifierListImpl extends PhpASTElementImpl implements PhpModifierList {
  public PhpModifierListImpl(ASTNode node) {
    super(node);
  }

  @Override
  protected void accept(@NotNull PhpElementVisitor visitor) {
    visitor.visitPhpModifierList(this);
  }

  @Override
  public boolean hasPublic() {
    // With `public private(set)`, hasPublic is true but hasPrivate is false, because the private
    // keyword belongs to `set`.
    return getVisibilityModifier(PhpTokenTypes.kwPUBLIC) != null;
  }

  @Override
  public boolean hasProtected() {
    return getVisibilityModifier(PhpTokenTypes.kwPROTECTED) != null;
  }

  @Override
  public boolean hasPrivate() {
    return getVisibilityModifier(PhpTokenTypes.kwPRIVATE) != null;
  }

  private @Nullable ASTNode getVisibilityModifier(IElementType kwType) {
    // Picks the first keyword of the given type that is not followed by `set`, so a list holding
    // only `protected(set)` reports no protected visibility.
    return ContainerUtil.find(getNode().getChildren(TokenSet.create(kwType)),
      node -> !isSetOperationModifier(node));
  }

  @Override
  public boolean hasFinal() {
    // Final, abstract and static are matched by the presence of a direct child keyword only, with
    // no set-modifier filtering.
    return getNode().findChildByType(PhpTokenTypes.kwFINAL) != null;
  }

  @Override
  public boolean hasAbstract() {
    return getNode().findChildByType(PhpTokenTypes.kwABSTRACT) != null;
  }

  @Override
  public boolean hasStatic() {
    return getNode().findChildByType(PhpTokenTypes.kwSTATIC) != null;
  }

  @Override
  public boolean hasReadonly() {
    // Readonly detection is delegated to FieldImpl's helper rather than done by a child-type
    // lookup here.
    return FieldImpl.getReadonlyKeyword(this) != null;
  }

  @Override
  public String toString() {
    return PhpPsiElementImpl.toStringWithValue(this, getText());
  }

  public static boolean isSetOperationModifier(@Nullable PsiElement visibilityModifier) {
    return visibilityModifier != null && isSetOperationModifier(visibilityModifier.getNode());
  }

  public static boolean isSetOperationModifier(@Nullable ASTNode visibilityModifier) {
    // Tokens that are not visibility keywords are never set modifiers.
    if (!PhpPsiUtil.isOfType(visibilityModifier, PhpTokenTypes.tsVISIBILITY_MODIFIERS)) {
      return false;
    }
    ASTNode next = visibilityModifier.getTreeNext();
    // The scan skips whitespace and both parentheses forward, so `private(set)` and `private ( set
    // )` both reach the `set` keyword and give true.
    while (next != null && PhpPsiUtil.isOfType(next, TokenType.WHITE_SPACE, PhpTokenTypes.chRPAREN, PhpTokenTypes.chLPAREN)) {
      next = next.getTreeNext();
    }
    return next != null && next.getElementType() == PhpTokenTypes.kwSET;
  }

  public static @Nullable PsiElement getSetOperationModifierPsiElement(@Nullable PsiElement elem) {
    if (elem == null) {
      return null;
    }
    if (elem instanceof PhpModifierList) {
      // Only the first `set` keyword in the list is considered.
      ASTNode set = elem.getNode().findChildByType(PhpTokenTypes.kwSET);
      if (set == null) {
        return null;
      }
      ASTNode prev = set.getTreePrev();
      // The scan walks backward over whitespace and parentheses from `set`. The element before it
      // must be a visibility keyword, otherwise the result is null.
      while (prev != null && PhpPsiUtil.isOfType(prev, TokenType.WHITE_SPACE, PhpTokenTypes.chRPAREN, PhpTokenTypes.chLPAREN)) {
        prev = prev.getTreePrev();
      }
      return PhpPsiUtil.isOfType(prev, PhpTokenTypes.tsVISIBILITY_MODIFIERS) ? prev.getPsi() : null;
    }
    if (elem instanceof Parameter && elem instanceof Field) { // parameter that is also a field
      // A promoted constructor parameter holds its visibility tokens directly, so the first one
      // followed by `set` is returned.
      return ContainerUtil.find(PhpPsiUtil.getChildrenOfType(elem, PhpTokenTypes.tsVISIBILITY_MODIFIERS), PhpModifierListImpl::isSetOperationModifier);
    }
    if (elem instanceof FieldImpl field) {
      PhpClassFieldsList list = field.getParentList();
      if (list == null) {
        return null;
      }
      // A regular field keeps its modifiers on the enclosing fields list, so the method recurses
      // into the modifier-list branch; a null modifier list yields null.
      return getSetOperationModifierPsiElement(list.getModifierList());
    }
    return null;
  }
}
