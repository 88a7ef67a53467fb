/*
 * Target area for a block: the transcript or the prompt.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

enum class BlockWorkflowPlacement {
  Transcript,
  Prompt,
}
