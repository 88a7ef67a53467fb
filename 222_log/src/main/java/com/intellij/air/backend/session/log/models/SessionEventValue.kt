package com.intellij.air.backend.session.log.models

import kotlinx.serialization.json.JsonElement
import org.jetbrains.annotations.ApiStatus

/**
 * Represents a field value of a session event payload.
 */
@ApiStatus.Internal
public sealed interface SessionEventValue {

    /**
     * Represents a string value of the field.
     */
    public data class StringValue(
        val value: String,
    ) : SessionEventValue

    /**
     * Represents a numeric value of the field.
     * The number is kept in its textual form.
     */
    public data class NumberValue(
        val value: String,
    ) : SessionEventValue

    /**
     * Represents a boolean value of the field.
     */
    public data class BooleanValue(
        val value: Boolean,
    ) : SessionEventValue

    /**
     * Represents an array value of the field.
     */
    public data class Array(
        val values: List<SessionEventValue>,
    ) : SessionEventValue

    /**
     * Represents an object value of the field.
     */
    public data class Object(
        val payload: SessionEventPayload,
    ) : SessionEventValue

    /**
     * Represents a null value of the field.
     */
    public data object Null : SessionEventValue

    /**
     * Every variant goes through the same toJsonElement conversion, so changes to how values map
     * to JSON belong there, not in individual subclasses.
     */
    public fun jsonElement(): JsonElement {
        return toJsonElement(this)
    }

}
