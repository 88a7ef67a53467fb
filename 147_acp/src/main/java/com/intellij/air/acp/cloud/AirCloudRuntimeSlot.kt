package com.intellij.air.acp.cloud

import kotlinx.coroutines.CompletableDeferred

/** @see AirCloudRuntimesHolder.runtimes */
sealed interface AirCloudRuntimeSlot {
  /** The slot is claimed, but no runtime exists for it yet. */
  data object Reserved : AirCloudRuntimeSlot

  /**
   * A restore is in flight for this session. Later attachers wait on [attached]; [runtime] is the
   * restorer's runtime, if already known.
   */
  data class Restoring(
    val attached: CompletableDeferred<AirCloudSessionRuntime>,
    val runtime: AirCloudSessionRuntime? = null,
  ) : AirCloudRuntimeSlot

  /**
   * A runtime exists for this session; unlike Restoring, callers take it directly instead of
   * waiting on a deferred.
   */
  data class Live(val runtime: AirCloudSessionRuntime) : AirCloudRuntimeSlot
}
