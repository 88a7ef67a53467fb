/*
 * Wraps desiredComposerBlockHeight as an Int supplier, so each invoke reads the screen's current
 * value.
 */
package com.intellij.air.frontend.session.view.gui.screen

private class DesiredComposerBlockHeightFunction(private val screen: ThreadGuiThreadScreen) : () -> Int {
  override fun invoke(): Int = screen.desiredComposerBlockHeight()
}
