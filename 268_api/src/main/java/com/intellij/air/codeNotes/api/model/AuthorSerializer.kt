/*
 * Converts Author values to and from JSON objects that carry a "type" field of "agent" or "user"
 * next to the subtype's own fields. Writing encodes the subtype with its generated serializer and
 * then rebuilds the object with "type" in front. Reading takes one whole JSON element and finds
 * the type from either a bare string or the object's "type" field. It then uses the matching
 * subtype serializer, or builds a default instance when only a string was given. Both directions
 * throw unless used through a Json encoder or decoder.
 */
package com.intellij.air.codeNotes.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Custom serializer for polymorphic Author.
 * Serializes: `{"type":"agent","name":"Claude"}` / `{"type":"user"}`
 *
 * Accepts on deserialization:
 * - `"agent"` / `"user"` (plain string)
 * - `{"type":"agent","name":"Claude"}` (objects with a "type" field)
 */
object AuthorSerializer : KSerializer<Author> {
    /**
     * The descriptor lists no elements, because the real shape is built at run time as a JSON
     * element.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.intellij.air.codeNotes.api.model.Author")

    override fun serialize(encoder: Encoder, value: Author) {
        val jsonEncoder = encoder as? JsonEncoder
            ?: throw SerializationException("AuthorSerializer requires kotlinx.serialization.json.Json")

        // Serialize inner object, then add "type" discriminator
        val obj = when (value) {
            is Author.Agent -> jsonEncoder.json.encodeToJsonElement(Author.Agent.serializer(), value) as JsonObject
            is Author.User -> jsonEncoder.json.encodeToJsonElement(Author.User.serializer(), value) as JsonObject
        }
        val typeStr = when (value) {
            is Author.Agent -> "agent"
            is Author.User -> "user"
        }
        // Putting "type" before the copied fields makes the discriminator the first key in the
        // output.
        val withType = buildJsonObject {
            put("type", typeStr)
            for ((k, v) in obj) put(k, v)
        }
        jsonEncoder.encodeJsonElement(withType)
    }

    override fun deserialize(decoder: Decoder): Author {
        val jsonDecoder = decoder as? JsonDecoder
            ?: throw SerializationException("AuthorSerializer requires kotlinx.serialization.json.Json")

        val element = jsonDecoder.decodeJsonElement()

        // Type comes from a bare string "agent"/"user", or from the object's "type" field
        val type = when (element) {
            is JsonPrimitive -> if (element.isString) element.content else null
            is JsonObject -> element["type"]?.jsonPrimitive?.contentOrNull
            else -> null
        } ?: throw SerializationException("Cannot determine author type from $element")

        return when (type) {
            "agent" -> if (element is JsonObject) {
                jsonDecoder.json.decodeFromJsonElement(Author.Agent.serializer(), element)
            } else {
                // A bare "agent" string yields an Agent built from its default constructor values.
                Author.Agent()
            }
            "user" -> if (element is JsonObject) {
                jsonDecoder.json.decodeFromJsonElement(Author.User.serializer(), element)
            } else {
                Author.User()
            }
            else -> throw SerializationException("Unknown author type: $type")
        }
    }
}
