/*
 * Converts PrepareEnvironmentFailure values to and from JSON objects that carry a "code" field
 * naming the failure kind. On decode, Serializer reads the whole element as a JsonObject, picks a
 * concrete serializer from "code" and decodes the same object with it, falling back to Unknown. On
 * encode, it matches the runtime type, encodes the value with its own serializer and then writes
 * "code" into the result. Both directions work only with a JSON encoder or decoder and only with
 * JSON objects.
 */
package com.jetbrains.app.daemon.endpoints.remDev.shared.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonClassDiscriminator
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * API model for details or the classification of a failed connection preparation step.
 */
@Serializable(with = PrepareEnvironmentFailure.Serializer::class)
@JsonClassDiscriminator("code")
public sealed interface PrepareEnvironmentFailure {

  /**
   * Only decoding produces this value, for codes it does not recognise; serialize throws
   * IllegalArgumentException if given it, so it cannot be sent back.
   */
  @SerialName("unknown_api_sealed_value")
  @Serializable
  public object Unknown : PrepareEnvironmentFailure

  public companion object {
    /**
     * Exposes the handwritten Serializer under the usual serializer() name, so callers can write
     * PrepareEnvironmentFailure.serializer().
     */
    @Suppress("FunctionName")
    public fun serializer(): KSerializer<PrepareEnvironmentFailure> = Serializer
  }

  private object Serializer : KSerializer<PrepareEnvironmentFailure> {

    /**
     * The descriptor is taken from PolymorphicSerializer rather than built by hand; the actual
     * reading and writing below is done manually through JSON elements.
     */
    override val descriptor: SerialDescriptor = PolymorphicSerializer(PrepareEnvironmentFailure::class).descriptor

    override fun deserialize(decoder: Decoder): PrepareEnvironmentFailure {
      // It reads and writes JsonElements directly, so any non-JSON format fails here with
      // IllegalStateException.
      check(decoder is JsonDecoder) { "PrepareEnvironmentFailure.Serializer can be used only with JSON format" }
      // A JSON array, primitive or null gives null here, and the next line rejects it with
      // IllegalStateException.
      val json = decoder.decodeJsonElement() as? JsonObject
      checkNotNull(json) { "PrepareEnvironmentFailure can be deserialized only from a JSON object" }
      // The cast only widens the type: each serializer selectDeserializer can return produces a
      // PrepareEnvironmentFailure subtype.
      @Suppress("UNCHECKED_CAST")
      val deserializer = selectDeserializer(json) as KSerializer<PrepareEnvironmentFailure>
      // The object still includes its "code" key, and decoding goes through decoder.json, so that
      // Json instance's configuration applies.
      return decoder.json.decodeFromJsonElement(deserializer, json)
    }

    // Unrecognized or missing discriminators fall back to Unknown
    private fun selectDeserializer(json: JsonObject): KSerializer<out PrepareEnvironmentFailure> {
      // A missing key, JSON null or a non-primitive value gives null; a number such as 5 gives
      // "5". Neither matches a branch, so both, like {"code": "foo"}, decode as Unknown.
      val discriminator = (json["code"] as? JsonPrimitive)?.contentOrNull
      return when (discriminator) {
        "host_unreachable" -> PrepareEnvironmentHostUnreachable.serializer()
        "unresolved_hostname" -> PrepareEnvironmentUnresolvedHostname.serializer()
        "connection_timeout" -> PrepareEnvironmentConnectionTimeout.serializer()
        "connection_refused" -> PrepareEnvironmentConnectionRefused.serializer()
        "authentication_error" -> PrepareEnvironmentAuthenticationError.serializer()
        "bad_credentials" -> PrepareEnvironmentBadCredentials.serializer()
        "too_wide_permissions" -> PrepareEnvironmentTooWidePermissions.serializer()
        "inaccessible_file" -> PrepareEnvironmentInaccessibleFile.serializer()
        "host_key_verification_failed" -> PrepareEnvironmentHostKeyVerificationFailed.serializer()
        "ssh_agent_conflict" -> PrepareEnvironmentSshAgentConflict.serializer()
        "forwarding_prohibited" -> PrepareEnvironmentForwardingProhibited.serializer()
        "non_zero_exit_code" -> PrepareEnvironmentNonZeroExitCode.serializer()
        "unclassified" -> PrepareEnvironmentUnclassified.serializer()
        else -> Unknown.serializer()
      }
    }

    override fun serialize(encoder: Encoder, value: PrepareEnvironmentFailure) {
      check(encoder is JsonEncoder) { "PrepareEnvironmentFailure.Serializer can be used only with JSON format" }
      // The when is used as an expression over a sealed interface, so the compiler makes it cover
      // every subtype.
      return when (value) {
        is PrepareEnvironmentHostUnreachable -> doSerialize(value, PrepareEnvironmentHostUnreachable.serializer(), "host_unreachable", encoder)
        is PrepareEnvironmentUnresolvedHostname -> doSerialize(value, PrepareEnvironmentUnresolvedHostname.serializer(), "unresolved_hostname", encoder)
        is PrepareEnvironmentConnectionTimeout -> doSerialize(value, PrepareEnvironmentConnectionTimeout.serializer(), "connection_timeout", encoder)
        is PrepareEnvironmentConnectionRefused -> doSerialize(value, PrepareEnvironmentConnectionRefused.serializer(), "connection_refused", encoder)
        is PrepareEnvironmentAuthenticationError -> doSerialize(value, PrepareEnvironmentAuthenticationError.serializer(), "authentication_error", encoder)
        is PrepareEnvironmentBadCredentials -> doSerialize(value, PrepareEnvironmentBadCredentials.serializer(), "bad_credentials", encoder)
        is PrepareEnvironmentTooWidePermissions -> doSerialize(value, PrepareEnvironmentTooWidePermissions.serializer(), "too_wide_permissions", encoder)
        is PrepareEnvironmentInaccessibleFile -> doSerialize(value, PrepareEnvironmentInaccessibleFile.serializer(), "inaccessible_file", encoder)
        is PrepareEnvironmentHostKeyVerificationFailed -> doSerialize(value, PrepareEnvironmentHostKeyVerificationFailed.serializer(), "host_key_verification_failed", encoder)
        is PrepareEnvironmentSshAgentConflict -> doSerialize(value, PrepareEnvironmentSshAgentConflict.serializer(), "ssh_agent_conflict", encoder)
        is PrepareEnvironmentForwardingProhibited -> doSerialize(value, PrepareEnvironmentForwardingProhibited.serializer(), "forwarding_prohibited", encoder)
        is PrepareEnvironmentNonZeroExitCode -> doSerialize(value, PrepareEnvironmentNonZeroExitCode.serializer(), "non_zero_exit_code", encoder)
        is PrepareEnvironmentUnclassified -> doSerialize(value, PrepareEnvironmentUnclassified.serializer(), "unclassified", encoder)
        is Unknown -> throw IllegalArgumentException("${value::class} should not be sent over API")
      }
    }

    // Encodes the value as a JSON object and adds the "code" discriminator to it
    private fun <T> doSerialize(value: T, serializer: KSerializer<T>, discriminator: String, encoder: JsonEncoder) {
      // The concrete serializer runs with the same Json instance; its output must be an object so
      // that the "code" key can be added.
      val payload = encoder.json.encodeToJsonElement(serializer, value) as? JsonObject
      // A concrete serializer that yields a primitive or array fails here with
      // IllegalStateException.
      checkNotNull(payload) { "${value!!::class} must be serialized to a JSON object" }
      val fixedPayload = buildMap {
        putAll(payload)
        // Because this put follows putAll, it replaces any "code" key already in the payload; for
        // an inaccessible-file value, {"a": 1} becomes {"a": 1, "code": "inaccessible_file"}.
        put("code", JsonPrimitive(discriminator))
      }
      // The merged object is written as one element, so the encoder sees the discriminator and the
      // fields together.
      encoder.encodeJsonElement(JsonObject(fixedPayload))
    }
  }
}
