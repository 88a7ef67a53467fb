/*
 * Decides whether a UAST expression is a pattern argument of a call accepted by
 * SpringSecuredUrlsUtils.MATCHERS_CALLS, and if so runs the given callback. Only string hosts,
 * polyadic expressions, simple names and calls are considered. The argument may sit directly in
 * the matcher call, or inside an array initializer two levels below it.
 */
package com.intellij.spring.security.mvc.inlay

import com.intellij.psi.PsiArrayInitializerExpression
import com.intellij.spring.security.mvc.SpringSecuredUrlsUtils
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.ULiteralExpression
import org.jetbrains.uast.UPolyadicExpression
import org.jetbrains.uast.USimpleNameReferenceExpression
import org.jetbrains.uast.UastCallKind
import org.jetbrains.uast.expressions.UInjectionHost

internal fun processSecurityMatchers(uElement: UExpression, function: () -> Unit) {
  if (acceptExpressionType(uElement)) {
    val uastParent = uElement.uastParent
    if (SpringSecuredUrlsUtils.MATCHERS_CALLS.accepts(uastParent)) {
      // Even with an accepted parent, the callback is skipped in these cases: the parent is itself
      // a polyadic, name or literal expression; the element builds an initialized array; or the
      // element is the simple name that names the parent call's own method.
      if (uastParent is UPolyadicExpression ||
          isArrayInitializeExpression(uElement) ||
          uastParent is USimpleNameReferenceExpression ||
          uastParent is ULiteralExpression ||
          !isNotMethodReferenceCall(uElement)) {
        return
      }
      function()
      return
    }
    // An element whose parent is an array initializer counts only when the call two levels above
    // that initializer is a matcher call.
    if (uastParent?.javaPsi is PsiArrayInitializerExpression && SpringSecuredUrlsUtils.MATCHERS_CALLS.accepts(uastParent.uastParent?.uastParent)) {
      function()
    }
  }
}

private fun isArrayInitializeExpression(uElement: UExpression) = uElement is UCallExpression && uElement.kind == UastCallKind.NEW_ARRAY_WITH_INITIALIZER

private fun acceptExpressionType(uElement: UExpression): Boolean =
  uElement is UInjectionHost ||
  uElement is UPolyadicExpression ||
  uElement is USimpleNameReferenceExpression ||
  uElement is UCallExpression

private fun isNotMethodReferenceCall(uElement: UExpression): Boolean {
  val uastParent = uElement.uastParent
  return !(uElement is USimpleNameReferenceExpression &&
           uastParent is UCallExpression &&
           uastParent.methodName == uElement.resolvedName)
}
