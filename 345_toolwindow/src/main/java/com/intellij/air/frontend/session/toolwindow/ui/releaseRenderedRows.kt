/*
 * Releases the rendered thread rows held under a token by delegating to the model API.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi

internal suspend fun AgentThreadsToolWindowModelApi.releaseRenderedRows(token: String) {
  releaseRenderedThreadRows(token)
}
