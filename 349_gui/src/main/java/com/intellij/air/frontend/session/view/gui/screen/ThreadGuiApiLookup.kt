/*
 * Prefers the screen's own threadGuiApi and calls ThreadGuiApi.getInstance() only when that
 * property is null.
 */
package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.shared.session.view.gui.ThreadGuiApi

private class ThreadGuiApiLookup(private val screen: ThreadGuiThreadScreen) {
  suspend operator fun invoke(): ThreadGuiApi = screen.threadGuiApi ?: ThreadGuiApi.getInstance()
}
