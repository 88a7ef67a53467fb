/*
 * Pairs a candidate binding with the result of probing it with the key.
 */
package com.intellij.air.backend.codex.threads.backend.appserver

internal suspend fun CodexAppServerManager.probeWithBinding(candidate: CodexAppServerBinding, key: String) =
  candidate to probe(candidate, key)
