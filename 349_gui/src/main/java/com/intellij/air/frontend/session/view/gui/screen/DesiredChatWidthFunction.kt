/*
 * Exposes the screen's desiredChatWidth as an Int supplier that reads the value again on each
 * call.
 */
package com.intellij.air.frontend.session.view.gui.screen

private class DesiredChatWidthFunction(private val screen: ThreadGuiThreadScreen) : () -> Int {
  override fun invoke(): Int = screen.desiredChatWidth()
}
