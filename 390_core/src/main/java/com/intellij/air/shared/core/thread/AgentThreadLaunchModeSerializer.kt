/*
 * Writes an AgentThreadLaunchMode as its name and reads it back through fromPersistentName. Unlike
 * the id serializers, decoding never throws on an unrecognised string; it falls back to DEFAULT
 * instead.
 */
package com.intellij.air.shared.core.thread

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object AgentThreadLaunchModeSerializer : KSerializer<AgentThreadLaunchMode> {
  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
    serialName = "com.intellij.air.shared.core.thread.AgentThreadLaunchMode",
    kind = PrimitiveKind.STRING,
  )

  override fun serialize(encoder: Encoder, value: AgentThreadLaunchMode) {
    // fromPersistentName must accept this text for a round trip to work; otherwise the mode
    // decodes back as DEFAULT.
    encoder.encodeString(value.name)
  }

  override fun deserialize(decoder: Decoder): AgentThreadLaunchMode {
    val value = decoder.decodeString()
    // A name that fromPersistentName does not recognise decodes as DEFAULT rather than failing.
    return AgentThreadLaunchMode.fromPersistentName(value) ?: AgentThreadLaunchMode.DEFAULT
  }
}
