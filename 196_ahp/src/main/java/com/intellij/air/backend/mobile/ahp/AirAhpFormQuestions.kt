package com.intellij.air.backend.mobile.ahp

import com.intellij.air.shared.session.core.models.SessionElicitationRequest
import com.intellij.air.shared.session.events.SessionElicitationCustomAnswerRole
import com.intellij.air.shared.session.events.SessionElicitationField
import com.intellij.air.shared.session.events.SessionElicitationFieldOption
import com.intellij.air.shared.session.events.SessionElicitationFieldType
import com.intellij.air.shared.session.events.SessionElicitationStep
import com.intellij.air.shared.session.events.elicitationSteps
import com.microsoft.agenthostprotocol.generated.ChatInputAnswer
import com.microsoft.agenthostprotocol.generated.ChatInputAnswerDraft
import com.microsoft.agenthostprotocol.generated.ChatInputAnswerSkipped
import com.microsoft.agenthostprotocol.generated.ChatInputAnswerState
import com.microsoft.agenthostprotocol.generated.ChatInputAnswerValue
import com.microsoft.agenthostprotocol.generated.ChatInputAnswerValueBoolean
import com.microsoft.agenthostprotocol.generated.ChatInputAnswerValueKind
import com.microsoft.agenthostprotocol.generated.ChatInputAnswerValueNumber
import com.microsoft.agenthostprotocol.generated.ChatInputAnswerValueSelected
import com.microsoft.agenthostprotocol.generated.ChatInputAnswerValueSelectedMany
import com.microsoft.agenthostprotocol.generated.ChatInputAnswerValueText
import com.microsoft.agenthostprotocol.generated.ChatInputAnswered
import com.microsoft.agenthostprotocol.generated.ChatInputBooleanAnswerValue
import com.microsoft.agenthostprotocol.generated.ChatInputBooleanQuestion
import com.microsoft.agenthostprotocol.generated.ChatInputMultiSelectQuestion
import com.microsoft.agenthostprotocol.generated.ChatInputNumberAnswerValue
import com.microsoft.agenthostprotocol.generated.ChatInputNumberQuestion
import com.microsoft.agenthostprotocol.generated.ChatInputOption
import com.microsoft.agenthostprotocol.generated.ChatInputQuestion
import com.microsoft.agenthostprotocol.generated.ChatInputQuestionBoolean
import com.microsoft.agenthostprotocol.generated.ChatInputQuestionKind
import com.microsoft.agenthostprotocol.generated.ChatInputQuestionMultiSelect
import com.microsoft.agenthostprotocol.generated.ChatInputQuestionNumber
import com.microsoft.agenthostprotocol.generated.ChatInputQuestionSingleSelect
import com.microsoft.agenthostprotocol.generated.ChatInputQuestionText
import com.microsoft.agenthostprotocol.generated.ChatInputQuestionUnknown
import com.microsoft.agenthostprotocol.generated.ChatInputSelectedAnswerValue
import com.microsoft.agenthostprotocol.generated.ChatInputSelectedManyAnswerValue
import com.microsoft.agenthostprotocol.generated.ChatInputSingleSelectQuestion
import com.microsoft.agenthostprotocol.generated.ChatInputSkipped
import com.microsoft.agenthostprotocol.generated.ChatInputTextAnswerValue
import com.microsoft.agenthostprotocol.generated.ChatInputTextQuestion
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * Translates a [SessionElicitationRequest] into AHP [ChatInputQuestion]s and its recorded answers into a
 * [ChatInputAnswer] map.
 *
 * Field-type mapping:
 * - [SessionElicitationFieldType.String] -> text (the `format` is lowercased with `_` replaced by `-`).
 * - Integer / Number -> number, with the question `kind` telling the two apart.
 * - Boolean -> boolean, seeded from the field default.
 * - SingleSelect / MultiSelect -> single/multi-select; custom answers are allowed when the step has a
 *   companion field, and a note companion becomes its own text question.
 *
 * `null` from [of] means the form cannot be published: it has no steps, or one of its fields is a
 * custom-answer field or has a pattern.
 */
internal object AirAhpFormQuestions {
  /**
   * The questions for [form], with each note companion following its choice question, or `null` when the
   * form cannot be published.
   */
  fun of(form: SessionElicitationRequest): List<ChatInputQuestion>? {
    val steps = publishedStepsOf(form) ?: return null
    // This counts steps, not fields, so one choice with a companion still counts as a single-field
    // form.
    val singleField = steps.size == 1
    return steps.flatMap { step ->
      val choice = questionOf(step.field, messageOf(form, step.field, singleField), step.companion != null)
      val note = step.getNoteCompanion()
      // choiceMessageOf yields a message only for single-select choices, so a note under any other
      // kind with a blank description and label gets an empty message.
      listOfNotNull(choice, note?.let { noteQuestionOf(it, step.field, choiceMessageOf(choice)) })
    }
  }

  /**
   * `null` when [form] has no recorded answers or cannot be published. A note gets its own answer only
   * when it holds non-blank text.
   */
  fun answersOf(form: SessionElicitationRequest): Map<String, ChatInputAnswer>? {
    val recorded = form.answers ?: return null
    val steps = publishedStepsOf(form) ?: return null
    // If a field id is recorded twice, the later entry wins.
    val byId = recorded.associate { it.fieldId to it.values }
    // Insertion order follows the steps, so each note answer comes right after its choice answer.
    val answers = LinkedHashMap<String, ChatInputAnswer>()
    for (step in steps) {
      // The values of an Other companion are folded into the choice answer.
      val other = step.companion.takeIf { step.companionRole == SessionElicitationCustomAnswerRole.OTHER }
      // A step without an Other companion looks up a null id, which finds nothing and yields no
      // typed values.
      answers[step.field.id] = answerOf(step.field, byId[step.field.id].orEmpty(), byId[other?.id].orEmpty())
      val note = step.getNoteCompanion() ?: continue
      // Only a single non-blank note value becomes an answer.
      byId[note.id]?.singleOrNull()?.takeIf(String::isNotBlank)?.let { answers[note.id] = submitted(textValue(it)) }
    }
    return answers
  }

  /**
   * The question ids [of] produces, note questions included.
   */
  fun questionIds(form: SessionElicitationRequest): Set<String> {
    // An unpublishable form yields an empty set, which matches the null from of.
    val steps = publishedStepsOf(form) ?: emptyList()
    return steps.flatMapTo(HashSet()) { listOfNotNull(it.field.id, it.getNoteCompanion()?.id) }
  }

  /**
   * The ids of questions whose step has a companion field and which may therefore carry values outside the
   * offered options.
   */
  fun freeformQuestionIds(form: SessionElicitationRequest): Set<String> {
    // This uses stepsOf rather than publishedStepsOf, but both give an empty result for a form
    // with no steps.
    val steps = stepsOf(form.fields) ?: emptyList()
    return steps.filter { it.companion != null }.mapTo(HashSet()) { it.field.id }
  }

  /** The step's companion field when it serves as a note. */
  private fun SessionElicitationStep.getNoteCompanion(): SessionElicitationField? =
    if (companionRole == SessionElicitationCustomAnswerRole.NOTE) (companion ?: return null) else null

  /** The steps of [form], or `null` when they are unsupported or empty. */
  private fun publishedStepsOf(form: SessionElicitationRequest): List<SessionElicitationStep>? {
    val steps = stepsOf(form.fields) ?: return null
    // A form with no steps is treated like an unsupported one.
    return steps.takeIf(List<SessionElicitationStep>::isNotEmpty)
  }

  /** `null` when any step's field is a custom-answer field or has a pattern. */
  private fun stepsOf(fields: List<SessionElicitationField>): List<SessionElicitationStep>? {
    val steps = fields.elicitationSteps()
    // A single unsupported field makes the whole form unpublishable, not just that step.
    return steps.takeIf { all -> all.none { it.field.isCustomAnswer || it.field.pattern != null } }
  }

  private fun noteQuestionOf(
    note: SessionElicitationField,
    choice: SessionElicitationField,
    choiceMessage: String,
  ): ChatInputQuestion {
    // The note is a plain text question; `_meta` links it to its choice question.
    val question = ChatInputTextQuestion(
      id = note.id,
      title = choice.label,
      message = note.description?.takeIf(String::isNotBlank) ?: note.label?.takeIf(String::isNotBlank)
                ?: choiceMessage,
      required = false,
      kind = ChatInputQuestionKind.TEXT_kwd9VE0,
    )
    // The note question is serialized and rewrapped as an unknown question so that a `_meta`
    // object linking it to its choice question can travel beside the regular text-question fields.
    val wire = AirAhpWire.JSON.encodeToJsonElement(ChatInputTextQuestion.serializer(), question).jsonObject
    return ChatInputQuestionUnknown(JsonObject(wire + ("_meta" to ijMeta { put("noteFor", JsonPrimitive(choice.id)) })))
  }

  private fun choiceMessageOf(choice: ChatInputQuestion): String =
    (choice as? ChatInputQuestionSingleSelect)?.value?.message.orEmpty()

  /**
   * A single-field form shows the request message followed by the field description, unless the
   * description repeats the message or the label (ignoring surrounding and repeated whitespace).
   * Otherwise the first non-blank of description, label, request message and title is used, falling
   * back to the field id.
   */
  private fun messageOf(form: SessionElicitationRequest, field: SessionElicitationField, single: Boolean): String {
    val requestMessage = form.message?.takeIf(String::isNotBlank)
    if (single && requestMessage != null) {
      val helper = field.description?.takeIf {
        it.isNotBlank() && !sameTextAs(it, requestMessage) && !sameTextAs(it, field.label)
      }
      // For example, message "Pick a branch" with description " Pick  a branch" gives only "Pick a
      // branch", because the comparison is case-sensitive but whitespace-insensitive. With
      // description "Used for deploys" it gives "Pick a branch\n\nUsed for deploys".
      return listOfNotNull(requestMessage, helper).joinToString("\n\n")
    }
    return field.description?.takeIf(String::isNotBlank)
           ?: field.label?.takeIf(String::isNotBlank)
           ?: requestMessage
           ?: form.title.takeIf(String::isNotBlank)
           ?: field.id
  }

  private fun questionOf(field: SessionElicitationField, message: String, freeformChoice: Boolean): ChatInputQuestion =
    when (field.type) {
      SessionElicitationFieldType.String -> ChatInputQuestionText(
        ChatInputTextQuestion(
          id = field.id,
          title = field.label,
          message = message,
          required = field.required,
          kind = ChatInputQuestionKind.TEXT_kwd9VE0,
          format = field.format?.lowercase()?.replace('_', '-'),
          minLength = field.minLength?.toLong(),
          maxLength = field.maxLength?.toLong(),
          defaultValue = field.default,
        ),
      )

      SessionElicitationFieldType.Integer, SessionElicitationFieldType.Number -> ChatInputQuestionNumber(
        ChatInputNumberQuestion(
          id = field.id,
          title = field.label,
          message = message,
          required = field.required,
          kind = if (field.type == SessionElicitationFieldType.Integer) ChatInputQuestionKind.INTEGER_kwd9VE0 else ChatInputQuestionKind.NUMBER_kwd9VE0,
          min = field.minimum.asDecimal(),
          max = field.maximum.asDecimal(),
          defaultValue = field.default.asDecimal(),
        ),
      )

      SessionElicitationFieldType.Boolean -> ChatInputQuestionBoolean(
        ChatInputBooleanQuestion(
          id = field.id,
          title = field.label,
          message = message,
          required = field.required,
          kind = ChatInputQuestionKind.BOOLEAN_kwd9VE0,
          defaultValue = field.default?.trim()?.toBooleanStrictOrNull(),
        ),
      )

      SessionElicitationFieldType.SingleSelect -> ChatInputQuestionSingleSelect(
        ChatInputSingleSelectQuestion(
          id = field.id,
          title = field.label,
          message = message,
          required = field.required,
          kind = ChatInputQuestionKind.SINGLE_SELECT_kwd9VE0,
          options = field.options.map { option -> option.toOption(recommended = option.value == field.default) },
          customAnswersAllowed = true.takeIf { freeformChoice },
        ),
      )

      SessionElicitationFieldType.MultiSelect -> ChatInputQuestionMultiSelect(
        ChatInputMultiSelectQuestion(
          id = field.id,
          title = field.label,
          message = message,
          required = field.required,
          kind = ChatInputQuestionKind.MULTI_SELECT_kwd9VE0,
          options = field.options.map { option -> option.toOption(recommended = option.value in field.defaults) },
          // Custom answers are offered only when the step has a companion field.
          customAnswersAllowed = true.takeIf { freeformChoice },
          minSelected = field.minItems?.toLong(),
          maxSelected = field.maxItems?.toLong(),
        ),
      )
    }

  /**
   * The recorded answer for [field], or a skipped answer when nothing usable was recorded. [typed] holds
   * the values of the field's Other companion, which choice fields treat as custom answers.
   */
  private fun answerOf(
    field: SessionElicitationField,
    values: List<String>,
    typed: List<String>,
  ): ChatInputAnswer {
    val value: ChatInputAnswerValue? = when (field.type) {
      // Blank text and multiple values both lead to a skipped answer.
      SessionElicitationFieldType.String -> values.singleOrNull()?.takeIf(String::isNotBlank)?.let(::textValue)
      SessionElicitationFieldType.Integer, SessionElicitationFieldType.Number -> {
        // A value that does not parse as a decimal leads to a skipped answer; Integer fields are
        // not checked to be whole numbers.
        values.singleOrNull().asDecimal()?.let { ChatInputAnswerValueNumber(ChatInputNumberAnswerValue(ChatInputAnswerValueKind.NUMBER_IH_CDJ8, it)) }
      }

      // Only exact lowercase "true" or "false" are accepted after trimming, so "True" is skipped.
      SessionElicitationFieldType.Boolean -> values.singleOrNull()?.trim()?.toBooleanStrictOrNull()?.let {
        ChatInputAnswerValueBoolean(ChatInputBooleanAnswerValue(ChatInputAnswerValueKind.BOOLEAN_IH_CDJ8, it))
      }

      SessionElicitationFieldType.SingleSelect, SessionElicitationFieldType.MultiSelect -> choiceValueOf(field, values, typed)
    }
    // Every published field gets an entry; anything unusable, such as blank, multiple or
    // unparseable values, is recorded as skipped.
    return value?.let(::submitted) ?: ChatInputAnswerSkipped(ChatInputSkipped(ChatInputAnswerState.SKIPPED))
  }

  /**
   * Splits [values] into offered option values and custom answers; values outside the options and the
   * non-blank [typed] values become custom answers.
   */
  private fun choiceValueOf(
    field: SessionElicitationField,
    values: List<String>,
    typed: List<String>,
  ): ChatInputAnswerValue? {
    val ids = field.options.mapTo(HashSet()) { it.value }
    val selected = values.filter { it in ids }
    // Values outside the options and the Other companion's values become custom answers, with
    // blanks dropped. For options {a, b}, values [a, x, ""] and typed [y], the result is selected
    // [a] and custom [x, y].
    val custom = (values.filterNot { it in ids } + typed).filter(String::isNotBlank).takeIf(List<String>::isNotEmpty)
    // Neither a selection nor custom text means no answer.
    if (selected.isEmpty() && custom == null) return null
    return if (field.type == SessionElicitationFieldType.MultiSelect) {
      ChatInputAnswerValueSelectedMany(ChatInputSelectedManyAnswerValue(ChatInputAnswerValueKind.SELECTED_MANY_IH_CDJ8, selected, custom))
    }
    else {
      // A single-select answer that holds only custom text carries an empty string as its selected
      // value.
      ChatInputAnswerValueSelected(ChatInputSelectedAnswerValue(ChatInputAnswerValueKind.SELECTED_IH_CDJ8, selected.firstOrNull().orEmpty(), custom))
    }
  }

  private fun textValue(text: String): ChatInputAnswerValue = ChatInputAnswerValueText(ChatInputTextAnswerValue(ChatInputAnswerValueKind.TEXT_IH_CDJ8, text))
  private fun submitted(value: ChatInputAnswerValue): ChatInputAnswer = ChatInputAnswerDraft(ChatInputAnswered(ChatInputAnswerState.SUBMITTED, value))

  private fun SessionElicitationFieldOption.toOption(recommended: Boolean): ChatInputOption =
    ChatInputOption(value = value, label = label, description = description, recommended = true.takeIf { recommended })

  private fun sameTextAs(first: String, second: String?): Boolean = second != null && first.normalized() == second.normalized()

  private val WHITESPACE: Regex = Regex("\\s+")
  private fun String.normalized(): String = trim().replace(WHITESPACE, " ")

  /**
   * Parsing through BigDecimal accepts forms like " 3.50 " (3.5) or "1e3" (1000.0), and
   * non-numeric text gives null. Very large magnitudes can lose precision or become infinite when
   * converted to Double.
   */
  private fun String?.asDecimal(): Double? = this?.trim()?.toBigDecimalOrNull()?.toDouble()
}
