package com.intellij.air.backend.session.terminal.agentextensions

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import java.nio.file.Path

/**
 * Terminal agents integration with the IDE: declared skills and per-thread skill views.
 */
interface TerminalSkills {
  /**
   * Returns the skills declaration of the given agent.
   */
  fun declarationOf_7Wy28_k(agentId: String): TerminalSkillsDeclaration

  /**
   * Reports whether an IDE project is currently open for the given workspace.
   */
  fun hasOpenProject(workspaceId: SessionWorkspaceId): Boolean

  /**
   * Closes the skill view of the given thread.
   */
  fun close(threadId: String)

  /**
   * Prepares [TerminalSkillView] for terminal thread.
   */
  suspend fun prepareView(
    workingDirectory: Path,
    threadId: String,
    viewDirectoryName: String?,
  ): TerminalSkillView?
}
