/*
 * Turns agent host protocol input into host-side effects: one method flattens a client's submitted
 * form answers into one string per question, and another applies a client's root configuration
 * change to the session list settings. Answers are checked one at a time in arrival order, and the
 * first unknown question, unsubmitted draft or unreadable value rejects the whole form with a
 * reason. Root changes pass a fixed series of refusals before parsing, then are applied to the
 * shared settings and echoed back with the values now in effect.
 */
package com.intellij.air.backend.mobile.ahp

import com.intellij.air.shared.session.core.models.SessionElicitationRequest
import com.microsoft.agenthostprotocol.generated.ChatInputAnswer
import com.microsoft.agenthostprotocol.generated.ChatInputAnswerDraft
import com.microsoft.agenthostprotocol.generated.ChatInputAnswerState
import com.microsoft.agenthostprotocol.generated.ChatInputAnswerValueBoolean
import com.microsoft.agenthostprotocol.generated.ChatInputAnswerValueNumber
import com.microsoft.agenthostprotocol.generated.ChatInputAnswerValueSelected
import com.microsoft.agenthostprotocol.generated.ChatInputAnswerValueSelectedMany
import com.microsoft.agenthostprotocol.generated.ChatInputAnswerValueText
import com.microsoft.agenthostprotocol.generated.RootConfigChangedAction
import com.microsoft.agenthostprotocol.generated.StateActionRootConfigChanged
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlin.math.floor

/**
 * When sessionList is null, every root configuration change is refused as read-only.
 */
class AirAhpActionRouter(
  private val sessionList: AirAhpSessionListSettings?,
) {
  /**
   * Either the flattened answers keyed by question id, or the reason the first problem found made
   * the form unreadable.
   */
  private sealed interface FormAnswers {
    class Readable(val values: Map<String, String>) : FormAnswers

    class Unreadable(val reason: String) : FormAnswers
  }

  /**
   * Flattens the submitted answers of [form] into one string per question, or tells why they
   * cannot be read.
   */
  private fun answerValues(
    form: SessionElicitationRequest,
    answers: Map<String, ChatInputAnswer?>?,
  ): FormAnswers {
    val questions = AirAhpFormQuestions.questionIds(form)
    val freeform = AirAhpFormQuestions.freeformQuestionIds(form)
    // A LinkedHashMap keeps answers in the order the client sent them.
    val flattened = LinkedHashMap<String, String>()
    for ((questionId, answer) in answers.orEmpty()) {
      // This runs before the null check, so even a null answer under an unknown id rejects the
      // form.
      if (questionId !in questions) {
        return FormAnswers.Unreadable("carries an answer for $questionId, which is not one of its questions")
      }
      when (answer) {
        // A null answer leaves the question out of the result.
        null -> continue
        is ChatInputAnswerDraft -> {
          if (answer.value.state != ChatInputAnswerState.SUBMITTED) {
            return FormAnswers.Unreadable(
              "carries a draft answer for $questionId. Submit every answer before you accept"
            )
          }
          // Numbers go through decimalOf, so 3.0 becomes "3" while 2.5 stays "2.5".
          flattened[questionId] = when (val value = answer.value.value) {
            is ChatInputAnswerValueText -> value.value.value
            is ChatInputAnswerValueBoolean -> value.value.value.toString()
            is ChatInputAnswerValueNumber -> decimalOf(value.value.value)
            is ChatInputAnswerValueSelected -> {
              // Blank typed entries are dropped, but kept entries are not trimmed, unlike the
              // multi-choice branch.
              val typed = value.value.freeformValues.orEmpty().filter { it.isNotBlank() }
              val chosen = value.value.value
              // With no typed text, an empty choice is skipped via continue unless the field
              // offers an empty option.
              if (typed.isEmpty()) {
                // An empty choice counts only when the field offers an empty option.
                chosen.takeIf { it.isNotEmpty() || form.offersEmptyOption(questionId) } ?: continue
              }
              else {
                if (questionId !in freeform) {
                  return FormAnswers.Unreadable("carries typed text for $questionId, which takes none")
                }
                // Typed text replaces the choice only when nothing was chosen and exactly one
                // entry was typed; chosen "a" plus typed "b" is refused.
                if (chosen.isEmpty() && typed.size == 1) {
                  typed.single()
                }
                else {
                  return FormAnswers.Unreadable("carries more than one answer for the single choice $questionId")
                }
              }
            }
            is ChatInputAnswerValueSelectedMany -> {
              val typed = value.value.freeformValues.orEmpty().map { it.trim() }.filter { it.isNotEmpty() }
              if (typed.isNotEmpty() && questionId !in freeform) {
                return FormAnswers.Unreadable("carries typed text for $questionId, which takes none")
              }
              // Chosen ["a", "b"] with typed ["b", " c "] gives ["a", "b", "c"], written as a JSON
              // array string; an empty list drops the question.
              val items = (value.value.value + typed).distinct().ifEmpty { null } ?: continue
              JsonArray(items.map { JsonPrimitive(it) }).toString()
            }
            else -> return FormAnswers.Unreadable("carries an answer this host cannot read")
          }
        }
        else -> return FormAnswers.Unreadable("carries an answer this host cannot read")
      }
    }
    return FormAnswers.Readable(flattened)
  }

  /**
   * True only if a field with this id has an option whose value is the empty string.
   */
  private fun SessionElicitationRequest.offersEmptyOption(fieldId: String): Boolean =
    fields.any { field -> field.id == fieldId && field.options.any { it.value.isEmpty() } }

  /** Writes whole finite numbers without a fractional part. */
  private fun decimalOf(value: Double): String =
    if (value == floor(value) && !value.isInfinite()) value.toLong().toString() else value.toString()

  /**
   * Checks run in a fixed order, so the first failing rule decides the refusal text.
   */
  private fun configureRoot(channel: AirAhpChannel, action: RootConfigChangedAction): Outcome {
    if (channel != AirAhpChannel.Root) {
      return Outcome.Refused("root/configChanged must be dispatched to the root channel")
    }
    // The presence of the key alone refuses the change, whatever its value.
    if ("x-air-ij" in action.config) {
      return Outcome.Refused("the root config follows the desktop composers and is read-only")
    }
    val settings = sessionList
      ?: return Outcome.Refused("the root config follows the desktop composers and is read-only")
    // A null replace flag counts as a partial update and is allowed.
    if (action.replace == true) {
      return Outcome.Refused("this host does not replace its whole root configuration")
    }
    if (action.config.isEmpty()) {
      return Outcome.Refused("root/configChanged named no configuration value")
    }
    return when (val parsed = AirAhpSessionListConfig.parse(action.config)) {
      is AirAhpSessionListConfig.Parsed.Invalid -> Outcome.Refused(parsed.reason)
      is AirAhpSessionListConfig.Parsed.Valid -> {
        // The settings are applied before their state is read, so the echo shows what took effect,
        // not what was asked.
        settings.apply(parsed.choices)
        val published = AirAhpSessionListConfig.valuesOf(settings.state.value)
        // Echo back only the keys the client asked to change, with the values now in effect.
        val changed = StateActionRootConfigChanged(
          action.copy(config = published.filterKeys { it in action.config })
        )
        Outcome.Applied(changed)
      }
    }
  }
}
