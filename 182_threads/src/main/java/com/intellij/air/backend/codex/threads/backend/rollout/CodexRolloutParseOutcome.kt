/*
 * Pairs an optional parsed rollout thread with optional resume state; either may be null.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import kotlin.jvm.JvmField

internal class CodexRolloutParseOutcome(@JvmField val thread: ParsedRolloutThread?, @JvmField val resume: CodexRolloutResume?)
