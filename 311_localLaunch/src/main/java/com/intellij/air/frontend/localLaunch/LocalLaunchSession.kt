/*
 * Serializable data holder for one local launch session; updatedAt is nullable, so readers must
 * handle a missing value.
 */
package com.intellij.air.frontend.localLaunch

import kotlinx.serialization.Serializable

@Serializable
data class LocalLaunchSession(
  val sessionId: String,
  val title: String,
  val activity: String,
  val updatedAt: Long?,
)
