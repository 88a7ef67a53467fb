/*
 * Reports a field's default value as unused when the type analyser says an assignment to the field
 * is always reachable, and offers a quick fix that drops the initializer. The visitor checks each
 * field, and for a match highlights the text from the end of the name to the end of the default
 * value. The quick fix rebuilds the field from its modifier, readonly flag and name, then swaps it
 * in for the original.
 */
package com.jetbrains.php.lang.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.modcommand.ModPsiUpdater;
import com.intellij.modcommand.PsiUpdateModCommandQuickFix;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.PhpLanguageFeature;
import com.jetbrains.php.lang.parser.PhpStubElementTypes;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeAnalyserVisitor;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpUnusedFieldDefaultValueInspection extends PhpInspection {
  @Override
  public @NotNull PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return new PhpElementVisitor() {
      @Override
      public void visitPhpField(Field field) {
        PsiElement defaultValue = field.getDefaultValue();
        // Readonly fields are skipped only when the project's language level supports defaults on
        // readonly properties. Otherwise a readonly field with a default is reported like any
        // other.
        if (defaultValue == null ||
            !PhpTypeAnalyserVisitor.fieldAssignmentAlwaysReachable(field, true) ||
            field.isReadonly() && PhpLanguageFeature.READONLY_PROPERTY_DEFAULTS.isSupported(field.getProject())) {
          return;
        }
        PsiElement identifier = field.getNameIdentifier();
        if (identifier == null) {
          return;
        }
        // Both offsets are relative to the field, so the range starts right after the name and
        // ends after the value. In `$a = 1`, only ` = 1` is highlighted.
        final TextRange range = TextRange.create(
          identifier.getTextRangeInParent().getEndOffset(), defaultValue.getTextRangeInParent().getEndOffset());
        holder.registerProblem(field, PhpBundle.message("inspection.php.unused.field.default.value.description"),
                               ProblemHighlightType.LIKE_UNUSED_SYMBOL,
                               range,
                               PhpRemoveFieldDefaultValueQuickFix.INSTANCE);
      }
    };
  }

  public static class PhpRemoveFieldDefaultValueQuickFix extends PsiUpdateModCommandQuickFix {
    /**
     * One shared instance is reused for every reported field.
     */
    private static final LocalQuickFix INSTANCE = new PhpRemoveFieldDefaultValueQuickFix();

    @Override
    public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
      return PhpBundle.message("remove.redundant.initializer");
    }

    @Override
    protected void applyFix(@NotNull Project project, @NotNull PsiElement element, @NotNull ModPsiUpdater updater) {
      // The fix may be invoked on the field itself or on a descendant, so the search includes the
      // element (strict is false). If there is no enclosing Field, nothing is changed.
      final Field field = PhpPsiUtil.getParentOfClass(element, false, Field.class);
      if (field == null) {
        return;
      }

      field.replace(createFieldWithoutDefaultValue(project, field));
    }

    /**
     * Creates a detached class-field declaration with null for the two trailing arguments. The
     * CLASS_FIELD node is pulled out of it so the caller can use it as a replacement.
     */
    public static @NotNull PsiElement createFieldWithoutDefaultValue(@NotNull Project project, Field field) {
      final PhpPsiElement classFields = PhpPsiElementFactory.createClassField(
        project, field.getModifier(), field.isReadonly(), field.getName(), null, null);

      final PsiElement fieldWithoutDefaultValue = PhpPsiUtil.getChildOfType(classFields, PhpStubElementTypes.CLASS_FIELD);
      // The factory output is expected to always contain a CLASS_FIELD child; if it does not, the
      // assertion fails rather than returning null.
      assert fieldWithoutDefaultValue != null;
      return fieldWithoutDefaultValue;
    }
  }
}
