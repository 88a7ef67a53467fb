/*
 * Converts agent-protocol elicitation requests into the IDE's own form model, checks user answers
 * against that model, and maps results back into protocol responses. A request enters through
 * adapt, which either turns a URL-mode request into a prompt with no fields or walks a form schema
 * property by property into typed AcpElicitationField values. It rejects the whole request when a
 * required field cannot be represented. Answers take one of two paths: validate and validateField
 * judge interactive, possibly incomplete input, while decodeAndValidate parses raw strings with
 * decodeValue and then applies validateStrict, where an absent required field is an error.
 * toResponse and fromResponse convert between the local result type and the protocol response, and
 * the object holds no mutable state.
 */
package com.intellij.air.acp.elicitation

import com.agentclientprotocol.model.CreateElicitationRequest
import com.agentclientprotocol.model.CreateElicitationResponse
import com.agentclientprotocol.model.ElicitationAction
import com.agentclientprotocol.model.ElicitationContentValue
import com.agentclientprotocol.model.ElicitationMode
import com.agentclientprotocol.model.ElicitationPropertySchema
import com.agentclientprotocol.model.MultiSelectItems
import com.agentclientprotocol.model.StringFormat
import com.intellij.air.acp.AcpProviderMetadataDecoder
import com.intellij.air.acp.AcpProviderMetadataSupport
import java.net.URI
import java.net.URISyntaxException
import java.time.DateTimeException
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

object AcpElicitationSchemaAdapter {

  /**
   * Returns Supported only when every required property adapts and at least one field survives;
   * each rejection carries a human-readable reason. The checks run in a fixed order: mode, empty
   * schema, required keys without properties, per-property adaptation, then an empty result after
   * optional fields were dropped. For example, an optional string property with an empty oneOf
   * list is kept as a field, whereas the same property marked required yields Unsupported naming
   * its key.
   */
  fun adapt(
    requestId: String,
    request: CreateElicitationRequest,
    providerMetadataDecoders: List<AcpProviderMetadataDecoder> = AcpProviderMetadataDecoder.registeredDecoders(),
  ): AcpElicitationAdaptResult {
    // URL-mode: render the server-supplied URL as a safe clickable markdown link.
    val mode = request.mode
    // Only Url and Form are handled; any other subtype of the mode type falls to the else branch
    // and is reported as unsupported rather than guessed at.
    when (mode) {
      is ElicitationMode.Url -> return adaptUrlMode(requestId, request.message, mode)
      is ElicitationMode.Form -> Unit
      else -> return AcpElicitationAdaptResult.Unsupported("Unsupported elicitation mode: unknown")
    }

    // Built once per request and passed to every property adapter, so all fields are judged
    // against the same decoder list when the custom-answer flag is set.
    val providerMetadataSupport = AcpProviderMetadataSupport(providerMetadataDecoders)

    // The cast cannot fail: every non-Form mode has already returned from the when above.
    val schema = (mode as ElicitationMode.Form).requestedSchema

    // Rejected before any adaptation, so a Supported result never comes from a form that declared
    // no properties.
    if (schema.properties.isEmpty()) {
      return AcpElicitationAdaptResult.Unsupported("Elicitation form has no fields")
    }

    // A null required list means no field is required, and duplicate names in the list collapse in
    // the set.
    val requiredKeys = schema.required?.toSet().orEmpty()
    if (!schema.properties.keys.containsAll(requiredKeys)) {
      // A required field with no corresponding schema property can never be satisfied, so the whole
      // request is rejected.
      return AcpElicitationAdaptResult.Unsupported("Required elicitation fields have no schema properties")
    }

    val fields = mutableListOf<AcpElicitationField>()
    // Fields are added in the iteration order of the schema's property map, so the form presents
    // them in that order. Returning from inside forEach leaves adapt itself and discards any
    // fields collected so far.
    schema.properties.forEach { (key, property) ->
      val required = key in requiredKeys
      val field = adaptProperty(key, property, required, providerMetadataSupport)
      if (field != null) {
        fields.add(field)
      }
      else if (required) {
        return AcpElicitationAdaptResult.Unsupported("Required elicitation field '$key' is unsupported")
      }
      else {
        logger.warn("Skipping unsupported elicitation field '$key'")
      }
    }

    // Reached when every property was optional and unsupported, for example two optional
    // properties that were both skipped with a warning.
    if (fields.isEmpty()) {
      return AcpElicitationAdaptResult.Unsupported("Elicitation form has no supported fields")
    }

    // The title is taken from the schema as plain text, while the message and description are
    // wrapped as markdown rich text.
    return AcpElicitationAdaptResult.Supported(
      AcpElicitationRequest(
        requestId = requestId,
        title = schema.title,
        message = richText(request.message),
        description = schema.description?.let { richText(it) },
        fields = fields,
      )
    )
  }

  // URL-mode prompt: show the server URL as a clickable markdown link and collect a single
  // accept/decline/cancel consent (no fields). An unsupported URI scheme is rejected rather than
  // rendered as an unsafe link.
  private fun adaptUrlMode(
    requestId: String,
    message: String,
    mode: ElicitationMode.Url,
  ): AcpElicitationAdaptResult {
    // Trimmed once here so the scheme check and the rendered link use the same text.
    val url = mode.url.trim()
    if (!isValidUri(url)) {
      return AcpElicitationAdaptResult.Unsupported("Elicitation url has an unsupported scheme")
    }
    // The prompt is the message, a blank line, then a markdown link whose text and target are both
    // the URL; for the message "Continue" the user sees "Continue" followed by the bracketed URL
    // and the same URL in parentheses.
    val consentMessage = "$message\n\n[$url]($url)"
    return AcpElicitationAdaptResult.Supported(
      AcpElicitationRequest(
        requestId = requestId,
        title = null,
        message = richText(consentMessage),
        description = null,
        fields = emptyList(),
      )
    )
  }

  /**
   * Maps the local outcome onto the protocol action; only Accepted carries content, with each
   * typed value converted one-to-one by toContentValue.
   */
  fun toResponse(result: AcpElicitationResult): CreateElicitationResponse {
    return when (result) {
      is AcpElicitationResult.Accepted -> {
        val values = result.values.mapValues { (_, v) -> v.toContentValue() }
        CreateElicitationResponse(action = ElicitationAction.Accept(content = values))
      }
      AcpElicitationResult.Declined -> CreateElicitationResponse(action = ElicitationAction.Decline)
      AcpElicitationResult.Cancelled -> CreateElicitationResponse(action = ElicitationAction.Cancel)
    }
  }

  /**
   * Inverse of toResponse. An Accept action without content becomes Accepted with an empty map, so
   * callers never receive a null value map.
   */
  fun fromResponse(response: CreateElicitationResponse): AcpElicitationResult {
    return when (val action = response.action) {
      is ElicitationAction.Accept -> {
        val values = (action.content ?: emptyMap()).mapValues { (_, v) -> v.fromContentValue() }
        AcpElicitationResult.Accepted(values)
      }
      ElicitationAction.Decline -> AcpElicitationResult.Declined
      ElicitationAction.Cancel -> AcpElicitationResult.Cancelled
    }
  }

  /**
   * Interactive check: each field is looked up by id, and a missing entry is passed as null, which
   * validateField treats like an empty answer. Only failing fields appear in the returned map, so
   * an empty map means every answer passes.
   */
  fun validate(
    request: AcpElicitationRequest,
    values: Map<String, AcpElicitationValue?>,
  ): Map<String, AcpElicitationFieldError> {
    val errors = mutableMapOf<String, AcpElicitationFieldError>()
    request.fields.forEach { field ->
      val error = validateField(field, values[field.id])
      if (error != null) {
        errors[field.id] = error
      }
    }
    return errors
  }

  /**
   * Strictly re-validates the client-supplied [rawValues] of a form elicitation. Rejects unknown field
   * ids, malformed values, and any value that violates the schema (required fields,
   * string/number/integer constraints, select membership, array bounds).
   */
  fun decodeAndValidate(
    request: AcpElicitationRequest,
    rawValues: Map<String, String>,
  ): AcpElicitationDecodeResult {
    // This index is used only for the unknown-id check; decoding below walks request.fields
    // directly.
    val fieldsById = request.fields.associateBy { it.id }

    // Checked before any decoding, so a response with one stray key is rejected even when every
    // known field is well formed.
    if (rawValues.keys.any { it !in fieldsById }) {
      return AcpElicitationDecodeResult.Invalid("Response contains unknown field ids")
    }

    val decoded = mutableMapOf<String, AcpElicitationValue>()
    for (field in request.fields) {
      // A field with no raw entry is skipped here and left for validateStrict to judge; an
      // optional one simply stays out of the result.
      val raw = rawValues[field.id] ?: continue
      // Stops at the first malformed value, for example "abc" for an integer field or "True" for a
      // boolean, without decoding the remaining fields.
      val decodedValue = decodeValue(field, raw)
        ?: return AcpElicitationDecodeResult.Invalid(
          "Response contains a malformed value for field '${field.id}'"
        )
      decoded[field.id] = decodedValue
    }

    // Runs only on values that decoded successfully, which is what lets validatePresentField cast
    // them directly. The Invalid message lists every failing field id, joined with commas, not
    // just the first.
    val errors = validateStrict(request, decoded)
    if (errors.isNotEmpty()) {
      return AcpElicitationDecodeResult.Invalid(
        "Response violates the schema for fields: ${errors.keys.joinToString()}"
      )
    }

    return AcpElicitationDecodeResult.Valid(decoded)
  }

  /**
   * Schema-level validation of a fully-decoded submission. Unlike [validateField], this treats a field
   * that is absent from [values] as unanswered — it is a required-field violation, not a free pass.
   */
  private fun validateStrict(
    request: AcpElicitationRequest,
    values: Map<String, AcpElicitationValue>,
  ): Map<String, AcpElicitationFieldError> {
    val errors = mutableMapOf<String, AcpElicitationFieldError>()
    request.fields.forEach { field ->
      val error = if (field.id in values) {
        validatePresentField(field, values.getValue(field.id))
      }
      else if (field.required) {
        AcpElicitationFieldError.Required
      }
      else {
        null
      }
      if (error != null) {
        errors[field.id] = error
      }
    }
    return errors
  }

  /**
   * The casts rely on decodeValue having built the value for this same field: string and
   * single-select fields get StringValue, multi-select StringArrayValue, integer IntegerValue and
   * number NumberValue. A value of another type built elsewhere would make the cast throw.
   */
  private fun validatePresentField(
    field: AcpElicitationField,
    value: AcpElicitationValue,
  ): AcpElicitationFieldError? {
    return when (field) {
      is AcpElicitationStringField -> {
        val text = (value as AcpElicitationValue.StringValue).value
        validatePresentStringField(field, text)
      }
      is AcpElicitationSingleSelectField -> {
        val selected = (value as AcpElicitationValue.StringValue).value
        // Only blankness is judged here: a blank selection counts as missing unless some option
        // has exactly that value, and a non-blank selection passes without further checks.
        val missing = selected.isBlank() && field.options.none { option -> option.value == selected }
        if (field.required && missing) AcpElicitationFieldError.Required else null
      }
      is AcpElicitationMultiSelectField -> {
        val selected = (value as AcpElicitationValue.StringArrayValue).value
        validatePresentMultiSelectField(field, selected)
      }
      is AcpElicitationIntegerField -> {
        val intValue = value as AcpElicitationValue.IntegerValue
        validateIntegerValue(field, intValue.value)
      }
      is AcpElicitationNumberField -> {
        val numberValue = value as AcpElicitationValue.NumberValue
        validateNumberValue(field, numberValue.value)
      }
      is AcpElicitationBooleanField -> {
        // A boolean fixes both states, so a present boolean is always valid on its own.
        null
      }
    }
  }

  /**
   * Lenient per-field check used while answers are being entered: a null or wrong-typed value is
   * read as empty text, so it fails only when the field is required. Integer and number fields
   * accept either an already typed value or its text form, which is parsed first; text "12a" on an
   * integer field yields InvalidInteger.
   */
  fun validateField(field: AcpElicitationField, value: AcpElicitationValue?): AcpElicitationFieldError? {
    return when (field) {
      is AcpElicitationStringField -> validateStringField(field, (value as? AcpElicitationValue.StringValue)?.value.orEmpty())
      is AcpElicitationSingleSelectField -> {
        val selected = (value as? AcpElicitationValue.StringValue)?.value
        // A null selection fails a required field, and so does a blank one unless an option
        // carries that exact blank value.
        if (field.required && selected.isNullOrBlank() && field.options.none { option -> option.value == selected }) {
          AcpElicitationFieldError.Required
        }
        else {
          null
        }
      }
      is AcpElicitationMultiSelectField -> {
        // A missing or wrong-typed value becomes an empty list, which validateMultiSelectField
        // then treats as no selection.
        val selected = (value as? AcpElicitationValue.StringArrayValue)?.value.orEmpty()
        validateMultiSelectField(field, selected)
      }
      is AcpElicitationIntegerField -> when (value) {
        is AcpElicitationValue.IntegerValue -> validateIntegerValue(field, value.value)
        else -> validateIntegerField(field, (value as? AcpElicitationValue.StringValue)?.value.orEmpty())
      }
      is AcpElicitationNumberField -> when (value) {
        is AcpElicitationValue.NumberValue -> validateNumberValue(field, value.value)
        else -> validateNumberField(field, (value as? AcpElicitationValue.StringValue)?.value.orEmpty())
      }
      is AcpElicitationBooleanField -> {
        // Any value that is not a boolean, null included, counts as unanswered.
        val selected = (value as? AcpElicitationValue.BooleanValue)?.value
        if (field.required && selected == null) AcpElicitationFieldError.Required else null
      }
    }
  }

  private fun validateStringField(field: AcpElicitationStringField, text: String): AcpElicitationFieldError? {
    // A blank string counts as an absent value: it fails only `required`, not `minLength` or the other
    // constraints (e.g. a `required` field with `minLength: 3` rejects blank as Required, not TooShort).
    // A non-blank string is checked against every constraint.
    if (text.isBlank()) {
      return if (field.required) AcpElicitationFieldError.Required else null
    }
    return validateStringConstraints(field, text)
  }

  // Strict variant for a *present* string (decode/submit time). A blank string fails a required field;
  // otherwise the string is judged against its own constraints (minLength, maxLength, pattern, format).
  // Deliberately distinct from [validateStringField] so the interactive absence path is untouched.
  private fun validatePresentStringField(field: AcpElicitationStringField, text: String): AcpElicitationFieldError? {
    if (field.required && text.isBlank()) {
      return AcpElicitationFieldError.Required
    }
    return validateStringConstraints(field, text)
  }

  /**
   * Checks run in a fixed order and stop at the first failure: minLength, maxLength, pattern, then
   * format. With minLength 3 and pattern "[0-9]", the text "ab" reports TooShort even though it
   * also lacks a digit. Length is String.length, a count of UTF-16 chars.
   */
  private fun validateStringConstraints(field: AcpElicitationStringField, text: String): AcpElicitationFieldError? {
    val minLength = field.minLength
    if (minLength != null && text.length < minLength) {
      return AcpElicitationFieldError.TooShort(minLength)
    }
    val maxLength = field.maxLength
    if (maxLength != null && text.length > maxLength) {
      return AcpElicitationFieldError.TooLong(maxLength)
    }
    val pattern = field.pattern
    if (pattern != null) {
      // The pattern is compiled on every call. A pattern that does not compile is logged and
      // reported as a mismatch, so no answer to that field can pass.
      val regex = try {
        Regex(pattern)
      }
      catch (e: IllegalArgumentException) {
        logger.warn("Invalid elicitation pattern for field '${field.id}'", e)
        return AcpElicitationFieldError.PatternMismatch
      }
      // containsMatchIn looks for a match anywhere in the text, so unless the pattern is anchored,
      // "[0-9]" accepts "a1b".
      if (!regex.containsMatchIn(text)) {
        return AcpElicitationFieldError.PatternMismatch
      }
    }
    val format = field.format
    if (format != null && !isValidFormat(format, text)) {
      return AcpElicitationFieldError.InvalidFormat(format)
    }
    return null
  }

  /**
   * The when is exhaustive over the four model formats, so a new format must be handled here as
   * well.
   */
  private fun isValidFormat(format: AcpElicitationStringFormat, text: String): Boolean {
    return when (format) {
      AcpElicitationStringFormat.EMAIL -> text.matches(EMAIL_REGEX)
      AcpElicitationStringFormat.URI -> isValidUri(text)
      AcpElicitationStringFormat.DATE -> parseDate(text)
      AcpElicitationStringFormat.DATE_TIME -> parseDateTime(text)
    }
  }

  /**
   * Shared by the URL-mode check and the uri string format. Text that fails to parse, or that has
   * no scheme, such as a relative path, is rejected; the scheme is compared lower-cased, so an
   * upper-case HTTPS scheme is accepted.
   */
  private fun isValidUri(text: String): Boolean {
    val uri = try {
      URI(text.trim())
    }
    catch (_: URISyntaxException) {
      return false
    }
    catch (_: IllegalArgumentException) {
      return false
    }
    val scheme = uri.scheme ?: return false
    return scheme.lowercase() in SAFE_URI_SCHEMES
  }

  /**
   * ISO_LOCAL_DATE requires a year-month-day form with no time or offset; any parse failure,
   * including a day the calendar does not have, returns false instead of throwing.
   */
  private fun parseDate(text: String): Boolean {
    return try {
      LocalDate.parse(text, DateTimeFormatter.ISO_LOCAL_DATE)
      true
    }
    catch (_: DateTimeException) {
      false
    }
  }

  /**
   * ISO_OFFSET_DATE_TIME requires an explicit offset, so a date-time without one is rejected.
   */
  private fun parseDateTime(text: String): Boolean {
    return try {
      OffsetDateTime.parse(text, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
      true
    }
    catch (_: DateTimeException) {
      false
    }
  }

  /**
   * Interactive variant. An optional field with minItems 2 accepts an empty selection but reports
   * TooFewItems(2) for a single item, while a required field reports Required for an empty
   * selection before any bound is checked.
   */
  private fun validateMultiSelectField(
    field: AcpElicitationMultiSelectField,
    selected: List<String>,
  ): AcpElicitationFieldError? {
    // Computed before the emptiness checks but used only once the selection is non-empty.
    val minItems = field.minItems ?: if (field.required) 1 else null
    // A field is required whether its minimum is implied (1 when required) or explicitly declared via
    // minItems — both must reject an empty selection, otherwise an explicit minItems on an empty answer
    // would report TooFewItems instead of Required.
    if (field.required && selected.isEmpty()) {
      return AcpElicitationFieldError.Required
    }
    if (!field.required && selected.isEmpty()) {
      return null
    }
    return validateMultiSelectBounds(field, selected, minItems)
  }

  // Strict variant for a present multi-select (decode/submit time). Absence is handled by
  // [validateStrict] as Required, so an empty selection here still enforces the required floor but does
  // not get the interactive optional-blank free pass that [validateMultiSelectField] applies.
  private fun validatePresentMultiSelectField(
    field: AcpElicitationMultiSelectField,
    selected: List<String>,
  ): AcpElicitationFieldError? {
    if (field.required && selected.isEmpty()) {
      return AcpElicitationFieldError.Required
    }
    // An optional field with minItems 2 that is present with an empty list reports TooFewItems(2)
    // here, whereas validateMultiSelectField would accept it.
    val minItems = field.minItems ?: if (field.required) 1 else null
    return validateMultiSelectBounds(field, selected, minItems)
  }

  /**
   * The minimum is passed in because each caller derives it, while the maximum always comes from
   * the field. The lower bound is checked first, so only one error is ever reported.
   */
  private fun validateMultiSelectBounds(
    field: AcpElicitationMultiSelectField,
    selected: List<String>,
    minItems: Int?,
  ): AcpElicitationFieldError? {
    if (minItems != null && selected.size < minItems) {
      return AcpElicitationFieldError.TooFewItems(minItems)
    }
    val maxItems = field.maxItems
    if (maxItems != null && selected.size > maxItems) {
      return AcpElicitationFieldError.TooManyItems(maxItems)
    }
    return null
  }

  /**
   * Surrounding whitespace is ignored, so " 7 " is read as 7; blank text is the absent case.
   */
  private fun validateIntegerField(field: AcpElicitationIntegerField, text: String): AcpElicitationFieldError? {
    val trimmed = text.trim()
    if (trimmed.isEmpty()) {
      return if (field.required) AcpElicitationFieldError.Required else null
    }
    // toLongOrNull rejects decimals and values outside the Long range, so "1.5" yields
    // InvalidInteger.
    val value = trimmed.toLongOrNull() ?: return AcpElicitationFieldError.InvalidInteger
    return validateIntegerValue(field, value)
  }

  // Range validation for an already-typed integer value.
  private fun validateIntegerValue(field: AcpElicitationIntegerField, value: Long): AcpElicitationFieldError? {
    // Both bounds are inclusive: with minimum 1 and maximum 10, the values 1 and 10 pass and 0
    // reports BelowMinimum(1).
    val minimum = field.minimum
    if (minimum != null && value < minimum) {
      return AcpElicitationFieldError.BelowMinimum(minimum)
    }
    val maximum = field.maximum
    if (maximum != null && value > maximum) {
      return AcpElicitationFieldError.AboveMaximum(maximum)
    }
    return null
  }

  private fun validateNumberField(field: AcpElicitationNumberField, text: String): AcpElicitationFieldError? {
    val trimmed = text.trim()
    if (trimmed.isEmpty()) {
      return if (field.required) AcpElicitationFieldError.Required else null
    }
    // Parsed with the same helper as [decodeValue].
    val value = AcpElicitationNumberFormat.parseDecimal(trimmed) ?: return AcpElicitationFieldError.InvalidNumber
    return validateNumberValue(field, value)
  }

  /**
   * Bounds are inclusive here too: with maximum 2.5, the value 2.5 passes and 2.6 reports
   * AboveMaximum(2.5).
   */
  private fun validateNumberValue(field: AcpElicitationNumberField, value: Double): AcpElicitationFieldError? {
    val minimum = field.minimum
    if (minimum != null && value < minimum) {
      return AcpElicitationFieldError.BelowMinimum(minimum)
    }
    val maximum = field.maximum
    if (maximum != null && value > maximum) {
      return AcpElicitationFieldError.AboveMaximum(maximum)
    }
    return null
  }

  /**
   * The when covers each property subtype. Only the string and array adapters can return null, and
   * a null here makes adapt skip the field or reject the whole request.
   */
  private fun adaptProperty(
    key: String,
    property: ElicitationPropertySchema,
    required: Boolean,
    providerMetadataSupport: AcpProviderMetadataSupport,
  ): AcpElicitationField? {
    return when (property) {
      is ElicitationPropertySchema.StringProperty -> adaptStringProperty(key, property, required, providerMetadataSupport)
      is ElicitationPropertySchema.ArrayProperty -> adaptArrayProperty(key, property, required, providerMetadataSupport)
      is ElicitationPropertySchema.IntegerProperty -> adaptIntegerProperty(key, property, required, providerMetadataSupport)
      is ElicitationPropertySchema.NumberProperty -> adaptNumberProperty(key, property, required, providerMetadataSupport)
      is ElicitationPropertySchema.BooleanProperty -> adaptBooleanProperty(key, property, required, providerMetadataSupport)
    }
  }

  /**
   * oneOf takes precedence over enumValues, and when both are absent the property becomes a
   * free-text field carrying its length, pattern and format constraints. A oneOf option keeps its
   * title as label, whereas a plain enum value serves as both value and label.
   */
  private fun adaptStringProperty(
    key: String,
    property: ElicitationPropertySchema.StringProperty,
    required: Boolean,
    providerMetadataSupport: AcpProviderMetadataSupport,
  ): AcpElicitationField? {
    val options = property.oneOf?.map { enumOption ->
      AcpElicitationOption(
        value = enumOption.value,
        label = richText(enumOption.title),
        description = enumOption.description?.let { richText(it) },
      )
    } ?: property.enumValues?.map { value ->
      AcpElicitationOption(value = value, label = richText(value))
    }

    if (options != null) {
      // A required choice with no options can never be answered, so the field is unsupported; an
      // optional empty choice is still kept.
      if (required && options.isEmpty()) {
        return null
      }
      return AcpElicitationSingleSelectField(
        id = key,
        title = property.title,
        description = property.description?.let { richText(it) },
        required = required,
        options = options,
        defaultValue = property.default,
        isCustomAnswer = isCustomAnswerProperty(property, providerMetadataSupport),
      )
    }

    return AcpElicitationStringField(
      id = key,
      title = property.title,
      description = property.description?.let { richText(it) },
      required = required,
      defaultValue = property.default,
      minLength = property.minLength,
      maxLength = property.maxLength,
      pattern = property.pattern,
      format = property.format?.let { it.toModel() },
      isCustomAnswer = isCustomAnswerProperty(property, providerMetadataSupport),
    )
  }

  private fun adaptArrayProperty(
    key: String,
    property: ElicitationPropertySchema.ArrayProperty,
    required: Boolean,
    providerMetadataSupport: AcpProviderMetadataSupport,
  ): AcpElicitationField? {
    // A negative bound or one beyond Int.MAX_VALUE is malformed and makes the field unsupported. The check
    // runs before the `toInt()` conversion below, which would otherwise wrap.
    val rawMinItems = property.minItems
    val rawMaxItems = property.maxItems
    if (rawMinItems != null && !rawMinItems.isValidItemConstraint()) return null
    if (rawMaxItems != null && !rawMaxItems.isValidItemConstraint()) return null

    val minItems = rawMinItems?.toInt()
    val maxItems = rawMaxItems?.toInt()
    // Effective minimum selection count: the array's own minItems floor, or 1 when it is required.
    val effectiveMinItems = minItems ?: if (required) 1 else 0
    // A cardinality that cannot be satisfied (minItems > maxItems) makes the field unsupported.
    if (maxItems != null && effectiveMinItems > maxItems) {
      return null
    }
    // Untitled items use the raw value as their label; titled items carry a separate label and an
    // optional description.
    val options = when (val items = property.items) {
      is MultiSelectItems.Untitled -> items.items.values.map { option ->
        AcpElicitationOption(
          value = option,
          label = richText(option),
        )
      }
      is MultiSelectItems.Titled -> items.items.options.map { enumOption ->
        AcpElicitationOption(
          value = enumOption.value,
          label = richText(enumOption.title),
          description = enumOption.description?.let { richText(it) },
        )
      }
    }
    // A required array with no items has effectiveMinItems 1 and is dropped, while an optional one
    // without minItems keeps its empty option list.
    if (options.isEmpty() && effectiveMinItems > 0) {
      return null
    }
    return AcpElicitationMultiSelectField(
      id = key,
      title = property.title,
      description = property.description?.let { richText(it) },
      required = required,
      options = options,
      defaultValue = property.default.orEmpty(),
      minItems = minItems,
      maxItems = maxItems,
      isCustomAnswer = isCustomAnswerProperty(property, providerMetadataSupport),
    )
  }

  // Decodes a raw textual answer into a typed value for [field], or null when it is not a well-formed
  // instance of the field's type.
  private fun decodeValue(field: AcpElicitationField, raw: String): AcpElicitationValue? {
    // Only integer and boolean input is trimmed here; string and single-select text is kept
    // exactly as sent, and number text goes to parseDecimal unchanged. toBooleanStrictOrNull
    // accepts only the exact lowercase words true and false.
    return when (field) {
      is AcpElicitationStringField -> AcpElicitationValue.StringValue(raw)
      is AcpElicitationSingleSelectField -> AcpElicitationValue.StringValue(raw)
      is AcpElicitationMultiSelectField -> decodeStringArray(raw)?.let { AcpElicitationValue.StringArrayValue(it) }
      is AcpElicitationIntegerField -> raw.trim().toLongOrNull()?.let { AcpElicitationValue.IntegerValue(it) }
      is AcpElicitationNumberField -> AcpElicitationNumberFormat.parseDecimal(raw)?.let { AcpElicitationValue.NumberValue(it) }
      is AcpElicitationBooleanField -> raw.trim().toBooleanStrictOrNull()?.let { AcpElicitationValue.BooleanValue(it) }
    }
  }

  // Strictly parses [raw] as a JSON array of string scalars. Decoding is fail-closed: any deviation from
  // a pure array of strings is treated as malformed rather than silently coerced.
  private fun decodeStringArray(raw: String): List<String>? {
    // Invalid JSON surfaces as a kotlinx.serialization exception, which is an
    // IllegalArgumentException subtype and is caught here. Valid JSON that is not an array, such
    // as a bare string, also yields null.
    val array = try {
      Json.parseToJsonElement(raw) as? JsonArray ?: return null
    }
    catch (_: IllegalArgumentException) {
      return null
    }
    // Returning null from inside map leaves decodeStringArray itself, so ["a", 1] or ["a", null]
    // yields null while [] yields an empty list.
    return array.map { element ->
      val primitive = element as? JsonPrimitive ?: return null
      if (!primitive.isString) return null
      primitive.content
    }
  }

  /**
   * Integer, number and boolean adapters never return null, so these property kinds are always
   * supported; their bounds and defaults are copied as declared.
   */
  private fun adaptIntegerProperty(
    key: String,
    property: ElicitationPropertySchema.IntegerProperty,
    required: Boolean,
    providerMetadataSupport: AcpProviderMetadataSupport,
  ): AcpElicitationField? {
    return AcpElicitationIntegerField(
      id = key,
      title = property.title,
      description = property.description?.let { richText(it) },
      required = required,
      defaultValue = property.default,
      minimum = property.minimum,
      maximum = property.maximum,
      isCustomAnswer = isCustomAnswerProperty(property, providerMetadataSupport),
    )
  }

  private fun adaptNumberProperty(
    key: String,
    property: ElicitationPropertySchema.NumberProperty,
    required: Boolean,
    providerMetadataSupport: AcpProviderMetadataSupport,
  ): AcpElicitationField? {
    return AcpElicitationNumberField(
      id = key,
      title = property.title,
      description = property.description?.let { richText(it) },
      required = required,
      defaultValue = property.default,
      minimum = property.minimum,
      maximum = property.maximum,
      isCustomAnswer = isCustomAnswerProperty(property, providerMetadataSupport),
    )
  }

  private fun adaptBooleanProperty(
    key: String,
    property: ElicitationPropertySchema.BooleanProperty,
    required: Boolean,
    providerMetadataSupport: AcpProviderMetadataSupport,
  ): AcpElicitationField? {
    return AcpElicitationBooleanField(
      id = key,
      title = property.title,
      description = property.description?.let { richText(it) },
      required = required,
      defaultValue = property.default,
      isCustomAnswer = isCustomAnswerProperty(property, providerMetadataSupport),
    )
  }

  /**
   * Provider decoders are consulted first; otherwise the property's _meta must be a JSON object
   * holding "_askUserQuestionCustomAnswer". That entry marks a custom answer when it reads as
   * boolean true, or when it is an object that is non-empty or has isCustomAnswer true. For that
   * entry, {} gives false, {"x": 1} gives true and false gives false.
   */
  private fun isCustomAnswerProperty(
    property: ElicitationPropertySchema,
    providerMetadataSupport: AcpProviderMetadataSupport,
  ): Boolean {
    val meta = property._meta

    if (providerMetadataSupport.isCustomAnswerProperty(meta)) {
      return true
    }

    val askUserQuestionMeta = meta?.jsonObjectOrNull()?.get("_askUserQuestionCustomAnswer") ?: return false

    if (askUserQuestionMeta.primitiveBooleanOrNull() == true) {
      return true
    }

    val nestedMeta = askUserQuestionMeta.jsonObjectOrNull() ?: return false
    return nestedMeta.boolean("isCustomAnswer") == true || nestedMeta.isNotEmpty()
  }

  private fun JsonElement.jsonObjectOrNull(): JsonObject? {
    return this as? JsonObject
  }

  private fun JsonElement.primitiveBooleanOrNull(): Boolean? {
    return (this as? JsonPrimitive)?.booleanOrNull
  }

  private fun JsonObject.boolean(key: String): Boolean? {
    return (get(key) as? JsonPrimitive)?.booleanOrNull
  }

  /**
   * A one-to-one mapping between the local and protocol value types; fromContentValue below is its
   * inverse, so a round trip keeps both type and value.
   */
  private fun AcpElicitationValue.toContentValue(): ElicitationContentValue {
    return when (this) {
      is AcpElicitationValue.StringValue -> ElicitationContentValue.StringValue(value)
      is AcpElicitationValue.StringArrayValue -> ElicitationContentValue.StringArrayValue(value)
      is AcpElicitationValue.IntegerValue -> ElicitationContentValue.IntegerValue(value)
      is AcpElicitationValue.NumberValue -> ElicitationContentValue.NumberValue(value)
      is AcpElicitationValue.BooleanValue -> ElicitationContentValue.BooleanValue(value)
    }
  }

  private fun ElicitationContentValue.fromContentValue(): AcpElicitationValue {
    return when (this) {
      is ElicitationContentValue.StringValue -> AcpElicitationValue.StringValue(value)
      is ElicitationContentValue.StringArrayValue -> AcpElicitationValue.StringArrayValue(value)
      is ElicitationContentValue.IntegerValue -> AcpElicitationValue.IntegerValue(value)
      is ElicitationContentValue.NumberValue -> AcpElicitationValue.NumberValue(value)
      is ElicitationContentValue.BooleanValue -> AcpElicitationValue.BooleanValue(value)
    }
  }

  /**
   * A one-to-one mapping of the protocol's string formats onto the local enum that isValidFormat
   * switches on.
   */
  private fun StringFormat.toModel(): AcpElicitationStringFormat {
    return when (this) {
      StringFormat.EMAIL -> AcpElicitationStringFormat.EMAIL
      StringFormat.URI -> AcpElicitationStringFormat.URI
      StringFormat.DATE -> AcpElicitationStringFormat.DATE
      StringFormat.DATE_TIME -> AcpElicitationStringFormat.DATE_TIME
    }
  }

  /**
   * Wraps the text unchanged. Messages, descriptions and option labels pass through here so the UI
   * renders them as markdown, while titles stay plain strings.
   */
  private fun richText(markdown: String): AcpElicitationRichText {
    return AcpElicitationRichText(markdown)
  }

  // URI schemes accepted for URL-mode links and `uri`-formatted strings. Anything else (e.g.
  // `javascript:`, `data:`, `file:`) is rejected.
  private val SAFE_URI_SCHEMES: Set<String> = setOf("http", "https", "mailto")

  // Simple email shape check, not a full RFC 5322 grammar; it rejects obviously malformed addresses
  // (missing `@`, no domain, whitespace).
  private val EMAIL_REGEX = Regex("""^[^@\s]+@[^@\s]+\.[^@\s]+$""")

  /**
   * The range is inclusive: 0 and Int.MAX_VALUE pass, while -1 or any value above Int.MAX_VALUE
   * makes adaptArrayProperty return null.
   */
  private fun Long.isValidItemConstraint(): Boolean {
    return this in 0..Int.MAX_VALUE
  }
}
