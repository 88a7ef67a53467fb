/*
 * Builds the hook settings path for a Claude launch and later recovers the token registered for
 * it. The first function works on the IO dispatcher; the second reads the path back out of a built
 * command and asks the application-level ClaudeHookLaunchState for its token, failing when none is
 * found.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.platform.eel.EelDescriptor
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Resolves the hook settings path for a Claude launch, from the provider when given, otherwise from the hook bridge. */
internal suspend fun resolveClaudeHookSettingsArgument(
  threadId: String,
  environment: EelDescriptor,
  hookSettingsProvider: (suspend (String) -> String?)?,
  session: LocalSessionIdentity,
  needsBlockDecision: Boolean = false,
): String? = withContext(Dispatchers.IO) {
  // A supplied provider wins and the bridge is skipped, even when the provider returns null.
  if (hookSettingsProvider != null) {
    return@withContext hookSettingsProvider(threadId)
  }
  ClaudeHookBridge.createLaunchSettings(
    threadId,
    Path.of(session.projectDirectory),
    session,
    environment = environment,
    needsBlockDecision = needsBlockDecision,
  )?.settingsPath
}

/** Reads the hook token registered for the settings file of a Claude launch command. */
internal suspend fun claudeLaunchHookToken(launchSpec: AgentThreadLaunchSpec): String {
  // Only arguments before the first prompt boundary token are searched, so a prompt containing
  // --settings is not taken for the option.
  val launchCommand = launchSpec.command.takeWhile { it !in CLAUDE_PROMPT_BOUNDARY_TOKENS }
  val settingsIndex = launchCommand.indexOf("--settings")
  check(settingsIndex >= 0) { "The Claude launch has no hook settings" }
  // A trailing --settings with nothing after it yields null here and fails below.
  val settingsPath = launchCommand.getOrNull(settingsIndex + 1)
  checkNotNull(settingsPath) { "The Claude launch has no hook settings path" }
  val hookLaunchState = ApplicationManager.getApplication().serviceAsync<ClaudeHookLaunchState>()
  return hookLaunchState.tokenForSettingsPath(settingsPath)
         ?: error("The Claude launch has no authenticated hooks")
}
