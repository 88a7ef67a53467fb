/*
 * Exposes the screen's desired chat width as a function that is evaluated on each call.
 */
package com.intellij.air.frontend.session.view.gui

internal class DesiredChatWidthProvider(private val screen: ThreadGuiThreadScreen) : () -> Int {
  override fun invoke(): Int = screen.desiredChatWidth()
}
