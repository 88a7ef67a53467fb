/*
 * Caches the metadata table layout for the session thread tree and rebuilds it only when an input
 * changes. Each layout call reads the current model, clock, time setting and cost view state. It
 * compares them with the fields saved from the previous build, then either returns the stored
 * layout or builds a new one and overwrites every cached field.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.settings.sessionListShowsTime
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModel
import java.awt.Font
import java.awt.FontMetrics
import kotlinx.coroutines.flow.StateFlow

internal class ThreadTreeThreadMetadataLayoutProvider(
  private val modelProvider: () -> SessionTreeModel,
  private val nowProvider: () -> Long = { System.currentTimeMillis() },
  private val costState: StateFlow<AgentSessionEstimatedCostViewState>? = null,
) {
  internal val estimatedCostStateFlow: StateFlow<AgentSessionEstimatedCostViewState>?
    get() = costState

  // When no cost flow was supplied, cost display counts as DISABLED.
  fun getEstimatedCostViewState(): AgentSessionEstimatedCostViewState = costState?.value ?: AgentSessionEstimatedCostViewState.DISABLED

  private var cachedModel: SessionTreeModel? = null
  private var cachedFont: Font? = null
  private var cachedTimeEnabled: Boolean = false
  private var cachedCostEnabled: Boolean = false
  private var cachedEstimatesVersion: Any? = null
  private var cachedTimeBucket: Long = Long.MIN_VALUE
  private var cachedLayout = ThreadTreeThreadMetadataTableLayout(emptyMap())

  fun layout(fontMetrics: FontMetrics): ThreadTreeThreadMetadataTableLayout {
    val model = modelProvider()
    val now = nowProvider()
    val timeEnabled = sessionListShowsTime()
    val costViewState = getEstimatedCostViewState()
    val costEnabled = costViewState.enabled
    val estimatesVersion = costViewState.presentedEstimatesVersion()
    // one bucket per minute
    val timeBucket = now / (60L * 1000L)
    // Model and estimates version are matched by identity, the font by equals. For example, now =
    // 119999 ms gives bucket 1 and 120000 ms gives bucket 2, so crossing a minute boundary forces
    // a rebuild even when nothing else changed.
    if (cachedModel === model &&
        cachedFont == fontMetrics.font &&
        cachedTimeEnabled == timeEnabled &&
        cachedCostEnabled == costEnabled &&
        cachedEstimatesVersion === estimatesVersion &&
        cachedTimeBucket == timeBucket
    ) {
      return cachedLayout
    }

    cachedModel = model
    cachedFont = fontMetrics.font
    cachedTimeEnabled = timeEnabled
    cachedCostEnabled = costEnabled
    cachedEstimatesVersion = estimatesVersion
    cachedTimeBucket = timeBucket
    cachedLayout = buildThreadTreeThreadMetadataTableLayout(
      model,
      fontMetrics,
      now,
      costViewState,
    )
    return cachedLayout
  }
}
