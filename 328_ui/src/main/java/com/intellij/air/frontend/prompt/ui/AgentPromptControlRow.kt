package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptSelectorPopupManager
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.ui.components.panels.HorizontalLayout
import java.awt.Dimension
import javax.swing.JPanel
import javax.swing.SwingConstants

/**
 * Horizontal control row that contributes shared prompt UI context upward via [UiDataProvider].
 *
 * Data lookup is delegated to the given context, if any, and the row's height is raised to the measured reserved height.
 */
internal class AgentPromptControlRow(
  gap: Int,
  private val measureReservedHeight: (() -> Int)?,
  val selectors: List<AirPromptSelectorPopupManager>? = null,
  private val context: UiDataProvider? = null,
) : JPanel(HorizontalLayout(gap, SwingConstants.CENTER)), UiDataProvider {

  init {
    // Transparent, so the parent's background shows through.
    isOpaque = false
  }

  override fun uiDataSnapshot(sink: DataSink) {
    // With no context, the row contributes no data.
    context?.uiDataSnapshot(sink)
  }

  override fun getPreferredSize(): Dimension = withReservedHeight(super.getPreferredSize())

  override fun getMinimumSize(): Dimension = withReservedHeight(super.getMinimumSize())

  /**
   * Height is only raised, never lowered, and width is kept. For example, 24 with a reserved 28
   * gives 28, while 32 stays 32.
   */
  private fun withReservedHeight(size: Dimension): Dimension {
    // Measured on every size query, so the reserved height follows changes. A null measure leaves
    // the size unchanged.
    val reservedHeight = measureReservedHeight?.invoke() ?: return size
    if (size.height >= reservedHeight) return size
    return Dimension(size.width, reservedHeight)
  }
}
