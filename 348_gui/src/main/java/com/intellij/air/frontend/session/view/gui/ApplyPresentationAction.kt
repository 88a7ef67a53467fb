/*
 * Returns a lambda that reapplies the screen's presentation whenever it is invoked.
 */
package com.intellij.air.frontend.session.view.gui

internal fun applyPresentationAction(screen: ThreadGuiThreadScreen): () -> Unit = {
  screen.applyPresentation()
}
