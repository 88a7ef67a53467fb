/*
 * Serializable record of one IDE instance: a required key, optional product and version strings,
 * and lists of projects, capabilities and supported protocols.
 */
package com.intellij.air.backend.mobile

import kotlinx.serialization.Serializable

/**
 * Only instanceKey is required when decoding; any other field missing from the input takes its
 * default, null or an empty list.
 */
@Serializable
public data class AirMobileIde(
    public val instanceKey: String,
    public val ideInstanceConfigId: String? = null,
    public val productCode: String? = null,
    public val ideVersion: String? = null,
    public val pluginVersion: String? = null,
    public val projects: List<AirMobileControlProject> = emptyList(),
    public val capabilities: List<String> = emptyList(),
    public val protocols: List<AirMobileProtocolSupport> = emptyList(),
)
