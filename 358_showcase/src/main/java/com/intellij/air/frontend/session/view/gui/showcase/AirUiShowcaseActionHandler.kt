/*
 * Only openInEditor reaches the given callback; every other ThreadGuiActionHandler member is
 * delegated to ThreadGuiActionHandler.NoOp.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.air.frontend.session.view.gui.model.ThreadGuiActionHandler

internal class AirUiShowcaseActionHandler(
  private val onOpenInEditor: (fileName: String, content: String) -> Unit,
) : ThreadGuiActionHandler by ThreadGuiActionHandler.NoOp {
  /**
   * The file name and content pass through unchanged.
   */
  override fun openInEditor(fileName: String, content: String) {
    onOpenInEditor(fileName, content)
  }
}
