/*
 * Records a rollout's source kind plus an optional parent thread id.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import com.intellij.air.backend.codex.common.CodexThreadSourceKind

internal data class ParsedRolloutSource(
  val sourceKind: CodexThreadSourceKind,
  val parentThreadId: String?,
)
