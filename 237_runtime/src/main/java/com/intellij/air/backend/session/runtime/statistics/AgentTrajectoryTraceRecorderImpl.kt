package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.backend.session.runtime.statistics.AgentTrajectoryStepKind.*
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionId
import com.intellij.air.shared.prompt.SessionOriginClient
import com.intellij.air.shared.session.diff.SessionFilePatch
import com.intellij.air.shared.session.events.rawToolContentText
import com.intellij.openapi.diagnostic.logger
import java.util.Locale
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AgentTrajectoryTraceRecorderImpl(
  private val agentSessionId: () -> AgentTelemetrySessionId,
  private val subagents: AgentSubagentTelemetryIds,
  private val launchOrigin: AgentLaunchOrigin,
  private val agentId: () -> String,
  private val configuration: () -> AgentTrajectoryConfigurationFacts? = { null },
  private val recordingAllowed: () -> Boolean = AgentTrajectoryTraceCollector::isRecording,
  private val agentAllowsRecording: () -> Boolean = { true },
  private val sink: (AgentTrajectoryTraceEvent) -> Unit = { AgentTrajectoryTraceCollector.record(it) },
  /** The buffered output length at which one tool-output part is recorded. */
  private val partBudgetBytes: Int = 262144,
  private val isCloud: () -> Boolean = { false },
) : AgentTrajectoryTraceRecorder {

  // Guards all mutable state below; every state change runs inside synchronized(lock).
  private val lock = Any()
  private val messages = HashMap<String, MessageAccumulator>()
  private val approvals = HashMap<String, ApprovalAccumulator>()
  private val elicitations = HashMap<ElicitationKey, ElicitationAccumulator>()
  private val resolvedElicitations = HashSet<ElicitationKey>()
  private val permissionDecisions = HashMap<String, PermissionDecisionState>()
  private val rawToolCalls = HashMap<String, RawToolCallAccumulator>()
  // Keyed by owner and plan id; insertion order fixes the order in which a flush writes plans.
  private val plans = LinkedHashMap<Pair<String?, String>, PlanState>()
  private val seenRawToolCalls = HashMap<String, String?>() // toolCallId -> acting subagent
  private val openChunkMessages = HashMap<String, String>() // stream -> open message key
  private val startedTurns = HashSet<String>()
  private var configurationReported = false
  private var lastFinishedTurnId: String? = null
  private val finishedSubagents = HashSet<String>()
  private val pendingTurnFacts = HashMap<String, AgentTrajectoryTurnFacts>()

  override fun publishTurnFacts(facts: AgentTrajectoryTurnFacts) {
    if (!acceptsRecording()) return
    // A later publish for the same turn id replaces the earlier one. Facts are taken only by a
    // parent's TurnFinished.
    synchronized(lock) { pendingTurnFacts[facts.dimensions.turnId.raw] = facts }
  }

  override fun acceptsRecording(): Boolean = recordingAllowed() && agentAllowsRecording()

  // Consent ignores agentAllowsRecording, unlike acceptsRecording.
  override fun recordingConsented(): Boolean = recordingAllowed()

  override fun record(step: AgentTrajectoryStep) {
    if (!acceptsRecording()) return
    synchronized(lock) {
      // A tool step arriving after its owner's turn was flushed is dropped.
      if (step.kind in TOOL_STEP_KINDS && isLate(step)) return
      announceConfiguration(step)
      when (step.kind) {
        // A user message closes the owner's open chunked messages.
        MessageDelta -> {
          // Checked before buffering, so the user's own delta is not merged into an open chunked
          // message.
          if (text(step, "role") == "User") completeChunkMessages(step)
          accumulateMessage(step)
        }
        MessageCompleted -> completeMessage(step)
        ApprovalRequested -> startApproval(step)
        ApprovalResolved -> emitApproval(step)
        ElicitationRequested -> startElicitation(step)
        ElicitationResolved -> emitElicitation(step)
        ElicitationUnsupported -> emitUnsupportedElicitation(step)
        // Only the streams a tool result is built from are buffered.
        ToolCallOutput -> {
          if (text(step, "stream") in RAW_OUTPUT_STREAMS) accumulateRawToolOutput(step)
        }
        FileChangeApplied -> emitFileChange(step)
        PlanUpdated -> emitPlan(step)
        ContextCompacted -> emitCompaction(step)
        TurnStarted -> startTurn(step)
        TurnFinished -> finishTurn(step)
        ToolCallUpdated -> updateRawToolCall(step)
        MessageChunk -> accumulateChunk(step)
        TurnEnded -> {
          val phase = text(step, "phase")
          if (phase == "paused") {
            // A paused turn stays open: nothing is flushed, and the parent turn is no longer treated as finished.
            if (actingSubagentId(step) == null && step.turnId == lastFinishedTurnId) lastFinishedTurnId = null
          }
          else {
            val discarded = phase == "discarded"
            // A discarded turn whose previous process did not exit is ignored.
            if (!discarded || boolean(step, "previousProcessExited") != false) {
              flushOpenSubjects(step)
              // A discarded turn does not mark the turn as finished.
              if (!discarded) {
                if (actingSubagentId(step) == null) lastFinishedTurnId = step.turnId
              }
            }
          }
        }
      }
    }
  }

  /** Announces the session configuration once, with the first step for which it is known. */
  private fun announceConfiguration(step: AgentTrajectoryStep) {
    if (configurationReported) return
    val facts = configuration() ?: return
    // Set only once facts exist, so every step retries until the configuration becomes known.
    configurationReported = true
    sink(AgentTrajectoryConfiguration(identity(step), facts))
  }

  private fun startTurn(step: AgentTrajectoryStep) {
    val turnId = step.turnId ?: return
    val subagentId = actingSubagentId(step)
    rememberSubagent(step, subagentId)
    // Reported once per owner and turn.
    if (!startedTurns.add("$subagentId\u0000$turnId")) return
    val facts = configuration()
    sink(AgentTrajectoryTurnStarted(
      identity(step),
      subagentTelemetryId = subagentId?.let(subagents::parentTelemetryId)?.value,
      subagentName = subagentId?.let(subagents::name),
      subagentTask = subagentId?.let(subagents::task),
      model = facts?.model,
      modeId = facts?.currentMode,
    ))
  }

  /** Records the subagent's parent, name and description from the step. */
  private fun rememberSubagent(step: AgentTrajectoryStep, subagentId: String?) {
    if (subagentId == null) return
    val name = text(step, "name") ?: text(step, "title")
    subagents.remember(subagentId, text(step, "parentSubagentSessionId"), name, text(step, "description"))
  }

  private fun finishTurn(step: AgentTrajectoryStep) {
    flushOpenSubjects(step)
    val subagentId = actingSubagentId(step)
    // Nothing here removes a subagent from finishedSubagents, so every later tool step of that
    // subagent is dropped as late.
    if (subagentId == null) lastFinishedTurnId = step.turnId else finishedSubagents.add(subagentId)
    val facts = consumeTurnFacts(step)
    val fileWork = facts?.fileWork
    // A subagent's end carries a state instead of an outcome.
    val subagentResult = if (text(step, "outcome") == null) text(step, "state") else null
    val result = subagentResult?.let(AgentSubagentRunState::ofWire)
    // Clearing the started key lets the same owner and turn id be reported as started again after
    // it finishes.
    step.turnId?.let { startedTurns.remove("$subagentId\u0000$it") }
    sink(AgentTrajectoryTurnFinished(
      identity(step),
      subagentTelemetryId = subagentId?.let(subagents::parentTelemetryId)?.value,
      outcome = text(step, "outcome") ?: result?.result?.name ?: subagentResult?.uppercase(Locale.ROOT),
      reason = text(step, "reason") ?: result?.failureReason?.name,
      stopReason = text(step, "stopReason"),
      inputTokens = long(step, "inputTokens"),
      outputTokens = long(step, "outputTokens"),
      cacheReadTokens = long(step, "cacheReadTokens"),
      cacheWriteTokens = long(step, "cacheWriteTokens"),
      reasoningTokens = long(step, "reasoningTokens"),
      totalTokens = long(step, "totalTokens"),
      tokenAttribution = text(step, "tokenAttribution"),
      contextWindowTokens = long(step, "contextWindow"),
      costAmount = double(step, "costAmount"),
      costCurrency = text(step, "costCurrency"),
      costKind = facts?.costKind,
      cancellationSource = facts?.cancellationSource,
      launchMode = facts?.dimensions?.launchMode,
      launchTargetKind = facts?.targetKind,
      modeKind = facts?.dimensions?.sessionModeKind,
      modelSelection = facts?.dimensions?.modelSelection,
      reasoningEffort = facts?.dimensions?.reasoningEffort,
      fastMode = facts?.dimensions?.fastMode,
      ecoMode = facts?.dimensions?.ecoMode,
      aiSource = facts?.dimensions?.aiSource?.telemetryValue,
      originClient = facts?.dimensions?.originClient,
      filesCreated = fileWork?.filesCreated,
      filesModified = fileWork?.filesModified,
      filesDeleted = fileWork?.filesDeleted,
      linesAdded = fileWork?.linesAdded,
      linesRemoved = fileWork?.linesRemoved,
      linesChanged = fileWork?.linesChanged,
      linesKind = fileWork?.linesKind,
    ))
    // A subagent that reports its final state is forgotten.
    if (subagentId != null && subagentResult != null) subagents.forget(subagentId)
  }

  /** Takes the facts published for this turn; subagent turns have none. */
  private fun consumeTurnFacts(step: AgentTrajectoryStep): AgentTrajectoryTurnFacts? {
    if (actingSubagentId(step) != null) return null
    return step.turnId?.let(pendingTurnFacts::remove)
  }

  /** Buffers the incremental streaming text of a message until its COMPLETED step arrives. */
  private fun accumulateMessage(step: AgentTrajectoryStep) {
    val messageId = text(step, "messageId") ?: return
    val delta = text(step, "contentDelta") ?: return
    // The first delta fixes the message's owner, position and role; later deltas only add text.
    val accumulator = messages.getOrPut(messageId) {
      MessageAccumulator(actingSubagentId(step), step.seq, step.timestampMs, text(step, "role") ?: UNKNOWN_ROLE)
    }
    accumulator.text.append(delta)
  }

  /** Emits a buffered message once it completes. */
  private fun completeMessage(step: AgentTrajectoryStep) {
    val messageId = text(step, "messageId") ?: return
    messages.remove(messageId)?.let { emitMessage(step, it) }
  }

  private fun emitMessage(step: AgentTrajectoryStep, accumulator: MessageAccumulator) {
    val text = accumulator.text.toString()
    // An empty message is dropped, though its accumulator was already removed.
    if (text.isEmpty()) return
    val identity = identity(step, accumulator)
    // Runtime-origin text is recorded as a thought, not as a message.
    if (accumulator.role == "Runtime") {
      sink(AgentTrajectoryThought(identity, text, durationMs(step, accumulator)))
    }
    else {
      sink(AgentTrajectoryMessage(identity, accumulator.role, text, durationMs(step, accumulator)))
    }
  }

  private fun emitFileChange(step: AgentTrajectoryStep) {
    val path = text(step, "path") ?: return
    sink(AgentTrajectoryFileChange(identity(step), path, text(step, "changeKind")))
  }

  /**
   * Markdown deltas accumulate under the plan's id until the next full update or the owner's flush; entries are
   * emitted at once.
   */
  private fun emitPlan(step: AgentTrajectoryStep) {
    // Steps without a plan id share the "unknown" id within an owner.
    val id = text(step, "planId") ?: UNKNOWN_VALUE
    val planKey = actingSubagentId(step) to id
    val markdownDelta = text(step, "markdownDelta")
    if (markdownDelta != null) {
      plans.getOrPut(planKey) { PlanState(identity(step)) }.append(markdownDelta)
      return
    }
    // A full update first flushes what was assembled under the id.
    flushPlan(planKey)
    // Any entries element is written as its JSON text, so a string is written quoted.
    val entries = step.payload["entries"]?.toString()
    if (entries != null) {
      sink(AgentTrajectoryPlan(identity(step), id, entries))
      return
    }
    val markdown = text(step, "markdown") ?: return
    // A markdown-only update carries no structured entries: the markdown is the plan's content.
    plans[planKey] = PlanState(identity(step)).also { it.append(markdown) }
  }

  private fun flushPlan(key: Pair<String?, String>) {
    val plan = plans.remove(key) ?: return
    sink(plan.toEvent(key.second))
  }

  private class PlanState(private val identity: AgentTrajectoryIdentity) {
    private val markdown = StringBuilder()

    fun append(text: String) {
      markdown.append(text)
    }

    fun toEvent(planId: String): AgentTrajectoryPlan =
      AgentTrajectoryPlan(identity, planId, markdown.toString())
  }

  /** Holds an approval request until it is resolved; a second request under the same key keeps the first. */
  private fun startApproval(step: AgentTrajectoryStep) {
    val toolCallId = text(step, "toolCallId") ?: return
    val key = text(step, "approvalId") ?: toolCallId
    val optionKinds = AgentPermissionOptionKind.byOptionId(step.payload["options"] as? JsonArray)
    // The tool kind comes from the raw call already tracked, then from the step, then falls back
    // to OTHER.
    val toolKind = rawToolCalls[toolCallId]?.kind?.value ?: step.toolKind ?: AgentTelemetryToolKind.OTHER
    approvals.putIfAbsent(key, ApprovalAccumulator(
      actingSubagentId(step), step.seq, step.timestampMs, text(step, "title"), toolKind, optionKinds))
  }

  private fun emitApproval(step: AgentTrajectoryStep) {
    val decision = text(step, "decision") ?: return
    val toolCallId = text(step, "toolCallId")
    val key = text(step, "approvalId") ?: toolCallId
    // A resolution without a matching request is still written. It gets a null duration, the OTHER
    // tool kind, and the step's own position.
    val accumulator = key?.let(approvals::remove)
    val outcome = AgentPermissionOutcome.fromDecision(decision)
    val duration = durationMs(step, accumulator)
    // The time spent deciding is later subtracted from the tool call's recorded run.
    if (toolCallId != null) {
      val previous = permissionDecisions[toolCallId]
      permissionDecisions[toolCallId] = PermissionDecisionState(
        decision = outcome.commandDecision,
        // Accumulated over repeated decisions for the same tool call.
        durationMs = previous?.durationMs.orZero() + duration.orZero(),
        owner = accumulator?.owner ?: previous?.owner ?: actingSubagentId(step))
    }
    sink(AgentTrajectoryApproval(
      identity(step, accumulator),
      toolCallId = toolCallId,
      title = text(step, "title") ?: accumulator?.title,
      decision = decision,
      selectedOptionId = text(step, "selectedOptionId"),
      toolKind = accumulator?.toolKind ?: AgentTelemetryToolKind.OTHER,
      outcome = outcome,
      optionKind = text(step, "selectedOptionId")?.let { accumulator?.optionKinds?.get(it) },
      resolvedBy = if (step.isUserSource) AgentPermissionResolvedBy.USER else AgentPermissionResolvedBy.RUNTIME,
      originClient = originClient(step),
      durationMs = duration,
    ))
  }

  /** Buffers a structured form request, with its measured form facts, until its resolution arrives. */
  private fun startElicitation(step: AgentTrajectoryStep) {
    val requestId = text(step, "requestId") ?: text(step, "id") ?: return
    val key = ElicitationKey(requestId, step.turnId)
    // A request already resolved is not opened again.
    if (key in resolvedElicitations) return
    val facts = AgentElicitationFormFacts.fromPayload(step.payload)
    elicitations.putIfAbsent(key, ElicitationAccumulator(
      actingSubagentId(step),
      step.seq,
      step.timestampMs,
      title = text(step, "title"),
      message = text(step, "message"),
      description = text(step, "description"),
      fields = jsonText(step, "fields") ?: JSON_ARRAY_EMPTY,
      facts = facts,
    ))
  }

  private fun emitElicitation(step: AgentTrajectoryStep) {
    val requestId = text(step, "requestId") ?: return
    // A status the outcome enum does not know is not recorded.
    val outcome = AgentElicitationOutcome.fromStatus(text(step, "status")) ?: return
    val key = ElicitationKey(requestId, step.turnId)
    // Unlike approvals, a resolution with no open request is dropped entirely and does not mark
    // the key as resolved.
    val accumulator = elicitations.remove(key) ?: return
    // A duplicate resolution is a retry that would otherwise double-count.
    if (!resolvedElicitations.add(key)) return
    sink(AgentTrajectoryElicitation(
      identity(step, accumulator),
      requestId,
      outcome,
      if (step.isUserSource) AgentElicitationResolvedBy.USER else AgentElicitationResolvedBy.RUNTIME,
      originClient(step),
      accumulator.facts.kind,
      accumulator.facts.fieldsCount,
      accumulator.facts.optionsCount,
      accumulator.title,
      accumulator.message,
      accumulator.description,
      accumulator.fields,
      text(step, "answerSummary"),
      jsonText(step, "answers"),
      null,
      durationMs(step, accumulator),
    ))
  }

  /** A form the agent could not offer is recorded on its own, as a composite form with no counts and no wait. */
  private fun emitUnsupportedElicitation(step: AgentTrajectoryStep) {
    val requestId = text(step, "requestId") ?: return
    val key = ElicitationKey(requestId, step.turnId)
    // Recorded once per request, and not while the request is open.
    if (key in elicitations || !resolvedElicitations.add(key)) return
    sink(AgentTrajectoryElicitation(
      identity(step),
      requestId,
      AgentElicitationOutcome.UNSUPPORTED,
      AgentElicitationResolvedBy.RUNTIME,
      null,
      AgentElicitationFormKind.COMPOSITE,
      0,
      0,
      text(step, "title"),
      text(step, "message"),
      text(step, "description"),
      jsonText(step, "fields") ?: JSON_ARRAY_EMPTY,
      null,
      null,
      text(step, "reason"),
      0L,
    ))
  }

  /** A context compaction is recorded as one event. */
  private fun emitCompaction(step: AgentTrajectoryStep) {
    val compactionId = text(step, "compactionId") ?: return
    sink(AgentTrajectoryCompaction(
      identity(step),
      compactionId,
      text(step, "trigger"),
      long(step, "preTokens"),
      long(step, "postTokens"),
      text(step, "details") ?: text(step, "summary"),
    ))
  }

  /**
   * Buffers message chunks per owner and role; a chunk of another protocol message on the same stream completes
   * the open one.
   */
  private fun accumulateChunk(step: AgentTrajectoryStep) {
    val delta = text(step, "contentDelta") ?: return
    val role = text(step, "role") ?: UNKNOWN_ROLE
    val streamKey = "${actingSubagentId(step)}\u0000$role"
    // A missing protocolMessageId becomes the empty id, so id-less chunks on one stream join a
    // single message.
    val id = text(step, "protocolMessageId").orEmpty()
    val key = "chunk\u0000$streamKey\u0000$id"
    val current = openChunkMessages[streamKey]
    if (current != null && current != key) completeMessageKey(step, current)
    openChunkMessages[streamKey] = key
    messages.getOrPut(key) {
      MessageAccumulator(actingSubagentId(step), step.seq, step.timestampMs, role)
    }.text.append(delta)
  }

  private fun completeChunkMessages(step: AgentTrajectoryStep) {
    val owner = actingSubagentId(step)
    val keys = openChunkMessages.values.filter { messages[it]?.owner == owner }
    // Keys are taken out of the open map before their messages are written.
    openChunkMessages.values.removeAll(keys.toSet())
    keys.forEach { completeMessageKey(step, it) }
  }

  private fun completeMessageKey(step: AgentTrajectoryStep, key: String) {
    openChunkMessages.values.remove(key)
    messages.remove(key)?.let { emitMessage(step, it) }
  }

  /** Tracks a raw tool call's updates and records it once it reaches a terminal status. */
  private fun updateRawToolCall(step: AgentTrajectoryStep) {
    val toolCallId = text(step, "toolCallId") ?: return
    // A tool call's first update completes the owner's open chunked messages.
    if (toolCallId !in seenRawToolCalls) {
      seenRawToolCalls[toolCallId] = actingSubagentId(step)
      completeChunkMessages(step)
    }
    val accumulator = rawToolCall(step, toolCallId)
    accumulator.parentToolCallId = text(step, "parentToolCallId") ?: accumulator.parentToolCallId
    accumulator.title = text(step, "title") ?: accumulator.title
    accumulator.kind.update(step.payload)
    // Kotlin's uppercase() is locale-invariant, so statuses match TERMINAL_TOOL_STATUSES whatever
    // case they arrive in.
    accumulator.status = text(step, "status")?.uppercase() ?: accumulator.status
    accumulator.arguments = jsonText(step, "rawInput") ?: accumulator.arguments
    (step.payload["rawInput"] as? JsonObject)?.let {
      accumulator.command = (it["command"] as? JsonPrimitive)?.contentOrNull ?: accumulator.command
    }
    accumulator.servedByIde = boolean(step, "servedByIde") ?: accumulator.servedByIde
    accumulator.skillName = text(step, "skillName") ?: accumulator.skillName
    accumulator.updateContent(step.payload)
    // The newest content replaces the diffs read before.
    (step.payload["content"] as? JsonArray)?.let {
      // Written diffs stay in reportedDiffs, so an unchanged diff is never written twice. A
      // changed diff for the same path is written again under the same "toolCallId:diff:path" id.
      accumulator.diffs = it.mapNotNull(::rawDiff)
    }
    val status = accumulator.status ?: return
    if (status !in TERMINAL_TOOL_STATUSES) return
    // Diffs are written on every terminal update, even when the status was already written, so
    // diffs arriving later are still recorded.
    emitRawDiffs(step, toolCallId, accumulator)
    // A terminal status already written is not written again.
    if (accumulator.reportedStatus == status) return
    emitRawToolCall(step, toolCallId, accumulator)
    accumulator.reportedStatus = status
    // After the call is written its output and content are dropped, so a later different terminal
    // status writes the call again without them. The entry itself stays until the owner's flush,
    // which then skips it.
    accumulator.streams.clear()
    accumulator.content = null
  }

  /** Each distinct diff is written once. */
  private fun emitRawDiffs(step: AgentTrajectoryStep, toolCallId: String, accumulator: RawToolCallAccumulator) {
    for (diff in accumulator.diffs) {
      if (!accumulator.reportedDiffs.add(diff)) continue
      sink(AgentTrajectoryDiff(
        identity(step, accumulator),
        "$toolCallId:diff:${diff.path}",
        diff.path,
        accumulator.status,
        diff.before,
        diff.after,
        diff.patch,
      ))
    }
  }

  /** Reads a `diff` content item, or null for any other content. */
  private fun rawDiff(content: JsonElement): RawDiffState? {
    val value = content as? JsonObject ?: return null
    if (string(value, "type") != "diff") return null
    val path = string(value, "path")
    if (path.isNullOrEmpty()) {
      logger<AgentTrajectoryTraceRecorderImpl>().warn("The raw diff has no file path")
      return null
    }
    // A diff with no texts and no patch is dropped.
    val diff = RawDiffState(
      path,
      string(value, "oldText"),
      string(value, "newText"),
      (value["patch"] as? JsonObject)?.let { patch ->
        val format = string(patch, "format")
        val text = string(patch, "text")
        // An empty patch text is accepted; only a missing text or an empty format is rejected.
        if (format.isNullOrEmpty() || text == null) {
          logger<AgentTrajectoryTraceRecorderImpl>().warn("The raw diff patch has no format or text")
          return@let null
        }
        SessionFilePatch(format, text)
      },
    )
    return diff.takeIf { it.before != null || it.after != null || it.patch != null }
  }

  // Only JSON strings are accepted, and an empty string is returned as is.
  private fun string(obj: JsonObject, key: String): String? =
    (obj[key] as? JsonPrimitive)?.run { if (isString) contentOrNull else null }

  /** Buffers a raw tool call's output and records a part once the buffer reaches the budget. */
  private fun accumulateRawToolOutput(step: AgentTrajectoryStep) {
    val toolCallId = text(step, "toolCallId") ?: return
    // Kept verbatim: output whitespace and line breaks are part of the text.
    val delta = (step.payload["contentDelta"] as? JsonPrimitive)?.contentOrNull ?: return
    val accumulator = rawToolCall(step, toolCallId)
    // Not null here, because record only reaches this method when the step's stream is one of
    // RAW_OUTPUT_STREAMS.
    val stream = text(step, "stream")!!
    if (!accumulator.appendOutput(stream, delta,
        replace = text(step, "outputOperation") == "replace")) return
    // The budget is compared with a UTF-16 character count summed over every buffered stream, not
    // with an encoded byte size. For example, with the default 262144, streams holding 200000 and
    // 70000 chars (270000) cut a part.
    if (accumulator.bufferedOutputLength() < partBudgetBytes) return
    accumulator.takeOutputPart(if (accumulator.kind.isMcp) RAW_MCP_STREAMS else RAW_TOOL_STREAMS)
      ?.let { sink(AgentTrajectoryToolOutputPart(identity(step, accumulator), toolCallId, it.index, it.text)) }
  }

  private fun rawToolCall(step: AgentTrajectoryStep, toolCallId: String): RawToolCallAccumulator =
    rawToolCalls.getOrPut(toolCallId) {
      RawToolCallAccumulator(actingSubagentId(step), step.seq, step.timestampMs)
    }

  private fun emitRawToolCall(step: AgentTrajectoryStep, toolCallId: String, accumulator: RawToolCallAccumulator) {
    val identity = identity(step, accumulator)
    val permission = permissionDecisions[toolCallId]
    val durationMs = executionDurationMs(step, accumulator, permission)
    sink(AgentTrajectoryToolCall(
      identity,
      toolCallId,
      accumulator.parentToolCallId,
      accumulator.title,
      accumulator.kind.value,
      accumulator.command,
      AgentCommandExecutable.fromCommand(accumulator.command),
      permission?.decision ?: AgentCommandPermissionDecision.NOT_REQUIRED,
      commandResult(step, accumulator.status),
      accumulator.status,
      accumulator.arguments,
      accumulator.result(),
      durationMs,
      accumulator.skillName,
      accumulator.takeIf { it.kind.isMcp }?.let {
        // The tool name is carried in the call's title.
        AgentTrajectoryMcpDetails("AGENT", accumulator.servedByIde, null, accumulator.title, null, null)
      },
    ))
  }

  /**
   * Settles everything the step's owner still has open: plans, tool calls and messages are written, open requests
   * are dropped.
   */
  private fun flushOpenSubjects(step: AgentTrajectoryStep) {
    val owner = actingSubagentId(step)
    // The keys are copied before flushing, so the map is not modified while it is iterated. Plans
    // flush in order of first insertion.
    plans.keys.filter { it.first == owner }.forEach(::flushPlan)
    elicitations.entries.removeIf { it.value.owner == owner }
    removeOpenedBy(approvals, owner)
    for ((toolCallId, accumulator) in removeOpenedBy(rawToolCalls, owner)) {
      emitRawDiffs(step, toolCallId, accumulator)
      // A raw call already settled by a snapshot was written; re-writing would double-count it.
      if (accumulator.reportedStatus == null) emitRawToolCall(step, toolCallId, accumulator)
    }
    seenRawToolCalls.values.removeAll { it == owner }
    // Run before the messages are removed, because the owner is looked up through them.
    openChunkMessages.values.removeAll { messages[it]?.owner == owner }
    removeOpenedBy(messages, owner).forEach { emitMessage(step, it.second) }
    permissionDecisions.entries.removeAll { it.value.owner == owner }
    // Resolved keys are cleared per turn only by the parent's flush; a subagent's flush keeps
    // them.
    if (owner == null) resolvedElicitations.removeAll { it.turnId == step.turnId }
  }

  /** Whether a step arrives after its owner's turn has been flushed. */
  private fun isLate(step: AgentTrajectoryStep): Boolean {
    val subagentId = actingSubagentId(step)
    return if (subagentId != null) subagentId in finishedSubagents
    else step.turnId != null && step.turnId == lastFinishedTurnId
  }

  /** A tool call in a cancelled turn is cancelled unless it already reached a terminal status. */
  private fun commandResult(step: AgentTrajectoryStep, status: String?): AgentCommandResult {
    if (endsCancelled(step)) {
      val reported = status?.uppercase()
      if (reported == null || reported !in TERMINAL_TOOL_STATUSES) return AgentCommandResult.CANCELLED
    }
    return AgentCommandResult.fromStatus(status)
  }

  private fun endsCancelled(step: AgentTrajectoryStep): Boolean {
    val outcome = text(step, "outcome")
    // The outcome, when present, decides alone; the state is consulted only without it.
    if (outcome != null) return outcome.uppercase() in CANCELLED_TURN_OUTCOMES
    val resultState = text(step, "state")?.let(AgentSubagentRunState::ofWire) ?: return false
    return resultState == AgentSubagentRunState.CANCELLED
  }

  /** One file diff read from a tool call's content. */
  private data class RawDiffState(
    val path: String,
    val before: String?,
    val after: String?,
    val patch: SessionFilePatch?,
  )

  /** Removes and returns the subjects opened by the owner. */
  private fun <T : SubjectAccumulator> removeOpenedBy(
    map: MutableMap<String, T>,
    owner: String?,
  ): List<Pair<String, T>> {
    /**
     * Entries are collected before removal, so the map is not changed during iteration.
     */
    val owned = map.entries.filter { it.value.owner == owner }.map { it.key to it.value }
    owned.forEach { map.remove(it.first) }
    return owned
  }

  private fun identity(step: AgentTrajectoryStep, subject: SubjectAccumulator? = null): AgentTrajectoryIdentity =
    AgentTrajectoryIdentity(
      agentSessionId = reportedAgentSessionId(if (subject != null) subject.owner else actingSubagentId(step)),
      turnId = step.turnId,
      seq = subject?.startSeq ?: step.seq,
      timestampMs = subject?.startTimestampMs ?: step.timestampMs,
      agentId = agentId(),
      launchOrigin = launchOrigin,
      isCloud = isCloud(),
    )

  // A negative span, with the end earlier than the start, gives null. For example, a start at 1000
  // and an end at 1450 give 450.
  private fun durationMs(step: AgentTrajectoryStep, subject: SubjectAccumulator?): Long? =
    subject?.let { (step.timestampMs - it.startTimestampMs).takeIf { ms -> ms >= 0 } }

  /** The tool call's duration without the time its permission decisions took. */
  private fun executionDurationMs(
    step: AgentTrajectoryStep,
    subject: SubjectAccumulator?,
    permission: PermissionDecisionState?,
  ): Long? {
    val elapsed = durationMs(step, subject) ?: return null
    // Clamped at zero when decisions exceed the span. For example, 5000 elapsed minus 1500
    // deciding gives 3500.
    return (elapsed - permission?.durationMs.orZero()).coerceAtLeast(0L)
  }

  private fun Long?.orZero(): Long = this ?: 0L

  /** The subagent an event acts in, or null for the parent. */
  private fun actingSubagentId(step: AgentTrajectoryStep): String? = text(step, "subagentSessionId")

  private fun originClient(step: AgentTrajectoryStep): AgentTelemetryOriginClient? =
    AgentTelemetryOriginClient.ofResolution(step.isUserSource, SessionOriginClient.fromName(text(step, "originClient")))

  /** The session id reported for the subagent, or for the session itself when there is none. */
  private fun reportedAgentSessionId(subagentId: String?): String? =
    if (subagentId == null) agentSessionId().value else subagents.telemetryId(subagentId)?.value

  // Number and boolean primitives yield their literal text; JSON null and the empty string give
  // null.
  private fun text(step: AgentTrajectoryStep, key: String): String? =
    (step.payload[key] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() }

  private fun long(step: AgentTrajectoryStep, key: String): Long? =
    (step.payload[key] as? JsonPrimitive)?.longOrNull

  private fun double(step: AgentTrajectoryStep, key: String): Double? =
    (step.payload[key] as? JsonPrimitive)?.doubleOrNull

  private fun boolean(step: AgentTrajectoryStep, key: String): Boolean? =
    (step.payload[key] as? JsonPrimitive)?.booleanOrNull

  /** The field's own text: a primitive's non-empty content, or any other element's JSON text. */
  private fun jsonText(step: AgentTrajectoryStep, key: String): String? = when (val element = step.payload[key]) {
    null -> null
    is JsonPrimitive -> element.contentOrNull?.takeIf { it.isNotEmpty() }
    else -> element.toString()
  }

  /** Something opened by an owner at a step and settled later. */
  private sealed class SubjectAccumulator(
    @JvmField val owner: String?,
    @JvmField val startSeq: Long,
    @JvmField val startTimestampMs: Long,
  )

  private class MessageAccumulator(owner: String?, startSeq: Long, startTimestampMs: Long, val role: String)
    : SubjectAccumulator(owner, startSeq, startTimestampMs) {
    val text = StringBuilder()
  }

  private class ApprovalAccumulator(
    owner: String?,
    startSeq: Long,
    startTimestampMs: Long,
    @JvmField val title: String?,
    @JvmField val toolKind: AgentTelemetryToolKind,
    @JvmField val optionKinds: Map<String, AgentPermissionOptionKind>,
  ) : SubjectAccumulator(owner, startSeq, startTimestampMs)

  private data class ElicitationKey(val requestId: String, val turnId: String?)

  /** Keeps the request's own fields and its measured form facts until it is resolved. */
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

  /** A tool call's latest permission decision, the accumulated time spent deciding, and its owner. */
  private class PermissionDecisionState(
    @JvmField val decision: AgentCommandPermissionDecision,
    @JvmField val durationMs: Long,
    @JvmField val owner: String?,
  )

  private class RawToolCallAccumulator(owner: String?, startSeq: Long, startTimestampMs: Long)
    : SubjectAccumulator(owner, startSeq, startTimestampMs) {
    var parentToolCallId: String? = null
    var title: String? = null
    val kind = AgentTelemetryToolKindState()
    var status: String? = null
    var arguments: String? = null
    var command: String? = null
    var servedByIde: Boolean? = null
    var skillName: String? = null
    // The terminal status already written, if any.
    var reportedStatus: String? = null
    // Replaced by every update that carries content.
    var diffs: List<RawDiffState> = emptyList()
    // Diffs already written.
    val reportedDiffs = HashSet<RawDiffState>()
    // Buffered output per stream, in arrival order.
    val streams = LinkedHashMap<String, StringBuilder>()
    var content: JsonArray? = null
    // Output parts recorded so far.
    private var parts = 0

    /**
     * Folds a snapshot's content into the buffered array according to its field operation. Without an operation
     * the snapshot replaces the content; an unknown operation keeps the previous content.
     */
    fun updateContent(payload: JsonObject) {
      // A snapshot without content leaves the buffered content untouched, whatever operation it
      // names.
      val next = payload["content"] ?: return
      val array = next as? JsonArray
      val operation = (payload["fieldOperations"] as? JsonObject)?.get("content")
      this.content = when ((operation as? JsonPrimitive)?.contentOrNull) {
        null -> array
        "append" -> if (array != null) JsonArray((content ?: emptyList()) + array) else null
        "merge" -> if (array != null) JsonArray(((content ?: emptyList()) + array).distinct()) else null
        "clear" -> null
        else -> {
          logger<AgentTrajectoryTraceRecorderImpl>()
            .warn("The tool content has an unknown field operation: ${operation}")
          content
        }
      }
    }

    /** The call's buffered output, or its content's text when no output part was recorded. */
    fun result(): String? = output(if (kind.isMcp) RAW_MCP_STREAMS else RAW_TOOL_STREAMS)
      ?: content.takeIf { parts == 0 }?.let(::rawToolContentText)

    /**
     * Buffers one segment of a stream. A replace restarts the stream, unless a part was already recorded.
     *
     * Returns whether the segment was kept.
     */
    fun appendOutput(stream: String, delta: String, replace: Boolean): Boolean {
      // Once a part has been recorded its text has already been sent, so a replace can no longer
      // take it back and is rejected.
      if (replace && parts > 0) return false
      val builder = streams.getOrPut(stream) { StringBuilder() }
      if (replace) builder.setLength(0)
      builder.append(delta)
      return true
    }

    /** The length of all buffered output. */
    fun bufferedOutputLength(): Int = streams.values.sumOf { it.length }

    /**
     * Cuts the named streams into the next part and clears the buffer, or returns null when the named streams are
     * blank.
     */
    fun takeOutputPart(names: List<String>): OutputPart? {
      val text = output(names) ?: return null
      // Every stream is cleared, including streams that are not in the names list.
      streams.clear()
      return OutputPart(parts++, text)
    }

    fun output(names: List<String>): String? {
      // Two passes: the joined text's builder is sized before anything is copied.
      var count = 0
      var length = 0
      var single: CharSequence? = null
      for (name in names) {
        val text = streams[name]?.takeIf { it.isNotEmpty() } ?: continue
        count++
        length += text.length
        if (count == 1) single = text
      }
      if (count == 0) return null
      if (count == 1) return single.toString()
      // The capacity covers each text plus a two-char separator between neighbours. For example,
      // texts of 10 and 5 chars give 10 + 5 + 2 = 17.
      val joined = StringBuilder(length + (count - 1) * 2)
      for (name in names) {
        val text = streams[name]?.takeIf { it.isNotEmpty() } ?: continue
        if (joined.isNotEmpty()) joined.append("\n\n")
        joined.append(text)
      }
      return joined.toString()
    }
  }

  /** One recorded part of a tool call's output and its index. */
  private class OutputPart(val index: Int, val text: String)

  private companion object {
    private const val UNKNOWN_VALUE = "unknown"
    private const val UNKNOWN_ROLE = "Unknown"
    private const val JSON_ARRAY_EMPTY = "[]"
  }
}
