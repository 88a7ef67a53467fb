/*
 * Copies a single node as PNG through the controller taken from the action's data context.
 */
package com.intellij.figma.frontend.ui.transfer

import com.intellij.figma.shared.FigmaBundle

/**
 * Copies the single selected node as PNG.
 */
internal class CopyNodePngAction : FigmaNodeCopyAction(FigmaBundle.messagePointer("figma.action.copy.png")) {
  /**
   * Two selected nodes, or no image export support, make this false and hide the action.
   */
  override fun isEnabledFor(controller: FigmaNodeCopyController): Boolean {
    return controller.hasSingleSelection && controller.canExportImages
  }

  override fun perform(controller: FigmaNodeCopyController) {
    controller.copyPng()
  }
}
