/*
 * Copies a single node as SVG via the controller taken from the action's data context.
 */
package com.intellij.figma.frontend.ui.transfer

import com.intellij.figma.shared.FigmaBundle

/**
 * Copies the single selected node as SVG.
 */
internal class CopyNodeSvgAction : FigmaNodeCopyAction(FigmaBundle.messagePointer("figma.action.copy.svg")) {
  /**
   * Uses the same rule as the PNG action: exactly one selected node and image export support.
   */
  override fun isEnabledFor(controller: FigmaNodeCopyController): Boolean {
    return controller.hasSingleSelection && controller.canExportImages
  }

  override fun perform(controller: FigmaNodeCopyController) {
    controller.copySvg()
  }
}
