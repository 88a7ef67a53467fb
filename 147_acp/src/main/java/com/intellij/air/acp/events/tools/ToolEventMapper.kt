/*
 * Turns the accumulated state of one agent tool call into session event drafts for the log.
 * toolEvents first drops deferred tool selectors and, unless asked to keep it, legacy subagent
 * activity. Context compaction metadata is handled separately. Otherwise the presentation's
 * representation picks one builder, and non-MCP representations also get an audit-only MCP copy.
 * Each builder assembles a JSON payload and emits it only when `state.emissions` accepts it. The
 * command language and agent capabilities are mutable fields, set through setters, that every
 * later call reads.
 */
package com.intellij.air.acp.events.tools

import com.agentclientprotocol.model.ToolCallContent
import com.intellij.air.acp.AcpAgentCapabilities
import com.intellij.air.acp.models.AcpContextCompactionMetadata
import com.intellij.air.acp.models.ToolCallFileReference
import com.intellij.air.acp.models.ToolCallStatusState
import com.intellij.air.acp.models.ToolRepresentation
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.EventVisibility
import com.intellij.air.backend.session.log.models.SessionEventDraft
import com.intellij.air.backend.session.log.models.SessionEventType
import java.io.File
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The constructor value is only an initial command language; setCommandLanguage can replace it at
 * any time.
 */
class ToolEventMapper(private var commandLanguage: String?) {
  /**
   * Starts as NONE until setAgentCapabilities is called; it is read when the generic builder
   * resolves the tool kind and the plan file path.
   */
  private var agentCapabilities: AcpAgentCapabilities = AcpAgentCapabilities.NONE

  /**
   * Affects the commandLanguage key in CommandStarted and CommandFinished payloads from the next
   * call on; null removes the key.
   */
  fun setCommandLanguage(commandLanguage: String?) {
    this.commandLanguage = commandLanguage
  }

  fun setAgentCapabilities(capabilities: AcpAgentCapabilities) {
    agentCapabilities = capabilities
  }

  fun toolEvents(
    state: ToolCallState,
    renderLegacySubagentActivity: Boolean,
  ): List<SessionEventDraft> {
    // Deferred tool selectors never produce events, whatever their representation or status.
    if (state.provider.isDeferredToolSelector) return emptyList()
    // Legacy subagent activity is dropped only when the caller did not ask to render it.
    if (!renderLegacySubagentActivity && state.provider.isLegacySubagentActivity) return emptyList()

    // Compaction metadata takes precedence over the representation, so such a call never reaches
    // the representation builders or observedMcpEvents.
    state.provider.contextCompactionMetadata?.let { metadata ->
      val events = contextCompactionEvents(state, metadata).toMutableList()
      // Compaction updates return early, so a still-open generic parent is closed here.
      state.emissions.closeGenericParentIfOpen(state)?.let(events::add)
      return events
    }

    // The when has no else branch, so adding a ToolRepresentation value will not compile until it
    // gets a builder here.
    val events = when (state.presentation.representation) {
      ToolRepresentation.VIEWED_FILES -> viewedFilesEvents(state, state.presentation.viewedFilePaths)
      ToolRepresentation.DIFF -> diffEventsOrGenericTool(state)
      ToolRepresentation.MCP -> mcpEvents(state)
      ToolRepresentation.COMMAND -> commandEvents(state)
      ToolRepresentation.GENERIC -> genericToolEvents(state)
    }.toMutableList()
    // Non-generic representations close a generic parent that is still open.
    if (state.presentation.representation != ToolRepresentation.GENERIC) {
      state.emissions.closeGenericParentIfOpen(state)?.let(events::add)
    }
    // observedMcpEvents returns nothing unless the call renders as an MCP block and was not served
    // by the IDE MCP server. When both hold, it appends an audit-only copy after the main events.
    if (state.presentation.representation != ToolRepresentation.MCP) {
      events.addAll(observedMcpEvents(state))
    }
    return events
  }

  private fun contextCompactionEvents(
    state: ToolCallState,
    metadata: AcpContextCompactionMetadata,
  ): List<SessionEventDraft> {
    // Optional metadata fields are written only when non-null, so an unknown token count leaves
    // its key out rather than writing null.
    val payload = buildJsonObject {
      put("compactionId", state.id)
      put("status", state.toolStatusName())
      metadata.trigger?.let { put("trigger", it) }
      metadata.preTokens?.let { put("preTokens", it) }
      metadata.postTokens?.let { put("postTokens", it) }
      metadata.durationMs?.let { put("durationMs", it) }
      metadata.error?.let { put("error", it) }
    }

    // A false result from the emissions tracker means this payload is not to be emitted, and the
    // update yields no events.
    if (!state.emissions.consumeSnapshotPayload(SessionEventType.ContextCompacted, payload)) {
      return emptyList()
    }

    return listOf(
      SessionEventDraft(
        source = EventSource.Agent,
        type = SessionEventType.ContextCompacted,
        payload = payload,
      )
    )
  }

  private fun viewedFilesEvents(
    state: ToolCallState,
    filePaths: List<ToolCallFileReference>,
  ): List<SessionEventDraft> {
    val payload = buildJsonObject {
      put("viewFilesId", state.id)
      state.provider.parentToolCallId?.let { put("parentToolCallId", it) }
      put("files", JsonArray(filePaths.map { it.toJson() }))
      put("status", state.toolStatusName())
      state.presentation.command?.let { put("command", it) }
      state.presentation.textOrRawOutput?.let { put("details", it) }
    }

    if (!state.emissions.consumeSnapshotPayload(SessionEventType.FilesViewed, payload)) {
      return emptyList()
    }

    return listOf(
      SessionEventDraft(
        source = EventSource.Agent,
        type = SessionEventType.FilesViewed,
        payload = payload,
      )
    )
  }

  private fun mcpEvents(
    state: ToolCallState,
  ): List<SessionEventDraft> {
    // A missing title becomes an empty toolName, so the key is always present.
    val toolName = state.title.orEmpty()
    val payload = buildJsonObject {
      put("mcpRunId", state.id)
      put("toolCallId", state.id)
      state.provider.parentToolCallId?.let { put("parentToolCallId", it) }
      put("toolName", toolName)
      put("status", state.toolStatusName())
      state.presentation.structuredBrowsableUrl?.let { put("url", it) }
      state.presentation.mcpBlockArguments?.let { put("arguments", it) }
      state.presentation.rawMcpArguments?.let { put("rawArguments", it) }
      (state.output.mcpBlockDetails ?: state.presentation.text)?.let { put("details", it) }
      state.presentation.dispatchedToolName?.let { put("dispatchedToolName", it) }
      // The key is written only when true, so a missing key means the call was not served by the
      // IDE server.
      if (state.presentation.servedByAirIdeMcpServer) put(SERVED_BY_IDE_KEY, true)
    }

    if (!state.emissions.consumeSnapshotPayload(SessionEventType.McpCallUpdated, payload)) {
      return emptyList()
    }

    return listOf(
      SessionEventDraft(
        source = EventSource.Agent,
        type = SessionEventType.McpCallUpdated,
        payload = payload,
      )
    )
  }

  /**
   * Builds the same fields as mcpEvents, adds source AGENT and omits servedByIde. It is checked
   * under its own event type and marked AuditOnly.
   */
  private fun observedMcpEvents(state: ToolCallState): List<SessionEventDraft> {
    if (!state.presentation.shouldRenderAsMcpBlock) return emptyList()
    if (state.presentation.servedByAirIdeMcpServer) return emptyList()

    val toolName = state.title.orEmpty()
    val payload = buildJsonObject {
      put("source", AGENT_MCP_CALL_SOURCE)
      put("mcpRunId", state.id)
      put("toolCallId", state.id)
      state.provider.parentToolCallId?.let { put("parentToolCallId", it) }
      put("toolName", toolName)
      put("status", state.toolStatusName())
      state.presentation.structuredBrowsableUrl?.let { put("url", it) }
      state.presentation.mcpBlockArguments?.let { put("arguments", it) }
      state.presentation.rawMcpArguments?.let { put("rawArguments", it) }
      (state.output.mcpBlockDetails ?: state.presentation.text)?.let { put("details", it) }
      state.presentation.dispatchedToolName?.let { put("dispatchedToolName", it) }
    }

    if (!state.emissions.consumeSnapshotPayload(SessionEventType.McpCallObserved, payload)) {
      return emptyList()
    }

    return listOf(
      SessionEventDraft(
        source = EventSource.Agent,
        type = SessionEventType.McpCallObserved,
        payload = payload,
        visibility = EventVisibility.AuditOnly,
      )
    )
  }

  private fun commandEvents(
    state: ToolCallState,
  ): List<SessionEventDraft> {
    val events = mutableListOf<SessionEventDraft>()

    // Recorded before any payload is checked, so the call counts as command-represented even when
    // this update emits nothing.
    state.emissions.markCommandRepresentationEmitted()

    // Returns null when there is no new output since the last call, and then no CommandOutput
    // event is added.
    val output = state.output.consumeCommandOutputDelta(state.presentation.text)

    val details = state.output.commandDetails(state.presentation.text)
    val command = state.presentation.command
    // The title falls back in order: provider title, then command details, then the presentable
    // title; it is omitted only if all three are null.
    val title = state.provider.providerTitle ?: details ?: state.presentation.presentableTitle
    val payload = buildJsonObject {
      put("terminalId", state.id)
      put("toolCallId", state.id)
      state.provider.parentToolCallId?.let { put("parentToolCallId", it) }
      command?.let { put("command", it) }
      state.presentation.browsableUrl?.let { put("url", it) }
      title?.let { put("title", it) }
      commandLanguage?.let { put("commandLanguage", it) }
      put("status", state.toolStatusName())
      if (state.provider.isBackgrounded) put("backgrounded", true)
    }

    // The terminal flag tells the tracker whether the status is final, for example when a
    // command's first update already reports completion.
    if (
      state.emissions.consumeSnapshotPayload(
        type = SessionEventType.CommandStarted,
        payload = payload,
        terminal = ToolCallStatusState.isFinal(state.status),
      )
    ) {
      events += SessionEventDraft(
        source = EventSource.Agent,
        type = SessionEventType.CommandStarted,
        payload = payload,
      )
    }

    // Output deltas are always tagged as the stdout stream, carrying the text and the operation
    // the output tracker chose.
    output?.let {
      events += SessionEventDraft(
        source = EventSource.Agent,
        type = SessionEventType.CommandOutput,
        payload = buildJsonObject {
          put("terminalId", state.id)
          put("toolCallId", state.id)
          state.provider.parentToolCallId?.let { put("parentToolCallId", it) }
          put("stream", "stdout")
          put("contentDelta", it.text)
          put("outputOperation", it.operation)
        },
      )
    }

    // CommandFinished is added only when the tracker accepts this call's final status. It is
    // appended after any start and output events in the same update.
    if (state.emissions.consumeCommandFinalStatus(state)) {
      val finishedPayload = buildJsonObject {
        put("terminalId", state.id)
        put("toolCallId", state.id)
        state.provider.parentToolCallId?.let { put("parentToolCallId", it) }
        commandLanguage?.let { put("commandLanguage", it) }
        // Falls back to COMPLETED when there is no presentation status name.
        put("status", state.presentationStatusName ?: "COMPLETED")
        if (state.provider.isBackgrounded) put("backgrounded", true)
      }
      events += SessionEventDraft(
        source = EventSource.Agent,
        type = SessionEventType.CommandFinished,
        payload = finishedPayload,
      )
    }

    return events
  }

  private fun diffEventsOrGenericTool(
    state: ToolCallState,
  ): List<SessionEventDraft> {
    // Diff blocks in this update are recorded for later replay, and each one yields at most one
    // DiffReady event.
    val blockDiffs = state.content.filterIsInstance<ToolCallContent.Diff>()
    if (blockDiffs.isNotEmpty()) {
      state.emissions.recordRenderedDiffs(blockDiffs)
      return blockDiffs.mapNotNull { diff ->
        diffReady(state, diff)
      }
    }

    // Without diff blocks in this update, previously recorded diffs may be returned for this
    // status. They are rebuilt so their payload carries the current status.
    val rememberedDiffs = state.emissions.renderedDiffsForTerminalUpdate(state.status)
    if (rememberedDiffs.isNotEmpty()) {
      return rememberedDiffs.mapNotNull { diff ->
        diffReady(state, diff)
      }
    }

    // With neither current nor remembered diffs, a DIFF representation is rendered as a generic
    // tool call.
    return genericToolEvents(state)
  }

  private fun genericToolEvents(
    state: ToolCallState,
  ): List<SessionEventDraft> {
    val events = mutableListOf<SessionEventDraft>()
    val plan = state.presentation.plan
    // Marks the generic parent as emitted; a later non-generic update then closes it through
    // closeGenericParentIfOpen.
    state.emissions.markGenericParentEmitted()
    // Skill invocations are sent without the structured content.
    val skillName = state.presentation.skillName
    val payload = buildJsonObject {
      put("toolCallId", state.id)
      state.provider.parentToolCallId?.let { put("parentToolCallId", it) }
      state.title?.let { put("title", it) }
      state.presentation.canonicalKindName(agentCapabilities)?.let { put("kind", it) }
      // Unlike the other builders, status is omitted when there is no presentation status name,
      // rather than falling back to toolStatusName.
      state.presentationStatusName?.let { put("status", it) }
      state.presentation.command?.let { put("command", it) }
      state.presentation.filePath?.let { put("path", it) }
      state.presentation.browsableUrl?.let { put("url", it) }
      state.presentation.terminalId?.let { put("terminalId", it) }
      skillName?.let { put("skillName", it) }
      state.presentation.skillPath?.let { put("skillPath", it) }
      state.presentation.skillInvocationKind?.let { put("skillInvocationKind", it.name) }
      plan?.let { put("summary", it) }
      // planFilePathPayload returns null when the agent does not report a plan path, so the key is
      // omitted. Otherwise it returns a string, so the key is present.
      planFilePathPayload(state)?.let { put("planFilePath", it) }
      state.rawInput?.let { put("arguments", it) }
      if (skillName == null) {
        put("content", state.presentation.structuredContent(plan))
      }
    }

    if (
      state.emissions.consumeSnapshotPayload(
        type = SessionEventType.ToolCallStarted,
        payload = payload,
        terminal = ToolCallStatusState.isFinal(state.status),
      )
    ) {
      events += SessionEventDraft(
        source = EventSource.Agent,
        type = SessionEventType.ToolCallStarted,
        payload = payload,
      )
    }

    // Raw output is suppressed for plans and async subagent launches.
    val rawDelta = state.output.consumeRawOutputDelta(
      renderedText = state.presentation.text,
      suppressResolvedOutput = state.presentation.plan != null || state.provider.isAsyncSubagentLaunch,
    )
    // Structured output deltas use the stream name structured, separate from command stdout.
    rawDelta?.let {
      events += SessionEventDraft(
        source = EventSource.Agent,
        type = SessionEventType.ToolCallOutput,
        payload = buildJsonObject {
          put("toolCallId", state.id)
          state.provider.parentToolCallId?.let { put("parentToolCallId", it) }
          put("stream", "structured")
          put("contentDelta", it.text)
          put("outputOperation", it.operation)
        },
      )
    }
    // A finishing event, when the tracker produces one, is always last in the list.
    state.emissions.emitOwnGenericFinish(state)?.let(events::add)

    return events
  }

  /**
   * Returns null when the agent capabilities say no plan path is reported. If a path is reported
   * but is null or not an existing regular file, it returns an empty string. For example, a
   * reported path that is absent on disk gives "".
   */
  private fun planFilePathPayload(state: ToolCallState): String? {
    if (!state.presentation.isPlanFilePathReported(agentCapabilities)) return null
    val reported = state.presentation.planFilePath(agentCapabilities)
    return reported?.takeIf { File(it).isFile } ?: ""
  }

  private fun diffReady(
    state: ToolCallState,
    diff: com.agentclientprotocol.model.ToolCallContent.Diff,
  ): SessionEventDraft? {
    val metadata = buildJsonObject {
      // The id joins call id and file path, so call t1 touching a.kt and b.kt yields t1:diff:a.kt
      // and t1:diff:b.kt.
      put("diffId", state.id + ":diff:" + diff.path)
      put("toolCallId", state.id)
      state.provider.parentToolCallId?.let { put("parentToolCallId", it) }
      put("path", diff.path)
      state.presentation.text?.let { put("title", it) }
      put("status", state.toolStatusName())
    }

    // A null snapshot means the tracker rejects this diff and it is skipped. Otherwise the
    // returned payload is emitted rather than the metadata built above.
    val payload = state.emissions.consumeDiffSnapshot(diff, metadata) ?: return null

    return SessionEventDraft(
      source = EventSource.Agent,
      type = SessionEventType.DiffReady,
      payload = payload,
    )
  }

  /**
   * SERVED_BY_IDE_KEY is the flag set by mcpEvents; AGENT_MCP_CALL_SOURCE is the source value of
   * observed MCP events.
   */
  private companion object {
    const val SERVED_BY_IDE_KEY: String = "servedByIde"
    const val AGENT_MCP_CALL_SOURCE: String = "AGENT"
  }
}
