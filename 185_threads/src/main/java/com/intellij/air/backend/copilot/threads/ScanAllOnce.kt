package com.intellij.air.backend.copilot.threads

/**
 * Runs a single scanAll over the store's index.
 */
suspend fun CopilotSessionStore.scanAllOnce(): Boolean = index.scanAll()
