package com.jetbrains.dap.protocol

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.elementNames
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Mixin serializer pattern for Debug Adapter Protocol argument
 * types like [AttachRequestArguments].
 *
 * The DAP governs only a small set of well-known launch and attach fields,
 * but gives each debug adapter the option to use its own additional fields.
 * This is supported through a clear separation in the protocol between
 * "well-known" [platformKeys] and the [adapterArgumentsOf]. Per the protocol
 * specification, the adapter arguments "appear as top level elements in the
 * launch [or attach] request."  This [adapterArgumentsOf] object is modeled
 * by top-level clients of the protocol as raw JSON.
 *
 * On deserialization, fields that aren't in [platformKeys] are
 * automatically diverted into [adapterArgumentsOf].  On serialization,
 * the [adapterArgumentsOf] are included as "splats" (top-level additions)
 * to the serialized output.
 *
 * The [typedSerializer] is what you'd get without this machinery.
 * It must have an "adapterArguments" element, which is left out of
 * the [platformKeys].
 *
 * The [platformKeys] are derived from the element names of [typedSerializer].
 */
abstract class AdapterArgumentsSerializer<T : Any>
  /**
   * @param typedSerializer early reference to
   * `SomethingArguments.generatedSerializer()`
   * @param adapterArgumentsOf what to pull out as [JsonObject]
   * @param withAdapterArguments how to update the argument instance
   * with a new [JsonObject]; use `copy()` on the argument data classes
   */
  constructor(
    typedSerializer: () -> KSerializer<T>,
    private val adapterArgumentsOf: (T) -> JsonObject,
    private val withAdapterArguments: (T, JsonObject) -> T,
  ) : KSerializer<T> {

    private val rawObject = JsonObject.serializer()
    /**
     * Lazy because the generated serializer may not be initialized yet when this object is built;
     * the lambda runs only on first use.
     */
    private val typed by lazy { typedSerializer() }
    private val typeName
      get() = typed.descriptor.serialName.substringAfterLast('.')
    /**
     * The public schema is a free-form JSON object, since adapter keys can be anything.
     */
    override val descriptor get() = rawObject.descriptor

    /**
     * Set of keys that are well-known platform keys, and not [adapterArgumentsOf],
     * established from the field set of the [typed] serializer,
     * exclusive of [ADAPTER_ARGUMENTS].
     */
    private val platformKeys: Set<String> by lazy {
      val names = typed.descriptor.elementNames.toSet()
      // Checked lazily, so a missing element fails the first serialize or deserialize with
      // IllegalArgumentException, not construction.
      require(ADAPTER_ARGUMENTS in names) {
        "$typeName has no '$ADAPTER_ARGUMENTS' element (found $names); " +
          "the adapter's payload would be encoded as a nested object " +
          "instead of being spliced in flat"
      }
      // A raw "adapterArguments" key on input is therefore kept as an adapter argument, not
      // decoded as the typed field.
      names - ADAPTER_ARGUMENTS
    }

    override fun deserialize(decoder: Decoder): T {
      require(decoder is JsonDecoder) { "$typeName can only be deserialized from JSON" }
      val raw = rawObject.deserialize(decoder)
      // Only known keys reach the typed decoder, so unknown keys never make it fail. E.g.
      // {"port":5005,"host":"h"} gives port=5005 and adapter arguments {"host":"h"}.
      val platformFields = JsonObject(raw.filterKeys { it in platformKeys })
      val value: T = decoder.json.decodeFromJsonElement(typed, platformFields)
      val adapterArguments = JsonObject(raw.filterKeys { it !in platformKeys })
      return withAdapterArguments(value, adapterArguments)
    }

    override fun serialize(encoder: Encoder, value: T) {
      require(encoder is JsonEncoder) { "$typeName can only be serialized to JSON" }
      val platformFields = encoder.json.encodeToJsonElement(typed, value).jsonObject
      val merged = buildJsonObject {
        // Adapter entries that collide with platform keys are dropped, so typed fields always win;
        // adapter keys come first in the output.
        adapterArgumentsOf(value)
          .filterNot { (key, _) -> key in platformKeys }
          .forEach { (key, element) -> put(key, element) }
        // Drops the nested object, whether or not default omission already left it out.
        platformFields
          .filterNot { (key, _) -> key == ADAPTER_ARGUMENTS }
          .forEach { (key, element) -> put(key, element) }
      }
      rawObject.serialize(encoder, merged)
    }

    private companion object {
      /**
       * The one serialized field we allow to be present in a typed serializer,
       * and indeed expect to be present in detecting [platformKeys].
       * Marked "deprecated" to discourage future use for anything but this
       * `splat machinery` but with a more future-friendly variable name.
       */
      @Deprecated(
        "Reserved to discourage use for anything but the " +
          "splat machinery but with a more future-friendly variable name.",
        ReplaceWith("adapterArguments"),
      )
      const val ADAPTER_ARGUMENTS = "adapterArguments"
    }
  }
