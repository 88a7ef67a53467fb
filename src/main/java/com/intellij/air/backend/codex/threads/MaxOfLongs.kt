/*
 * Stateless singleton that returns the larger of two Long values; when the values are equal, that
 * value is returned.
 */
package com.intellij.air.backend.codex.threads

private object MaxOfLongs : (Long, Long) -> Long {
  override fun invoke(left: Long, right: Long): Long {
    return maxOf(left, right)
  }
}
