/*
 * Pairs a JSON payload with the ids of credential methods marked hidden, in one immutable result.
 */
package com.intellij.air.acp

import kotlinx.serialization.json.JsonObject
import kotlin.jvm.JvmField

internal data class AcpAuthenticationPromptPolicyResult(
  @JvmField val payload: JsonObject,
  @JvmField val hiddenCredentialMethodIds: List<String>,
)
