/*
 * Pairs a refresh activity hint with the snapshot update time it belongs to.
 */
package com.intellij.air.backend.codex.threads.backend.appserver

import com.intellij.air.backend.codex.threads.backend.CodexRefreshActivityHint

private data class CachedSnapshotActivityHint(
  @JvmField val snapshotUpdatedAt: Long,
  @JvmField val refreshHint: CodexRefreshActivityHint,
)
