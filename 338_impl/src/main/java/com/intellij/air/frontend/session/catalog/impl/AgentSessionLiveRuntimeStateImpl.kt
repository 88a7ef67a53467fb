/*
 * Keeps a map from local session identity to live runtime data, built from a feed of live runtime
 * events and exposed read-only. The feed runs in the given scope and reads the session state API's
 * event stream. Each event is folded into the map in one atomic update. Reading runtimes first
 * calls ensureFeedStarted, and connect returns the feed's job.
 */
package com.intellij.air.frontend.session.catalog.impl

import com.intellij.air.frontend.session.catalog.AgentSessionLiveRuntimeState
import com.intellij.air.frontend.session.catalog.AgentSessionStateStarter
import com.intellij.air.frontend.session.catalog.rpc.sessionStateFeed
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.session.state.AgentSessionLiveRuntimeDto
import com.intellij.air.shared.session.state.AgentSessionLiveRuntimeEvent
import com.intellij.air.shared.session.state.AgentSessionStateApi
import com.intellij.openapi.application.ApplicationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class AgentSessionLiveRuntimeStateImpl(
  scope: CoroutineScope,
  private val ensureFeedStarted: () -> Unit,
) : AgentSessionLiveRuntimeState {
  /**
   * The default hook builds a check for whether the application is disposed or being disposed,
   * then passes it with a lookup of the session state starter service to
   * startSessionStateUnlessDisposing.
   */
  constructor(scope: CoroutineScope) : this(
    scope = scope,
    ensureFeedStarted = {
      val application = ApplicationManager.getApplication()
      startSessionStateUnlessDisposing(
        isApplicationDisposing = { application.isDisposed || application.isDisposeInProgress },
        startSessionState = {
          AgentSessionStateStarter.getInstance()
        },
      )
    },
  )

  private val mutableRuntimes = MutableStateFlow<Map<LocalSessionIdentity, AgentSessionLiveRuntimeDto>>(emptyMap())
  private val publishedRuntimes = mutableRuntimes.asStateFlow()
  private val feed = scope.sessionStateFeed(
    "Agent Session live runtime",
    { AgentSessionStateApi.getInstance().liveRuntimeEvents() },
    ::onFeedEvent,
  )

  override val runtimes: StateFlow<Map<LocalSessionIdentity, AgentSessionLiveRuntimeDto>>
    get() {
      // This runs on every read of the property, so the start hook is called each time runtimes is
      // accessed.
      ensureFeedStarted()
      return publishedRuntimes
    }

  suspend fun connect(): Job = feed.connect()

  private fun onFeedEvent(event: AgentSessionLiveRuntimeEvent) {
    // update does a compare-and-set and may rerun the transform when there is contention, so
    // concurrent events do not overwrite each other.
    mutableRuntimes.update { current -> current.applied(event) }
  }
}
