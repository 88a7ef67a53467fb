package com.intellij.air.backend.codex.threads.backend.appserver

/**
 * No-op callback used while loading archived threads.
 */
suspend fun archivedThreadLoadStep(signal: String) {
}
