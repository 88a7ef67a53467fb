/*
 * Marks block states that can be grouped, placed in the transcript unless overridden.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

sealed interface GroupableBlockModelState : BlockModelState {
  val workflowPlacement: BlockWorkflowPlacement
    get() = BlockWorkflowPlacement.Transcript
}
