/*
 * Forwards a cost hydration request token to the model API so that the request is released.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi

internal suspend fun AgentThreadsToolWindowModelApi.releaseCostHydrationRequest(token: String) {
  releaseThreadCostHydrationRequest(token)
}
