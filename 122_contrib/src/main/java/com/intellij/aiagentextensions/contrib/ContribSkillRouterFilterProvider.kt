package com.intellij.aiagentextensions.contrib

import com.intellij.mcpserver.McpManagedSessionSupport
import com.intellij.mcpserver.McpToolFilterProvider
import com.intellij.mcpserver.McpToolInvocationMode
import com.intellij.mcpserver.impl.McpServerService
import io.modelcontextprotocol.kotlin.sdk.types.Implementation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

/**
 * Router-only filter provider for contrib skills: contrib tools are kept out of direct
 * top-level access and are reached through the skill router instead.
 *
 * Contrib tool names are resolved from [ContribSkillSnapshots] by default and can be
 * overridden for tests.
 *
 * **Activation.** This provider is only active when [isRouterOnlyModeEnabled] returns `true`
 * (see [ContribToolExposureMode]).
 *
 * **Scoping.** The provider is applied only for local agent sessions and not in
 * [McpToolInvocationMode.DIRECT] mode. When the contrib tool name set is empty the
 * provider is a no-op.
 */
class ContribSkillRouterFilterProvider @JvmOverloads constructor(
  private val resolveContribToolNames: () -> Set<String> = {
    ContribSkillSnapshots.getInstance().getCurrent().toolNames
  },
  private val isRouterOnlyModeEnabled: () -> Boolean = {
    ContribToolExposureMode.isRouterOnlyModeEnabled()
  },
) : McpToolFilterProvider {

  override fun applyFilters(
    context: McpToolFilterProvider.McpToolFilterContext,
    clientInfo: Implementation?,
    sessionOptions: McpServerService.McpSessionOptions?,
    invocationMode: McpToolInvocationMode,
  ) {
    if (!isRouterOnlyModeEnabled()) return
    // Null session options count as non-local, so the provider does nothing for them.
    if (sessionOptions?.localAgentId == null) return
    if (invocationMode == McpToolInvocationMode.DIRECT) return
    // The names are resolved on every call, so a new snapshot takes effect at the next filter pass
    // without rebuilding the provider.
    val contribNames = resolveContribToolNames()
    if (contribNames.isEmpty()) return

    when (invocationMode) {
      McpToolInvocationMode.DIRECT -> Unit
      McpToolInvocationMode.DIRECT_WITH_ROUTER_ENABLED -> {
        // Both modes mark the same contrib names as persistent. They differ only in router state:
        // here the router is off, while under VIA_ROUTER it is on but kept out of the tool list.
        context.updateState(
          isRouterEnabled = false,
          isPersistent = { tool -> tool.descriptor.name in contribNames },
        )
      }
      McpToolInvocationMode.VIA_ROUTER -> {
        context.updateState(
          isRouterEnabled = true,
          isRouterExposedInToolList = false,
          isPersistent = { tool -> tool.descriptor.name in contribNames },
        )
      }
    }
  }

  override fun getUpdates(
    clientInfo: Implementation?,
    scope: CoroutineScope,
    sessionOptions: McpServerService.McpSessionOptions?,
    invocationMode: McpToolInvocationMode,
  ): Flow<Unit> {
    // Each source is mapped to Unit, so collectors learn only that filters may need reapplying.
    // drop(1) skips the snapshot flow's first emission. Later snapshots and invocation-mode
    // override changes still emit.
    return merge(
      McpManagedSessionSupport.invocationModeOverrideFlow(scope).map { Unit },
      ContribSkillSnapshots.getInstance().updates.drop(1).map { Unit },
    )
  }
}
