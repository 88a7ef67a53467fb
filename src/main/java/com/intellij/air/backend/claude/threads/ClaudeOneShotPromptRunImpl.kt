package com.intellij.air.backend.claude.threads

import kotlin.time.Duration.Companion.seconds

/** How long to wait for a one-shot Claude run to start. */
val CLAUDE_ONE_SHOT_START_WAIT = 5.seconds
