/*
 * Keeps the live session runtimes in a concurrent map keyed by session reference. It also issues
 * two separate increasing numbers, runtime and connection generations, each starting at 1.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionRef
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

internal class AcpSessionRuntimeStore : AcpConnectionGenerationSource {
  private val generationCounter = AtomicLong(0L)
  private val connectionGenerationCounter = AtomicLong(0L)
  private val runtimes = ConcurrentHashMap<SessionRef, AcpSessionRuntime>()

  fun nextGeneration(): RuntimeGeneration =
    RuntimeGeneration(generationCounter.incrementAndGet())

  override fun nextConnectionGeneration(): ConnectionGeneration =
    ConnectionGeneration(connectionGenerationCounter.incrementAndGet())

  operator fun get(ref: SessionRef): AcpSessionRuntime? =
    runtimes[ref]

  fun getOrCreate(
    ref: SessionRef,
    create: (SessionRef) -> AcpSessionRuntime,
  ): AcpSessionRuntime =
    runtimes.computeIfAbsent(ref, create)

  /**
   * Matches on the reference's local session id, so one thread id can yield several runtimes.
   */
  fun runtimesOf(threadId: String): List<AcpSessionRuntime> =
    runtimes.entries.mapNotNull { (ref, runtime) ->
      runtime.takeIf { ref.localSessionId.value == threadId }
    }

  fun refsSnapshot(): List<SessionRef> =
    runtimes.keys.toList()

  /**
   * Removes the entry only while it still maps to the expected runtime, so a replacement stays.
   */
  fun remove(
    ref: SessionRef,
    expected: AcpSessionRuntime,
  ): Boolean =
    runtimes.remove(ref, expected)

  fun takeAll(): List<AcpSessionRuntime> {
    val abandoned = runtimes.values.toList()
    runtimes.clear()
    return abandoned
  }
}
