/*
 * Enables or disables installed skills off the UI thread and reports the result back on it.
 * `perform` keeps only installed skills and returns if none remain. It asks `SkillSyncManager` to
 * apply the state and resyncs managed skill views when that returns any managed roots. Each skill
 * then gets a usage event, and `onUpdated` receives the filtered list, the requested state and a
 * success flag. Cancellation is rethrown with no callback.
 */
package com.intellij.aiagentextensions.skills.actions

import com.intellij.aiagentextensions.skills.data.AgentSkill
import com.intellij.aiagentextensions.skills.loader.bundled.ManagedSkillViewsSync
import com.intellij.aiagentextensions.skills.loader.bundled.ManagedSkillsChangeListener
import com.intellij.aiagentextensions.skills.loader.sync.SkillSyncManager
import com.intellij.aiagentextensions.skills.statistics.AgentSkillsUsageCollector
import com.intellij.aiagentextensions.skills.statistics.model.SkillToggleOutcome
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project

private val logger: Logger = Logger.getInstance(SetInstalledSkillEnabledAction::class.java)

/**
 * `onUpdated` receives the installed skills actually processed, the requested enabled state, and
 * whether the sync succeeded.
 */
internal class SetInstalledSkillEnabledAction(
  private val project: Project,
  private val onUpdated: (List<AgentSkill>, Boolean, Boolean) -> Unit,
) {
  fun perform(agentSkill: AgentSkill, enabled: Boolean) {
    perform(listOf(agentSkill), enabled)
  }

  fun perform(agentSkills: List<AgentSkill>, enabled: Boolean) {
    // Skills that are not installed are dropped silently and never reach `onUpdated`.
    val installedSkills = agentSkills.filter(AgentSkill::isInstalled)
    if (installedSkills.isEmpty()) return

    ApplicationManager.getApplication().executeOnPooledThread {
      runCatching {
        // Views are resynced only when some affected copy lives under a managed root.
        val managedRoots = SkillSyncManager.syncInstalledSkills(installedSkills, enabled)
        if (managedRoots.isNotEmpty()) {
          ManagedSkillViewsSync.sync(project)
        }
      }.onSuccess {
        ApplicationManager.getApplication().invokeLater({
          for (skill in installedSkills) {
            AgentSkillsUsageCollector.logEnabledChanged(
              agentSkill = skill,
              enabled = enabled,
              outcome = SkillToggleOutcome.SUCCESS,
            )
          }
          // Listeners are notified on every success, even when no managed root was touched.
          ApplicationManager.getApplication().messageBus.syncPublisher(ManagedSkillsChangeListener.TOPIC).managedSkillsChanged()
          onUpdated(installedSkills, enabled, true)
        }, project.disposed)
      }.onFailure { error ->
        // Cancellation propagates instead of being reported as a toggle failure
        if (error is ProcessCanceledException) throw error
        ApplicationManager.getApplication().invokeLater({
          for (skill in installedSkills) {
            AgentSkillsUsageCollector.logEnabledChanged(
              agentSkill = skill,
              enabled = enabled,
              outcome = SkillToggleOutcome.FAILURE,
            )
          }
          // The first skill's name is safe to read because the early return guarantees the list is
          // non-empty.
          logger.warn(
            "Failed to toggle skill '${installedSkills.first().properties.name}' (enabled=$enabled) across " +
              "${installedSkills.size} installed copies: ${error.message.orEmpty()}",
            error,
          )
          onUpdated(installedSkills, enabled, false)
        }, project.disposed)
      }
    }
  }
}
