/*
 * Works out which per-item actions (navigate, fork, load full text) an agent thread outline
 * supports, and picks the one outline source that should serve a request about a single item.
 * Capability collection walks the outline tree and asks a possibly null source through three
 * guarded checks, each of which turns any failure other than cancellation into false. The three
 * lookup functions filter Agents.threadSources() by agent and launch target, narrow to the needed
 * interface, settle ties between several matches, and return a source only if its check passes for
 * the requested item.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionOutlineForkSource
import com.intellij.air.backend.session.api.AgentSessionOutlineItemTextSource
import com.intellij.air.backend.session.api.AgentSessionOutlineNavigationSource
import com.intellij.air.backend.session.api.AgentSessionOutlineSource
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentThreadOutline
import com.intellij.air.shared.session.AgentThreadOutlineItem
import com.intellij.air.shared.session.AgentThreadViewOutlineItemCapabilities
import com.intellij.air.shared.session.AgentThreadViewOutlineItemRequest
import com.intellij.air.shared.session.AgentThreadViewOutlineThreadRequest
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException

internal fun AgentThreadOutline.collectAgentThreadViewOutlineItemCapabilities(
  source: AgentSessionOutlineSource?,
  request: AgentThreadViewOutlineThreadRequest,
  providerProjectDirectory: String,
): Map<String, AgentThreadViewOutlineItemCapabilities> {
  // A LinkedHashMap keeps item ids in the order they are visited, with each parent before its
  // children.
  val result = LinkedHashMap<String, AgentThreadViewOutlineItemCapabilities>()
  fun collect(item: AgentThreadOutlineItem) {
    val capabilities = AgentThreadViewOutlineItemCapabilities(
      canNavigate = source.canNavigate(item, request, providerProjectDirectory),
      canFork = source.canFork(item, request, providerProjectDirectory),
      canLoadFullText = source.canLoadFullText(item, request, providerProjectDirectory),
    )
    // Items with no capability get no entry, so a missing id means all three flags are false.
    if (capabilities.canNavigate || capabilities.canFork || capabilities.canLoadFullText) {
      result[item.id] = capabilities
    }
    // Children are visited recursively after their parent, so the depth of the outline sets the
    // recursion depth.
    item.children.forEach(::collect)
  }
  items.forEach(::collect)
  return result
}

/**
 * Returns true only when the receiver implements the navigation interface and its check returns
 * true; a null receiver or another source type makes the safe call yield null, and null == true is
 * false.
 */
private fun AgentSessionOutlineSource?.canNavigate(
  item: AgentThreadOutlineItem,
  request: AgentThreadViewOutlineThreadRequest,
  providerProjectDirectory: String,
): Boolean {
  return runCatching {
      (this as? AgentSessionOutlineNavigationSource)?.canNavigateThreadOutlineItem(
        providerProjectDirectory,
        request.threadId,
        item.id,
        request.subAgentId,
        request.tabKey,
      ) == true
    }
    .getOrElse { error ->
      if (error is CancellationException) throw error
      // Cancellation is rethrown above so coroutine cancellation still propagates; every other
      // exception counts as "cannot navigate".
      false
    }
}

/**
 * Follows the same rules as canNavigate, but asks the fork interface, passing the same thread,
 * item, sub-agent and tab values.
 */
private fun AgentSessionOutlineSource?.canFork(
  item: AgentThreadOutlineItem,
  request: AgentThreadViewOutlineThreadRequest,
  providerProjectDirectory: String,
): Boolean {
  return runCatching {
      (this as? AgentSessionOutlineForkSource)?.canForkThreadFromOutlineItem(
        providerProjectDirectory,
        request.threadId,
        item.id,
        request.subAgentId,
        request.tabKey,
      ) == true
    }
    .getOrElse { error ->
      if (error is CancellationException) throw error
      false
    }
}

/**
 * Unlike the navigate and fork checks, the text check takes no tabKey.
 */
private fun AgentSessionOutlineSource?.canLoadFullText(
  item: AgentThreadOutlineItem,
  request: AgentThreadViewOutlineThreadRequest,
  providerProjectDirectory: String,
): Boolean {
  return runCatching {
      (this as? AgentSessionOutlineItemTextSource)?.canLoadThreadOutlineItemText(
        providerProjectDirectory,
        request.threadId,
        item.id,
        request.subAgentId,
      ) == true
    }
    .getOrElse { error ->
      if (error is CancellationException) throw error
      false
    }
}

/**
 * Returns null in three cases: no matching source, a tie that cannot be settled, or a check that
 * returns false or throws. For example, candidates [A from ACP_INVENTORY, B from another kind]
 * give B, two non-ACP candidates give null, and one ACP candidate alone is accepted because the
 * size is 1.
 */
private fun itemTextSource(agent: AgentId, request: AgentThreadViewOutlineItemRequest, providerProjectDirectory: String): AgentSessionOutlineItemTextSource? {
  val candidates = Agents.threadSources()
    .filter { source ->
      source.agentId == agent &&
      source.sourceKey.launchTargetId == request.thread.launchTargetId
    }
    .filterIsInstance<AgentSessionOutlineItemTextSource>()
  // With several matches, only a single source not discovered through the ACP inventory is accepted
  val source = if (candidates.size > 1) candidates.singleOrNull { it.discoverySourceKind() != AgentSessionDiscoverySourceKind.ACP_INVENTORY } else candidates.singleOrNull()
  // Comparing with != true treats both false and a failed check as a rejection.
  if (source == null || runCatching {
      source.canLoadThreadOutlineItemText(providerProjectDirectory, request.thread.threadId, request.itemId, request.thread.subAgentId)
    }.getOrElse { error ->
      if (error is CancellationException) throw error
      false
    } != true) {
    return null
  }
  return source
}

/**
 * Chooses the candidate the same way as itemTextSource, then checks navigation for the item, tab
 * key included.
 */
private fun navigationSource(agent: AgentId, request: AgentThreadViewOutlineItemRequest, providerProjectDirectory: String): AgentSessionOutlineNavigationSource? {
  val candidates = Agents.threadSources()
    .filter { source ->
      source.agentId == agent &&
      source.sourceKey.launchTargetId == request.thread.launchTargetId
    }
    .filterIsInstance<AgentSessionOutlineNavigationSource>()
  // With several matches, only a single source not discovered through the ACP inventory is accepted
  val source = if (candidates.size > 1) candidates.singleOrNull { it.discoverySourceKind() != AgentSessionDiscoverySourceKind.ACP_INVENTORY } else candidates.singleOrNull()
  if (source == null || runCatching {
      source.canNavigateThreadOutlineItem(providerProjectDirectory, request.thread.threadId, request.itemId, request.thread.subAgentId, request.thread.tabKey)
    }.getOrElse { error ->
      if (error is CancellationException) throw error
      false
    } != true) {
    return null
  }
  return source
}

/**
 * Chooses the candidate the same way as itemTextSource, then checks that forking from the item is
 * possible.
 */
private fun forkSource(agent: AgentId, request: AgentThreadViewOutlineItemRequest, providerProjectDirectory: String): AgentSessionOutlineForkSource? {
  val candidates = Agents.threadSources()
    .filter { source ->
      source.agentId == agent &&
      source.sourceKey.launchTargetId == request.thread.launchTargetId
    }
    .filterIsInstance<AgentSessionOutlineForkSource>()
  // With several matches, only a single source not discovered through the ACP inventory is accepted
  val source = if (candidates.size > 1) candidates.singleOrNull { it.discoverySourceKind() != AgentSessionDiscoverySourceKind.ACP_INVENTORY } else candidates.singleOrNull()
  if (source == null || runCatching {
      source.canForkThreadFromOutlineItem(providerProjectDirectory, request.thread.threadId, request.itemId, request.thread.subAgentId, request.thread.tabKey)
    }.getOrElse { error ->
      if (error is CancellationException) throw error
      false
    } != true) {
    return null
  }
  return source
}

/**
 * The lookup goes through the content repository held by the application-level
 * AgentThreadRefreshService. It returns null when that repository has no directory for the
 * workspace.
 */
internal fun findProviderProjectDirectory(sessionWorkspaceId: SessionWorkspaceId): String? {
  return service<AgentThreadRefreshService>().contentRepository.findProviderProjectDirectory(sessionWorkspaceId)
}

internal fun findProject(projectId: ProjectId?, sessionWorkspaceId: SessionWorkspaceId): Project? {
  // A projectId that resolves takes precedence. A null id, or one that matches no project, falls
  // back to a lookup by session workspace.
  return projectId?.findProjectOrNull() ?: findOpenSourceProject(sessionWorkspaceId)
}
