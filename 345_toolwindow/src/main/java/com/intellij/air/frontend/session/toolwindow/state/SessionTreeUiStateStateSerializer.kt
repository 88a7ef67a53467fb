/*
 * Converts the in-memory session tree UI state into the flat, serializable
 * PersistedSessionTreeUiState and back. Writing maps each identifier to its persisted form and
 * unrolls nested maps into lists of records. Reading decodes that record and rebuilds the store
 * state through restoreState.
 */
package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.frontend.session.state.persist.toPersistedSessionId
import com.intellij.air.frontend.session.state.persist.toPersistedSessionWorkspaceId
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object SessionTreeUiStateStateSerializer : KSerializer<SessionTreeUiStateStore.SessionTreeUiStateState> {
  /**
   * All actual encoding and decoding is done by the persisted class's generated serializer.
   */
  private val delegate = PersistedSessionTreeUiState.serializer()

  /**
   * Reusing the delegate's descriptor makes the stored shape exactly that of
   * PersistedSessionTreeUiState.
   */
  override val descriptor: SerialDescriptor
    get() = delegate.descriptor

  /**
   * Folder expansion is flattened into one entry per workspace and folder, so {W1: [F1, F2]}
   * becomes (W1, F1) and (W1, F2). A workspace with an empty folder set writes nothing. Paging
   * becomes one PersistedModePaging per mode.
   */
  override fun serialize(encoder: Encoder, value: SessionTreeUiStateStore.SessionTreeUiStateState) {
    delegate.serialize(encoder, PersistedSessionTreeUiState(
      schemaVersion = value.schemaVersion,
      collapsedProjectWorkspaceIds = value.collapsedProjectWorkspaceIds.map { it.toPersistedSessionWorkspaceId() },
      collapsedWorktreeWorkspaceIds = value.collapsedWorktreeWorkspaceIds.map { it.toPersistedSessionWorkspaceId() },
      expandedSessionFolderIdsByWorkspace = value.expandedSessionFolderIdsByWorkspace.flatMap { (workspaceId, folderIds) ->
        folderIds.map { folderId ->
          PersistedSessionFolderExpansion(
            workspaceId = workspaceId.toPersistedSessionWorkspaceId(),
            folderId = folderId.value,
          )
        }
      },
      expandedSessionIds = value.expandedSessionIds.map { it.toPersistedSessionId() },
      expandedSessionChangesIds = value.expandedSessionChangesIds.map { it.toPersistedSessionId() },
      pagingByMode = value.pagingByMode.map { (mode, paging) ->
        PersistedModePaging(
          mode = mode,
          visibleClosedProjectCount = paging.visibleClosedProjectCount,
          visibleSessionCounts = paging.visibleSessionCounts.toPersistedVisibleSessionCounts(),
          flattenedVisibleSessionCount = paging.flattenedVisibleSessionCount,
        )
      },
    ))
  }

  /**
   * The conversion back from persisted form is entirely up to restoreState.
   */
  override fun deserialize(decoder: Decoder): SessionTreeUiStateStore.SessionTreeUiStateState {
    return delegate.deserialize(decoder).restoreState()
  }
}
