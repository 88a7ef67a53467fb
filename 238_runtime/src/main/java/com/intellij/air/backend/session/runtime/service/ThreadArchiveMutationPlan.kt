/*
 * Describes one archive mutation: its target snapshot, project directory, optional persistence and
 * projection calls, projection thread, and persistence flag.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread

private data class ThreadArchiveMutationPlan(
  val mutationTarget: ArchiveMutationSnapshot,
  val projectDirectory: String,
  val persistenceCall: ThreadArchiveMutationCall?,
  val projectionCall: ThreadArchiveMutationCall?,
  val projectionThread: AgentThread?,
  val persistenceRequired: Boolean,
)
