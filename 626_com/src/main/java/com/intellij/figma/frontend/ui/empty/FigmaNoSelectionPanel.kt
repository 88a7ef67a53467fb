package com.intellij.figma.frontend.ui.empty

import com.intellij.figma.shared.FigmaBundle

/**
 * Empty state shown when nothing is selected, with a link to open Figma.
 */
class FigmaNoSelectionPanel(onOpenFigma: () -> Unit) : FigmaEmptyStatePanel(
  labelText = FigmaBundle.message("figma.selection.empty"),
  linkText = FigmaBundle.message("figma.selection.empty.open.figma"),
  linkAction = onOpenFigma,
)
