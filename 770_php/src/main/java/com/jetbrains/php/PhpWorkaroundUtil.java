/*
 * Reads parts of PHP syntax trees by finding specific tokens among an element's children rather
 * than by calling element accessors. It covers the three sections of a for-loop header,
 * by-reference assignment, short array syntax and define-style constants. Every method is static
 * and stateless. The array getters return the shared empty array instead of null whenever a needed
 * token is missing, as in half-typed code.
 */
package com.jetbrains.php;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ArrayExpression;
import com.jetbrains.php.lang.psi.elements.AssignmentExpression;
import com.jetbrains.php.lang.psi.elements.Constant;
import com.jetbrains.php.lang.psi.elements.For;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.refactoring.PhpEmpty;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers for extracting parts of PHP PSI elements via <code>PhpPsiUtil</code>
 */
public final class PhpWorkaroundUtil {

  /**
   * Private constructor: the class holds only static helpers and is never instantiated.
   */
  private PhpWorkaroundUtil() {
  }

  /**
   * In for (init; cond; step), the init expressions are the PHP elements between the opening
   * parenthesis and the first semicolon. If either token is absent, the result is empty.
   */
  @NotNull
  public static PhpPsiElement[] getInitialForExpressions(@NotNull final For forStatement) {
    final PsiElement lBracket = PhpPsiUtil.getChildOfType(forStatement, PhpTokenTypes.chLPAREN);
    final PsiElement opSemicolon = PhpPsiUtil.getChildOfType(forStatement, PhpTokenTypes.opSEMICOLON);
    return lBracket != null && opSemicolon != null ?
        PhpPsiUtil.getPhpPsiElementsInRange(lBracket, opSemicolon) :
        PhpEmpty.PHP_PSI_ELEMENT_ARRAY;
  }

  @NotNull
  public static PhpPsiElement[] getConditionalForExpressions(@NotNull final For forStatement) {
    final PsiElement opSemicolon = PhpPsiUtil.getChildOfType(forStatement, PhpTokenTypes.opSEMICOLON);
    if (opSemicolon != null) {
      // The first semicolon is passed as the anchor of the search, so the following semicolon is
      // found rather than the same token again. The condition section lies between those two
      // semicolons.
      final PsiElement nextSemicolon = PhpPsiUtil.getChildOfType(forStatement, PhpTokenTypes.opSEMICOLON, opSemicolon);
      return nextSemicolon != null ?
          PhpPsiUtil.getPhpPsiElementsInRange(opSemicolon, nextSemicolon) :
          PhpEmpty.PHP_PSI_ELEMENT_ARRAY;
    }

    return PhpEmpty.PHP_PSI_ELEMENT_ARRAY;
  }

  /**
   * The step expressions lie between the second semicolon and the closing parenthesis. A missing
   * semicolon or parenthesis at any of the three lookups gives an empty array.
   */
  @NotNull
  public static PhpPsiElement[] getRepeatedForExpressions(@NotNull final For forStatement) {

    final PsiElement opSemicolon = PhpPsiUtil.getChildOfType(forStatement, PhpTokenTypes.opSEMICOLON);
    if (opSemicolon != null) {
      final PsiElement headingOpSemicolon = PhpPsiUtil.getChildOfType(forStatement, PhpTokenTypes.opSEMICOLON, opSemicolon);
      if (headingOpSemicolon != null) {
        final PsiElement rBracket = PhpPsiUtil.getChildOfType(forStatement, PhpTokenTypes.chRPAREN, headingOpSemicolon);
        if (rBracket != null) {
          return PhpPsiUtil.getPhpPsiElementsInRange(headingOpSemicolon, rBracket);
        }
      }
    }

    return PhpEmpty.PHP_PSI_ELEMENT_ARRAY;
  }

  /**
   * Reports a reference assignment in either token shape. One is a separate & token among the
   * children, as in $a = &$b. The other is a single assignment token whose text is "=&". Anything
   * else is false.
   */
  public static boolean isAssignByReference(@NotNull final AssignmentExpression assignment) {

    final PsiElement opBitAnd = PhpPsiUtil.getChildOfType(assignment, PhpTokenTypes.opBIT_AND);
    if(opBitAnd == null) {
      final PsiElement opAssign = PhpPsiUtil.getChildOfType(assignment, PhpTokenTypes.opASGN);
      return opAssign != null && "=&".equalsIgnoreCase(opAssign.getText());
    }
    return true;
  }

  /**
   * True unless the first child is the array keyword. For example, [1, 2] gives true and array(1,
   * 2) gives false. The assert expects every array expression to have a child; with assertions
   * off, a childless element would fail on getNode.
   */
  public static boolean isArrayExpressionBracketSyntax(@NotNull final ArrayExpression arrayExpression) {

    final PsiElement first = arrayExpression.getFirstChild();
    assert first != null;
    final IElementType firstElementType = first.getNode().getElementType();
    return (!PhpTokenTypes.kwARRAY.equals(firstElementType));

  }

  /**
   * True when a child matching the text "define" is found, which separates constants declared
   * through a define call from other constant forms.
   */
  public static boolean isDefine(@NotNull final Constant constant) {

    return PhpPsiUtil.getFirstChildMatchedText(constant, "define", true) != null;
  }
}
