package com.intellij.air.thread.view

import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

/**
 * Transcript presentation for a file-change summary.
 */
@ApiStatus.Internal
data class AgentSessionTranscriptFileChanges(
  val id: String,
  val title: String,
  val titleIcon: Icon? = null,
  val reviewIcon: Icon? = null,
  val filledHeader: Boolean = false,
  val sourceBranch: String? = null,
  val targetBranch: String? = null,
  val targetBranchFullText: String? = null,
  val summary: String? = null,
  val files: List<AgentSessionTranscriptFileChange>,
  val review: ((String) -> Unit)? = null,
  val reviewAction: Boolean = true,
  val undo: (() -> Unit)? = null,
) : AgentSessionTranscriptContent
