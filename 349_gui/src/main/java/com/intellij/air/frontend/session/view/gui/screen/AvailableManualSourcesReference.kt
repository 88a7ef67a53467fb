/*
 * Exposes availableManualSources of a bound ThreadGuiPromptContextModel as a no-argument function
 * that returns its manual context sources, so callers can fetch the list on demand.
 */
package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.frontend.prompt.api.AgentPromptManualContextSourceBridge
import com.intellij.air.frontend.session.view.gui.ui.prompt.models.ThreadGuiPromptContextModel
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

internal class AvailableManualSourcesReference(
  receiver: Any,
) : FunctionReferenceImpl(
  0,
  receiver,
  ThreadGuiPromptContextModel::class.java,
  "availableManualSources",
  "availableManualSources()Ljava/util/List;",
  0,
),
  Function0<List<AgentPromptManualContextSourceBridge>> {
  /**
   * Each invoke asks the model again, and nothing is cached, so callers always see the model's
   * current list.
   */
  override fun invoke(): List<AgentPromptManualContextSourceBridge> =
    (receiver as ThreadGuiPromptContextModel).availableManualSources()
}
