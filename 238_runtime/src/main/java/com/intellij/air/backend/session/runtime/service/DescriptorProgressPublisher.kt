/*
 * Turns the publishProgress extension into a suspend function over descriptors. The discovery
 * source, mode, directory, support, progress callback and load target are fixed at construction,
 * so a caller only supplies the descriptor list on each call.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionDescriptor
import com.intellij.air.backend.session.api.AgentSessionDescriptorDiscoverySource
import com.intellij.air.backend.session.api.AgentSessionDiscoveryMode
import java.nio.file.Path

private class DescriptorProgressPublisher(
  private val source: AgentSessionDescriptorDiscoverySource,
  private val mode: AgentSessionDiscoveryMode,
  private val directory: Path,
  private val support: AgentThreadLoadSupport,
  private val onProgressRows: (suspend (List<DiscoveredSessionRow>) -> Unit)?,
  private val loadTarget: AgentThreadWorkspaceLoadTarget,
) : suspend (List<AgentSessionDescriptor>) -> Unit {
  override suspend fun invoke(descriptors: List<AgentSessionDescriptor>) {
    // onProgressRows may be null and is passed through unchanged.
    descriptors.publishProgress(source, mode, directory, support, onProgressRows, loadTarget)
  }
}
