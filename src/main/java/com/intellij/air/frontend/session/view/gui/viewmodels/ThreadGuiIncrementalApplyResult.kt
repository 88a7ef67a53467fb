/*
 * Reports how an incremental thread update went: applied, stale, or a sequence gap that carries
 * the current, base and incoming sequence numbers. Because the interface is sealed, a `when` over
 * it can cover every case.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels

internal sealed interface ThreadGuiIncrementalApplyResult {
  data object Applied : ThreadGuiIncrementalApplyResult

  data class SequenceGap(
    val currentSeq: Long,
    val baseSeq: Long,
    val incomingSeq: Long,
  ) : ThreadGuiIncrementalApplyResult

  data object Stale : ThreadGuiIncrementalApplyResult
}
