package com.intellij.air.backend.session.log.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Represents an authentication method.
 */
@ApiStatus.Internal
@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionAuthenticationMethod")
data class SessionAuthenticationMethod(
  val id: String,
  val methodId: String,
  val name: String,
  val description: String? = null,
)
