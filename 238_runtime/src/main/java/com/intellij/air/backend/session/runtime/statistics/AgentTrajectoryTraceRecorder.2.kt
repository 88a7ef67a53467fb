/*
 * Turns a stream of agent trajectory steps into telemetry events handed to the sink. record()
 * checks both recording switches, then, under one lock, announces the configuration once and
 * dispatches the step by its kind. Streamed subjects (messages, tool calls, commands, MCP calls,
 * approvals, elicitations) live in per-id accumulators that freeze the owner, seq and timestamp of
 * their opening step. They are emitted when a finishing step arrives, when an output buffer
 * reaches the part budget, or when the owning subagent's or the primary stream's turn finishes.
 * Approval decisions are kept per tool call, so later tool, command and MCP events can report the
 * decision and subtract human wait time from their duration. Turn facts published from outside
 * wait in one slot until the finish of the matching turn consumes them.
 */
package com.intellij.air.backend.session.runtime.statistics

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull
import org.jetbrains.annotations.ApiStatus
import kotlin.jvm.JvmField

/**
 * Every mutable map and flag below is touched only inside synchronized(lock), entered from
 * record() and publishTurnFacts(). The switches, the configuration supplier and agentId are read
 * again on each call, so their values can change between steps.
 */
@ApiStatus.Internal
internal class AgentTrajectoryTraceRecorder(
  private val agentSessionId: () -> String?,
  /** Maps subagent ids to the ids reported for them. */
  private val subagents: AgentSubagentTelemetryIds,
  private val launchOrigin: AgentLaunchOrigin,
  private val agentId: () -> String?,
  /** Configuration facts, announced lazily before the first event. */
  private val configuration: () -> AgentTrajectoryConfigurationFacts? = { null },
  /** Agent kill switch, evaluated per forwarded step. */
  private val recordingAllowed: () -> Boolean = AgentTrajectoryTraceCollector::recordingAllowed,
  /** Session recording switch, evaluated per forwarded step. */
  private val agentAllowsRecording: () -> Boolean = { true },
  /** Receives every emitted event. */
  private val sink: (AgentTrajectoryTraceEvent) -> Unit = AgentTrajectoryTraceCollector::record,
  /** Output length at which accumulated tool/command output is flushed as a part. */
  private val partBudgetBytes: Int = 262_144,
  /** Passed through to every event identity: cloud worker (true) or local agent (false). */
  private val isCloud: Boolean = false,
) {
  // Single monitor guarding all recorder state; record() holds it for the whole dispatch of a
  // step, so steps arriving from different threads are processed one at a time.
  private val lock = Any()

  // Open messages keyed by messageId; the text grows with each delta until the completion or the
  // owner's turn finish removes the entry.
  private val messages = HashMap<String, MessageAccumulator>()
  // Open tool calls keyed by toolCallId, and also by viewFilesId for aggregated file reads.
  private val toolCalls = HashMap<String, ToolCallAccumulator>()
  // Open terminal commands keyed by terminalId rather than by tool call id; each command remembers
  // its tool call id so the permission decision can be looked up.
  private val commands = HashMap<String, CommandAccumulator>()

  // Pending approval requests keyed by approvalId, or by toolCallId when the request carries no
  // approvalId.
  private val approvals = HashMap<String, ApprovalAccumulator>()

  // Open elicitation waits; the key pairs the request id with the turn id, so the same request id
  // in another turn is a separate wait.
  private val elicitations = HashMap<ElicitationKey, ElicitationAccumulator>()
  // Tombstones of elicitations already emitted as resolved or unsupported; they stop replays from
  // emitting again and are cleared only when the primary stream finishes that turn.
  private val resolvedElicitations = HashSet<ElicitationKey>()

  // Open MCP calls keyed by toolCallId, or by mcpRunId when no tool call id is present.
  private val mcpCalls = HashMap<String, McpCallAccumulator>()

  /** Per tool-call decision, kept across approve → execute for the command event. */
  private val permissionDecisions = HashMap<String, PermissionDecisionState>()

  /** At-most-once turn start per (acting subagent, turn). */
  private val startedTurns = HashSet<String>()

  /** toolCallIds already emitted as reads from viewFiles; their own finish is skipped. */
  private val reportedReads = HashMap<String, String?>()
  // Stays false while the configuration supplier returns null, so the announcement is retried on
  // each later step until facts are available.
  private var configurationReported = false

  /** Turn facts waiting for the matching finished turn. */
  private var pendingTurnFacts: AgentTrajectoryTurnFacts? = null

  // Only the most recent facts are stored: a second publish before the matching finish replaces
  // the first in the single slot.
  fun publishTurnFacts(facts: AgentTrajectoryTurnFacts) {
    // Facts are not kept while recording is off.
    if (!acceptsRecording()) return
    // Written under the lock because finishTurn reads and clears the same slot from inside
    // record().
    synchronized(lock) { pendingTurnFacts = facts }
  }

  /** True only while both recording switches allow events. */
  fun acceptsRecording(): Boolean = recordingAllowed() && agentAllowsRecording()

  // The switches are checked before the lock is taken. A step dropped here leaves open
  // accumulators untouched, so a subject started before recording was switched off can still be
  // emitted by a later, allowed step.
  fun record(step: AgentTrajectoryStep) {
    if (!acceptsRecording()) return
    synchronized(lock) {
      // Runs for every step, including steps that the handler then ignores for a missing id, so
      // once the supplier has facts the configuration event goes out ahead of that step's own
      // event.
      announceConfiguration(step)
      // Each kind maps to exactly one handler; most handlers read their ids from the payload and
      // return without emitting when a required id or value is missing.
      when (step.kind) {
        AgentTrajectoryStepKind.MessageDelta -> accumulateMessage(step)
        AgentTrajectoryStepKind.MessageCompleted -> completeMessage(step)
        AgentTrajectoryStepKind.ToolCallStarted -> startToolCall(step)
        AgentTrajectoryStepKind.ToolCallOutput -> accumulateToolOutput(step)
        AgentTrajectoryStepKind.ToolCallFinished -> finishToolCall(step)
        AgentTrajectoryStepKind.CommandStarted -> startCommand(step)
        AgentTrajectoryStepKind.CommandOutput -> accumulateCommandOutput(step)
        AgentTrajectoryStepKind.CommandFinished -> finishCommand(step)
        AgentTrajectoryStepKind.DiffReady -> emitDiff(step)
        AgentTrajectoryStepKind.FileChangeApplied -> emitFileChange(step)
        AgentTrajectoryStepKind.PlanUpdated -> emitPlan(step)
        AgentTrajectoryStepKind.ApprovalRequested -> startApproval(step)
        AgentTrajectoryStepKind.ApprovalResolved -> emitApproval(step)
        AgentTrajectoryStepKind.ElicitationRequested -> startElicitation(step)
        AgentTrajectoryStepKind.ElicitationResolved -> emitElicitation(step)
        AgentTrajectoryStepKind.ElicitationUnsupported -> emitUnsupportedElicitation(step)
        AgentTrajectoryStepKind.McpCall -> accumulateMcpCall(step)
        AgentTrajectoryStepKind.ContextCompacted -> emitCompaction(step)
        AgentTrajectoryStepKind.FilesViewed -> accumulateViewedFiles(step)
        AgentTrajectoryStepKind.TurnStarted -> startTurn(step)
        AgentTrajectoryStepKind.TurnFinished -> finishTurn(step)
      }
    }
  }

  // ===================================================================================
  // Per-kind subjects
  // ===================================================================================

  // Precondition: holds [lock] — record()
  private fun announceConfiguration(step: AgentTrajectoryStep) {
    if (configurationReported) return
    // A null configuration leaves the flag unset. The flag is set before the sink is called, so
    // the announcement is not repeated even if the sink throws.
    val config = configuration() ?: return
    configurationReported = true
    sink(AgentTrajectoryConfiguration(identity(step), config))
  }

  // Emits at most one turn start per acting subagent and turn id; a step without a turnId emits
  // nothing.
  private fun startTurn(step: AgentTrajectoryStep) {
    val turnId = step.turnId ?: return
    val physical = actingSubagentId(step)
    // remember() before the dedupe.
    rememberSubagent(step, physical)
    // The dedupe key joins the subagent id and the turn id with a NUL character. For the primary
    // stream the null id interpolates as the text null, so turn t1 gives the key null, NUL, t1.
    if (!startedTurns.add("$physical\u0000$turnId")) return
    // Model and mode come from the configuration supplier at the time of this step, not from the
    // pending turn facts.
    val facts = configuration()
    sink(
      AgentTrajectoryTurnStarted(
        identity = identity(step),
        payloadSubagent = physical?.let { subagents.parentTelemetryId(it) },
        // Null for the primary stream.
        subagentName = physical?.let { subagents.name(it) },
        subagentTask = physical?.let { subagents.task(it) },
        model = facts?.model,
        mode = facts?.currentMode,
      )
    )
  }

  /** A subagent's introduction rides the step's own attributes. */
  private fun rememberSubagent(step: AgentTrajectoryStep, physical: String?) {
    // Primary-stream steps, which carry no subagentSessionId, register nothing; the name prefers
    // the name attribute, then the title.
    val subagentId = physical ?: return
    subagents.remember(
      subagentSessionId = subagentId,
      parentSubagentSessionId = text(step, "parentSubagentSessionId"),
      name = text(step, "name") ?: text(step, "title"),
      task = text(step, "description"),
    )
  }

  // Flushing comes first so that the events of the subject's unfinished lifecycles are sent before
  // the turn-finished event.
  private fun finishTurn(step: AgentTrajectoryStep) {
    // Close the subject's owned open lifecycles first.
    flushOpenSubjects(step)

    val physical = actingSubagentId(step)
    // Facts are attached only when the pending slot holds facts for this step's turnId; otherwise
    // every fact-derived field stays null.
    val facts = consumeTurnFacts(step)
    val fileWork = facts?.fileWork
    // `state` is only read when the step carries no `outcome`.
    val subagentState = if (text(step, "outcome") == null) text(step, "state") else null
    // The outcome falls back in order: the step's outcome, then the parsed run state's result
    // name, then the raw state uppercased. For example, state running with no outcome gives
    // RUNNING when the parsed state has no result.
    val subagentRun = subagentState?.let(AgentSubagentRunState::ofWire)
    sink(
      AgentTrajectoryTurnFinished(
        identity = identity(step),
        payloadSubagent = physical?.let { subagents.parentTelemetryId(it) },
        outcome = text(step, "outcome") ?: subagentRun?.result?.name ?: subagentState?.uppercase(),
        reason = text(step, "reason") ?: subagentRun?.failureReason?.name,
        stopReason = text(step, "stopReason"),
        inputTokens = long(step, "inputTokens"),
        outputTokens = long(step, "outputTokens"),
        cacheReadTokens = long(step, "cacheReadTokens"),
        cacheWriteTokens = long(step, "cacheWriteTokens"),
        reasoningTokens = long(step, "reasoningTokens"),
        totalTokens = long(step, "totalTokens"),
        tokenAttribution = text(step, "tokenAttribution"),
        contextWindow = long(step, "contextWindow"),
        costAmount = double(step, "costAmount"),
        costCurrency = text(step, "costCurrency"),
        costKind = facts?.costKind,
        cancellationSource = facts?.cancellationSource,
        launchMode = facts?.dimensions?.launchMode,
        targetKind = facts?.targetKind,
        sessionMode = facts?.dimensions?.sessionModeKind,
        model = facts?.dimensions?.modelSelection,
        effort = facts?.dimensions?.reasoningEffort,
        fast = facts?.dimensions?.fastMode,
        aiSource = facts?.dimensions?.aiSource,
        filesCreated = fileWork?.filesCreated,
        filesModified = fileWork?.filesModified,
        filesDeleted = fileWork?.filesDeleted,
        linesAdded = fileWork?.linesAdded,
        linesRemoved = fileWork?.linesRemoved,
        linesChanged = fileWork?.linesChanged,
        linesKind = fileWork?.linesKind,
      )
    )
  }

  /**
   * Consumed only by the finish of the matching turn; a finish that misses leaves the slot
   * intact for its own matching finish.
   */
  private fun consumeTurnFacts(step: AgentTrajectoryStep): AgentTrajectoryTurnFacts? {
    val facts = pendingTurnFacts ?: return null
    // Example: facts are published for turn t2 and then a finish for t1 arrives; the ids differ,
    // so t1 gets null and the t2 facts stay for t2's finish.
    if (facts.dimensions.turnId.raw != step.turnId) return null
    pendingTurnFacts = null
    return facts
  }

  // Deltas without a messageId or with an empty contentDelta are dropped. The first delta fixes
  // the owner, seq, timestamp and role (Unknown when absent); later deltas only append text.
  private fun accumulateMessage(step: AgentTrajectoryStep) {
    val messageId = text(step, "messageId") ?: return
    val delta = text(step, "contentDelta") ?: return
    val message =
      messages.getOrPut(messageId) {
        MessageAccumulator(actingSubagentId(step), step.seq, step.timestampMs, text(step, "role") ?: "Unknown")
      }
    message.text.append(delta)
  }

  // No text from the completion step is read; the emitted content is only what the deltas
  // accumulated.
  private fun completeMessage(step: AgentTrajectoryStep) {
    val messageId = text(step, "messageId") ?: return
    val open = messages.remove(messageId) ?: return
    val content = open.text.toString()
    // An empty accumulation is still removed, but it emits nothing.
    if (content.isEmpty()) return
    sink(
      if (open.role == "Runtime") {
        AgentTrajectoryThought(identity(step, open), content, durationMs(step, open))
      } else {
        AgentTrajectoryMessage(identity(step, open), open.role, content, durationMs(step, open))
      }
    )
  }

  // Start steps may repeat for the same id. Each field is overwritten only when this step supplies
  // a non-empty value, so a later partial update keeps the earlier values.
  private fun startToolCall(step: AgentTrajectoryStep) {
    val toolCallId = text(step, "toolCallId") ?: return
    val open = toolCalls.getOrPut(toolCallId) { ToolCallAccumulator(actingSubagentId(step), step.seq, step.timestampMs) }
    open.parentToolCallId = text(step, "parentToolCallId") ?: open.parentToolCallId
    open.title = text(step, "title") ?: open.title
    open.kind = text(step, "kind") ?: open.kind
    open.permissionToolKind = step.permissionToolKind ?: open.permissionToolKind
    open.command = text(step, "command") ?: open.command
    // The executable is derived again from the merged command each time, so it follows the latest
    // known command.
    open.executable = AgentCommandExecutable.fromCommand(open.command)
    open.status = text(step, "status") ?: open.status
    // String arguments are taken as their content and structured ones as JSON text. Without them
    // the raw content element is serialized, and the path is kept separately as the fallback.
    open.arguments =
      jsonText(step, "arguments") ?: step.payload["content"]?.toString() ?: open.arguments
    open.argumentsFallback = text(step, "path") ?: open.argumentsFallback
    open.skillName = text(step, "skillName") ?: open.skillName
  }

  // Output may arrive before the start step. getOrPut then opens the accumulator here, and the
  // reported seq and time become those of the first output.
  private fun accumulateToolOutput(step: AgentTrajectoryStep) {
    val toolCallId = text(step, "toolCallId") ?: return
    val delta = text(step, "contentDelta") ?: return
    val open = toolCalls.getOrPut(toolCallId) { ToolCallAccumulator(actingSubagentId(step), step.seq, step.timestampMs) }
    open.permissionToolKind = step.permissionToolKind ?: open.permissionToolKind
    open.output.append(delta)
    // Checked after every append, so after each output step the buffer holds less than the budget.
    flushToolOutputIfOverBudget(step, toolCallId, open)
  }

  private fun flushToolOutputIfOverBudget(
    step: AgentTrajectoryStep,
    toolCallId: String,
    open: ToolCallAccumulator,
  ) {
    // The budget is compared with the buffer's character count. With the default 262144, a buffer
    // reaching that length is emitted as part 0 and cleared, the next as part 1, and only the
    // remainder goes into the final tool call content.
    if (open.output.length < partBudgetBytes) return
    val part = open.takeOutputPart()
    sink(
      AgentTrajectoryToolOutputPart(
        identity = identity(step, open),
        toolCallId = toolCallId,
        partIndex = part.index,
        content = part.text,
      )
    )
  }

  // Values carried by the finish step (command, status, parent id) take precedence over the
  // accumulated ones.
  private fun finishToolCall(step: AgentTrajectoryStep) {
    val toolCallId = text(step, "toolCallId") ?: return
    // A viewFilesId was already emitted as the aggregate read.
    if (reportedReads.containsKey(toolCallId)) {
      // The marker is consumed, so a second finish for the same id is no longer skipped.
      reportedReads.remove(toolCallId)
      return
    }
    // A finish without any prior start still emits, using only the fields that the finish step
    // itself carries.
    val open = toolCalls.remove(toolCallId)
    if (open != null) {
      open.permissionToolKind = step.permissionToolKind ?: open.permissionToolKind
      open.command = text(step, "command") ?: open.command
      open.executable = AgentCommandExecutable.fromCommand(open.command)
    }
    emitToolCall(
      step, toolCallId, open,
      parentToolCallId = text(step, "parentToolCallId") ?: open?.parentToolCallId,
      status = text(step, "status") ?: open?.status,
    )
  }

  // Shared by explicit finishes, aggregated reads and turn-end flushes. open may be null, in which
  // case command, executable and skill name fall back to the step.
  private fun emitToolCall(
    step: AgentTrajectoryStep,
    toolCallId: String,
    open: ToolCallAccumulator?,
    parentToolCallId: String? = open?.parentToolCallId,
    status: String? = open?.status,
  ) {
    // This is the decision recorded by a resolved approval for this tool call; without one the
    // event reports NOT_REQUIRED and no wait is subtracted.
    val permission = permissionDecisions[toolCallId]
    val resolvedStatus = status ?: open?.status
    // Empty output is reported as null, not as an empty string.
    val content = open?.output?.toString()?.takeIf { it.isNotEmpty() }
    sink(
      AgentTrajectoryToolCall(
        identity = identity(step, open),
        toolCallId = toolCallId,
        parentToolCallId = parentToolCallId,
        title = open?.title,
        kind = open?.kind,
        permissionToolKind =
          step.permissionToolKind
            ?: open?.permissionToolKind
            ?: AgentPermissionToolKind.OTHER,
        command = open?.command ?: text(step, "command"),
        executable = open?.executable ?: AgentCommandExecutable.fromCommand(text(step, "command")),
        permissionDecision = permission?.decision ?: AgentCommandPermissionDecision.NOT_REQUIRED,
        result = AgentCommandResult.fromStatus(resolvedStatus),
        status = resolvedStatus,
        arguments = open?.arguments ?: open?.argumentsFallback,
        content = content,
        durationMs = executionDurationMs(step, open, permission),
        skillName = open?.skillName ?: text(step, "skillName"),
      )
    )
  }

  // A command without a terminalId is ignored; without a toolCallId the terminal id is also used
  // as the tool call id for permission lookups.
  private fun startCommand(step: AgentTrajectoryStep) {
    val terminalId = text(step, "terminalId") ?: return
    val toolCallId = text(step, "toolCallId") ?: terminalId
    val open =
      commands.getOrPut(terminalId) {
        CommandAccumulator(actingSubagentId(step), step.seq, step.timestampMs)
      }
    open.toolCallId = toolCallId
    open.command = text(step, "command") ?: open.command
    open.executable = AgentCommandExecutable.fromCommand(open.command)
    open.status = text(step, "status") ?: open.status
  }

  private fun accumulateCommandOutput(step: AgentTrajectoryStep) {
    val terminalId = text(step, "terminalId") ?: return
    val delta = text(step, "contentDelta") ?: return
    // Output may come before the start; the accumulator then opens here with no toolCallId until a
    // start step sets one.
    val open =
      commands.getOrPut(terminalId) {
        CommandAccumulator(actingSubagentId(step), step.seq, step.timestampMs)
      }
    open.output.append(delta)
    flushCommandOutputIfOverBudget(step, terminalId, open)
  }

  private fun flushCommandOutputIfOverBudget(
    step: AgentTrajectoryStep,
    terminalId: String,
    open: CommandAccumulator,
  ) {
    // Same budget rule as tool output: reaching partBudgetBytes characters emits the buffer as the
    // next numbered part and clears it.
    if (open.output.length < partBudgetBytes) return
    val part = open.takeOutputPart()
    sink(
      AgentTrajectoryCommandOutputPart(
        identity = identity(step, open),
        terminalId = terminalId,
        partIndex = part.index,
        content = part.text,
      )
    )
  }

  private fun finishCommand(step: AgentTrajectoryStep) {
    val terminalId = text(step, "terminalId") ?: return
    // Without a prior start the event still goes out, with null command and output and OTHER as
    // the executable.
    val open = commands.remove(terminalId)
    // The tool call id is resolved from the finish step, then the start step, then the terminal
    // id; this one id selects the permission decision for both the decision and the duration.
    val toolCallId = text(step, "toolCallId") ?: open?.toolCallId ?: terminalId
    val status = text(step, "status") ?: open?.status
    sink(
      AgentTrajectoryCommand(
        identity = identity(step, open),
        terminalId = terminalId,
        toolCallId = toolCallId,
        command = open?.command,
        status = status,
        output = open?.output?.toString()?.takeIf { it.isNotEmpty() },
        durationMs = executionDurationMs(step, open, permissionDecisions[toolCallId]),
        executable = open?.executable ?: AgentCommandExecutable.OTHER,
        permissionDecision = permissionDecisions[toolCallId]?.decision ?: AgentCommandPermissionDecision.NOT_REQUIRED,
        result = AgentCommandResult.fromStatus(status),
      )
    )
  }

  // Both path and newText are required: the newText check returns from the whole function before
  // the sink is called. diffId defaults to the path.
  private fun emitDiff(step: AgentTrajectoryStep) {
    val path = text(step, "path") ?: return
    sink(
      AgentTrajectoryDiff(
        identity = identity(step),
        diffId = text(step, "diffId") ?: path,
        path = path,
        status = text(step, "status"),
        oldText = text(step, "oldText"),
        newText = text(step, "newText") ?: return,
      )
    )
  }

  // Emitted immediately with no accumulator; steps without a path are dropped.
  private fun emitFileChange(step: AgentTrajectoryStep) {
    val path = text(step, "path") ?: return
    sink(AgentTrajectoryFileChange(identity = identity(step), path = path, changeKind = text(step, "changeKind")))
  }

  private fun emitPlan(step: AgentTrajectoryStep) {
    // Structured entries are serialized as JSON text; markdown is used only when entries is
    // absent, and a plan with neither is dropped.
    val entries = step.payload["entries"]?.toString() ?: text(step, "markdown") ?: return
    sink(
      AgentTrajectoryPlan(
        identity = identity(step),
        planId = text(step, "planId") ?: "unknown",
        entries = entries,
      )
    )
  }

  // ===================================================================================
  // ApprovalRequested → AgentTrajectoryApproval
  // ===================================================================================

  private fun startApproval(step: AgentTrajectoryStep) {
    // A request without a toolCallId opens nothing, even if it has an approvalId.
    val toolCallId = text(step, "toolCallId") ?: return
    val requestId = text(step, "approvalId") ?: toolCallId
    // Builds a map from option id to kind. Items that are not objects, lack an id or have a kind
    // that fromRaw does not map are skipped, so a later selected option may map to no kind.
    val optionKinds =
      ((step.payload["options"] as? JsonArray) ?: emptyList()).mapNotNull { item ->
        val option = item as? JsonObject ?: return@mapNotNull null
        val optionId = text(option, "id") ?: return@mapNotNull null
        val kind = AgentPermissionOptionKind.fromRaw(text(option, "kind")) ?: return@mapNotNull null
        optionId to kind
      }.toMap()
    // putIfAbsent: a repeated request for the same id keeps the first wait window.
    approvals.putIfAbsent(
      requestId,
      ApprovalAccumulator(
        owner = actingSubagentId(step),
        startSeq = step.seq,
        startTimestampMs = step.timestampMs,
        title = text(step, "title"),
        toolKind = step.permissionToolKind ?: AgentPermissionToolKind.OTHER,
        optionKinds = optionKinds,
      ),
    )
  }

  // A resolution without a decision is ignored and leaves any pending request open.
  private fun emitApproval(step: AgentTrajectoryStep) {
    val decision = text(step, "decision") ?: return
    val toolCallId = text(step, "toolCallId")
    // Resolutions match requests by approvalId, else by toolCallId. When no open request matches,
    // the event still goes out, with OTHER as the tool kind and a null duration.
    val requestId = text(step, "approvalId") ?: toolCallId
    val pending = requestId?.let(approvals::remove)
    val outcome = AgentPermissionOutcome.fromDecision(decision)
    val toolKind = pending?.toolKind ?: AgentPermissionToolKind.OTHER
    val durationMs = durationMs(step, pending)
    val permissionDecision = outcome.commandDecision
    // Only resolutions tied to a tool call feed permissionDecisions, which the later tool, command
    // and MCP events read.
    if (toolCallId != null) {
      // A repeated decision adds to the wait time already recorded for the tool call.
      val previous = permissionDecisions[toolCallId]
      // Example: a first decision after 2000 ms and a repeated one after 1500 ms store the latest
      // decision with 3500 ms of wait, and a null duration counts as zero. The owner prefers the
      // request's owner, then the earlier decision's owner, then the resolving step's subagent,
      // and it decides whose turn end drops the entry.
      permissionDecisions[toolCallId] =
        PermissionDecisionState(
          decision = permissionDecision,
          durationMs = orZero(previous?.durationMs) + orZero(durationMs),
          owner = pending?.owner ?: previous?.owner ?: actingSubagentId(step),
        )
    }
    sink(
      AgentTrajectoryApproval(
        identity = identity(step, pending),
        toolCallId = toolCallId,
        title = text(step, "title") ?: pending?.title,
        decision = decision,
        optionId = text(step, "selectedOptionId"),
        toolKind = toolKind,
        outcome = outcome,
        optionKind = text(step, "selectedOptionId")?.let { pending?.optionKinds?.get(it) },
        resolvedBy = if (step.isUserSource) AgentPermissionResolvedBy.USER else AgentPermissionResolvedBy.RUNTIME,
        durationMs = durationMs,
      )
    )
  }

  // ===================================================================================
  // ElicitationRequested/Resolved — keyed by request id
  // ===================================================================================

  private fun startElicitation(step: AgentTrajectoryStep) {
    // A replayed request after its resolution must not restart the wait window.
    val requestId = text(step, "requestId") ?: text(step, "id") ?: return
    // The check uses the tombstone set, so it holds until the primary stream finishes this turn.
    val resolvedKey = ElicitationKey(requestId, step.turnId)
    if (resolvedKey in resolvedElicitations) return
    // Form facts are computed when the form is requested and reused at resolution, so the resolved
    // event describes the form as it was requested.
    val facts = AgentElicitationFormFacts.fromPayload(step.payload)
    // A replayed request must not reset the open wait.
    elicitations.putIfAbsent(
      ElicitationKey(requestId, step.turnId),
      ElicitationAccumulator(
        owner = actingSubagentId(step),
        startSeq = step.seq,
        startTimestampMs = step.timestampMs,
        title = text(step, "title"),
        message = text(step, "message"),
        description = text(step, "description"),
        fields = jsonText(step, "fields") ?: "[]",
        facts = facts,
      ),
    )
  }

  // A status without a known outcome, or an outcome without an open wait, emits nothing.
  private fun emitElicitation(step: AgentTrajectoryStep) {
    // Resolution matches only on requestId; unlike the request, the id attribute is not consulted.
    val requestId = text(step, "requestId") ?: return
    // Statuses that fromStatus does not map return here, before any state is touched.
    val outcome = AgentElicitationOutcome.fromStatus(text(step, "status")) ?: return
    val key = ElicitationKey(requestId, step.turnId)
    // An orphan outcome (no prior open) does not consume a tombstone.
    val open = elicitations.remove(key) ?: return
    // A replayed outcome must not double the metrics.
    if (!resolvedElicitations.add(key)) return
    sink(
      AgentTrajectoryElicitation(
        identity = identity(step, open),
        requestId = requestId,
        outcome = outcome,
        resolvedBy = if (step.isUserSource) AgentElicitationResolvedBy.USER else AgentElicitationResolvedBy.RUNTIME,
        kind = open.facts.kind,
        fieldsCount = open.facts.fieldsCount,
        optionsCount = open.facts.optionsCount,
        title = open.title,
        message = open.message,
        description = open.description,
        fields = open.fields,
        answers = text(step, "answerSummary"),
        structuredAnswers = jsonText(step, "answers"),
        answerDescription = null,
        durationMs = durationMs(step, open),
      )
    )
  }

  /**
   * A request that cannot be transported, emitted only when no open wait exists: a replay of
   * an already-resolved request (tombstoned on the same key) folds away.
   */
  private fun emitUnsupportedElicitation(step: AgentTrajectoryStep) {
    // While a wait is open for the key, the notice is dropped and the open wait stays for its
    // resolution. Otherwise the tombstone is added in the same check, so a repeated notice emits
    // nothing.
    val requestId = text(step, "requestId") ?: return
    val key = ElicitationKey(requestId, step.turnId)
    if (key in elicitations || !resolvedElicitations.add(key)) return
    sink(
      AgentTrajectoryElicitation(
        identity = identity(step),
        requestId = requestId,
        outcome = AgentElicitationOutcome.UNSUPPORTED,
        resolvedBy = AgentElicitationResolvedBy.RUNTIME,
        kind = AgentElicitationFormKind.COMPOSITE,
        fieldsCount = 0,
        optionsCount = 0,
        title = text(step, "title"),
        message = text(step, "message"),
        description = text(step, "description"),
        fields = jsonText(step, "fields") ?: "[]",
        answers = null,
        structuredAnswers = null,
        answerDescription = text(step, "reason"),
        // No wait time before an unsupported request.
        durationMs = 0L,
      )
    )
  }

  // ===================================================================================
  // McpCall — accumulated until a terminal status, one event per logical call
  // ===================================================================================

  private fun accumulateMcpCall(step: AgentTrajectoryStep) {
    // Calls without a tool call id are keyed by their MCP run id.
    val toolCallId = text(step, "toolCallId") ?: text(step, "mcpRunId") ?: return
    // Every MCP step merges into this accumulator: non-empty values overwrite and missing ones
    // keep the earlier values, while source starts as AGENT.
    val open = mcpCalls.getOrPut(toolCallId) { McpCallAccumulator(actingSubagentId(step), step.seq, step.timestampMs) }
    open.source = text(step, "source") ?: open.source
    open.servedByIde = boolean(step, "servedByIde") ?: open.servedByIde
    open.mcpRunId = text(step, "mcpRunId") ?: open.mcpRunId
    open.parentToolCallId = text(step, "parentToolCallId") ?: open.parentToolCallId
    open.toolName = text(step, "toolName") ?: open.toolName
    open.dispatchedToolName = text(step, "dispatchedToolName") ?: open.dispatchedToolName
    open.serverUrl = text(step, "url") ?: open.serverUrl
    // Structured arguments are preferred over rawArguments; the result text comes from details.
    open.arguments =
      jsonText(step, "arguments") ?: jsonText(step, "rawArguments") ?: open.arguments
    open.result = text(step, "details") ?: open.result
    open.status = text(step, "status") ?: open.status

    // Only a terminal status ends the call; an interim envelope keeps the accumulator open.
    if (open.status !in TERMINAL_TOOL_STATUSES) return
    // The call is removed before emitting, so a later step with the same id opens a new call with
    // a new start seq and time.
    mcpCalls.remove(toolCallId)
    sink(
      open.toEvent(
        identity = identity(step, open),
        callId = toolCallId,
        durationMs = executionDurationMs(step, open, permissionDecisions[toolCallId]),
      )
    )
  }

  // Emitted directly without an accumulator; the details fall back to the summary.
  private fun emitCompaction(step: AgentTrajectoryStep) {
    val compactionId = text(step, "compactionId") ?: return
    sink(
      AgentTrajectoryCompaction(
        identity = identity(step),
        compactionId = compactionId,
        trigger = text(step, "trigger"),
        preTokens = long(step, "preTokens"),
        postTokens = long(step, "postTokens"),
        details = text(step, "details") ?: text(step, "summary"),
      )
    )
  }

  // An aggregated file read is tracked in toolCalls under its viewFilesId and emitted as a tool
  // call once its status is terminal.
  private fun accumulateViewedFiles(step: AgentTrajectoryStep) {
    val viewFilesId = text(step, "viewFilesId") ?: return
    // The viewed files are reported as the read's arguments.
    val files = step.payload["files"]?.toString() ?: return
    val open = toolCalls.getOrPut(viewFilesId) { ToolCallAccumulator(actingSubagentId(step), step.seq, step.timestampMs) }
    open.parentToolCallId = text(step, "parentToolCallId") ?: open.parentToolCallId
    open.title = text(step, "title") ?: open.title
    // The kind defaults to read only when no earlier step set one.
    open.kind = open.kind ?: "read"
    open.permissionToolKind = step.permissionToolKind ?: open.permissionToolKind
    open.command = text(step, "command") ?: open.command
    open.executable = AgentCommandExecutable.fromCommand(open.command)
    open.status = text(step, "status") ?: open.status
    open.argumentsFallback = files
    // The details text replaces the accumulated output instead of appending to it, unless a part
    // was already flushed.
    text(step, "details")?.let { open.replaceOutput(it) }
    if (open.status !in TERMINAL_TOOL_STATUSES) return
    toolCalls.remove(viewFilesId)
    // The owner is remembered so that the owner's turn end can drop the marker if the matching
    // ToolCallFinished never arrives.
    reportedReads[viewFilesId] = open.owner
    emitToolCall(step, viewFilesId, open)
  }

  // Closes every open lifecycle the turning subject owns and drops its pending approvals,
  // elicitations and permission decisions.
  // Precondition: holds [lock] — record()
  private fun flushOpenSubjects(step: AgentTrajectoryStep) {
    // Matching is by acting subagent id: a primary-stream finish (null id) closes only subjects
    // opened by primary-stream steps, and never those of subagents.
    val physical = actingSubagentId(step)
    reportedReads.entries.removeIf { it.value == physical }
    // Pending tool calls are emitted with whatever they have gathered, and their status is the
    // last one seen.
    for ((toolCallId, open) in removeOpenedBy(toolCalls, physical)) emitToolCall(step, toolCallId, open)
    for ((terminalId, open) in removeOpenedBy(commands, physical)) {
      sink(
        AgentTrajectoryCommand(
          identity = identity(step, open),
          terminalId = terminalId,
          toolCallId = open.toolCallId ?: terminalId,
          command = open.command,
          status = open.status,
          output = open.output.toString().takeIf { it.isNotEmpty() },
          durationMs = executionDurationMs(step, open, permissionDecisions[open.toolCallId ?: terminalId]),
          executable = open.executable,
          permissionDecision = permissionDecisions[open.toolCallId ?: terminalId]?.decision ?: AgentCommandPermissionDecision.NOT_REQUIRED,
          result = AgentCommandResult.fromStatus(open.status),
        )
      )
    }
    // Pending elicitations and approvals are dropped without emitting any event.
    elicitations.entries.removeIf { it.value.owner == physical }
    approvals.entries.removeIf { it.value.owner == physical }
    // Open MCP calls are emitted here even without a terminal status.
    for ((toolCallId, open) in removeOpenedBy(mcpCalls, physical)) {
      sink(open.toEvent(identity(step, open), toolCallId, executionDurationMs(step, open, permissionDecisions[toolCallId])))
    }
    // Unfinished messages are emitted like completed ones, but only when they have text.
    for ((_, open) in removeOpenedBy(messages, physical)) {
      val content = open.text.toString()
      if (content.isNotEmpty()) {
        val identity = identity(step, open)
        val durationMs = durationMs(step, open)
        sink(
          if (open.role == "Runtime") {
            AgentTrajectoryThought(identity, content, durationMs)
          } else {
            AgentTrajectoryMessage(identity, open.role, content, durationMs)
          }
        )
      }
    }
    // Permission decisions are removed only after all the emissions above, because those emissions
    // read them to subtract wait time.
    permissionDecisions.entries.removeIf { it.value.owner == physical }
    // The primary stream's finish also forgets this turn's resolved elicitations.
    if (physical == null) resolvedElicitations.removeIf { it.turnId == step.turnId }
  }

  /** Removes entries opened by [owner]; collects first, then removes. */
  private fun <T : SubjectAccumulator> removeOpenedBy(
    map: MutableMap<String, T>,
    owner: String?,
  ): List<Pair<String, T>> {
    // Filtering into a list before removing avoids modifying the HashMap while iterating over its
    // entries.
    val removed = map.entries.filter { it.value.owner == owner }.map { it.key to it.value }
    for ((id, _) in removed) map.remove(id)
    return removed
  }

  // ===================================================================================
  // Identity, duration, payload readers
  // ===================================================================================

  // Subjects report the seq and clock of their opening step.
  private fun identity(step: AgentTrajectoryStep, subject: SubjectAccumulator? = null): AgentTrajectoryIdentity =
    AgentTrajectoryIdentity(
      agentSessionId = reportedAgentSessionId(subject?.owner ?: actingSubagentId(step)),
      turnId = step.turnId,
      seq = subject?.startSeq ?: step.seq,
      timestampMs = subject?.startTimestampMs ?: step.timestampMs,
      agentId = agentId(),
      launchOrigin = launchOrigin,
      isCloud = isCloud,
    )

  /** Time since the subject opened; null without a subject or when the clock went backwards. */
  private fun durationMs(step: AgentTrajectoryStep, subject: SubjectAccumulator?): Long? {
    // Example: a subject opened at 1000 ms and a step at 4500 ms give 3500; a step at 900 ms gives
    // null.
    val open = subject ?: return null
    val delta = step.timestampMs - open.startTimestampMs
    return if (delta >= 0) delta else null
  }

  /** Command/tool occupancy excludes human wait-time accumulated on the same tool call. */
  private fun executionDurationMs(
    step: AgentTrajectoryStep,
    subject: SubjectAccumulator?,
    permission: PermissionDecisionState?,
  ): Long? {
    // Example: 5000 ms since opening minus 3000 ms of approval wait gives 2000; a wait of 7000 ms
    // is clamped to 0.
    val total = durationMs(step, subject) ?: return null
    return (total - orZero(permission?.durationMs)).coerceAtLeast(0L)
  }

  private fun orZero(value: Long?): Long = value ?: 0L

  /** Id of the acting subagent, or null for the primary stream. */
  private fun actingSubagentId(step: AgentTrajectoryStep): String? = text(step, "subagentSessionId")

  /** The session id reported for the primary stream or for the given subagent. */
  private fun reportedAgentSessionId(subagentId: String?): String? =
    if (subagentId == null) agentSessionId() else subagents.telemetryId(subagentId)

  // Empty strings, JSON null and non-primitive values all read as absent.
  private fun text(step: AgentTrajectoryStep, key: String): String? =
    (step.payload[key] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() }

  // Same reading rule, applied to a nested object such as an approval option.
  private fun text(json: JsonObject, key: String): String? =
    (json[key] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() }

  // Values that are not primitives, or whose content does not parse as a Long, read as null.
  private fun long(step: AgentTrajectoryStep, key: String): Long? = (step.payload[key] as? JsonPrimitive)?.longOrNull

  private fun double(step: AgentTrajectoryStep, key: String): Double? = (step.payload[key] as? JsonPrimitive)?.doubleOrNull

  private fun boolean(step: AgentTrajectoryStep, key: String): Boolean? = (step.payload[key] as? JsonPrimitive)?.booleanOrNull

  // Primitives yield their content, with an empty value read as absent; objects and arrays are
  // serialized to JSON text.
  private fun jsonText(step: AgentTrajectoryStep, key: String): String? =
    when (val value = step.payload[key] as? JsonElement ?: return null) {
      is JsonPrimitive -> value.contentOrNull?.takeIf { it.isNotEmpty() }
      else -> value.toString()
    }

  // ===================================================================================
  // Accumulators
  // ===================================================================================

  private data class ElicitationKey(val requestId: String, val turnId: String?)
  // One flushed chunk of output, with its zero-based position in the subject's sequence of parts.
  private class OutputPart(val index: Int, val text: String)
  // The latest approval decision for a tool call, with its accumulated wait in milliseconds and
  // the owner whose turn end removes it.
  private class PermissionDecisionState(
    @JvmField val decision: AgentCommandPermissionDecision,
    @JvmField val durationMs: Long,
    @JvmField val owner: String?,
  )

  /** Identity frozen at the subject's opening; enriches the terminal subject event. */
  private sealed class SubjectAccumulator(
    @JvmField val owner: String?,
    @JvmField val startSeq: Long,
    @JvmField val startTimestampMs: Long,
  )

  // The role is fixed by the first delta; text holds every delta in arrival order.
  private class MessageAccumulator(owner: String?, startSeq: Long, startTimestampMs: Long, val role: String) : SubjectAccumulator(owner, startSeq, startTimestampMs) {
    val text = StringBuilder()
  }

  private class ToolCallAccumulator(owner: String?, startSeq: Long, startTimestampMs: Long) : SubjectAccumulator(owner, startSeq, startTimestampMs) {
    var parentToolCallId: String? = null
    var title: String? = null
    var kind: String? = null
    /**
     * Starts as OTHER and is replaced only by a non-null kind from a step.
     */
    var permissionToolKind: AgentPermissionToolKind = AgentPermissionToolKind.OTHER
    var command: String? = null
    var executable: AgentCommandExecutable = AgentCommandExecutable.OTHER
    var status: String? = null
    var arguments: String? = null
    var skillName: String? = null

    // Reported when no arguments arrived: the path or the viewed files.
    var argumentsFallback: String? = null
    val output = StringBuilder()
    /**
     * Count of parts already flushed; it is the index of the next part, and once positive it
     * blocks replaceOutput.
     */
    private var parts = 0
    fun replaceOutput(text: String) {
      // Once an output part has been flushed, the terminal details must not replace it.
      if (parts > 0) return
      output.setLength(0)
      output.append(text)
    }

    /**
     * Returns the whole buffer as the next part and empties it, so later output starts a new part.
     */
    fun takeOutputPart(): OutputPart {
      val text = output.toString()
      output.setLength(0)
      return OutputPart(parts, text).also { parts += 1 }
    }
  }

  // Works like the tool call accumulator but has no replaceOutput; toolCallId stays null until a
  // start step sets it.
  private class CommandAccumulator(owner: String?, startSeq: Long, startTimestampMs: Long) : SubjectAccumulator(owner, startSeq, startTimestampMs) {
    var toolCallId: String? = null
    var command: String? = null
    var executable: AgentCommandExecutable = AgentCommandExecutable.OTHER
    var status: String? = null
    val output = StringBuilder()
    private var parts = 0

    fun takeOutputPart(): OutputPart {
      val text = output.toString()
      output.setLength(0)
      return OutputPart(parts, text).also { parts += 1 }
    }
  }

  // The fields are fixed when the request is made; a repeated request for the same id does not
  // update them.
  private class ApprovalAccumulator(
    owner: String?,
    startSeq: Long,
    startTimestampMs: Long,
    @JvmField val title: String?,
    @JvmField val toolKind: AgentPermissionToolKind,
    @JvmField val optionKinds: Map<String, AgentPermissionOptionKind>,
  ) : SubjectAccumulator(owner, startSeq, startTimestampMs)

  // fields holds the requested field definitions as JSON text, or [] when absent.
  private class ElicitationAccumulator(
    owner: String?,
    startSeq: Long,
    startTimestampMs: Long,
    @JvmField val title: String?,
    @JvmField val message: String?,
    @JvmField val description: String?,
    @JvmField val fields: String,
    @JvmField val facts: AgentElicitationFormFacts,
  ) : SubjectAccumulator(owner, startSeq, startTimestampMs)

  // Merged across all MCP steps for one call until a terminal status arrives or the owner's turn
  // ends.
  private class McpCallAccumulator(owner: String?, startSeq: Long, startTimestampMs: Long) : SubjectAccumulator(owner, startSeq, startTimestampMs) {
    var source: String = "AGENT"
    var servedByIde: Boolean? = null
    var mcpRunId: String? = null
    var parentToolCallId: String? = null
    var toolName: String? = null
    var dispatchedToolName: String? = null
    var serverUrl: String? = null
    var status: String? = null
    var arguments: String? = null
    var result: String? = null

    /**
     * Builds the event from the merged fields; the caller supplies the identity, the map key used
     * as the call id, and the duration after wait subtraction.
     */
    fun toEvent(identity: AgentTrajectoryIdentity, callId: String, durationMs: Long?) =
      AgentTrajectoryMcpCall(
        identity = identity,
        source = source,
        servedByIde = servedByIde,
        toolCallId = callId,
        mcpRunId = mcpRunId,
        parentToolCallId = parentToolCallId,
        toolName = toolName,
        dispatchedToolName = dispatchedToolName,
        url = serverUrl,
        status = status,
        arguments = arguments,
        result = result,
        durationMs = durationMs,
      )
  }
}
