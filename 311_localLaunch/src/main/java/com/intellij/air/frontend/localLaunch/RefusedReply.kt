/*
 * Serializable shape of a refusal reply: status, code, message, hint and free-form JSON details.
 */
package com.intellij.air.frontend.localLaunch

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
internal data class RefusedReply(val status: String, val code: String, val message: String, val hint: String, val details: JsonObject)
