/*
 * Chooses how the client session is obtained from the attach method. New opens a session on the
 * launched target and stores its id in agentSessionId. Load and Resume reattach with that stored
 * id, and checkNotNull throws when none was stored. Reattach metadata goes back to the caller
 * through the ObjectRef.
 */
package com.intellij.air.acp.cloud

import com.agentclientprotocol.client.ClientSession
import com.intellij.air.acp.AcpClientOperations
import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.JsonElement

/**
 * Opens a new cloud agent session or re-attaches to the known one; initial prompt
 * preferences are applied to a new session and re-applied after an early reconnect.
 */
internal suspend fun AirCloudSessionRuntime.attachClientSession(
  method: AirCloudAttachMethod,
  connection: AirCloudAcpConnection,
  operations: AcpClientOperations,
  attachResponseMeta: Ref.ObjectRef<JsonElement?>,
): ClientSession {
  return when (method) {
    AirCloudAttachMethod.New -> {
      // checkNotNull throws IllegalStateException when no launch target exists, before any
      // connection call is made.
      val target = checkNotNull(launched.target)
      connection.newSession(target, operations).also { session ->
        agentSessionId = session.sessionId
        applyInitialPromptPreferences(connection, session)
      }
    }
    AirCloudAttachMethod.Load, AirCloudAttachMethod.Resume -> {
      val sessionId = checkNotNull(agentSessionId)
      connection.attach(sessionId, method, operations).also {
        attachResponseMeta.element = it.responseMeta
        // When both flags are false, the draft was never configured, so the preferences are
        // applied to the reattached session; once either flag is set, reconnects skip this step.
        if (!initialPromptStarted.get() && !initialPreferencesApplied.get()) {
          AirCloudRuntime.LOG.warn(
            "[${threadId}] the connection dropped before the cloud draft was fully configured; re-applying its " +
            "${launched.initialPromptPreferences.size} initial prompt preference(s)"
          )
          applyInitialPromptPreferences(connection, it.session)
        }
      }.session
    }
  }
}
