/*
 * Holds the session/list entry fields that row mapping reads, with meta kept as raw JSON.
 */
package com.intellij.air.acp

import kotlinx.serialization.json.JsonElement

internal data class AcpSessionListFields(
  val sessionId: String,
  val cwd: String,
  val title: String?,
  val updatedAt: String?,
  val meta: JsonElement?,
)
