package com.intellij.air.vcs.commit

import com.intellij.air.shared.session.AgentLaunchRoute
import java.nio.file.Path

/**
 * Suspending check, so callers must call it from a coroutine.
 */
interface AgentCommitMessageAgentSetupService {
  /**
   * Reports whether the agent backing [route] still has a pending provisioning step.
   */
  suspend fun needsSetup(route: AgentLaunchRoute, projectDir: Path): Boolean
}
