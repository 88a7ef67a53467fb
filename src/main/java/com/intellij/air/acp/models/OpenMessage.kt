/*
 * Describes a message by id and kind, with an optional protocol id; it is not interrupted by
 * default.
 */
package com.intellij.air.acp.models

data class OpenMessage(
  val id: String,
  val kind: MessageKind,
  val protocolId: String? = null,
  val interrupted: Boolean = false,
)
