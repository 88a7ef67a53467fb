package com.intellij.air.backend.codex.threads.backend.appserver

/**
 * No-op callback used while refreshing threads.
 */
suspend fun refreshThreadsStep(signal: String) {
}
