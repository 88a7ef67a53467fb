package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest

/**
 * Builds the send-prompt request for this request data by delegating to the service.
 */
private suspend fun ThreadGuiPromptSubmissionService.RequestData.sendRequestBuild(service: ThreadGuiPromptSubmissionService): ThreadGuiSendPromptRequest {
  return service.buildRequest(this)
}
