/*
 * Resolves predecessors against the application's thread-state store and its archived-thread
 * service. On every call it takes a fresh snapshot of each and passes both to one lookup instance.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.models.SessionChainPredecessor
import com.intellij.air.backend.session.log.models.SessionChainPredecessorState
import com.intellij.air.backend.session.runtime.service.AgentArchivedThreadsService
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class ChainedSessionPredecessorResolverImpl : ChainedSessionPredecessorResolver {
  /**
   * The lookup holds no fields, so a single instance can serve every call.
   */
  private val lookup = ChainedSessionPredecessorLookup()

  override fun resolve(predecessor: SessionChainPredecessor): SessionChainPredecessorState? {
    return lookup.resolve(
      activeState = ApplicationManager.getApplication().service<AgentThreadsStateStore>().snapshot(),
      archivedState = ApplicationManager.getApplication().service<AgentArchivedThreadsService>().snapshot(),
      predecessor = predecessor,
    )
  }
}
