/*
 * Suspending extension forwarding the token and visibility flag unchanged to setToolWindowVisible
 * on the model API.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi

internal suspend fun AgentThreadsToolWindowModelApi.setToolWindowVisibleCall(token: String, visible: Boolean) {
  setToolWindowVisible(token, visible)
}
