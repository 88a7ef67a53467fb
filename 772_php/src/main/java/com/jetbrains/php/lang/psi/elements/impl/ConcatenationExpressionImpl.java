/*
 * Supplies references for a PHP string concatenation. When the leftmost operand chain reaches a
 * __DIR__ constant, the expression is handed to the file-path service so that paths like __DIR__ .
 * '/x.php' can link to files. Otherwise the generic registered reference providers are used.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.jetbrains.php.lang.psi.PhpFilePathSupportService;
import com.jetbrains.php.lang.psi.elements.ConcatenationExpression;
import com.jetbrains.php.lang.psi.elements.ConstantReference;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConcatenationExpressionImpl extends BinaryExpressionImpl implements ConcatenationExpression {
  public ConcatenationExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public PsiReference @NotNull [] getReferences() {
    PhpPsiElement constantReference = getChildConstantReference();

    if (constantReference != null && "__DIR__".equals(constantReference.getName())) {
      PhpFilePathSupportService service = PhpFilePathSupportService.getInstance();
      // The whole concatenation is passed both as the element and as the context for path
      // references.
      return service.getReferences(this, this);
    }

    return ReferenceProvidersRegistry.getReferencesFromProviders(this);
  }

  private @Nullable PhpPsiElement getChildConstantReference() {
    // Descends only through first PSI children, so for nested concatenations it reaches the
    // leftmost operand. It returns null if no ConstantReference lies on that path.
    PhpPsiElement child = getFirstPsiChild();

    while (child != null && !(child instanceof ConstantReference)) {
      child = child.getFirstPsiChild();
    }
    return child;
  }
}
