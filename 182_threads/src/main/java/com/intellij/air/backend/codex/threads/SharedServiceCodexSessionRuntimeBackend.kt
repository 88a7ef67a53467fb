/*
 * Implements the Codex session runtime backend as a stateless singleton that hands each operation
 * to the application-level SharedCodexAppServerService. Each method looks the service up
 * asynchronously on every call instead of caching it, then delegates. prestartThread is the only
 * method that transforms its inputs first.
 */
package com.intellij.air.backend.codex.threads

import com.intellij.air.backend.codex.threads.backend.appserver.SharedCodexAppServerService
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.prompt.AgentInitialMessageMode
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import java.nio.file.Path

object SharedServiceCodexSessionRuntimeBackend : CodexSessionRuntimeBackend {
  override suspend fun prepareAttach(threadId: String, launchMode: AgentThreadLaunchMode): CodexAttachTarget? {
    val service = ApplicationManager.getApplication()
      .serviceAsync<SharedCodexAppServerService>()
    return service.prepareAttach(threadId = threadId, launchMode = launchMode)
  }

  override suspend fun prestartThread(
    projectDirectory: Path,
    launchMode: AgentThreadLaunchMode,
    sessionModeId: String?,
    model: String?,
    reasoningEffort: String?,
    developerInstructions: String?,
  ): CodexPrestartedThread? {
    val service = ApplicationManager.getApplication()
      .serviceAsync<SharedCodexAppServerService>()
    // The service takes the filter's wire value rather than the Path itself.
    val filter = CodexCwdFilter.fromProjectDirectory(projectDirectory).wireValue
    // An explicit sessionModeId always wins; otherwise FULL_ACCESS becomes "agent-full-access" and
    // any other launch mode sends null, so null plus FULL_ACCESS yields "agent-full-access".
    val effectiveMode = sessionModeId
      ?: if (launchMode == AgentThreadLaunchMode.FULL_ACCESS) "agent-full-access" else null
    return service.prestartThread(filter, effectiveMode, model, reasoningEffort, developerInstructions)
  }

  override suspend fun startTurn(
    threadId: String,
    prompt: String,
    mode: AgentInitialMessageMode,
    model: String?,
    reasoningEffort: String?,
  ) {
    val service = ApplicationManager.getApplication()
      .serviceAsync<SharedCodexAppServerService>()
    // The initial message mode is passed through unchanged for the service to apply.
    service.startInitialPromptTurn(threadId = threadId, prompt = prompt, mode = mode, model = model, reasoningEffort = reasoningEffort)
  }

  override suspend fun releasePrestartedThread(threadId: String) {
    val service = ApplicationManager.getApplication()
      .serviceAsync<SharedCodexAppServerService>()
    service.releasePrestartedThread(threadId)
  }
}
