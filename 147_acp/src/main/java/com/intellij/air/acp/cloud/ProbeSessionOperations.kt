/*
 * Supplies client session callbacks for a session that must run without user interaction.
 * Permission requests fail by throwing, and session updates are only logged at debug level and
 * then dropped.
 */
package com.intellij.air.acp.cloud

import com.agentclientprotocol.common.ClientSessionOperations
import com.agentclientprotocol.model.PermissionOption
import com.agentclientprotocol.model.RequestPermissionResponse
import com.agentclientprotocol.model.SessionUpdate

import kotlinx.serialization.json.JsonElement

private class ProbeSessionOperations : ClientSessionOperations {
  /**
   * error throws IllegalStateException, so any permission request aborts instead of being
   * answered.
   */
  override suspend fun requestPermissions(
    toolCall: SessionUpdate.ToolCallUpdate,
    permissions: List<PermissionOption>,
    meta: JsonElement?,
  ): RequestPermissionResponse =
    error("Cloud environment-config discovery does not allow permission requests")

  /**
   * Only the update's class name is logged, not its contents.
   */
  override suspend fun notify(notification: SessionUpdate, meta: JsonElement?) {
    LOG.debug("Ignoring Cloud session notification during environment-config discovery: ${notification.javaClass.simpleName}")
  }
}
