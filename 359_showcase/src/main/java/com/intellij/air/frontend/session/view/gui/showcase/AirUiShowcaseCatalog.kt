/*
 * Builds a fixed, nested catalog of showcase scenarios for the session GUI. Each scenario is an
 * AirUiShowcaseEntry that pairs a key and a localized title with an AirUiShowcaseRequest
 * describing what to render. Private lists group the entries by area, mostly through small factory
 * helpers that take message keys. The roots property folds these lists, together with node lists
 * from sibling catalog objects, into a tree of groups and leaves, and entries flattens that tree
 * into one list. Object properties are built once, top to bottom, when the object initializes, so
 * any list a property reads during construction must be declared above it.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.air.frontend.session.view.gui.ui.showcase.AirConfirmationShowcaseKind
import com.intellij.air.frontend.session.view.gui.ui.showcase.AirUiShowcaseChangedFile
import com.intellij.air.frontend.session.view.gui.ui.showcase.AirUiShowcaseQueuedChip
import com.intellij.air.frontend.session.view.gui.ui.showcase.AirUiShowcaseQueuedMessage
import com.intellij.air.frontend.session.view.gui.ui.showcase.AirUiShowcaseRequest
import com.intellij.air.frontend.session.view.gui.ui.showcase.AirUiShowcaseSandboxKind
import com.intellij.air.frontend.session.view.gui.ui.showcase.AirUiShowcaseSendButtonState
import com.intellij.air.shared.session.view.gui.ThreadGuiAsyncTaskState
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueuePause
import com.intellij.air.shared.session.view.gui.ThreadGuiItemStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionFailureSeverity
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiStickyPlanItem
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentLifecycleKind
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentState

/**
 * Every property shown is a val set during object initialization. Callers read roots and entries,
 * and the private lists above them are only building blocks for those two.
 */
internal object AirUiShowcaseCatalog {
  /**
   * Three scenarios read this value: the untracked-file count in the many-rollback turn change and
   * the agent count in both fifty-agent panels. Changing it resizes all three together.
   */
  private const val LONG_CONTENT_LINE_COUNT = 50
  private const val MANY_TOOLS_COUNT = 30

  /**
   * Nineteen confirmation scenarios, which become leaves of the confirmations group in this order.
   * The two shellEntry calls share one long command key and differ only in agentTitleKey, so the
   * pair shows the same command with and without an agent title.
   */
  private val confirmationEntries = listOf(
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
      key = "shell-long",
      title = "showcase.scenario.shell.long",
      commandKey = "showcase.shell.long.command",
    ),
    shellEntry(
      key = "shell-agent-title",
      title = "showcase.scenario.shell.agent.title",
      commandKey = "showcase.shell.long.command",
      agentTitleKey = "showcase.shell.agent.title",
    ),
    longRequestTitleEntry(),
    longRequestDescriptionEntry(),
    longOptionLabelsEntry(),
    longOptionDescriptionsEntry(),
    acpCommandPolicyEntry(),
    manyOptionsEntry(),
  )

  /**
   * Held apart from elementDefinitions, so that list does not include this shell definition. It
   * carries a summary key and sets details to null.
   */
  private val terminalElementDefinition = ElementDefinition(
    name = "terminal",
    title = "showcase.element.terminal",
    kind = AirConfirmationShowcaseKind.SHELL,
    summary = "showcase.shell.command",
    details = null,
  )

  /**
   * A second definition held outside elementDefinitions. Unlike the terminal definition, it
   * supplies both a summary key and a details key.
   */
  private val readElementDefinition = ElementDefinition(
    name = "read",
    title = "showcase.element.read",
    kind = AirConfirmationShowcaseKind.READ,
    summary = "showcase.read.title",
    details = "showcase.read.details",
  )

  /**
   * Each ElementDefinition pairs a node name and title key with a confirmation kind and the
   * message keys for its summary and optional details. Nine kinds appear here, one definition
   * each, and skill is the only one in this list whose details is null.
   */
  private val elementDefinitions = listOf(
    ElementDefinition(
      name = "mcp",
      title = "showcase.element.mcp",
      kind = AirConfirmationShowcaseKind.MCP,
      summary = "showcase.mcp.title",
      details = "showcase.mcp.details",
    ),
    ElementDefinition(
      name = "edit",
      title = "showcase.element.edit",
      kind = AirConfirmationShowcaseKind.EDIT,
      summary = "showcase.edit.title",
      details = "showcase.edit.details",
    ),
    ElementDefinition(
      name = "run",
      title = "showcase.element.run",
      kind = AirConfirmationShowcaseKind.RUN,
      summary = "showcase.run.title",
      details = "showcase.run.details",
    ),
    ElementDefinition(
      name = "search",
      title = "showcase.element.search",
      kind = AirConfirmationShowcaseKind.SEARCH,
      summary = "showcase.search.title",
      details = "showcase.search.details",
    ),
    ElementDefinition(
      name = "think",
      title = "showcase.element.think",
      kind = AirConfirmationShowcaseKind.THINK,
      summary = "showcase.think.title",
      details = "showcase.think.details",
    ),
    ElementDefinition(
      name = "fetch",
      title = "showcase.element.fetch",
      kind = AirConfirmationShowcaseKind.FETCH,
      summary = "showcase.fetch.title",
      details = "showcase.fetch.details",
    ),
    ElementDefinition(
      name = "switch-mode",
      title = "showcase.element.switch.mode",
      kind = AirConfirmationShowcaseKind.SWITCH_MODE,
      summary = "showcase.switch.mode.title",
      details = "showcase.switch.mode.details",
    ),
    ElementDefinition(
      name = "plan",
      title = "showcase.element.plan",
      kind = AirConfirmationShowcaseKind.PLAN,
      summary = "showcase.plan.title",
      details = "showcase.plan.details",
    ),
    ElementDefinition(
      name = "skill",
      title = "showcase.element.skill",
      kind = AirConfirmationShowcaseKind.SKILL,
      summary = "showcase.skill.name",
      details = null,
    ),
  )

  /**
   * All five variants share the SUBAGENT kind, so only the name and the extra fields tell them
   * apart. details, detailsBody, nested and waiting are each set on exactly one variant, and
   * subagent-summary sets none of them.
   */
  private val subagentElementDefinitions = listOf(
    ElementDefinition(
      name = "subagent-summary",
      title = "showcase.element.subagent.summary",
      kind = AirConfirmationShowcaseKind.SUBAGENT,
      summary = "showcase.subagent.summary.title",
      details = null,
    ),
    ElementDefinition(
      name = "subagent-details",
      title = "showcase.element.subagent.details",
      kind = AirConfirmationShowcaseKind.SUBAGENT,
      summary = "showcase.subagent.details.title",
      details = "showcase.subagent.details.body",
    ),
    ElementDefinition(
      name = "subagent-output",
      title = "showcase.element.subagent.output",
      kind = AirConfirmationShowcaseKind.SUBAGENT,
      summary = "showcase.subagent.output.title",
      details = null,
      detailsBody = "showcase.subagent.output.body",
    ),
    ElementDefinition(
      name = "subagent-nested",
      title = "showcase.element.subagent.nested",
      kind = AirConfirmationShowcaseKind.SUBAGENT,
      summary = "showcase.subagent.nested.title",
      details = null,
      nested = true,
    ),
    ElementDefinition(
      name = "subagent-wait",
      title = "showcase.element.subagent.wait",
      kind = AirConfirmationShowcaseKind.SUBAGENT,
      summary = "showcase.subagent.wait.title",
      details = null,
      waiting = true,
    ),
  )

  /**
   * Delete and move each carry a summary and details. The GENERIC variants follow the subagent
   * pattern: summary only, details, and detailsBody. generic-structured replaces the details key
   * with a StructuredOutputDefinition, whose text, resource name, resource URI and MIME type are
   * all message keys.
   */
  private val genericElementDefinitions = listOf(
    ElementDefinition(
      name = "delete",
      title = "showcase.element.delete",
      kind = AirConfirmationShowcaseKind.DELETE,
      summary = "showcase.delete.title",
      details = "showcase.delete.details",
    ),
    ElementDefinition(
      name = "move",
      title = "showcase.element.move",
      kind = AirConfirmationShowcaseKind.MOVE,
      summary = "showcase.move.title",
      details = "showcase.move.details",
    ),
    ElementDefinition(
      name = "generic-summary",
      title = "showcase.element.generic.summary",
      kind = AirConfirmationShowcaseKind.GENERIC,
      summary = "showcase.generic.summary.title",
      details = null,
    ),
    ElementDefinition(
      name = "generic-details",
      title = "showcase.element.generic.details",
      kind = AirConfirmationShowcaseKind.GENERIC,
      summary = "showcase.generic.details.title",
      details = "showcase.generic.details.body",
    ),
    ElementDefinition(
      name = "generic-output",
      title = "showcase.element.generic.output",
      kind = AirConfirmationShowcaseKind.GENERIC,
      summary = "showcase.generic.output.title",
      details = null,
      detailsBody = "showcase.generic.output.body",
    ),
    ElementDefinition(
      name = "generic-structured",
      title = "showcase.element.generic.structured",
      kind = AirConfirmationShowcaseKind.GENERIC,
      summary = "showcase.generic.structured.title",
      details = null,
      structured = StructuredOutputDefinition(
        text = "showcase.generic.structured.text",
        resourceName = "showcase.generic.structured.resource.name",
        resourceUri = "showcase.generic.structured.resource.uri",
        mimeType = "showcase.structured.resource.mime.type",
      ),
    ),
  )

  /**
   * Kept in its own val and then listed first in elementStatuses.
   */
  private val inProgressElementStatus = ElementStatus(
    name = "in-progress",
    title = "showcase.status.in.progress",
    status = ThreadGuiStepStatus.IN_PROGRESS,
  )

  /**
   * Kept in its own val like the in-progress status, and listed second in elementStatuses.
   */
  private val completedElementStatus = ElementStatus(
    name = "completed",
    title = "showcase.status.completed",
    status = ThreadGuiStepStatus.COMPLETED,
  )

  /**
   * Each category here produces one typed session-failure entry in agentFailureEntries, in list
   * order. This list must stay above agentFailureEntries: object properties initialize in
   * declaration order, so a list declared below would still be null when that initializer maps
   * over it.
   */
  private val TYPED_FAILURE_CATEGORIES = listOf("connection", "limit", "request", "service", "unknown")

  /**
   * Four statuses in display order: in progress, completed, failed, skipped. Each pairs a node
   * name and title key with the ThreadGuiStepStatus value to show.
   */
  private val elementStatuses = listOf(
    inProgressElementStatus,
    completedElementStatus,
    ElementStatus(
      name = "failed",
      title = "showcase.status.failed",
      status = ThreadGuiStepStatus.FAILED,
    ),
    // Skipped steps are shown with the REJECTED step status.
    ElementStatus(
      name = "skipped",
      title = "showcase.status.skipped",
      status = ThreadGuiStepStatus.REJECTED,
    ),
  )

  /**
   * Three lists are concatenated, giving fourteen entries in this order: five hand-written cases,
   * one typed failure per category in TYPED_FAILURE_CATEGORIES order, then four special cases. The
   * legacy case sends plain text through AgentFailure, while the others send a structured failure
   * from showcaseFailure through SessionFailure. reconnect-warning and reconnect-error share one
   * incidentId with repeatCount 2 and 3. The warning has Warning severity and no actions; the
   * error keeps showcaseFailure's default severity and offers retry and new_session. For the
   * per-category entries, the actions come from categoryActions.
   */
  private val agentFailureEntries = listOf(
    actionableAgentFailureEntry("request-failed", "showcase.agent.error.request.name", "service", listOf("retry")),
    actionableAgentFailureEntry("connection-lost", "showcase.agent.error.connection.name", "connection", listOf("retry", "new_session")),
    AirUiShowcaseEntry(
      key = "agent-error-legacy-free-form",
      title = message("showcase.agent.error.legacy.name"),
      request = AirUiShowcaseRequest.AgentFailure(message("showcase.agent.error.legacy.message")),
    ),
    AirUiShowcaseEntry(
      key = "agent-error-compaction-advisory",
      title = message("showcase.agent.error.advisory.name"),
      request = AirUiShowcaseRequest.SessionFailure(showcaseFailure(
        category = "unknown",
        actions = listOf("new_session"),
        message = message("showcase.agent.error.advisory.message"),
        severity = ThreadGuiSessionFailureSeverity.Warning,
      )),
    ),
    AirUiShowcaseEntry(
      key = "agent-error-actionless-advisory",
      title = message("showcase.agent.error.advisory.actionless.name"),
      request = AirUiShowcaseRequest.SessionFailure(showcaseFailure(
        category = "unknown",
        actions = emptyList(),
        message = message("showcase.agent.error.advisory.actionless.message"),
        severity = ThreadGuiSessionFailureSeverity.Warning,
      )),
    ),
  ) + TYPED_FAILURE_CATEGORIES.map { category ->
    typedSessionFailureEntry(
      name = category,
      title = message("showcase.session.failure.category.name", category),
      failure = showcaseFailure(category = category, actions = categoryActions(category)),
    )
  } + listOf(
    typedSessionFailureEntry(
      name = "reconnect-warning",
      title = message("showcase.session.failure.reconnect.warning.name"),
      failure = showcaseFailure(
        category = "connection",
        incidentId = "showcase-reconnect-incident",
        repeatCount = 2,
        actions = emptyList(),
        message = message("showcase.session.failure.reconnect.warning.title"),
        severity = ThreadGuiSessionFailureSeverity.Warning,
      ),
    ),
    typedSessionFailureEntry(
      name = "reconnect-error",
      title = message("showcase.session.failure.reconnect.error.name"),
      failure = showcaseFailure(
        category = "connection",
        incidentId = "showcase-reconnect-incident",
        repeatCount = 3,
        actions = listOf("retry", "new_session"),
        message = message("showcase.session.failure.reconnect.error.title"),
      ),
    ),
    typedSessionFailureEntry(
      name = "all-actions",
      title = message("showcase.session.failure.all.actions.name"),
      failure = showcaseFailure(
        category = "service",
        actions = listOf("retry", "login", "new_session"),
      ),
    ),
    typedSessionFailureEntry(
      name = "details",
      title = message("showcase.session.failure.long.name"),
      failure = showcaseFailure(
        category = "service",
        actions = listOf("retry"),
        message = message("showcase.session.failure.safe.message"),
        details = message("showcase.session.failure.long.message"),
      ),
    ),
  )

  /**
   * Three user-message cases, of which only input-image passes attachments, taken from
   * showcaseInputImageAttachments. The helper receives message keys, whereas entries built inline
   * further down resolve their titles through message themselves.
   */
  private val inputMessageEntries = listOf(
    inputMessageEntry("input-short", "showcase.message.short.name", "showcase.message.input.short.body"),
    inputMessageEntry("input-markdown", "showcase.message.markdown.name", "showcase.message.input.markdown.body"),
    inputMessageEntry(
      name = "input-image",
      title = "showcase.message.image.name",
      body = "showcase.message.input.image.body",
      attachments = showcaseInputImageAttachments(),
    ),
  )

  /**
   * Six agent-message cases. The first two reuse the short and markdown title keys from the input
   * list. The other four cover inline file links, line-range links, and wrapping of code blocks
   * and inline text.
   */
  private val outputMessageEntries = listOf(
    outputMessageEntry("output-short", "showcase.message.short.name", "showcase.message.output.short.body"),
    outputMessageEntry("output-markdown", "showcase.message.markdown.name", "showcase.message.output.markdown.body"),
    outputMessageEntry("output-inline-file-link", "showcase.message.inline.file.link.name", "showcase.message.output.inline.file.link.body"),
    outputMessageEntry("output-line-range-link", "showcase.message.line.range.link.name", "showcase.message.output.line.range.link.body"),
    outputMessageEntry("output-code-wrap", "showcase.message.code.wrap.name", "showcase.message.output.code.wrap.body"),
    outputMessageEntry("output-inline-wrap", "showcase.message.inline.wrap.name", "showcase.message.output.inline.wrap.body"),
  )

  /**
   * Three turn-level change summaries. The first has a single change. The second sets
   * untrackedCount to LONG_CONTENT_LINE_COUNT, which is 50, with cappedUntrackedPaths on. The
   * third turns rollbackAvailable off and gives a message key for the uncertainty reason. Each
   * entry passes its paths as one message key rather than as a list.
   */
  private val turnFileChangeEntries = listOf(
    turnFileChangesEntry(
      name = "turn-file-changes-single",
      title = "showcase.turn.file.changes.single.name",
      agentText = "showcase.turn.file.changes.single.agent.text",
      paths = "showcase.turn.file.changes.single.paths",
    ),
    turnFileChangesEntry(
      name = "turn-file-changes-many-rollback",
      title = "showcase.turn.file.changes.many.rollback.name",
      agentText = "showcase.turn.file.changes.many.rollback.agent.text",
      paths = "showcase.turn.file.changes.many.rollback.paths",
      untrackedCount = LONG_CONTENT_LINE_COUNT,
      cappedUntrackedPaths = true,
    ),
    turnFileChangesEntry(
      name = "turn-file-changes-incomplete",
      title = "showcase.turn.file.changes.incomplete.name",
      agentText = "showcase.turn.file.changes.incomplete.agent.text",
      paths = "showcase.turn.file.changes.incomplete.paths",
      rollbackAvailable = false,
      rollbackUncertaintyReason = "showcase.turn.file.changes.incomplete.uncertainty",
    ),
  )

  /**
   * turn-result-changes splits one message into changedPaths. lineSequence breaks the text at line
   * endings, and the filter drops empty and whitespace-only lines. For example, the lines a.kt, an
   * empty line, and b.kt become the list a.kt, b.kt, and any non-blank line keeps its surrounding
   * spaces. turn-result-cancelled sets cancelled with a summary and no paths.
   */
  private val turnResultEntries = listOf(
    AirUiShowcaseEntry(
      key = "turn-result-report",
      title = message("showcase.turn.result.report.name"),
      request = AirUiShowcaseRequest.TurnResult(message("showcase.turn.result.report.body")),
    ),
    AirUiShowcaseEntry(
      key = "turn-result-changes",
      title = message("showcase.turn.result.changes.name"),
      request = AirUiShowcaseRequest.TurnResult(
        summary = message("showcase.turn.result.changes.body"),
        changedPaths = message("showcase.turn.result.changes.paths").lineSequence()
          .filter(String::isNotBlank)
          .toList(),
      ),
    ),
    AirUiShowcaseEntry(
      key = "turn-result-cancelled",
      title = message("showcase.turn.result.cancelled.name"),
      request = AirUiShowcaseRequest.TurnResult(
        summary = message("showcase.turn.result.cancelled.body"),
        cancelled = true,
      ),
    ),
  )

  /**
   * The first turn stop passes elapsedMillis 42_000, which is 42 seconds, and the second relies on
   * TurnStop's defaults. The subagent rows pair Started with Running and Finished with Completed,
   * and the long-name variant also sets subagentTitle. The async task rows cover the Running and
   * Failed states.
   */
  private val sessionRowEntries = listOf(
    AirUiShowcaseEntry(
      key = "session-row-turn-stop",
      title = message("showcase.session.row.turn.stop.name"),
      request = AirUiShowcaseRequest.TurnStop(elapsedMillis = 42_000L),
    ),
    AirUiShowcaseEntry(
      key = "session-row-turn-stop-without-duration",
      title = message("showcase.session.row.turn.stop.without.duration.name"),
      request = AirUiShowcaseRequest.TurnStop(),
    ),
    subagentLifecycleEntry(
      name = "session-row-subagent-created",
      title = "showcase.session.row.subagent.created.name",
      kind = ThreadGuiSubagentLifecycleKind.Started,
      state = ThreadGuiSubagentState.Running,
    ),
    subagentLifecycleEntry(
      name = "session-row-subagent-finished",
      title = "showcase.session.row.subagent.finished.name",
      kind = ThreadGuiSubagentLifecycleKind.Finished,
      state = ThreadGuiSubagentState.Completed,
    ),
    subagentLifecycleEntry(
      name = "session-row-subagent-long-name",
      title = "showcase.session.row.subagent.long.name",
      kind = ThreadGuiSubagentLifecycleKind.Started,
      state = ThreadGuiSubagentState.Running,
      subagentTitle = "showcase.session.row.subagent.long.subagent.name",
    ),
    asyncTaskEntry(
      name = "session-row-async-task-running",
      title = "showcase.session.row.async.task.running.name",
      state = ThreadGuiAsyncTaskState.Running,
    ),
    asyncTaskEntry(
      name = "session-row-async-task-failed",
      title = "showcase.session.row.async.task.failed.name",
      state = ThreadGuiAsyncTaskState.Failed,
    ),
  )

  /**
   * The body-only cases queue 1, 3, 3, 2, 1 and 8 messages. User, Disconnected and RuntimeRefused
   * are each used as pauseReason once, and the other cases leave it unset. The paused cases reuse
   * the same body keys, so editing one of those messages changes several scenarios. Each chip case
   * shows one body with one chip. message-queue-file-mention omits chip and gets
   * messageQueueChipEntry's default, and the attachment path is a literal string, not a message
   * key.
   */
  private val messageQueueEntries = listOf(
    messageQueueEntry(
      name = "message-queue-single",
      title = "showcase.message.queue.single.name",
      bodies = arrayOf("showcase.message.queue.single.body"),
    ),
    messageQueueEntry(
      name = "message-queue-multiple",
      title = "showcase.message.queue.multiple.name",
      bodies = arrayOf(
        "showcase.message.queue.multiple.first.body",
        "showcase.message.queue.multiple.second.body",
        "showcase.message.queue.multiple.third.body",
      ),
    ),
    messageQueueEntry(
      name = "message-queue-paused",
      title = "showcase.message.queue.paused.name",
      bodies = arrayOf(
        "showcase.message.queue.paused.first.body",
        "showcase.message.queue.paused.second.body",
        "showcase.message.queue.paused.third.body",
      ),
      pauseReason = ThreadGuiFollowUpQueuePause.User,
    ),
    messageQueueEntry(
      name = "message-queue-paused-disconnected",
      title = "showcase.message.queue.paused.disconnected.name",
      bodies = arrayOf(
        "showcase.message.queue.paused.first.body",
        "showcase.message.queue.paused.second.body",
      ),
      pauseReason = ThreadGuiFollowUpQueuePause.Disconnected,
    ),
    messageQueueEntry(
      name = "message-queue-paused-refused",
      title = "showcase.message.queue.paused.refused.name",
      bodies = arrayOf("showcase.message.queue.paused.second.body"),
      pauseReason = ThreadGuiFollowUpQueuePause.RuntimeRefused,
    ),
    messageQueueEntry(
      name = "message-queue-many-long",
      title = "showcase.message.queue.many.long.name",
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
      name = "message-queue-file-mention",
      title = "showcase.message.queue.chip.file.mention.name",
      body = "showcase.message.queue.chip.file.mention.body",
    ),
    messageQueueChipEntry(
      name = "message-queue-skill-mention",
      title = "showcase.message.queue.chip.skill.name",
      body = "showcase.message.queue.chip.skill.body",
      chip = AirUiShowcaseQueuedChip.Skill(
        value = "reviewer",
        chipName = message("showcase.message.queue.chip.skill.chip.name"),
        source = message("showcase.message.queue.chip.skill.source"),
        description = message("showcase.message.queue.chip.skill.description"),
      ),
    ),
    messageQueueChipEntry(
      name = "message-queue-code-snippet",
      title = "showcase.message.queue.chip.snippet.name",
      body = "showcase.message.queue.chip.snippet.body",
      chip = AirUiShowcaseQueuedChip.CodeSnippet(
        title = message("showcase.message.queue.chip.snippet.title"),
        code = message("showcase.message.queue.chip.snippet.code"),
      ),
    ),
    messageQueueChipEntry(
      name = "message-queue-file-attachment",
      title = "showcase.message.queue.chip.file.attachment.name",
      body = "showcase.message.queue.chip.file.attachment.body",
      chip = AirUiShowcaseQueuedChip.FileAttachment(
        name = message("showcase.message.queue.chip.file.attachment.title"),
        path = "plugins/air/frontend/session/view.gui/src/ui/prompt/queue/AirFollowUpQueueTabbedPanel.kt",
      ),
    ),
  )

  private val goalEntries = listOf(
    goalEntry(
      name = "goal-running",
      title = "showcase.goal.running.name",
      objective = "showcase.goal.running.objective",
      status = "active",
    ),
    goalEntry(
      name = "goal-paused",
      title = "showcase.goal.paused.name",
      objective = "showcase.goal.paused.objective",
      status = "paused",
    ),
    goalEntry(
      name = "goal-long-objective",
      title = "showcase.goal.long.name",
      objective = "showcase.goal.long.objective",
      status = "active",
    ),
    AirUiShowcaseEntry(
      key = "goal-with-queue",
      title = message("showcase.goal.combined.name"),
      request = AirUiShowcaseRequest.PromptDock(
        queuedMessages = listOf(
          AirUiShowcaseQueuedMessage(message("showcase.goal.combined.queue.first")),
          AirUiShowcaseQueuedMessage(message("showcase.goal.combined.queue.second")),
          AirUiShowcaseQueuedMessage(message("showcase.goal.combined.queue.third")),
        ),
        goal = goalState(
          objective = message("showcase.goal.combined.objective"),
          status = "active",
        ),
        plan = todoItems(),
      ),
    ),
  )

  private val todoEntries = listOf(
    AirUiShowcaseEntry(
      key = "todo-progress",
      title = message("showcase.todo.progress.name"),
      request = AirUiShowcaseRequest.PromptDock(plan = todoItems()),
    ),
    AirUiShowcaseEntry(
      key = "todo-long",
      title = message("showcase.todo.long.name"),
      request = AirUiShowcaseRequest.PromptDock(
        plan = listOf(
          ThreadGuiStickyPlanItem(
            status = ThreadGuiItemStatus.IN_PROGRESS,
            content = message("showcase.todo.long.first"),
          ),
          ThreadGuiStickyPlanItem(
            status = ThreadGuiItemStatus.PENDING,
            content = message("showcase.todo.long.second"),
          ),
          ThreadGuiStickyPlanItem(
            status = ThreadGuiItemStatus.PENDING,
            content = message("showcase.todo.long.third"),
          ),
        ),
      ),
    ),
  )

  /**
   * agents-nested is a single chain six deep. Each parentId names the agent listed just before it,
   * from architect down to reporter, and the states cover Running, Completed, Failed and
   * Cancelled. agents-fifty makes LONG_CONTENT_LINE_COUNT flat agents with ids worker-1 to
   * worker-50. Each agent's state is ThreadGuiSubagentState.entries at index modulo the entry
   * count, so index 0 takes the first state and the cycle restarts once the index reaches that
   * count.
   */
  private val agentPanelEntries = listOf(
    AirUiShowcaseEntry(
      key = "agents-nested",
      title = message("showcase.agents.nested.name"),
      request = AirUiShowcaseRequest.PromptDock(
        agents = listOf(
          showcaseAgentFromKey("architect", "showcase.agents.nested.root", ThreadGuiSubagentState.Running),
          showcaseAgentFromKey("researcher", "showcase.agents.nested.child", ThreadGuiSubagentState.Completed, parentId = "architect"),
          showcaseAgentFromKey("reviewer", "showcase.agents.nested.grandchild", ThreadGuiSubagentState.Failed, parentId = "researcher"),
          showcaseAgentFromKey("implementer", "showcase.agents.nested.implementer", ThreadGuiSubagentState.Completed, parentId = "reviewer"),
          showcaseAgentFromKey("verifier", "showcase.agents.nested.verifier", ThreadGuiSubagentState.Running, parentId = "implementer"),
          showcaseAgentFromKey("reporter", "showcase.agents.nested.reporter", ThreadGuiSubagentState.Cancelled, parentId = "verifier"),
        ),
      ),
    ),
    AirUiShowcaseEntry(
      key = "agents-fifty",
      title = message("showcase.agents.fifty.name"),
      request = AirUiShowcaseRequest.PromptDock(
        agents = (0 until LONG_CONTENT_LINE_COUNT).map { index ->
          showcaseAgent(
            "worker-${index + 1}",
            message("showcase.agents.fifty.item", index + 1),
            ThreadGuiSubagentState.entries[index % ThreadGuiSubagentState.entries.size],
          )
        },
      ),
    ),
    AirUiShowcaseEntry(
      key = "agents-fifty-nested",
      title = message("showcase.agents.fifty.nested.name"),
      request = AirUiShowcaseRequest.PromptDock(
        agents = (0 until LONG_CONTENT_LINE_COUNT).map { index ->
          // Each worker is nested under the previous one.
          val parentId = if (index > 0) "nested-worker-$index" else null
          // The index starts at 0 while ids start at 1, so index 2 creates nested-worker-3 under
          // nested-worker-2, and index 0 creates nested-worker-1 with a null parent. The result is
          // one chain fifty levels deep, with states cycling as in agents-fifty.
          showcaseAgent(
            "nested-worker-${index + 1}",
            message("showcase.agents.fifty.item", index + 1),
            ThreadGuiSubagentState.entries[index % ThreadGuiSubagentState.entries.size],
            parentId,
          )
        },
      ),
    ),
    AirUiShowcaseEntry(
      key = "agents-long-names",
      title = message("showcase.agents.long.names.name"),
      request = AirUiShowcaseRequest.PromptDock(
        agents = listOf(
          showcaseAgentFromKey("long-1", "showcase.agents.long.first", ThreadGuiSubagentState.Running),
          showcaseAgentFromKey("long-2", "showcase.agents.long.second", ThreadGuiSubagentState.Completed),
          showcaseAgentFromKey("long-3", "showcase.agents.long.third", ThreadGuiSubagentState.Cancelled),
        ),
      ),
    ),
    AirUiShowcaseEntry(
      key = "agents-statuses",
      title = message("showcase.agents.statuses.name"),
      request = AirUiShowcaseRequest.PromptDock(
        agents = ThreadGuiSubagentState.entries.map { state ->
          val name = state.name.lowercase()
          // The id and the message key are both built from the lowercased enum name, so Running
          // becomes status-running with the key showcase.agents.status.running. Each new
          // ThreadGuiSubagentState constant adds an agent here and needs a message key of that
          // form.
          showcaseAgent("status-$name", message("showcase.agents.status.$name"), state)
        },
      ),
    ),
  )

  private val changesEntries = listOf(
    AirUiShowcaseEntry(
      key = "changes-flat",
      title = message("showcase.changes.flat.name"),
      request = AirUiShowcaseRequest.PromptDock(
        changedFiles = listOf(
          AirUiShowcaseChangedFile("src/main/java/org/springframework/samples/petclinic/visit/VisitController.java"),
          AirUiShowcaseChangedFile("src/main/resources/db/migration/V2__visits.sql"),
          AirUiShowcaseChangedFile("docs/Vet-Schedules.md"),
          AirUiShowcaseChangedFile("pom.xml"),
        ),
      ),
    ),
    AirUiShowcaseEntry(
      key = "changes-long",
      title = message("showcase.changes.long.name"),
      request = AirUiShowcaseRequest.PromptDock(
        changedFiles = (1..12).map { index ->
          AirUiShowcaseChangedFile("src/main/java/org/springframework/samples/petclinic/visit/Visit$index.java")
        },
      ),
    ),
    AirUiShowcaseEntry(
      key = "changes-with-other-tabs",
      title = message("showcase.changes.combined.name"),
      request = AirUiShowcaseRequest.PromptDock(
        queuedMessages = listOf(AirUiShowcaseQueuedMessage(message("showcase.goal.combined.queue.first"))),
        goal = goalState(message("showcase.goal.combined.objective"), "active"),
        plan = todoItems(),
        changedFiles = listOf(
          AirUiShowcaseChangedFile("src/main/java/org/springframework/samples/petclinic/visit/VisitController.java"),
          AirUiShowcaseChangedFile("src/main/resources/db/migration/V2__visits.sql"),
        ),
      ),
    ),
  )

  /**
   * Each entry passes its blocks as a vararg, spreading arrays from repeatedWorkflowBlocks or
   * arrayOf with *. summary-combined spreads two arrays positionally, so its shell blocks come
   * before its edit blocks. Blocks keep the order they are passed in, so thinking before or after
   * a tool is set purely by position. Across the entries the statuses cover IN_PROGRESS,
   * COMPLETED, FAILED, REJECTED and CANCELED. The two running-command cases differ only in
   * terminalWorkflowElement's titled flag.
   */
  private val toolGroupEntries = listOf(
    toolGroupEntry(
      name = "summary-commands",
      title = "showcase.tool.group.summary.commands",
      blocks = *repeatedWorkflowBlocks(
        AirConfirmationShowcaseKind.SHELL,
        "showcase.shell.command",
        4,
        extra = 2,
      ),
    ),
    toolGroupEntry(
      name = "summary-edits",
      title = "showcase.tool.group.summary.edits",
      blocks = *repeatedWorkflowBlocks(AirConfirmationShowcaseKind.EDIT, "showcase.edit.title", 2),
    ),
    toolGroupEntry(
      name = "summary-mcp-calls",
      title = "showcase.tool.group.summary.mcp.calls",
      blocks = *repeatedWorkflowBlocks(
        AirConfirmationShowcaseKind.MCP,
        "showcase.mcp.title",
        4,
        extra = 2,
      ),
    ),
    toolGroupEntry(
      name = "summary-reads",
      title = "showcase.tool.group.summary.reads",
      blocks = *repeatedWorkflowBlocks(AirConfirmationShowcaseKind.READ, "showcase.read.title", 5),
    ),
    toolGroupEntry(
      "summary-combined",
      "showcase.tool.group.summary.combined",
      *repeatedWorkflowBlocks(
        AirConfirmationShowcaseKind.SHELL,
        "showcase.shell.command",
        4,
        extra = 2,
      ),
      *repeatedWorkflowBlocks(AirConfirmationShowcaseKind.EDIT, "showcase.edit.title", 2),
    ),
    toolGroupEntry(
      name = "thinking-only-running",
      title = "showcase.tool.group.thinking.only.running",
      blocks = *arrayOf(thinkingBlock(ThreadGuiStepStatus.IN_PROGRESS)),
    ),
    toolGroupEntry(
      name = "thinking-after-tool",
      title = "showcase.tool.group.thinking.after.tool",
      blocks = *arrayOf(
        workflowElement(AirConfirmationShowcaseKind.SHELL, "showcase.shell.command", ThreadGuiStepStatus.COMPLETED),
        thinkingBlock(ThreadGuiStepStatus.IN_PROGRESS),
      ),
    ),
    toolGroupEntry(
      name = "running-tool-after-thinking",
      title = "showcase.tool.group.running.tool.after.thinking",
      blocks = *arrayOf(
        thinkingBlock(ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.read.title", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.RUN, "showcase.run.title", ThreadGuiStepStatus.IN_PROGRESS),
      ),
    ),
    toolGroupEntry(
      name = "running-command-with-agent-title",
      title = "showcase.tool.group.running.command.agent.title",
      blocks = *arrayOf(
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.read.title", ThreadGuiStepStatus.COMPLETED),
        terminalWorkflowElement(ThreadGuiStepStatus.IN_PROGRESS, titled = true),
      ),
    ),
    toolGroupEntry(
      name = "running-command-without-agent-title",
      title = "showcase.tool.group.running.command.no.agent.title",
      blocks = *arrayOf(
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.read.title", ThreadGuiStepStatus.COMPLETED),
        terminalWorkflowElement(ThreadGuiStepStatus.IN_PROGRESS, titled = false),
      ),
    ),
    toolGroupEntry(
      name = "multiple-running",
      title = "showcase.tool.group.multiple.running",
      blocks = *arrayOf(
        workflowElement(AirConfirmationShowcaseKind.MCP, "showcase.mcp.title", ThreadGuiStepStatus.IN_PROGRESS),
        workflowElement(AirConfirmationShowcaseKind.SEARCH, "showcase.search.title", ThreadGuiStepStatus.IN_PROGRESS),
      ),
    ),
    toolGroupEntry(
      name = "completed-mixed",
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
      name = "repeated-types",
      title = "showcase.tool.group.repeated.types",
      blocks = *arrayOf(
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.read.title", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.read.title", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.EDIT, "showcase.edit.title", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.EDIT, "showcase.edit.title", ThreadGuiStepStatus.COMPLETED),
      ),
    ),
    toolGroupEntry(
      name = "failed-child",
      title = "showcase.tool.group.failed.child",
      blocks = *arrayOf(
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.read.title", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.RUN, "showcase.run.title", ThreadGuiStepStatus.FAILED),
      ),
    ),
    toolGroupEntry(
      name = "skipped-child",
      title = "showcase.tool.group.skipped.child",
      blocks = *arrayOf(
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.read.title", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.EDIT, "showcase.edit.title", ThreadGuiStepStatus.REJECTED),
      ),
    ),
    toolGroupEntry(
      name = "mixed-outcomes",
      title = "showcase.tool.group.mixed.outcomes",
      blocks = *arrayOf(
        workflowElement(AirConfirmationShowcaseKind.SHELL, "showcase.shell.command", ThreadGuiStepStatus.FAILED),
        workflowElement(AirConfirmationShowcaseKind.EDIT, "showcase.edit.title", ThreadGuiStepStatus.REJECTED),
        workflowElement(AirConfirmationShowcaseKind.MCP, "showcase.mcp.title", ThreadGuiStepStatus.CANCELED),
      ),
    ),
    toolGroupEntry(
      name = "completed-thinking-hidden",
      title = "showcase.tool.group.completed.thinking.hidden",
      blocks = *arrayOf(
        thinkingBlock(ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.read.title", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.EDIT, "showcase.edit.title", ThreadGuiStepStatus.COMPLETED),
      ),
    ),
    toolGroupEntry(
      name = "many-tools",
      title = "showcase.tool.group.many.tools",
      blocks = *manyToolWorkflowBlocks(),
    ),
  )

  /**
   * One entry per send-button state used here, six in all, in this order: disabled, send, stop,
   * queue, send now, queue only.
   */
  private val sendButtonEntries = listOf(
    sendButtonEntry(
      name = "send-button-disabled",
      title = "showcase.send.button.disabled",
      state = AirUiShowcaseSendButtonState.SEND_DISABLED,
    ),
    sendButtonEntry(
      name = "send-button-send",
      title = "showcase.send.button.send",
      state = AirUiShowcaseSendButtonState.SEND,
    ),
    sendButtonEntry(
      name = "send-button-stop",
      title = "showcase.send.button.stop",
      state = AirUiShowcaseSendButtonState.STOP,
    ),
    sendButtonEntry(
      name = "send-button-queue",
      title = "showcase.send.button.queue",
      state = AirUiShowcaseSendButtonState.QUEUE,
    ),
    sendButtonEntry(
      name = "send-button-send-now",
      title = "showcase.send.button.send.now",
      state = AirUiShowcaseSendButtonState.SEND_NOW,
    ),
    sendButtonEntry(
      name = "send-button-queue-only",
      title = "showcase.send.button.queue.only",
      state = AirUiShowcaseSendButtonState.QUEUE_ONLY,
    ),
  )

  /**
   * These leaves are appended after every group in roots, so they sit at the top level instead of
   * inside a group.
   */
  private val sandboxEntries = listOf(
    sandboxEntry(
      name = "sandbox-agent-event-block",
      title = "showcase.sandbox.agent.event.block",
      kind = AirUiShowcaseSandboxKind.AGENT_EVENT_BLOCK,
    ),
    sandboxEntry(
      name = "sandbox-markdown",
      title = "showcase.sandbox.markdown",
      kind = AirUiShowcaseSandboxKind.MARKDOWN,
    ),
  )

  /**
   * Kept out of sandboxEntries so it lands inside the message-queue group, where adding it to the
   * list places it after the queue scenarios.
   */
  private val queueSandboxEntry = sandboxEntry(
    name = "sandbox-message-queue",
    title = "showcase.sandbox.message.queue",
    kind = AirUiShowcaseSandboxKind.MESSAGE_QUEUE,
  )

  /**
   * Fourteen groups in a fixed display order, then the two sandbox leaves, giving sixteen root
   * nodes. Local entry lists become leaves through leaf. The questions group, the two
   * authorization subgroups and agent-cards take ready-made node lists from other catalog objects,
   * which Kotlin initializes on first access. The authorization and messages groups hold only
   * subgroups. Because this initializer reads the lists above it, it must stay below them.
   */
  val roots: List<AirUiShowcaseCatalogNode> = listOf(
    group("confirmations", "showcase.group.confirmations", confirmationEntries.map(::leaf)),
    group("questions", "showcase.group.questions", AirUiShowcaseQuestionCatalog.nodes),
    group(
      "authorization",
      "showcase.group.authorization",
      listOf(
        group(
          "authentication-prompts",
          "showcase.group.authentication.prompts",
          AirUiShowcaseAuthenticationCatalog.nodes,
        ),
        group(
          "ai-providers",
          "showcase.group.ai.providers",
          AirUiShowcaseAiProvidersCatalog.nodes,
        ),
      ),
    ),
    group("elements", "showcase.group.elements", elementGroups()),
    group(
      "messages",
      "showcase.group.messages",
      listOf(
        group("input-messages", "showcase.group.messages.input", inputMessageEntries.map(::leaf)),
        group("output-messages", "showcase.group.messages.output", outputMessageEntries.map(::leaf)),
        group(
          "turn-file-changes",
          "showcase.group.turn.file.changes",
          turnFileChangeEntries.map(::leaf),
        ),
        group("turn-results", "showcase.group.turn.results", turnResultEntries.map(::leaf)),
        group("session-rows", "showcase.group.session.rows", sessionRowEntries.map(::leaf)),
      ),
    ),
    group("message-queue", "showcase.group.message.queue", (messageQueueEntries + queueSandboxEntry).map(::leaf)),
    group("goal", "showcase.group.goal", goalEntries.map(::leaf)),
    group("todo", "showcase.group.todo", todoEntries.map(::leaf)),
    group("agents", "showcase.group.agents", agentPanelEntries.map(::leaf)),
    group("agent-cards", "showcase.group.agent.cards", AirUiShowcaseAgentCardCatalog.nodes),
    group("changes", "showcase.group.changes", changesEntries.map(::leaf)),
    group("tool-groups", "showcase.group.tool.groups", toolGroupEntries.map(::leaf)),
    group("agent-errors", "showcase.group.agent.errors", agentFailureEntries.map(::leaf)),
    group("send-button", "showcase.group.send.button", sendButtonEntries.map(::leaf)),
  ) + sandboxEntries.map(::leaf)
  /**
   * Built by concatenating leafEntries for each root node in root order. It must stay below roots,
   * because reading roots before its initializer has run would see null during object
   * initialization. It is computed once, so it reflects roots as built at that moment.
   */
  val entries: List<AirUiShowcaseEntry> = roots.flatMap(::leafEntries)

}
