/*
 * Computes the metadata column layout for thread rows in the session tree and memoizes it. The
 * layout is rebuilt only when the model instance, font, time or cost display setting, or current
 * minute changes.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModel
import com.intellij.air.settings.AgentSettings
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.openapi.components.service
import java.awt.Font
import java.awt.FontMetrics

internal class ThreadTreeThreadMetadataLayoutProvider(
  private val modelProvider: () -> SessionTreeModel,
  private val nowProvider: () -> Long = { System.currentTimeMillis() },
  private val worktreeIconWidth: Int = AirSharedCoreIcons.Expui.Worktree.iconWidth,
) {
  private var cachedModel: SessionTreeModel? = null
  private var cachedFont: Font? = null
  private var cachedTimeEnabled = false
  private var cachedCostEnabled = false
  // The first call always builds, because cachedModel starts null and Long.MIN_VALUE cannot equal
  // a real minute bucket.
  private var cachedTimeBucket = Long.MIN_VALUE
  private var cachedLayout = ThreadTreeThreadMetadataTableLayout(emptyMap())

  fun layout(fontMetrics: FontMetrics): ThreadTreeThreadMetadataTableLayout {
    val model = modelProvider()
    val now = nowProvider()
    val timeEnabled = service<AgentSettings>().threadTimePresentationEnabled
    val costEnabled = service<AgentSettings>().threadCostPresentationEnabled
    // The cached layout stays valid within the same minute
    val timeBucket = now / 60000L
    // The model is compared by identity, so a new but equal instance still forces a rebuild. For
    // example, now = 125000 and 179999 both give bucket 2, but 180000 gives bucket 3.
    if (cachedModel === model
        && cachedFont == fontMetrics.font
        && cachedTimeEnabled == timeEnabled
        && cachedCostEnabled == costEnabled
        && cachedTimeBucket == timeBucket
    ) {
      return cachedLayout
    }

    cachedModel = model
    cachedFont = fontMetrics.font
    cachedTimeEnabled = timeEnabled
    cachedCostEnabled = costEnabled
    cachedTimeBucket = timeBucket
    // Each key field is stored before the build, so the next call with the same inputs returns
    // this result.
    cachedLayout = buildThreadTreeThreadMetadataTableLayout(model, fontMetrics, now, worktreeIconWidth)
    return cachedLayout
  }
}
