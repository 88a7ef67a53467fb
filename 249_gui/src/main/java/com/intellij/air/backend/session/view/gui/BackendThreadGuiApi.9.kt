/*
 * Backs the thread GUI API on the server side. It maps a ThreadGuiRef to its log session id, its
 * session ref and its project, which is null once disposed. It resolves a runtime adapter for each
 * target and logs a refusal when none resolves. It also turns a dispatched prompt into a JSON
 * retry form.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapter
import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionProjectionAccess
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.view.gui.mapping.toThreadGuiContextItem
import com.intellij.air.shared.core.AIR_JSON
import com.intellij.air.shared.session.events.SessionPromptRequest
import com.intellij.air.shared.session.events.logSessionId
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.findProjectOrNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

class BackendThreadGuiApi(
  private val adopter: AgentProductSessionAdopter? = AgentProductSessionAdopters.resolvedOrNull(),
) : ThreadGuiApi {
  
  private fun ThreadGuiRef.sessionId() = localSessionId.logSessionId
  
  fun ThreadGuiRef.sessionRefOrNull(): SessionRef? = threadGuiSessionRef(this)
  
  /**
   * Yields null both when the frame project cannot be found and when it is already disposed, so
   * callers never get a disposed project.
   */
  fun ThreadGuiRef.project(): Project? = frameProject.findProjectOrNull()?.takeUnless { it.isDisposed }
  
  private companion object {
    private val LOG: Logger = logger<BackendThreadGuiApi>()

    private fun resolveRuntimeAdapter(
      targetId: String,
      threadId: String,
      operation: String,
      quiet: Boolean = false,
    ): AgentSessionRuntimeAdapter? {
      // A null result means the caller must not dispatch. Quiet callers get the null without the
      // warning.
      val adapter = AgentSessionRuntimeAdapters.resolvedOrNull(targetId)
      if (adapter == null && !quiet) {
        LOG.warn("[" + threadId + "] Thread GUI RPC " + operation +
          " has no single runtime adapter for target " + targetId + "; refusing dispatch")
      }
      return adapter
    }

    /**
     * True when the projection has recorded nothing for this session id, for example a session
     * with no events logged yet.
     */
    private fun holdsNoEvent(projection: SessionProjectionAccess, session: SessionRef): Boolean =
      !projection.holdsAnyEvent(session.sessionId)

    // Encodes the durable retry form of a dispatched prompt request.
    private fun sendPromptJson(
      request: ThreadGuiSendPromptRequest,
      dispatched: SessionPromptRequest,
    ): JsonObject {
      // Context items come from the dispatched request rather than the incoming one, so the retry
      // form keeps the items that were actually sent.
      val destination = dispatched.explicitContextItems.map { item -> toThreadGuiContextItem(item) }
      val durable = durableRetryRequest(request, destination)
      return AIR_JSON.encodeToJsonElement(ThreadGuiSendPromptRequest.serializer(), durable).jsonObject
    }

  }

}
