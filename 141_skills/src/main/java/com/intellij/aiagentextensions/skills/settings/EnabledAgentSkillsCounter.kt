package com.intellij.aiagentextensions.skills.settings

import com.intellij.aiagentextensions.skills.data.AgentSkill
import com.intellij.aiagentextensions.skills.loader.AgentSkillsLoader
import com.intellij.aiagentextensions.skills.loader.AgentSkillsSourcesResolver
import com.intellij.aiagentextensions.skills.loader.bundled.BundledSkillsManager
import com.intellij.aiagentextensions.skills.ui.state.SkillsViewModel
import com.intellij.openapi.project.Project
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

/**
 * Counts skills enabled in the saved local skill roots.
 *
 * Skills are counted as loaded by the plugin, not per agent-specific view in [IdeManagedSkillsLayout].
 * Skills without a local directory and skills in a disabled skill root are not counted.
 */
@ApiStatus.Internal
internal object EnabledAgentSkillsCounter {
  suspend fun countEnabledSkills(project: Project): Int = withContext(Dispatchers.IO) {
    val selectedLocalRoots = skillRoots(AgentSkillsSettingsState.savedLocalSkillRootPaths(project))
    countEnabledSkills(selectedLocalRoots)
  }

  /**
   * Only saved local roots are resolved; the two other source lists stay empty.
   */
  internal fun skillRoots(rootPaths: List<String>): List<Path> = AgentSkillsSourcesResolver.resolveSources(
    rootPaths,
    emptyList(),
    emptyList()
  ).localRoots

  internal suspend fun countEnabledSkills(roots: List<Path>): Int {
    // With no roots there is nothing to load, so the loader is never started.
    if (roots.isEmpty()) return 0

    val enabledSkills = mutableListOf<AgentSkill>()
    AgentSkillsLoader.loadFlow(roots, emptyList()).collect { event ->
      when {
        event !is AgentSkillsLoader.LoadEvent.SkillLoaded -> Unit
        event.skill == null -> Unit
        // Skips skills with no local directory (the let yields null, which is not true) and skills
        // inside a disabled skill root.
        event.skill.localDirectoryPath?.let { path -> !BundledSkillsManager.isInDisabledSkillRoot(path) } != true -> Unit
        else -> enabledSkills += event.skill
      }
    }
    // The count is the size of what installedSkills returns, not of the raw collected list.
    return SkillsViewModel.installedSkills(enabledSkills).size
  }
}
