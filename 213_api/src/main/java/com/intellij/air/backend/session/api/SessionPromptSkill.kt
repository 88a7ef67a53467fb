/*
 * Serializable description of a skill attached to a session prompt, with an optional description.
 */
package com.intellij.air.backend.session.api

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class SessionPromptSkill(
  val reference: String,
  val name: String,
  val source: String,
  val description: String? = null,
)
