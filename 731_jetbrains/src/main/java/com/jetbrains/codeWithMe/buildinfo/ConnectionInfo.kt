/*
 * Holds one serializable connection between a sender and a receiver build, where name, address,
 * mode, sender and receiver are required and every other field defaults to null or false.
 */
package com.jetbrains.codeWithMe.buildinfo

import kotlinx.serialization.Serializable

/**
 * Decoding fails when a required field is missing, while fields with defaults may be left out.
 */
@Serializable
data class ConnectionInfo(
    val name: String,
    val address: String,
    val mode: ConnectionMode,
    val token: String? = null,
    val nickname: String? = null,
    val sender: BuildRef,
    val receiver: BuildRef,
    val enabled: Boolean = false,

    val candidates: List<BuildRef>? = null,
    val fallback: BuildRef? = null,
    val options: ConnectionOptions? = null,
    val tags: Set<Capability>? = null,

    val autoStart: Boolean? = null,
    val label: String? = null,
    val extras: Map<String, String>? = null,
    val comment: String? = null,
    val verified: Boolean? = null
)
{
    /**
     * An empty companion lets extension functions be declared on ConnectionInfo.Companion and
     * called on the class name.
     */
    companion object
}
