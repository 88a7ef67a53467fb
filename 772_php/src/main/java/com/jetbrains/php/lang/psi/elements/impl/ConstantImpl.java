/*
 * Models one PHP constant declaration as a PSI element that can be built from a parsed tree node
 * or from a stub. When a stub is held, the namespace and the value preview are read from it;
 * otherwise they are computed from the tree. Attributes and the doc comment come from the parent
 * constants list rather than from the constant itself. Presentation, renaming and deprecation info
 * are handed to shared services and to `FunctionImpl`. The value preview is a one-line text of at
 * most 20 characters, and array values are shown as "[...]".
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.NamedStub;
import com.intellij.util.ObjectUtils;
import com.jetbrains.php.PhpIcons;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.parser.PhpStubElementTypes;
import com.jetbrains.php.lang.psi.PhpConstantSupportService;
import com.jetbrains.php.lang.psi.PhpElementRenameService;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ArrayCreationExpression;
import com.jetbrains.php.lang.psi.elements.Constant;
import com.jetbrains.php.lang.psi.elements.PhpAttribute;
import com.jetbrains.php.lang.psi.elements.PhpAttributesOwner;
import com.jetbrains.php.lang.psi.elements.PhpConstantsList;
import com.jetbrains.php.lang.psi.elements.PhpDeprecationAttributeOwner;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.stubs.PhpConstantStub;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.Collection;
import java.util.Collections;

import javax.swing.Icon;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConstantImpl extends PhpNamedElementImpl<PhpConstantStub> implements Constant, PhpDeprecationAttributeOwner, PhpAttributesOwner {
  /**
   * Public predicate that matches elements of the `CONSTANTS` element type.
   */
  public static final Condition<PsiElement> CONST_STATEMENT_CONDITION = psiElement -> PhpPsiUtil.isOfType(psiElement, PhpElementTypes.CONSTANTS);
  /**
   * Length limit for value previews. Longer text is cut to this length, and because the third
   * argument to `StringUtil.first` is true, the cut text ends with an ellipsis.
   */
  private static final int DEFAULT_VALUE_PRESENTATION_MAX_LENGTH = 20;

  public ConstantImpl(ASTNode astNode) {
    super(astNode);
  }

  @ApiStatus.Internal
  public ConstantImpl(PhpConstantStub stub) {
    super(stub, PhpStubElementTypes.CONST);
  }

  @Override
  public ItemPresentation getPresentation() {
    return PhpConstantSupportService.getInstance().getPresentation(this);
  }

  @Override
  public @NotNull @NlsSafe String getNamespaceName() {
    // Reading from the stub gives the namespace without walking the tree. The tree-based
    // superclass logic is used only when no stub is held.
    PhpConstantStub stub = getGreenStub();
    if (stub != null) {
      return stub.getNamespaceName();
    }

    return super.getNamespaceName();
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) {
    return PhpElementRenameService.getInstance().rename(this, name);
  }

  @Override
  protected void accept(@NotNull PhpElementVisitor visitor) {
    visitor.visitPhpConstant(this);
  }

  @Override
  public Icon getIcon() {
    return PhpIcons.CONSTANT;
  }

  @Override
  public @Nullable PhpPsiElement getValue() {
    // The value is the first PSI child, so this is null when the declaration has no child element.
    return getFirstPsiChild();
  }

  @Nullable
  public String getValuePresentation() {
    PhpConstantStub stub = getGreenStub();
    if (stub != null) {
      return stub.getValuePresentation();
    }

    // Without a stub, the same preview is built from the tree, so both paths produce one format.
    return getValuePresentationInternal(getValue());
  }

  @Override
  public @NotNull Collection<@NotNull PhpAttribute> getAttributes() {
    // Attributes are written on the whole constants list, so every constant in `#[A] const X = 1,
    // Y = 2;` reports the list's attributes. A parent of another type gives null from `tryCast`,
    // fails the instanceof test and yields an empty list.
    var constantsList = (PhpConstantsList) ObjectUtils.tryCast(getParent(), PhpConstantsList.class);
    return constantsList instanceof StubBasedPsiElementBase<?>
           ? getAttributesStubAware(((StubBasedPsiElementBase<?>) constantsList))
           : Collections.emptyList();
  }

  @Override
  public @Nullable PhpDeprecationInfo getDeprecationInfo() {
    return FunctionImpl.getDeprecationInfoFromAttribute(this);
  }

  @ApiStatus.Internal
  public static String getValuePresentationInternal(@Nullable PsiElement value) {
    // A missing value gives a null preview, not an empty string.
    if (value == null) {
      return null;
    }

    // Arrays of any size collapse to a fixed marker instead of showing their text.
    if (value instanceof ArrayCreationExpression) {
      return "[...]";
    }

    return getValuePresentation(value.getText());
  }

  public static @NotNull String getValuePresentation(String elementText) {
    // Lines are joined with single spaces, so "1 +\n2" becomes "1 + 2" before the length limit is
    // applied.
    String elementWithUnifiedNewLine = StreamEx.of(StringUtil.splitByLines(elementText)).joining(" ");
    return StringUtil.first(elementWithUnifiedNewLine, DEFAULT_VALUE_PRESENTATION_MAX_LENGTH, true);
  }

  @Override
  public boolean isCaseSensitive() {
    return true;
  }

  /**
   * Always reports a write, because a declaration assigns the constant's value.
   */
  public boolean isWriteAccess() {
    return true;
  }

  @Override
  public @Nullable PhpDocComment getDocComment() {
    var constantList = (PhpConstantsList) ObjectUtils.tryCast(getParent(), PhpConstantsList.class);
    // A constant whose parent is not a constants list has no doc comment.
    if(constantList == null) return null;
    return PhpPsiUtil.getDocCommentFor(constantList);
  }
}
