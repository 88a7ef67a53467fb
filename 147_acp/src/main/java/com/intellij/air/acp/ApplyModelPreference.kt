/*
 * Asks the client session to switch to the given model, wrapping its modelId in a ModelId, and
 * returns the set-model response.
 */
package com.intellij.air.acp

import com.agentclientprotocol.client.ClientSession
import com.agentclientprotocol.model.ModelId
import com.agentclientprotocol.model.ModelInfo
import com.agentclientprotocol.model.SetSessionModelResponse

internal class ApplyModelPreference(
  private val session: ClientSession,
  private val model: ModelInfo,
) {
  suspend operator fun invoke(): SetSessionModelResponse {
    return session.setModel(ModelId(model.modelId))
  }
}
