/*
 * Serializable record pairing a file's absolute path with nullable text and error fields, all
 * defaulted.
 */
package com.intellij.air.shared.session.genui

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AgentSessionGenUiFileText(
  val absolutePath: String = "",
  val text: String? = null,
  val error: String? = null,
)
