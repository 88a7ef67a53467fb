/*
 * Bundles the state of one steering attempt: target session and turn token, context, event writer,
 * prompt, operation id, the deferred that completes with its follow-up outcome, and a job.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionFollowUpOutcome
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.api.SessionRef
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job

internal data class AcpSteeringOperation(
  @JvmField val ref: SessionRef,
  @JvmField val session: AcpProtocolSession,
  val steeringSupported: Boolean,
  val turnToken: TurnToken,
  @JvmField val context: AcpOperationContext,
  @JvmField val writer: AcpSessionEventWriter,
  @JvmField val request: SessionPromptRequest,
  val operationId: OperationId,
  @JvmField val reply: CompletableDeferred<SessionFollowUpOutcome>,
  @JvmField val job: Job,
)
