/*
 * Exposes System.nanoTime as a () -> Long singleton. Only differences between its readings are
 * meaningful.
 */
package com.intellij.air.backend.codex.threads

internal object NanoTimeReference : () -> Long {
  override fun invoke(): Long = System.nanoTime()
}
