/*
 * Adapts ACP version 1 replay steps into session event drafts. Start and user-prompt drafts come
 * from the version 1 session update converter. Updates, permission requests and prompt completion
 * are passed as runtime facts into the shared replay runtime state, each tagged with its step
 * source.
 */
package com.intellij.air.acp.replay

import com.intellij.air.acp.AcpRuntimeFactMode
import com.intellij.air.acp.AcpSessionRuntimeFact
import com.intellij.air.acp.events.AcpV1SessionUpdateConverter
import com.intellij.air.shared.session.events.SessionEventDraft
import com.intellij.air.shared.session.events.WorkingGroupOutcome

internal class AcpV1ReplayConverter(private val runtime: AcpReplayRuntimeState) {
  private val converter = AcpV1SessionUpdateConverter()
  fun started(title: String): List<SessionEventDraft> = converter.started(title)
  fun update(step: ReplayStep.Update): List<SessionEventDraft> =
    runtime.map(step.source, AcpSessionRuntimeFact.SessionUpdateReceived(step.update, AcpRuntimeFactMode.TRANSPORT_REPLAY, step.carrierMeta))
  /**
   * The dispatching fact is recorded for its effect on runtime state. Its drafts are dropped, so
   * only the converter's prompt drafts are returned.
   */
  fun userPrompt(step: ReplayStep.UserPrompt, messageId: String): List<SessionEventDraft> {
    runtime.map(step.source, AcpSessionRuntimeFact.V1PromptDispatching(step.sentContent))
    return converter.userPrompt(step.content, messageId)
  }
  fun permissionRequest(step: ReplayStep.PermissionRequest): List<SessionEventDraft> =
    runtime.map(step.source, AcpSessionRuntimeFact.PermissionRequested(step.toolCall, null, step.payload))
  /**
   * Failure metadata, when present, is mapped first, so its drafts come before the completion
   * drafts. A null meta contributes nothing.
   */
  fun promptFinished(step: ReplayStep.PromptFinished): List<SessionEventDraft> =
    (step.meta?.let { runtime.map(step.source, AcpSessionRuntimeFact.SessionFailureMetadataReceived(it)) }.orEmpty()) +
      runtime.map(step.source, AcpSessionRuntimeFact.PromptFinished(WorkingGroupOutcome.Completed))
}
