package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentsCatalog
import com.intellij.air.acp.pool.AcpAgentClientPool
import com.intellij.air.acp.pool.AcpClientKey
import com.intellij.air.acp.runtime.registry.AcpInstalledOverlayView
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.AcpLaunchArguments
import com.intellij.air.shared.session.agentAcpLaunchArguments
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

const val ACP_LAUNCH_ARGUMENTS_CHANGED_REASON = "the ACP launch arguments of the agent changed"

const val ACP_INSTALLED_OVERLAY_CHANGED_REASON = "the installed overlay of the agent changed"

/**
 * Keeps the pooled ACP clients consistent with the current launch configuration, for two cases:
 *
 * 1. **Launch-argument changes** ([evictAcpClientsWithOutdatedLaunchArguments]): clients whose ACP
 *    argv differs from the argv a launch would use now are evicted.
 *
 * 2. **Per-agent installed-overlay changes** ([evictAcpClientsOfAgents]): only the affected agents'
 *    clients are evicted.
 *
 * In both cases the client is evicted from [AcpAgentClientPool] rather than restarted in place; the
 * next action re-provisions with the new value.
 */

/**
 * Observes [changes] and runs [evictOutdatedClients] on each emitted value.
 *
 * [CoroutineStart.UNDISPATCHED] starts collecting immediately. A failure of one eviction does not stop
 * later ones, so it is logged and the collector continues; control-flow exceptions such as
 * cancellation are rethrown.
 */
fun <T> subscribeToAcpLaunchArgumentChanges(
  scope: CoroutineScope,
  changes: Flow<T>,
  evictOutdatedClients: suspend (T) -> Unit,
): Job = scope.launch(start = CoroutineStart.UNDISPATCHED) {
  changes.collect { change ->
    try {
      evictOutdatedClients(change)
    }
    catch (e: Throwable) {
      // This must run before the warning so cancellation ends the collector instead of being
      // logged and swallowed.
      rethrowControlFlowException(e)
      LOG.warn("Failed to evict ACP clients after a start-config change", e)
    }
  }
}

/**
 * Observes the per-agent installed-overlay view and emits, per change, the set of agents whose
 * local distribution differs from the previous view — the agents whose running processes must be
 * evicted. The first view only seeds what to compare against; a change that affects no agent emits
 * nothing.
 */
fun overlayChangedAgentIds(views: Flow<AcpInstalledOverlayView>): Flow<Set<AcpAgentId>> = flow {
  var previous: AcpInstalledOverlayView? = null
  views.collect { view ->
    val before = previous
    // This is updated before the comparison, so the next view is compared with this one even when
    // nothing is emitted for it.
    previous = view
    if (before != null) {
      // The union of both views' keys makes agents that were added or removed count as changed.
      // For example, with {a, b} before and {b, c} after and b unchanged, {a, c} is emitted.
      // LinkedHashSet keeps the iteration order of the union.
      val changed = (before.overlay.distributions.keys + view.overlay.distributions.keys)
        .filterTo(LinkedHashSet()) { agentId -> before.localDistribution(agentId) != view.localDistribution(agentId) }
      if (changed.isNotEmpty()) emit(changed)
    }
  }
}

/** Evicts the ACP clients of just [agentIds] under [ACP_INSTALLED_OVERLAY_CHANGED_REASON]. */
suspend fun evictAcpClientsOfAgents(agentIds: Set<AcpAgentId>, pool: AcpAgentClientPool = AcpAgentClientPool.getInstance()) {
  LOG.info("The installed overlay changed for ${agentIds.joinToString { it.fullId }}; evicting their ACP clients")
  // This matches on agentId, the same key the overlay view is compared by.
  pool.evictClientsMatching(ACP_INSTALLED_OVERLAY_CHANGED_REASON) { it.agentId in agentIds }
}

/**
 * Evicts exactly the pooled ACP clients whose ACP argv differs from the argv a fresh launch of the
 * same agent would use, under [ACP_LAUNCH_ARGUMENTS_CHANGED_REASON].
 *
 * Whole argv sequences are compared rather than token counts, so two different command lines of the
 * same length never look equal. A change that resolves to the same argv causes no eviction.
 *
 * There are two sources of the expected argv:
 *
 *  - A configured launch-argument override ([launchArguments]) is applied to the client's
 *    start-config.
 *
 *  - With no override, the argv is taken from [defaultAcpArgs] for the same agent in the same working
 *    directory. When that yields nothing, there is nothing to compare against and the client is kept.
 *
 * On an argv mismatch the eviction is logged as
 * `Evicting the ACP client of '<agent>': the process runs N ACP argument(s), a launch now would use M`.
 */
suspend fun evictAcpClientsWithOutdatedLaunchArguments(
  pool: AcpAgentClientPool = AcpAgentClientPool.getInstance(),
  launchArguments: (AgentId) -> AcpLaunchArguments? = ::agentAcpLaunchArguments,
  defaultAcpArgs: suspend (AcpAgentId, Path) -> List<String>? = ::catalogDefaultAcpArgs,
) {
  pool.evictClientsMatching(ACP_LAUNCH_ARGUMENTS_CHANGED_REASON) { key ->
    startsWithOtherAcpArguments(key, launchArguments, defaultAcpArgs)
  }
}

/**
 * Whether [key] is running a different ACP argument set than a fresh launch of the same agent would use.
 *
 * Applies a configured override when there is one; otherwise asks [defaultAcpArgs]. `true` means "evict".
 * When no expected argv can be determined, `false` is returned and the client is kept.
 */
private suspend fun startsWithOtherAcpArguments(
  key: AcpClientKey,
  launchArguments: (AgentId) -> AcpLaunchArguments?,
  defaultAcpArgs: suspend (AcpAgentId, Path) -> List<String>?,
): Boolean {
  // An override wins and the catalog default is then not consulted. The override is looked up by
  // sourceAgentId, the default by agentId and cwd. When neither yields an argv, the client is
  // kept.
  val expected = launchArguments(key.sourceAgentId)
    ?.let { override -> withAcpLaunchArguments(key.startConfig, override).acpArgs }
    ?: defaultAcpArgs(key.agentId, key.cwd)
    ?: return false
  // List equality is element by element and order-sensitive, so ["--a", "--b"] and ["--b", "--a"]
  // count as different and cause an eviction.
  if (expected == key.startConfig.acpArgs) return false
  // Only the counts are logged, not the argument values. A mismatch of equal length logs something
  // like "runs 2 ..., would use 2".
  LOG.info(
    "Evicting the ACP client of '${key.sourceAgentId}': the process runs ${key.startConfig.acpArgs.size} ACP argument(s), a launch now would use ${expected.size}"
  )
  return true
}

/**
 * The ACP argv a fresh launch of [agentId] in [cwd] would render, or `null` when the catalog has no entry
 * for it or its start-config does not resolve — there is nothing to compare against then. Resolves
 * through the provision-aware resolver, so it needs no already-started client of its own.
 */
private suspend fun catalogDefaultAcpArgs(agentId: AcpAgentId, cwd: Path): List<String>? {
  val entry = AcpAgentsCatalog.getInstance().get(agentId) ?: return null
  // Any result other than Resolved maps to null, so the client is kept.
  return (resolveProvisionedAcpStartConfig(entry, cwd) as? AcpProvisionedStartConfig.Resolved)?.startConfig?.acpArgs
}

private val LOG = Logger.getInstance(AcpAgentLaunchArgumentsRestarter::class.java)
