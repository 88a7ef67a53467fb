/*
 * Exposes the screen's desired composer block height as a function that is evaluated on each call.
 */
package com.intellij.air.frontend.session.view.gui

internal class DesiredComposerBlockHeightProvider(private val screen: ThreadGuiThreadScreen) : () -> Int {
  override fun invoke(): Int = screen.desiredComposerBlockHeight()
}
