/*
 * Serializes SessionId through the PersistedSessionId form, so the stored fields and the
 * descriptor are those of PersistedSessionId's generated serializer. Encoding converts first and
 * then delegates; decoding delegates first and then restores.
 */
package com.intellij.air.frontend.session.state.persist

import com.intellij.air.frontend.session.state.SessionId
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public object SessionIdSerializer : KSerializer<SessionId> {
  private val delegate = PersistedSessionId.serializer()

  override val descriptor: SerialDescriptor
    get() = delegate.descriptor

  override fun serialize(encoder: Encoder, value: SessionId) {
    delegate.serialize(encoder, value.toPersistedSessionId())
  }

  /**
   * A null from restoreSessionId, meaning some stored component is invalid or blank, becomes a
   * SerializationException.
   */
  override fun deserialize(decoder: Decoder): SessionId = delegate.deserialize(decoder).restoreSessionId()
    ?: throw SerializationException("Cannot restore persisted SessionId")
}
