/*
 * Suspend operations a Codex session runtime provides: preparing to attach to an existing thread,
 * prestarting a thread in a project directory with optional mode, model, reasoning effort and
 * developer instructions, releasing a prestarted thread, and starting a turn on a thread with a
 * prompt.
 */
package com.intellij.air.backend.codex.threads

import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.prompt.AgentInitialMessageMode
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path

@ApiStatus.Internal
interface CodexSessionRuntimeBackend {
  suspend fun prepareAttach(
    threadId: String,
    launchMode: AgentThreadLaunchMode,
  ): CodexAttachTarget
  suspend fun prestartThread(
    projectDirectory: Path,
    launchMode: AgentThreadLaunchMode,
    sessionModeId: String?,
    model: String?,
    reasoningEffort: String?,
    developerInstructions: String? = null,
  ): CodexPrestartedThread
  suspend fun releasePrestartedThread(threadId: String)
  suspend fun startTurn(
    threadId: String,
    prompt: String,
    mode: AgentInitialMessageMode,
    model: String?,
    reasoningEffort: String?,
  )
}
