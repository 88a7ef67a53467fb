/*
 * Tells whether an agent can launch now or is blocked, optionally naming a pending catalog entry.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpCatalogEntry

sealed interface AcpAgentLaunchProvisioning {
  data object Ready : AcpAgentLaunchProvisioning

  data class Blocked(val pendingEntry: AcpCatalogEntry?) : AcpAgentLaunchProvisioning
}
