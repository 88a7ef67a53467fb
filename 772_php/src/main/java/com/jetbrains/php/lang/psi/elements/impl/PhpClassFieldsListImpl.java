/*
 * Class property declaration list, built either from a stub or from a syntax tree node. Its
 * entries are the CLASS_FIELD children, and its attributes come from a stub-aware helper. The
 * modifier list is found by skipping attributes, whitespace and comments to reach the first real
 * child. The child-skipping helpers are public and static, so they can run the same walk on any
 * element.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.ObjectUtils;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.parser.PhpStubElementTypes;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.PhpAttribute;
import com.jetbrains.php.lang.psi.elements.PhpClassFieldsList;
import com.jetbrains.php.lang.psi.elements.PhpModifierList;
import com.jetbrains.php.lang.psi.stubs.PhpClassFieldsListStub;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.function.Predicate;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpClassFieldsListImpl extends PhpPsiElementImpl<PhpClassFieldsListStub> implements PhpClassFieldsList {

  @ApiStatus.Internal
  public PhpClassFieldsListImpl(final PhpClassFieldsListStub stub) {
    // Stub constructor that defaults to the CLASS_FIELDS node type; subclasses pass their own type
    // through the protected constructor.
    this(stub, PhpElementTypes.CLASS_FIELDS);
  }

  @ApiStatus.Internal
  protected PhpClassFieldsListImpl(final PhpClassFieldsListStub stub, @NotNull IElementType nodeType) {
    super(stub, nodeType);
  }

  public PhpClassFieldsListImpl(final ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull Collection<@NotNull PhpAttribute> getAttributes() {
    return PhpNamedElementImpl.getAttributesStubAware(this);
  }

  @Override
  public @NotNull Collection<Field> getFields() {
    Field[] fields = getStubOrPsiChildren(TokenSet.create(PhpStubElementTypes.CLASS_FIELD),
                                          Field.ARRAY_FACTORY);
    // An empty result gives an immutable empty list; otherwise the result is a fixed-size list
    // backed by the array.
    return (fields.length > 0) ? Arrays.<Field>asList(fields) : Collections.<Field>emptyList();
  }

  @Override
  public @Nullable PhpModifierList getModifierList() {
    // Returns null when the first child left after skipping is not a modifier list.
    return ObjectUtils.tryCast(getFirstChildNodeSkippingAttributes(this).getPsi(), PhpModifierList.class);
  }

  @Override
  protected void accept(final @NotNull PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpClassFieldsList(this);
  }

  @Override
  public String toString() {
    return "PhpPsiElementImpl";
  }

  public static @NotNull ASTNode getFirstChildNodeSkippingAttributes(@NotNull PsiElement element) {
    return getFirstNonWhitespaceChildSkippingCondition(element, node -> node.getElementType() == PhpElementTypes.ATTRIBUTES_LIST);
  }

  public static @NotNull ASTNode getFirstNonWhitespaceChildSkippingCondition(@NotNull PsiElement element, Predicate<ASTNode> condition) {
    ASTNode current = element.getNode().getFirstChildNode();
    // Walks the children in tree order, passing over any that match the condition or are
    // whitespace or comments. For example, with the children attribute list, space and modifier
    // list, the walk stops at the modifier list.
    while (current != null && (condition.test(current) || WHITESPACE_OR_COMMENTS.contains(current.getElementType()))) {
      current = current.getTreeNext();
    }
    // The element must have at least one child that is neither matched by the condition nor
    // whitespace or a comment. With assertions enabled, breaking this rule throws AssertionError.
    assert current != null;
    return current;
  }

  /**
   * Plain whitespace plus the PHP-specific whitespace tokens and comment tokens, all of which the
   * walk above skips.
   */
  private static final TokenSet WHITESPACE_OR_COMMENTS = TokenSet.orSet(
    TokenSet.WHITE_SPACE,
    PhpElementTypes.WHITESPACE_TOKENS,
    PhpElementTypes.tsCOMMENTS
  );
}
