/*
 * Builds a fixed tree of showcase scenarios for the session GUI. Each scenario is an
 * AirUiShowcaseEntry that pairs an id and a display name with an AirUiShowcaseRequest describing
 * the case. Private lists group the entries by topic. roots wraps those lists in
 * AirUiShowcaseCatalogNode groups, together with nodes taken from sibling catalogs, and entries
 * flattens that tree. Everything is computed once in property initializers, which run top to
 * bottom, so each list must be declared above any property that reads it. Display names are either
 * message keys handed to helper builders or strings already passed through message.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.air.shared.session.view.gui.ThreadGuiAsyncTaskState
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueuePause
import com.intellij.air.shared.session.view.gui.ThreadGuiItemStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionFailureSeverity
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiStickyPlanItem
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentLifecycleKind
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentState

/**
 * Holds no mutable state: every property is a private val, filled once when the object is first
 * accessed. The helper builders called here take key strings and flags and return entries. Ids
 * stay distinct within each list. Name keys can repeat across groups, as the short input and
 * output messages show.
 */
object AirUiShowcaseCatalog {
  /**
   * These confirmation scenarios become one leaf each under the confirmations group. The two
   * shellEntry calls pass the same command key and differ only in that the second also passes a
   * title key, so the pair shows one long command with and without a title. Their ids must stay
   * distinct because both land in the same group.
   */
  private val confirmationEntries: List<AirUiShowcaseEntry> = listOf(
    claudeBashEntry(),
    claudeBashFixedRuleEntry(),
    claudeReadEntry(),
    claudeSkillEntry(),
    claudeWebFetchEntry(),
    codexCommandSessionEntry(),
    codexCommandPrefixEntry(),
    codexNetworkEntry(),
    codexFileChangeEntry(),
    codexLongFileChangeEntry(),
    codexAdditionalPermissionsEntry(),
    shellEntry(
      id = "shell-long",
      name = "showcase.scenario.shell.long",
      command = "showcase.shell.long.command",
    ),
    shellEntry(
      id = "shell-agent-title",
      name = "showcase.scenario.shell.agent.title",
      command = "showcase.shell.long.command",
      title = "showcase.shell.agent.title",
    ),
    longRequestTitleEntry(),
    longRequestDescriptionEntry(),
    longOptionLabelsEntry(),
    longOptionDescriptionsEntry(),
    acpCommandPolicyEntry(),
    manyOptionsEntry(),
  )

  /**
   * Element definitions are positional: id, label key, AirConfirmationShowcaseKind, title key,
   * then a details key or null. This terminal definition uses kind SHELL with details null, so it
   * carries a title alone. It and the read definition below are separate fields rather than
   * members of elementDefinitions.
   */
  private val terminalElementDefinition = ElementDefinition(
    id = "terminal",
    label = "showcase.element.terminal",
    kind = AirConfirmationShowcaseKind.SHELL,
    title = "showcase.shell.command",
    details = null,
  )
  /**
   * This is the only READ-kind definition declared here, and it fills both the title and details
   * keys.
   */
  private val readElementDefinition = ElementDefinition(
    id = "read",
    label = "showcase.element.read",
    kind = AirConfirmationShowcaseKind.READ,
    title = "showcase.read.title",
    details = "showcase.read.details",
  )
  /**
   * Nine definitions, one per kind from MCP through SKILL, each with its own id and label key.
   * SKILL is the only one here whose details slot is null and whose title slot holds a name key.
   */
  private val elementDefinitions: List<ElementDefinition> = listOf(
    ElementDefinition("mcp", "showcase.element.mcp", AirConfirmationShowcaseKind.MCP, "showcase.mcp.title", "showcase.mcp.details"),
    ElementDefinition("edit", "showcase.element.edit", AirConfirmationShowcaseKind.EDIT, "showcase.edit.title", "showcase.edit.details"),
    ElementDefinition("run", "showcase.element.run", AirConfirmationShowcaseKind.RUN, "showcase.run.title", "showcase.run.details"),
    ElementDefinition("search", "showcase.element.search", AirConfirmationShowcaseKind.SEARCH, "showcase.search.title", "showcase.search.details"),
    ElementDefinition("think", "showcase.element.think", AirConfirmationShowcaseKind.THINK, "showcase.think.title", "showcase.think.details"),
    ElementDefinition("fetch", "showcase.element.fetch", AirConfirmationShowcaseKind.FETCH, "showcase.fetch.title", "showcase.fetch.details"),
    ElementDefinition("switch-mode", "showcase.element.switch.mode", AirConfirmationShowcaseKind.SWITCH_MODE, "showcase.switch.mode.title", "showcase.switch.mode.details"),
    ElementDefinition("plan", "showcase.element.plan", AirConfirmationShowcaseKind.PLAN, "showcase.plan.title", "showcase.plan.details"),
    ElementDefinition("skill", "showcase.element.skill", AirConfirmationShowcaseKind.SKILL, "showcase.skill.name", null),
  )
  /**
   * Five SUBAGENT variants share one kind and differ in which optional slot they fill. Only the
   * details variant sets the fifth positional argument. The others pass null there and add at most
   * one named option: body for output, summary = true for nested, or wait = true.
   */
  private val subagentElementDefinitions: List<ElementDefinition> = listOf(
    ElementDefinition(
      "subagent-summary",
      "showcase.element.subagent.summary",
      AirConfirmationShowcaseKind.SUBAGENT,
      "showcase.subagent.summary.title",
      null,
    ),
    ElementDefinition(
      "subagent-details",
      "showcase.element.subagent.details",
      AirConfirmationShowcaseKind.SUBAGENT,
      "showcase.subagent.details.title",
      "showcase.subagent.details.body",
    ),
    ElementDefinition(
      "subagent-output",
      "showcase.element.subagent.output",
      AirConfirmationShowcaseKind.SUBAGENT,
      "showcase.subagent.output.title",
      null,
      body = "showcase.subagent.output.body",
    ),
    ElementDefinition(
      "subagent-nested",
      "showcase.element.subagent.nested",
      AirConfirmationShowcaseKind.SUBAGENT,
      "showcase.subagent.nested.title",
      null,
      summary = true,
    ),
    ElementDefinition(
      "subagent-wait",
      "showcase.element.subagent.wait",
      AirConfirmationShowcaseKind.SUBAGENT,
      "showcase.subagent.wait.title",
      null,
      wait = true,
    ),
  )
  /**
   * DELETE and MOVE use the plain positional form. The first three GENERIC variants mirror the
   * subagent summary, details and output variants. The last GENERIC variant carries a
   * StructuredOutputDefinition built from text, resource name, resource URI and MIME type keys.
   */
  private val genericElementDefinitions: List<ElementDefinition> = listOf(
    ElementDefinition("delete", "showcase.element.delete", AirConfirmationShowcaseKind.DELETE, "showcase.delete.title", "showcase.delete.details"),
    ElementDefinition("move", "showcase.element.move", AirConfirmationShowcaseKind.MOVE, "showcase.move.title", "showcase.move.details"),
    ElementDefinition(
      "generic-summary",
      "showcase.element.generic.summary",
      AirConfirmationShowcaseKind.GENERIC,
      "showcase.generic.summary.title",
      null,
    ),
    ElementDefinition(
      "generic-details",
      "showcase.element.generic.details",
      AirConfirmationShowcaseKind.GENERIC,
      "showcase.generic.details.title",
      "showcase.generic.details.body",
    ),
    ElementDefinition(
      "generic-output",
      "showcase.element.generic.output",
      AirConfirmationShowcaseKind.GENERIC,
      "showcase.generic.output.title",
      null,
      body = "showcase.generic.output.body",
    ),
    ElementDefinition(
      "generic-structured",
      "showcase.element.generic.structured",
      AirConfirmationShowcaseKind.GENERIC,
      "showcase.generic.structured.title",
      null,
      structured = StructuredOutputDefinition(
        text = "showcase.generic.structured.text",
        resourceName = "showcase.generic.structured.resource.name",
        resourceUri = "showcase.generic.structured.resource.uri",
        mimeType = "showcase.structured.resource.mime.type",
      ),
    ),
  )

  /**
   * A status pairs an id, a label key and a ThreadGuiStepStatus. In-progress and completed exist
   * as separate fields and are also members of elementStatuses.
   */
  private val inProgressElementStatus = ElementStatus("in-progress", "showcase.status.in.progress", ThreadGuiStepStatus.IN_PROGRESS)
  /**
   * This status is declared before elementStatuses, which reads it, so the list receives the
   * initialized value rather than an unset one.
   */
  private val completedElementStatus = ElementStatus("completed", "showcase.status.completed", ThreadGuiStepStatus.COMPLETED)

  /**
   * Typed failure categories, each producing one session-failure entry in agentFailureEntries and
   * each also passed to categoryActions to pick that entry's actions. This list must stay above
   * agentFailureEntries, whose initializer iterates it. If it were declared below, the loop would
   * read it before it was set.
   */
  private val TYPED_FAILURE_CATEGORIES = listOf("connection", "limit", "request", "service", "unknown")

  /**
   * Four statuses, in this order. The skipped id is paired with ThreadGuiStepStatus.REJECTED, so
   * the id and label say skipped while the enum value is REJECTED. CANCELED has no status here,
   * although the mixed-outcomes tool group uses it.
   */
  private val elementStatuses: List<ElementStatus> = listOf(
    inProgressElementStatus,
    completedElementStatus,
    ElementStatus("failed", "showcase.status.failed", ThreadGuiStepStatus.FAILED),
    ElementStatus("skipped", "showcase.status.skipped", ThreadGuiStepStatus.REJECTED),
  )

  /**
   * buildList keeps insertion order: two actionable failures, one free-form AgentFailure, two
   * warning advisories, one entry per typed category, the reconnect warning and error, all
   * actions, and long details. With five categories that makes fourteen entries. Only the
   * free-form entry uses AgentFailure. The advisories wrap showcaseFailure in SessionFailure
   * directly, and the typed entries hand it to typedSessionFailureEntry. The first two go through
   * actionableAgentFailureEntry with a category and an action list.
   */
  private val agentFailureEntries: List<AirUiShowcaseEntry> = buildList {
    // Failures that offer the user recovery actions.
    add(
      actionableAgentFailureEntry(
        id = "request-failed",
        name = "showcase.agent.error.request.name",
        category = "service",
        actions = listOf("retry"),
      )
    )
    // Compared with request-failed, this entry passes the connection category instead of service
    // and offers two actions, retry then new_session.
    add(
      actionableAgentFailureEntry(
        id = "connection-lost",
        name = "showcase.agent.error.connection.name",
        category = "connection",
        actions = listOf("retry", "new_session"),
      )
    )
    // An untyped failure shown as free-form text.
    add(
      AirUiShowcaseEntry(
        id = "agent-error-legacy-free-form",
        name = message("showcase.agent.error.legacy.name"),
        request = AirUiShowcaseRequest.AgentFailure(
          message = message("showcase.agent.error.legacy.message"),
        ),
      )
    )
    // An advisory failure with warning severity.
    add(
      AirUiShowcaseEntry(
        id = "agent-error-compaction-advisory",
        name = message("showcase.agent.error.advisory.name"),
        request = AirUiShowcaseRequest.SessionFailure(
          showcaseFailure(
            category = "unknown",
            actions = listOf("new_session"),
            message = message("showcase.agent.error.advisory.message"),
            severity = ThreadGuiSessionFailureSeverity.Warning,
          )
        ),
      )
    )
    // An advisory failure that carries no action at all.
    add(
      AirUiShowcaseEntry(
        id = "agent-error-actionless-advisory",
        name = message("showcase.agent.error.advisory.actionless.name"),
        request = AirUiShowcaseRequest.SessionFailure(
          showcaseFailure(
            category = "unknown",
            actions = emptyList(),
            message = message("showcase.agent.error.advisory.actionless.message"),
            severity = ThreadGuiSessionFailureSeverity.Warning,
          )
        ),
      )
    )
    // One entry per typed failure category, with the actions [categoryActions] offers for it.
    TYPED_FAILURE_CATEGORIES.forEach { category ->
      add(
        typedSessionFailureEntry(
          category = category,
          name = message("showcase.session.failure.category.name", category),
          failure = showcaseFailure(
            category = category,
            actions = categoryActions(category),
          ),
        )
      )
    }
    // A warning and a following error of the same reconnect incident.
    add(
      typedSessionFailureEntry(
        category = "reconnect-warning",
        name = message("showcase.session.failure.reconnect.warning.name"),
        failure = showcaseFailure(
          category = "connection",
          detailKey = "showcase-reconnect-incident",
          retryAttempt = 2,
          actions = emptyList(),
          message = message("showcase.session.failure.reconnect.warning.title"),
          severity = ThreadGuiSessionFailureSeverity.Warning,
        ),
      )
    )
    // This is the second half of the reconnect incident. It shares the connection category and
    // detailKey with the warning above, but raises retryAttempt from 2 to 3 and offers retry and
    // new_session instead of no actions. It passes no severity, so showcaseFailure's default
    // applies. The category given to typedSessionFailureEntry here is reconnect-error while the
    // failure itself carries connection; in the loop above, both are the same string.
    add(
      typedSessionFailureEntry(
        category = "reconnect-error",
        name = message("showcase.session.failure.reconnect.error.name"),
        failure = showcaseFailure(
          category = "connection",
          detailKey = "showcase-reconnect-incident",
          retryAttempt = 3,
          actions = listOf("retry", "new_session"),
          message = message("showcase.session.failure.reconnect.error.title"),
        ),
      )
    )
    // Every action at once.
    add(
      typedSessionFailureEntry(
        category = "all-actions",
        name = message("showcase.session.failure.all.actions.name"),
        failure = showcaseFailure(
          category = "service",
          actions = listOf(
            "retry",
            "login",
            "new_session",
          ),
        ),
      )
    )
    // A long details message under the safe summary line.
    add(
      typedSessionFailureEntry(
        category = "details",
        name = message("showcase.session.failure.long.name"),
        failure = showcaseFailure(
          category = "service",
          actions = listOf("retry"),
          message = message("showcase.session.failure.safe.message"),
          details = message("showcase.session.failure.long.message"),
        ),
      )
    )
  }

  /**
   * Three input message scenarios, built from keys by inputMessageEntry. Only the image case
   * passes attachments, taken from showcaseInputImageAttachments. The name keys are shared with
   * the output list below, so both groups show matching names under different ids.
   */
  private val inputMessageEntries: List<AirUiShowcaseEntry> = listOf(
    inputMessageEntry(
      id = "input-short",
      name = "showcase.message.short.name",
      body = "showcase.message.input.short.body",
    ),
    inputMessageEntry(
      id = "input-markdown",
      name = "showcase.message.markdown.name",
      body = "showcase.message.input.markdown.body",
    ),
    inputMessageEntry(
      id = "input-image",
      name = "showcase.message.image.name",
      body = "showcase.message.input.image.body",
      attachments = showcaseInputImageAttachments(),
    ),
  )

  /**
   * The first six entries go through outputMessageEntry with key strings. The rest construct
   * AirUiShowcaseEntry directly and pick a request type per case: MediaEmbeds with VIDEO or
   * IMAGES, OutputMessage with a markdown document or the HTML fence sample, or the CodexVisualize
   * object. Three of the direct ones use literal names instead of passing a key through message.
   */
  private val outputMessageEntries: List<AirUiShowcaseEntry> = listOf(
    outputMessageEntry(
      id = "output-short",
      name = "showcase.message.short.name",
      body = "showcase.message.output.short.body",
    ),
    outputMessageEntry(
      id = "output-markdown",
      name = "showcase.message.markdown.name",
      body = "showcase.message.output.markdown.body",
    ),
    outputMessageEntry(
      id = "output-inline-file-link",
      name = "showcase.message.inline.file.link.name",
      body = "showcase.message.output.inline.file.link.body",
    ),
    outputMessageEntry(
      id = "output-line-range-link",
      name = "showcase.message.line.range.link.name",
      body = "showcase.message.output.line.range.link.body",
    ),
    outputMessageEntry(
      id = "output-code-wrap",
      name = "showcase.message.code.wrap.name",
      body = "showcase.message.output.code.wrap.body",
    ),
    outputMessageEntry(
      id = "output-inline-wrap",
      name = "showcase.message.inline.wrap.name",
      body = "showcase.message.output.inline.wrap.body",
    ),
    AirUiShowcaseEntry(
      id = "output-media-embeds",
      name = message("showcase.message.media.video.name"),
      request = AirUiShowcaseRequest.MediaEmbeds(AirUiShowcaseMediaKind.VIDEO),
    ),
    AirUiShowcaseEntry(
      id = "output-images",
      name = message("showcase.message.media.images.name"),
      request = AirUiShowcaseRequest.MediaEmbeds(AirUiShowcaseMediaKind.IMAGES),
    ),
    AirUiShowcaseEntry(
      id = "output-math",
      name = "Math formulas",
      request = AirUiShowcaseRequest.OutputMessage(AirUiShowcaseMarkdownDocuments.math()),
    ),
    AirUiShowcaseEntry(
      id = "output-html-fence",
      name = message("showcase.message.html.fence.name"),
      request = AirUiShowcaseRequest.OutputMessage(AirUiShowcaseHtmlSamples.FENCE_MARKDOWN),
    ),
    AirUiShowcaseEntry(
      id = "output-codex-visualize",
      name = message("showcase.message.codex.visualize.name"),
      request = AirUiShowcaseRequest.CodexVisualize,
    ),
    AirUiShowcaseEntry(
      id = "output-cloud-images",
      name = "Cloud task images",
      request = AirUiShowcaseRequest.OutputMessage(AirUiShowcaseMarkdownDocuments.cloudImages()),
    ),
    AirUiShowcaseEntry(
      id = "output-details",
      name = "Collapsible details blocks",
      request = AirUiShowcaseRequest.OutputMessage(AirUiShowcaseMarkdownDocuments.details()),
    ),
  )

  /**
   * The single-change case keeps the helper's defaults. The rollback case sets totalFiles to 50
   * and rollbackUnavailable to true. The incomplete case sets complete to false and supplies an
   * uncertainty key. Paths are passed as one key each, not as a list.
   */
  private val turnFileChangeEntries: List<AirUiShowcaseEntry> = listOf(
    turnFileChangesEntry(
      id = "turn-file-changes-single",
      name = "showcase.turn.file.changes.single.name",
      text = "showcase.turn.file.changes.single.agent.text",
      paths = "showcase.turn.file.changes.single.paths",
    ),
    turnFileChangesEntry(
      id = "turn-file-changes-many-rollback",
      name = "showcase.turn.file.changes.many.rollback.name",
      text = "showcase.turn.file.changes.many.rollback.agent.text",
      paths = "showcase.turn.file.changes.many.rollback.paths",
      totalFiles = 50,
      rollbackUnavailable = true,
    ),
    turnFileChangesEntry(
      id = "turn-file-changes-incomplete",
      name = "showcase.turn.file.changes.incomplete.name",
      text = "showcase.turn.file.changes.incomplete.agent.text",
      paths = "showcase.turn.file.changes.incomplete.paths",
      complete = false,
      uncertainty = "showcase.turn.file.changes.incomplete.uncertainty",
    ),
  )

  /**
   * Turn results cover text only, text with changed files, and a cancelled turn. For the changes
   * case the paths message is split into lines and blank lines are dropped, so a value such as
   * a.kt, an empty line, then b.kt yields [a.kt, b.kt]. lineSequence treats \n, \r\n and \r alike.
   */
  private val turnResultEntries: List<AirUiShowcaseEntry> = listOf(
    AirUiShowcaseEntry(
      id = "turn-result-report",
      name = message("showcase.turn.result.report.name"),
      request = AirUiShowcaseRequest.TurnResult(
        text = message("showcase.turn.result.report.body"),
      ),
    ),
    AirUiShowcaseEntry(
      id = "turn-result-changes",
      name = message("showcase.turn.result.changes.name"),
      request = AirUiShowcaseRequest.TurnResult(
        text = message("showcase.turn.result.changes.body"),
        changedFiles = message("showcase.turn.result.changes.paths").lineSequence().filter(String::isNotBlank).toList(),
      ),
    ),
    AirUiShowcaseEntry(
      id = "turn-result-cancelled",
      name = message("showcase.turn.result.cancelled.name"),
      request = AirUiShowcaseRequest.TurnResult(
        text = message("showcase.turn.result.cancelled.body"),
        cancelled = true,
      ),
    ),
  )

  /**
   * TurnStop is given 42_000 milliseconds (42 seconds) in one case and left at its default in the
   * other. The subagent rows pair a lifecycle kind with a state: Started with Running, and
   * Finished with Completed. The long-name row adds a subagentName key. The async task rows cover
   * Running and Failed.
   */
  private val sessionRowEntries: List<AirUiShowcaseEntry> = listOf(
    AirUiShowcaseEntry(
      id = "session-row-turn-stop",
      name = message("showcase.session.row.turn.stop.name"),
      request = AirUiShowcaseRequest.TurnStop(elapsedMilliseconds = 42_000L),
    ),
    AirUiShowcaseEntry(
      id = "session-row-turn-stop-without-duration",
      name = message("showcase.session.row.turn.stop.without.duration.name"),
      request = AirUiShowcaseRequest.TurnStop(),
    ),
    subagentLifecycleEntry(
      id = "session-row-subagent-created",
      name = "showcase.session.row.subagent.created.name",
      kind = ThreadGuiSubagentLifecycleKind.Started,
      state = ThreadGuiSubagentState.Running,
    ),
    subagentLifecycleEntry(
      id = "session-row-subagent-finished",
      name = "showcase.session.row.subagent.finished.name",
      kind = ThreadGuiSubagentLifecycleKind.Finished,
      state = ThreadGuiSubagentState.Completed,
    ),
    subagentLifecycleEntry(
      id = "session-row-subagent-long-name",
      name = "showcase.session.row.subagent.long.name",
      kind = ThreadGuiSubagentLifecycleKind.Started,
      state = ThreadGuiSubagentState.Running,
      subagentName = "showcase.session.row.subagent.long.subagent.name",
    ),
    asyncTaskEntry(
      id = "session-row-async-task-running",
      name = "showcase.session.row.async.task.running.name",
      state = ThreadGuiAsyncTaskState.Running,
    ),
    asyncTaskEntry(
      id = "session-row-async-task-failed",
      name = "showcase.session.row.async.task.failed.name",
      state = ThreadGuiAsyncTaskState.Failed,
    ),
  )

  /**
   * The plain queue cases pass arrays of one, three and eight body keys. The paused cases add a
   * ThreadGuiFollowUpQueuePause of User, Disconnected or RuntimeRefused, with three, two and one
   * body keys, reused from the paused set. The chip cases pass typed chips; the file-mention one
   * passes none and takes messageQueueChipEntry's default. The explicit type argument makes each
   * chip array an Array<AirUiShowcaseQueuedChip> rather than an array of the single subtype.
   */
  private val messageQueueEntries: List<AirUiShowcaseEntry> = listOf(
    messageQueueEntry(
      id = "message-queue-single",
      name = "showcase.message.queue.single.name",
      bodies = arrayOf("showcase.message.queue.single.body"),
    ),
    messageQueueEntry(
      id = "message-queue-multiple",
      name = "showcase.message.queue.multiple.name",
      bodies = arrayOf(
        "showcase.message.queue.multiple.first.body",
        "showcase.message.queue.multiple.second.body",
        "showcase.message.queue.multiple.third.body",
      ),
    ),
    messageQueueEntry(
      id = "message-queue-paused",
      name = "showcase.message.queue.paused.name",
      bodies = arrayOf(
        "showcase.message.queue.paused.first.body",
        "showcase.message.queue.paused.second.body",
        "showcase.message.queue.paused.third.body",
      ),
      pause = ThreadGuiFollowUpQueuePause.User,
    ),
    messageQueueEntry(
      id = "message-queue-paused-disconnected",
      name = "showcase.message.queue.paused.disconnected.name",
      bodies = arrayOf(
        "showcase.message.queue.paused.first.body",
        "showcase.message.queue.paused.second.body",
      ),
      pause = ThreadGuiFollowUpQueuePause.Disconnected,
    ),
    messageQueueEntry(
      id = "message-queue-paused-refused",
      name = "showcase.message.queue.paused.refused.name",
      bodies = arrayOf("showcase.message.queue.paused.second.body"),
      pause = ThreadGuiFollowUpQueuePause.RuntimeRefused,
    ),
    messageQueueEntry(
      id = "message-queue-many-long",
      name = "showcase.message.queue.many.long.name",
      bodies = arrayOf(
        "showcase.message.queue.many.long.architecture.body",
        "showcase.message.queue.many.long.tests.body",
        "showcase.message.queue.many.long.accessibility.body",
        "showcase.message.queue.many.long.performance.body",
        "showcase.message.queue.many.long.documentation.body",
        "showcase.message.queue.many.long.compatibility.body",
        "showcase.message.queue.many.long.errors.body",
        "showcase.message.queue.many.long.review.body",
      ),
    ),
    messageQueueChipEntry(
      id = "message-queue-file-mention",
      name = "showcase.message.queue.chip.file.mention.name",
      body = "showcase.message.queue.chip.file.mention.body",
    ),
    messageQueueChipEntry(
      id = "message-queue-skill-mention",
      name = "showcase.message.queue.chip.skill.name",
      body = "showcase.message.queue.chip.skill.body",
      chips = arrayOf<AirUiShowcaseQueuedChip>(
        AirUiShowcaseQueuedChip.Skill(
          path = "reviewer",
          name = message("showcase.message.queue.chip.skill.chip.name"),
          source = message("showcase.message.queue.chip.skill.source"),
          description = message("showcase.message.queue.chip.skill.description"),
        )
      ),
    ),
    messageQueueChipEntry(
      id = "message-queue-code-snippet",
      name = "showcase.message.queue.chip.snippet.name",
      body = "showcase.message.queue.chip.snippet.body",
      chips = arrayOf<AirUiShowcaseQueuedChip>(
        AirUiShowcaseQueuedChip.CodeSnippet(
          title = message("showcase.message.queue.chip.snippet.title"),
          code = message("showcase.message.queue.chip.snippet.code"),
        )
      ),
    ),
    messageQueueChipEntry(
      id = "message-queue-file-attachment",
      name = "showcase.message.queue.chip.file.attachment.name",
      body = "showcase.message.queue.chip.file.attachment.body",
      chips = arrayOf<AirUiShowcaseQueuedChip>(
        AirUiShowcaseQueuedChip.FileAttachment(
          name = message("showcase.message.queue.chip.file.attachment.title"),
          path = "plugins/air/frontend/session/view.gui/src/ui/prompt/queue/AirFollowUpQueueTabbedPanel.kt",
        )
      ),
    ),
    messageQueueChipPositionsEntry(),
  )

  private val goalEntries: List<AirUiShowcaseEntry> = listOf(
    goalEntry(
      id = "goal-running",
      name = "showcase.goal.running.name",
      objective = "showcase.goal.running.objective",
      status = "active",
    ),
    goalEntry(
      id = "goal-paused",
      name = "showcase.goal.paused.name",
      objective = "showcase.goal.paused.objective",
      status = "paused",
    ),
    goalEntry(
      id = "goal-long-objective",
      name = "showcase.goal.long.name",
      objective = "showcase.goal.long.objective",
      status = "active",
    ),
    AirUiShowcaseEntry(
      id = "goal-with-queue",
      name = message("showcase.goal.combined.name"),
      request = AirUiShowcaseRequest.PromptDock(
        queuedMessages = listOf(
          AirUiShowcaseQueuedMessage(text = message("showcase.goal.combined.queue.first")),
          AirUiShowcaseQueuedMessage(text = message("showcase.goal.combined.queue.second")),
          AirUiShowcaseQueuedMessage(text = message("showcase.goal.combined.queue.third")),
        ),
        goal = goalState(
          objective = message("showcase.goal.combined.objective"),
          status = "active",
        ),
        todoItems = todoItems(),
      ),
    ),
  )

  private val todoEntries: List<AirUiShowcaseEntry> = listOf(
    AirUiShowcaseEntry(
      id = "todo-progress",
      name = message("showcase.todo.progress.name"),
      request = AirUiShowcaseRequest.PromptDock(todoItems = todoItems()),
    ),
    AirUiShowcaseEntry(
      id = "todo-long",
      name = message("showcase.todo.long.name"),
      request = AirUiShowcaseRequest.PromptDock(
        todoItems = listOf(
          ThreadGuiStickyPlanItem(ThreadGuiItemStatus.IN_PROGRESS, message("showcase.todo.long.first")),
          ThreadGuiStickyPlanItem(ThreadGuiItemStatus.PENDING, message("showcase.todo.long.second")),
          ThreadGuiStickyPlanItem(ThreadGuiItemStatus.PENDING, message("showcase.todo.long.third")),
        )
      ),
    ),
  )

  /**
   * Agent panel scenarios, kept in buildList order. Agents are linked by key through parentKey,
   * and in every case here a parent appears in the list before its children.
   */
  private val agentPanelEntries: List<AirUiShowcaseEntry> = buildList {
    // A six-level chain. Each agent's parentKey is the key of the one before it, from architect
    // down to reporter. The states run Running, Completed, Failed, Completed, Running, Cancelled.
    add(
      AirUiShowcaseEntry(
        id = "agents-nested",
        name = message("showcase.agents.nested.name"),
        request = AirUiShowcaseRequest.PromptDock(agents = listOf(
          showcaseAgentFromKey("architect", "showcase.agents.nested.root", ThreadGuiSubagentState.Running),
          showcaseAgentFromKey("researcher", "showcase.agents.nested.child", ThreadGuiSubagentState.Completed, parentKey = "architect"),
          showcaseAgentFromKey("reviewer", "showcase.agents.nested.grandchild", ThreadGuiSubagentState.Failed, parentKey = "researcher"),
          showcaseAgentFromKey("implementer", "showcase.agents.nested.implementer", ThreadGuiSubagentState.Completed, parentKey = "reviewer"),
          showcaseAgentFromKey("verifier", "showcase.agents.nested.verifier", ThreadGuiSubagentState.Running, parentKey = "implementer"),
          showcaseAgentFromKey("reporter", "showcase.agents.nested.reporter", ThreadGuiSubagentState.Cancelled, parentKey = "verifier"),
        )),
      )
    )
    // Fifty flat agents, keyed worker-1 to worker-50, and each title receives index + 1 as its
    // argument. The state cycles through ThreadGuiSubagentState.entries by index modulo the entry
    // count. Index 0 takes the first state, and the index equal to the count wraps back to it.
    // Adding or removing a constant changes the pattern but cannot go out of bounds.
    add(
      AirUiShowcaseEntry(
        id = "agents-fifty",
        name = message("showcase.agents.fifty.name"),
        request = AirUiShowcaseRequest.PromptDock(agents = (0 until 50).map { index ->
          showcaseAgent(
            key = "worker-${index + 1}",
            title = message("showcase.agents.fifty.item", index + 1),
            state = ThreadGuiSubagentState.entries[index % ThreadGuiSubagentState.entries.size],
          )
        }),
      )
    )
    // Same fifty agents and state cycle, but every agent after the first names the previous one as
    // its parent. Index i gets key nested-worker-(i+1) and parent nested-worker-i, which is the
    // key of index i-1. For example, index 1 has key nested-worker-2 under nested-worker-1, so the
    // list forms one chain fifty levels deep.
    add(
      AirUiShowcaseEntry(
        id = "agents-fifty-nested",
        name = message("showcase.agents.fifty.nested.name"),
        request = AirUiShowcaseRequest.PromptDock(agents = (0 until 50).map { index ->
          showcaseAgent(
            key = "nested-worker-${index + 1}",
            title = message("showcase.agents.fifty.item", index + 1),
            state = ThreadGuiSubagentState.entries[index % ThreadGuiSubagentState.entries.size],
            parentKey = if (index == 0) null else "nested-worker-$index",
          )
        }),
      )
    )
    // Three root agents with long title keys, one each in Running, Completed and Cancelled.
    add(
      AirUiShowcaseEntry(
        id = "agents-long-names",
        name = message("showcase.agents.long.names.name"),
        request = AirUiShowcaseRequest.PromptDock(agents = listOf(
          showcaseAgentFromKey("long-1", "showcase.agents.long.first", ThreadGuiSubagentState.Running),
          showcaseAgentFromKey("long-2", "showcase.agents.long.second", ThreadGuiSubagentState.Completed),
          showcaseAgentFromKey("long-3", "showcase.agents.long.third", ThreadGuiSubagentState.Cancelled),
        )),
      )
    )
    // One agent per ThreadGuiSubagentState constant. Both the key and the title key come from the
    // lowercased constant name; for example, Running gives key status-running and title key
    // showcase.agents.status.running. A new constant therefore needs a matching
    // showcase.agents.status key for its title.
    add(
      AirUiShowcaseEntry(
        id = "agents-statuses",
        name = message("showcase.agents.statuses.name"),
        request = AirUiShowcaseRequest.PromptDock(
          agents = ThreadGuiSubagentState.entries.map { state ->
            showcaseAgent(
              key = "status-${state.name.lowercase()}",
              title = message("showcase.agents.status.${state.name.lowercase()}"),
              state = state,
            )
          }
        ),
      )
    )
  }

  /**
   * Titles and descriptions are keys, while commands are literal strings or null. Output, state
   * and hidden are set only where a case needs them, and the paused case sets Paused on both
   * tasks. In the first command, \$ keeps $? literal instead of starting a Kotlin template. The
   * long command joins twelve flags after the ./gradlew prefix with a separator of space,
   * backslash, newline and two spaces: --task-1 ends with a backslash, --task-2 starts the next
   * line, and --task-12 has no trailing backslash.
   */
  private val backgroundTaskEntries: List<AirUiShowcaseEntry> = listOf(
    AirUiShowcaseEntry(
      id = "background-tasks-running",
      name = message("showcase.background.tasks.running.name"),
      request = AirUiShowcaseRequest.PromptDock(
        tasks = listOf(
          showcaseAsyncTask(
            id = "build",
            title = "showcase.background.tasks.build.title",
            description = "showcase.background.tasks.build.description",
            command = "cd /c/ProgramsJetbrains/bdtu-ai; env -u NoDefaultCurrentDirectoryInExePath ./community/tools/bt.cmd --lane fast > out/air/fast-lane.log 2>&1; echo \"exit=\$?\"; ./community/tools/rg.cmd -v \"IJPrivatePackagesAuthorizer|still running\" out/air/fast-lane.log | tail -40",
            output = "/tmp/air-ui-showcase/build.output",
          ),
          showcaseAsyncTask(
            id = "tests",
            title = "showcase.background.tasks.tests.title",
            description = "showcase.background.tasks.tests.description",
            command = "./gradlew test \\\n  --continuous \\\n  --info",
          ),
          showcaseAsyncTask(
            id = "index",
            title = "showcase.background.tasks.index.title",
            description = "showcase.background.tasks.index.title",
            command = null,
            hidden = false,
          ),
        )
      ),
    ),
    AirUiShowcaseEntry(
      id = "background-tasks-paused",
      name = message("showcase.background.tasks.paused.name"),
      request = AirUiShowcaseRequest.PromptDock(
        tasks = listOf(
          showcaseAsyncTask(
            id = "deploy",
            title = "showcase.background.tasks.deploy.title",
            description = "showcase.background.tasks.deploy.description",
            command = "./scripts/deploy.sh --environment staging",
            output = "/tmp/air-ui-showcase/deploy.output",
            state = ThreadGuiAsyncTaskState.Paused,
          ),
          showcaseAsyncTask(
            id = "migrate",
            title = "showcase.background.tasks.migrate.title",
            description = "showcase.background.tasks.migrate.description",
            command = "./gradlew flywayMigrate",
            state = ThreadGuiAsyncTaskState.Paused,
            hidden = false,
          ),
        )
      ),
    ),
    AirUiShowcaseEntry(
      id = "background-tasks-long",
      name = message("showcase.background.tasks.long.name"),
      request = AirUiShowcaseRequest.PromptDock(
        tasks = listOf(
          showcaseAsyncTask(
            id = "long",
            title = "showcase.background.tasks.long.title",
            description = "showcase.background.tasks.long.description",
            command = (1..12).joinToString(prefix = "./gradlew ", separator = " \\\n  ") { index ->
              "--task-$index"
            },
            output = "/tmp/air-ui-showcase/long.output",
          )
        )
      ),
    ),
    AirUiShowcaseEntry(
      id = "background-tasks-with-agents",
      name = message("showcase.background.tasks.combined.name"),
      request = AirUiShowcaseRequest.PromptDock(
        tasks = listOf(
          showcaseAsyncTask(
            id = "build",
            title = "showcase.background.tasks.build.title",
            description = "showcase.background.tasks.build.description",
            command = "npm run build --workspace frontend",
            output = "/tmp/air-ui-showcase/build.output",
          )
        ),
        agents = listOf(
          showcaseAgentFromKey("architect", "showcase.agents.nested.root", ThreadGuiSubagentState.Running),
          showcaseAgentFromKey("researcher", "showcase.agents.nested.child", ThreadGuiSubagentState.Completed, "architect"),
        ),
      ),
    ),
  )

  private val changesEntries: List<AirUiShowcaseEntry> = listOf(
    AirUiShowcaseEntry(
      id = "changes-flat",
      name = message("showcase.changes.flat.name"),
      request = AirUiShowcaseRequest.PromptDock(changes = listOf(
        AirUiShowcaseChangedFile("src/main/java/org/springframework/samples/petclinic/visit/VisitController.java"),
        AirUiShowcaseChangedFile("src/main/resources/db/migration/V2__visits.sql"),
        AirUiShowcaseChangedFile("docs/Vet-Schedules.md"),
        AirUiShowcaseChangedFile("pom.xml"),
      )),
    ),
    AirUiShowcaseEntry(
      id = "changes-long",
      name = message("showcase.changes.long.name"),
      request = AirUiShowcaseRequest.PromptDock(changes = (1..12).map { index ->
        AirUiShowcaseChangedFile("src/main/java/org/springframework/samples/petclinic/visit/Visit$index.java")
      }),
    ),
    AirUiShowcaseEntry(
      id = "changes-with-other-tabs",
      name = message("showcase.changes.combined.name"),
      request = AirUiShowcaseRequest.PromptDock(
        queuedMessages = listOf(AirUiShowcaseQueuedMessage(text = message("showcase.goal.combined.queue.first"))),
        goal = goalState(
          objective = message("showcase.goal.combined.objective"),
          status = "active",
        ),
        todoItems = todoItems(),
        changes = listOf(
          AirUiShowcaseChangedFile("src/main/java/org/springframework/samples/petclinic/visit/VisitController.java"),
          AirUiShowcaseChangedFile("src/main/resources/db/migration/V2__visits.sql"),
        ),
      ),
    ),
  )

  /**
   * Each blocks argument is spread with * into the helper's vararg. summary-combined first joins
   * two repeatedWorkflowBlocks arrays with + and spreads the result, so its SHELL blocks precede
   * its EDIT blocks. The remaining cases mix workflowElement, thinkingBlock and terminal elements
   * to control which step is running, completed, failed, rejected or canceled, and where thinking
   * falls relative to tools.
   */
  private val toolGroupEntries: List<AirUiShowcaseEntry> = listOf(
    toolGroupEntry(
      id = "summary-commands",
      title = "showcase.tool.group.summary.commands",
      blocks = *repeatedWorkflowBlocks(AirConfirmationShowcaseKind.SHELL, "showcase.shell.command", 4, 2),
    ),
    toolGroupEntry(
      id = "summary-edits",
      title = "showcase.tool.group.summary.edits",
      blocks = *repeatedWorkflowBlocks(AirConfirmationShowcaseKind.EDIT, "showcase.edit.title", 2),
    ),
    toolGroupEntry(
      id = "summary-mcp-calls",
      title = "showcase.tool.group.summary.mcp.calls",
      blocks = *repeatedWorkflowBlocks(AirConfirmationShowcaseKind.MCP, "showcase.mcp.title", 4, 2),
    ),
    toolGroupEntry(
      id = "summary-reads",
      title = "showcase.tool.group.summary.reads",
      blocks = *repeatedWorkflowBlocks(AirConfirmationShowcaseKind.READ, "showcase.read.title", 5),
    ),
    toolGroupEntry(
      id = "summary-combined",
      title = "showcase.tool.group.summary.combined",
      blocks = *(repeatedWorkflowBlocks(AirConfirmationShowcaseKind.SHELL, "showcase.shell.command", 4, 2) +
        repeatedWorkflowBlocks(AirConfirmationShowcaseKind.EDIT, "showcase.edit.title", 2)),
    ),
    toolGroupEntry(
      id = "thinking-only-running",
      title = "showcase.tool.group.thinking.only.running",
      blocks = *arrayOf(thinkingBlock(ThreadGuiStepStatus.IN_PROGRESS)),
    ),
    toolGroupEntry(
      id = "thinking-after-tool",
      title = "showcase.tool.group.thinking.after.tool",
      blocks = *arrayOf(
        workflowElement(AirConfirmationShowcaseKind.SHELL, "showcase.shell.command", ThreadGuiStepStatus.COMPLETED),
        thinkingBlock(ThreadGuiStepStatus.IN_PROGRESS),
      ),
    ),
    toolGroupEntry(
      id = "running-tool-after-thinking",
      title = "showcase.tool.group.running.tool.after.thinking",
      blocks = *arrayOf(
        thinkingBlock(ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.read.title", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.RUN, "showcase.run.title", ThreadGuiStepStatus.IN_PROGRESS),
      ),
    ),
    toolGroupEntry(
      id = "running-command-with-agent-title",
      title = "showcase.tool.group.running.command.agent.title",
      blocks = *arrayOf(
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.read.title", ThreadGuiStepStatus.COMPLETED),
        terminalWorkflowElement(ThreadGuiStepStatus.IN_PROGRESS, titled = true),
      ),
    ),
    toolGroupEntry(
      id = "running-command-without-agent-title",
      title = "showcase.tool.group.running.command.no.agent.title",
      blocks = *arrayOf(
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.read.title", ThreadGuiStepStatus.COMPLETED),
        terminalWorkflowElement(ThreadGuiStepStatus.IN_PROGRESS, titled = false),
      ),
    ),
    toolGroupEntry(
      id = "running-command-preparing",
      title = "showcase.tool.group.running.command.preparing",
      blocks = *arrayOf(
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.read.title", ThreadGuiStepStatus.COMPLETED),
        preparingTerminalWorkflowElement(),
      ),
    ),
    toolGroupEntry(
      id = "multiple-running",
      title = "showcase.tool.group.multiple.running",
      blocks = *arrayOf(
        workflowElement(AirConfirmationShowcaseKind.MCP, "showcase.mcp.title", ThreadGuiStepStatus.IN_PROGRESS),
        workflowElement(AirConfirmationShowcaseKind.SEARCH, "showcase.search.title", ThreadGuiStepStatus.IN_PROGRESS),
      ),
    ),
    toolGroupEntry(
      id = "completed-mixed",
      title = "showcase.tool.group.completed.mixed",
      blocks = *arrayOf(
        workflowElement(AirConfirmationShowcaseKind.EDIT, "showcase.edit.title", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.read.title", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.SHELL, "showcase.shell.command", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.MCP, "showcase.mcp.title", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.SEARCH, "showcase.search.title", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.SUBAGENT, "showcase.subagent.title", ThreadGuiStepStatus.COMPLETED),
      ),
    ),
    toolGroupEntry(
      id = "repeated-types",
      title = "showcase.tool.group.repeated.types",
      blocks = *arrayOf(
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.read.title", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.read.title", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.EDIT, "showcase.edit.title", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.EDIT, "showcase.edit.title", ThreadGuiStepStatus.COMPLETED),
      ),
    ),
    toolGroupEntry(
      id = "failed-child",
      title = "showcase.tool.group.failed.child",
      blocks = *arrayOf(
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.read.title", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.RUN, "showcase.run.title", ThreadGuiStepStatus.FAILED),
      ),
    ),
    toolGroupEntry(
      id = "skipped-child",
      title = "showcase.tool.group.skipped.child",
      blocks = *arrayOf(
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.read.title", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.EDIT, "showcase.edit.title", ThreadGuiStepStatus.REJECTED),
      ),
    ),
    toolGroupEntry(
      id = "mixed-outcomes",
      title = "showcase.tool.group.mixed.outcomes",
      blocks = *arrayOf(
        workflowElement(AirConfirmationShowcaseKind.SHELL, "showcase.shell.command", ThreadGuiStepStatus.FAILED),
        workflowElement(AirConfirmationShowcaseKind.EDIT, "showcase.edit.title", ThreadGuiStepStatus.REJECTED),
        workflowElement(AirConfirmationShowcaseKind.MCP, "showcase.mcp.title", ThreadGuiStepStatus.CANCELED),
      ),
    ),
    toolGroupEntry(
      id = "completed-thinking-hidden",
      title = "showcase.tool.group.completed.thinking.hidden",
      blocks = *arrayOf(
        thinkingBlock(ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.read.title", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.EDIT, "showcase.edit.title", ThreadGuiStepStatus.COMPLETED),
      ),
    ),
    toolGroupEntry(
      id = "many-tools",
      title = "showcase.tool.group.many.tools",
      blocks = *manyToolWorkflowBlocks(),
    ),
  )

  /**
   * Sandbox scenarios for the agent event block, markdown and Mermaid. They are not wrapped in a
   * group; roots appends them at the end as top-level leaves, after ai-usage.
   */
  private val sandboxEntries: List<AirUiShowcaseEntry> = listOf(
    sandboxEntry(
      id = "sandbox-agent-event-block",
      name = "showcase.sandbox.agent.event.block",
      kind = AirUiShowcaseSandboxKind.AGENT_EVENT_BLOCK,
    ),
    sandboxEntry(
      id = "sandbox-markdown",
      name = "showcase.sandbox.markdown",
      kind = AirUiShowcaseSandboxKind.MARKDOWN,
    ),
    sandboxEntry(
      id = "sandbox-mermaid",
      name = "showcase.sandbox.mermaid",
      kind = AirUiShowcaseSandboxKind.MERMAID,
    ),
  )

  /**
   * Sandbox entry shown at the end of the message queue group.
   */
  private val queueSandboxEntry: AirUiShowcaseEntry = sandboxEntry(
    id = "sandbox-message-queue",
    name = "showcase.sandbox.message.queue",
    kind = AirUiShowcaseSandboxKind.MESSAGE_QUEUE,
  )

  /**
   * Groups take their children either from the lists above, one leaf per entry, or from other
   * catalogs' nodes. Group names are keys passed as plain strings. The new-session composer group
   * concatenates the sandbox leaf, nodesBeforeParts, two composer-part leaves and nodesAfterParts;
   * those two leaves carry the fixed numbers 12 and 13 in literal names that nothing here ties to
   * the length of nodesBeforeParts. The message-queue group appends queueSandboxEntry before
   * mapping. This property must stay below every list it reads.
   */
  private val roots: List<AirUiShowcaseCatalogNode> = listOf(
    AirUiShowcaseCatalogNode.group(
      id = "confirmations",
      name = "showcase.group.confirmations",
      children = confirmationEntries.map(AirUiShowcaseCatalogNode::leaf),
    ),
    AirUiShowcaseCatalogNode.group(
      id = "questions",
      name = "showcase.group.questions",
      children = AirUiShowcaseQuestionCatalog.nodes,
    ),
    AirUiShowcaseCatalogNode.group(
      id = "authorization",
      name = "showcase.group.authorization",
      children = listOf(
        AirUiShowcaseCatalogNode.group(
          id = "authentication-prompts",
          name = "showcase.group.authentication.prompts",
          children = AirUiShowcaseAuthenticationCatalog.nodes,
        ),
        AirUiShowcaseCatalogNode.group(
          id = "ai-providers",
          name = "showcase.group.ai.providers",
          children = AirUiShowcaseAiProvidersCatalog.nodes,
        ),
        AirUiShowcaseCatalogNode.leaf(
          AirUiShowcaseEntry(
            id = "authorization-agent-sign-in",
            name = "Agent sign-in and agent start",
            request = AirUiShowcaseRequest.SessionScenarios(group = "agent-sign-in"),
          )
        ),
      ),
    ),
    AirUiShowcaseCatalogNode.group(
      id = "new-session-composer",
      name = "showcase.group.new.session.composer",
      children = listOf(
        AirUiShowcaseCatalogNode.leaf(
          sandboxEntry(
            id = "new-session-sandbox",
            name = "showcase.session.title",
            kind = AirUiShowcaseSandboxKind.SESSION,
          )
        ),
      ) + SessionSandboxScenarioCatalog.nodesBeforeParts.map(::scenarioNode) + listOf(
        AirUiShowcaseCatalogNode.leaf(
          AirUiShowcaseEntry(
            id = "new-session-banners",
            name = "12. Banners",
            request = AirUiShowcaseRequest.ComposerParts(AirUiShowcaseComposerPart.BANNERS),
          )
        ),
        AirUiShowcaseCatalogNode.leaf(
          AirUiShowcaseEntry(
            id = "new-session-authentication-menus",
            name = "13. Authentication",
            request = AirUiShowcaseRequest.ComposerParts(AirUiShowcaseComposerPart.AUTHENTICATION_MENUS),
          )
        ),
      ) + SessionSandboxScenarioCatalog.nodesAfterParts.map(::scenarioNode),
    ),
    AirUiShowcaseCatalogNode.group(
      id = "elements",
      name = "showcase.group.elements",
      children = elementGroups(),
    ),
    AirUiShowcaseCatalogNode.group(
      id = "messages",
      name = "showcase.group.messages",
      children = listOf(
        AirUiShowcaseCatalogNode.group(
          id = "input-messages",
          name = "showcase.group.messages.input",
          children = inputMessageEntries.map(AirUiShowcaseCatalogNode::leaf),
        ),
        AirUiShowcaseCatalogNode.group(
          id = "output-messages",
          name = "showcase.group.messages.output",
          children = outputMessageEntries.map(AirUiShowcaseCatalogNode::leaf),
        ),
        AirUiShowcaseCatalogNode.group(
          id = "turn-file-changes",
          name = "showcase.group.turn.file.changes",
          children = turnFileChangeEntries.map(AirUiShowcaseCatalogNode::leaf),
        ),
        AirUiShowcaseCatalogNode.group(
          id = "turn-results",
          name = "showcase.group.turn.results",
          children = turnResultEntries.map(AirUiShowcaseCatalogNode::leaf),
        ),
        AirUiShowcaseCatalogNode.group(
          id = "session-rows",
          name = "showcase.group.session.rows",
          children = sessionRowEntries.map(AirUiShowcaseCatalogNode::leaf),
        ),
        AirUiShowcaseCatalogNode.group(
          id = "streaming-messages",
          name = "showcase.group.messages.streaming",
          children = AirUiShowcaseStreamingMarkdownCatalog.nodes,
        ),
      ),
    ),
    AirUiShowcaseCatalogNode.group(
      id = "message-queue",
      name = "showcase.group.message.queue",
      children = (messageQueueEntries + queueSandboxEntry).map(AirUiShowcaseCatalogNode::leaf),
    ),
    AirUiShowcaseCatalogNode.group(
      id = "goal",
      name = "showcase.group.goal",
      children = goalEntries.map(AirUiShowcaseCatalogNode::leaf),
    ),
    AirUiShowcaseCatalogNode.group(
      id = "todo",
      name = "showcase.group.todo",
      children = todoEntries.map(AirUiShowcaseCatalogNode::leaf),
    ),
    AirUiShowcaseCatalogNode.group(
      id = "agents",
      name = "showcase.group.agents",
      children = agentPanelEntries.map(AirUiShowcaseCatalogNode::leaf),
    ),
    AirUiShowcaseCatalogNode.group(
      id = "background-tasks",
      name = "showcase.group.background.tasks",
      children = backgroundTaskEntries.map(AirUiShowcaseCatalogNode::leaf),
    ),
    AirUiShowcaseCatalogNode.group(
      id = "agent-cards",
      name = "showcase.group.agent.cards",
      children = AirUiShowcaseAgentCardCatalog.nodes,
    ),
    AirUiShowcaseCatalogNode.group(
      id = "agent-sessions",
      name = "showcase.group.agent.sessions",
      children = AirUiShowcaseAgentSessionsCatalog.nodes,
    ),
    AirUiShowcaseCatalogNode.group(
      id = "changes",
      name = "showcase.group.changes",
      children = changesEntries.map(AirUiShowcaseCatalogNode::leaf),
    ),
    AirUiShowcaseCatalogNode.group(
      id = "tool-groups",
      name = "showcase.group.tool.groups",
      children = toolGroupEntries.map(AirUiShowcaseCatalogNode::leaf),
    ),
    AirUiShowcaseCatalogNode.group(
      id = "agent-errors",
      name = "showcase.group.agent.errors",
      children = agentFailureEntries.map(AirUiShowcaseCatalogNode::leaf),
    ),
    AirUiShowcaseCatalogNode.leaf(
      AirUiShowcaseEntry(
        id = "submit-buttons",
        name = AirUiShowcaseBundle.message("showcase.submit.buttons.page.name"),
        request = AirUiShowcaseRequest.SubmitButtons,
      )
    ),
    AirUiShowcaseCatalogNode.group(
      id = "ai-usage",
      name = "showcase.group.ai.usage",
      children = AirUiShowcaseAiUsageCatalog.nodes,
    ),
  ) + sandboxEntries.map(AirUiShowcaseCatalogNode::leaf)

  /**
   * Flat list of leaf entries: leafEntries is applied to each root, and the results are
   * concatenated in root order. It is declared after roots because its initializer reads roots.
   */
  private val entries: List<AirUiShowcaseEntry> = roots.flatMap(::leafEntries)

}
