package com.intellij.air.acp

/**
 * Launches [start] in the coroutine scope supplied by the implementation.
 */
fun interface AcpCatalogRuntimeLauncher {
  /**
   * Implementations may return before start runs or finishes.
   */
  fun launch(start: suspend () -> Unit)
}
