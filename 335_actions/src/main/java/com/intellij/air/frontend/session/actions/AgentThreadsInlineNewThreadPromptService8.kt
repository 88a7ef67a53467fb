/*
 * Asks isWorktreeModeOffered whether worktree mode is offered for a project path.
 */
package com.intellij.air.frontend.session.actions

internal suspend fun AgentThreadsInlineNewThreadPromptService8(projectPath: String): Boolean =
  isWorktreeModeOffered(projectPath)
