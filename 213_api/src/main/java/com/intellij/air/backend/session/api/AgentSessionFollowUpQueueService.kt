/*
 * Suspending contract for queuing a follow-up prompt on a session; delivery defaults to Automatic.
 */
package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionFollowUpQueueService {
  suspend fun enqueue(
    target: SessionRef,
    prompt: String,
    requestId: String,
    origin: FollowUpOrigin,
    delivery: FollowUpDelivery = FollowUpDelivery.Automatic,
  ): FollowUpEnqueueResult
}
