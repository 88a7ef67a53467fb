/*
 * Supplies the retained settings file paths, or Unknown when undeterminable.
 */
package com.intellij.air.backend.claude.threads

internal interface ClaudeHookRetainedSettingsService {
  suspend fun retainedSettingsPaths(): ClaudeRetainedFiles
}
