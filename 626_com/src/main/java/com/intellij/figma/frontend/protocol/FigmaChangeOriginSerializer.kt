/*
 * Writes FigmaChangeOrigin as a bare string holding the constant name, and reads it back through
 * fromWireName, so a name with no matching constant becomes UNKNOWN instead of failing
 * deserialization.
 */
package com.intellij.figma.frontend.protocol

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object FigmaChangeOriginSerializer : KSerializer<FigmaChangeOrigin> {
  /**
   * A primitive string descriptor makes formats emit a plain string rather than an object.
   */
  override val descriptor: SerialDescriptor =
    PrimitiveSerialDescriptor("FigmaChangeOrigin", PrimitiveKind.STRING)

  override fun serialize(encoder: Encoder, value: FigmaChangeOrigin) {
    encoder.encodeString(value.name)
  }

  override fun deserialize(decoder: Decoder): FigmaChangeOrigin = FigmaChangeOrigin.fromWireName(decoder.decodeString())
}
