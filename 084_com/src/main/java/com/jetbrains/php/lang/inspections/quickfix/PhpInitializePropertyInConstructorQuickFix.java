/*
 * Moves a field's default value into the class constructor. It finds the field that holds the
 * flagged default-value element and gets or creates the constructor. It builds an assignment from
 * the default value's source text and inserts it into the constructor body, then swaps the field
 * for a copy with no default. isApplicable lets callers offer the fix only when the constructor
 * does not already assign a field of that name.
 */
package com.jetbrains.php.lang.inspections.quickfix;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.modcommand.ModPsiUpdater;
import com.intellij.modcommand.PsiUpdateModCommandQuickFix;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.inspections.PhpUnusedFieldDefaultValueInspection;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.GroupStatement;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.Statement;
import com.jetbrains.php.lang.psi.elements.impl.PhpClassImpl;
import com.jetbrains.php.refactoring.introduce.introduceField.PhpIntroduceFieldHandler;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpInitializePropertyInConstructorQuickFix extends PsiUpdateModCommandQuickFix {
  /**
   * Shared instance; the private constructor leaves this as the only way to obtain the fix.
   */
  public static final LocalQuickFix INSTANCE = new PhpInitializePropertyInConstructorQuickFix();

  private PhpInitializePropertyInConstructorQuickFix() {
  }

  public static boolean isApplicable(final @NotNull Field field) {
    final PhpClass containingClass = field.getContainingClass();
    // The per-field map is keyed by field name, so a field the constructor already assigns is
    // excluded and does not get a second assignment.
    return containingClass != null &&
      !PhpClassImpl.getConstructorAssignmentsPerField(containingClass).containsKey(field.getName());
  }

  @Override
  @IntentionFamilyName
  public @NotNull String getFamilyName() {
    return PhpBundle.message("intention.family.name.initialize.property.in.constructor");
  }

  @Override
  protected void applyFix(final @NotNull Project project, final @NotNull PsiElement defaultValue, final @NotNull ModPsiUpdater updater) {
    // The element handed in is the default value itself, and its text becomes the right-hand side
    // of the new assignment.
    final Field field = PhpPsiUtil.getParentOfClass(defaultValue, Field.class);
    if (field == null) return;
    final PhpClass clazz = field.getContainingClass();
    if (clazz == null) return;

    final Method constructor = PhpIntroduceFieldHandler.getOrCreateConstructor(clazz);
    final Statement initStatement = PhpIntroduceFieldHandler.getFieldInitialization(project, field.getName(), false, defaultValue.getText());

    final GroupStatement methodBlock = PsiTreeUtil.getChildOfType(constructor, GroupStatement.class);

    // Stopping here, before the field is rewritten, keeps the default value when there is no body
    // block to receive it.
    if (methodBlock == null) return;

    // An empty body gets the statement right after its first child, the opening brace; otherwise
    // it goes before the last child, so it follows the existing statements.
    if (methodBlock.getChildren().length == 0) {
      methodBlock.addAfter(initStatement, methodBlock.getFirstChild());
    }
    else {
      methodBlock.addBefore(initStatement, methodBlock.getLastChild());
    }

    // Done last because the initializer text has already been read from defaultValue, which this
    // replacement drops along with the old field.
    field.replace(PhpUnusedFieldDefaultValueInspection.PhpRemoveFieldDefaultValueQuickFix.createFieldWithoutDefaultValue(project, field));
  }
}
