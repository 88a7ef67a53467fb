package com.intellij.air.backend.mobile

/**
 * The outcome of a mobile connection request. [wireValue] is its serialized
 * decision; [NoCommonProtocol] additionally carries the served protocol list
 * as the reason for the rejection.
 */
sealed class AirMobileConnectionDecision(val wireValue: String) {
    /**
     * These strings are serialized as the payload's decision, so renaming one changes the value
     * sent.
     */
    data object Accepted : AirMobileConnectionDecision("accepted")
    data object Rejected : AirMobileConnectionDecision("rejected")
    data object Timeout : AirMobileConnectionDecision("timeout")
    data object RelayUnreachable : AirMobileConnectionDecision("relay_unreachable")

    /**
     * Capability negotiation found no common protocol: the wire decision is
     * `rejected`, with a `no_common_protocol` reason listing [servedProtocols].
     */
    data class NoCommonProtocol(val servedProtocols: List<String>) :
        AirMobileConnectionDecision("rejected")

    /**
     * The request's id addressed with `reason` set iff this is
     * [NoCommonProtocol] — every other decision is a bare acknowledgment.
     */
    fun payload(requestId: String): AirMobileConnectionDecisionPayload =
        if (this is NoCommonProtocol) {
            /**
             * This shares the wire value rejected with Rejected. The reason block is the only
             * thing in the payload that tells them apart.
             */
            AirMobileConnectionDecisionPayload(
                requestId = requestId,
                decision = wireValue,
                reason = AirMobileConnectionDecisionReason(
                    "no_common_protocol",
                    servedProtocols,
                ),
            )
        } else {
            // Reason stays null here, so a plain Rejected carries no reason.
            AirMobileConnectionDecisionPayload(requestId = requestId, decision = wireValue)
        }
}
