/*
 * Mutable per-stream mapper state: cached thread directories, threads awaiting input, threads
 * already sent for discovery, and a seen-connection flag.
 */
package com.intellij.air.backend.opencode.threads

import java.nio.file.Path

class OpenCodeActivityEventsState {
  val directoriesByThreadId: MutableMap<String, Path> = HashMap()
  val pendingAttentionThreadIds: MutableSet<String> = HashSet()
  val discoveryRequestedThreadIds: MutableSet<String> = HashSet()
  var hadConnection = false
}
