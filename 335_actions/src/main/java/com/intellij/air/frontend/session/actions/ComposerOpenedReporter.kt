/*
 * Reports to the service that the New Session composer was opened, using its telemetry session id,
 * entry point, launch settings, worktree choice and reopen flag. Failures are logged rather than
 * thrown.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.launch.AgentNewSessionComposerState
import com.intellij.air.shared.session.AgentThreadLaunchSettingsDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowComposerOpenedRequestDto
import com.intellij.diagnostic.rethrowControlFlowException

internal class ComposerOpenedReporter(
  private val composer: AgentNewSessionComposerState,
  private val service: AgentThreadsInlineNewThreadPromptService,
  private val projectDirectory: String,
  private val launchSettings: AgentThreadLaunchSettingsDto,
  private val isReopen: Boolean,
) {
  suspend fun report() {
    try {
      // This counts as a new worktree only if the alternate workspace mode is selected and the
      // service still offers worktrees for this directory. The && short-circuits, so the service
      // is not asked otherwise.
      val runsInNewWorktree = composer.alternateWorkspaceModeSelected &&
                              service.isWorktreeModeOffered(projectDirectory)
      service.reportComposerOpen(
        AgentThreadsToolWindowComposerOpenedRequestDto(
          composer.telemetrySessionId,
          composer.entryPoint,
          launchSettings,
          runsInNewWorktree,
          isReopen,
        ),
      )
    }
    catch (error: Throwable) {
      // Control-flow exceptions such as cancellation must escape before the warning, or they would
      // be swallowed and logged as a failure.
      rethrowControlFlowException(error)
      LOG.warn("Failed to report the New Session composer ${composer.draftId.value}", error)
    }
  }
}
