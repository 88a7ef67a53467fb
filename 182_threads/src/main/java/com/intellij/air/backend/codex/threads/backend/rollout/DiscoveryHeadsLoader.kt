package com.intellij.air.backend.codex.threads.backend.rollout

import com.intellij.air.backend.codex.threads.backend.CodexBackendThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * The async discovery-head fan-out: one [parseDiscoveryHead] per distinct thread on the backend's
 * discovery-head parse dispatcher, awaited and folded into a map of heads.
 */
internal class DiscoveryHeadsLoader(
    private val threads: Collection<CodexBackendThread>,
    private val backend: CodexRolloutThreadBackend,
) {
    /**
     * Dedupe by thread id so each thread is parsed once. map is eager, so every parse starts
     * before the first await. For a repeated key, associate keeps the later value.
     */
    suspend operator fun invoke(scope: CoroutineScope): Map<String, CodexRolloutHead> = threads
      .distinctBy { it.thread.id }
      .map { scope.async(backend.discoveryHeadParseDispatcher) { parseDiscoveryHead(it, backend) } }
      .associate { it.await() }
}
