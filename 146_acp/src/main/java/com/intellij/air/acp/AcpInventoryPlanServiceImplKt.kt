@file:JvmName("AcpInventoryPlanServiceImplKt")

package com.intellij.air.acp

import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.acp.runtime.registry.AcpRegistryView
import com.intellij.air.backend.session.api.AgentSessionListWindowService
import com.intellij.air.backend.session.launch.AgentCatalogGenerationState
import com.intellij.air.shared.core.airProjectBasePath
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.ProjectManager
import java.nio.file.Path
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

internal val LOG = logger<AcpInventoryPlanServiceImpl>()

/**
 * The ACP catalog-settle signal: starts true, and flips to false once the registry and catalog have
 * settled or [settleWait] has elapsed, whichever comes first.
 */
fun acpCatalogSettling(
  scope: CoroutineScope,
  registryView: StateFlow<AcpRegistryView?>,
  catalogEntries: StateFlow<List<AcpCatalogEntry>>,
  licenseBlockedAcpAgentIds: StateFlow<Set<String>>,
  settleWait: Duration = AcpSessionListPolicy.CATALOG_SETTLE_WAIT,
): StateFlow<Boolean> =
  flow {
    // Eager sharing runs this flow as soon as the scope does, so the settle timer starts then
    // rather than at the first collector.
    emit(true)
    // Bounds the wait so a registry or catalog that never settles cannot leave the signal true
    // forever.
    withTimeoutOrNull(settleWait) {
      awaitCatalogSettled(registryView, catalogEntries, licenseBlockedAcpAgentIds)
    }
    // Flips to false even when the wait times out.
    emit(false)
  }.stateIn(scope, SharingStarted.Eagerly, true)

/**
 * The host project directory for the currently shown workspace, recomputed whenever the catalog
 * generation or the shown workspace changes.
 */
internal fun listHostProjectDirs(): Flow<Path?> =
  combine(
    AgentCatalogGenerationState.generation,
    AgentSessionListWindowService.currentWindow().map { window -> window?.workspaceId }.distinctUntilChanged(),
  ) { _, shownWorkspace ->
    hostProjectDirOf(shownWorkspace)
  }

/**
 * Prefers the shown workspace's own directory, but only when it parses to an absolute path;
 * relative or unparsable paths fall through. Returns null when nothing qualifies and no open
 * project has a parsable base path.
 */
internal fun hostProjectDirOf(shownWorkspace: SessionWorkspaceId?): Path? {
  if (shownWorkspace != null) {
    AgentSessionListWindowService.getInstanceOrNull()
      ?.projectDirectory(shownWorkspace)?.parseAirPathOrNull()?.let { dir ->
        if (dir.isAbsolute) return dir
      }
  }
  // Otherwise falls back to the first open project whose base path parses.
  return ProjectManager.getInstance().openProjects.firstNotNullOfOrNull { it.airProjectBasePath()?.parseAirPathOrNull() }
}
