/*
 * Turns agent-client-protocol elicitation requests into the internal request model and converts
 * user answers back into protocol actions. adaptUrl wraps a link in markdown text with no fields.
 * adaptForm first checks the whole schema with unsupportedSchemaReason, then maps each property
 * through adaptProperty and its string and array helpers, and wraps the fields with formRequest.
 * Both return Supported or Unsupported with a reason instead of throwing. toAction and fromAction
 * convert in each direction and pass every answer value through AcpElicitationSchemaAdapter; the
 * only state is the file-level logger.
 */
package com.intellij.air.acp.elicitation

import com.agentclientprotocol.model.EnumOption
import com.agentclientprotocol.model.v2.ElicitationAction
import com.agentclientprotocol.model.v2.ElicitationPropertySchema
import com.agentclientprotocol.model.v2.ElicitationSchema
import com.agentclientprotocol.model.v2.MultiSelectItems
import com.agentclientprotocol.model.v2.StringFormat
import com.intellij.air.shared.core.ElicitationStringFormats
import com.intellij.openapi.diagnostic.Logger

private val logger = Logger.getInstance(AcpElicitationRequestMapper::class.java)

internal object AcpElicitationRequestMapper {
    fun adaptUrl(
        requestId: String,
        message: String,
        url: String,
    ): AcpElicitationAdaptResult {
        // The trimmed link is both checked and reused as the label and the target of the markdown
        // link, so surrounding whitespace reaches neither.
        val link = url.trim()
        if (!ElicitationStringFormats.isSafeUri(link)) {
            return AcpElicitationAdaptResult.Unsupported("Elicitation url has an unsupported scheme")
        }
        // For a link L the body is the message, a blank line, then [L](L), so the link shows as
        // its own paragraph.
        val body = "$message\n\n[$link]($link)"
        // The URL request carries an empty field list; adaptForm would reject that shape, but here
        // the link text is the whole request.
        return AcpElicitationAdaptResult.Supported(
            request = AcpElicitationRequest(
                requestId = requestId,
                title = null,
                description = AcpElicitationSchemaAdapter.richText(body),
                schemaDescription = null,
                fields = emptyList(),
            ),
        )
    }

    fun adaptForm(
        requestId: String,
        message: String,
        schema: ElicitationSchema,
        customAnswerKeys: Set<String>,
    ): AcpElicitationAdaptResult {
        // Schema-level checks run before any field is mapped, so a schema that fails them is
        // rejected as a whole.
        unsupportedSchemaReason(schema)?.let { reason ->
            return AcpElicitationAdaptResult.Unsupported(reason)
        }
        // A null required list means no field is required.
        val requiredKeys = schema.required?.toSet().orEmpty()
        // buildList is inline, so the return in the loop exits adaptForm directly and the partly
        // built list is discarded.
        val fields = buildList {
            for ((key, property) in schema.properties) {
                val required = key in requiredKeys
                val field = adaptProperty(
                    key = key,
                    property = property,
                    required = required,
                    isCustomAnswer = key in customAnswerKeys,
                )
                // A required field that cannot be mapped aborts the whole form, while an optional
                // one is dropped with a warning. Example: with an Unknown optional property a and
                // a required integer b, only b is kept; if a were required, the result would be
                // Unsupported.
                if (field != null) {
                    add(field)
                } else if (required) {
                    return AcpElicitationAdaptResult.Unsupported(
                        "Required elicitation field '$key' is unsupported",
                    )
                } else {
                    logger.warn("Skipping unsupported elicitation field '$key'")
                }
            }
        }
        // Reached when every property was optional and unsupported, so nothing would be left to
        // show.
        if (fields.isEmpty()) {
            return AcpElicitationAdaptResult.Unsupported("Elicitation form has no supported fields")
        }
        return AcpElicitationAdaptResult.Supported(formRequest(requestId, message, schema, fields))
    }

    private fun unsupportedSchemaReason(schema: ElicitationSchema): String? {
        if (schema.properties.isEmpty()) return "Elicitation form has no fields"
        val required = schema.required.orEmpty()
        // Example: required ["x"] with only property "y" defined is rejected here.
        if (required.any { it !in schema.properties }) {
            return "Required elicitation fields have no schema properties"
        }
        // Only a string property can hold both enumValues and oneOf, so every other kind passes
        // this check.
        schema.properties.forEach { (key, property) ->
            val conflictingChoices = when (property) {
                is ElicitationPropertySchema.StringProperty ->
                    property.enumValues != null && property.oneOf != null
                is ElicitationPropertySchema.ArrayProperty,
                is ElicitationPropertySchema.IntegerProperty,
                is ElicitationPropertySchema.NumberProperty,
                is ElicitationPropertySchema.BooleanProperty,
                is ElicitationPropertySchema.Unknown -> false
            }
            if (conflictingChoices) {
                return "Elicitation field '$key' defines both enum and oneOf"
            }
        }
        return null
    }

    // The schema's title and description go in their own slots, while the caller's message becomes
    // the main description.
    private fun formRequest(
        requestId: String,
        message: String,
        schema: ElicitationSchema,
        fields: List<AcpElicitationField>,
    ): AcpElicitationRequest =
        AcpElicitationRequest(
            requestId = requestId,
            title = schema.title,
            description = AcpElicitationSchemaAdapter.richText(message),
            schemaDescription = schema.description.toRichText(),
            fields = fields,
        )

    // Keys are kept as they are, and each accepted value is converted on its own.
    fun toAction(result: AcpElicitationResult): ElicitationAction =
        when (result) {
            is AcpElicitationResult.Accepted ->
                ElicitationAction.Accept(result.values.mapValues { (_, value) ->
                    AcpElicitationSchemaAdapter.toContentValue(value)
                })
            AcpElicitationResult.Declined -> ElicitationAction.Decline
            AcpElicitationResult.Cancelled -> ElicitationAction.Cancel
        }

    // An Accept with no content becomes Accepted with an empty map.
    fun fromAction(action: ElicitationAction): AcpElicitationResult =
        when (action) {
            is ElicitationAction.Accept ->
                AcpElicitationResult.Accepted(
                    action.content.orEmpty().mapValues { (_, value) ->
                        AcpElicitationSchemaAdapter.fromContentValue(value)
                    },
                )
            ElicitationAction.Decline -> AcpElicitationResult.Declined
            // An unrecognized action is treated as a cancel, so it never counts as an acceptance
            // or a decline.
            ElicitationAction.Cancel,
            is ElicitationAction.Unknown -> AcpElicitationResult.Cancelled
        }

    // Integer, number and boolean properties always map to a field; null comes from Unknown here
    // or from the string and array helpers.
    private fun adaptProperty(
        key: String,
        property: ElicitationPropertySchema,
        required: Boolean,
        isCustomAnswer: Boolean,
    ): AcpElicitationField? =
        when (property) {
            is ElicitationPropertySchema.StringProperty ->
                adaptStringProperty(key, property, required, isCustomAnswer)
            is ElicitationPropertySchema.ArrayProperty ->
                adaptArrayProperty(key, property, required, isCustomAnswer)
            is ElicitationPropertySchema.IntegerProperty ->
                AcpElicitationIntegerField(
                    key = key,
                    title = property.title,
                    description = property.description.toRichText(),
                    required = required,
                    default = property.default,
                    minimum = property.minimum,
                    maximum = property.maximum,
                    isCustomAnswer = isCustomAnswer,
                )
            is ElicitationPropertySchema.NumberProperty ->
                AcpElicitationNumberField(
                    key = key,
                    title = property.title,
                    description = property.description.toRichText(),
                    required = required,
                    default = property.default,
                    minimum = property.minimum,
                    maximum = property.maximum,
                    isCustomAnswer = isCustomAnswer,
                )
            is ElicitationPropertySchema.BooleanProperty ->
                AcpElicitationBooleanField(
                    key = key,
                    title = property.title,
                    description = property.description.toRichText(),
                    required = required,
                    default = property.default,
                    isCustomAnswer = isCustomAnswer,
                )
            is ElicitationPropertySchema.Unknown -> null
        }

    private fun adaptStringProperty(
        key: String,
        property: ElicitationPropertySchema.StringProperty,
        required: Boolean,
        isCustomAnswer: Boolean,
    ): AcpElicitationField? {
        // oneOf wins over enumValues, but a property with both has already been rejected by
        // unsupportedSchemaReason when called through adaptForm.
        val options = property.oneOf?.map(::titledOption)
            ?: property.enumValues?.map(::untitledOption)
        // Without choices the property becomes free text that keeps its length, pattern and format
        // constraints.
        if (options == null) {
            return AcpElicitationStringField(
                key = key,
                title = property.title,
                description = property.description.toRichText(),
                required = required,
                default = property.default,
                minLength = property.minLength,
                maxLength = property.maxLength,
                pattern = property.pattern,
                format = property.format?.toModel(),
                isCustomAnswer = isCustomAnswer,
            )
        }
        // A required select with no options can never be answered, so it is unsupported; an
        // optional empty select is still returned.
        if (required && options.isEmpty()) return null
        return AcpElicitationSingleSelectField(
            key = key,
            title = property.title,
            description = property.description.toRichText(),
            required = required,
            options = options,
            default = property.default,
            isCustomAnswer = isCustomAnswer,
        )
    }

    private fun adaptArrayProperty(
        key: String,
        property: ElicitationPropertySchema.ArrayProperty,
        required: Boolean,
        isCustomAnswer: Boolean,
    ): AcpElicitationField? {
        // An item constraint that is present but invalid makes the whole field unsupported.
        val minItems = property.minItems
            ?.takeIf(::isValidItemConstraint)
            ?.toInt()
            ?: if (property.minItems != null) return null else null
        val maxItems = property.maxItems
            ?.takeIf(::isValidItemConstraint)
            ?.toInt()
            ?: if (property.maxItems != null) return null else null
        // Example: with no minItems a required field needs at least 1 item and an optional one 0;
        // the field itself still receives the raw minItems, which may be null.
        val effectiveMin = minItems ?: if (required) 1 else 0
        // Example: minItems 3 with maxItems 2 is rejected, and so is a required field without
        // minItems but with maxItems 0, since 1 > 0.
        if (maxItems != null && effectiveMin > maxItems) return null
        // An unrecognized item kind makes the field unsupported.
        val options = when (val items = property.items) {
            is MultiSelectItems.StringItems -> items.values.map(::untitledOption)
            is MultiSelectItems.Titled -> items.options.map(::titledOption)
            is MultiSelectItems.Unknown -> return null
        }
        // No options but at least one pick needed means the field could never be satisfied.
        if (options.isEmpty() && effectiveMin > 0) return null
        return AcpElicitationMultiSelectField(
            key = key,
            title = property.title,
            description = property.description.toRichText(),
            required = required,
            options = options,
            default = property.default.orEmpty(),
            minItems = minItems,
            maxItems = maxItems,
            isCustomAnswer = isCustomAnswer,
        )
    }

    // The option value is kept as sent, and the title and optional description become rich text.
    private fun titledOption(option: EnumOption): AcpElicitationOption =
        AcpElicitationOption(
            value = option.value,
            title = AcpElicitationSchemaAdapter.richText(option.title),
            description = option.description.toRichText(),
        )

    // A plain enum value serves as its own title.
    private fun untitledOption(value: String): AcpElicitationOption =
        AcpElicitationOption(
            value = value,
            title = AcpElicitationSchemaAdapter.richText(value),
        )

    // Null stays null instead of becoming empty rich text.
    private fun String?.toRichText(): AcpElicitationRichText? =
        this?.let(AcpElicitationSchemaAdapter::richText)

    // Unrecognized formats map to null, so the string field then carries no format.
    private fun StringFormat.toModel(): AcpElicitationStringFormat? =
        when (this) {
            StringFormat.Email -> AcpElicitationStringFormat.EMAIL
            StringFormat.Uri -> AcpElicitationStringFormat.URI
            StringFormat.Date -> AcpElicitationStringFormat.DATE
            StringFormat.DateTime -> AcpElicitationStringFormat.DATE_TIME
            is StringFormat.Unknown -> null
        }
}
