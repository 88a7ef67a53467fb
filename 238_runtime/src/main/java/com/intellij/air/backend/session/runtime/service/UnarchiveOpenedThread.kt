/*
 * Unarchives the targets with an already opened thread and a known project directory, passing
 * lambdas that return these same fixed values for every target.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread

internal suspend fun AgentThreadArchiveService.unarchiveOpenedThread(
  targets: List<ArchiveThreadTarget>,
  openedThread: AgentThread,
  projectDirectory: String,
): AgentThreadUnarchiveOutcome =
  unarchiveTargets(
    targets = targets,
    unarchiveThread = { openedThread },
    findLocalProjectDirectoryForProviderThreadId = { projectDirectory },
  )
