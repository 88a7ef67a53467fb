/*
 * Serializable reply pairing a status string with a reason string, neither nullable.
 */
package com.intellij.air.frontend.localLaunch

import kotlinx.serialization.Serializable

@Serializable
internal data class EndReply(val status: String, val reason: String)
