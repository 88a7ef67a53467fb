/*
 * Models a local launch request for kotlinx.serialization under the serial name "request"; every
 * property is nullable or defaulted, so input that lacks any key still decodes.
 */
package com.intellij.air.frontend.localLaunch

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("request")
data class LocalLaunchRequest(
    val v: Int? = null,
    val method: String? = null,
    val project: String? = null,
    val launchTargetId: String? = null,
    val interactionSurfaceId: String? = null,
    val model: String? = null,
    val effort: String? = null,
    val mode: String? = null,
    val plan: Boolean? = null,
    val planEffort: String? = null,
    val prompt: String? = null,
    val title: String? = null,
    val start: String? = null,
    val sessionId: String? = null,
    @Transient val unknownFields: List<String> = emptyList(),
)
