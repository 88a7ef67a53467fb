/*
 * Declares the suspendable operations a Codex session runtime offers. A thread id is the shared
 * key: callers prestart or attach a thread, start turns on it and release a prestarted thread by
 * that id.
 */
package com.intellij.air.backend.codex.threads

import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.prompt.AgentInitialMessageMode
import com.intellij.platform.eel.EelDescriptor
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path

@ApiStatus.Internal
interface CodexSessionRuntimeBackend {
  /**
   * Only developerInstructions has a default (null). The other nullable options must be passed
   * explicitly, even when null.
   */
  suspend fun prestartThread(
    projectDirectory: Path,
    launchMode: AgentThreadLaunchMode,
    sessionModeId: String?,
    model: String?,
    reasoningEffort: String?,
    developerInstructions: String? = null,
  ): CodexPrestartedThread

  suspend fun prepareAttach(
    threadId: String,
    launchMode: AgentThreadLaunchMode,
    environment: EelDescriptor,
  ): CodexAttachTarget

  suspend fun startTurn(
    threadId: String,
    prompt: String,
    mode: AgentInitialMessageMode,
    model: String?,
    reasoningEffort: String?,
  ): String

  suspend fun releasePrestartedThread(threadId: String)
}
