/*
 * Marks the FIRST_UPDATE milestone on the turn tracker once the owner registry reports that the
 * given update sequence was applied for this snapshot's connection generation.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleMilestone
import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleTracker
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.markFirstUpdate(
    owners: AcpSessionRuntimeOwnerRegistry, updateSequence: Long?, ref: SessionRef,
    snapshot: AcpConnectionSnapshot, turnTracker: AgentLifecycleTracker,
): Unit {
    // A null sequence means nothing is awaited and no milestone is recorded.
    updateSequence?.let {
        val result = owners.awaitSessionUpdate(ref, snapshot.generation, it)
        // Any other wait result leaves the tracker unmarked.
        if (result is AcpSessionUpdateWaitResult.Updated) {
            turnTracker.mark(AgentLifecycleMilestone.FIRST_UPDATE)
        }
    }
}
