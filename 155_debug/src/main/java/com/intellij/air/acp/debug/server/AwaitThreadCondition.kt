/*
 * Wraps AcpThreadConditionWaiter.await as a suspend function value, passing the path key, thread
 * id, predicate and timeout straight through.
 */
package com.intellij.air.acp.debug.server

import com.intellij.air.acp.debug.AcpThreadConditionWaiter
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.log.models.SessionProjection

class AwaitThreadCondition : suspend (
    SessionLogPathKey,
    String,
    (SessionProjection) -> Boolean,
    Long,
) -> ConditionWaitResult {
    override suspend fun invoke(
        pathKey: SessionLogPathKey,
        threadId: String,
        predicate: (SessionProjection) -> Boolean,
        timeoutMs: Long,
    ): ConditionWaitResult {
        val result = AcpThreadConditionWaiter.await(pathKey, threadId, predicate, timeoutMs)
        // Only the thread's status name and the timed-out flag are kept; the rest of the returned
        // projection is dropped.
        return ConditionWaitResult(
            statusName = result.projection.thread.status.name,
            timedOut = result.timedOut,
        )
    }
}
