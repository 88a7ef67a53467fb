/*
 * Reports parameter and return type declarations that include both `array` and `Traversable`, and
 * offers to replace those two parts with `iterable`. Both visitor callbacks route to one check
 * against the declared type. The fix edits the declared `PhpType` in place: it removes the two
 * fully qualified members, adds `iterable`, and writes the result back through `update`. Every
 * other member of the union, such as `int` or `null`, is kept.
 */
package com.jetbrains.php.lang.inspections.codeStyle;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.modcommand.ActionContext;
import com.intellij.modcommand.ModPsiUpdater;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.ObjectUtils;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.annotator.PhpReplaceWithElementQuickFix;
import com.jetbrains.php.lang.inspections.PhpInspection;
import com.jetbrains.php.lang.psi.elements.PhpParameterType;
import com.jetbrains.php.lang.psi.elements.PhpReturnType;
import com.jetbrains.php.lang.psi.elements.PhpTypeDeclaration;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * Detects simplifiable types like {@code array|Traversable} and recommends to replace them with the {@code iterable} type
 * <pre>{@code
 * function testFun(array|Traversable $param): int|array|Traversable | null { return $param[0] ?? null; }
 * }</pre>
 * <p>The inspection detects such types and suggests changing them to the {@code iterable} type in both arguments and return types</p>
 */
@ApiStatus.Internal
public final class PhpArrayTraversableCanBeReplacedWithIterableInspection extends PhpInspection {

  @Override
  public @NotNull PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return new PhpElementVisitor() {
      @Override
      public void visitPhpReturnType(PhpReturnType t) {
        checkIfCanBeReplacedWithIterable(t);
      }

      public void visitPhpParameterTypeDeclaration(PhpParameterType param) {
        checkIfCanBeReplacedWithIterable(param);
      }

      // Both `PhpType.ARRAY` and `PhpType.TRAVERSABLE` must intersect the declared type. For
      // example, `array|Traversable|null` is reported, but `array|null` alone is not.
      private void checkIfCanBeReplacedWithIterable(PhpTypeDeclaration typeDeclaration) {
        if (PhpType.intersects(PhpType.ARRAY, typeDeclaration.getDeclaredType()) &&
            PhpType.intersects(PhpType.TRAVERSABLE, typeDeclaration.getDeclaredType())) {
          holder.problem(typeDeclaration, PhpBundle.message("inspection.message.array.traversable.can.be.replaced.with.iterable"))
            .fix(new PhpReplaceArrayTraversableWithIterableQuickFix(typeDeclaration))
            .register();
        }
      }
    };
  }

  /**
   * Each fix instance holds the type declaration it was created for.
   */
  private static class PhpReplaceArrayTraversableWithIterableQuickFix extends PhpReplaceWithElementQuickFix {
    private PhpReplaceArrayTraversableWithIterableQuickFix(PhpTypeDeclaration typeDeclarationToReplace) {
      super(typeDeclarationToReplace, typeDeclarationToReplace, PhpBundle.message("intention.family.name.replace.array.traversable.with.iterable"));
    }

    @Override
    protected void invoke(@NotNull ActionContext context, @NotNull PsiElement element, @NotNull ModPsiUpdater updater) {
      // The cast guards against the fix receiving an element that is not a type declaration; in
      // that case nothing changes.
      PhpTypeDeclaration typeDeclaration = ObjectUtils.tryCast(element, PhpTypeDeclaration.class);
      if (typeDeclaration == null) {
        return;
      }

      PhpType type = typeDeclaration.getDeclaredType();
      // Only the exact names `\array` and `\Traversable` are removed. For example,
      // `int|array|Traversable|null` becomes `int|null`, and `iterable` is then added.
      type = type.filterOut(t -> "\\array".equals(t) || "\\Traversable".equals(t));
      type.add(PhpType.ITERABLE);

      // Writes the modified type back into the declaration so the source text is updated.
      typeDeclaration.update(type);
    }
  }
}
