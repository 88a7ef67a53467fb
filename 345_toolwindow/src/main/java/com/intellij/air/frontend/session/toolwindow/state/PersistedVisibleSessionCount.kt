/*
 * Serializable per-workspace count, with the workspace id encoded through
 * PersistedSessionWorkspaceIdSerializer; a decoded entry without count gets 5, and one without
 * workspaceId gets a newly constructed default id.
 */
package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.frontend.session.state.persist.PersistedSessionWorkspaceId
import com.intellij.air.frontend.session.state.persist.PersistedSessionWorkspaceIdSerializer
import kotlinx.serialization.Serializable

@Serializable
internal data class PersistedVisibleSessionCount(
  @Serializable(with = PersistedSessionWorkspaceIdSerializer::class)
  val workspaceId: PersistedSessionWorkspaceId = PersistedSessionWorkspaceId(),
  val count: Int = 5,
)
