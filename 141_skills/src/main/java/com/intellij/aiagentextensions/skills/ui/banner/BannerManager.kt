/*
 * Shows an inline banner offering to import globally installed agent skills into the IDE skills
 * directory, and hides it when none are importable. `refresh` stores the loaded skills and
 * rebuilds the panel only when visibility changes. The import and close actions read the stored
 * snapshot again when clicked. Import sends each skill to an enabled or disabled root through the
 * `installSkill` callback, while closing records the dismissal, schedules a save and refreshes.
 * Both actions log telemetry that splits skill counts by source directory.
 */
package com.intellij.aiagentextensions.skills.ui.banner

import com.intellij.aiagentextensions.skills.AgentSkillsBundle
import com.intellij.aiagentextensions.skills.SkillDirectoryLayout
import com.intellij.aiagentextensions.skills.data.AgentSkill
import com.intellij.aiagentextensions.skills.integration.AgentSkillsIntegration
import com.intellij.aiagentextensions.skills.integration.AgentSkillsTelemetryEvent
import com.intellij.aiagentextensions.skills.settings.AgentSkillsSettingsState
import com.intellij.aiagentextensions.skills.settings.GlobalSkillsSettings
import com.intellij.aiagentextensions.skills.settings.service.SkillsImportService
import com.intellij.ide.SaveAndSyncHandler
import com.intellij.openapi.project.Project
import com.intellij.ui.InlineBanner
import com.intellij.ui.InplaceButton
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Container
import java.nio.file.Path
import java.util.ArrayDeque
import javax.swing.JPanel

class BannerManager(
  private val project: Project,
  private val settingsState: AgentSkillsSettingsState,
  private val skillsImportService: SkillsImportService,
  private val installSkill: (AgentSkill, rootPath: String) -> Unit,
) {
  /**
   * Callers embed this panel once; only its children are swapped, so the panel itself stays the
   * same object.
   */
  val component: JPanel = JPanel(BorderLayout()).apply {
    isOpaque = false
  }

  /**
   * Last list given to `refresh`; the banner actions read it when clicked, not when the banner is
   * built.
   */
  private var loadedSkillsSnapshot: List<AgentSkill> = emptyList()
  private var bannerVisible = false

  fun refresh(loadedSkills: List<AgentSkill>) {
    loadedSkillsSnapshot = loadedSkills
    val shouldShowBanner = currentImportableSkills().isNotEmpty()
    // Rebuilding happens only on a visibility flip, so a changed but still non-empty list keeps
    // the existing banner.
    if (bannerVisible == shouldShowBanner) {
      return
    }

    bannerVisible = shouldShowBanner
    // When hiding, `createBanner` returns null, so the panel is left empty and invisible.
    component.removeAll()

    createBanner()?.let { banner ->
      component.add(banner, BorderLayout.CENTER)
    }

    component.isVisible = shouldShowBanner
    component.revalidate()
    component.repaint()
  }

  /**
   * Reads `bannerVisible`, so it must run after `refresh` has updated that flag.
   */
  private fun createBanner(): InlineBanner? {
    if (!bannerVisible) {
      return null
    }

    val productName = GlobalSkillsSettings.ideSkillsDirectoryDisplayName()
    val banner = InlineBanner(AgentSkillsBundle.message("skills.settings.banner.agent.specific.detected", productName))
    banner.addAction(AgentSkillsBundle.message("skills.settings.banner.import", productName)) {
      // Recomputed because the snapshot may have changed since the banner was built; an empty
      // result neither logs nor installs.
      val importableSkills = currentImportableSkills()
      if (importableSkills.isEmpty()) {
        return@addAction
      }

      logBannerImportClicked(importableSkills)
      importGlobalSkillsToIde(importableSkills)
    }
    banner.setCloseAction {
      val importableSkills = currentImportableSkills()
      logBannerDismissClicked(importableSkills)
      dismissPermanently()
      // Re-evaluates visibility against the same snapshot after the dismissal is recorded.
      refresh(loadedSkillsSnapshot)
    }
    updateCloseButtonTooltip(banner, AgentSkillsBundle.message("skills.settings.banner.dismiss"))
    return banner
  }

  private fun importGlobalSkillsToIde(skills: List<AgentSkill>) {
    // If the roots cannot be resolved, the import stops and installs nothing.
    val ideRoots = Path.of(settingsState.ideSkillRoot(legacyFallback = true))
                     .toAbsolutePath()
                     .normalize()
                     .let(SkillDirectoryLayout::resolveRoots)
                   ?: return

    skills.forEach { skill ->
      val targetRoot: Path = if (skill.isEnabled) {
        ideRoots.enabledRoot
      }
      else {
        ideRoots.disabledRoot
      }
      installSkill(skill, targetRoot.toString())
    }
  }

  private fun dismissPermanently() {
    settingsState.dismissGlobalSkillsBannerPermanently()
    // Schedules a save so the dismissal recorded above is written out.
    SaveAndSyncHandler.getInstance().scheduleSave(SaveAndSyncHandler.SaveTask(project, true), true)
  }

  private fun updateCloseButtonTooltip(banner: InlineBanner, tooltip: String) {
    // Searches the banner's component tree breadth-first; the first `InplaceButton` found gets the
    // tooltip, and if none is found nothing changes.
    val components = ArrayDeque<Component>()
    components.add(banner)
    while (components.isNotEmpty()) {
      when (val current = components.removeFirst()) {
        is InplaceButton -> {
          current.toolTipText = tooltip
          return
        }
        is Container -> components.addAll(current.components)
      }
    }
  }

  private fun logBannerImportClicked(importableSkills: List<AgentSkill>) {
    val enabledCount = importableSkills.count { skill -> skill.isEnabled }
    val codexSkillsCount = countSkillsInRoot(
      skills = importableSkills,
      rootPath = GlobalSkillsSettings.globalCodexSkillsDirectory(),
    )
    val claudeSkillsCount = countSkillsInRoot(
      skills = importableSkills,
      rootPath = GlobalSkillsSettings.globalClaudeSkillsDirectory(),
    )
    AgentSkillsIntegration.log(
      AgentSkillsTelemetryEvent.BannerImportClicked(
        project = project,
        skillsCount = importableSkills.size,
        enabledSkillsCount = enabledCount,
        codexSkillsCount = codexSkillsCount,
        claudeSkillsCount = claudeSkillsCount,
      )
    )
  }

  private fun logBannerDismissClicked(importableSkills: List<AgentSkill>) {
    val enabledCount = importableSkills.count { skill -> skill.isEnabled }
    val codexSkillsCount = countSkillsInRoot(
      skills = importableSkills,
      rootPath = GlobalSkillsSettings.globalCodexSkillsDirectory(),
    )
    val claudeSkillsCount = countSkillsInRoot(
      skills = importableSkills,
      rootPath = GlobalSkillsSettings.globalClaudeSkillsDirectory(),
    )
    AgentSkillsIntegration.log(
      AgentSkillsTelemetryEvent.BannerDismissClicked(
        project = project,
        skillsCount = importableSkills.size,
        enabledSkillsCount = enabledCount,
        codexSkillsCount = codexSkillsCount,
        claudeSkillsCount = claudeSkillsCount,
      )
    )
  }

  /**
   * Returns 0 for a blank root, and skills without a local directory are never counted.
   */
  private fun countSkillsInRoot(skills: List<AgentSkill>, rootPath: String): Int {
    if (rootPath.isBlank()) {
      return 0
    }

    val root = Path.of(rootPath).toAbsolutePath().normalize()
    return skills.count { skill ->
      val skillPath = skill.localDirectoryPath?.toAbsolutePath()?.normalize() ?: return@count false
      // `Path.startsWith` compares whole name elements, so `/a/skills/x` matches the root
      // `/a/skills` but `/a/skills2/x` does not.
      skillPath.startsWith(root)
    }
  }

  private fun currentImportableSkills(): List<AgentSkill> {
    // Filtering is delegated to the import service, so the result depends on the last list passed
    // to `refresh`.
    return skillsImportService.importableGlobalSkills(loadedSkillsSnapshot)
  }
}
