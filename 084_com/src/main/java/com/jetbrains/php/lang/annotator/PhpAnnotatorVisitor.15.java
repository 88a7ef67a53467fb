/*
 * Quick fixes that rewrite PHP PSI in place: adding a default match arm, turning a const into a
 * define() call, turning a field into a class constant, forcing a public modifier, adding a trait
 * to a use list, and prefixing a method reference with a trait name. Each one is a
 * PsiUpdateModCommandAction that edits the element it is given. Most fixes build new syntax by
 * formatting a small PHP snippet and parsing it with PhpPsiElementFactory, then insert it or swap
 * it into the tree. PhpBundle supplies their family names.
 */
package com.jetbrains.php.lang.annotator;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.modcommand.ActionContext;
import com.intellij.modcommand.ModPsiUpdater;
import com.intellij.modcommand.Presentation;
import com.intellij.modcommand.PsiUpdateModCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.codeInsight.PhpCodeInsightUtil;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.inspections.probablyBug.PhpUncoveredEnumCasesInspection;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Constant;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.MethodReference;
import com.jetbrains.php.lang.psi.elements.PhpClassFieldsList;
import com.jetbrains.php.lang.psi.elements.PhpDefaultMatchArm;
import com.jetbrains.php.lang.psi.elements.PhpDefine;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpMatchArm;
import com.jetbrains.php.lang.psi.elements.PhpMatchExpression;
import com.jetbrains.php.lang.psi.elements.PhpModifier;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpUse;
import com.jetbrains.php.lang.psi.elements.PhpUseList;
import com.jetbrains.php.lang.psi.elements.impl.PhpClassConstantsListImpl;
import com.jetbrains.php.lang.psi.elements.impl.PhpFieldSupportServiceImpl;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;
import com.jetbrains.php.refactoring.PhpMoveClassMemberBase;
import com.jetbrains.php.refactoring.move.constant.PhpMoveFileConstantProcessor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpAnnotatorVisitor extends PhpElementVisitor {

  /**
   * Adds a default arm that throws an Exception to a match expression. It then opens a template
   * field on that arm's body so the user can edit it.
   */
  public static class PhpAddDefaultMatchArmQuickFix extends PsiUpdateModCommandAction<PsiElement> {
    public PhpAddDefaultMatchArmQuickFix(@NotNull PsiElement element) {
      super(element);
    }

    /**
     * doAddMatchArm must run first, because the lookup below asserts that a default arm now
     * exists.
     */
    protected void invoke(@NotNull ActionContext context, @NotNull PsiElement startElement, @NotNull ModPsiUpdater updater) {
      doAddMatchArm(context.project(), startElement);
      PhpMatchExpression matchExpression = PhpPsiUtil.getParentOfClass(startElement, false, PhpMatchExpression.class);

      assert matchExpression != null;
      PhpDefaultMatchArm defaultMatchArm = matchExpression.getDefaultMatchArm();
      assert defaultMatchArm != null;

      PhpExpression body = defaultMatchArm.getBodyExpression();

      assert body != null;

      // The template field starts with the body's current text, which is the inserted throw
      // expression.
      updater.templateBuilder().field(body, body.getText());
    }

    private static void doAddMatchArm(@NotNull Project project, @NotNull PsiElement startElement) {
      PhpMatchExpression matchExpression = PhpPsiUtil.getParentOfClass(startElement, PhpMatchExpression.class);
      // Precondition: the element sits inside a match expression that has no default arm yet.
      assert matchExpression != null && matchExpression.getDefaultMatchArm() == null;

      PhpMatchArm arm = PhpPsiElementFactory.createMatchArm(project, "default",
                                                            "throw new \\Exception('Unexpected match value')");

      // Placement of the arm inside the match body is delegated to the enum-cases quick fix
      // helper.
      PhpUncoveredEnumCasesInspection.PhpAddMissingEnumCasesQuickFix.appendMatchArm(project, matchExpression, arm);
    }

    @Override
    public @IntentionFamilyName @NotNull String getFamilyName() {
      return PhpBundle.message("intention.family.name.add.default.match.arm");
    }
  }

  /**
   * Replaces a const declaration with an equivalent define() call placed before it.
   */
  private static class PhpReplaceWithDefineQuickFix extends PsiUpdateModCommandAction<Constant> {
    protected PhpReplaceWithDefineQuickFix(@NotNull Constant constDeclaration) {
      super(constDeclaration);
    }

    @Override
    protected void invoke(@NotNull ActionContext context, @NotNull Constant constant, @NotNull ModPsiUpdater updater) {
      PsiElement value = constant.getValue();
      // A constant without a value cannot be expressed as define(), so nothing is changed.
      if (value == null) return;

      // For example, a constant whose presentable FQN is X and whose value text is 42 gives
      // define("X", 42);.
      String define = String.format("define(\"%s\", %s);", PhpLangUtil.toPresentableFQN(constant.getFQN()), value.getText());
      PsiElement parent = constant.getParent();
      PsiElement parent1 = parent.getParent();

      // The parent of the parsed PhpDefine is inserted into the grandparent of the constant, just
      // before the constant's parent, so the call lands ahead of the original declaration.
      parent1.addBefore(PhpPsiElementFactory.createPhpPsiFromText(context.project(), PhpDefine.class, define).getParent(), parent);

      // Deletion comes after the insertion because the constant's parent is used as the insertion
      // anchor.
      PhpMoveFileConstantProcessor.deleteOriginalConstantDeclaration(constant);
    }

    @Override
    public @IntentionFamilyName @NotNull String getFamilyName() {
      return PhpBundle.message("intention.family.name.replace.with.define.call");
    }
  }


  /**
   * Turns a field into a class constant that keeps the text preceding the field in its
   * declaration, such as modifiers.
   */
  private static class PhpReplaceWithConstantQuickFix extends PsiUpdateModCommandAction<Field> {
    private PhpReplaceWithConstantQuickFix(@NotNull Field field) {
      super(field);
    }

    @Override
    protected void invoke(@NotNull ActionContext context, @NotNull Field startElement, @NotNull ModPsiUpdater updater) {
      PhpClassFieldsList classFieldsList = (PhpClassFieldsList)startElement.getParent();
      // Works on a copy of the declaration that holds only this field, so sibling fields declared
      // in the same list are not pulled into the constant.
      PhpClassFieldsList classFieldsListWithSingleField = PhpFieldSupportServiceImpl.copyListWithSingleField(startElement, classFieldsList);

      Field field = ContainerUtil.getFirstItem(classFieldsListWithSingleField.getFields());

      PsiElement defaultValue = field.getDefaultValue();
      // A constant needs a value, so a field without a default is left unchanged.
      if (defaultValue == null) return;

      // The substring before the field's offset in the copied list is the part ahead of the field
      // itself. With prefix P, name N and default D, the parsed text is class a{P const N = D;}.
      String text = classFieldsListWithSingleField.getText();
      String constantText = String.format("class a{%s const %s = %s;}", text.substring(0, field.getTextRangeInParent().getStartOffset()),
                                          field.getName(), defaultValue.getText());

      // The new constants list goes into the same container, before the original fields list. Only
      // then is this field removed, together with its PhpDoc.
      PsiElement parent = classFieldsList.getParent();
      PhpClassConstantsListImpl constantsList =
        PhpPsiElementFactory.createPhpPsiFromText(context.project(), PhpClassConstantsListImpl.class, constantText);

      parent.addBefore(constantsList, classFieldsList);
      PhpMoveClassMemberBase.removeFieldWithPhpDoc(startElement);
    }

    @Override
    public @IntentionFamilyName @NotNull String getFamilyName() {
      return PhpBundle.message("intention.family.name.replace.with.class.constant");
    }
  }

  /**
   * Replaces the given element with a public keyword token.
   */
  private static class PhpReplaceWithPublicQuickFix extends PsiUpdateModCommandAction<PsiElement> {
    protected PhpReplaceWithPublicQuickFix(@NotNull PsiElement element) {
      super(element);
    }

    @Override
    protected void invoke(@NotNull ActionContext context, @NotNull PsiElement psiElement, @NotNull ModPsiUpdater updater) {
      // The kwPUBLIC token is taken from a freshly created modifier list, because the factory
      // produces a whole list rather than a single keyword.
      psiElement.replace(PhpPsiUtil.getChildOfType(PhpPsiElementFactory.createModifierList(context.project(),
                                                                                           PhpModifier.PUBLIC_IMPLEMENTED_DYNAMIC),
                                                   PhpTokenTypes.kwPUBLIC));
    }

    @Override
    public @IntentionFamilyName @NotNull String getFamilyName() {
      return PhpBundle.message("intention.family.name.replace.with.public");
    }
  }

  /**
   * Adds a trait, identified by its fully qualified name, to a trait use list.
   */
  private static class PhpAddTraitUseRuleQuickFix extends PsiUpdateModCommandAction<PhpUseList> {
    private final String myTraitFQN;

    private PhpAddTraitUseRuleQuickFix(String traitFQN) {
      // Built from the element class rather than from an instance, so the target PhpUseList is
      // resolved from the action context when the fix runs.
      super(PhpUseList.class);
      myTraitFQN = traitFQN;
    }

    @Override
    protected @Nullable Presentation getPresentation(@NotNull ActionContext context, @NotNull PhpUseList element) {
      // The action title shows only the trait's short name, while myTraitFQN keeps the full name
      // used for the insertion.
      return Presentation.of(PhpBundle.message("intention.name.add.trait.to.use.list", PhpLangUtil.toShortName(myTraitFQN)));
    }

    @Override
    public @NotNull @IntentionFamilyName String getFamilyName() {
      return PhpBundle.message("intention.family.name.add.trait.to.use.list");
    }

    @Override
    protected void invoke(@NotNull ActionContext context,
                          @NotNull PhpUseList useList,
                          @NotNull ModPsiUpdater updater) {

      Project project = context.project();
      // With existing declarations, a comma is added after the last one and the new trait follows
      // that comma. With none, the trait goes after the list's first child.
      PhpUse lastDeclaration = ArrayUtil.getLastElement(useList.getDeclarations());
      PsiElement elementToAddAfter = lastDeclaration != null
                                     ? useList.addAfter(PhpPsiElementFactory.createComma(project), lastDeclaration)
                                     : useList.getFirstChild();

      PhpPsiElement scope = PhpCodeInsightUtil.findScopeForUseOperator(useList);
      if (scope == null) {
        return;
      }

      // The trait name is qualified relative to the scope found for the use operator, so it
      // matches the imports in effect there.
      String traitImportedName = PhpCodeInsightUtil.createQualifiedName(scope, myTraitFQN);
      // A throwaway class containing a use statement is parsed only to obtain a PhpUse element for
      // the trait.
      PhpUse traitUseDeclaration =  PhpPsiElementFactory.createPhpPsiFromText(project, PhpUse.class, "<?php class a { use " + traitImportedName + ";}");
      useList.addAfter(traitUseDeclaration, elementToAddAfter);
    }
  }

  /**
   * Rewrites a method reference in a trait adaptation so that it is qualified by a trait name.
   */
  private static class PhpMakeReferenceAbsoluteQuickFix extends PsiUpdateModCommandAction<MethodReference> {
    private final String myTraitName;

    private PhpMakeReferenceAbsoluteQuickFix(String traitName) {
      super(MethodReference.class);
      myTraitName = traitName;
    }

    @Override
    public @IntentionFamilyName @NotNull String getFamilyName() {
      // The family name embeds the trait name, so it differs for each trait the fix is created
      // for.
      return PhpBundle.message("intention.family.name.append.absolute.trait", myTraitName);
    }

    @Override
    protected void invoke(@NotNull ActionContext context, @NotNull MethodReference methodReference, @NotNull ModPsiUpdater updater) {
      // For trait Foo and reference text bar, this parses class a { use T1 {Foo::bar}} and takes
      // its only MethodReference, Foo::bar, as the replacement.
      MethodReference absoluteReference = PhpPsiElementFactory.createPhpPsiFromText(context.project(), MethodReference.class,
                                                                                    String.format("class a { use T1 {%s::%s}}",
                                                                                                  myTraitName,
                                                                                                  methodReference.getText()));
      methodReference.replace(absoluteReference);
    }
  }
}
