/*
 * Turns path tokens in an agent prompt into chips that point at VirtualFiles. A token is first
 * matched against a target already chosen in the prompt document. Otherwise values are resolved in
 * batches, either locally or through the prompt binding RPC. The document keeps a per-value cache
 * of resolved targets that these methods remember into, forget from, and prune.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipHost
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipKind
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipTarget
import com.intellij.air.frontend.prompt.api.AgentPromptTokenResolutionMode
import com.intellij.air.frontend.prompt.mentions.isAgentPromptMentionResolutionAuthoritative
import com.intellij.air.shared.prompt.AGENT_PROMPT_PATH_TOKEN_SYNTAX
import com.intellij.air.shared.prompt.AgentPromptInputDocumentBindingApi
import com.intellij.air.shared.prompt.AgentPromptMentionResolutionRequest
import com.intellij.air.shared.prompt.AgentPromptMentionScope
import com.intellij.air.shared.prompt.AgentPromptTokenSyntax
import com.intellij.air.shared.prompt.chosenAgentPromptMentionTarget
import com.intellij.air.shared.prompt.forgetResolvedAgentPromptMentionTarget
import com.intellij.air.shared.prompt.pruneResolvedAgentPromptMentionTargets
import com.intellij.air.shared.prompt.rememberResolvedAgentPromptMentionTarget
import com.intellij.air.shared.prompt.resolveAgentPromptMentionTargets
import com.intellij.ide.vfs.virtualFile
import com.intellij.openapi.application.smartReadAction
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.project.projectIdOrNull
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentPromptPathTokenChipKind : AgentPromptTokenChipKind {
  override val kindId: String
    get() = "path"
  override val syntax: AgentPromptTokenSyntax
    get() = AGENT_PROMPT_PATH_TOKEN_SYNTAX
  override val resolution: AgentPromptTokenResolutionMode
    get() = AgentPromptTokenResolutionMode.BATCHED

  // Scope literals are reserved and never treated as path tokens.
  override fun accepts(value: String): Boolean =
    value.isNotBlank() && value != AgentPromptMentionScope.FILES.literal && value != AgentPromptMentionScope.FOLDERS.literal

  /**
   * Synchronous path that uses only the target already chosen for this value in the document. It
   * records that target as resolved again, and returns null when none exists.
   */
  override fun resolveKnown(host: AgentPromptTokenChipHost, value: String): AgentPromptTokenChipTarget? =
    host.document.chosenAgentPromptMentionTarget(value)?.also { file ->
      host.document.rememberResolvedAgentPromptMentionTarget(value, file)
    }?.let { file ->
      PathTokenChipTarget(value, file)
    }

  /**
   * Every requested value becomes a key, and values with no file map to null. For example,
   * ["a.kt", "b.kt"] with only a.kt found gives {a.kt: chip, b.kt: null}.
   */
  override suspend fun resolve(
    host: AgentPromptTokenChipHost,
    values: List<String>,
  ): Map<String, AgentPromptTokenChipTarget?> {
    val files = resolveFiles(host, values)
    return values.associateWith { value ->
      files[value]?.let { file -> PathTokenChipTarget(value, file) }
    }
  }

  /**
   * Drops cached resolutions for values no longer in the prompt.
   */
  override fun retainValues(host: AgentPromptTokenChipHost, values: Set<String>) {
    host.document.pruneResolvedAgentPromptMentionTargets(values)
  }

  private suspend fun resolveFiles(
    host: AgentPromptTokenChipHost,
    values: List<String>,
  ): Map<String, VirtualFile?> {
    val project = host.project
    // When local resolution is authoritative, resolve inside a smart read action, which waits
    // until indexing is finished before reading.
    if (isAgentPromptMentionResolutionAuthoritative()) {
      return smartReadAction(project) {
        resolveAgentPromptMentionTargets(project, host.document, values)
      }
    }

    // Otherwise resolution goes over RPC, which needs both the project id and the binding API;
    // either one missing throws.
    val projectId = project.projectIdOrNull() ?: error("Air prompt project has no RPC project id")
    val api = AgentPromptInputDocumentBindingApi.getInstance() ?: error("Air prompt binding RPC is unavailable")
    // Targets whose id no longer maps to a valid file become null, and a value repeated in the
    // reply keeps its last entry.
    val byValue = api.resolvePromptMentionTargets(AgentPromptMentionResolutionRequest(projectId, values))
      .associate { resolution -> resolution.value to resolution.targetId?.virtualFile()?.takeIf(VirtualFile::isValid) }
    // Keeps the document cache in step with the reply: found files are remembered, and the rest
    // are forgotten.
    values.forEach { value ->
      byValue[value]?.let { file ->
        host.document.rememberResolvedAgentPromptMentionTarget(value, file)
      } ?: host.document.forgetResolvedAgentPromptMentionTarget(value)
    }
    return values.associateWith { value -> byValue[value] }
  }

}
