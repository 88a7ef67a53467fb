/*
 * Serializes BigDecimal cost amounts as decimal strings instead of numbers, so the exact digits
 * survive a round trip.
 */
package com.intellij.air.shared.core.thread

import java.math.BigDecimal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

private object AgentThreadCostBigDecimalSerializer : KSerializer<BigDecimal> {
  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
    "AgentThreadCostBigDecimal",
    PrimitiveKind.STRING,
  )

  override fun serialize(encoder: Encoder, value: BigDecimal) {
    // toPlainString avoids exponent notation, so 1E+3 is written as "1000" and "1.50" keeps its
    // trailing zero.
    encoder.encodeString(value.toPlainString())
  }

  override fun deserialize(decoder: Decoder): BigDecimal {
    // The BigDecimal constructor throws NumberFormatException for text that is not a decimal
    // number.
    return BigDecimal(decoder.decodeString())
  }
}
