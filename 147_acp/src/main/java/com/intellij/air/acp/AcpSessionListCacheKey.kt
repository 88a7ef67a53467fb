/*
 * Identifies a cached session listing by source path and start-configuration fingerprint.
 */
package com.intellij.air.acp

import com.intellij.air.acp.pool.StartConfigFingerprint

internal data class AcpSessionListCacheKey(
  val sourcePath: String,
  val startConfigFingerprint: StartConfigFingerprint,
)
