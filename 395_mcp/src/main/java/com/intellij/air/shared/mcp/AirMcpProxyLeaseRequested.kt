/*
 * Serializable event carrying only the identifier of a requested proxy lease.
 */
package com.intellij.air.shared.mcp

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AirMcpProxyLeaseRequested(val leaseId: AirMcpProxyLeaseId)
