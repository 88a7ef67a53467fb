/*
 * Walks PHP syntax trees and passes expressions to a caller-supplied consumer, descending through
 * statements and control structures but not into expressions themselves. Statement-level visits
 * (if, loops, switch, try, match, attributes, trait rules and the generic statement fallback) hand
 * their parts to apply through the private visitElements overloads. Expression-level visits route
 * the node itself to visitPhpExpression, which feeds the consumer. The consumer is the only state
 * and is set once in the constructor. The order in which each visit lists its parts is the order
 * in which they reach apply.
 */
package com.jetbrains.php.lang.inspections.reference.visitors;

import com.intellij.psi.PsiElement;
import com.intellij.util.Consumer;
import com.jetbrains.php.lang.psi.elements.ArrayAccessExpression;
import com.jetbrains.php.lang.psi.elements.AssignmentExpression;
import com.jetbrains.php.lang.psi.elements.BinaryExpression;
import com.jetbrains.php.lang.psi.elements.Catch;
import com.jetbrains.php.lang.psi.elements.ClassConstantReference;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.Constant;
import com.jetbrains.php.lang.psi.elements.ConstantReference;
import com.jetbrains.php.lang.psi.elements.ControlStatement;
import com.jetbrains.php.lang.psi.elements.DoWhile;
import com.jetbrains.php.lang.psi.elements.Else;
import com.jetbrains.php.lang.psi.elements.ElseIf;
import com.jetbrains.php.lang.psi.elements.FieldReference;
import com.jetbrains.php.lang.psi.elements.Finally;
import com.jetbrains.php.lang.psi.elements.For;
import com.jetbrains.php.lang.psi.elements.ForeachStatement;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.Global;
import com.jetbrains.php.lang.psi.elements.GroupStatement;
import com.jetbrains.php.lang.psi.elements.If;
import com.jetbrains.php.lang.psi.elements.Include;
import com.jetbrains.php.lang.psi.elements.MethodReference;
import com.jetbrains.php.lang.psi.elements.MultiassignmentExpression;
import com.jetbrains.php.lang.psi.elements.NewExpression;
import com.jetbrains.php.lang.psi.elements.ParenthesizedExpression;
import com.jetbrains.php.lang.psi.elements.PhpAttribute;
import com.jetbrains.php.lang.psi.elements.PhpAttributesList;
import com.jetbrains.php.lang.psi.elements.PhpCase;
import com.jetbrains.php.lang.psi.elements.PhpEchoStatement;
import com.jetbrains.php.lang.psi.elements.PhpEmpty;
import com.jetbrains.php.lang.psi.elements.PhpEval;
import com.jetbrains.php.lang.psi.elements.PhpExit;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpIsset;
import com.jetbrains.php.lang.psi.elements.PhpMatchArm;
import com.jetbrains.php.lang.psi.elements.PhpMatchExpression;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;
import com.jetbrains.php.lang.psi.elements.PhpPrintExpression;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.PhpReturn;
import com.jetbrains.php.lang.psi.elements.PhpStaticStatement;
import com.jetbrains.php.lang.psi.elements.PhpSwitch;
import com.jetbrains.php.lang.psi.elements.PhpThrowExpression;
import com.jetbrains.php.lang.psi.elements.PhpTraitUseRule;
import com.jetbrains.php.lang.psi.elements.PhpUnset;
import com.jetbrains.php.lang.psi.elements.PhpUse;
import com.jetbrains.php.lang.psi.elements.PhpYield;
import com.jetbrains.php.lang.psi.elements.SelfAssignmentExpression;
import com.jetbrains.php.lang.psi.elements.Statement;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;
import com.jetbrains.php.lang.psi.elements.TernaryExpression;
import com.jetbrains.php.lang.psi.elements.Try;
import com.jetbrains.php.lang.psi.elements.UnaryExpression;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.elements.While;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class PhpExpressionVisitor extends PhpElementVisitor {

  /**
   * Receives each expression this visitor stops at, plus echo statements whole; it is final, so
   * one visitor instance always reports to the same consumer.
   */
  final @NotNull Consumer<? super PhpPsiElement> myExpressionProcessor;

  public PhpExpressionVisitor(@NotNull Consumer<? super PhpPsiElement> expressionProcessor) {
    myExpressionProcessor = expressionProcessor;
  }

  /**
   * Generic entry for PHP elements that have no more specific visit: statements are broken into
   * children, and expressions go to the consumer.
   */
  @Override
  public void visitPhpElement(PhpPsiElement element) {
    if (element instanceof Statement) {
      visitPhpStatement((Statement) element);
    }

    // The checks are independent, not else-if, so an element that is both a Statement and a
    // PhpExpression has its children walked and is also consumed itself.
    if (element instanceof PhpExpression) {
      visitPhpExpression((PhpExpression) element);
    }
  }

  /**
   * Order is condition, then body, then every elseif branch, then the else branch, so expressions
   * reach apply in source order.
   */
  public void visitPhpIf(If ifStatement) {
    visitControlFlow(ifStatement);
    visitElements(ifStatement.getElseIfBranches());
    visitElements(ifStatement.getElseBranch());
  }

  public void visitPhpElseIf(ElseIf elseIfStatement) {
    visitControlFlow(elseIfStatement);
  }

  /**
   * An else has no condition, so only its body is walked.
   */
  public void visitPhpElse(Else elseStatement) {
    visitElements(elseStatement.getStatement());
  }

  public void visitPhpWhile(While whileStatement) {
    visitControlFlow(whileStatement);
  }

  public void visitPhpDoWhile(DoWhile doWhileStatement) {
    visitControlFlow(doWhileStatement);
  }

  @Override
  public void visitPhpForeach(ForeachStatement foreach) {
    // Key and value targets reach apply before the iterated array, then the loop body follows.
    visitElements(foreach.getKey(), foreach.getValue(), foreach.getArray(), foreach.getStatement());
  }

  public void visitPhpFor(For forStatement) {
    // Three arrays bind to the PsiElement[]... overload, which flattens them as initializers, then
    // conditions, then repeated expressions, before the body.
    visitElements(
      forStatement.getInitialExpressions(),
      forStatement.getConditionalExpressions(),
      forStatement.getRepeatedExpressions()
    );
    visitElements(forStatement.getStatement());
  }

  public void visitPhpSwitch(PhpSwitch switchStatement) {
    // The switched value goes before the cases; each case is then split into condition and body by
    // visitPhpCase.
    visitElements(switchStatement.getArgument());
    visitElements(switchStatement.getAllCases());
  }

  public void visitPhpCase(PhpCase phpCase) {
    visitControlFlow(phpCase);
  }

  public void visitPhpTry(Try tryStatement) {
    // Catch clauses are applied before the try body and the finally block, so their expressions
    // are seen first.
    visitElements(tryStatement.getCatchClauses());
    visitElements(tryStatement.getStatement(), tryStatement.getFinallyBlock());
  }

  @Override
  public void visitPhpCatch(Catch phpCatch) {
    // The caught exception part comes before the catch body.
    visitElements(phpCatch.getException(), phpCatch.getStatement());
  }

  @Override
  public void visitPhpFinally(Finally element) {
    visitElements(element.getStatement());
  }

  public void visitPhpReturn(PhpReturn returnStatement) {
    visitElements(returnStatement.getArgument());
  }

  @Override
  public void visitPhpYield(PhpYield element) {
    visitElements(element.getArgument());
  }

  @Override
  public void visitPhpGroupStatement(GroupStatement groupStatement) {
    visitElements(groupStatement.getStatements());
  }

  public void visitPhpGlobal(Global globalStatement) {
    visitElements(globalStatement.getVariables());
  }

  @Override
  public void visitPhpNamespace(PhpNamespace namespace) {
    visitElements(namespace.getStatements());
  }

  @Override
  public void visitPhpExpression(PhpExpression expression) {
    // One of only two places that call the consumer directly; every expression-kind override below
    // funnels here.
    myExpressionProcessor.consume(expression);
  }

  @Override
  public void visitPhpUse(PhpUse expression) {
    // todo: is it necessary to visit use rules?
    PhpReference targetReference = expression.getTargetReference();
    // A use without a resolvable target reference contributes nothing.
    if (targetReference != null) {
      visitPhpExpression(targetReference);
    }
  }

  @Override
  public void visitPhpNewExpression(NewExpression expression) {
    // Like the other expression-kind overrides that follow, this passes the whole node to the
    // consumer without walking its operands here, so a nested call or variable inside it is not
    // consumed separately by this class.
    visitPhpExpression(expression);
  }

  @Override
  public void visitPhpAssignmentExpression(AssignmentExpression assignmentExpression) {
    visitPhpExpression(assignmentExpression);
  }

  @Override
  public void visitPhpSelfAssignmentExpression(SelfAssignmentExpression expression) {
    visitPhpExpression(expression);
  }

  @Override
  public void visitPhpMultiassignmentExpression(MultiassignmentExpression multiassignmentExpression) {
    visitPhpExpression(multiassignmentExpression);
  }

  @Override
  public void visitPhpUnaryExpression(final UnaryExpression expr) {
    visitPhpExpression(expr);
  }

  @Override
  public void visitPhpVariable(final Variable variable) {
    visitPhpExpression(variable);
  }

  @Override
  public void visitPhpClassReference(ClassReference classReference) {
    visitPhpExpression(classReference);
  }

  @Override
  public void visitPhpMethodReference(final MethodReference reference) {
    visitPhpExpression(reference);
  }

  @Override
  public void visitPhpClassConstantReference(ClassConstantReference constantReference) {
    visitPhpExpression(constantReference);
  }

  @Override
  public void visitPhpFieldReference(final FieldReference fieldReference) {
    visitPhpExpression(fieldReference);
  }

  @Override
  public void visitPhpFunctionCall(final FunctionReference reference) {
    visitPhpExpression(reference);
  }

  public void visitPhpInclude(Include include) {
    visitPhpExpression(include);
  }

  @Override
  public void visitPhpConstantReference(ConstantReference reference) {
    visitPhpExpression(reference);
  }

  @Override
  public void visitPhpArrayAccessExpression(final ArrayAccessExpression expression) {
    visitPhpExpression(expression);
  }

  @Override
  public void visitPhpBinaryExpression(BinaryExpression expression) {
    visitPhpExpression(expression);
  }

  public void visitPhpTernaryExpression(TernaryExpression expression) {
    visitPhpExpression(expression);
  }

  @Override
  public void visitPhpStringLiteralExpression(StringLiteralExpression expression) {
    visitPhpExpression(expression);
  }

  public void visitPhpParenthesizedExpression(ParenthesizedExpression expression) {
    visitPhpExpression(expression);
  }

  @Override
  public void visitPhpIsset(PhpIsset issetExpression) {
    visitPhpExpression(issetExpression);
  }

  @Override
  public void visitPhpEmpty(PhpEmpty emptyExpression) {
    visitPhpExpression(emptyExpression);
  }

  @Override
  public void visitPhpUnset(PhpUnset unsetStatement) {
    // Unlike isset or empty, unset is not consumed as one node; each argument is applied
    // separately.
    visitElements(unsetStatement.getArguments());
  }

  public void visitPhpExit(PhpExit exitExpression) {
    visitPhpExpression(exitExpression);
  }

  public void visitPhpPrint(PhpPrintExpression printExpression) {
    visitPhpExpression(printExpression);
  }

  public void visitPhpEval(PhpEval element) {
    visitPhpExpression(element);
  }

  @Override
  public void visitPhpThrowExpression(PhpThrowExpression throwExpression) {
    // The throw itself is not consumed; only its argument is passed on to apply.
    apply(throwExpression.getArgument());
  }

  public void visitPhpStaticStatement(PhpStaticStatement staticStatement) {
    // Each declared static variable is applied on its own.
    staticStatement.getDeclarations().forEach(this::apply);
  }

  public void visitPhpEchoStatement(PhpEchoStatement echoStatement) {
    // The echo statement is consumed whole, although it is a statement, instead of having its
    // children walked as visitPhpStatement would.
    myExpressionProcessor.consume(echoStatement);
  }

  @Override
  public void visitPhpTraitUseRule(PhpTraitUseRule type) {
    // Order is the original reference, then every override class reference, then the original
    // member.
    apply(type.getOriginalReference());
    for (ClassReference override : type.getOverrides()) {
      apply(override);
    }
    apply(type.getOriginal());
  }

  @Override
  public void visitPhpAttributesList(PhpAttributesList attributesList) {
    // Each attribute in the list goes through apply, which can lead to visitPhpAttribute.
    visitElements(attributesList.getAttributes());
  }

  public void visitPhpAttribute(PhpAttribute attribute) {
    // The attribute class reference is applied before its arguments.
    apply(attribute.getClassReference());
    visitElements(attribute.getParameters());
  }

  @Override
  public void visitPhpMatchExpression(PhpMatchExpression matchExpression) {
    // The matched value comes first, then, for each arm in turn, its conditions before its body,
    // so arm N is finished before arm N+1 starts.
    visitElements(matchExpression.getArgument());
    for (PhpMatchArm arm : matchExpression.getMatchArms()) {
      visitElements(arm.getConditions());
      visitElements(arm.getBodyExpression());
    }
  }

  @Override
  public void visitPhpConstant(Constant constant) {
    // A constant declaration is broken into its child elements rather than consumed as one node.
    visitElements(constant.getChildren());
  }

  @Override
  public void visitPhpStatement(Statement statement) {
    // Fallback for statements without a dedicated visit: every child goes to apply, and
    // expressions among them end up at the consumer.
    visitElements(statement.getChildren());
  }

  /**
   * Used for single elements and for one array; a single PsiElement[] argument binds here
   * directly, not to the PsiElement[]... overload.
   */
  private void visitElements(PsiElement @NotNull ... elements) {
    for (PsiElement element : elements) {
      apply(element);
    }
  }

  /**
   * Same as the array form, for elements held in a Collection.
   */
  private void visitElements(Collection<? extends PsiElement> elements) {
    for (PsiElement element : elements) {
      apply(element);
    }
  }

  /**
   * Flattens several arrays in argument order; for a For loop with 1 initializer, 1 condition and
   * 2 repeated expressions, four calls to apply result.
   */
  private void visitElements(PsiElement[] @NotNull ... elementArrays) {
    for (PsiElement[] elementArray : elementArrays) {
      visitElements(elementArray);
    }
  }

  /**
   * Shared by if, elseif, while, do-while and case: the condition is applied before the body.
   */
  private void visitControlFlow(@NotNull ControlStatement controlStmt) {
    visitElements(controlStmt.getCondition(), controlStmt.getStatement());
  }
}
