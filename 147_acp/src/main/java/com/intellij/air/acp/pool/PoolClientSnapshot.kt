/*
 * Data holder pairing a client key with its state, pid, uptime, thread ids and error text.
 */
package com.intellij.air.acp.pool

data class PoolClientSnapshot(
    val key: AcpClientKey,
    val state: String?,
    val pid: Long?,
    val uptimeMs: Long?,
    val threadIds: List<String>,
    val notResolved: String?,
    val error: String?,
)
