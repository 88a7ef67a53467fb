/*
 * Builds per-target views of the IDE-managed skills: each view root gets the managed skill
 * directories whose targets overlap that root's target set. The project overload collects bundled
 * roots in a blocking call and derives each skill's targets. The two-argument overload gives each
 * AgentSkillTarget its own view root. The three-argument overload does the filtering and hands
 * each root's selection to SkillSyncManager.syncManagedTarget.
 */
package com.intellij.aiagentextensions.skills.loader.bundled

import com.intellij.aiagentextensions.skills.extension.AgentSkillRegistryProvider
import com.intellij.aiagentextensions.skills.extension.AgentSkillTarget
import com.intellij.aiagentextensions.skills.loader.sync.SkillSyncManager
import com.intellij.aiagentextensions.skills.settings.IdeManagedSkillsLayout
import com.intellij.openapi.progress.runBlockingMaybeCancellable
import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import java.nio.file.Path

object ManagedSkillViewsSync {
  @RequiresBackgroundThread(generateAssertion = false)
  fun sync(project: Project, layout: IdeManagedSkillsLayout = IdeManagedSkillsLayout.system()) {
    // Bridges the suspend collection into this blocking background-thread call, staying
    // cancellable.
    val bundledRoots = runBlockingMaybeCancellable {
      AgentSkillRegistryProvider.collectBundledResourceRoots(project)
    }
    sync(layout, BundledSkillsManager.targetsBySkillName(bundledRoots))
  }

  @RequiresBackgroundThread(generateAssertion = false)
  fun sync(layout: IdeManagedSkillsLayout, skillTargets: Map<String, Set<AgentSkillTarget>>) {
    sync(
      layout = layout,
      skillTargets = skillTargets,
      // One view root per target
      targetGroups = AgentSkillTarget.entries.associate { target -> layout.viewSkillsRoot(target) to setOf(target) },
    )
  }

  @RequiresBackgroundThread(generateAssertion = false)
  fun sync(
    layout: IdeManagedSkillsLayout,
    skillTargets: Map<String, Set<AgentSkillTarget>>,
    targetGroups: Map<Path, Set<AgentSkillTarget>>,
  ) {
    // Listed once and reused for every view root.
    val managedSkillDirectories = SkillSyncManager.managedSkillDirectories(layout.managedSkillsRoot)
    targetGroups.forEach { (targetRoot, targets) ->
      val viewSkillDirectories = managedSkillDirectories.filter { (skillName, _) ->
        val effectiveTargets = skillTargets[skillName] ?: AgentSkillTarget.ALL
        effectiveTargets.any(targets::contains)
      }
      // Every root in targetGroups is synced, even when its filtered list is empty.
      SkillSyncManager.syncManagedTarget(targetRoot, viewSkillDirectories)
    }
  }
}
