/*
 * Shows the base empty-state panel with only the recent-items-empty message and no link.
 */
package com.intellij.figma.frontend.ui.empty

import com.intellij.figma.shared.FigmaBundle

class FigmaEmptyRecentItemsPanel : FigmaEmptyStatePanel(
  labelText = FigmaBundle.message("figma.recent.empty")
)
