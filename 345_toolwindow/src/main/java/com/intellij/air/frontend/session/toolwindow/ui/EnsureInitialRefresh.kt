/*
 * Wraps the API's ensureInitialRefresh call as a suspending extension and passes it through
 * unchanged.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi

internal suspend fun AgentThreadsToolWindowModelApi.ensureInitialRefreshOn() {
  ensureInitialRefresh()
}
