/*
 * Keeps an application-wide, in-memory copy of the default-registry skill ids and re-reads it on
 * the IO dispatcher. Refresh requests come from a managed-skills listener on the message bus and
 * from one initial request in init. Both pass through a replayed shared flow into a single
 * collector that calls refresh. Readers see the latest set through updates or current, and a
 * failed read keeps the previous set.
 */
package com.intellij.air.acp.aiagentextensions.telemetry

import com.intellij.aiagentextensions.skills.loader.bundled.ManagedSkillsChangeListener
import com.intellij.aiagentextensions.skills.loader.github.DefaultRegistrySkillIds
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Live set of the default-registry skill ids, re-read whenever the managed skills change.
 *
 * @see DefaultRegistrySkillIds.resolve for the read path
 */
@Service(Service.Level.APP)
internal class AirDefaultRegistrySkillIdsSnapshot(coroutineScope: CoroutineScope) {
  /**
   * Replay of one keeps a request emitted before the collector subscribes. DROP_OLDEST means
   * tryEmit never fails, so requests that arrive while a refresh runs collapse into one pending
   * refresh.
   */
  private val refreshRequests = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

  private val ids = MutableStateFlow(emptySet<String>())

  /** The current set, updated on each refresh — empty before the first one. */
  val updates: StateFlow<Set<String>> = ids.asStateFlow()

  init {
    // There is only one collector, so refreshes run one after another and resolve is never called
    // concurrently from here.
    coroutineScope.launch(Dispatchers.IO) {
      refreshRequests.collect {
        refresh()
      }
    }
    // The connection is bound to coroutineScope, so the subscription ends when that scope is
    // cancelled.
    ApplicationManager.getApplication().getMessageBus().connect(coroutineScope).subscribe(ManagedSkillsChangeListener.TOPIC, ManagedSkillsChangeListener { refreshRequests.tryEmit(Unit) })
    // Initial read of the ids that are already available.
    refreshRequests.tryEmit(Unit)
  }

  val current: Set<String> get() = ids.value

  private fun refresh() {
    try {
      ids.value = DefaultRegistrySkillIds.resolve()
    }
    catch (failure: Throwable) {
      // Control-flow exceptions are rethrown. Any other failure is only logged and leaves ids
      // unchanged.
      rethrowControlFlowException(failure)
      LOG.warn("Failed to read the default registry skill ids, keeping the previous ones", failure)
    }
  }

  private companion object {
    val LOG: Logger = Logger.getInstance(AirDefaultRegistrySkillIdsSnapshot::class.java)
  }
}
