/*
 * Adapts the screen's initial-chat-painted callback to a no-argument function object.
 */
package com.intellij.air.frontend.session.view.gui

private class ChatPageContentPainted(private val receiver: ThreadGuiThreadScreen) : () -> Unit {
  override fun invoke() { receiver.onInitialChatContentPainted() }
}
