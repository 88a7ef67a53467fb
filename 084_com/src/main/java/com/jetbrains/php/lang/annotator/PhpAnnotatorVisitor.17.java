/*
 * Quick fixes and actions for PHP code, grouped inside a PHP element visitor. Four of them extend
 * PsiUpdateModCommandAction and edit the PSI element they are given: one splits an enum case into
 * separate cases, one adds `get; set;` hooks to a field, one widens a hook parameter's type, and
 * one prefixes a function expression with `static`. The language-level action works differently.
 * It schedules a change to the project settings and returns an empty command. None of them share
 * state, apart from fields fixed when they are constructed.
 */
package com.jetbrains.php.lang.annotator;

import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.modcommand.ActionContext;
import com.intellij.modcommand.ModCommand;
import com.intellij.modcommand.ModCommandAction;
import com.intellij.modcommand.ModPsiUpdater;
import com.intellij.modcommand.Presentation;
import com.intellij.modcommand.PsiUpdateModCommandAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.PhpLanguageLevel;
import com.jetbrains.php.config.PhpProjectConfigurationFacade;
import com.jetbrains.php.lang.inspections.classes.PhpHierarchyChecksInspection;
import com.jetbrains.php.lang.inspections.quickfix.PhpSwitchLanguageLevelQuickFix;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpEnumCase;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpTypeDeclaration;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpAnnotatorVisitor extends PhpElementVisitor {

  /**
   * Splits an enum case that declares several names into separate cases, one case for each extra
   * name.
   */
  private static class PhpSplitIdentifiersToEnumCasesQuickFix extends PsiUpdateModCommandAction<PhpEnumCase> {
    private PhpSplitIdentifiersToEnumCasesQuickFix(@NotNull final PhpEnumCase enumCase) {
      super(enumCase);
    }

    /**
     * Collects the redundant identifiers through processRedundantEnumCaseNameIdentifiers and
     * builds a new case for each name that is still unused. It then inserts those cases after the
     * original and removes the identifiers from it. Nothing happens if the case has no containing
     * class.
     */
    @Override
    protected void invoke(@NotNull final ActionContext context, @NotNull final PhpEnumCase enumCase, @NotNull final ModPsiUpdater updater) {
      final PhpClass containingClass = enumCase.getContainingClass();
      if (containingClass == null) {
        return;
      }

      // Seeded with every case name already in the class, so a name that is already declared or
      // repeated gets no new case but is still deleted. For example, if the callback yields B and
      // A for `case A, B, A`, only B becomes a new case.
      final Collection<String> alreadyTakenEnumCases = new HashSet<>(ContainerUtil.map2Set(containingClass.getEnumCases(),
                                                                                          PhpNamedElement::getName));

      final List<PsiElement> identifiersToDelete = new ArrayList<>();
      final Collection<PhpEnumCase> enumCasesNamesToInsert = new ArrayList<>();

      processRedundantEnumCaseNameIdentifiers(enumCase, identifier -> {
        identifiersToDelete.add(identifier);

        // add returns false for a name that is already taken, which both skips the duplicate and
        // records the new name for later identifiers.
        if (alreadyTakenEnumCases.add(identifier.getText())) {
          // Carries an `= value` initializer over to the new case as text, or passes null when the
          // identifier has none.
          final PsiElement defaultValue = getNextDefaultValue(identifier);

          final PhpEnumCase enumCaseToInsert = PhpPsiElementFactory.createEnumCase(context.project(), identifier.getText(),
                                                                                   defaultValue != null ? defaultValue.getText() : null);
          enumCasesNamesToInsert.add(enumCaseToInsert);
        }
      });

      insertNewCases(enumCase, containingClass, enumCasesNamesToInsert);
      deleteRedundantIdentifiers(enumCase, identifiersToDelete);
    }

    /**
     * Returns the expression after an `=` that directly follows the identifier, ignoring
     * whitespace. It returns null when the next token is not `=` or what follows is not a
     * PhpExpression.
     */
    private static @Nullable PsiElement getNextDefaultValue(final PsiElement identifier) {
      final PsiElement asgn = PhpPsiUtil.getNextSiblingIgnoreWhitespace(identifier, true);

      return PhpPsiUtil.isOfType(asgn, PhpTokenTypes.opASGN) ? ObjectUtils
        .tryCast(PhpPsiUtil.getNextSiblingIgnoreWhitespace(asgn, true), PhpExpression.class) : null;
    }

    /**
     * Removes one contiguous range of children, from the first redundant identifier up to the
     * sibling before the case's last child. The last child itself stays in place.
     */
    private static void deleteRedundantIdentifiers(@NotNull final PsiElement enumCase,
                                                   final List<PsiElement> identifiersToDelete) {
      if (!identifiersToDelete.isEmpty()) {
        PsiElement first = ContainerUtil.getFirstItem(identifiersToDelete);

        final PsiElement prev = PhpPsiUtil.getPrevSiblingIgnoreWhitespace(first, true);

        // Widening the range to the preceding comma leaves the remaining name without a dangling
        // separator, for example `case A` rather than `case A,`.
        if (PhpPsiUtil.isOfType(prev, PhpTokenTypes.opCOMMA)) {
          first = prev;
        }

        final PsiElement last = PhpPsiUtil.getPrevSiblingIgnoreWhitespace(enumCase.getLastChild(), true);

        enumCase.deleteChildRange(first, last);
      }
    }

    /**
     * Each inserted case becomes the next anchor, so the new cases follow the original in the
     * order their names were collected. The element returned by addAfter is used as the anchor
     * because it is the one now in the tree.
     */
    private static void insertNewCases(@NotNull final PsiElement enumCase, final PhpClass containingClass, final Collection<PhpEnumCase> enumCasesToInsert) {
      PsiElement anchor = enumCase;

      for (final PhpEnumCase caseToInsert : enumCasesToInsert) {
        anchor = containingClass.addAfter(caseToInsert, anchor);
      }
    }

    @Override
    public @NotNull String getFamilyName() {
      return PhpBundle.message("intention.family.name.split.into.multiple.enum.cases");
    }
  }

  /**
   * Converts a plain field declaration into one with `get; set;` property hooks.
   */
  private static class PhpAddPropertyHooksQuickFix extends PsiUpdateModCommandAction<Field> {

    protected PhpAddPropertyHooksQuickFix(@NotNull final Field element) {
      super(element);
    }

    @Override
    protected void invoke(@NotNull final ActionContext context, @NotNull final Field element, @NotNull final ModPsiUpdater updater) {
      final PsiElement propertyHooks = PhpPsiElementFactory.createPropertyHooks(element.getProject(), "get; set;");
      // Gives up without editing anything if the factory cannot build the hooks from text.
      if (propertyHooks == null) {
        return;
      }

      // The statement-ending semicolon is removed because the hook block follows the field in its
      // place.
      final PsiElement semicolon = PhpPsiUtil.getNextSiblingIgnoreWhitespace(element, true);
      if (PhpPsiUtil.isOfType(semicolon, PhpTokenTypes.opSEMICOLON)) {
        semicolon.delete();
      }

      element.addAfter(propertyHooks, element.getLastChild());
    }

    @Override
    public @NotNull String getFamilyName() {
      return PhpBundle.message("php.quick.fix.add.property.hooks");
    }
  }

  /**
   * Adds the parts of a field's declared type that a hook parameter's type lacks to that
   * parameter's type.
   */
  private static class PhpAppendFieldDeclaredTypeToHookParameterTypeQuickFix extends PsiUpdateModCommandAction<Parameter> {
    private final PhpType myTypeToAdd;
    private final String myNewParameterPresentation;

    protected PhpAppendFieldDeclaredTypeToHookParameterTypeQuickFix(@NotNull final Parameter element, final PhpType typeToAdd, final PhpType type) {
      super(element);

      // Keeps only the types missing from the parameter's current type. For example, adding
      // int|string to int leaves string. The displayed name then shows the combined type.
      myTypeToAdd = typeToAdd.filterOut(it -> type.getTypes().contains(it));
      myNewParameterPresentation = type.add(myTypeToAdd).toString();
    }

    @Override
    protected void invoke(@NotNull final ActionContext context, @NotNull final Parameter element, @NotNull final ModPsiUpdater updater) {
      final PhpTypeDeclaration typeDeclaration = element.getTypeDeclaration();

      // A parameter without a type declaration is rebuilt from text as the missing type followed
      // by `$name`, for example `string $value`. Otherwise the types are appended to the existing
      // declaration.
      if (typeDeclaration == null) {
        final Parameter newParameter = PhpPsiElementFactory.createComplexParameter(element.getProject(), myTypeToAdd + " $" + element.getName());
        element.replace(newParameter);
      }
      else {
        PhpHierarchyChecksInspection.PhpAppendNonCompatibleClassReferencesToParameterQuickFix.appendNonCompatibleClassReferencesToParameter(
          element, myTypeToAdd);
      }
    }

    @Override
    public @NotNull String getFamilyName() {
      return PhpBundle.message("php.quick.fix.change.append.field.declared.type", myNewParameterPresentation);
    }
  }

  /**
   * Offers to switch the project's PHP language level, reusing the name and preview of the
   * matching PhpSwitchLanguageLevelQuickFix.
   */
  private static class PhpSwitchLanguageLevelModCommandAction implements ModCommandAction {
    private final PhpLanguageLevel myLevel;
    private final Project myProject;

    protected PhpSwitchLanguageLevelModCommandAction(@NotNull final Project project, @NotNull final PhpLanguageLevel level) {
      myLevel = level;
      myProject = project;
    }

    @Override
    public @NotNull String getFamilyName() {
      return PhpSwitchLanguageLevelQuickFix.getInstance(myLevel).getFamilyName();
    }

    @Override
    public @Nullable Presentation getPresentation(final @NotNull ActionContext context) {
      return Presentation.of(getFamilyName());
    }

    /**
     * The setting is changed later through invokeLater, and an empty ModCommand is returned, so
     * the command itself carries no edits.
     */
    @Override
    public @NotNull ModCommand perform(@NotNull final ActionContext context) {
      ApplicationManager.getApplication().invokeLater(
        () -> PhpProjectConfigurationFacade.getInstance(myProject).setLanguageLevel(myLevel));
      return ModCommand.nop();
    }

    @Override
    public @NotNull IntentionPreviewInfo generatePreview(@NotNull final ActionContext context) {
      // The preview is taken from the shared quick fix for this level; the cast narrows the
      // instance returned by getInstance.
      return ((PhpSwitchLanguageLevelQuickFix)PhpSwitchLanguageLevelQuickFix.getInstance(myLevel)).generatePreview();
    }
  }

  /**
   * Makes a function expression static by inserting the `static` keyword in front of it.
   */
  private static class PhpMakeFunctionDeclarationStaticModCommandAction extends PsiUpdateModCommandAction<PhpExpression> {

    protected PhpMakeFunctionDeclarationStaticModCommandAction(@NotNull final PhpExpression element) {
      super(element);
    }

    @Override
    protected void invoke(@NotNull final ActionContext context, @NotNull final PhpExpression expression, @NotNull final ModPsiUpdater updater) {
      // Parses "static" and takes its first child as the keyword to insert before the expression's
      // first child. If parsing gives no element or no child, nothing changes.
      final PsiElement staticExp = PhpPsiElementFactory.createFromText(expression.getProject(), PhpPsiElement.class, "static");

      if (staticExp != null && staticExp.getFirstChild() != null) {
        expression.addBefore(staticExp.getFirstChild(), expression.getFirstChild());
      }
    }

    @Override
    public @NotNull String getFamilyName() {
      return PhpBundle.message("convert.function.into.static.expression");
    }
  }
}
