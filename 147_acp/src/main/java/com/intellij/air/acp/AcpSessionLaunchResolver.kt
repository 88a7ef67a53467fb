/*
 * Writes a runtime-provisioning-required event carrying the launch target id when an
 * awaiting-provisioning resolution names a repair target. When it names none, nothing is written.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal fun recordProvisioningRepairIfNeeded(
  resolution: AcpSessionLaunchResolution.AwaitingProvisioning,
  context: AcpOperationContext,
  writer: AcpSessionEventWriter,
) {
  val launchTargetId = resolution.repairLaunchTargetId ?: return
  writer.runtimeProvisioningRequired(
    context,
    buildJsonObject {
      put("launchTargetId", launchTargetId)
    },
  )
}
