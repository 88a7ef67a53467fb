package com.intellij.air.acp

import com.agentclientprotocol.model.AcpCreatedSessionResponse

/**
 * Controls of a session that is known to be untouched: either the capability probe session,
 * or a freshly created session before its first user turn.
 *
 * Consumers receive the repository model through [controls].
 */
class AcpPristineSessionControls private constructor(
    @JvmField val controls: AcpSessionControls,
) {
    /**
     * Because the constructor is private, these factories are the only way to make an instance,
     * and each names which untouched session kind the controls describe.
     */
    companion object {
        fun ofProbeSession(response: AcpCreatedSessionResponse): AcpPristineSessionControls =
            AcpPristineSessionControls(controls = response.toAcpSessionControls())

        fun ofUntouchedNewSession(controls: AcpSessionControls): AcpPristineSessionControls =
            AcpPristineSessionControls(controls = controls)
    }
}
