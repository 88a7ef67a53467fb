/*
 * Each public method resolves the target id through findOwner, which asks every registered
 * provisioning extension whether it owns the id. Only a single unambiguous owner is used. With
 * zero or several owners, the presentation and provision calls return null and ownsProvisioning
 * returns false.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project

/**
 * Per-project facade that routes Air launch-target interactions to the single
 * provider which declared ownership of the target id.
 */
@Service(Service.Level.PROJECT)
class AgentLaunchTargetProvisioningService internal constructor(
  private val project: Project,
) {
  suspend fun provisioningPresentation(
    targetId: AgentLaunchTargetId,
  ): AgentLaunchTargetProvisioningPresentation? =
    findOwner(targetId)?.provisioningPresentation(project, targetId)

  suspend fun provision(
    targetId: AgentLaunchTargetId,
    progress: AgentLaunchTargetProvisioningProgressSink,
  ): AgentLaunchTargetProvisioningPresentation? =
    findOwner(targetId)?.provision(project, targetId, progress)

  fun ownsProvisioning(targetId: AgentLaunchTargetId): Boolean = findOwner(targetId) != null

  private fun findOwner(targetId: AgentLaunchTargetId): AgentLaunchTargetProvisioningProvider? {
    val owners = AgentLaunchTargetProvisioningProvider.EP_NAME.extensionList.filter { provider ->
      try {
        provider.owns(targetId)
      }
      catch (exception: RuntimeException) {
        // Control-flow exceptions such as cancellation are rethrown so they are not logged and
        // counted as "does not own".
        exception.rethrowControlFlowException()
        LOG.warn("Air launch-target provisioning provider failed while checking ownership of $targetId", exception)
        false
      }
    }
    if (owners.size > 1) {
      LOG.warn("Multiple Air launch-target provisioning providers own $targetId: ${owners.joinToString { it.javaClass.name }}")
    }
    // Two or more owners give null here, so an ambiguous target is handled like an unowned one
    // after the warning above.
    return owners.singleOrNull()
  }

  private companion object {
    val LOG = logger<AgentLaunchTargetProvisioningService>()
  }
}
