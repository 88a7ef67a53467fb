/*
 * Carries a client's required name and optional version, platform, host, server URL and token as
 * one serializable value.
 */
package com.jetbrains.codeWithMe.clientinfo

import kotlinx.serialization.Serializable

/**
 * When decoding, clientName must be present, while any nullable field left out falls back to null.
 */
@Serializable
data class ClientInfo(
    val clientName: String,
    val clientVersion: String? = null,
    val platform: String? = null,
    val hostName: String? = null,
    val serverUrl: String? = null,
    val token: String? = null,
) {
}
