package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.frontend.session.state.persist.PersistedSessionId
import com.intellij.air.frontend.session.state.persist.PersistedSessionWorkspaceId
import com.intellij.air.frontend.session.state.persist.PersistedSessionWorkspaceIdSerializer
import kotlinx.serialization.Serializable

/**
 * Persisted UI state of the session tree: collapsed workspaces, expanded folders, sessions
 * and session changes, plus per-mode paging. Every field has a default, so older or partial
 * snapshots still decode.
 */
@Serializable
private data class PersistedSessionTreeUiState(
    val schemaVersion: Int = 1,
    val collapsedProjectWorkspaceIds: List<@Serializable(with = PersistedSessionWorkspaceIdSerializer::class) PersistedSessionWorkspaceId> = emptyList(),
    val collapsedWorktreeWorkspaceIds: List<@Serializable(with = PersistedSessionWorkspaceIdSerializer::class) PersistedSessionWorkspaceId> = emptyList(),
    val expandedSessionFolders: List<PersistedSessionFolderExpansion> = emptyList(),
    val expandedSessionIds: List<PersistedSessionId> = emptyList(),
    val expandedSessionChangesIds: List<PersistedSessionId> = emptyList(),
    val pagingByMode: List<PersistedModePaging> = emptyList(),
)
