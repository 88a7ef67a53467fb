/*
 * Models a PHP `declare` statement and offers static helpers that list its directive names and
 * locate the `strict_types` directive among them.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Declare;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeclareImpl extends StatementImpl implements Declare {

  public DeclareImpl(final ASTNode node) {
    super(node);
  }

  public static @Nullable PsiElement getStrictTypesDirective(@NotNull Declare declare) {
    // The directive name is matched by its text, ignoring case.
    final PsiElement declareDirectiveName = ContainerUtil
      .find(getDirectivesNames(declare), directive -> "strict_types".equalsIgnoreCase(directive.getText()));

    // Returns the whole directive (the name's parent), not just the name, or null when
    // `strict_types` is absent.
    return declareDirectiveName != null ? declareDirectiveName.getParent() : null;
  }

  public static @NotNull List<PsiElement> getDirectivesNames(@NotNull Declare declare) {
    // Each `DECLARE_DIRECTIVE` child is mapped to its first child. For `declare(strict_types=1)`,
    // this gives an element whose text is "strict_types".
    return ContainerUtil.map(PhpPsiUtil.getChildren(declare, e -> PhpPsiUtil.isOfType(e, PhpElementTypes.DECLARE_DIRECTIVE)), PsiElement::getFirstChild);
  }
}
