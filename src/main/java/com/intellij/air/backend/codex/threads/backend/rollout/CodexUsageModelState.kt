/*
 * Mutable current model name, with a flag that defaults to not being a fallback.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import kotlin.jvm.JvmField

private data class CodexUsageModelState(
  @JvmField var currentModel: String?,
  @JvmField var currentModelIsFallback: Boolean = false,
)
