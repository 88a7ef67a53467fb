package com.jetbrains.codeWithMe.session

import kotlinx.serialization.Serializable

/**
 * Serializable value with a required label and optional string attributes.
 */
@Serializable
data class ClientInfo(
  val label: String,
  val prefix: String? = null,
  val suffix: String? = null,
  val hint: String? = null,
  val tooltip: String? = null,
  val note: String? = null,
)
