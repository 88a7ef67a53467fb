/*
 * Holds a session's description as an immutable serializable record: five required fields plus
 * optional settings defaulting to null or false.
 */
package com.jetbrains.codeWithMe.clientinfo

import kotlinx.serialization.Serializable

/**
 * Decoding fails without name, displayName, type, origin or target; other properties take their
 * defaults when absent.
 */
@Serializable
data class SessionDescriptor2 (
    val name: String,
    val displayName: String,
    val type: ConnectionKind,
    val token: String? = null,
    val label: String? = null,
    val origin: FeatureFlags,
    val target: FeatureFlags,
    val secure: Boolean = false,
    val extras: List<FeatureFlags>? = null,
    val fallback: FeatureFlags? = null,
    val options: ClientOptions? = null,
    val capabilities: Set<Capability>? = null,
    val enabled: Boolean? = null,
    val description: String? = null,
    val properties: Map<String, String>? = null,
    val path: String? = null,
    val persistent: Boolean? = null
)
