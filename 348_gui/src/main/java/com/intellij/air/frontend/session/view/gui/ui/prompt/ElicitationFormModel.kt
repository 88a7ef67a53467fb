/*
 * Keeps the state of a step-by-step form with one step per request field. Answers are stored per
 * field id as string lists, and free-text drafts are kept apart from them. Every edit replaces the
 * whole state object, so a reader of state always sees one consistent snapshot. next checks only
 * the current step before moving on, while validateAll checks every field. submitValues turns the
 * stored answers into one string per field, with a JSON array for multi-select, and leaves out
 * fields with nothing usable.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationField
import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationFieldType
import java.math.BigDecimal
import java.net.URI
import java.net.URISyntaxException
import java.time.DateTimeException
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive

internal class ElicitationFormModel(request: ElicitationFormRequest) {
  /**
   * The request is stored with its fields replaced by the result of mergedCustomAnswerFields. The
   * state below and every later lookup read this.request, not the constructor argument, so steps
   * and ids follow the merged list.
   */
  val request: ElicitationFormRequest = request.copy(
    fields = request.fields.mergedCustomAnswerFields(),
  )

  /**
   * Current immutable wizard state, replaced as a whole on every mutation.
   */
  var state: ElicitationFormState = ElicitationFormState(
    currentStepIndex = 0,
    stepCount = this.request.fields.size,
    values = this.request.fields.associate { it.id to defaultValue(it) },
  )
    /**
     * Only this class replaces the state, and it does so only through copy.
     */
    private set

  fun currentField(): ThreadGuiElicitationField? =
    request.fields.getOrNull(state.currentStepIndex)

  /**
   * Unknown ids and fields with no entry both give an empty list.
   */
  fun value(fieldId: String): List<String> = state.values[fieldId] ?: emptyList()

  fun customDraft(fieldId: String): String = state.customDrafts[fieldId] ?: ""

  fun updateValue(fieldId: String, values: List<String>) {
    // Ids outside the request are ignored, so values never gains keys that validation and
    // submission would not visit.
    if (request.fields.none { it.id == fieldId }) {
      return
    }
    // toList gives state its own list, so later changes to a caller's mutable list do not reach
    // it.
    state = state.copy(values = state.values + (fieldId to values.toList()))
  }

  fun updateCustomDraft(fieldId: String, value: String) {
    if (request.fields.none { it.id == fieldId }) {
      return
    }
    state = state.copy(customDrafts = state.customDrafts + (fieldId to value))
  }

  /**
   * Returns null both when the field is valid and when there is no current field, as with a
   * request that has no fields.
   */
  fun validateCurrentField(): ElicitationFormFieldError? = currentField()?.let { validateField(it) }

  fun validateAll(): Map<String, ElicitationFormFieldError> = buildMap {
    for (field in request.fields) {
      val error = validateField(field)
      if (error != null) {
        put(field.id, error)
      }
    }
  }

  /**
   * Advances the wizard when the current step validates. Returns true when the index
   * actually moved and false when already on the last step or the current step still
   * fails validation.
   */
  fun next(): Boolean {
    // With zero fields lastIndex is -1, so 0 >= -1 returns false. On the last step the method
    // returns before validating.
    if (state.currentStepIndex >= request.fields.lastIndex) {
      return false
    }
    if (validateCurrentField() != null) {
      return false
    }
    state = state.copy(currentStepIndex = state.currentStepIndex + 1)
    return true
  }

  /** Returns true when the index actually moved back (i.e. when not on the first step). */
  fun back(): Boolean {
    if (state.currentStepIndex == 0) {
      return false
    }
    state = state.copy(currentStepIndex = state.currentStepIndex - 1)
    return true
  }

  /**
   * This method does no validation of its own. Blank or unmatched answers are dropped by
   * normalizedValues and leave the field out of the map.
   */
  fun submitValues(): Map<String, String> = buildMap {
    for (field in request.fields) {
      val selected = normalizedValues(field)
      when (field.type) {
        ThreadGuiElicitationFieldType.MultiSelect -> {
          if (selected.isNotEmpty()) {
            // With options a, b and stored values [b, a], the output is the JSON text ["a","b"].
            put(field.id, JsonArray(selected.map { JsonPrimitive(it) }).toString())
          }
        }
        ThreadGuiElicitationFieldType.Integer,
        ThreadGuiElicitationFieldType.Number -> {
          // Number fields are trimmed, so " 5 " is sent as "5". A field whose answer is only
          // spaces is left out.
          val value = selected.firstOrNull()?.trim()
          if (!value.isNullOrEmpty()) {
            put(field.id, value)
          }
        }
        else -> {
          val value = selected.firstOrNull()
          // A blank answer is sent only when it equals an option's value, which lets an
          // empty-string option be chosen.
          if (value != null && (value.isNotBlank() || field.options.any { option -> option.value == value })) {
            put(field.id, value)
          }
        }
      }
    }
  }

  /**
   * Drops blank entries that match no option and removes duplicates. Non-multi-select fields keep
   * only the first value that remains.
   */
  private fun normalizedValues(field: ThreadGuiElicitationField): List<String> {
    val values = value(field.id)
      .filter { value -> value.isNotBlank() || field.options.any { option -> option.value == value } }
      .distinct()
    if (field.type != ThreadGuiElicitationFieldType.MultiSelect) {
      return values.take(1)
    }
    val optionOrder = field.options.map { it.value }
    // Known options come first in option order, then other values in stored order. Options a, b, c
    // with values [c, x, a] give [a, c, x].
    return optionOrder.filter { it in values } + values.filter { it !in optionOrder }
  }

  private fun validateField(field: ThreadGuiElicitationField): ElicitationFormFieldError? = when (field.type) {
    ThreadGuiElicitationFieldType.String -> validateString(field)
    ThreadGuiElicitationFieldType.Integer -> validateInteger(field)
    ThreadGuiElicitationFieldType.Number -> validateNumber(field)
    ThreadGuiElicitationFieldType.Boolean -> validateBoolean(field)
    ThreadGuiElicitationFieldType.SingleSelect -> validateSingleSelect(field)
    ThreadGuiElicitationFieldType.MultiSelect -> validateMultiSelect(field)
  }

  private fun validateString(field: ThreadGuiElicitationField): ElicitationFormFieldError? {
    // The value is not trimmed, so spaces count toward minLength and maxLength.
    val raw = value(field.id).firstOrNull().orEmpty()
    if (raw.isBlank()) {
      return if (field.required) ElicitationFormFieldError.Required else null
    }
    val min = field.minLength
    if (min != null && raw.length < min) {
      return ElicitationFormFieldError.TooShort(min)
    }
    val max = field.maxLength
    if (max != null && raw.length > max) {
      return ElicitationFormFieldError.TooLong(max)
    }
    val pattern = field.pattern
    if (pattern != null) {
      val ok = try {
        // containsMatchIn accepts a match anywhere unless the pattern anchors itself. A pattern
        // that does not compile counts as a mismatch.
        Regex(pattern).containsMatchIn(raw)
      } catch (_: IllegalArgumentException) {
        false
      }
      if (!ok) {
        return ElicitationFormFieldError.PatternMismatch
      }
    }
    // The format name is normalised, so "DATE_TIME" becomes "date-time".
    val format = field.format?.lowercase()?.replace('_', '-')
    if (format != null && !isValidFormat(format, raw)) {
      return ElicitationFormFieldError.InvalidFormat(format)
    }
    return null
  }

  private fun validateInteger(field: ThreadGuiElicitationField): ElicitationFormFieldError? {
    val raw = value(field.id).firstOrNull()?.trim().orEmpty()
    if (raw.isEmpty()) {
      return if (field.required) ElicitationFormFieldError.Required else null
    }
    // toLongOrNull rejects "3.0" and numbers beyond Long range, and both give InvalidInteger.
    val number = raw.toLongOrNull() ?: return ElicitationFormFieldError.InvalidInteger
    val minimum = field.minimum
    // Bounds are compared as BigDecimal, so a minimum of "2.5" rejects 2. A bound that cannot be
    // parsed is skipped.
    if (minimum != null && minimum.toBigDecimalOrNull()?.let { BigDecimal.valueOf(number) < it } == true) {
      return ElicitationFormFieldError.BelowMinimum(minimum)
    }
    val maximum = field.maximum
    if (maximum != null && maximum.toBigDecimalOrNull()?.let { BigDecimal.valueOf(number) > it } == true) {
      return ElicitationFormFieldError.AboveMaximum(maximum)
    }
    return null
  }

  private fun validateNumber(field: ThreadGuiElicitationField): ElicitationFormFieldError? {
    val raw = value(field.id).firstOrNull()?.trim().orEmpty()
    if (raw.isEmpty()) {
      return if (field.required) ElicitationFormFieldError.Required else null
    }
    val number = raw.toBigDecimalOrNull() ?: return ElicitationFormFieldError.InvalidNumber
    val minimum = field.minimum
    if (minimum != null && minimum.toBigDecimalOrNull()?.let { number < it } == true) {
      return ElicitationFormFieldError.BelowMinimum(minimum)
    }
    val maximum = field.maximum
    if (maximum != null && maximum.toBigDecimalOrNull()?.let { number > it } == true) {
      return ElicitationFormFieldError.AboveMaximum(maximum)
    }
    return null
  }

  private fun validateBoolean(field: ThreadGuiElicitationField): ElicitationFormFieldError? {
    // Only the exact lowercase "true" or "false" counts as an answer. Anything else acts as
    // missing and fails only when the field is required.
    val raw = value(field.id).firstOrNull()?.takeIf { it == "true" || it == "false" }
    return if (field.required && raw == null) ElicitationFormFieldError.Required else null
  }

  private fun validateSingleSelect(field: ThreadGuiElicitationField): ElicitationFormFieldError? {
    val raw = value(field.id).firstOrNull()
    // A blank value is treated as missing unless it is itself an option value.
    val isMissing = raw == null || (raw.isBlank() && field.options.none { option -> option.value == raw })
    return if (field.required && isMissing) ElicitationFormFieldError.Required else null
  }

  private fun validateMultiSelect(field: ThreadGuiElicitationField): ElicitationFormFieldError? {
    val selected = normalizedValues(field)
    if (field.required && selected.isEmpty()) {
      return ElicitationFormFieldError.Required
    }
    if (!field.required && selected.isEmpty()) {
      return null
    }
    // A required field without minItems needs at least one item. The empty case has already
    // returned Required.
    val minItems = field.minItems ?: if (field.required) 1 else null
    if (minItems != null && selected.size < minItems) {
      return ElicitationFormFieldError.TooFewItems(minItems)
    }
    val maxItems = field.maxItems
    if (maxItems != null && selected.size > maxItems) {
      return ElicitationFormFieldError.TooManyItems(maxItems)
    }
    return null
  }

  /**
   * Format names not listed here accept any value.
   */
  private fun isValidFormat(format: String, value: String): Boolean = when (format) {
    "email" -> EMAIL_REGEX.matches(value)
    "uri" -> isValidUri(value)
    "date" -> parseDate(value)
    "date-time" -> parseDateTime(value)
    else -> true
  }

  /**
   * Validates the `uri` format: a parseable URI whose scheme is part of
   * [SAFE_URI_SCHEMES]. Any other scheme is rejected even when the URI is
   * syntactically valid.
   */
  private fun isValidUri(value: String): Boolean {
    val uri = try {
      URI(value.trim())
    } catch (_: URISyntaxException) {
      return false
    } catch (_: IllegalArgumentException) {
      return false
    }
    val scheme = uri.scheme?.lowercase() ?: return false
    return scheme in SAFE_URI_SCHEMES
  }

  private fun parseDate(value: String): Boolean = try {
    // ISO_LOCAL_DATE needs a year-month-day text only. A value with a time part or an impossible
    // day fails.
    LocalDate.parse(value, DateTimeFormatter.ISO_LOCAL_DATE)
    true
  } catch (_: DateTimeException) {
    false
  }

  private fun parseDateTime(value: String): Boolean = try {
    // The text must carry a zone offset. A date-time without one throws and is reported as
    // invalid.
    OffsetDateTime.parse(value, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    true
  } catch (_: DateTimeException) {
    false
  }

  private fun defaultValue(field: ThreadGuiElicitationField): List<String> = when (field.type) {
    // Multi-select defaults that match no option are dropped, so a field can start empty.
    ThreadGuiElicitationFieldType.MultiSelect -> field.defaults.filter { default ->
      field.options.any { option -> option.value == default }
    }
    ThreadGuiElicitationFieldType.Boolean -> listOfNotNull(field.default?.takeIf { it == "true" || it == "false" })
    ThreadGuiElicitationFieldType.SingleSelect -> {
      val schemaDefault = field.default?.takeIf { default -> field.options.any { option -> option.value == default } }
      // Without a matching default the first option is preselected, so a required single-select
      // with options starts valid.
      val selected = schemaDefault ?: field.options.firstOrNull()?.value
      listOfNotNull(selected)
    }
    else -> listOfNotNull(field.default)
  }

  private companion object {
    /**
     * Accepts one @ with no whitespace, and needs a dot after the @ with text on both sides of it.
     */
    val EMAIL_REGEX: Regex =
      Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

    /**
     * Schemes a `uri`-format elicitation answer may use.
     */
    val SAFE_URI_SCHEMES: Set<String> = setOf("http", "https", "mailto")
  }
}
