/*
 * Suspending contract for forking an agent thread, optionally at a turn; the destination directory
 * defaults to the source directory, and only fork accepts a destination thread id.
 */
package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionForkService {
  suspend fun fork(
    projectDirectory: String,
    source: AgentThread,
    turnId: String? = null,
    destinationThreadId: String? = null,
    destinationProjectDirectory: String = projectDirectory,
  ): AgentThread?

  /**
   * Forks by source thread id.
   */
  suspend fun forkById(
    projectDirectory: String,
    threadId: String,
    turnId: String? = null,
    destinationProjectDirectory: String = projectDirectory,
  ): AgentThread?
}
