/*
 * Wraps the set of changed project file paths, which may be null.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import kotlin.jvm.JvmField

private data class ConsumedProjectFileChangeEvidence(
  @JvmField val changedProjectFilePaths: Set<String>?,
)
