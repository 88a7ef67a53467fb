/*
 * Suspending extension that forwards the token and flag unchanged to
 * setThreadCostHydrationRequested on the model API.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi

internal suspend fun AgentThreadsToolWindowModelApi.setThreadCostHydrationRequestedCall(token: String, requested: Boolean) {
  setThreadCostHydrationRequested(token, requested)
}
