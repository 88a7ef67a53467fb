/*
 * Pairs a client lease with the kind of connection behind it.
 */
package com.intellij.air.acp.pool

internal data class AcpClientAcquisition(val lease: AcpClientLease, val connectionKind: AcpConnectionKind)
