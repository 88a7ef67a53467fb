/*
 * Builds a fixed tree of showcase entries that render question (elicitation) blocks in pending and
 * resolved states. The public nodes list has two groups whose leaves come from private builders.
 * Each builder fills in fields, options or answers, then goes through pendingQuestion or
 * resolvedQuestion, or straight to elicitationEntry for the diagram case, to wrap a
 * ThreadGuiElicitationRequestBlock in an AirUiShowcaseEntry. Most visible text is looked up
 * through message from AirUiShowcaseBundle, so every key used here must exist in that bundle; the
 * diagram question uses literal English text instead.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationAnswer
import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationField
import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationFieldType
import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationInputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationOption
import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationRequestBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus

/**
 * Holds no mutable state; every builder is private and is reached only through nodes.
 */
internal object AirUiShowcaseQuestionCatalog {
  /**
   * Built once, when the object is first accessed, so all bundle lookups happen then and the
   * strings stay fixed afterwards. Each listOf keeps its order when mapped to leaves, so
   * reordering the builder calls reorders the children handed to group.
   */
  val nodes: List<AirUiShowcaseCatalogNode> = listOf(
    AirUiShowcaseCatalogNode.group(
      id = "questions-pending",
      label = "showcase.group.questions.pending",
      nodes = listOf(
        singleSelectQuestion(),
        customAnswerQuestion(),
        dictatedAnswerQuestion(),
        multiSelectQuestion(),
        labelMatchesDescriptionQuestion(),
        multipleQuestions(),
        longContentQuestion(),
        manyOptionsQuestion(),
        allFieldTypesQuestion(),
        diagramQuestion(),
      ).map(AirUiShowcaseCatalogNode::leaf),
    ),
    AirUiShowcaseCatalogNode.group(
      id = "questions-resolved",
      label = "showcase.group.questions.resolved",
      nodes = listOf(
        submittedQuestion(),
        skippedQuestion(),
        cancelledQuestion(),
        disconnectedQuestion(),
      ).map(AirUiShowcaseCatalogNode::leaf),
    ),
  )

  /**
   * One required single-select field whose three option labels come from the shared
   * showcase.question.option.<id> keys through questionOptions.
   */
  private fun singleSelectQuestion(): AirUiShowcaseEntry = pendingQuestion(
    id = "single-select",
    nameKey = "showcase.question.single.select.name",
    titleKey = "showcase.question.single.select.title",
    messageKey = "showcase.question.single.select.message",
    fields = listOf(
      ThreadGuiElicitationField(
        id = "environment",
        type = ThreadGuiElicitationFieldType.SingleSelect,
        label = message("showcase.question.single.select.label"),
        required = true,
        options = questionOptions("development", "staging", "production"),
      ),
    ),
  )

  /**
   * The only builder that passes allowDictation = true; the flag reaches
   * AirUiShowcaseRequest.Elicitation through pendingQuestion and elicitationEntry, while the field
   * itself is a plain required string.
   */
  private fun dictatedAnswerQuestion(): AirUiShowcaseEntry = pendingQuestion(
    id = "dictated-answer",
    nameKey = "showcase.question.dictated.name",
    titleKey = "showcase.question.dictated.title",
    messageKey = "showcase.question.dictated.message",
    fields = listOf(
      ThreadGuiElicitationField(
        id = "steps",
        type = ThreadGuiElicitationFieldType.String,
        label = message("showcase.question.dictated.label"),
        required = true,
      ),
    ),
    allowDictation = true,
  )

  /**
   * Same shape as the single-select case, except that allowCustomAnswer = true is set on the
   * field.
   */
  private fun customAnswerQuestion(): AirUiShowcaseEntry = pendingQuestion(
    id = "custom-answer",
    nameKey = "showcase.question.custom.answer.name",
    titleKey = "showcase.question.custom.answer.title",
    messageKey = "showcase.question.custom.answer.message",
    fields = listOf(
      ThreadGuiElicitationField(
        id = "region",
        type = ThreadGuiElicitationFieldType.SingleSelect,
        label = message("showcase.question.custom.answer.label"),
        required = true,
        allowCustomAnswer = true,
        options = questionOptions("us-east", "eu-central", "ap-south"),
      ),
    ),
  )

  /**
   * The defaults "unit" and "integration" are values from the same option list, so they match real
   * options. Two defaults already meet minItems = 1 and stay under maxItems = 3 of the five
   * options.
   */
  private fun multiSelectQuestion(): AirUiShowcaseEntry = pendingQuestion(
    id = "multi-select",
    nameKey = "showcase.question.multi.select.name",
    titleKey = "showcase.question.multi.select.title",
    messageKey = "showcase.question.multi.select.message",
    fields = listOf(
      ThreadGuiElicitationField(
        id = "checks",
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
   * Label and description read the same bundle key, so editing that one key changes both texts
   * together.
   */
  private fun labelMatchesDescriptionQuestion(): AirUiShowcaseEntry = pendingQuestion(
    id = "label-matches-description",
    nameKey = "showcase.question.label.matches.description.name",
    titleKey = "showcase.question.label.matches.description.title",
    messageKey = "showcase.question.label.matches.description.message",
    fields = listOf(
      ThreadGuiElicitationField(
        id = "environment",
        type = ThreadGuiElicitationFieldType.SingleSelect,
        label = message("showcase.question.label.matches.description.label"),
        // Same text as the label.
        description = message("showcase.question.label.matches.description.label"),
        required = true,
        options = questionOptions("development", "staging", "production"),
      ),
    ),
  )

  /**
   * Three fields in one request, of which only framework is required; targets has no item limits
   * and notes is capped by maxLength = 500.
   */
  private fun multipleQuestions(): AirUiShowcaseEntry = pendingQuestion(
    id = "multiple",
    nameKey = "showcase.question.multiple.name",
    titleKey = "showcase.question.multiple.title",
    messageKey = "showcase.question.multiple.message",
    fields = listOf(
      ThreadGuiElicitationField(
        id = "framework",
        type = ThreadGuiElicitationFieldType.SingleSelect,
        label = message("showcase.question.multiple.framework.label"),
        required = true,
        options = questionOptions("junit", "kotest", "both"),
      ),
      ThreadGuiElicitationField(
        id = "targets",
        type = ThreadGuiElicitationFieldType.MultiSelect,
        label = message("showcase.question.multiple.targets.label"),
        options = questionOptions("backend", "frontend", "integration"),
      ),
      ThreadGuiElicitationField(
        id = "notes",
        type = ThreadGuiElicitationFieldType.String,
        label = message("showcase.question.multiple.notes.label"),
        maxLength = 500,
      ),
    ),
  )

  /**
   * Options are built inline rather than with questionOptions because their labels use the
   * showcase.question.long.option.<id> prefix, not the shared one; for example "incremental" reads
   * showcase.question.long.option.incremental.
   */
  private fun longContentQuestion(): AirUiShowcaseEntry = pendingQuestion(
    id = "long-content",
    nameKey = "showcase.question.long.name",
    titleKey = "showcase.question.long.title",
    messageKey = "showcase.question.long.message",
    fields = listOf(
      ThreadGuiElicitationField(
        id = "strategy",
        type = ThreadGuiElicitationFieldType.SingleSelect,
        label = message("showcase.question.long.label"),
        description = message("showcase.question.long.description"),
        required = true,
        options = listOf(
          "incremental",
          "compatibility",
          "replacement",
        ).map { id ->
          ThreadGuiElicitationOption(
            value = id,
            label = message("showcase.question.long.option.$id"),
          )
        },
      ),
    ),
  )

  /**
   * Generates twenty options: index 7 gives value "module-7" and a label from the same key with 7
   * passed as a parameter through message. The field is optional and sets no item limits.
   */
  private fun manyOptionsQuestion(): AirUiShowcaseEntry = pendingQuestion(
    id = "many-options",
    nameKey = "showcase.question.many.options.name",
    titleKey = "showcase.question.many.options.title",
    messageKey = "showcase.question.many.options.message",
    fields = listOf(
      ThreadGuiElicitationField(
        id = "module",
        type = ThreadGuiElicitationFieldType.MultiSelect,
        label = message("showcase.question.many.options.label"),
        options = (1..20).map { index ->
          ThreadGuiElicitationOption(
            value = "module-$index",
            label = message("showcase.question.many.options.option", index),
          )
        },
      ),
    ),
  )

  /**
   * One field for each of String, Integer, Number and Boolean. Defaults and bounds are all passed
   * as strings: retries defaults to "3" within "0".."10", threshold to "0.85" within "0".."1", and
   * documentation to "true"; the email field adds format = "email".
   */
  private fun allFieldTypesQuestion(): AirUiShowcaseEntry = pendingQuestion(
    id = "field-types",
    nameKey = "showcase.question.field.types.name",
    titleKey = "showcase.question.field.types.title",
    messageKey = "showcase.question.field.types.message",
    fields = listOf(
      ThreadGuiElicitationField(
        id = "email",
        type = ThreadGuiElicitationFieldType.String,
        label = message("showcase.question.field.types.email"),
        required = true,
        format = "email",
      ),
      ThreadGuiElicitationField(
        id = "retries",
        type = ThreadGuiElicitationFieldType.Integer,
        label = message("showcase.question.field.types.retries"),
        defaultValue = "3",
        minimum = "0",
        maximum = "10",
      ),
      ThreadGuiElicitationField(
        id = "threshold",
        type = ThreadGuiElicitationFieldType.Number,
        label = message("showcase.question.field.types.threshold"),
        defaultValue = "0.85",
        minimum = "0",
        maximum = "1",
      ),
      ThreadGuiElicitationField(
        id = "documentation",
        type = ThreadGuiElicitationFieldType.Boolean,
        label = message("showcase.question.field.types.documentation"),
        defaultValue = "true",
      ),
    ),
  )

  /**
   * Calls elicitationEntry directly instead of pendingQuestion because title, message, labels and
   * descriptions are literal strings, not bundle keys. The request ids still follow the
   * "showcase-question-" pattern and the status is IN_PROGRESS, as for the other pending
   * questions.
   */
  private fun diagramQuestion(): AirUiShowcaseEntry {
    // Yields "```mermaid\nflowchart LR\n  Client --> API --> Database\n```"; the blank line before
    // it in description puts the diagram in its own paragraph after the sentence.
    val currState = mermaidFlowchart("Client --> API --> Database")
    val description =
      "The diagram shows the request flow today. Each option shows the flow after the change.\n\n$currState"

    // Every option description also ends with its own flowchart. The write-behind option passes
    // two lines, each indented by two spaces in the result, and the pipeline option spreads nodes
    // A to J over two lines.
    return elicitationEntry(
      id = "diagrams",
      displayName = "Diagrams in a question",
      block = ThreadGuiElicitationRequestBlock(
        title = "Choose the request flow for the cache",
        message = description,
        request = ThreadGuiElicitationInputRequest(
          "showcase-question-diagrams",
          "showcase-question-request-diagrams",
          fields = listOf(
            ThreadGuiElicitationField(
              id = "flow",
              type = ThreadGuiElicitationFieldType.SingleSelect,
              label = "Request flow",
              required = true,
              options = listOf(
                ThreadGuiElicitationOption(
                  value = "read-through",
                  label = "Read-through cache",
                  description = "The API reads the cache first and fills it from the database.\n\n" +
                    mermaidFlowchart("Client --> API --> Cache --> Database"),
                ),
                ThreadGuiElicitationOption(
                  value = "write-behind",
                  label = "Write-behind queue",
                  description = "The API writes to a queue, and a worker updates the database later.\n\n" +
                    mermaidFlowchart(
                      "Client --> API --> Queue --> Worker --> Database",
                      "API --> Cache",
                    ),
                ),
                ThreadGuiElicitationOption(
                  value = "pipeline",
                  label = "Full pipeline",
                  description = "Ten steps in one row. The diagram is wide, so its box stays at half of the row.\n\n" +
                    mermaidFlowchart(
                      "A[Client] --> B[Gateway] --> C[Auth] --> D[Rate limiter] --> E[API]",
                      "E --> F[Cache] --> G[Queue] --> H[Worker] --> I[Database] --> J[Replica]",
                    ),
                ),
              ),
            ),
          ),
        ),
        status = ThreadGuiStepStatus.IN_PROGRESS,
      ),
    )
  }

  /**
   * The only resolved entry with fields and answers, and each answer's fieldId matches one of the
   * three field ids. The environment and checks answers carry raw option values, while the notes
   * value is itself text resolved from the bundle.
   */
  private fun submittedQuestion(): AirUiShowcaseEntry = resolvedQuestion(
    id = "submitted",
    nameKey = "showcase.question.submitted.name",
    resolutionStatus = "accepted",
    status = ThreadGuiStepStatus.COMPLETED,
    fields = listOf(
      ThreadGuiElicitationField("environment", ThreadGuiElicitationFieldType.SingleSelect),
      ThreadGuiElicitationField("checks", ThreadGuiElicitationFieldType.MultiSelect),
      ThreadGuiElicitationField("notes", ThreadGuiElicitationFieldType.String),
    ),
    answers = listOf(
      questionAnswer(
        fieldId = "environment",
        questionKey = "showcase.question.answer.environment.question",
        values = listOf("staging"),
        answerKey = "showcase.question.answer.environment",
      ),
      questionAnswer(
        fieldId = "checks",
        questionKey = "showcase.question.answer.checks.question",
        values = listOf("unit", "integration"),
        answerKey = "showcase.question.answer.checks",
      ),
      questionAnswer(
        fieldId = "notes",
        questionKey = "showcase.question.answer.notes.question",
        values = listOf(message("showcase.question.answer.notes")),
        answerKey = "showcase.question.answer.notes",
      ),
    ),
  )

  /**
   * Takes the defaults: no fields and null answers, paired with "declined" and REJECTED.
   */
  private fun skippedQuestion(): AirUiShowcaseEntry = resolvedQuestion(
    id = "skipped",
    nameKey = "showcase.question.skipped.name",
    resolutionStatus = "declined",
    status = ThreadGuiStepStatus.REJECTED,
  )

  /**
   * No fields and null answers, paired with "cancelled" and CANCELED.
   */
  private fun cancelledQuestion(): AirUiShowcaseEntry = resolvedQuestion(
    id = "cancelled",
    nameKey = "showcase.question.cancelled.name",
    resolutionStatus = "cancelled",
    status = ThreadGuiStepStatus.CANCELED,
  )

  /**
   * Pairs "expired" with COMPLETED, which shows that resolutionStatus and status are chosen
   * separately for each entry rather than derived from one another.
   */
  private fun disconnectedQuestion(): AirUiShowcaseEntry = resolvedQuestion(
    id = "disconnected",
    nameKey = "showcase.question.disconnected.name",
    resolutionStatus = "expired",
    status = ThreadGuiStepStatus.COMPLETED,
  )

  /**
   * Wraps fields in an unresolved IN_PROGRESS block with no answers or resolution status set. Both
   * request ids come from id: "single-select" gives "showcase-question-single-select" and
   * "showcase-question-request-single-select", so distinct ids give distinct request ids. The
   * name, title and message are all bundle keys.
   */
  private fun pendingQuestion(
    id: String,
    nameKey: String,
    titleKey: String,
    messageKey: String,
    fields: List<ThreadGuiElicitationField>,
    allowDictation: Boolean = false,
  ): AirUiShowcaseEntry = elicitationEntry(
    id = id,
    displayName = message(nameKey),
    block = ThreadGuiElicitationRequestBlock(
      title = message(titleKey),
      message = message(messageKey),
      request = ThreadGuiElicitationInputRequest(
        "showcase-question-$id",
        "showcase-question-request-$id",
        fields = fields,
      ),
      status = ThreadGuiStepStatus.IN_PROGRESS,
    ),
    allowDictation = allowDictation,
  )

  /**
   * Every resolved entry shares the same title and message keys; only the name, statuses, fields
   * and answers differ. resolved is always true here, and answers stays null, not an empty list,
   * unless the caller passes some.
   */
  private fun resolvedQuestion(
    id: String,
    nameKey: String,
    resolutionStatus: String,
    status: ThreadGuiStepStatus,
    fields: List<ThreadGuiElicitationField> = emptyList(),
    answers: List<ThreadGuiElicitationAnswer>? = null,
  ): AirUiShowcaseEntry = elicitationEntry(
    id = id,
    displayName = message(nameKey),
    block = ThreadGuiElicitationRequestBlock(
      title = message("showcase.question.resolved.title"),
      message = message("showcase.question.resolved.message"),
      request = ThreadGuiElicitationInputRequest(
        "showcase-question-$id",
        "showcase-question-request-$id",
        fields = fields,
      ),
      answers = answers,
      resolutionStatus = resolutionStatus,
      resolved = true,
      status = status,
    ),
  )

  /**
   * The single place where entries are built. The entry id gets a "question-" prefix while the
   * Elicitation name keeps the bare id, so "skipped" becomes entry id "question-skipped" with name
   * "skipped".
   */
  private fun elicitationEntry(
    id: String,
    displayName: String,
    block: ThreadGuiElicitationRequestBlock,
    allowDictation: Boolean = false,
  ): AirUiShowcaseEntry = AirUiShowcaseEntry(
    id = "question-$id",
    displayName = displayName,
    request = AirUiShowcaseRequest.Elicitation(
      name = id,
      block = block,
      allowDictation = allowDictation,
    ),
  )

  /**
   * Indents each line by two spaces, joins the lines with newlines, and places them between the
   * "```mermaid\nflowchart LR\n" header and the closing "\n```". For example, lines "A" and "B"
   * give "```mermaid\nflowchart LR\n  A\n  B\n```", and no lines give the header followed directly
   * by the closing fence.
   */
  private fun mermaidFlowchart(vararg lines: String): String = lines.joinToString(
    separator = "\n",
    prefix = "```mermaid\nflowchart LR\n",
    postfix = "\n```",
  ) { "  $it" }

  /**
   * The option value is the id itself and the label key is the id with a fixed prefix, so
   * "staging" reads showcase.question.option.staging; every id passed in needs that key.
   */
  private fun questionOptions(vararg ids: String): List<ThreadGuiElicitationOption> = ids.map { id ->
    ThreadGuiElicitationOption(
      value = id,
      label = message("showcase.question.option.$id"),
    )
  }

  /**
   * The values list is passed through unchanged, while the question and answer texts are resolved
   * from their keys.
   */
  private fun questionAnswer(
    fieldId: String,
    questionKey: String,
    values: List<String>,
    answerKey: String,
  ): ThreadGuiElicitationAnswer = ThreadGuiElicitationAnswer(
    fieldId = fieldId,
    question = message(questionKey),
    values = values,
    answer = message(answerKey),
  )

  /**
   * Spreads params with * so each argument reaches the bundle separately instead of as one array;
   * manyOptionsQuestion relies on this to pass its index.
   */
  private fun message(key: String, vararg params: Any): String =
    AirUiShowcaseBundle.message(key, *params)
}
