package com.intellij.air.shared.session

import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Notification that an agent session folder was deleted, carrying the id of the matching undo entry.
 */
@ApiStatus.Internal
@Serializable
data class AgentSessionFolderDeletedNotification(
  val folderName: String,
  val undoEntryId: String,
  val originProjectId: ProjectId? = null,
) : AgentThreadsNotification
