/*
 * Wraps createAddContextPopupModel on a bound ThreadGuiThreadScreen as a zero-argument function,
 * so the add-context popup model is obtained from the screen each time the function is invoked.
 */
package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.frontend.prompt.ui.AgentPromptAddContextPopupModel
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

internal class CreateAddContextPopupModelReference(
  receiver: Any,
) : FunctionReferenceImpl(
  0,
  receiver,
  ThreadGuiThreadScreen::class.java,
  "createAddContextPopupModel",
  "createAddContextPopupModel()Lcom/intellij/air/frontend/prompt/ui/AgentPromptAddContextPopupModel;",
  0,
),
  Function0<AgentPromptAddContextPopupModel> {
  /**
   * Returns whatever the screen produces on this call and keeps nothing between calls.
   */
  override fun invoke(): AgentPromptAddContextPopupModel =
    (receiver as ThreadGuiThreadScreen).createAddContextPopupModel()
}
