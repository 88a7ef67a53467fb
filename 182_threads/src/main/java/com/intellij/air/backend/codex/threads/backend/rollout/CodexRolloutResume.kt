/*
 * Keeps a resumable fold together with the number of bytes already consumed.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import kotlin.jvm.JvmField

internal class CodexRolloutResume(internal val fold: RolloutResumableFold, @JvmField val consumedBytes: Long)
