package com.intellij.air.frontend.launch.presets.migration

import com.intellij.ide.AppLifecycleListener

/**
 * Runs the one-time migration of legacy launch profiles to agent session presets
 * when the application has started.
 */
internal class AgentSessionPresetMigrationStartupListener : AppLifecycleListener {
  /**
   * Invoked on each application start, so the migration entry point is reached again on every
   * launch.
   */
  override fun appStarted() {
    migrateLegacyLaunchProfilesOnce()
  }
}
