/*
 * Combines an optional status prefix with header content. For example, prefix "P" with content "c"
 * gives "P c", and prefix "P" with blank content gives just "P".
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.openapi.util.NlsSafe

internal data class ToolHeaderPresentation(
  val statusPrefix: @NlsSafe String?,
  val isContentShimmering: Boolean,
) {
  fun displayText(content: @NlsSafe String): @NlsSafe String {
    return listOfNotNull(statusPrefix, content.takeIf { it.isNotBlank() })
      .joinToString(separator = " ")
  }

  fun accessibleText(content: @NlsSafe String): @NlsSafe String {
    return displayText(content)
  }
}
