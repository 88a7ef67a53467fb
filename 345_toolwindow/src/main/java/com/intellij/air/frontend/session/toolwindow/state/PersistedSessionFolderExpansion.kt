/*
 * Serializable record tying a folder id to a workspace id, which is encoded through
 * PersistedSessionWorkspaceIdSerializer; both fields have defaults, so decoding still succeeds
 * when either is missing.
 */
package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.frontend.session.state.persist.PersistedSessionWorkspaceId
import com.intellij.air.frontend.session.state.persist.PersistedSessionWorkspaceIdSerializer
import kotlinx.serialization.Serializable

@Serializable
internal data class PersistedSessionFolderExpansion(
  @Serializable(with = PersistedSessionWorkspaceIdSerializer::class)
  val workspaceId: PersistedSessionWorkspaceId = PersistedSessionWorkspaceId(),
  val folderId: String = "",
)
