/*
 * Separates an informational thread notice from an error one.
 */
package com.intellij.air.frontend.session.toolwindow.ui

internal enum class ThreadTreeThreadNotice {
  INFO,
  ERROR,
}
