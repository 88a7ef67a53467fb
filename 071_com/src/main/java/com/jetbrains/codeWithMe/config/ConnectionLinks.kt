/*
 * Carries a required join link and optional connection details as a serializable value.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be absent when decoding and then stay null.
 */
@Serializable
data class ConnectionLinks(
  val joinLink: String,
  val hostName: String? = null,
  val token: String? = null,
  val password: String? = null,
  val projectId: String? = null,
  val sessionId: String? = null,
) {

  companion object {

  }
}
