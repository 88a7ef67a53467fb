package com.intellij.air.acp.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface AcpIdeGatewayAccess {
  /**
   * Off grants no gateway access; AllTools grants access without a mask.
   */
  data object Off : AcpIdeGatewayAccess

  /** Access to all tools, without a tool filter. */
  data object AllTools : AcpIdeGatewayAccess

  /** Access limited by a tool-name mask. */
  data class Tools(val mask: String) : AcpIdeGatewayAccess
}
