/*
 * Represents a PHP define(...) call as a named constant. When a green stub is present, the name,
 * namespace, value text and case flag are read from it. Otherwise they come from the call's
 * arguments. collectOperands flattens the first argument's concatenations and parentheses of
 * string literals, __NAMESPACE__ and numbers into source order. getOperandText turns each operand
 * into text, and the joined string is split into a short name (getName) and a parent namespace
 * (getNamespaceName). The second argument is the value and the third decides case sensitivity.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.NamedStub;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpIcons;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.parser.PhpStubElementTypes;
import com.jetbrains.php.lang.parser.parsing.expressions.StaticScalar;
import com.jetbrains.php.lang.psi.PhpElementPresentationService;
import com.jetbrains.php.lang.psi.PhpElementRenameService;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ConcatenationExpression;
import com.jetbrains.php.lang.psi.elements.ConstantReference;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.GroupStatement;
import com.jetbrains.php.lang.psi.elements.ParenthesizedExpression;
import com.jetbrains.php.lang.psi.elements.PhpDefine;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.Statement;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.stubs.PhpConstantStub;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;
import com.jetbrains.php.util.PhpStringUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Icon;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpDefineImpl extends PhpNamedElementImpl<PhpConstantStub> implements PhpDefine {

  /**
   * Used only by collectOperands to report a name that exceeds its work limit.
   */
  private static final Logger LOG = Logger.getInstance(PhpDefineImpl.class);

  public PhpDefineImpl(ASTNode node) {
      super(node);
  }

  @ApiStatus.Internal
  public PhpDefineImpl(PhpConstantStub stub) {
      // Stub-based instances are tied to the DEFINE stub element type.
      super(stub, PhpStubElementTypes.DEFINE);
  }

  @Override
  public ItemPresentation getPresentation() {
    return PhpElementPresentationService.getInstance().getPresentation(this);
  }

  @Override
  public @Nullable ASTNode getNameNode() {
    // We need to return either STRING_BODY or STRING_LITERAL node. If name isn't a literal,
    // then null is valid. To make everything simple we return STRING_BODY only.

    PsiElement[] parameters = getParameters();
    // Only the last operand's STRING_BODY is returned. If the name ends in __NAMESPACE__ or a
    // number, that operand has no STRING_BODY child and the result is null.
    if (parameters.length > 0) {
      List<PsiElement> operands = collectOperands(parameters[0]);
      PsiElement lastOperand = ContainerUtil.getLastItem(operands);
      if (lastOperand != null) {
        return lastOperand.getNode().findChildByType(StaticScalar.STRING_BODY);
      }
    }
    return null;
  }

  @Override
  public @NotNull String getName() {
    NamedStub stub = getGreenStub();
    // The stub is preferred over the tree, and a stub with no name yields "" rather than null.
    if (stub != null) {
      String stubName = stub.getName();
      return stubName != null ? stubName : "";
    }

    String name = getNameUnescaped();
    // A leading backslash is kept, but inner namespaces are dropped, e.g. "\Foo\BAR" becomes "\" +
    // "BAR" = "\BAR", while "Foo\BAR" becomes "BAR".
    String result = (name.startsWith("\\") ? "\\" : "") + toShortName(name);
    return result;
  }

  @Override
  public @NotNull CharSequence getNameCS() {
    String name = getName();
    return name;
  }

  @Override
  public @NotNull @NlsSafe String getNamespaceName() {
    final PhpConstantStub stub = getGreenStub();
    if (stub != null) {
      String namespaceName = stub.getNamespaceName();
      return namespaceName;
    }
    // Without a stub the name is made fully qualified and then cut after its last backslash, e.g.
    // "Foo\BAR" becomes "\Foo\BAR" and then "\Foo\", while "BAR" and "" both give "\".
    return getParentNamespaceFQN(toFQN(getNameUnescaped()));
  }

  private @NotNull String getNameUnescaped() {
    final PsiElement[] parameters = getParameters();
    if (parameters.length > 0) {
      // If the first argument is dynamic, collectOperands returns an empty list and the name is
      // "".
      String text = collectOperands(parameters[0]).stream().map(this::getOperandText).collect(Collectors.joining());
      return text;
    }

    return "";
  }

  /**
   * Walks an explicit stack instead of recursing. The right operand is pushed before the left, so
   * the left is popped first and the operands keep source order, e.g. "A" . ("B" . __NAMESPACE__)
   * gives [A, B, __NAMESPACE__].
   */
  public static @NotNull List<PsiElement> collectOperands(@NotNull PsiElement operand) {
    // single string literal shouldn't be parsed
    if (operand instanceof StringLiteralExpression) {
      return Collections.singletonList(operand);
    }

    // The immutable empty list is replaced by an ArrayList only when the first operand is found.
    List<PsiElement> operands = Collections.emptyList();

    Deque<PsiElement> stack = new ArrayDeque<>(Collections.singleton(operand));
    int depth = 0;
    while (!stack.isEmpty()) {
      // limit the work on too deeply nested names
      if (depth++ > 100) {
        LOG.error("Complex name '" + operand.getText() + "' is too deep to analyze");
        return Collections.emptyList();
      }

      PsiElement curr = stack.pop();
      if (curr instanceof ConcatenationExpression) {
        pushIfNotNull(stack, ((ConcatenationExpression)curr).getRightOperand());
        pushIfNotNull(stack, ((ConcatenationExpression)curr).getLeftOperand());
      }
      else if (curr instanceof ParenthesizedExpression) {
        PhpPsiElement unparenthesized = ((ParenthesizedExpression)curr).extract();
        // A parenthesized expression with nothing inside contributes no operand and does not abort
        // the walk.
        if (unparenthesized != null) {
          pushIfNotNull(stack, unparenthesized);
        }
      }
      else if (curr instanceof StringLiteralExpression || isNamespaceConstant(curr) || PhpPsiUtil.isOfType(curr, PhpElementTypes.NUMBER)) {
        if (operands.isEmpty()) {
          operands = new ArrayList<>();
        }
        operands.add(curr);
      }
      else {
        // bail out on dynamic expressions
        return Collections.emptyList();
      }
    }
    return operands;
  }

  private static void pushIfNotNull(@NotNull Deque<PsiElement> stack, @Nullable PsiElement e) {
    if (e != null) {
      stack.push(e);
    }
  }

  /**
   * Handles only the three operand kinds that collectOperands admits, and returns null for
   * anything else.
   */
  private String getOperandText(PsiElement operand) {
      if (operand instanceof StringLiteralExpression) {
          return PhpStringUtil.unescapeText((StringLiteralExpression) operand);
      }
      // Calls super.getNamespaceName() rather than this class's override. The override would call
      // getNameUnescaped again without a stub and recurse. Example: "\Foo\" becomes "Foo".
      if (isNamespaceConstant(operand)) {
          // __NAMESPACE__ stands for the enclosing namespace name without surrounding backslashes
          return StringUtil.trimStart(StringUtil.trimEnd(super.getNamespaceName(), "\\"), "\\");
      }
      if (PhpPsiUtil.isOfType(operand, PhpElementTypes.NUMBER)) {
          return PhpPsiUtil.getLiteralText(operand);
      }

      return null;
  }

  public static boolean isNamespaceConstant(PsiElement e) {
      // The match is on the exact text, so a differently cased spelling is not treated as
      // __NAMESPACE__.
      return (e instanceof ConstantReference) && "__NAMESPACE__".equals(e.getText());
  }

  public PsiElement setName(@NonNls @NotNull String name) {
    return PhpElementRenameService.getInstance().setName(this, name);
  }

  @Override
  protected void accept(@NotNull final PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpConstant(this);
  }

  @Override
  public Icon getIcon() {
    return PhpIcons.CONSTANT;
  }

  @Override
  public @Nullable PhpPsiElement getValue() {
    final PsiElement[] parameters = getParameters();
    // The value is the second argument, and only when it is a PhpPsiElement. Otherwise the result
    // is null.
    if (parameters.length > 1 && parameters[1] instanceof PhpPsiElement) {
      return (PhpPsiElement)parameters[1];
    }
    return null;
  }

  public @Nullable String getValuePresentation() {
    PhpConstantStub stub = getGreenStub();
    if (stub != null) {
      return stub.getValuePresentation();
    }
    return ConstantImpl.getValuePresentationInternal(getValue());
  }

  @Override
  public boolean isCaseSensitive() {
    PhpConstantStub stub = getGreenStub();
    if (stub != null) {
      return stub.isCaseSensitive();
    }
    final PsiElement[] parameters = getParameters();
    // With fewer than three arguments the constant is case-sensitive.
    if (parameters.length < 3) {
      return true;
    }
    // Only a third argument whose text is "true" in any letter case makes the constant
    // case-insensitive. Text such as "1" or a variable keeps it case-sensitive.
    return !parameters[2].getText().equalsIgnoreCase("true");
  }

  public boolean isWriteAccess() {
    return true;
  }

  @Override
  public @Nullable PhpDocComment getDocComment() {
    // The doc comment is looked up from the enclosing Statement found by walking up the parents,
    // with GroupStatement passed as the limit of that walk.
    return PhpPsiUtil.getDocCommentFor(this, e ->
      PhpPsiUtil.getParentByCondition(e, Statement.INSTANCEOF, GroupStatement.INSTANCEOF));
  }


  /**
   * Arguments are read only when the first child is a FunctionReference. Otherwise every caller
   * sees no arguments, so the name is "" and the value is null.
   */
  public PsiElement @NotNull [] getParameters() {
    PsiElement firstChild = getFirstChild();
    if (firstChild instanceof FunctionReference) {
      PsiElement[] parameters = ((FunctionReference)firstChild).getParameters();
      return parameters;
    }
    PsiElement[] elements = PsiElement.EMPTY_ARRAY;
    return elements;
  }

  /**
   * The last-backslash trimming is applied to each part produced by
   * PhpType.applyIntersectionTypesAware. A part without a backslash is returned unchanged.
   */
  private static @NotNull String toShortName(@NotNull String fqn) {
    var result = PhpType.applyIntersectionTypesAware(fqn, part -> {
      int lastBackslashIndex = part.lastIndexOf('\\');
      return lastBackslashIndex > -1 ? part.substring(lastBackslashIndex + 1) : part;
    });
    return result;
  }

  private static @NotNull String toFQN(@NotNull String name) {
    var result = name.startsWith("\\") ? name : "\\" + name;
    return result;
  }

  private static @NotNull String getParentNamespaceFQN(@NotNull String fqn) {
    var index = fqn.lastIndexOf('\\');
    // If there is no backslash, index is -1 and the result is "". Callers here always pass a name
    // that starts with a backslash.
    var parent = fqn.substring(0, index + 1);
    return parent;
  }
}
