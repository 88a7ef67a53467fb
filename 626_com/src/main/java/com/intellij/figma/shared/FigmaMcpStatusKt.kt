/*
 * Merges the global and project statuses into one, taking the first rule that matches, in the
 * order Ok, Failed, Disabled, else NotConfigured.
 */
@file:JvmName("FigmaMcpStatusKt")

package com.intellij.figma.shared

fun FigmaMcpConfigStatus.effectiveStatus(): FigmaMcpStatus = when {
  // Example: global Failed with project Ok gives Ok, while NoActiveDesignFile on both sides gives
  // NotConfigured.
  global == FigmaMcpStatus.Ok || project == FigmaMcpStatus.Ok -> FigmaMcpStatus.Ok
  global == FigmaMcpStatus.Failed || project == FigmaMcpStatus.Failed -> FigmaMcpStatus.Failed
  global == FigmaMcpStatus.Disabled || project == FigmaMcpStatus.Disabled -> FigmaMcpStatus.Disabled
  else -> FigmaMcpStatus.NotConfigured
}
