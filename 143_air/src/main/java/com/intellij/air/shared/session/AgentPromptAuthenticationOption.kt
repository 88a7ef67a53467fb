/*
 * Serializable value describing one authentication option: an id, a display name, and an optional
 * description that defaults to null.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
public data class AgentPromptAuthenticationOption(
  @JvmField val id: String,
  @JvmField val displayName: String,
  @JvmField val description: String? = null,
)
