/*
 * Data for a transcript entry that lists changed files, with optional icons, branch names, and
 * review and undo callbacks. Only id, title and files must be given; every other property defaults
 * to null or false.
 */
package com.intellij.air.thread.view

import org.jetbrains.annotations.ApiStatus
import javax.swing.Icon

@ApiStatus.Internal
data class AgentSessionTranscriptFileChanges(
  override val id: String,
  val title: String,
  val titleIcon: Icon? = null,
  val reviewIcon: Icon? = null,
  val filledHeader: Boolean = false,
  val sourceBranch: String? = null,
  val targetBranch: String? = null,
  val files: List<AgentSessionTranscriptFileChange>,
  val review: ((String) -> Unit)? = null,
  val undo: (() -> Unit)? = null,
) : AgentSessionTranscriptContent
