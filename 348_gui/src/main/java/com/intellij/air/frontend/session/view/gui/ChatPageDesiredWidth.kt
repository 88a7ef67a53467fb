/*
 * Wraps the screen's desired chat width as a function returning Int.
 */
package com.intellij.air.frontend.session.view.gui

private class ChatPageDesiredWidth(private val receiver: ThreadGuiThreadScreen) : () -> Int {
  override fun invoke(): Int = receiver.desiredChatWidth()
}
