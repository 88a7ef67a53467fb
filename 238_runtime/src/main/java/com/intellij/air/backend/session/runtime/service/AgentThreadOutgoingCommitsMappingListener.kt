/*
 * Defines the application-level message-bus topic and the single callback that
 * AgentThreadOutgoingCommitsMappingBridge publishes to when repository mappings change.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.util.messages.Topic

internal fun interface AgentThreadOutgoingCommitsMappingListener {
  fun mappingChanged()

  companion object {
    @JvmField
    @Topic.AppLevel
    val TOPIC: Topic<AgentThreadOutgoingCommitsMappingListener> =
      Topic.create("AIR Outgoing Commits Repository Mapping", AgentThreadOutgoingCommitsMappingListener::class.java)
  }
}
