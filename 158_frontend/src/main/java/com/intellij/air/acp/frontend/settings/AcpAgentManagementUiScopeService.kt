/*
 * Reference-counts hosts under one lock. acquire increments the count and creates the controller
 * lazily in a child scope on Dispatchers.Default. release decrements the count and, at zero,
 * clears the shared state.
 */
package com.intellij.air.acp.frontend.settings

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.platform.util.coroutines.childScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

/**
 * Shares one [AcpAgentManagementController] between all hosts that acquire it;
 * the controller's scope is cancelled once the last host releases it.
 */
@Service
internal class AcpAgentManagementUiScopeService(
  val coroutineScope: CoroutineScope,
) {
  private val lock = Any()
  private var controller: AcpAgentManagementController? = null
  private var controllerScope: CoroutineScope? = null
  private var hosts = 0

  fun acquire(
    projectProvider: suspend () -> Project?,
    client: AcpAgentManagementClient,
  ): AcpAgentManagementController = synchronized(lock) {
    // Counted even when an existing controller is reused; in that case the projectProvider and
    // client passed in are ignored.
    hosts++
    controller ?: run {
      val scope = coroutineScope.childScope(
        name = "ACP agent management",
        context = Dispatchers.Default,
      )
      controllerScope = scope
      AcpAgentManagementController(
        coroutineScope = scope,
        projectProvider = projectProvider,
        managementClient = client,
      ).also { controller = it }
    }
  }

  fun release() {
    val scopeToCancel = synchronized(lock) {
      hosts--
      if (hosts > 0) return
      // Resets the count so an extra release cannot leave it negative: for example, 0 becomes -1
      // and is reset to 0.
      hosts = 0
      controller = null
      controllerScope.also { controllerScope = null }
    }
    // Cancelled after the lock is released, so cancellation never runs while the lock is held.
    scopeToCancel?.cancel()
  }
}
