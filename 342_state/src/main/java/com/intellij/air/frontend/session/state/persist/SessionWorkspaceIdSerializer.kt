/*
 * Serializes SessionWorkspaceId by converting it to PersistedSessionWorkspaceId and delegating to
 * that type's generated serializer, whose descriptor it reuses.
 */
package com.intellij.air.frontend.session.state.persist

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public object SessionWorkspaceIdSerializer : KSerializer<SessionWorkspaceId> {
  private val delegate = PersistedSessionWorkspaceId.serializer()

  override val descriptor: SerialDescriptor
    get() = delegate.descriptor

  override fun serialize(encoder: Encoder, value: SessionWorkspaceId) {
    delegate.serialize(encoder, value.toPersistedSessionWorkspaceId())
  }

  /**
   * When restoreSessionWorkspaceId rejects the stored string, decoding fails with a
   * SerializationException.
   */
  override fun deserialize(decoder: Decoder): SessionWorkspaceId = delegate.deserialize(decoder).restoreSessionWorkspaceId()
    ?: throw SerializationException("Cannot restore persisted SessionWorkspaceId")
}
