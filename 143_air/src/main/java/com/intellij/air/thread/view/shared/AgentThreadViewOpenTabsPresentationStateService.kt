/*
 * Application-wide holder that publishes the latest open-tabs presentation state as a StateFlow
 * and remembers each top-level thread address seen open since startup. refreshOpenTabs only
 * broadcasts a request on the message bus; the state changes only through updateState.
 */
package com.intellij.air.thread.view.shared

import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@ApiStatus.Internal
class AgentThreadViewOpenTabsPresentationStateService {
  private val mutableState = MutableStateFlow(AgentThreadViewOpenTabsPresentationState.EMPTY)
  /**
   * Grows only: addresses are added, never removed, so a thread closed later still counts as
   * opened in this run.
   */
  private val openedTopLevelThreadAddresses = AtomicReference<Set<AgentSessionAddress>>(emptySet())

  val state: StateFlow<AgentThreadViewOpenTabsPresentationState> = mutableState.asStateFlow()

  fun refreshOpenTabs() {
    ApplicationManager.getApplication().messageBus.syncPublisher(AgentThreadViewOpenTabsPresentationRefreshListener.TOPIC)
      .refreshOpenTabsPresentationStateRequested()
  }

  fun updateState(state: AgentThreadViewOpenTabsPresentationState) {
    val openAddresses = state.topLevelThreadAddresses()
    if (openAddresses.isNotEmpty()) {
      openedTopLevelThreadAddresses.updateAndGet { addresses ->
        if (addresses.containsAll(openAddresses)) {
          addresses
        } else {
          addresses + openAddresses
        }
      }
    }
    mutableState.value = state
  }

  /**
   * Reads the accumulated history, not the current state, so it stays true after the tab closes.
   */
  fun wasTopLevelThreadOpenedInCurrentIdeRun(address: AgentSessionAddress): Boolean =
    address in openedTopLevelThreadAddresses.get()
}
