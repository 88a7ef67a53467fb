/*
 * Gives a catch clause a variable. It picks the name "ex", adjusted against names already declared
 * around the catch, and inserts it after the last listed exception type. It then adds a space in
 * front unless whitespace already precedes it.
 */
package com.jetbrains.php.lang.inspections.quickfix;

import com.google.common.collect.Iterables;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.modcommand.ModPsiUpdater;
import com.intellij.modcommand.PsiUpdateModCommandQuickFix;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.util.ObjectUtils;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.elements.Catch;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.impl.VariableImpl;
import com.jetbrains.php.refactoring.PhpNameUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public class PhpIntroduceCatchVariableQuickFix extends PsiUpdateModCommandQuickFix {
  public static final LocalQuickFix INSTANCE = new PhpIntroduceCatchVariableQuickFix();

  @Override
  public @NotNull @IntentionFamilyName String getFamilyName() {
    return PhpBundle.message("introduce.variable.fix");
  }

  @Override
  protected void applyFix(@NotNull Project project, @NotNull PsiElement psiElement, @NotNull ModPsiUpdater updater) {
    // Only Catch elements are handled; any other element leaves the file unchanged.
    Catch leaf = ObjectUtils.tryCast(psiElement, Catch.class);
    if (leaf == null) return;

    // For a multi-type clause such as catch (A | B) the variable is placed after B.
    final ClassReference lastType = Iterables.getLast(leaf.getExceptionTypes());
    final PsiElement newVar = createUniqVariable(leaf, lastType);
    // addAfter returned the inserted element; whitespace already before it means another space
    // would be redundant.
    if (newVar.getPrevSibling() instanceof PsiWhiteSpace) return;
    leaf.addBefore(PhpPsiElementFactory.createWhiteSpace(project), newVar);
  }

  private static PsiElement createUniqVariable(Catch leaf, ClassReference lastType) {
    // Names already declared for the catch form the set the new name must avoid.
    Set<String> occupiedVariables = VariableImpl.collectDeclarations(leaf, true, null).stream()
      .map(PhpNamedElement::getName)
      .collect(Collectors.toSet());
    List<String> newVariables = new ArrayList<>(List.of("ex"));
    // The chosen name is read back from the list afterwards, so unique is relied on to adjust it
    // in place, which is why a mutable ArrayList wraps the immutable List.of.
    PhpNameUtil.unique(newVariables, occupiedVariables);
    // The returned element is the inserted copy, which applyFix inspects for preceding whitespace.
    return leaf.addAfter(PhpPsiElementFactory.createVariable(leaf.getProject(), newVariables.get(0), true), lastType);
  }
}
