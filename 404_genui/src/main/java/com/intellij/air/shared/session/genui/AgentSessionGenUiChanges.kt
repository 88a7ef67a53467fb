/*
 * Serializable changes result holding a title, a changed-file list, a leftOut count and a nullable
 * error; every field has a default, so absent keys still decode.
 */
package com.intellij.air.shared.session.genui

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentSessionGenUiChanges(
  val title: String = "",
  val files: List<AgentSessionGenUiChangedFile> = emptyList(),
  val leftOut: Int = 0,
  val error: String? = null,
)
