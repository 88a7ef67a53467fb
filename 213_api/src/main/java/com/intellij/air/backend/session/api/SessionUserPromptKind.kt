/*
 * Serializable kinds of user prompt, where Goal is the only kind.
 */
package com.intellij.air.backend.session.api

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
enum class SessionUserPromptKind {
  Goal,
}
