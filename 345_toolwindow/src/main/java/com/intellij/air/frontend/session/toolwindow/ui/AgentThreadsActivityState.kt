/*
 * An application service that turns activity inputs into a shared snapshot flow, computed on the
 * Default dispatcher. A coroutine in the service scope watches that snapshot and asks the IDE to
 * refresh its UI activity.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.ide.ActivityTracker
import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

@Service(Service.Level.APP)
internal class AgentThreadsActivityState(scope: CoroutineScope) {
  /**
   * Eager sharing starts collecting when the service is built and keeps going with no subscribers.
   * Readers see an empty snapshot until the first one is computed.
   */
  val snapshot: StateFlow<AgentThreadsActivitySnapshot> =
    agentThreadsActivitySnapshots(activityInputs())
      .onEach { next ->
        if (LOG.isDebugEnabled) {
          // This is the difference in bucketed row counts; for example, 5 raw rows and 3 chrome
          // rows give 2.
          val ageExcluded = next.rawSummary.bucketedRows().size - next.chromeSummary.bucketedRows().size
          LOG.debug(
            "Agent activity loaded=${next.activityBaselineLoaded} " +
            "raw=${next.rawSummary.countsDebugText()} chrome=${next.chromeSummary.countsDebugText()} " +
            "ageExcluded=$ageExcluded currentRunAttention=${next.hasCurrentRunAttention}"
          )
        }
      }
      .flowOn(Dispatchers.Default)
      .stateIn(scope, SharingStarted.Eagerly, AgentThreadsActivitySnapshot())

  init {
    // Refresh action state only when the visible summary or attention flag changes
    scope.launch(Dispatchers.Default) {
      // Because of `stateIn`, the first pair seen is the current value, so collection bumps the
      // tracker once right away.
      snapshot
        .map { next -> next.chromeSummary to next.hasCurrentRunAttention }
        .distinctUntilChanged()
        .collect {
          // Incrementing the tracker makes the platform re-run action updates.
          ActivityTracker.getInstance().inc()
        }
    }
  }
}
