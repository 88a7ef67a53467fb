/*
 * Fork callback that accepts a target thread id and ignores it.
 */
package com.intellij.air.backend.codex.threads.backend.appserver

private class ForkThreadCallback : suspend (String) -> Unit {
  override suspend fun invoke(targetThreadId: String) {
    // No-op callback.
  }
}
