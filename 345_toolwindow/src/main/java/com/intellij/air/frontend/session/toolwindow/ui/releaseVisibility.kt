/*
 * Releases the tool window visibility held under a token by delegating to the model API.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi

internal suspend fun AgentThreadsToolWindowModelApi.releaseVisibility(token: String) {
  releaseToolWindowVisibility(token)
}
