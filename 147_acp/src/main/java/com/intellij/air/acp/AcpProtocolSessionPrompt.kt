/*
 * Runs a single prompt turn: it builds a supplement for the request, turns the supplemented
 * request into content blocks fitted to the agent's prompt capabilities, streams the prompt
 * through the client session and lets a collector hand back the turn's result. A disconnect error
 * code, or a lost connection once the stream ends without a result, becomes
 * AcpPromptDisconnectedException.
 */
package com.intellij.air.acp

import com.agentclientprotocol.protocol.JsonRpcException
import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.log.models.WorkingGroupOutcome
import com.intellij.air.backend.session.runtime.statistics.AgentTurnTokenUsage
import java.util.UUID

/**
 * Runs one prompt turn against an initialized ACP connection.
 */
internal suspend fun AcpProtocolSession.runPrompt(
  resources: AcpProtocolSessionResources,
  request: SessionPromptRequest,
  snapshot: AcpConnectionSnapshot,
  turnId: Long,
): AcpPromptResult {
  val clientSession = resources.clientSession
  val promptCapabilities = resources.connection.agentInfo.capabilities.promptCapabilities
  val threadId = threadId

  val promptSupplement = composeAcpPromptSupplement(
    request = request,
    threadId = threadId,
    projectDir = resources.projectDir.toString(),
  )
  val deliveredRequest = request.withAcpPromptSupplement(promptSupplement)
  val contentBlocks = resolveAcpContentBlocks(
    request = deliveredRequest,
    promptCapabilities = promptCapabilities,
    cwd = resources.projectDir.toString(),
  )

  // A fresh id exists only when the agent supports file-change reports; the same id goes into the
  // prompt meta and the collector so both refer to one request.
  val fileChangeReportRequestId = if (snapshot.agentCapabilities.agentFileChangeReport) {
    UUID.randomUUID().toString()
  } else {
    null
  }
  var promptResult: AcpPromptResult? = null

  // Fires before the prompt is sent, so it has run even when the prompt call throws.
  promptSupplement.notifyApplied()
  try {
    clientSession.prompt(
      content = contentBlocks,
      _meta = buildAcpPromptMeta(
        displayText = request.displayText ?: request.text,
        additionalRoots = resources.additionalRoots,
        fileChangeReportRequestId = fileChangeReportRequestId,
      ),
    ).collect(
      PromptStreamCollector(
        tracker = this,
        fileChangeReportRequestId = fileChangeReportRequestId,
        turnId = turnId,
        result = { promptResult = it },
      ),
    )
  }
  catch (error: JsonRpcException) {
    // Error code -32050 marks a prompt whose connection went away.
    if (error.code == -32050) {
      throw AcpPromptDisconnectedException(error)
    }
    throw error
  }

  // A result set by the collector is returned as is; the fallback below runs only when the stream
  // ended without one.
  promptResult?.let { return it }

  if (!isConnected) {
    throw AcpPromptDisconnectedException()
  }

  ingest(
    event = AcpSessionRuntimeFact.PromptFinished(WorkingGroupOutcome.Completed),
    sourceTurnId = TurnId(turnId),
  )
  return AcpPromptResult(
    deliveryReceipt = SessionPromptDeliveryReceipt.Unknown("prompt_stream_ended_without_response"),
    completion = AcpPromptCompletion.SUCCESS,
    tokenUsage = AgentTurnTokenUsage.UNAVAILABLE,
  )
}
