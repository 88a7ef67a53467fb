/*
 * Exposes the screen's attachment check as a Boolean function, evaluated anew on each call.
 */
package com.intellij.air.frontend.session.view.gui

private class ComposerAttachmentsProvider(
  private val receiver: ThreadGuiThreadScreen,
) : () -> Boolean {
  override fun invoke(): Boolean {
    return receiver.composerHoldsAttachments()
  }
}
