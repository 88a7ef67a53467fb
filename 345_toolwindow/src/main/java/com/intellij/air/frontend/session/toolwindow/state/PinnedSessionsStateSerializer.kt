/*
 * Converts the pinned-sessions state to and from PersistedPinnedSessionsState, using that type's
 * generated serializer for the stored shape. On write, resolved session ids are mapped to
 * persisted ids, followed by the unresolved ones. On read, each persisted id is restored where
 * possible and set aside otherwise, so entries this build cannot restore survive a round trip.
 */
package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.persist.PersistedSessionId
import com.intellij.air.frontend.session.state.persist.restoreSessionId
import com.intellij.air.frontend.session.state.persist.toPersistedSessionId
import com.intellij.air.frontend.session.toolwindow.state.PinnedSessionsStore.PinnedSessionsState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object PinnedSessionsStateSerializer : KSerializer<PinnedSessionsState> {
  private val delegate = PersistedPinnedSessionsState.serializer()

  override val descriptor: SerialDescriptor = delegate.descriptor

  override fun serialize(encoder: Encoder, value: PinnedSessionsState) {
    // Unresolved entries are written after the resolved ones, so a load followed by a save can
    // reorder them: persisted [X, A], with X unrestorable, is written back as [A, X].
    delegate.serialize(
      encoder,
      PersistedPinnedSessionsState(
        schemaVersion = value.schemaVersion,
        pinnedSessions = value.pinnedSessions.map(SessionId::toPersistedSessionId) + value.unresolvedPinnedSessions,
      ),
    )
  }

  override fun deserialize(decoder: Decoder): PinnedSessionsState {
    val persistedState = delegate.deserialize(decoder)
    // A linked set drops repeated restored ids but keeps first-seen order, so [A, B, A] becomes
    // [A, B]; the unresolved list is not deduplicated.
    val restoredPinnedSessions = linkedSetOf<SessionId>()
    val unresolvedPinnedSessions = mutableListOf<PersistedSessionId>()
    persistedState.pinnedSessions.forEach { persistedSessionId ->
      val sessionId = persistedSessionId.restoreSessionId()
      if (sessionId == null) {
        unresolvedPinnedSessions += persistedSessionId
        return@forEach
      }
      restoredPinnedSessions += sessionId
    }
    return PinnedSessionsState(
      schemaVersion = persistedState.schemaVersion,
      pinnedSessions = restoredPinnedSessions.toList(),
      unresolvedPinnedSessions = unresolvedPinnedSessions,
    )
  }
}
