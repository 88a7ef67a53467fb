package com.intellij.air.frontend.session.view.gui.ui.elicitation

import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ElicitationModelState
import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationAnswer
import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationField
import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationFieldType

/**
 * A string field is the custom answer companion of a single- or multi-select field when it is marked as
 * a custom answer or uses the select field's id with the `__other` suffix, and has no constraints of its own.
 */
internal fun ThreadGuiElicitationField.isCustomAnswerFieldFor(selectField: ThreadGuiElicitationField): Boolean {
  if (selectField.type != ThreadGuiElicitationFieldType.SingleSelect &&
    selectField.type != ThreadGuiElicitationFieldType.MultiSelect
  ) return false
  if (type != ThreadGuiElicitationFieldType.String) return false
  // Either the custom answer flag or the id suffix is enough. For example, select id "color" pairs
  // with companion id "color__other".
  if (!isCustomAnswer && id != "${selectField.id}__other") return false
  return !required && default == null && defaults.isEmpty() && options.isEmpty() &&
    format == null && minLength == null && maxLength == null && pattern == null &&
    minimum == null && maximum == null && minItems == null && maxItems == null
}

/**
 * Null when no structured answers exist. An answer is dropped only if it belongs to a companion
 * custom answer field and has no non-blank value. Answers to all other fields are kept even when
 * blank.
 */
internal fun ElicitationModelState.visibleElicitationAnswers(): List<ThreadGuiElicitationAnswer>? {
  val structuredAnswers = answers ?: return null
  val companionFieldIds = companionCustomAnswerFieldIds()
  return structuredAnswers.filterNot { answer -> answer.fieldId in companionFieldIds && answer.hasNoUserAnswer() }
}

// Ids of the custom answer fields that directly follow the select field they complete.
private fun ElicitationModelState.companionCustomAnswerFieldIds(): Set<String> =
  fields.zipWithNext()
    .filter { (selectField, companion) -> companion.isCustomAnswerFieldFor(selectField) }
    .mapTo(mutableSetOf()) { (_, companion) -> companion.id }

/**
 * This is also true for an empty value list, because all() on an empty collection returns true.
 */
private fun ThreadGuiElicitationAnswer.hasNoUserAnswer() = values.all(String::isBlank)
