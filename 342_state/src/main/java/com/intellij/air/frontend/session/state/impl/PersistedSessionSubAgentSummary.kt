/*
 * Holds a sub-agent summary for kotlinx serialization, where every field has a default so absent
 * keys still decode.
 */
package com.intellij.air.frontend.session.state.impl

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class PersistedSessionSubAgentSummary(
  val id: String = "",
  val name: String = "",
  val activity: String = "READY",
)
