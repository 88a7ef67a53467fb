/*
 * Applies a delta update to the metric panel's delta label: its text, its visibility and its
 * colour.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.util.ui.UIUtil
import org.jetbrains.compose.swing.node.SwingNodeHolder

// The update arrives as a (delta, tone) pair.
internal object MetricSetDelta : (SwingNodeHolder<*>, Any?) -> Unit {
  override fun invoke(set: SwingNodeHolder<*>, it: Any?) {
    // The value must be a Pair, or the cast throws before the panel is changed.
    val (delta, tone) = it as Pair<String, String>
    val panel = set.component as MetricPanel
    panel.delta.text = delta
    panel.delta.isVisible = delta.isNotEmpty()
    // An empty tone falls back to the context-help foreground, and any other tone gets its colour
    // from GenUiTones.of. For example, ("+3%", "") shows "+3%" in the help colour.
    panel.delta.foreground = if (tone.isEmpty()) UIUtil.getContextHelpForeground() else GenUiTones.of(tone)
  }
}
