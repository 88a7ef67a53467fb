/*
 * Serializable release record: a version string plus a map of SHA-256 strings.
 */
package com.intellij.air.acp.runtime.registry

import kotlinx.serialization.Serializable

@Serializable
data class NodeRelease(
  val version: String,
  val sha256: Map<String, String>,
)
