/*
 * Encodes FigmaNodeType as a plain string holding its externalId and decodes through
 * fromExternalId. Input with an unknown type therefore logs a warning and yields UNKNOWN instead
 * of throwing.
 */
package com.intellij.figma.model.shared

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

// Custom serializer that handles unknown types
object FigmaNodeTypeSerializer : KSerializer<FigmaNodeType> {
    /**
     * A STRING primitive descriptor lets formats such as JSON treat the value as a bare string
     * rather than an object.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("FigmaNodeType", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: FigmaNodeType) {
        encoder.encodeString(value.externalId)
    }

    override fun deserialize(decoder: Decoder): FigmaNodeType {
        return FigmaNodeType.fromExternalId(decoder.decodeString())
    }
}
