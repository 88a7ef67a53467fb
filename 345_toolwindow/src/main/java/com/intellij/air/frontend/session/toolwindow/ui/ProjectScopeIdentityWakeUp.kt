/*
 * Lets callers invoke it as a suspending function that refreshes the panel's project scope.
 */
package com.intellij.air.frontend.session.toolwindow.ui

internal class ProjectScopeIdentityWakeUp(
    private val panel: AgentThreadsToolWindowPanel,
) {
    suspend operator fun invoke() {
        panel.refreshProjectScope()
    }
}
