/*
 * Extension helpers for v2 elicitation requests: one rewrites a URL-mode message for
 * authentication, and the other maps a mode to how its completion is signalled.
 */
@file:JvmName("AcpV2ElicitationHandlerKt")

package com.intellij.air.acp

import com.agentclientprotocol.model.v2.CreateElicitationRequest
import com.agentclientprotocol.model.v2.ElicitationMode

/**
 * Only URL mode is copied, with a message built from the old message and the URL; form and unknown
 * requests are returned as they are.
 */
internal fun CreateElicitationRequest.withAuthenticationMessage(): CreateElicitationRequest {
    return when (val mode = mode) {
        is ElicitationMode.Url -> copy(message = authenticationUrlMessage(message, mode.url))
        is ElicitationMode.Form -> this
        is ElicitationMode.Unknown -> this
    }
}

/**
 * URL mode carries its elicitationId into the notification so the later completion can be matched
 * to it.
 */
internal fun ElicitationMode.elicitationCompletion(): AcpElicitationCompletion {
    return when (this) {
        is ElicitationMode.Url -> AcpElicitationCompletion.Notification(elicitationId)
        is ElicitationMode.Form -> AcpElicitationCompletion.Response
        is ElicitationMode.Unknown -> AcpElicitationCompletion.Response
    }
}
