/*
 * Publish callback passed to discovery; its empty body discards each descriptor batch.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionDescriptor

private class DiscoveredDescriptorsCallback {
  suspend operator fun invoke(descriptors: List<AgentSessionDescriptor>) {
  }
}
