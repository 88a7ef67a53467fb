/*
 * Shuts down the connection held by one generation snapshot's binding.
 */
package com.intellij.air.backend.codex.threads.backend.appserver

internal suspend fun shutdownGeneration(entry: CodexAppServerGenerationSnapshot) {
  entry.binding.connection.shutdown()
}
