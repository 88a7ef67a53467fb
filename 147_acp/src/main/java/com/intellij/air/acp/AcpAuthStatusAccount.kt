package com.intellij.air.acp

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Account details of an authentication status. Every field is optional.
 */
@Serializable
@ApiStatus.Internal
data class AcpAuthStatusAccount(
  val email: String? = null,
  val organization: String? = null,
  val plan: String? = null,
)
