/*
 * Quick fixes that rewrite PHP PSI for problems the annotator reports: they delete a field with
 * its doc, swap a declare directive for a supported one, convert destructuring between list(...)
 * and [...], drop an enum case initializer, and add or remove an enum's backed type. Each fix is a
 * PsiUpdateModCommandAction bound to the element given to its constructor. invoke gets that
 * element and edits it in place, and getFamilyName gives the localized label. New nodes come from
 * parsing small PHP snippets with PhpPsiElementFactory and copying the parsed node into the tree.
 */
package com.jetbrains.php.lang.annotator;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.lang.ASTNode;
import com.intellij.modcommand.ActionContext;
import com.intellij.modcommand.ModCommandAction;
import com.intellij.modcommand.ModPsiUpdater;
import com.intellij.modcommand.PsiUpdateModCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.completion.PhpKeywordsCompletionContributor;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Declare;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpEnumCase;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpTypeDeclaration;
import com.jetbrains.php.lang.psi.elements.impl.DeclareImpl;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;
import com.jetbrains.php.refactoring.PhpMoveClassMemberBase;
import org.jetbrains.annotations.NotNull;

public final class PhpAnnotatorVisitor extends PhpElementVisitor {

  /**
   * Removes the bound field and its PhpDoc through the move-refactoring helper; the updater is not
   * used.
   */
  private static class PhpDeleteFieldQuickFix extends PsiUpdateModCommandAction<Field> {

    private PhpDeleteFieldQuickFix(@NotNull Field field) {
      super(field);
    }

    @Override
    protected void invoke(@NotNull ActionContext context, @NotNull Field field, @NotNull ModPsiUpdater updater) {
      PhpMoveClassMemberBase.removeFieldWithPhpDoc(field);
    }

    @Override
    public @NotNull @IntentionFamilyName String getFamilyName() {
      return PhpBundle.message("intention.family.name.delete.field");
    }
  }

  static class PhpChangeToSupportDirectiveQuickFix extends PsiUpdateModCommandAction<PsiElement> {
    /**
     * Supported directive name that replaces the bound element; it also fills the family name
     * placeholder.
     */
    private final String myDirectiveName;

    private PhpChangeToSupportDirectiveQuickFix(@NotNull PsiElement psiElement, String fix) {
      super(psiElement);
      myDirectiveName = fix;
    }

    @Override
    protected void invoke(@NotNull ActionContext context, @NotNull PsiElement element, @NotNull ModPsiUpdater updater) {
      Project project = context.project();
      // Parses "declare(NAME=1)" to get a directive name token to copy. For example, with
      // strict_types the snippet is declare(strict_types=1), and its strict_types name element
      // replaces the bound element.
      Declare declare = PhpPsiElementFactory.createPhpPsiFromText(project, Declare.class, String.format("declare(%s=1)", myDirectiveName));
      PsiElement directiveName = ContainerUtil.getFirstItem(DeclareImpl.getDirectivesNames(declare));
      // If the parsed snippet has no directive names, the document is left unchanged.
      if (directiveName == null) {
        return;
      }

      element.replace(directiveName);
    }

    @Override
    public @NotNull String getFamilyName() {
      return PhpBundle.message("intention.family.name.replace.with", myDirectiveName);
    }

    /**
     * Builds one fix per directive that getSupportedDeclareDirectives lists for the element's
     * project, and all of them target the same element; an empty list yields an empty array.
     */
    public static ModCommandAction[] getFixes(@NotNull PsiElement directiveName) {
      return ContainerUtil.map2Array(PhpKeywordsCompletionContributor.getSupportedDeclareDirectives(directiveName.getProject()),
                                     ModCommandAction.class,
                                     fix -> new PhpChangeToSupportDirectiveQuickFix(directiveName, fix));
    }
  }

  private static class PhpReplaceWithArrayQuickFix extends PsiUpdateModCommandAction<PsiElement> {
    protected PhpReplaceWithArrayQuickFix(@NotNull PsiElement listElement) {
      super(listElement);
    }

    @Override
    protected void invoke(@NotNull ActionContext context, @NotNull PsiElement element, @NotNull ModPsiUpdater updater) {
      ASTNode node = element.getNode();
      // Uses the first left parenthesis and the last right parenthesis so that nested parentheses
      // stay inside the content; if either one is missing, nothing is rewritten.
      ASTNode lParen = node.findChildByType(PhpTokenTypes.chLPAREN);
      ASTNode rParen = PhpPsiUtil.getLastChildByType(node, PhpTokenTypes.chRPAREN);
      if (lParen != null && rParen != null) {
        // The content between the two parentheses is rewrapped with the "[%s]" pattern, turning
        // list(...) into [...].
        replaceMultiAssignmentElement(context.project(), element, lParen.getPsi(), rParen.getPsi(), "[%s]");
      }
    }

    @Override
    public @NotNull String getFamilyName() {
      return PhpBundle.message("intention.family.name.replace.with.array");
    }
  }

  private static class PhpReplaceWithListQuickFix extends PsiUpdateModCommandAction<PsiElement> {

    private PhpReplaceWithListQuickFix(@NotNull PsiElement array) {
      super(array);
    }

    @Override
    protected void invoke(@NotNull ActionContext context, @NotNull PsiElement element, @NotNull ModPsiUpdater updater) {
      // Passes the array's parent as the node being rewritten and the array's first and last
      // children (its brackets) as delimiters, so the content ends up inside list(...).
      replaceMultiAssignmentElement(context.project(), element.getParent(), element.getFirstChild(), element.getLastChild(), "list(%s)");
    }

    @Override
    public @NotNull String getFamilyName() {
      return PhpBundle.message("intention.family.name.replace.with.list");
    }
  }

  private static class PhpDeleteCaseInitExpressionQuickFix extends PsiUpdateModCommandAction<PhpEnumCase> {
    private PhpDeleteCaseInitExpressionQuickFix(@NotNull PhpEnumCase enumCase) {
      super(enumCase);
    }

    @Override
    protected void invoke(@NotNull ActionContext context, @NotNull PhpEnumCase element, @NotNull ModPsiUpdater updater) {
      PhpExpression expression = element.getExpression();
      // The initializer is only removed when the previous non-whitespace sibling is the = token;
      // deleting from = through the expression removes both at once, and a case with no expression
      // is left as is.
      PsiElement opAsgn = PhpPsiUtil.getPrevSiblingIgnoreWhitespace(expression, true);
      if (expression != null && PhpPsiUtil.isOfType(opAsgn, PhpTokenTypes.opASGN)) {
        element.deleteChildRange(opAsgn, expression);
      }
    }

    @Override
    public @NotNull String getFamilyName() {
      return PhpBundle.message("intention.family.name.delete.initializer");
    }
  }

  public static class PhpAddEnumBackedTypeQuickFix extends PsiUpdateModCommandAction<PhpClass> {

    /**
     * Type whose text is written after the colon that follows the enum name.
     */
    private final PhpType myBackedType;

    private PhpAddEnumBackedTypeQuickFix(@NotNull PhpClass phpClass, PhpType backedType) {
      super(phpClass);
      myBackedType = backedType;
    }

    @Override
    protected void invoke(@NotNull ActionContext context, @NotNull PhpClass element, @NotNull ModPsiUpdater updater) {
      insertBackedType(context.project(), element, myBackedType);
    }

    /**
     * Public and static, so it can also be called outside the fix. It reuses a colon that follows
     * the name or inserts a new one. It returns early if a type declaration already follows the
     * colon, so repeated calls never add a second type. Otherwise it parses "<?php enum a : T {}"
     * (for example with T = int) to get a PhpTypeDeclaration and adds it right after the colon.
     */
    public static void insertBackedType(Project project, PhpClass phpClass, PhpType type) {
      PsiElement nameIdentifier = phpClass.getNameIdentifier();

      // Without a name identifier there is no anchor for the colon, so the class is left
      // unchanged.
      if (nameIdentifier == null) return;

      PsiElement opColon = PhpPsiUtil.getNextSiblingIgnoreWhitespace(nameIdentifier, true);
      if (!PhpPsiUtil.isOfType(opColon, PhpTokenTypes.opCOLON)) {
        PsiElement colon = PhpPsiElementFactory.createColon(project);
        opColon = phpClass.addAfter(colon, nameIdentifier);
      }

      PsiElement backedType = PhpPsiUtil.getNextSiblingIgnoreWhitespace(opColon, true);
      if (backedType instanceof PhpTypeDeclaration) return;

      PhpTypeDeclaration backedTypeToInsert =
        PhpPsiElementFactory.createPhpPsiFromText(project, PhpTypeDeclaration.class, "<?php enum a : " + type.toString() + " {}");

      opColon.getParent().addAfter(backedTypeToInsert, opColon);
    }

    @Override
    public @NotNull String getFamilyName() {
      return PhpBundle.message("intention.family.name.add.to.containing.enum", myBackedType.toString());
    }
  }

  private static class PhpDeleteEnumBackedTypeQuickFix extends PsiUpdateModCommandAction<PhpClass> {
    private PhpDeleteEnumBackedTypeQuickFix(@NotNull PhpClass clazz) {
      super(clazz);
    }

    @Override
    protected void invoke(@NotNull ActionContext context, @NotNull PhpClass element, @NotNull ModPsiUpdater updater) {
      // Takes the first PhpTypeDeclaration child as the backed type. It deletes the range from the
      // preceding colon through the type only when that colon is present, so "enum E: int {" loses
      // ": int".
      PhpTypeDeclaration typeDeclaration = (PhpTypeDeclaration)PhpPsiUtil.getChildByCondition(element, PhpTypeDeclaration.class::isInstance);
      PsiElement opColon = PhpPsiUtil.getPrevSiblingIgnoreWhitespace(typeDeclaration, true);
      if (typeDeclaration != null && PhpPsiUtil.isOfType(opColon, PhpTokenTypes.opCOLON)) {
        element.deleteChildRange(opColon, typeDeclaration);
      }
    }

    @Override
    public @NotNull String getFamilyName() {
      return PhpBundle.message("intention.family.name.remove.backed.type.from.containing.enum");
    }
  }
}
