package com.intellij.air.frontend.localLaunch

import kotlinx.serialization.Serializable

/** Reply carrying a status, the list of hosts and an optional focus timestamp. */
@Serializable
internal data class HostsReply(
    val status: String,
    val hosts: List<String>,
    val focusedAt: Long?,
)
