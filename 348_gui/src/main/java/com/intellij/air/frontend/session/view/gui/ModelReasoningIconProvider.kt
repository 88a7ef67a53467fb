/*
 * Exposes the screen's model reasoning icon as a no-argument function returning Icon.
 */
package com.intellij.air.frontend.session.view.gui

import javax.swing.Icon

private class ModelReasoningIconProvider(
  private val receiver: ThreadGuiThreadScreen,
) : () -> Icon {
  override fun invoke(): Icon {
    return receiver.modelReasoningIcon()
  }
}
