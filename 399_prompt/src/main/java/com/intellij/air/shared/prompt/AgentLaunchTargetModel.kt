/*
 * Serializable launch target model with optional fields defaulting to no qualifier, non-default
 * and no reasoning efforts.
 */
package com.intellij.air.shared.prompt

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentLaunchTargetModel(
  val id: String,
  val name: String,
  val qualifier: String? = null,
  val isDefault: Boolean = false,
  val reasoningEfforts: List<String> = emptyList(),
) {
  /**
   * The qualifier is appended after one space only when it has non-blank text, so name "A" with
   * qualifier "b" gives "A b".
   */
  val label: String
    get() = if (qualifier.isNullOrBlank()) name else "$name $qualifier"
}
