/*
 * Picks the one hook installer that can deliver an agent's hook definitions into a project
 * directory, and passes delivery failures to the trust consent service. findAcpHookDelivery wraps
 * the selection so that any error other than control flow becomes a warning and a null result.
 * Selection needs bundling enabled, a resolvable source project, at least one definition, a single
 * shared format and exactly one installer for that format.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpHook
import com.intellij.air.acp.api.AcpHookDefinition
import com.intellij.air.acp.api.AcpHookDefinitionProvider
import com.intellij.air.acp.api.AcpHooksRollout
import com.intellij.air.acp.pool.resolveAcpLaunchProject
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.project.projectIdOrNull
import java.nio.file.Path
import org.jetbrains.annotations.ApiStatus

private val LOG = Logger.getInstance(AcpHookDelivery::class.java)

@ApiStatus.Internal
suspend fun findAcpHookDelivery(
  agentId: AcpAgentId,
  projectDir: Path,
): AcpHookDelivery? {
  return try {
    selectAcpHookDelivery(agentId, projectDir)
  }
  catch (e: Throwable) {
    // Control-flow exceptions such as cancellation are rethrown before logging, so they are not
    // swallowed.
    rethrowControlFlowException(e)
    LOG.warn("ACP hooks for ${agentId.rawId} were not selected", e)
    null
  }
}

private suspend fun selectAcpHookDelivery(
  agentId: AcpAgentId,
  projectDir: Path,
): AcpHookDelivery? {
  if (!AcpHooksRollout.isBundlingEnabled() || resolveMcpSourceProject(projectDir) == null) {
    return null
  }

  val definitions = AcpHookDefinitionProvider.collect(agentId)
  if (definitions.isEmpty()) {
    return null
  }

  // All definitions must share the first one's format, because one installer handles one format.
  // Mixed formats give null.
  val format = definitions.first().format
  if (definitions.any { it.format != format }) {
    LOG.warn("ACP hook definitions for ${agentId.rawId} have different formats")
    return null
  }

  val installers = AcpHook.EP.extensionsIfPointIsRegistered
    .filter { it.supports(format) }
  // With zero installers the function returns null without logging. With more than one, the choice
  // is ambiguous, so it is logged and also returns null.
  if (installers.size != 1) {
    if (installers.size > 1) {
      LOG.warn("Expected one ACP hook for format $format; found ${installers.size}")
    }
    return null
  }

  return AcpHookDelivery(installers.single(), definitions, projectDir)
}

private suspend fun reportDeliveryFailure(projectDir: Path, definitions: List<AcpHookDefinition>, error: Throwable) {
  // Any failure while reporting is only logged, never thrown.
  try {
    // Blank ids show as "hook package". For example, ids "a" and "" give "a, hook package".
    val packageIds = definitions.joinToString(", ") { it.id.ifBlank { "hook package" } }
    // The message is capped at 500 characters. With no message, the exception's simple class name
    // is used.
    val details = error.message?.take(500) ?: error.javaClass.simpleName
    val consentService = (ApplicationManager.getApplication() as ComponentManagerEx)
      .getServiceAsync(AcpHookTrustConsentService::class.java)
    consentService.reportFailure(
      projectId = resolveAcpLaunchProject(projectDir)?.projectIdOrNull(),
      packageIds = packageIds,
      details = details,
    )
  }
  catch (e: Throwable) {
    rethrowControlFlowException(e)
    LOG.warn("Could not show ACP hook delivery failure", e)
  }
}
