/*
 * Serializes AgentSessionId as a bare string primitive, not as an object holding a value field.
 */
package com.intellij.air.shared.core.identity

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AgentSessionIdAsTextSerializer : KSerializer<AgentSessionId> {
  override val descriptor: SerialDescriptor =
    PrimitiveSerialDescriptor("com.intellij.air.shared.core.identity.AgentSessionIdAsText", PrimitiveKind.STRING)

  override fun serialize(encoder: Encoder, value: AgentSessionId) {
    encoder.encodeString(value.value)
  }

  /**
   * Decoding a blank string throws IllegalArgumentException from the AgentSessionId init check, so
   * blank ids fail deserialization instead of producing an instance.
   */
  override fun deserialize(decoder: Decoder): AgentSessionId = AgentSessionId(decoder.decodeString())
}
