/*
 * Reports matcher calls in a Spring Security DSL chain that come after an anyRequest() call. The
 * visitor is built only when the file's module has a detectable Spring Security version, and it is
 * limited to call expressions. For each matcher call, hasAnyRequestInReceiverChain steps back
 * through the receivers with toCall, which unwraps parentheses and qualified expressions. Any
 * anyRequest() found there triggers a problem on the call's method name.
 */
package com.intellij.spring.security.mvc.inspections

import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiElementVisitor
import com.intellij.spring.security.SpringSecurityBundle
import com.intellij.spring.security.references.SpringSecurityPatterns
import com.intellij.spring.security.util.SpringSecurityUtil
import com.intellij.uast.UastHintedVisitorAdapter
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.UQualifiedReferenceExpression
import org.jetbrains.uast.UastUtils
import org.jetbrains.uast.visitor.AbstractUastNonRecursiveVisitor

/**
 * Flags a matcher call in a Spring Security DSL chain that follows `anyRequest()`.
 */
class SpringSecurityMatchersAfterAnyRequestInspection : LocalInspectionTool() {

  override fun buildVisitor(holder: ProblemsHolder,
                            isOnTheFly: Boolean,
                            session: LocalInspectionToolSession): PsiElementVisitor {
    val module = ModuleUtilCore.findModuleForPsiElement(holder.file) ?: return PsiElementVisitor.EMPTY_VISITOR
    if (SpringSecurityUtil.getSpringSecurityVersion(module) == null) return PsiElementVisitor.EMPTY_VISITOR

    val visitor = object : AbstractUastNonRecursiveVisitor() {
      override fun visitCallExpression(node: UCallExpression): Boolean {
        val methodName = node.methodName ?: return true
        if (isMatcherCall(node) && hasAnyRequestInReceiverChain(node)) {
          // The method identifier is the preferred highlight; the whole call is used when there is
          // none, and the call is skipped when neither has source PSI.
          val anchor = node.methodIdentifier?.sourcePsi ?: node.sourcePsi ?: return true
          holder.registerProblem(anchor, SpringSecurityBundle.message(
            "inspection.message.matchers.after.any.request", methodName))
        }
        return true
      }
    }
    return UastHintedVisitorAdapter.create(holder.file.language, visitor, arrayOf(UCallExpression::class.java))
  }
}

// A `requestMatchers(...)` call or a request matcher registry call.
private fun isMatcherCall(call: UCallExpression): Boolean =
  SpringSecurityPatterns.REQUEST_MATCHERS_EXPRESSION.accepts(call) ||
  SpringSecurityPatterns.REQUEST_MATCHER_REGISTRY_EXPRESSIONS.accepts(call)

/** Walks the `a.b().c()` receiver chain outward-in looking for a preceding `anyRequest()`. */
private fun hasAnyRequestInReceiverChain(call: UCallExpression): Boolean {
  // Starting at the receiver leaves out the call itself. In
  // anyRequest().authenticated().requestMatchers("/a"), the walk visits authenticated(), then
  // anyRequest(), and returns true.
  var prev = toCall(call.receiver)
  while (prev != null) {
    if (SpringSecurityPatterns.ANY_REQUEST_EXPRESSION.accepts(prev)) return true
    prev = toCall(prev.receiver)
  }
  return false
}

private fun toCall(expression: UExpression?): UCallExpression? =
  UastUtils.skipParenthesizedExprDown(expression ?: return null).let {
    // A receiver that is neither a call nor a qualified expression ending in one, such as a plain
    // variable, yields null and ends the walk.
    it as? UCallExpression ?: (it as? UQualifiedReferenceExpression)?.selector as? UCallExpression
  }
