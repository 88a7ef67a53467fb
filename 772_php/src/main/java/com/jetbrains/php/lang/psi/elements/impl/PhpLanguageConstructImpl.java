/*
 * Models a PHP language construct as a reference to a global function, with a fixed name and no
 * namespace. The name node is the first AST child, and parameters are the construct's expression
 * children. Local resolution finds nothing, global resolution is handed to
 * PhpLanguageConstructSupportService, and the type signature is built from a backslash-prefixed
 * fully qualified name.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.jetbrains.php.lang.psi.PhpLanguageConstructSupportService;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.ParameterList;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpLanguageConstruct;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PhpLanguageConstructImpl extends PhpReferenceImpl implements PhpLanguageConstruct {
  public PhpLanguageConstructImpl(ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable ASTNode getNameNode() {
    // The construct's name comes from whatever token sits first in its AST, usually the keyword.
    return getNode().getFirstChildNode();
  }

  @Override
  public abstract PsiElement @NotNull [] getParameters();

  /**
   * Gets i'th parameter.
   * @param index non-negative index of parameter, 0 for the first.
   * @return the expression if the parameter exists, else null.
   */
  @Override
  public @Nullable PsiElement getParameter(int index) {
    // Only PhpExpression children are counted, so parentheses and commas are skipped; index 1
    // means the second expression child.
    return PhpPsiUtil.getNthChildOfClass(this, index, PhpExpression.class);
  }

  @Override
  public @NotNull Collection<? extends PhpNamedElement> resolveLocal() {
    // Nothing is found in local scope; targets come only from resolveGlobal.
    return Collections.emptyList();
  }

  @Override
  public @NotNull PhpType resolveLocalType() {
    return getType();
  }

  @Override
  public @NotNull Collection<? extends PhpNamedElement> resolveGlobal(boolean incompleteCode) {
    // The incompleteCode flag is ignored and the element itself is passed to the support service.
    return PhpLanguageConstructSupportService.getInstance().resolveGlobal(this);
  }

  @Override
  public @NotNull Collection<String> getSignatureParts() {
    // The single signature part is the FUNCTION key signed over getFQN.
    return Collections.singletonList(PhpTypeSignatureKey.FUNCTION.sign(getFQN()));
  }

  @Override
  public @NotNull String getNamespaceName() {
    return "";
  }

  @Override
  public @NotNull String getImmediateNamespaceName() {
    return "";
  }

  @Override
  public boolean isAbsolute() {
    return true;
  }

  @Override
  public @Nullable String getFQN() {
    String name = getName();
    // For example, "isset" becomes "\isset", "\isset" is kept as is, and a null name gives a null
    // FQN.
    return name != null ? name.startsWith("\\") ? name : "\\" + name : null;
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    if (element instanceof Function) {
      // Only Function targets can match, and only by identity with a valid result from
      // multiResolve.
      for (ResolveResult result : multiResolve(false)) {
        if (result.isValidResult() && result.getElement() == element) return true;
      }
    }
    return false;
  }

  public @Nullable ParameterList getParameterList() {
    return null;
  }
}
