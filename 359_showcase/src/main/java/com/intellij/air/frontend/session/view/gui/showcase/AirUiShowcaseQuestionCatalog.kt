/*
 * Builds a fixed two-level tree of showcase entries that display question (elicitation) blocks in
 * pending and resolved states, with every visible string looked up through AirUiShowcaseBundle.
 * Each question function passes its fields and message keys to pendingQuestion or
 * resolvedQuestion, which wrap them in a ThreadGuiElicitationRequestBlock. elicitationEntry turns
 * that block into an AirUiShowcaseEntry, leaf wraps the entry as a catalog node, and group gathers
 * the leaves under a localized heading. The tree is built once, when the object is initialized, so
 * all bundle lookups happen at that point.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.air.frontend.session.view.gui.ui.showcase.AirUiShowcaseRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationAnswer
import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationField
import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationFieldType
import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationInputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationOption
import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationRequestBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus

/**
 * Only nodes is visible outside the object; every helper is private and returns a new value on
 * each call.
 */
internal object AirUiShowcaseQuestionCatalog {
  /**
   * Two groups: the pending group holds eight leaves and the resolved group holds four, in the
   * listed order. Each leaf's node id comes from its entry id, so singleSelectQuestion ends up as
   * node "question-single-select".
   */
  val nodes: List<AirUiShowcaseCatalogNode> = listOf(
    group(
      id = "questions-pending",
      nameKey = "showcase.group.questions.pending",
      children = listOf(
        singleSelectQuestion(),
        customAnswerQuestion(),
        multiSelectQuestion(),
        labelMatchesDescriptionQuestion(),
        multipleQuestions(),
        longContentQuestion(),
        manyOptionsQuestion(),
        allFieldTypesQuestion(),
      ).map(::leaf),
    ),
    group(
      id = "questions-resolved",
      nameKey = "showcase.group.questions.resolved",
      children = listOf(
        submittedQuestion(),
        skippedQuestion(),
        cancelledQuestion(),
        disconnectedQuestion(),
      ).map(::leaf),
    ),
  )

  /**
   * One required single-select field with three options. Each option label is looked up under
   * showcase.question.option.<id>, for example showcase.question.option.staging.
   */
  private fun singleSelectQuestion() = pendingQuestion(
    id = "single-select",
    nameKey = "showcase.question.single.select.name",
    titleKey = "showcase.question.single.select.title",
    messageKey = "showcase.question.single.select.message",
    fields = listOf(
      ThreadGuiElicitationField(
        name = "environment",
        type = ThreadGuiElicitationFieldType.SingleSelect,
        label = message("showcase.question.single.select.label"),
        required = true,
        options = questionOptions("development", "staging", "production"),
      ),
    ),
  )

  /**
   * Same shape as the single-select case, but with a different field name, different keys and
   * different options. It also sets allowCustomValue, which no other field in this catalog does.
   */
  private fun customAnswerQuestion() = pendingQuestion(
    id = "custom-answer",
    nameKey = "showcase.question.custom.answer.name",
    titleKey = "showcase.question.custom.answer.title",
    messageKey = "showcase.question.custom.answer.message",
    fields = listOf(
      ThreadGuiElicitationField(
        name = "region",
        type = ThreadGuiElicitationFieldType.SingleSelect,
        label = message("showcase.question.custom.answer.label"),
        required = true,
        allowCustomValue = true,
        options = questionOptions("us-east", "eu-central", "ap-south"),
      ),
    ),
  )

  /**
   * Two of the five options are preselected through defaultValues. That count of 2 lies within
   * minItems 1 and maxItems 3, so the initial state already satisfies the bounds.
   */
  private fun multiSelectQuestion() = pendingQuestion(
    id = "multi-select",
    nameKey = "showcase.question.multi.select.name",
    titleKey = "showcase.question.multi.select.title",
    messageKey = "showcase.question.multi.select.message",
    fields = listOf(
      ThreadGuiElicitationField(
        name = "checks",
        type = ThreadGuiElicitationFieldType.MultiSelect,
        label = message("showcase.question.multi.select.label"),
        required = true,
        defaultValues = listOf("unit", "integration"),
        minItems = 1,
        maxItems = 3,
        options = questionOptions("unit", "integration", "ui", "performance", "security"),
      ),
    ),
  )

  /**
   * label and description read the same bundle key, so the field shows two identical strings.
   */
  private fun labelMatchesDescriptionQuestion() = pendingQuestion(
    id = "label-matches-description",
    nameKey = "showcase.question.label.matches.description.name",
    titleKey = "showcase.question.label.matches.description.title",
    messageKey = "showcase.question.label.matches.description.message",
    fields = listOf(
      ThreadGuiElicitationField(
        name = "environment",
        type = ThreadGuiElicitationFieldType.SingleSelect,
        label = message("showcase.question.label.matches.description.label"),
        description = message("showcase.question.label.matches.description.label"),
        required = true,
        options = questionOptions("development", "staging", "production"),
      ),
    ),
  )

  /**
   * Three fields of different types share one request. Only framework is required, and notes is
   * limited by maxLength 500.
   */
  private fun multipleQuestions() = pendingQuestion(
    id = "multiple",
    nameKey = "showcase.question.multiple.name",
    titleKey = "showcase.question.multiple.title",
    messageKey = "showcase.question.multiple.message",
    fields = listOf(
      ThreadGuiElicitationField(
        name = "framework",
        type = ThreadGuiElicitationFieldType.SingleSelect,
        label = message("showcase.question.multiple.framework.label"),
        required = true,
        options = questionOptions("junit", "kotest", "both"),
      ),
      ThreadGuiElicitationField(
        name = "targets",
        type = ThreadGuiElicitationFieldType.MultiSelect,
        label = message("showcase.question.multiple.targets.label"),
        options = questionOptions("backend", "frontend", "integration"),
      ),
      ThreadGuiElicitationField(
        name = "notes",
        type = ThreadGuiElicitationFieldType.String,
        label = message("showcase.question.multiple.notes.label"),
        maxLength = 500,
      ),
    ),
  )

  /**
   * The options are built inline instead of through questionOptions. Their labels come from
   * showcase.question.long.option.<id> keys rather than from the shared option keys.
   */
  private fun longContentQuestion() = pendingQuestion(
    id = "long-content",
    nameKey = "showcase.question.long.name",
    titleKey = "showcase.question.long.title",
    messageKey = "showcase.question.long.message",
    fields = listOf(
      ThreadGuiElicitationField(
        name = "strategy",
        type = ThreadGuiElicitationFieldType.SingleSelect,
        label = message("showcase.question.long.label"),
        description = message("showcase.question.long.description"),
        required = true,
        options = listOf("incremental", "compatibility", "replacement").map { id ->
          ThreadGuiElicitationOption(id, message("showcase.question.long.option.$id"))
        },
      ),
    ),
  )

  /**
   * Builds twenty options with ids "module-1" through "module-20". Each label comes from a single
   * bundle key, with the index passed as a message parameter. The field is not required.
   */
  private fun manyOptionsQuestion() = pendingQuestion(
    id = "many-options",
    nameKey = "showcase.question.many.options.name",
    titleKey = "showcase.question.many.options.title",
    messageKey = "showcase.question.many.options.message",
    fields = listOf(
      ThreadGuiElicitationField(
        name = "module",
        type = ThreadGuiElicitationFieldType.MultiSelect,
        label = message("showcase.question.many.options.label"),
        options = (1..20).map { index ->
          ThreadGuiElicitationOption("module-$index", message("showcase.question.many.options.option", index))
        },
      ),
    ),
  )

  /**
   * One field each of type String, Integer, Number and Boolean. Defaults and bounds are passed as
   * strings: "3" lies within "0".."10", and "0.85" lies within "0".."1". Only email is required,
   * and it carries format "email".
   */
  private fun allFieldTypesQuestion() = pendingQuestion(
    id = "field-types",
    nameKey = "showcase.question.field.types.name",
    titleKey = "showcase.question.field.types.title",
    messageKey = "showcase.question.field.types.message",
    fields = listOf(
      ThreadGuiElicitationField(
        name = "email",
        type = ThreadGuiElicitationFieldType.String,
        label = message("showcase.question.field.types.email"),
        required = true,
        format = "email",
      ),
      ThreadGuiElicitationField(
        name = "retries",
        type = ThreadGuiElicitationFieldType.Integer,
        label = message("showcase.question.field.types.retries"),
        defaultValue = "3",
        minimum = "0",
        maximum = "10",
      ),
      ThreadGuiElicitationField(
        name = "threshold",
        type = ThreadGuiElicitationFieldType.Number,
        label = message("showcase.question.field.types.threshold"),
        defaultValue = "0.85",
        minimum = "0",
        maximum = "1",
      ),
      ThreadGuiElicitationField(
        name = "documentation",
        type = ThreadGuiElicitationFieldType.Boolean,
        label = message("showcase.question.field.types.documentation"),
        defaultValue = "true",
      ),
    ),
  )

  /**
   * The fields carry only a name and a type, and each answer's fieldId matches one of those names.
   * The environment and checks values are option ids, while the notes value is a localized string.
   */
  private fun submittedQuestion() = resolvedQuestion(
    id = "submitted",
    nameKey = "showcase.question.submitted.name",
    resolutionStatus = "accepted",
    stepStatus = ThreadGuiStepStatus.COMPLETED,
    fields = listOf(
      ThreadGuiElicitationField(name = "environment", type = ThreadGuiElicitationFieldType.SingleSelect),
      ThreadGuiElicitationField(name = "checks", type = ThreadGuiElicitationFieldType.MultiSelect),
      ThreadGuiElicitationField(name = "notes", type = ThreadGuiElicitationFieldType.String),
    ),
    answers = listOf(
      questionAnswer(
        fieldId = "environment",
        questionKey = "showcase.question.answer.environment.question",
        values = listOf("staging"),
        displayKey = "showcase.question.answer.environment",
      ),
      questionAnswer(
        fieldId = "checks",
        questionKey = "showcase.question.answer.checks.question",
        values = listOf("unit", "integration"),
        displayKey = "showcase.question.answer.checks",
      ),
      questionAnswer(
        fieldId = "notes",
        questionKey = "showcase.question.answer.notes.question",
        values = listOf(message("showcase.question.answer.notes")),
        displayKey = "showcase.question.answer.notes",
      ),
    ),
  )

  /**
   * Pairs resolution status "declined" with REJECTED. With no fields and no answers, the request
   * is empty and answers stays null.
   */
  private fun skippedQuestion() = resolvedQuestion(
    id = "skipped",
    nameKey = "showcase.question.skipped.name",
    resolutionStatus = "declined",
    stepStatus = ThreadGuiStepStatus.REJECTED,
  )

  /**
   * Pairs resolution status "cancelled" with CANCELED, again with no fields and null answers.
   */
  private fun cancelledQuestion() = resolvedQuestion(
    id = "cancelled",
    nameKey = "showcase.question.cancelled.name",
    resolutionStatus = "cancelled",
    stepStatus = ThreadGuiStepStatus.CANCELED,
  )

  /**
   * Pairs resolution status "expired" with COMPLETED, the same step status used by the submitted
   * case. Both fields and answers are left at their defaults.
   */
  private fun disconnectedQuestion() = resolvedQuestion(
    id = "disconnected",
    nameKey = "showcase.question.disconnected.name",
    resolutionStatus = "expired",
    stepStatus = ThreadGuiStepStatus.COMPLETED,
  )

  /**
   * Marks the block IN_PROGRESS and does not pass answers, resolutionStatus or readOnly. Both
   * request ids are derived from id: "multiple" gives "showcase-question-multiple" and
   * "showcase-question-request-multiple".
   */
  private fun pendingQuestion(
    id: String,
    nameKey: String,
    titleKey: String,
    messageKey: String,
    fields: List<ThreadGuiElicitationField>,
  ) = elicitationEntry(
    id = id,
    nameKey = nameKey,
    block = ThreadGuiElicitationRequestBlock(
      title = message(titleKey),
      message = message(messageKey),
      request = ThreadGuiElicitationInputRequest(
        "showcase-question-$id",
        "showcase-question-request-$id",
        fields,
      ),
      status = ThreadGuiStepStatus.IN_PROGRESS,
    ),
  )

  /**
   * Every resolved entry shares the same title and message keys and is marked readOnly. Fields
   * default to an empty list and answers to null, so only the submitted case has anything to show.
   * The status text is taken from resolutionStatus, while the step state is taken from stepStatus.
   */
  private fun resolvedQuestion(
    id: String,
    nameKey: String,
    resolutionStatus: String,
    stepStatus: ThreadGuiStepStatus,
    fields: List<ThreadGuiElicitationField> = emptyList(),
    answers: List<ThreadGuiElicitationAnswer>? = null,
  ) = elicitationEntry(
    id = id,
    nameKey = nameKey,
    block = ThreadGuiElicitationRequestBlock(
      title = message("showcase.question.resolved.title"),
      message = message("showcase.question.resolved.message"),
      request = ThreadGuiElicitationInputRequest(
        "showcase-question-$id",
        "showcase-question-request-$id",
        fields,
      ),
      answers = answers,
      resolutionStatus = resolutionStatus,
      readOnly = true,
      status = stepStatus,
    ),
  )

  /**
   * The entry id gets a "question-" prefix, while elicitationId keeps the bare id. For example,
   * "skipped" gives entry "question-skipped" with elicitationId "skipped".
   */
  private fun elicitationEntry(
    id: String,
    nameKey: String,
    block: ThreadGuiElicitationRequestBlock,
  ) = AirUiShowcaseEntry(
    id = "question-$id",
    displayName = message(nameKey),
    request = AirUiShowcaseRequest.Elicitation(elicitationId = id, block = block),
  )

  /**
   * Maps each id to an option whose label key is built from that id. Calling it with no ids yields
   * an empty list.
   */
  private fun questionOptions(vararg ids: String): List<ThreadGuiElicitationOption> =
    ids.map { id -> ThreadGuiElicitationOption(id, message("showcase.question.option.$id")) }

  /**
   * The question text and display text are resolved from their keys, while values are passed
   * through unchanged.
   */
  private fun questionAnswer(
    fieldId: String,
    questionKey: String,
    values: List<String>,
    displayKey: String,
  ) = ThreadGuiElicitationAnswer(
    fieldId = fieldId,
    question = message(questionKey),
    values = values,
    displayText = message(displayKey),
  )

  /**
   * A group node gets a localized name and children but no entry.
   */
  private fun group(
    id: String,
    nameKey: String,
    children: List<AirUiShowcaseCatalogNode>,
  ) = AirUiShowcaseCatalogNode(id, message(nameKey), children = children)

  /**
   * Reuses the entry's id and displayName for the node and passes no children.
   */
  private fun leaf(entry: AirUiShowcaseEntry) = AirUiShowcaseCatalogNode(entry.id, entry.displayName, entry = entry)

  /**
   * Spreads params into the bundle call, so indexed labels such as the module options can be
   * formatted.
   */
  private fun message(key: String, vararg params: Any?): String = AirUiShowcaseBundle.message(key, *params)
}
