/*
 * Maps a fallback-mode string to an enum entry. Each entry is written as its plain string value.
 * When read back, an unrecognized string becomes unknown_default_open_api instead of failing to
 * decode.
 */
package com.jetbrains.jcp.agent.spawner.sessions.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(EnvironmentConfigFallbackMode.Serializer::class)
enum class EnvironmentConfigFallbackMode(val value: kotlin.String) {
    @SerialName("DEFAULT")
    DEFAULT("DEFAULT"),

    @SerialName("PERSONAL_REPOSITORY_FALLBACK")
    PERSONAL_REPOSITORY_FALLBACK("PERSONAL_REPOSITORY_FALLBACK"),

    @SerialName("unknown_default_open_api")
    unknown_default_open_api("unknown_default_open_api");

    /**
     * Reuses the String serializer's descriptor, so on the wire this enum is just a bare string
     * field.
     */
    internal object Serializer : KSerializer<EnvironmentConfigFallbackMode> {
        private val baseSerializer = kotlin.String.serializer()
        override val descriptor: SerialDescriptor = baseSerializer.descriptor
        override fun deserialize(decoder: Decoder): EnvironmentConfigFallbackMode {
            val value = decoder.decodeSerializableValue(baseSerializer)
            // Values not known to this client map to the catch-all entry
            return EnvironmentConfigFallbackMode.entries.firstOrNull {
                it.value == value
            } ?: unknown_default_open_api
        }
        override fun serialize(encoder: Encoder, value: EnvironmentConfigFallbackMode) {
            // A value that was decoded into the catch-all entry is written back as
            // "unknown_default_open_api", not as the string originally received.
            encoder.encodeSerializableValue(baseSerializer, value.value)
        }
    }
}
