package com.intellij.air.backend.mobile

import kotlinx.serialization.Serializable

/**
 * The decision ack for a connection request, correlated by [requestId]; the
 * optional [reason] block is only present for some rejections.
 */
@Serializable
data class AirMobileConnectionDecisionPayload(
    val requestId: String,
    val decision: String,
    val reason: AirMobileConnectionDecisionReason? = null,
)
