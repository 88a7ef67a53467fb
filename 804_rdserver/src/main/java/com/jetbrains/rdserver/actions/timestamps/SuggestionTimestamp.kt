/*
 * Ties a port-forwarding suggestion id to an action timestamp: the model stores only the UUID, and
 * getData resolves it later against the shared sessions map.
 */
package com.jetbrains.rdserver.actions.timestamps

import com.jetbrains.codeWithMe.model.SuggestionTimestampModel
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingDataKeys
import com.jetbrains.rd.platform.codeWithMe.portForwarding.Suggestion
import com.jetbrains.rdserver.actions.ActionTimestamp
import com.jetbrains.rdserver.actions.ActionTimestampKey
import com.jetbrains.rdserver.portForwarding.utils.PortForwardingSessionUtils

import java.util.UUID

class SuggestionTimestamp(private val suggestionId: UUID) : ActionTimestamp<SuggestionTimestampModel>(NAME, SuggestionTimestampModel(suggestionId)) {
  companion object {
    val NAME = ActionTimestampKey<SuggestionTimestamp, SuggestionTimestampModel>(PortForwardingDataKeys.SUGGESTION.name)
  }

  override fun getData(): Suggestion? {
    // The lookup happens at call time, so the result reflects the map's contents then, not when
    // this timestamp was built.
    return PortForwardingSessionUtils.sessionsMap[suggestionId]
  }
}
