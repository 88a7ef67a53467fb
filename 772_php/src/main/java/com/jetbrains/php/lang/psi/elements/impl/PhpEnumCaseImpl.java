/*
 * Represents one case of a PHP enum as a PSI element, built either from a stub or from the syntax
 * tree. The case's backing value is exposed as a default-value descriptor, read from the stub when
 * one is loaded and otherwise derived from the case's expression child. The three descriptor kinds
 * sort that expression into a plain string literal, a number or anything else. Each kind compares
 * itself against another element and answers match, no match or unknown.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;
import com.jetbrains.php.PhpIcons;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.parser.PhpStubElementTypes;
import com.jetbrains.php.lang.psi.PhpElementRenameService;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.PhpAttribute;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpDeprecationAttributeOwner;
import com.jetbrains.php.lang.psi.elements.PhpEnumCase;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpModifier;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;
import com.jetbrains.php.lang.psi.stubs.PhpEnumCaseStub;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpEnumCaseImpl extends PhpNamedElementImpl<PhpEnumCaseStub> implements PhpEnumCase, PhpDeprecationAttributeOwner {

  protected static final PhpEnumCase[] EMPTY_ENUM_ARRAY = new PhpEnumCase[0];

  public PhpEnumCaseImpl(ASTNode astNode) {
    super(astNode);
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    // Renaming goes through the shared rename service instead of editing the name node here.
    return PhpElementRenameService.getInstance().setName(this, name);
  }

  @ApiStatus.Internal
  public PhpEnumCaseImpl(PhpEnumCaseStub stub) {
    super(stub, PhpStubElementTypes.ENUM_CASE);
  }

  @Override
  protected void accept(@NotNull PhpElementVisitor visitor) {
    visitor.visitPhpEnumCase(this);
  }

  @Override
  public @Nullable PhpExpression getExpression() {
    return PhpPsiUtil.getChildByCondition(this, PhpExpression.INSTANCEOF);
  }

  @Nullable
  @Override
  public PhpDefaultValueDescriptor getDefaultValueDescriptor() {
    // A loaded stub already carries the descriptor, so the expression child is only read when no
    // green stub exists.
    PhpEnumCaseStub stub = getGreenStub();
    if (stub != null) {
      return stub.getDefaultValueDescriptor();
    }
    return createDescriptor(getExpression());
  }

  /**
   * A string literal without interpolation keeps its text and quote style, and a NUMBER element
   * keeps its text. An interpolated string falls through to the unknown kind, as does any other
   * non-null expression. A case with no expression yields null.
   */
  private static @Nullable PhpDefaultValueDescriptor createDescriptor(@Nullable PhpExpression expression) {
    if (expression instanceof StringLiteralExpression) {
      if (StringLiteralExpressionImpl.isStringWithoutInterpolations(expression)) {
        return new PhpStringDefaultValueDescriptor(expression.getText(), ((StringLiteralExpression)expression).isSingleQuote());
      }
    }
    else if (PhpPsiUtil.isOfType(expression, PhpElementTypes.NUMBER)) {
      return new PhpIntDefaultValueDescriptor(expression.getText());
    }
    if (expression != null) {
      return new PhpUnknownDefaultValueDescriptor(expression.getText());
    }
    return null;
  }

  @Override
  public @Nullable PhpClass getContainingClass() {
    // Stub-aware lookup, so the enclosing class can be found without parsing when the stub is
    // available.
    return getStubOrPsiParentOfType(PhpClass.class);
  }

  @Override
  public @Nullable Icon getIcon() {
    return PhpIcons.CONSTANT;
  }

  @Override
  public @NotNull Collection<@NotNull PhpAttribute> getAttributes() {
    return getAttributesStubAware(this);
  }

  @Override
  public @Nullable PhpDeprecationInfo getDeprecationInfo() {
    return FunctionImpl.getDeprecationInfoFromAttribute(this);
  }

  @Override
  public @NotNull PhpModifier getModifier() {
    // Enum cases always report this fixed modifier, regardless of any modifiers written in source.
    return PhpModifier.PUBLIC_FINAL_STATIC;
  }

  public static class PhpIntDefaultValueDescriptor extends PhpDefaultValueDescriptor {

    public PhpIntDefaultValueDescriptor(@NotNull String value) {
      super(value);
    }

    @Override
    public @NotNull MatchResult match(@NotNull PsiElement element) {
      MatchResult result;
      if (PhpPsiUtil.isOfType(element, PhpElementTypes.NUMBER)) {
        try {
          // Both texts are parsed as decimal ints, so "01" and "1" both become 1 and match. Text
          // such as "0x1", or a value outside int range, throws and gives UNKNOWN rather than a
          // mismatch.
          int expectedValue = Integer.parseInt(getValue());
          int actualValue = Integer.parseInt(element.getText());
          result = expectedValue == actualValue ? MatchResult.MATCHES : MatchResult.NOT_MATCHING;
        }
        catch (NumberFormatException e) {
          result = MatchResult.UNKNOWN;
        }
      }
      else {
        // An element that is not a number cannot be judged, so it gives UNKNOWN, not NOT_MATCHING.
        result = MatchResult.UNKNOWN;
      }
      return result;
    }
  }

  public static class PhpStringDefaultValueDescriptor extends PhpDefaultValueDescriptor {

    private final boolean mySingleQuote;

    public PhpStringDefaultValueDescriptor(@NotNull String value, boolean singleQuote) {
      super(value);
      mySingleQuote = singleQuote;
    }

    @Override
    public @NotNull MatchResult match(@NotNull PsiElement element) {
      // Only interpolation-free literals are compared, using the stored text and this descriptor's
      // quote flag. Every other element gives UNKNOWN.
      if (element instanceof StringLiteralExpression && StringLiteralExpressionImpl.isStringWithoutInterpolations(element)) {
        return StringLiteralExpressionImpl.unescapedStringContentsEquals(((StringLiteralExpression)element), getValue(), mySingleQuote) ?
               MatchResult.MATCHES : MatchResult.NOT_MATCHING;
      }
      return MatchResult.UNKNOWN;
    }

    public boolean isSingleQuote() {
      return mySingleQuote;
    }
  }

  public static class PhpUnknownDefaultValueDescriptor extends PhpDefaultValueDescriptor {

    public PhpUnknownDefaultValueDescriptor(@NlsSafe String value) {
      super(value);
    }

    @Override
    public @NotNull MatchResult match(@NotNull PsiElement element) {
      // This kind never decides a comparison, whatever the element.
      return MatchResult.UNKNOWN;
    }
  }
}
