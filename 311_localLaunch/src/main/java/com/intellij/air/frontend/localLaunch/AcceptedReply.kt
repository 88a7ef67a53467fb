/*
 * Serializable reply holding a status string and a session id that may be null.
 */
package com.intellij.air.frontend.localLaunch

import kotlinx.serialization.Serializable

@Serializable
internal data class AcceptedReply(val status: String, val sessionId: String?)
