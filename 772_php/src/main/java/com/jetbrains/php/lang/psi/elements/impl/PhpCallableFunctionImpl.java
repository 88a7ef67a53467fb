/*
 * Represents a callable reference to a function and resolves it to its targets. The name comes
 * from a string literal child, from an exit token, or from the inherited identifier lookup. Global
 * resolution, reference checks and the fully qualified name are all delegated to static helpers of
 * FunctionReferenceImpl. Local resolution depends on that name: an empty name means the callee is
 * an expression, so the closures assigned to a variable are collected instead of named
 * definitions. The local type is always the Closure type, matching the single Closure signature
 * part.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ParameterList;
import com.jetbrains.php.lang.psi.elements.PhpCallableFunction;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpCallableFunctionImpl extends PhpReferenceImpl implements PhpCallableFunction {

  /**
   * Single class signature for \Closure; PhpCallableMethodImpl returns this same list, so both
   * kinds of callable share one immutable signature list.
   */
  static final List<String> SIGNATURE_PARTS = Collections.singletonList(PhpTypeSignatureKey.CLASS.sign("\\Closure"));

  public PhpCallableFunctionImpl(final ASTNode node) {
    super(node);
  }

  @Override
  protected void accept(final @NotNull PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpCallableFunction(this);
  }

  @Override
  public @Nullable String getName() {
    PsiElement nameChild = getFirstChild();
    // A string literal callee yields its contents and an exit token yields its raw text; any other
    // first child falls back to the inherited name lookup.
    if (nameChild instanceof StringLiteralExpression) {
      return ((StringLiteralExpression)nameChild).getContents();
    }
    else if (PhpPsiUtil.isOfType(nameChild, PhpTokenTypes.tsEXIT)) {
      return nameChild.getText();
    }
    return super.getName();
  }

  @Override
  public @Nullable ASTNode getNameNode() {
    ASTNode result = getNode().findChildByType(PhpTokenTypes.IDENTIFIER);;
    // An identifier wins over an exit token; with neither present the result is null.
    return result != null ? result : getNode().findChildByType(PhpTokenTypes.tsEXIT);
  }

  public @Nullable ParameterList getParameterList() {
    return (ParameterList)PhpPsiUtil.getChildByCondition(this, ParameterList.INSTANCEOF);
  }

  @Override
  public PsiElement @NotNull [] getParameters() {
    ParameterList parameterList = getParameterList();
    // Without a parameter list the shared empty array is returned, so callers never get null.
    PsiElement[] parameters = parameterList != null ? parameterList.getParameters() : PsiElement.EMPTY_ARRAY;
    return parameters;
  }


  @Override
  public @NotNull Collection<? extends PhpNamedElement> resolveGlobal(final boolean incompleteCode) {
    return FunctionReferenceImpl.resolveGlobal(this);
  }

  @Override
  public @NotNull Collection<String> getSignatureParts() {
    return SIGNATURE_PARTS;
  }

  @NotNull
  @Override
  public PhpType resolveLocalType() {
    return PhpType.CLOSURE;
  }

  @Override
  public @NotNull Collection<? extends PhpNamedElement> resolveLocal() {
    Set<PhpNamedElement> result = new HashSet<>();
    // isEmpty is true for both null and "", so a callee with no name takes this branch. The callee
    // is unwrapped from parentheses first, and only closures assigned to a resulting variable are
    // added; any other reference leaves the set empty.
    if (StringUtil.isEmpty(getName())) {
      PsiElement functionNameReference = FunctionReferenceImpl.unparenthesize(getFirstPsiChild());
      PhpReference reference = FunctionReferenceImpl.getReference(functionNameReference);
      if (reference instanceof Variable variable) {
        FunctionReferenceImpl.addAssignedClosures(variable, result);
      }
      return result;
    }
    FunctionReferenceImpl.addLocalDefinitions(this, result);
    return result;
  }


  @Override
  public boolean isReferenceTo(final @NotNull PsiElement element) {
    return FunctionReferenceImpl.isReferenceTo(this, element);
  }

  @Override
  public @Nullable String getFQN() {
    return FunctionReferenceImpl.getFunctionReferenceFqn(this);
  }
}
