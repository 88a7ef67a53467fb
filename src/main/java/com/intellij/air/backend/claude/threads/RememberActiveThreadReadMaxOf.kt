/*
 * Function object that returns the larger of two longs; for example, (5, 9) gives 9.
 */
package com.intellij.air.backend.claude.threads

object RememberActiveThreadReadMaxOf : (Long, Long) -> Long {
    override fun invoke(p0: Long, p1: Long): Long = Math.max(p0, p1)
}
