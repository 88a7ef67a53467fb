/*
 * Subscribes to the MCP installer backend's status stream for the view model's project. Each
 * status is fed into the view model through McpConfigStatusCollector, and the call suspends for as
 * long as the stream runs.
 */
package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.shared.rpc.FigmaMcpInstallerApi
import com.intellij.platform.project.projectId

import java.util.concurrent.CancellationException

private class McpStatusWatcher(
        private val viewModel: FigmaSetupWizardViewModel,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(enabled: Boolean) {
        try {
            FigmaMcpInstallerApi.getInstance()
                .statusByScope(viewModel.project.projectId())
                .collect(McpConfigStatusCollector(viewModel))
        } catch (ce: CancellationException) {
            // Rethrown so that the coroutine stops normally instead of being logged as a missing
            // backend.
            throw ce
        } catch (e: Exception) {
            // Any other failure is only logged, and the config status keeps its last value;
            // enabled is used only in this message.
            LOG.info("No FigmaMcpInstallerApi backend available (AI Assistant enabled=$enabled); " +
                    "steps 3/4 won't auto-complete from live status until it appears", e)
        }
    }
}
