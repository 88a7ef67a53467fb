/*
 * Turns path tokens in an agent prompt into chips by mapping each token value to an attachment
 * mention, then a skill alias, then a virtual file. resolveKnown answers synchronously from the
 * file the document already chose, while resolve handles a batch and passes only the unmatched
 * values to resolveFiles. resolveFiles resolves locally under a read action or asks the backend
 * over RPC. On the backend path it records each outcome in the document, which later resolveKnown
 * calls and retainValues pruning rely on.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AGENT_PROMPT_SKILL_CHIP_CATALOG_KEY
import com.intellij.air.frontend.prompt.api.AgentPromptSkillChipViewModel
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipHost
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipKind
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipTarget
import com.intellij.air.frontend.prompt.api.AgentPromptTokenResolutionMode
import com.intellij.air.frontend.prompt.mentions.isAgentPromptMentionResolutionAuthoritative
import com.intellij.air.shared.core.airProcessCanHaveIndex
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
import com.intellij.openapi.application.readAction
import com.intellij.openapi.application.smartReadAction
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.project.projectIdOrNull
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AgentPromptPathTokenChipKind : AgentPromptTokenChipKind {
  override val kindId: String = "path"
  override val syntax: AgentPromptTokenSyntax = AGENT_PROMPT_PATH_TOKEN_SYNTAX
  override val resolution: AgentPromptTokenResolutionMode = AgentPromptTokenResolutionMode.BATCHED

  override fun accepts(value: String): Boolean {
    // Blank values and values equal to any mention scope literal are rejected, so scope keywords
    // never become path chips.
    return value.isNotBlank() && AgentPromptMentionScope.entries.none { it.literal == value }
  }

  override fun resolveKnown(host: AgentPromptTokenChipHost, value: String): AgentPromptTokenChipTarget? {
    agentPromptAttachmentMentionTarget(host.project, host.document, value)?.let { return it }
    agentPromptSkillAliasTarget(host, value)?.let { return it }
    // No lookup happens here: without a file already chosen in the document, the value yields null
    // until a batch resolve supplies one.
    val file = host.document.chosenAgentPromptMentionTarget(value) ?: return null
    host.document.rememberResolvedAgentPromptMentionTarget(value, file)
    return PathTokenChipTarget(host.project, host.document, value, file)
  }

  override suspend fun resolve(
    host: AgentPromptTokenChipHost,
    values: List<String>,
  ): Map<String, AgentPromptTokenChipTarget?> {
    val known = values.associateWith { value ->
      agentPromptAttachmentMentionTarget(host.project, host.document, value)
        ?: agentPromptSkillAliasTarget(host, value)
    }
    // Only values with no attachment or skill target reach file resolution; for ["a", "b"] where
    // "a" is an attachment, only ["b"] is resolved.
    val uncached = values.filter { known[it] == null }
    val files = resolveFiles(host, uncached)
    // Every requested value stays a key, mapping to null when it has neither a known target nor a
    // file.
    return values.associateWith { value ->
      known[value] ?: files[value]?.let { file ->
        PathTokenChipTarget(host.project, host.document, value, file)
      }
    }
  }

  override fun sourceViewModel(host: AgentPromptTokenChipHost): AgentPromptSkillChipViewModel? {
    return host.service(AGENT_PROMPT_SKILL_CHIP_CATALOG_KEY)
  }

  override fun retainValues(host: AgentPromptTokenChipHost, values: Set<String>) {
    // Drops remembered file targets for values outside the given set.
    host.document.pruneResolvedAgentPromptMentionTargets(values)
  }

  private suspend fun resolveFiles(host: AgentPromptTokenChipHost, values: List<String>): Map<String, VirtualFile?> {
    val project = host.project
    // Local resolution waits for smart mode when an index can exist in this process, otherwise it
    // uses a plain read action.
    if (isAgentPromptMentionResolutionAuthoritative()) {
      return if (airProcessCanHaveIndex()) {
        smartReadAction(project) { resolveAgentPromptMentionTargets(project, host.document, values) }
      }
      else {
        readAction { resolveAgentPromptMentionTargets(project, host.document, values) }
      }
    }
    // Resolution happens on the backend; results are remembered locally per value.
    val projectId = checkNotNull(projectIdOrNull(project)) { "Air prompt project has no RPC project id" }
    val api = checkNotNull(AgentPromptInputDocumentBindingApi.getInstance()) { "Air prompt binding RPC is unavailable" }
    // A target with a null id, or whose file is missing or no longer valid, maps to null.
    val resolved = api.resolvePromptMentionTargets(AgentPromptMentionResolutionRequest(projectId, values)).associate { target ->
      target.value to target.targetId?.let(::virtualFile)?.takeIf { it.isValid }
    }
    // Unresolved values are forgotten so a stale file is not kept for them.
    values.forEach { value ->
      val file = resolved[value]
      if (file == null) {
        host.document.forgetResolvedAgentPromptMentionTarget(value)
      }
      else {
        host.document.rememberResolvedAgentPromptMentionTarget(value, file)
      }
    }
    // Values absent from the backend response also map to null.
    return values.associateWith { resolved[it] }
  }
}
