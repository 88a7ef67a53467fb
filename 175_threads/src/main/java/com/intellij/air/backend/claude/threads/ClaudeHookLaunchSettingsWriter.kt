/*
 * Prepares a thread's hook launch settings by settling two inputs: which hook binary to use, and
 * whether command hooks replace HTTP hooks. Every other argument goes through unchanged to
 * ClaudeHookBridge.writeLaunchSettings, which does the actual writing.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.airSession.AirSessionHookBinary
import com.intellij.air.backend.session.api.AgentLaunchAccessLease
import com.intellij.air.backend.session.api.AgentLaunchAccessService
import com.intellij.platform.eel.EelDescriptor
import java.nio.file.Path

internal suspend fun writeClaudeHookLaunchSettings(
  normalizedThreadId: String,
  accessService: AgentLaunchAccessService,
  lease: AgentLaunchAccessLease?,
  launchState: ClaudeHookLaunchState,
  portProvider: suspend () -> Int,
  settingsDirectoryProvider: () -> Path,
  environment: EelDescriptor,
  retainedSettingsPaths: suspend () -> ClaudeRetainedFiles,
  hookBinary: AirSessionHookBinary?,
  needsBlockDecision: Boolean,
): ClaudeHookLaunchSettings {
  // An explicitly passed binary takes precedence over the one stored on launchState.
  val binary = hookBinary ?: launchState.hookBinary
  // The environment decides the hook type, given whether a block decision is needed.
  val useCommandHooks =
    environment.takesCommandHooks(needsBlockDecision = needsBlockDecision)
  return ClaudeHookBridge.writeLaunchSettings(
    normalizedThreadId = normalizedThreadId,
    accessService = accessService,
    lease = lease,
    launchState = launchState,
    portProvider = portProvider,
    settingsDirectoryProvider = settingsDirectoryProvider,
    environment = environment,
    retainedSettingsPaths = retainedSettingsPaths,
    hookBinary = binary,
    useCommandHooks = useCommandHooks,
  )
}
