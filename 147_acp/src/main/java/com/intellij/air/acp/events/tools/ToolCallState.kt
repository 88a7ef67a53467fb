/*
 * Tracks the changing state of one tool call in an ACP session by folding full ToolCall
 * notifications and partial ToolCallUpdate notifications into one mutable record. Each update is
 * bracketed by the evidence tracker's beginUpdate and finishUpdate, which see the kind and status
 * before and after the fields change. Output, provider and emission details live in helper state
 * objects. getSnapshot builds a separate instance, so readers can hold a view while updates
 * continue. markFinalIfOpen can force a terminal status, and consumeProjectFileChangeEvidence
 * drains the file-change evidence.
 */
package com.intellij.air.acp.events.tools

import com.agentclientprotocol.model.SessionUpdate
import com.agentclientprotocol.model.ToolCallContent
import com.agentclientprotocol.model.ToolCallId
import com.agentclientprotocol.model.ToolCallLocation
import com.agentclientprotocol.model.ToolCallStatus
import com.agentclientprotocol.model.ToolKind
import com.intellij.air.acp.AcpProviderMetadataSupport
import com.intellij.air.acp.events.AcpProjectFileChangeEvidenceTracker
import com.intellij.air.acp.models.AcpProjectFileChangeEvidence
import com.intellij.air.acp.models.AcpProjectFileChangeEvidencePolicy
import com.intellij.air.acp.models.ReportedToolCallStatus
import com.intellij.air.acp.models.TerminalToolCallStatus
import com.intellij.air.acp.models.ToolCallStatusState
import com.intellij.air.acp.models.UnspecifiedToolCallStatus
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

class ToolCallState(
  val toolCallId: ToolCallId,
  private val providerMetadataSupport: AcpProviderMetadataSupport,
) {
  var kind: ToolKind? = null
    private set
  var title: String? = null
    private set
  var content: List<ToolCallContent> = emptyList()
    private set
  var locations: List<ToolCallLocation> = emptyList()
    private set
  var rawInput: JsonElement? = null
    private set
  /**
   * Records whether a status was reported, forced final, or never given; status and
   * presentationStatusName are derived from it.
   */
  private var statusState: ToolCallStatusState = UnspecifiedToolCallStatus
  var provider: ToolCallProviderState = ToolCallProviderState(id, providerMetadataSupport)
    private set
  var output: ToolOutputState = ToolOutputState()
    private set
  var emissions: ToolEmissionState = ToolEmissionState()
    private set
  /**
   * This is bound to this instance; a snapshot gets its own presentation, bound to the snapshot.
   */
  val presentation: ToolCallPresentation = ToolCallPresentation(this)
  private var projectFileChangeEvidence = AcpProjectFileChangeEvidenceTracker()

  val id: String get() = toolCallId.value
  val status: ToolCallStatus? get() = statusState.protocolStatus
  val presentationStatusName: String? get() = statusState.presentationName

  /**
   * The helper states are snapshotted or copied, so later updates to this instance don't change
   * them; the content and locations lists are assigned by reference.
   */
  fun getSnapshot(): ToolCallState =
    ToolCallState(toolCallId, providerMetadataSupport).also { snapshot ->
      snapshot.kind = kind
      snapshot.title = title
      snapshot.content = content
      snapshot.locations = locations
      snapshot.statusState = statusState
      snapshot.rawInput = rawInput
      snapshot.provider = provider.getSnapshot()
      snapshot.output = output.getSnapshot()
      snapshot.emissions = emissions.getSnapshot()
      snapshot.projectFileChangeEvidence = projectFileChangeEvidence.copy()
    }

  fun updateFrom(toolCall: SessionUpdate.ToolCall, evidencePolicy: AcpProjectFileChangeEvidencePolicy) {
    // This captures kind and status before any field changes, so it must stay before the mutations
    // below, with finishUpdate after them.
    val evidenceToken = projectFileChangeEvidence.beginUpdate(
      policy = evidencePolicy,
      kind = kind,
      status = status,
    )
    toolCall.kind?.let { kind = it }
    // Unlike the partial update, a full notification always sets the title.
    title = toolCall.title
    // Evidence paths are recorded even when the content list is empty, but an empty list leaves
    // the stored content unchanged.
    projectFileChangeEvidence.recordStructuredMutationPaths(toolCall.content)
    toolCall.content.takeIf { it.isNotEmpty() }?.let {
      output.contentUpdated()
      content = it
    }
    toolCall.locations.takeIf { it.isNotEmpty() }?.let { mergeLocations(it) }
    toolCall.status?.let { statusState = ReportedToolCallStatus(it) }
    toolCall.rawInput?.let {
      // A full notification replaces the input outright instead of merging it.
      rawInput = it
      provider.updateRawInput(it, title)
    }
    toolCall.rawOutput?.let { output.updateRaw(it) }
    toolCall._meta?.let {
      output.updateStreamingOutputFromMeta(it)
      provider.updateMeta(it)
    }
    projectFileChangeEvidence.finishUpdate(
      token = evidenceToken,
      kind = kind,
      status = status,
    )
  }

  fun updateFrom(toolCallUpdate: SessionUpdate.ToolCallUpdate, evidencePolicy: AcpProjectFileChangeEvidencePolicy) {
    val evidenceToken = projectFileChangeEvidence.beginUpdate(
      policy = evidencePolicy,
      kind = kind,
      status = status,
    )
    // A null field in a partial update means unchanged, so each field is applied only when
    // present.
    toolCallUpdate.kind?.let { kind = it }
    toolCallUpdate.title?.let { title = it }
    toolCallUpdate.content?.let { projectFileChangeEvidence.recordStructuredMutationPaths(it) }
    toolCallUpdate.content
      ?.takeIf { it.isNotEmpty() }
      ?.let {
        output.contentUpdated()
        content = it
      }
    toolCallUpdate.locations?.let { mergeLocations(it) }
    toolCallUpdate.status?.let { statusState = ReportedToolCallStatus(it) }
    toolCallUpdate.rawInput?.let {
      // Partial inputs accumulate: previous {"a":1,"b":2} with update {"b":3} gives {"a":1,"b":3}.
      rawInput = mergeRawInput(rawInput, it)
      provider.updateRawInput(it, title)
    }
    toolCallUpdate.rawOutput?.let { output.updateRaw(it) }
    toolCallUpdate._meta?.let {
      output.updateStreamingOutputFromMeta(it)
      provider.updateMeta(it)
    }
    projectFileChangeEvidence.finishUpdate(
      token = evidenceToken,
      kind = kind,
      status = status,
    )
  }

  /**
   * Falls back to IN_PROGRESS when no status name is known.
   */
  fun toolStatusName(): String = presentationStatusName ?: "IN_PROGRESS"

  fun markFinalIfOpen(finalStatus: TerminalToolCallStatus): Boolean {
    // A status that is already final is not overwritten, and false tells the caller nothing
    // changed.
    if (ToolCallStatusState.isFinal(status)) {
      return false
    }
    statusState = finalStatus
    return true
  }

  /**
   * Evaluated with the current kind and status, so the result depends on the updates applied so
   * far.
   */
  fun consumeProjectFileChangeEvidence(
    evidencePolicy: AcpProjectFileChangeEvidencePolicy,
  ): AcpProjectFileChangeEvidence? =
    projectFileChangeEvidence.consume(
      policy = evidencePolicy,
      kind = kind,
      status = status,
    )

  // Updates replace known locations with the same path; order of first appearance is kept.
  private fun mergeLocations(updates: List<ToolCallLocation>) {
    if (updates.isEmpty()) return
    // associateBy builds an insertion-ordered map and keeps the last entry per path, so [a, b]
    // merged with [b2, c] gives [a, b2, c].
    val current = locations.associateBy { it.path }.toMutableMap()
    for (location in updates) {
      current[location.path] = location
    }
    locations = current.values.toList()
  }

  // Two JSON objects are merged key by key; any other update replaces the previous input.
  private fun mergeRawInput(previous: JsonElement?, update: JsonElement): JsonElement {
    // If either side is not an object, the update replaces the previous input.
    val previousObject = previous as? JsonObject ?: return update
    val updateObject = update as? JsonObject ?: return update
    // Keys from the update win, and the merge is shallow: a nested object under the same key is
    // replaced whole.
    return JsonObject(previousObject + updateObject)
  }
}
