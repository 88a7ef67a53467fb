/*
 * Encodes an AgentTelemetrySessionId as its plain string value and decodes it back through
 * parseOrNull. A string that parseOrNull rejects becomes a SerializationException, so decoding
 * fails instead of producing a null id.
 */
package com.intellij.air.shared.core.statistics

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AgentTelemetrySessionIdSerializer : KSerializer<AgentTelemetrySessionId> {
  /**
   * Declared as a STRING primitive so formats such as JSON write the id as a bare string rather
   * than an object.
   */
  override val descriptor: SerialDescriptor =
    PrimitiveSerialDescriptor("com.intellij.air.shared.core.statistics.AgentTelemetrySessionId", PrimitiveKind.STRING)

  override fun serialize(encoder: Encoder, value: AgentTelemetrySessionId) {
    encoder.encodeString(value.value)
  }

  /**
   * Any input that parseOrNull turns into null aborts the whole decode of the enclosing object
   * with this exception.
   */
  override fun deserialize(decoder: Decoder): AgentTelemetrySessionId =
    AgentTelemetrySessionId.parseOrNull(decoder.decodeString())
      ?: throw SerializationException("The telemetry session id is blank.")
}
