/*
 * Builds immutable snapshots of a thread view tab, split into identity and runtime. `create` is
 * the only way in. It normalizes the initial message dispatch steps, then resolves the prompt
 * record and the terminal dispatch from them, with explicit values taking priority over legacy
 * arguments. It then derives the tab key from the identity unless a key is supplied.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentInitialMessageDispatchStep
import com.intellij.air.shared.prompt.AgentInitialMessageTimeoutPolicy
import com.intellij.air.shared.prompt.AgentInitialPromptRecord
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentTerminalPromptDispatch
import com.intellij.air.shared.session.AgentThreadViewProviderContentConfig

import kotlin.jvm.JvmField

import org.jetbrains.annotations.ApiStatus

/**
 * The private constructor forces callers through `create`, so the prompt record and terminal
 * dispatch are always resolved before a snapshot exists.
 */
@ApiStatus.Internal
data class AgentThreadViewTabSnapshot private constructor(
  val tabKey: AgentThreadViewTabKey,
  @JvmField val identity: AgentThreadViewTabIdentity,
  @JvmField val runtime: AgentThreadViewTabRuntime,
) {
  companion object {
    fun create(
      projectHash: String,
      projectPath: String,
      sessionWorkspaceId: SessionWorkspaceId? = null,
      projectDirectory: String,
      threadIdentity: String,
      launchTargetId: String,
      threadId: String,
      threadTitle: String,
      subAgentId: String?,
      threadActivity: AgentSessionActivity = AgentSessionActivity.READY,
      pendingCreatedAtMs: Long? = null,
      pendingFirstInputAtMs: Long? = null,
      pendingLaunchMode: String? = null,
      launchProfile: AgentPromptLaunchProfile? = null,
      providerContentConfig: AgentThreadViewProviderContentConfig? = null,
      newThreadRebindRequestedAtMs: Long? = null,
      initialMessageToken: String? = null,
      initialMessageSent: Boolean = false,
      initialMessageTimeoutPolicy: AgentInitialMessageTimeoutPolicy = AgentInitialMessageTimeoutPolicy.ALLOW_TIMEOUT_FALLBACK,
      initialMessageDispatchSteps: List<AgentInitialMessageDispatchStep> = emptyList(),
      initialMessageDispatchStepIndex: Int = 0,
      initialComposedMessage: String? = null,
      initialPromptRecord: AgentInitialPromptRecord? = null,
      terminalPromptDispatch: AgentTerminalPromptDispatch? = null,
      tabKey: AgentThreadViewTabKey? = null,
    ): AgentThreadViewTabSnapshot {
      // Steps are normalized first because both the legacy prompt record and the fallback terminal
      // dispatch are built from this normalized list.
      val normalizedDispatchSteps = normalizeInitialMessageDispatchSteps(
        initialMessageDispatchSteps = initialMessageDispatchSteps,
        initialComposedMessage = initialComposedMessage,
        initialMessageTimeoutPolicy = initialMessageTimeoutPolicy,
      )
      // A supplied prompt record is used as is. Only when it is null is a legacy record assembled
      // from the composed message, steps, token and sent flag.
      val resolvedPromptRecord = initialPromptRecord ?: buildLegacyInitialPromptRecord(
        initialComposedMessage = initialComposedMessage,
        dispatchSteps = normalizedDispatchSteps,
        token = initialMessageToken,
        sent = initialMessageSent,
      )
      // A supplied dispatch is used once normalized. If it is absent, or normalizing gives null,
      // one is built from the steps and start index. Only this built dispatch is dropped when the
      // initial message was already sent, so a sent message leaves no fallback dispatch pending.
      val resolvedTerminalDispatch = terminalPromptDispatch?.normalized()
        ?: AgentTerminalPromptDispatch(
          initialMessageDispatchSteps = normalizedDispatchSteps,
          initialMessageDispatchStepIndex = initialMessageDispatchStepIndex,
        ).normalized()?.takeUnless { initialMessageSent }
      // The identity holds the project, workspace, directory, thread identity, launch target and
      // sub-agent. It does not hold the thread id, title or activity, which live in the runtime
      // part.
      val identity = AgentThreadViewTabIdentity(
        projectHash = projectHash,
        projectPath = projectPath,
        sessionWorkspaceId = sessionWorkspaceId,
        projectDirectory = projectDirectory,
        threadIdentity = threadIdentity,
        launchTargetId = launchTargetId,
        subAgentId = subAgentId,
      )
      // When no key is given, it is derived from the identity alone. The runtime fields, such as
      // the thread id or title, therefore cannot affect a derived key.
      return AgentThreadViewTabSnapshot(
        tabKey = tabKey ?: AgentThreadViewTabKey.fromIdentity(identity),
        identity = identity,
        runtime = AgentThreadViewTabRuntime(
          threadId = threadId,
          threadTitle = threadTitle,
          threadActivity = threadActivity,
          pendingCreatedAtMs = pendingCreatedAtMs,
          pendingFirstInputAtMs = pendingFirstInputAtMs,
          pendingLaunchMode = pendingLaunchMode,
          launchProfile = launchProfile,
          providerContentConfig = providerContentConfig,
          newThreadRebindRequestedAtMs = newThreadRebindRequestedAtMs,
          initialPromptRecord = resolvedPromptRecord,
          terminalPromptDispatch = resolvedTerminalDispatch,
        ),
      )
    }
  }
}
