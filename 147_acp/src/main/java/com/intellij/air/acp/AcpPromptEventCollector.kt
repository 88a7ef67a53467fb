/*
 * Feeds the protocol events of one prompt turn into the session as runtime facts tagged with the
 * turn id, and keeps the first prompt response as the result in the shared answer reference.
 */
package com.intellij.air.acp

import com.agentclientprotocol.common.Event
import com.agentclientprotocol.model.AcpWithMeta
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class AcpPromptEventCollector(
  private val session: AcpProtocolSession,
  private val fileChangeReportRequestId: String,
  private val turnId: Long,
  private val answer: Ref.ObjectRef<AcpPromptResult?>,
) : FlowCollector<Event> {
  override suspend fun emit(value: Event) {
    // This is a statement `when`, so any other Event kind is ignored.
    when (value) {
      is Event.SessionUpdateEvent -> {
        val update = value.update
        session.ingest(
          AcpSessionRuntimeFact.SessionUpdateReceived(
            update = update,
            fileChangeReportRequestId = fileChangeReportRequestId,
          ),
          TurnId(turnId),
        )
      }
      is Event.PromptResponseEvent -> {
        // Only the first prompt response is processed, and any later one ingests nothing.
        if (answer.element != null) return
        (value.response as? AcpWithMeta)?._meta?.let {
          session.ingest(
            AcpSessionRuntimeFact.SessionFailureMetadataReceived(it),
            TurnId(turnId),
          )
        }
        session.ingest(
          AcpSessionRuntimeFact.PromptFinished(value.response.stopReason.toWorkingGroupOutcome(false)),
          TurnId(turnId),
        )
        // The answer is set last, after both facts have been ingested for this response.
        answer.element = value.response.toPromptResult()
      }
    }
  }
}
