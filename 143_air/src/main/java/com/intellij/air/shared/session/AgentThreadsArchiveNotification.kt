/*
 * Serializable outcome of an agent-thread archive request, reporting the requested, archived and
 * failed counts.
 */
package com.intellij.air.shared.session

import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Optional fields default to null, empty or zero, so a plain result needs only the two counts.
 */
@Serializable
@ApiStatus.Internal
data class AgentThreadsArchiveNotification(
  val requestedCount: Int,
  val archivedCount: Int,
  val singleArchivedLabel: String? = null,
  val undoEntryId: String? = null,
  val originProjectId: ProjectId? = null,
  val failureReasons: List<String> = emptyList(),
  val failedCount: Int = 0,
) : AgentThreadsNotification
