/*
 * Supplies System.nanoTime readings, which only have meaning as differences between calls, not as
 * wall-clock time.
 */
package com.intellij.air.backend.codex.threads

private object NanoTimeFunction : () -> Long {
  override fun invoke(): Long {
    return java.lang.System.nanoTime()
  }
}
