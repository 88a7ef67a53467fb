/*
 * Forwards each repository mapping change from the dvcs listener to every subscriber of the
 * application-level outgoing-commits mapping topic, synchronously on the calling thread.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.dvcs.repo.VcsRepositoryMappingListener
import com.intellij.openapi.application.ApplicationManager

internal class AgentThreadOutgoingCommitsMappingBridge : VcsRepositoryMappingListener {
  override fun mappingChanged() {
    ApplicationManager.getApplication().messageBus
      .syncPublisher(AgentThreadOutgoingCommitsMappingListener.TOPIC)
      .mappingChanged()
  }
}
