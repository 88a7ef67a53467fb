package com.intellij.air.frontend.session.view.gui.ui.blocks

import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentMessageBlockViewModel
import java.awt.BorderLayout

/**
 * Base UI for transcript blocks backed by a message-block view model.
 */
internal abstract class MessageBlockView<ViewModel : AgentMessageBlockViewModel<*>> : OpaquePanel(
  BorderLayout(),
) {
  /**
   * Subclasses supply the model; ToolBasedBlockView fixes it as a final constructor property.
   */
  protected abstract val viewModel: ViewModel

  /** Applies the transcript context; does nothing by default. */
  open fun applyRenderContext(renderContext: MessageBlockRenderContext) {}

}
