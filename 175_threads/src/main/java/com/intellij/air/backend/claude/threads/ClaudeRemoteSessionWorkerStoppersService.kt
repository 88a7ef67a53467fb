/*
 * Keeps one Claude session-worker stopper per remote machine for the whole application. Lookups go
 * to a machine value manager that builds each stopper with the remote stopper factory.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.machine.AgentMachineLeaseService
import com.intellij.air.backend.machine.AgentMachineValueManager
import com.intellij.air.backend.machine.AgentMachineValueManagerImpl
import com.intellij.air.shared.core.machine.AgentMachine
import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope

/**
 * App-scoped registry of one [ClaudeLiveSessionWorkerStopper] per remote machine. Delegates to
 * [RemoteClaudeSessionWorkerStopperFactory] to create the stopper for a machine.
 */
@Service(Service.Level.APP)
internal class ClaudeRemoteSessionWorkerStoppersService(scope: CoroutineScope) : ClaudeRemoteSessionWorkerStoppers {
  /**
   * The manager is tied to the service's coroutine scope and to the application lease service. It
   * creates values through the factory on a per-machine basis.
   */
  private val stoppers: AgentMachineValueManager<ClaudeLiveSessionWorkerStopper> = AgentMachineValueManagerImpl(
    scope = scope,
    leaseService = AgentMachineLeaseService.getInstance(),
    factory = RemoteClaudeSessionWorkerStopperFactory,
  )

  /**
   * Returns whatever the manager yields for the machine, which may be null.
   */
  override suspend fun stopper(machine: AgentMachine): ClaudeLiveSessionWorkerStopper? = stoppers.get(machine)
}
