/*
 * Prepares and sends one prompt turn for a v1 session. It adds compatibility instructions and a
 * prompt supplement to the request, turns the result into content blocks through the request
 * policy, records the dispatch, and then collects the agent's answer. The queued-message trace is
 * prepared before sending and acknowledged only when the receipt is Consumed. A null answer falls
 * back to finishing the prompt stream without a response.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.shared.session.events.SessionPromptRequest
import java.util.UUID

internal suspend fun AcpV1ProtocolSession.promptStep(
  resources: AcpProtocolSessionResources,
  request: SessionPromptRequest,
  userMessageId: String,
  snapshot: AcpConnectionSnapshot,
  turnId: Long,
): AcpPromptResult {
  val promptCapabilities = resources.connection.agentInfo.capabilities.promptCapabilities
  val promptRequestPolicy = resources.promptRequestPolicy
  val projectPath = promptRequestPolicy.projectPath(resources.projectDir)
  val compatibilityRequest = if (compatibilityInstructionsSent) request
  else request.withCompatibilityInstructions(resources.compatibilityInstructions)
  val promptSupplement = composeAcpPromptSupplement(
    request = compatibilityRequest,
    threadId = threadId,
    projectPath = projectPath,
  )
  val deliveredRequest = compatibilityRequest.withAcpPromptSupplement(promptSupplement)
  val blocks = promptRequestPolicy.promptContent(deliveredRequest, resources.clientSession.sessionId, promptCapabilities, projectPath)
  val trackedPrompt = queuedMessageTrace.prepare(request.followUpQueueItemId, userMessageId, blocks)
  // A fresh id is made only when the agent reports file changes; the same id goes into the meta
  // and to the collector.
  val fileChangeReportRequestId = if (snapshot.agentCapabilities.agentFileChangeReport) UUID.randomUUID().toString() else null
  // Skill roots are resolved only for the Passthrough policy; other policies pass an empty list
  // into additionalRoots.
  val skillRoots = if (promptRequestPolicy is AcpPromptRequestPolicy.Passthrough) {
    resolveAcpSessionSkillRoots(
      projectDir = resources.projectDir,
      agentId = resources.agentId,
      threadId = threadId,
      connectionId = resources.connectionId,
      mcpServers = resources.mcpServers,
    ).agentPaths
  } else {
    emptyList()
  }
  // This is reached only after the blocks and skill roots are built, so an exception above leaves
  // the supplement unmarked.
  promptSupplement.notifyApplied()
  val meta = buildAcpPromptMeta(
    displayText = request.displayText ?: request.text,
    agentSkillRoots = promptRequestPolicy.additionalRoots(skillRoots),
    fileChangeReportRequestId = fileChangeReportRequestId,
    extraMeta = promptRequestPolicy.requestMeta(),
    clientMessageId = userMessageId.takeIf { promptRequestPolicy.sendsClientMessageId || snapshot.agentCapabilities.persistentSession },
  )
  ingest(AcpSessionRuntimeFact.V1PromptDispatching(blocks), TurnId(turnId))
  return collectPromptAnswer(resources.clientSession, blocks, meta, fileChangeReportRequestId, turnId)
    .also {
      // The flag is set whenever collection returns, even with null, so later turns skip the
      // instructions; an exception leaves it unchanged.
      compatibilityInstructionsSent = true
      if (it?.receipt is SessionPromptDeliveryReceipt.Consumed) {
        queuedMessageTrace.acknowledged(trackedPrompt)
      }
    } ?: finishPromptStreamWithoutResponse(turnId)
}
