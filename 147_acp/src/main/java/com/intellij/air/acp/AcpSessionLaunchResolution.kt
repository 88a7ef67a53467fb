/*
 * Possible outcomes of resolving a session launch: a ready route with its catalog entry and
 * optional working directory, a wait for provisioning, or one of three terminal failure states.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.shared.session.AgentLaunchRoute
import java.nio.file.Path

internal sealed interface AcpSessionLaunchResolution {
  class Launchable(
    @JvmField val route: AgentLaunchRoute,
    @JvmField val entry: AcpCatalogEntry,
    @JvmField val cwd: Path?,
  ) : AcpSessionLaunchResolution

  class AwaitingProvisioning(@JvmField val repairLaunchTargetId: String?) : AcpSessionLaunchResolution

  data object AgentDisabled : AcpSessionLaunchResolution

  data object Unavailable : AcpSessionLaunchResolution

  data object AgentNotFound : AcpSessionLaunchResolution
}
