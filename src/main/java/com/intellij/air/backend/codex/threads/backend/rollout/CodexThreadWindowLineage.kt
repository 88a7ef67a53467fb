/*
 * Pairs a canonical thread id with the ordered thread ids of its lineage.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import kotlin.jvm.JvmField

internal data class CodexThreadWindowLineage(
  @JvmField val canonicalThreadId: String,
  @JvmField val threadIds: List<String>,
)
