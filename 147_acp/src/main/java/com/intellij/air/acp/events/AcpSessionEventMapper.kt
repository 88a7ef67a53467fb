/*
 * Turns observations from an Agent Client Protocol (ACP) session into ordered lists of session
 * event drafts by routing each piece to one of three sub-mappers, for messages, tool calls and
 * metadata, which hold the per-turn state. A turn usually runs promptStarted, then any number of
 * sessionUpdate calls, then exactly one of promptFinished, promptInterrupted or promptPaused, each
 * of which drains open state into events. The tool mapper can also hand back file-change evidence
 * and a tool kind, which the WithEffects variants return next to the events. withTurnStateRollback
 * wraps a batch so that a thrown error restores all three sub-mappers.
 */
package com.intellij.air.acp.events

import com.agentclientprotocol.model.AcpWithMeta
import com.agentclientprotocol.model.ContentBlock
import com.agentclientprotocol.model.ModelInfo
import com.agentclientprotocol.model.SessionConfigOption
import com.agentclientprotocol.model.SessionMode
import com.agentclientprotocol.model.SessionUpdate
import com.intellij.air.acp.AcpAgentCapabilities
import com.intellij.air.acp.AcpAgentMessagePhaseDecoder
import com.intellij.air.acp.AcpProviderMetadataDecoder
import com.intellij.air.acp.AcpProviderMetadataSupport
import com.intellij.air.acp.events.messages.SessionMessageMapper
import com.intellij.air.acp.events.session.SessionMetadataMapper
import com.intellij.air.acp.events.tools.SessionToolCallMapper
import com.intellij.air.acp.models.AcpProjectFileChangeEvidence
import com.intellij.air.acp.models.AcpProjectFileChangeEvidencePolicy
import com.intellij.air.acp.models.AcpSessionUpdateMapping
import com.intellij.air.acp.models.AcpToolKind
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.SessionEventDraft
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.WorkingGroupOutcome
import com.intellij.openapi.diagnostic.Logger
import java.util.UUID
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus

/**
 * Provider-neutral ACP observation state machine.
 *
 * Protocol DTOs produce canonical AIR [SessionEventDraft] sequences through one channel per
 * wire variant. Updates without a mapping produce no events and only leave a debug breadcrumb
 * in the log.
 *
 * The mapper owns only canonical observations; it produces no ACP commands or user decisions.
 */
@ApiStatus.Internal
class AcpSessionEventMapper(
    syntheticIdPrefix: String = "acp-${UUID.randomUUID()}",
    commandLanguage: String? = null,
    agentMessagePhaseDecoders: List<AcpAgentMessagePhaseDecoder> = AcpAgentMessagePhaseDecoder.registeredDecoders(),
    providerMetadataDecoders: List<AcpProviderMetadataDecoder> = AcpProviderMetadataDecoder.registeredDecoders(),
) {
  @Suppress("UnstableApiUsage")
  private val providerMetadataSupport = AcpProviderMetadataSupport(providerMetadataDecoders)
  /**
   * The message mapper and the tool mapper share one providerMetadataSupport instance, so both
   * decode provider metadata with the same decoder list.
   */
  private val messages = SessionMessageMapper(
    syntheticIdPrefix = syntheticIdPrefix,
    agentMessagePhaseDecoders = agentMessagePhaseDecoders,
    providerMetadataSupport = providerMetadataSupport,
  )
  private val tools = SessionToolCallMapper(commandLanguage = commandLanguage, providerMetadataSupport = providerMetadataSupport)
  private val metadata = SessionMetadataMapper()

  internal fun suppressLegacySubagentActivity() {
    tools.suppressLegacySubagentActivity()
  }

  /**
   * Snapshots are taken before block runs, so a failure anywhere inside it rewinds messages, tools
   * and metadata to the state they had on entry; on success only the tool checkpoint needs an
   * explicit commit.
   */
  internal fun <T> withTurnStateRollback(block: () -> T): T {
    val messageSnapshot = messages.snapshot
    val metadataSnapshot = metadata.snapshot
    val toolCheckpoint = tools.beginCheckpoint()
    return try {
      block().also {
        tools.commitCheckpoint(toolCheckpoint)
      }
    }
    catch (error: Throwable) {
      // All three sub-mappers are restored before the original error is rethrown unchanged, so
      // callers still see the real failure.
      messages.restore(messageSnapshot)
      tools.restoreCheckpoint(toolCheckpoint)
      metadata.restore(metadataSnapshot)
      throw error
    }
  }

  fun setCommandLanguage(commandLanguage: String?) {
    tools.setCommandLanguage(commandLanguage)
  }

  fun setAgentCapabilities(capabilities: AcpAgentCapabilities) {
    tools.setAgentCapabilities(capabilities)
  }

  /**
   * Always yields two events in order: ThreadCreated, whose payload holds the title and
   * runtimeKind "Acp", then ThreadStarted.
   */
  fun started(title: String): List<SessionEventDraft> = listOf(
    SessionEventDraft(
      source = EventSource.Runtime,
      type = SessionEventType.ThreadCreated,
      payload = buildJsonObject {
        put("title", title)
        put("runtimeKind", "Acp")
      },
    ),
    SessionEventDraft(source = EventSource.Runtime, type = SessionEventType.ThreadStarted),
  )

  /**
   * Public shortcut that suppresses file-change evidence, passes no report correlation, and drops
   * the evidence and tool kind, keeping only the events.
   */
  fun sessionUpdate(update: SessionUpdate): List<SessionEventDraft> {
    return sessionUpdateWithEffects(
      update = update,
      evidencePolicy = AcpProjectFileChangeEvidencePolicy.SUPPRESS,
    ).events
  }

  internal fun sessionUpdateWithEffects(
    update: SessionUpdate,
    evidencePolicy: AcpProjectFileChangeEvidencePolicy,
    expectedAgentFileChangeReportRequestId: String? = null,
    requireAgentFileChangeReportCorrelation: Boolean = false,
  ): AcpSessionUpdateMapping {
    // Extension metadata is read from any update that carries _meta, whatever its variant, and its
    // events are placed ahead of the variant's own events in the result.
    val extensionEvents = metadata.mapExtensions(
      meta = (update as? AcpWithMeta)?._meta,
      expectedAgentFileChangeReportRequestId = expectedAgentFileChangeReportRequestId,
      requireAgentFileChangeReportCorrelation = requireAgentFileChangeReportCorrelation,
    )
    // Stay null unless the update is a tool call or tool call update.
    var projectFileChangeEvidence: AcpProjectFileChangeEvidence? = null
    var toolKind: AcpToolKind? = null
    val standard = when (update) {
      is SessionUpdate.UserMessageChunk -> messages.userMessageChunk(update)

      is SessionUpdate.AgentMessageChunk -> messages.assistantMessageDelta(update)

      is SessionUpdate.AgentThoughtChunk -> messages.thoughtDelta(update)

      is SessionUpdate.ToolCall -> {
        // The tool mapper returns events plus a firstSighting flag, and the message mapper
        // combines them, so message state can react when a tool call appears for the first time.
        val mapped = tools.started(update = update, evidencePolicy = evidencePolicy)
        projectFileChangeEvidence = mapped.projectFileChangeEvidence
        toolKind = mapped.toolKind
        messages.toolBoundaryThenEvents(
          firstSighting = mapped.firstSighting,
          events = mapped.events,
        )
      }

      is SessionUpdate.ToolCallUpdate -> {
        val mapped = tools.updated(update = update, evidencePolicy = evidencePolicy)
        projectFileChangeEvidence = mapped.projectFileChangeEvidence
        toolKind = mapped.toolKind
        messages.toolBoundaryThenEvents(
          firstSighting = mapped.firstSighting,
          events = mapped.events,
        )
      }

      else -> metadata.map(update) ?: run {
        if (LOG.isDebugEnabled) {
          LOG.debug(
            "Unsupported ACP session update, no events produced: ${update::class.simpleName}"
          )
        }
        emptyList()
      }
    }
    return AcpSessionUpdateMapping(
      events = extensionEvents + standard,
      projectFileChangeEvidence = projectFileChangeEvidence,
      toolKind = toolKind,
    )
  }

  fun sessionFailure(meta: JsonElement?): List<SessionEventDraft> = metadata.sessionFailure(meta)

  internal fun combineSessionEvents(
    carrierEvents: List<SessionEventDraft>,
    updateEvents: List<SessionEventDraft>,
  ): List<SessionEventDraft> = metadata.combineSessionEvents(carrierEvents, updateEvents)

  fun userPrompt(content: List<ContentBlock>): List<SessionEventDraft> = messages.userPrompt(content)

  /**
   * Starting a prompt only closes agent messages still open from earlier output and returns the
   * resulting events.
   */
  internal fun promptStarted(): List<SessionEventDraft> = messages.closeOpenAgentMessages()

  fun promptFinished(outcome: WorkingGroupOutcome = WorkingGroupOutcome.Completed): List<SessionEventDraft> {
    return promptFinishedWithEffects(outcome).events
  }

  /**
   * Collects file-change evidence, unlike promptInterrupted, and always appends ThreadWaiting
   * after every finishing event.
   */
  internal fun promptFinishedWithEffects(outcome: WorkingGroupOutcome): AcpSessionUpdateMapping {
    val mapping = finishPrompt(outcome = outcome, collectProjectFileChangeEvidence = true)
    val events = mapping.events.toMutableList()
    events += SessionEventDraft(source = EventSource.Runtime, type = SessionEventType.ThreadWaiting)
    return mapping.copy(events = events)
  }

  fun promptInterrupted(outcome: WorkingGroupOutcome): List<SessionEventDraft> {
    return finishPrompt(outcome = outcome, collectProjectFileChangeEvidence = false).events
  }

  /**
   * Drops open turn state in all three sub-mappers without producing any events.
   */
  fun discardOpenTurnState() {
    messages.discardOpenTurn()
    tools.discardOpenTurn()
    metadata.resetTurn()
  }

  /**
   * Clears turn state first, then the metadata mapper's protocol-client state.
   */
  fun discardProtocolClientState() {
    discardOpenTurnState()
    metadata.discardProtocolClientState()
  }

  /**
   * Closes open messages and pauses tools, but leaves the working group unfinished; messages reset
   * only their phase here, while finishPrompt calls resetTurn.
   */
  fun promptPaused(): List<SessionEventDraft> {
    // The events are built from the state as it stands, and the resets run only afterwards, inside
    // also.
    return (messages.closeOpenAgentMessages() + tools.pause()).also {
      messages.resetPhase()
      metadata.resetTurn()
    }
  }

  /**
   * Event order is closed messages, then tool events, then a working-group finish or stop marker;
   * tools finish before the group so their events come first.
   */
  private fun finishPrompt(
    outcome: WorkingGroupOutcome,
    collectProjectFileChangeEvidence: Boolean,
  ): AcpSessionUpdateMapping {
    val messageEvents = messages.closeOpenAgentMessages()
    val toolMapping = tools.finishPrompt(outcome, collectProjectFileChangeEvidence)
    val groupFinish = messages.finishWorkingGroup(outcome)
    // The elvis falls back to turnStopped only when finishWorkingGroup returned null. Example: a
    // null group finish with UserStopped adds one TurnStopped event; with Completed it adds
    // nothing.
    val events = messageEvents + toolMapping.events + listOfNotNull(groupFinish ?: turnStopped(outcome))
    // Messages and metadata are reset only after all events are built, because turnStopped reads
    // messages.nextTurnStopId.
    messages.resetTurn()
    metadata.resetTurn()
    return toolMapping.copy(events = events)
  }

  private fun turnStopped(outcome: WorkingGroupOutcome): SessionEventDraft? {
    // Every outcome except UserStopped yields no marker.
    if (outcome != WorkingGroupOutcome.UserStopped) return null
    return SessionEventDraft(
      source = EventSource.Runtime,
      type = SessionEventType.TurnStopped,
      payload = buildJsonObject { put("stopId", messages.nextTurnStopId()) },
    )
  }

  /**
   * Delegates to the tool mapper; approvalId and kind are optional and passed through as given.
   */
  fun permissionRequested(
    toolCallId: String,
    title: String?,
    approvalId: String? = null,
    kind: String? = null,
  ): List<SessionEventDraft> {
    return tools.permissionRequested(toolCallId, title, approvalId, kind)
  }

  /**
   * A null message is replaced with the text "ACP connection failed", so the payload always has a
   * string message.
   */
  fun connectionFailed(message: String?): List<SessionEventDraft> = listOf(
    SessionEventDraft(
      source = EventSource.Runtime,
      type = SessionEventType.ThreadDisconnected,
      payload = buildJsonObject { put("message", message ?: "ACP connection failed") },
    ),
  )

  companion object {
    private val LOG = Logger.getInstance(AcpSessionEventMapper::class.java)
  }

  internal fun sessionModeState(
    currentModeId: String?,
    availableModes: List<SessionMode>,
  ): List<SessionEventDraft> = metadata.sessionModeState(currentModeId, availableModes)

  internal fun sessionModelState(
    currentModelId: String?,
    availableModels: List<ModelInfo>,
  ): List<SessionEventDraft> = metadata.sessionModelState(currentModelId, availableModels)

  internal fun configOptions(options: List<SessionConfigOption>): List<SessionEventDraft> = metadata.configOptions(options)
}
