package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus
import java.util.concurrent.ConcurrentHashMap

/**
 * Generic map from a domain mutation key to one currently published mutation loop.
 *
 * The registry only guarantees atomic loop creation/publication and compare-remove of a
 * published loop.
 */
@ApiStatus.Internal
internal class SessionCommandLoopRegistry<K, C, L : SessionCommandLoopHandle<C>>(
  private val createLoop: (K) -> L,
  private val abandonCommand: (C) -> Unit,
) where K : Any, C : SessionLoopCommand{
  private val loops = ConcurrentHashMap<K, L>()

  fun enqueue(key: K, command: C) {
    // A failed enqueue means the loop closed. Compare-remove drops only that loop, so the next
    // pass creates a fresh one. After three failures the command is abandoned.
    repeat(3) {
      val loop = loops.computeIfAbsent(key, createLoop)
      if (loop.tryEnqueue(command)) {
        return
      }
      loops.remove(key, loop)
    }
    abandonCommand(command)
  }

  fun get(key: K): L? = loops[key]

  fun containsKey(key: K): Boolean = loops.containsKey(key)

  fun keysSnapshot(): Set<K> = loops.keys.toSet()

  fun unpublish(key: K, loop: L) {
    loops.remove(key, loop)
  }

  fun clear() {
    // Only unpublishes; running loops are not stopped here.
    loops.clear()
  }
}
