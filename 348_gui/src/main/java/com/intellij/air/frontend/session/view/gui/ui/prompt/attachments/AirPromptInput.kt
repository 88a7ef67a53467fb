/*
 * Exposes a prompt input's add-context popup model to UI code, which looks the input up in a data
 * context through DATA_KEY.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.attachments

import com.intellij.air.frontend.prompt.ui.AgentPromptAddContextPopupModel
import com.intellij.openapi.actionSystem.DataKey

/**
 * Prompt input capability, looked up through [DATA_KEY].
 */
interface AirPromptInput {
  val addContextModel: AgentPromptAddContextPopupModel

  companion object {
    val DATA_KEY: DataKey<AirPromptInput> = DataKey.create("AirPromptInput")
  }
}
