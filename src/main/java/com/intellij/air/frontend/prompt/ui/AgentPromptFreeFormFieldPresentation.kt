/*
 * Describes a free-form prompt field: its accessible name, optional placeholder, starting text,
 * row limit, preferred width and padding.
 */
package com.intellij.air.frontend.prompt.ui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentPromptFreeFormFieldPresentation(
  val accessibleName: String,
  val placeholder: String? = null,
  val initialText: String = "",
  val maximumRows: Int = DEFAULT_MAXIMUM_ROWS,
  val preferredWidth: Int = DEFAULT_PREFERRED_WIDTH,
  val padding: Int = DEFAULT_PADDING,
) {
  /**
   * Values the constructor uses when callers omit the matching parameters.
   */
  companion object {
    const val DEFAULT_MAXIMUM_ROWS: Int = 10
    const val DEFAULT_PREFERRED_WIDTH: Int = 320
    const val DEFAULT_PADDING: Int = 4
  }
}
