package com.intellij.air.backend.claude.threads

/** Identity of a daemon-hosted Claude session. */
internal data class ClaudeDaemonSession(@JvmField val sessionId: String, @JvmField val jobId: String)
