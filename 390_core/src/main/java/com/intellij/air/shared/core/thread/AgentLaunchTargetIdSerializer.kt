/*
 * Converts AgentLaunchTargetId to and from a single string for kotlinx.serialization. Encoding
 * writes the wrapped value unchanged. Decoding reads a string and keeps it only if
 * AgentLaunchTargetId.fromOrNull accepts it.
 */
package com.intellij.air.shared.core.thread

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object AgentLaunchTargetIdSerializer : KSerializer<AgentLaunchTargetId> {
  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
    serialName = "com.intellij.air.shared.core.thread.AgentLaunchTargetId",
    kind = PrimitiveKind.STRING,
  )

  override fun serialize(encoder: Encoder, value: AgentLaunchTargetId) {
    encoder.encodeString(value.value)
  }

  override fun deserialize(decoder: Decoder): AgentLaunchTargetId {
    val value = decoder.decodeString()
    // A string that fromOrNull rejects fails the whole decode with SerializationException rather
    // than producing a default id.
    return AgentLaunchTargetId.fromOrNull(value)
           ?: throw SerializationException("Invalid launch target id '$value'")
  }
}
