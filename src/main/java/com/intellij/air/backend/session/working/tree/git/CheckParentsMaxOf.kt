/*
 * A reusable function object that returns the larger of two Long values.
 */
package com.intellij.air.backend.session.working.tree.git

private object CheckParentsMaxOf : (Long, Long) -> Long {

  override fun invoke(a: Long, b: Long): Long = maxOf(a, b)
}
