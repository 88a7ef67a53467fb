/*
 * Builds per-agent skill view folders from managed user and bundled skill directories, then tells
 * the presentation index which source directory backs each SKILL.md. The project overload resolves
 * a main workspace context and blocks, cancellably, on syncViewsAction, while the full overload
 * does the work directly. Source and view SKILL.md paths go into one shared map, filled across all
 * targets before the single index update.
 */
package com.intellij.aiagentextensions.skills.loader.bundled

import com.intellij.aiagentextensions.skills.SkillWorkspaceContext
import com.intellij.aiagentextensions.skills.extension.AgentSkillTarget
import com.intellij.aiagentextensions.skills.extension.BundledSkillStates
import com.intellij.aiagentextensions.skills.loader.sync.SkillSyncManager
import com.intellij.aiagentextensions.skills.presentation.SkillPresentationIndex
import com.intellij.aiagentextensions.skills.settings.IdeManagedSkillsLayout
import com.intellij.openapi.progress.runBlockingMaybeCancellable
import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import java.nio.file.Path

object ManagedSkillViewsSync {
  @RequiresBackgroundThread(generateAssertion = false)
  fun sync(project: Project, layout: IdeManagedSkillsLayout = IdeManagedSkillsLayout.system()) {
    // Without a main workspace context nothing is synced.
    val context = SkillWorkspaceContext.main(project) ?: return
    runBlockingMaybeCancellable {
      syncViewsAction(context, layout)
    }
  }

  @RequiresBackgroundThread(generateAssertion = false)
  fun sync(
    context: SkillWorkspaceContext,
    layout: IdeManagedSkillsLayout,
    skillTargets: Map<String, Set<AgentSkillTarget>>,
    disabledBundledIds: Set<String>,
  ) {
    // Insertion-ordered, so a repeated SKILL.md path keeps its first position but takes the later
    // source directory.
    val presentationSkillDirectories = LinkedHashMap<Path, Path>()
    val userSkills = SkillSyncManager.managedSkillDirectories(layout.managedSkillsRoot)
    val bundledDirs = SkillSyncManager.managedSkillDirectories(layout.bundledSkillsRoot(context))
      .filterValues { BundledSkillTracker.isTrackedBundledSkillDirectory(it) }
    (userSkills.values + bundledDirs.values).forEach {
      presentationSkillDirectories[it.resolve("SKILL.md")] = it
    }
    // A bundled skill reaches a target only if it is enabled, not ACP-only, and listed for that
    // target, so ids missing from skillTargets reach no target.
    AgentSkillTarget.entries
      .forEach { target ->
        val visibleBundled = bundledDirs.filterKeys { id ->
          id !in disabledBundledIds && id !in BundledSkillStates.acpOnlySkillIds && target in skillTargets.getOrDefault(id, emptySet())
        }
        // On a name clash the user skill wins: bundled x plus user x links the view to the user
        // copy.
        val skills = visibleBundled + userSkills
        val root = layout.viewSkillsRoot(target, context)
        SkillSyncManager.syncManagedTarget(root, skills)
        skills.forEach { (skillName, sourceDirectory) ->
          // Map the SKILL.md path inside the view to the managed source directory.
          presentationSkillDirectories[root.resolve(skillName).resolve("SKILL.md")] = sourceDirectory
        }
      }
    SkillPresentationIndex.getInstance().updateWorkspace(
      layout.bundledSkillsRoot(context),
      presentationSkillDirectories,
    )
  }
}
