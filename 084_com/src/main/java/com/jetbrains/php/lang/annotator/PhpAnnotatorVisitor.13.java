/*
 * Reports errors through the shared AnnotationHolder on PHP enum cases, match expressions,
 * attributes and global statements, and offers quick fixes where one applies. Enum case values are
 * checked in order: first whether they are constant, then reference rules that depend on the
 * language level, then whether the type is int or string. The static helpers at the end change PSI
 * directly: one deletes bracket tokens after a class reference, the other rebuilds an element by
 * parsing generated list-assignment text.
 */
package com.jetbrains.php.lang.annotator;
import com.intellij.codeInsight.intention.CommonIntentionAction;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.PhpLanguageLevel;
import com.jetbrains.php.config.PhpProjectConfigurationFacade;
import com.jetbrains.php.lang.PhpCodeValidationUtil;
import com.jetbrains.php.lang.inspections.type.PhpStrictTypeCheckingInspection;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ClassConstantReference;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.Global;
import com.jetbrains.php.lang.psi.elements.MultiassignmentExpression;
import com.jetbrains.php.lang.psi.elements.PhpAttribute;
import com.jetbrains.php.lang.psi.elements.PhpClassMember;
import com.jetbrains.php.lang.psi.elements.PhpEnumCase;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpMatchExpression;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.elements.impl.PhpMatchExpressionImpl;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import org.jetbrains.annotations.NotNull;

public final class PhpAnnotatorVisitor extends PhpElementVisitor {

  /**
   * Takes the CONSTANTS tokens out of the constant scalar expression set, so an enum case value is
   * checked against this narrower set.
   */
  private static final @NotNull TokenSet ALLOWED_ENUM_CASES_EXPRESSIONS = TokenSet.andNot(PhpCodeValidationUtil.CONSTANT_SCALAR_EXPRESSIONS, CONSTANTS);

  private final AnnotationHolder holder;

  @Override
  public void visitPhpEnumCase(PhpEnumCase enumCase) {
    PhpExpression enumCaseExpression = enumCase.getExpression();
    if (enumCaseExpression != null) {
      // The level-dependent and backing-type checks run only in the else branch, so an invalid
      // expression gets one error and no type error after it.
      if (!PhpCodeValidationUtil.checkStaticAllowedExpression(enumCaseExpression, ALLOWED_ENUM_CASES_EXPRESSIONS)) {
        createErrorAnnotation(holder, enumCaseExpression, PhpBundle.message("enum.case.value.must.be.constant"));
      }
      else {
        // Before PHP 8.2, a value that refers to enum cases is reported here; from 8.2 on, this
        // step is skipped.
        if (PhpLanguageLevel.current(enumCase.getProject()).isLessThan(PhpLanguageLevel.PHP820)) {
          highlightEnumCaseReferences(enumCaseExpression);
        }

        PhpType expressionType = enumCaseExpression.getGlobalType();
        if (!isExpressionTypeIsSuitableForBackedEnum(expressionType)) {
          createErrorAnnotation(holder, enumCaseExpression, PhpBundle.message("enum.backing.type.must.be.int.or.string.0.given", expressionType));
        }
      }
    }

    // A single fix instance is shared by the annotations of all the redundant identifiers in this
    // case.
    PhpSplitIdentifiersToEnumCasesQuickFix fix = new PhpSplitIdentifiersToEnumCasesQuickFix(enumCase);
    // This runs even when the case has no value expression.
    processRedundantEnumCaseNameIdentifiers(enumCase, identifier -> createErrorAnnotation(holder, identifier,
                                                                                          PhpBundle.message("multiple.enum.identifiers.should.be.stated.in.different.cases"),
                                                                                          fix));
  }

  private void highlightEnumCaseReferences(PhpExpression enumCaseExpression) {
    for (ClassConstantReference reference : PhpPsiUtil.findChildrenNonStrict(enumCaseExpression, ClassConstantReference.class)) {
      Collection<PhpClassMember> resolvedMembers = reference.multiResolveStrict(PhpClassMember.class);
      // A reference is flagged only if it resolves to at least one member and every member it
      // resolves to is an enum case. A reference that resolves to nothing, or to a mix of cases
      // and other members, is not flagged.
      if (!resolvedMembers.isEmpty() && ContainerUtil.all(resolvedMembers, PhpEnumCase.class::isInstance)) {
        createErrorAnnotation(holder, reference, PhpBundle.message("enum.value.cannot.referer.to.enum.cases"));
      }
    }
  }

  // Passes every identifier that follows the first name identifier of the enum case to the consumer.
  private static void processRedundantEnumCaseNameIdentifiers(PhpEnumCase enumCase, Consumer<? super PsiElement> consumer) {
    PsiElement identifier = enumCase.getNameIdentifier();

    // Each pass moves from the last identifier found to the next sibling that is an IDENTIFIER
    // token. For example, with names A, B and C in one case, B and then C reach the consumer. The
    // loop ends when no further identifier exists, and does nothing if the case has no name
    // identifier.
    while (identifier != null && (identifier = PhpPsiUtil.getNextSiblingByCondition(identifier, e -> PhpPsiUtil.isOfType(e, PhpTokenTypes.IDENTIFIER))) != null) {
      consumer.accept(identifier);
    }
  }

  private void checkMatchArgumentIsHandled(@NotNull PhpMatchExpression matchExpression) {
    PhpExpression argument = matchExpression.getArgument();
    if (argument == null) return;

    // A default arm catches every value, so there is nothing left to check.
    if (matchExpression.getDefaultMatchArm() != null) return;

    Project project = matchExpression.getProject();
    PhpType argumentType = argument.getGlobalType();
    // An empty, mixed or partly unknown argument type cannot be shown to be uncovered, so the
    // check gives up.
    if (argumentType.isEmpty() || PhpType.intersects(argumentType, PhpType.MIXED) || argumentType.hasUnknown()) return;

    // Collects the union of every arm condition's type. For example, an int|string argument with
    // only int conditions is not compatible, so the argument is flagged and a fix to add a default
    // arm is offered.
    PhpType cumulativeConditionsType = new PhpType();
    for (PhpExpression condition : PhpMatchExpressionImpl.getAllConditions(matchExpression)) {
      cumulativeConditionsType.add(condition.getType());
    }

    // The collected type is globalized for the project first, so it can be compared with the
    // argument's global type.
    if (!PhpStrictTypeCheckingInspection.isTypeCompatible(argumentType, cumulativeConditionsType.global(project))) {
      createErrorAnnotation(holder, argument, PhpBundle.message("annotator.unhandled.match.argument"), new PhpAddDefaultMatchArmQuickFix(argument));
    }
  }

  public void visitPhpAttribute(PhpAttribute attribute) {
    for (PsiElement parameter : attribute.getParameters()) {
      // Constant values and argument unpacking are accepted; every other parameter gets its own
      // error.
      if (PhpCodeValidationUtil.isAllowedAsConstantValue(parameter) || PhpPsiUtil.isArgumentUnpacking(parameter)) continue;

      List<CommonIntentionAction> fixes = new SmartList<>();
      // For a closure or callable argument, the fix list gets an action that switches the language
      // level to PHP 8.5. For any other argument the list stays empty and the error has no fix.
      if (PhpCodeValidationUtil.isConstClosureAttributeArgument(parameter) || PhpCodeValidationUtil.isConstCallableAttributeArgument(parameter)) {
        fixes.add(new PhpSwitchLanguageLevelModCommandAction(attribute.getProject(), PhpLanguageLevel.PHP850));
      }
      createErrorAnnotation(
        holder,
        parameter,
        PhpBundle.message("constant.expression.contains.invalid.operations"),
        fixes.toArray(CommonIntentionAction.EMPTY_ARRAY)
      );
    }
  }

  public void visitPhpGlobal(Global globalStatement) {
    // Projects set below PHP 7.1 get no report.
    if (!PhpProjectConfigurationFacade.getInstance(globalStatement.getProject()).getLanguageLevel().isAtLeast(PhpLanguageLevel.PHP710)) return;

    // Case-sensitive, as PHP variable names are, so "$THIS" is an ordinary variable.
    Variable thisVariable = ContainerUtil.find(globalStatement.getVariables(), variable -> "this".equals(variable.getName()));
    if (thisVariable != null) {
      createErrorAnnotation(holder, thisVariable, PhpBundle.message("global.this.is.deprecated"));
    }
  }

  private static void removeBrackets(@NotNull ClassReference classReference) {
    PsiElement sibling;
    // The next sibling is read again after each deletion, so a run of bracket tokens is removed
    // one at a time until a sibling of another type appears.
    while (PhpPsiUtil.isOfType(sibling = classReference.getNextSibling(), PhpTokenTypes.tsBRACKETS)) {
      sibling.delete();
    }
  }

  // Rebuilds the element from the text between the parentheses, wrapped with the given format.
  private static void replaceMultiAssignmentElement(@NotNull Project project,
                                                    @NotNull PsiElement element,
                                                    PsiElement lParen,
                                                    PsiElement rParen,
                                                    String format) {
    // If either parenthesis is missing, the element is left unchanged.
    if (lParen == null || rParen == null) {
      return;
    }

    // The offsets are relative to the parent, so the text is cut correctly only when both
    // parentheses are direct children of the element. For example, "list($a, $b)" gives "$a, $b".
    String elementsText = element.getText().substring(
      lParen.getTextRangeInParent().getEndOffset(),
      rParen.getTextRangeInParent().getStartOffset()
    );

    String arrayText = String.format(format, elementsText);
    MultiassignmentExpression multiAssignment = PhpPsiElementFactory.createPhpPsiFromText(
      project,
      MultiassignmentExpression.class,
      String.format("list(%s) = $a;", arrayText)
    );
    // The element is replaced by the first PSI child of the parsed assignment, which is the part
    // built from the formatted text.
    element.replace(multiAssignment.getFirstPsiChild());
  }
}
