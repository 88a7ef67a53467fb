/*
 * Serializable reply that pairs a status string with a LocalLaunchSession.
 */
package com.intellij.air.frontend.localLaunch

import kotlinx.serialization.Serializable

@Serializable
internal data class SessionReply(val status: String, val session: LocalLaunchSession)
