/*
 * Suspends until the wrapped banner handler's activated call returns, then finishes.
 */
package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.thread.view.AgentSessionBannerActivationHandler

internal class BannerActivationTask(private val handler: AgentSessionBannerActivationHandler) {
  suspend fun run() {
    handler.activated()
  }
}
