/*
 * Serializable record of one session's changed files, keyed by tree path, agent, launch target and
 * thread, with evidence and VCS-availability flags.
 */
package com.intellij.air.acp.debug

import com.intellij.air.shared.threads.model.AgentSessionChangedFile
import kotlinx.serialization.Serializable

@Serializable
internal data class ChangedFilesSessionBucketDocument(
  val treePath: String,
  val agentId: String,
  val launchTargetId: String,
  val threadId: String,
  val hasImpreciseToolEvidence: Boolean,
  val vcsStateAvailable: Boolean,
  val files: List<AgentSessionChangedFile>,
)
