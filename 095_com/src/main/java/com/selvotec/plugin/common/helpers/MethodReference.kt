/*
 * Extension helpers for walking PHP PSI method-call chains and for resolving which class FQNs a
 * call's receiver may have. The chain walkers either follow classReference inward toward the
 * receiver or follow parent outward toward enclosing calls. The resolvers return null instead of
 * an empty list.
 */
package com.selvotec.plugin.common.helpers

import com.intellij.psi.PsiElement
import com.intellij.util.containers.nullize
import com.jetbrains.php.lang.psi.elements.ClassReference
import com.jetbrains.php.lang.psi.elements.MemberReference
import com.jetbrains.php.lang.psi.elements.MethodReference
import com.jetbrains.php.lang.psi.elements.NewExpression
import com.jetbrains.php.lang.psi.elements.ParameterListOwner
import com.jetbrains.php.lang.psi.elements.PhpAttribute
import com.jetbrains.php.lang.psi.elements.PhpExpression
import com.jetbrains.php.lang.psi.elements.PhpTypedElement

/**
 * Checks this call, then its receiver call, and returns the first one that satisfies condition. It
 * returns null once a receiver is not a MethodReference or depth drops below zero, so depth 20
 * allows 21 checks.
 */
fun PsiElement.findParentMethodCall(depth: Int = 20, condition: (MethodReference) -> Boolean) : MethodReference? {
    if (depth < 0) return null
    if (this !is MethodReference) return null

    return if (condition(this)) this else {
         this.classReference?.findParentMethodCall(depth - 1, condition)
    }
}

/**
 * Returns the innermost receiver that is not a method call, such as $a from $a->b()->c(). It
 * returns null when a call has no receiver or the depth runs out.
 */
fun MethodReference.findFirstCall(depth: Int = 20) : PhpExpression? {
    if (depth < 0) return null

    return when (val callee = this.classReference) {
        null -> null
        is MethodReference -> callee.findFirstCall(depth - 1)
        else -> callee
    }
}

inline fun <reified T> ParameterListOwner.getParameterAs(index: Int) = this.getParameter(index) as T

fun MemberReference.getPossibleClassFqnFromReference(deepTypesFetch: Boolean = false): List<String>? {
    return when (val classReference = this.classReference) {
        is ClassReference -> classReference.fqn?.let { return listOf(it) }
        is PhpTypedElement -> classReference.getPossibleClassFqnFromTyped(deepTypesFetch)
        else -> null
    }
}

/**
 * Walks outward through the enclosing calls, starting with this one, until a parent is not a
 * MethodReference.
 */
fun MethodReference.callChain(): Sequence<MethodReference> = generateSequence(this) {
    it.parent as? MethodReference
}

/**
 * nullize turns an empty result into null, so callers only need to test for null.
 */
fun PhpTypedElement.getPossibleClassFqnFromTyped(deepTypesFetch: Boolean) : List<String>? = if (deepTypesFetch) {
    getPossibleClassFqnListWithDeepTypeFetch(this.type, this.project).toList().nullize()
} else {
    getPossibleClassFqnList(this.type).nullize()
}


fun ParameterListOwner.getOwnerPossibleClassFqn(deepTypesFetch: Boolean = false): List<String>? = when(this) {
    is NewExpression -> this.classReference?.fqn?.let { listOf(it) }
    is MemberReference -> this.getPossibleClassFqnFromReference(deepTypesFetch)
    is PhpAttribute -> this.classReference?.fqn?.let { listOf(it) }
    else -> null
}
