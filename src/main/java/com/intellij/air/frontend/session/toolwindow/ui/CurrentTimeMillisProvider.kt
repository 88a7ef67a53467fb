package com.intellij.air.frontend.session.toolwindow.ui

/**
 * Reads the wall-clock time passed to the session tree model when it is built.
 */
internal object CurrentTimeMillisProvider : () -> Long {
  /**
   * Wall-clock millis, so the value can jump if the system clock changes.
   */
  override fun invoke(): Long = System.currentTimeMillis()
}
