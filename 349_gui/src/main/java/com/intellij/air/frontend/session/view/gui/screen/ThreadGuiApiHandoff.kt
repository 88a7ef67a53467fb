/*
 * Returns the screen's threadGuiApi when it is non-null, and otherwise whatever
 * ThreadGuiApi.getInstance() returns.
 */
package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.shared.session.view.gui.ThreadGuiApi

private class ThreadGuiApiHandoff(private val screen: ThreadGuiThreadScreen) {
  suspend operator fun invoke(): ThreadGuiApi = screen.threadGuiApi ?: ThreadGuiApi.getInstance()
}
