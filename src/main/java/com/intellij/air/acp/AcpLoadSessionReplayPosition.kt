/*
 * Replay position read from metadata, where lastIndex falls back to index.
 */
package com.intellij.air.acp

import kotlin.jvm.JvmField

internal data class AcpLoadSessionReplayPosition(
  @JvmField val index: Int,
  @JvmField val lastIndex: Int,
  @JvmField val endOfRecordedHistory: Boolean,
)
