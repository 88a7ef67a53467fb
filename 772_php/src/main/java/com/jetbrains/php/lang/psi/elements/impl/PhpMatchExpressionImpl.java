/*
 * Navigates a PHP match expression through its direct children. The subject is the first
 * expression child, and the arms are the PhpMatchArm children in source order. The default arm is
 * either included or filtered out, depending on the accessor. A static helper flattens the
 * conditions of the non-default arms into one collection.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.PhpDefaultMatchArm;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpMatchArm;
import com.jetbrains.php.lang.psi.elements.PhpMatchExpression;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpMatchExpressionImpl extends PhpExpressionImpl implements PhpMatchExpression {
  public PhpMatchExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  protected void accept(@NotNull PhpElementVisitor visitor) {
    visitor.visitPhpMatchExpression(this);
  }

  @Override
  public @Nullable PhpExpression getArgument() {
    // The first direct expression child is taken, which is the subject in `match ($x)`.
    return (PhpExpression)PhpPsiUtil.getChildByCondition(this, PhpExpression.INSTANCEOF);
  }

  @Override
  public @NotNull List<@NotNull PhpMatchArm> getMatchArms() {
    // Default arms are dropped, so `match ($x) { 1 => a, default => b }` yields only the `1 => a`
    // arm.
    return ContainerUtil.filter(getAllMatchArms(), it -> !(it instanceof PhpDefaultMatchArm));
  }

  @Override
  public List<@NotNull PhpMatchArm> getAllMatchArms() {
    // All direct arm children are returned, including any default arm.
    return PhpPsiUtil.getChildren(this, PhpMatchArm.class::isInstance);
  }

  @Override
  public @Nullable PhpDefaultMatchArm getDefaultMatchArm() {
    // The first PhpDefaultMatchArm child is returned, or null if the match has none.
    return (PhpDefaultMatchArm)PhpPsiUtil.getChildByCondition(this,
                                                              PhpDefaultMatchArm.class::isInstance);
  }

  @ApiStatus.Internal
  public static @NotNull Collection<@NotNull PhpExpression> getAllConditions(@NotNull PhpMatchExpression matchExpression) {
    // The default arm contributes no conditions, so arms `1, 2 => a` and `3 => b` give [1, 2, 3].
    return ContainerUtil.flatMap(matchExpression.getMatchArms(),
                                 PhpMatchArm::getConditions);
  }
}
