/*
 * Converts AgentThreadInteractionSurfaceId to and from a single string for kotlinx.serialization.
 * Encoding writes the wrapped value unchanged. Decoding passes the read string through
 * AgentThreadInteractionSurfaceId.fromOrNull, so only strings that factory accepts come back as
 * ids.
 */
package com.intellij.air.shared.core.thread

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AgentThreadInteractionSurfaceIdSerializer : KSerializer<AgentThreadInteractionSurfaceId> {
  /**
   * A primitive string descriptor makes formats treat the id as a plain string, not a nested
   * object.
   */
  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
    serialName = "com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId",
    kind = PrimitiveKind.STRING,
  )

  override fun serialize(encoder: Encoder, value: AgentThreadInteractionSurfaceId) {
    encoder.encodeString(value.value)
  }

  override fun deserialize(decoder: Decoder): AgentThreadInteractionSurfaceId {
    val value = decoder.decodeString()
    // A rejected string aborts decoding with SerializationException carrying the offending text.
    return AgentThreadInteractionSurfaceId.fromOrNull(value)
           ?: throw SerializationException(
             "Invalid interaction surface id '$value'",
           )
  }
}
