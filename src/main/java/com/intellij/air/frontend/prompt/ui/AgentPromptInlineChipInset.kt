/*
 * Converts between chip plate width and whole element width using fixed leading and trailing
 * insets.
 */
package com.intellij.air.frontend.prompt.ui

internal class AgentPromptInlineChipInset(
  private val leadingInset: Int,
  private val trailingInset: Int,
) {
  fun elementWidth(plateWidth: Int): Int {
    return leadingInset + plateWidth + trailingInset
  }

  /**
   * Inverse of elementWidth: insets 4 and 6 with max 100 give 90.
   */
  fun plateBudget(maxElementWidth: Int): Int = maxElementWidth - leadingInset - trailingInset

  fun plateStartX(): Int = leadingInset

  fun plateEndX(elementWidth: Int): Int = elementWidth - trailingInset
}
