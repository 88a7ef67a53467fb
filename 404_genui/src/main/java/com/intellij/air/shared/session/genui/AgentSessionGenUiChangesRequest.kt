/*
 * Serializable request carrying optional revision, base and head strings; each defaults to null,
 * so any of them may be omitted.
 */
package com.intellij.air.shared.session.genui

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentSessionGenUiChangesRequest(
  val revision: String? = null,
  val base: String? = null,
  val head: String? = null,
)
