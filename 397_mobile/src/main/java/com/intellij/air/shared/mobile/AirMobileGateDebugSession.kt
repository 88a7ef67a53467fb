/*
 * Serializable record of one gate debug session, keyed by sessionId; every other field is an
 * optional string that defaults to null.
 */
package com.intellij.air.shared.mobile

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AirMobileGateDebugSession(
  val sessionId: String,
  val waiting: String? = null,
  val pushed: String? = null,
  val lastViewAt: String? = null,
  val seen: String? = null,
)
