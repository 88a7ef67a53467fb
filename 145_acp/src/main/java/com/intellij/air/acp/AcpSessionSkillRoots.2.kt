/*
 * Turns the additional roots collected for an ACP session into skill roots the agent can address,
 * along with issues explaining what was skipped. resolveAcpSessionSkillRoots builds the collection
 * context from the project directory, the IDE MCP gateway tool inventory and an Eel-aware path
 * converter. It then passes the collected roots to toAcpSessionSkillRoots. Tool lists come from
 * the gateway server through readIdeMcpGatewayTools, which ideMcpGatewayToolNames also uses.
 * Failures are logged or recorded as issues, while control-flow exceptions are rethrown.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAdditionalRootsContext
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpCollectedAdditionalRoots
import com.intellij.air.acp.api.AcpIdeMcpToolInventory
import com.intellij.air.acp.runtime.process.EelAwarePathConverter
import com.intellij.air.shared.session.events.SessionId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.eel.provider.getEelDescriptor
import java.nio.file.Path

/**
 * A null collection yields only NoOwnerProject, and zero providers yields only NoProvider.
 * Otherwise, disabled and failed providers are listed as issues before any path is converted.
 */
internal fun toAcpSessionSkillRoots(
  collected: AcpCollectedAdditionalRoots?,
  toAgentPath: (Path) -> Result<String>,
): AcpSessionSkillRoots {
  if (collected == null) {
    return AcpSessionSkillRoots(emptyList(), listOf(AcpSkillRootsIssue.NoOwnerProject), emptyList())
  }
  if (collected.providerCount == 0) {
    return AcpSessionSkillRoots(emptyList(), listOf(AcpSkillRootsIssue.NoProvider), emptyList())
  }

  val issues = mutableListOf<AcpSkillRootsIssue>()
  collected.disabled.mapTo(issues) { entry ->
    AcpSkillRootsIssue.ProviderDisabled(providerId = entry.provider, reason = entry.reason)
  }
  collected.failures.mapTo(issues) { entry ->
    AcpSkillRootsIssue.ProviderFailed(providerId = entry.provider, reason = entry.message)
  }
  // After conversion, local paths that map to the same agent path keep only the first root, in
  // collection order.
  val roots = collected.paths
    .mapNotNull { localPath ->
      val normalized = localPath.toAbsolutePath().normalize()
      // toRealPath resolves symlinks and throws for a missing path. That throw is recorded as a
      // PathConversionFailed issue, just like a failed Result from the converter.
      val agentPath = runCatching { toAgentPath(normalized.toRealPath()).getOrThrow().trim() }
        .getOrElse { failure ->
          rethrowControlFlowException(failure)
          issues += AcpSkillRootsIssue.PathConversionFailed(localPath = normalized, reason = failure.toString())
          return@mapNotNull null
        }
      // A path that is only whitespace trims to empty and is reported instead of kept.
      if (agentPath.isEmpty()) {
        issues += AcpSkillRootsIssue.PathConversionFailed(localPath = normalized, reason = BLANK_AGENT_PATH)
        return@mapNotNull null
      }
      AcpSessionSkillRoot(localPath = normalized, agentPath = agentPath)
    }
    .distinctBy { root -> root.agentPath }

  // skillNames becomes null as soon as any path fails conversion, so names are not reported
  // alongside an incomplete set of roots.
  return AcpSessionSkillRoots(
    roots = roots,
    issues = issues,
    skillNames = collected.skillNames.takeIf { issues.none { it is AcpSkillRootsIssue.PathConversionFailed } },
  )
}

internal suspend fun resolveAcpSessionSkillRoots(
  projectDir: Path,
  agentId: AcpAgentId,
  threadId: SessionId,
  connectionId: String,
  mcpServers: List<AcpMcpServerContribution>,
): AcpSessionSkillRoots {
  val ownerProject = resolveMcpSourceProject(projectDir)
  val mcpToolInventory = mcpServers.ideMcpToolInventory(threadId)
  val eelDescriptor = projectDir.getEelDescriptor()
  val pathConverter = EelAwarePathConverter(eelDescriptor)
  val context = AcpAdditionalRootsContext(
    ownerProject = projectDir,
    sourceProject = ownerProject,
    ideMcpTools = mcpToolInventory,
    ideSessionId = connectionId,
  )
  // The converter logs each failure with the thread id and still returns the failed Result, so
  // toAcpSessionSkillRoots records it as an issue.
  return toAcpSessionSkillRoots(AcpAdditionalRoots.collect(context, agentId)) { localPath ->
    runCatching { pathConverter.toAgentPath(localPath) }
      .onFailure { failure ->
        rethrowControlFlowException(failure)
        LOG.warn("[$threadId] failed to convert an ACP root", failure)
      }
  }
}

internal suspend fun List<AcpMcpServerContribution>.ideMcpToolInventory(threadId: SessionId): AcpIdeMcpToolInventory? {
  // Reads the skill-tool candidates instead of the full tool list. A null read means no inventory
  // is passed to the collection context.
  val tools = readIdeMcpGatewayTools(threadId, AcpMcpServerContribution::skillToolCandidates) ?: return null
  val direct = tools.asSequence()
    .filter { it.exposure == AcpMcpToolExposure.DIRECT }
    .mapTo(linkedSetOf()) { tool -> tool.name }
  val router = tools.asSequence()
    .filter { it.exposure == AcpMcpToolExposure.ROUTER }
    .mapTo(linkedSetOf()) { tool -> tool.name }
  // hasExecuteTool is true when execute_tool is exposed either directly or through the router.
  return AcpIdeMcpToolInventory(
    direct = direct,
    router = router,
    hasExecuteTool = "execute_tool" in direct || "execute_tool" in router,
  )
}

internal suspend fun List<AcpMcpServerContribution>.ideMcpGatewayToolNames(threadId: SessionId): List<String>? {
  val tools = readIdeMcpGatewayTools(threadId, AcpMcpServerContribution::tools) ?: return null
  val names = tools.map(AcpMcpToolInfo::name)
  // execute_tool is excluded from the returned names; every other gateway tool name is kept in
  // order.
  return names.filter { name -> name != "execute_tool" }
}

private const val BLANK_AGENT_PATH: String = "blank agent path"
private val LOG = logger<AcpSessionSkillRoots>()

// Reads tools of the IDE gateway server: empty when there is no gateway, null when there is no reader or reading failed.
private suspend fun List<AcpMcpServerContribution>.readIdeMcpGatewayTools(
  threadId: SessionId,
  reader: (AcpMcpServerContribution) -> AcpMcpServerToolsReader?,
): List<AcpMcpToolInfo>? {
  // The gateway is the first contribution whose server is named jetbrains_air_ide.
  val gateway = firstOrNull { it.server.name == "jetbrains_air_ide" } ?: return emptyList()
  return try {
    (reader(gateway) ?: return null).read()
  }
  catch (error: Throwable) {
    // Control-flow exceptions such as cancellation propagate; only other errors are logged and
    // turned into null.
    rethrowControlFlowException(error)
    LOG.warn("[$threadId] failed to read IDE MCP tool inventory", error)
    null
  }
}
