/*
 * Wires the outgoing-commits dependencies: an enabled-state flow built from agent settings, a
 * default loader, and a unit signal flow fed by application message bus listeners. The bus
 * connection is bound to the service scope, so all three subscriptions end when that scope is
 * cancelled.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.settings.AgentSettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.VirtualFileManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

internal object AgentThreadOutgoingCommitsCompositionRoot {
  fun create(serviceScope: CoroutineScope): AgentThreadOutgoingCommitsDependencies {
    val application = ApplicationManager.getApplication()
    // Throws IllegalStateException if no AgentSettings service is registered.
    val settings = checkNotNull(application.getService(AgentSettings::class.java))
    return AgentThreadOutgoingCommitsDependencies(
      featureEnabledFlow = agentThreadOutgoingCommitsEnabledFlow(serviceScope, settings),
      loader = DefaultAgentThreadOutgoingCommitsLoader(),
      repositoryChangesFlow = repositoryChanges(serviceScope),
    )
  }

  private fun repositoryChanges(serviceScope: CoroutineScope): Flow<Unit> {
    // One extra buffer slot with DROP_OLDEST means tryEmit never suspends. A burst of events
    // reaches a slow collector as at most one pending signal rather than a queue.
    val events = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    ApplicationManager.getApplication().messageBus.connect(serviceScope).also { connection ->
      connection.subscribe(
        AgentThreadOutgoingCommitsMappingListener.TOPIC,
        AgentThreadOutgoingCommitsMappingListener {
          events.tryEmit(Unit)
        },
      )
      connection.subscribe(VirtualFileManager.VFS_CHANGES, AgentThreadOutgoingCommitsVfsListener(events))
      connection.subscribe(ProjectManager.TOPIC, AgentThreadOutgoingCommitsProjectListener(events))
    }
    return events
  }
}
