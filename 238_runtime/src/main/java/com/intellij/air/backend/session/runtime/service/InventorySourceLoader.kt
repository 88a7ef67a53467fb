/*
 * Loads the session rows of one source for a given project directory. It uses either descriptor
 * discovery or the inventory source's thread listing. The result also says whether the row count
 * is exact: the discovery path always sets true, and the inventory path copies the inventory
 * source's own flag.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionDescriptorDiscoverySource
import com.intellij.air.backend.session.api.AgentSessionDiscoveryMode
import com.intellij.air.backend.session.api.AgentSessionInventorySource
import com.intellij.air.backend.session.api.AgentSessionSource
import java.nio.file.Path

private class InventorySourceLoader(
  private val descriptorSource: AgentSessionDescriptorDiscoverySource?,
  private val support: AgentThreadLoadSupport,
  private val loadTarget: AgentThreadWorkspaceLoadTarget,
  private val sessionDiscoveryBatcher: AgentSessionDiscoveryBatcher,
  private val onProgressRows: (suspend (List<DiscoveredSessionRow>) -> Unit)?,
  private val inventorySource: AgentSessionInventorySource,
) : suspend (String) -> AgentThreadLoadSupport.LoadedSourceRows {
  // Active descriptor discovery is preferred when the descriptor source supports it.
  override suspend operator fun invoke(projectDirectory: String): AgentThreadLoadSupport.LoadedSourceRows =
    if (descriptorSource != null && descriptorSource.supportedDiscoveryModes.contains(AgentSessionDiscoveryMode.ACTIVE)) {
      // Path.of throws InvalidPathException on a malformed directory string instead of yielding
      // empty rows. onProgressRows, when not null, is handed to the discovery call along with the
      // batcher.
      AgentThreadLoadSupport.LoadedSourceRows(
        rows = support.loadDescriptorDiscoveryRows(
          descriptorSource,
          AgentSessionDiscoveryMode.ACTIVE,
          Path.of(projectDirectory),
          loadTarget,
          sessionDiscoveryBatcher,
          onProgressRows,
        ),
        canReportExactThreadCount = true,
      )
    }
    else {
      // Reached when descriptorSource is null, or when its supported modes lack ACTIVE.
      val threads = inventorySource.listThreads(
        projectDirectory,
        loadTarget.openProject,
      )
      // The cast throws ClassCastException unless the inventory source also implements
      // AgentSessionSource.
      AgentThreadLoadSupport.LoadedSourceRows(
        rows = threads.toLegacyDiscoveredSessionRows(
          inventorySource as AgentSessionSource,
          Path.of(projectDirectory),
          support.namespaceResolver,
        ),
        canReportExactThreadCount = inventorySource.canReportExactThreadCount,
      )
    }
}
