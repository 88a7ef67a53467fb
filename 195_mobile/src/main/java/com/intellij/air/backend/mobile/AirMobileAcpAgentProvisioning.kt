package com.intellij.air.backend.mobile

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpProvisioningSteps
import com.intellij.air.backend.mobile.ahp.failureUnlessCallerCancelled
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import java.nio.file.Path

/**
 * The default [AirMobileAgentProvisioning]: resolve the pending step of a launch target's ACP agent and, when there
 * is one, produce the refusal for [AirMobileProvisioningPlace].
 *
 * [steps] is a getter, invoked on each call rather than captured eagerly; it resolves the production service by
 * default.
 */
class AirMobileAcpAgentProvisioning(private val steps: () -> AcpProvisioningSteps = AcpProvisioningSteps.Companion::getInstance) : AirMobileAgentProvisioning {
  override suspend fun refusal(launchTargetId: AgentLaunchTargetId, workingDirectory: Path?, place: AirMobileProvisioningPlace): String? {
    // A launch target without an ACP agent id, or with one that does not parse, gets no refusal.
    val agentId = AcpAgentId.tryToParse(acpAgentIdFromLaunchTargetId(launchTargetId) ?: return null) ?: return null
    val pending = try {
      // steps() is invoked here on every call, not once at construction.
      steps().pendingStep(agentId, workingDirectory)
    } catch (t: Throwable) {
      // Any failure that reaches the log counts as no pending step, so a read error never refuses
      // the launch.
      val failure = failureUnlessCallerCancelled(t)
      LOG.warn("could not read the provisioning step of ${agentId.fullId}: ${failure.stack}")
      null
    } ?: return null

    return provisioningRefusal(pending, place)
  }
}
