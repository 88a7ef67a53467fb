/*
 * Supplies PHP type hints for the expression under the caret. getExpressionsAt walks up from the
 * given element and keeps PHP expressions, but skips array indexes, assignments, and logical or
 * comparison binary expressions. getInformationHint shows the project-wide resolved type, escaped
 * for XML. getAdvancedInformationHint lists each local subtype, adding its resolved form when the
 * two differ. Both hints get their type through computeLocalTypeWithoutCaches, which in internal
 * mode clears the project's PHP caches before asking the element for its type.
 */
package com.jetbrains.php.actions;

import com.intellij.lang.ExpressionTypeProvider;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.PhpCaches;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.elements.ArrayIndex;
import com.jetbrains.php.lang.psi.elements.AssignmentExpression;
import com.jetbrains.php.lang.psi.elements.BinaryExpression;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpTypedElement;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypePresentationUtil;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class PhpExpressionTypeProvider extends ExpressionTypeProvider<PhpTypedElement> {
  @Override
  public @NotNull String getInformationHint(@NotNull PhpTypedElement element) {
    final PhpType type = computeTypeWithoutCaches(element);

    String hint = PhpTypePresentationUtil.sanitizeInternalGenericSignatures(type.toStringResolvedWithParametrisedParts());
    // An empty presentation becomes a localized placeholder message; only real type text is
    // XML-escaped.
    if (StringUtil.isEmpty(hint)) {
      hint = PhpBundle.message("empty.type");
    }
    else {
      hint = StringUtil.escapeXmlEntities(hint);
    }

    return hint;
  }

  @NotNull
  private static PhpType computeTypeWithoutCaches(@NotNull PhpTypedElement element) {
    // The element's local type is resolved against the whole project by global(project).
    return computeLocalTypeWithoutCaches(element).global(element.getProject());
  }

  @NotNull
  private static PhpType computeLocalTypeWithoutCaches(@NotNull PhpTypedElement element) {
    if (ApplicationManager.getApplication().isInternal()) {
      // in internal mode the type is always recomputed from scratch
      PhpCaches.getInstance(element.getProject()).clearCaches(false);
    }

    return element.getType();
  }

  @Override
  public @NotNull List<PhpTypedElement> getExpressionsAt(@NotNull PsiElement elementAt) {
    // Candidates come from the ancestor chain of elementAt, so the list runs from inner to outer
    // expressions.
    return SyntaxTraverser.psiApi().parents(elementAt)
      .filter(PhpExpression.class)
      .filter(Conditions.not(expression -> isTrivialExpression(expression)))
      .map(PhpTypedElement.class::cast)
      .toList();
  }

  @Override
  public boolean hasAdvancedInformation() {
    return true;
  }

  @Override
  public @NotNull String getAdvancedInformationHint(@NotNull PhpTypedElement element) {
    final PhpType localType = computeLocalTypeWithoutCaches(element);
    final Set<@NlsSafe String> subTypes = localType.getTypesWithParametrisedParts();
    // Lines that formatAdvancedTypeInfo leaves empty are dropped. Collecting into a Set removes
    // duplicate lines but leaves their order unspecified.
    Set<@NlsSafe String> lines = PhpTypePresentationUtil.filterOutRedundantParametrizedBaseTypes(subTypes).stream()
      .map(t -> formatAdvancedTypeInfo(element, t))
      .filter(s -> !StringUtil.isEmpty(s))
      .collect(Collectors.toSet());

    lines = PhpTypePresentationUtil.sanitizeAdvancedPresentation(lines);

    return getPresentation(lines);
  }

  private @NotNull @NlsSafe static String formatAdvancedTypeInfo(@NotNull PhpTypedElement element, @NotNull String type) {
    String definedType = type;
    // Each subtype is resolved on its own. If resolution yields nothing, the raw text is kept
    // unless it holds an internal signature, in which case an empty string is returned and the
    // caller filters it out.
    final String resolvedType = PhpType.global(element.getProject(), type).toStringResolvedWithParametrisedParts();
    if (StringUtil.isEmpty(resolvedType)) {
      return PhpTypePresentationUtil.containsInternalTypeSignature(definedType) ? "" : definedType;
    }

    String pretty = PhpTypePresentationUtil.sanitizeInternalGenericSignatures(resolvedType);

    if (PhpTypePresentationUtil.containsInternalTypeSignature(definedType)) {
      return pretty;
    }

    // A leading '?' nullable marker is stripped from both sides so it does not count as a
    // difference. For example, "?\Foo" resolving to "\Foo" yields just "?\Foo".
    if (StringUtil.startsWithChar(definedType, '?')) {
      definedType = definedType.substring(1);
    }

    String prettyNormalized = pretty;
    if (StringUtil.startsWithChar(pretty, '?')) {
      prettyNormalized = pretty.substring(1);
    }

    if (prettyNormalized.equals(definedType)) {
      return type;
    }

    // A resolved type that matches the defined one minus its type arguments also keeps the
    // original text, type arguments included.
    final String withoutTypeArguments = PhpType.removeParametrisedType(definedType);

    if (prettyNormalized.equals(withoutTypeArguments)) {
      return type;
    }

    // Otherwise the line shows the defined type and its resolution as "defined -> resolved".
    return type + " -> " + pretty;
  }

  private static @NlsSafe @NotNull String getPresentation(Set<@NlsSafe String> lines) {
    return StringUtil.join(lines, "\n");
  }

  /**
   * Returns true for expressions left out of the candidate list.
   */
  private static boolean isTrivialExpression(@NotNull PhpTypedElement e) {
    if (e instanceof ArrayIndex ||
        e instanceof AssignmentExpression) {
      return true;
    }
    if (e instanceof BinaryExpression) {
      IElementType operationType = ((BinaryExpression)e).getOperationType();
      // Binary expressions are skipped only for logical and comparison operators; arithmetic and
      // other operators stay as candidates.
      if (PhpTokenTypes.tsLOGICAL_OPS.contains(operationType) || PhpTokenTypes.tsCOMPARE_OPS.contains(operationType)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public @NotNull @Nls(capitalization = Nls.Capitalization.Sentence) String getErrorHint() {
    return PhpBundle.message("no.expression.found");
  }
}
