/*
 * Callable object that forwards to retainedHookSettingsPaths, so it can be passed as a suspend
 * provider of retained hook settings files.
 */
package com.intellij.air.backend.claude.threads

internal object RetainedHookSettingsPathsReference {
  suspend operator fun invoke(): ClaudeRetainedFiles {
    return retainedHookSettingsPaths()
  }
}
