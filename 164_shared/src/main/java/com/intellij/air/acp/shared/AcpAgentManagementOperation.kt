/*
 * Serializable set of four agent management operations, from installing or updating through
 * uninstalling.
 */
package com.intellij.air.acp.shared

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
enum class AcpAgentManagementOperation {
  INSTALL_OR_UPDATE,
  ACCEPT_TERMS,
  ACCEPT_AND_INSTALL,
  UNINSTALL,
}
