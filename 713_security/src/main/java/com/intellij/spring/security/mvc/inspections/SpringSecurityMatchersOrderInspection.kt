package com.intellij.spring.security.mvc.inspections

import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.util.InheritanceUtil
import com.intellij.spring.security.SpringSecurityBundle
import com.intellij.spring.security.mvc.matchers.AntMatcher
import com.intellij.spring.security.references.SpringSecurityPatterns
import com.intellij.spring.security.util.SpringSecurityUtil
import com.intellij.uast.UastHintedVisitorAdapter
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.UQualifiedReferenceExpression
import org.jetbrains.uast.UReferenceExpression
import org.jetbrains.uast.UastUtils
import org.jetbrains.uast.visitor.AbstractUastNonRecursiveVisitor

/**
 * Flags a matcher pattern in a Spring Security DSL chain that a preceding matcher call of the
 * same chain already covers.
 */
class SpringSecurityMatchersOrderInspection : LocalInspectionTool() {

  override fun buildVisitor(holder: ProblemsHolder,
                            isOnTheFly: Boolean,
                            session: LocalInspectionToolSession): PsiElementVisitor {
    val module = ModuleUtilCore.findModuleForPsiElement(holder.file) ?: return PsiElementVisitor.EMPTY_VISITOR
    if (SpringSecurityUtil.getSpringSecurityVersion(module) == null) return PsiElementVisitor.EMPTY_VISITOR

    val visitor = object : AbstractUastNonRecursiveVisitor() {
      override fun visitCallExpression(node: UCallExpression): Boolean {
        // Analyze a whole chain once, starting at its FIRST matcher call (innermost receiver).
        if (isMatcherCall(node) && !hasEarlierMatcherCall(node)) {
          analyzeChain(node, holder)
        }
        return true
      }
    }
    return UastHintedVisitorAdapter.create(holder.file.language, visitor, arrayOf(UCallExpression::class.java))
  }
}

/**
 * A `requestMatchers(...)` call or a request matcher registry call. `regexMatchers` is excluded:
 * its patterns are regular expressions, not Ant patterns.
 */
private fun isMatcherCall(call: UCallExpression): Boolean =
  (SpringSecurityPatterns.REQUEST_MATCHERS_EXPRESSION.accepts(call) ||
   SpringSecurityPatterns.REQUEST_MATCHER_REGISTRY_EXPRESSIONS.accepts(call)) &&
  call.methodName != "regexMatchers"

private fun parseMatcherCall(call: UCallExpression): MatcherCall {
  var method: String? = null
  val patterns = mutableListOf<MatcherPattern>()
  for (argument in call.valueArguments) {
    val type = argument.expressionType
    // An HttpMethod argument is not a pattern. If several appear, the last one wins.
    if (type != null && InheritanceUtil.isInheritor(type, "org.springframework.http.HttpMethod")) {
      method = httpMethodName(argument)
      continue
    }
    // Arguments that do not evaluate to a constant string or have no source element are dropped,
    // so a call may end up with no patterns.
    patterns += MatcherPattern(UastUtils.evaluateString(argument) ?: continue, argument.sourcePsi ?: continue)
  }
  return MatcherCall(method, patterns)
}

/** The name of an `HttpMethod` argument: `HttpMethod.POST`, `POST`, or a static import of such a constant. */
private fun httpMethodName(expression: UExpression): String? {
  val resolved = UastUtils.skipParenthesizedExprDown(expression)
  return when (resolved) {
    is UQualifiedReferenceExpression -> (resolved.selector as? UReferenceExpression)?.resolvedName
    is UReferenceExpression -> resolved.resolvedName
    else -> null
  }
}

/** Reports each pattern that a matcher call earlier in the chain already covers. */
private fun analyzeChain(firstMatcher: UCallExpression, holder: ProblemsHolder) {
  // Only earlier calls are in seen, so patterns of the same call are never checked against each
  // other. The first covering call supplies the reported pattern.
  val seen = mutableListOf<MatcherCall>()
  for (call in chainMatcherCallsInOrder(firstMatcher)) {
    val current = parseMatcherCall(call)
    for (pattern in current.patterns) {
      val coveredBy = seen.firstNotNullOfOrNull { coveringPattern(it, current.method, pattern.text) } ?: continue
      holder.registerProblem(
        pattern.sourcePsi,
        SpringSecurityBundle.message("inspection.message.matcher.shadowed", coveredBy)
      )
    }
    seen += current
  }
}

/**
 * True when a matcher call precedes this one in the receiver chain; the chain is then analyzed
 * from that earlier call instead.
 */
private fun hasEarlierMatcherCall(call: UCallExpression): Boolean {
  var prev = toCall(call.receiver)
  while (prev != null) {
    if (isMatcherCall(prev)) return true
    prev = toCall(prev.receiver)
  }
  return false
}

/** The matcher calls of the chain from [firstMatcher] to the end of the chain, in source order. */
private fun chainMatcherCallsInOrder(firstMatcher: UCallExpression): List<UCallExpression> {
  // Receivers lead backwards, so calls are collected from the chain's end down to firstMatcher and
  // then reversed into source order.
  val reversed = mutableListOf<UCallExpression>()
  var call: UCallExpression? = lastCallOfChain(firstMatcher)
  while (call != null) {
    if (isMatcherCall(call)) reversed += call
    if (call === firstMatcher) break
    call = toCall(call.receiver)
  }
  reversed.reverse()
  return reversed
}

// The call of the outermost qualified expression enclosing the given call, or the call itself.
private fun lastCallOfChain(call: UCallExpression): UCallExpression {
  // Climbs while the parent is a qualified expression; the outermost one's selector is the chain's
  // last call.
  var outermost: UExpression = call
  while (true) {
    outermost = outermost.uastParent as? UQualifiedReferenceExpression ?: break
  }
  return toCall(outermost) ?: call
}

/** A matcher call earlier in the chain shadows the current one only if it is more general: it names no
 * (or the same) HTTP method and one of its patterns matches the current pattern as an Ant pattern. */
private fun coveringPattern(earlier: MatcherCall, currentMethod: String?, pattern: String): String? {
  if (!methodCovers(earlier.method, currentMethod)) return null
  return earlier.patterns.firstOrNull { AntMatcher(it.text, null).accept(pattern) }?.text
}

/**
 * An earlier call with a method never covers a later call without one: POST "/a" does not shadow
 * "/a" for all methods.
 */
private fun methodCovers(earlierMethod: String?, currentMethod: String?): Boolean =
  earlierMethod == null || earlierMethod == currentMethod

private fun toCall(expression: UExpression?): UCallExpression? =
  UastUtils.skipParenthesizedExprDown(expression ?: return null).let {
    it as? UCallExpression ?: (it as? UQualifiedReferenceExpression)?.selector as? UCallExpression
  }
