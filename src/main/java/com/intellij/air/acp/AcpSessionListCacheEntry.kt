/*
 * Cached session list, stamped with its creation time in milliseconds and a generation number.
 */
package com.intellij.air.acp

private data class AcpSessionListCacheEntry(
  val createdAtMs: Long,
  val generation: Long,
  val sessions: List<AcpListedSession>,
)
