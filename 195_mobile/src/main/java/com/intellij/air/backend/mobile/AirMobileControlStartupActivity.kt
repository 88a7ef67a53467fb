package com.intellij.air.backend.mobile

import com.intellij.air.shared.core.AirGateManager
import com.intellij.air.shared.mobile.AirRemoteControlPolicyState
import com.intellij.air.shared.mobile.airMobileControlServesConnectionsFlow
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import org.jetbrains.annotations.VisibleForTesting

/**
 * Startup activity that follows the `air.mobile.control` gate and starts / stops the
 * [AirMobileControlManager] accordingly. On each opened project it also notifies an already
 * created manager that the set of host projects changed.
 *
 * The gate, start and stop actions can be injected for tests.
 */
class AirMobileControlStartupActivity(
  private val gateForTest: (() -> Flow<Boolean>)? = null,
  private val start: (suspend () -> Unit)? = null,
  private val stop: (suspend () -> Unit)? = null,
) : ProjectActivity {
  @VisibleForTesting
  internal fun gate(): Flow<Boolean> {
    // The policy service is looked up inside the flow, so it is resolved only when the gate is
    // collected.
    return gateForTest?.invoke() ?: airMobileRemoteControlGate(airMobileControlServesConnectionsFlow(), flow {
      val policy = serviceAsync<AirRemoteControlPolicyState>()
      emitAll(policy.decision)
    })
  }

  override suspend fun execute(project: Project) {
    val gates = serviceAsync<AirGateManager>()
    AirMobileSignOutWatcher.startForTheApplication(gates)
    followGate(gates)
    // getServiceIfCreated keeps a project opening from creating the manager; only an existing one
    // is told.
    ApplicationManager.getApplication()?.getServiceIfCreated(AirMobileControlManager::class.java)?.hostProjectsChanged()
  }

  private fun followGate(gates: AirGateManager) {
    // Projects opened before start notified no manager, so the fresh manager is told about them
    // right away.
    val start: suspend () -> Unit = this.start ?: {
      val manager = serviceAsync<AirMobileControlManager>()
      manager.start()
      manager.hostProjectsChanged()
    }
    // A never-created manager is left alone rather than created just to be stopped.
    val stop: suspend () -> Unit = this.stop ?: { ApplicationManager.getApplication()?.getServiceIfCreated(AirMobileControlManager::class.java)?.stop() }
    gates.follow("air.mobile.control", gate(), stop, start)
  }

}
