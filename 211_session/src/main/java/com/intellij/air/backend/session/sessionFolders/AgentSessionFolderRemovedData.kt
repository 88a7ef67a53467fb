/*
 * Holds a removed folder's id and state, plus its list of assignment states, as one value.
 */
package com.intellij.air.backend.session.sessionFolders

import kotlin.jvm.JvmField

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionFolderRemovedData(
  @JvmField val folderId: String,
  @JvmField val folder: AgentSessionFolderService.FolderState,
  @JvmField val assignments: List<AgentSessionFolderService.AssignmentState>,
)
