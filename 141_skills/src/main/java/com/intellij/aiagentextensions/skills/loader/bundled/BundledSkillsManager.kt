/*
 * Mirrors bundled skill resource directories into the IDE-managed skills layout. syncBundledSkills
 * makes sure both roots exist and prunes tracked copies that are no longer bundled. It then
 * refreshes or creates each copy and finally rebuilds the skill views from the per-name target
 * map. The remaining helpers classify paths against the same layout.
 */
package com.intellij.aiagentextensions.skills.loader.bundled

import com.intellij.aiagentextensions.skills.SkillDirectoryLayout
import com.intellij.aiagentextensions.skills.extension.AgentSkillTarget
import com.intellij.aiagentextensions.skills.extension.ResourceRoot
import com.intellij.aiagentextensions.skills.settings.IdeManagedSkillsLayout
import com.intellij.openapi.util.io.NioFiles
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import java.nio.file.Files
import java.nio.file.Path
import java.util.Locale

object BundledSkillsManager {
  @RequiresBackgroundThread(generateAssertion = false)
  internal fun syncBundledSkills(
    bundledRoots: List<ResourceRoot>,
    layout: IdeManagedSkillsLayout = IdeManagedSkillsLayout.system(),
  ): Set<String> {
    val managedRoot = layout.managedSkillsRoot
    val disabledRoot = layout.disabledSkillsRoot
    Files.createDirectories(managedRoot)
    Files.createDirectories(disabledRoot)
    // A name is the last segment of each root. The LinkedHashSet keeps first-seen order and
    // collapses roots that share a name.
    val bundledSkillNames = bundledRoots
      .mapTo(LinkedHashSet()) { it.root.fileName.toString() }
    BundledSkillTracker.removeMissingTrackedSkills(bundledSkillNames, managedRoot, disabledRoot)
    bundledRoots
      .map { it.root }
      .sortedBy { it.fileName.toString().lowercase(Locale.ROOT) }
      .forEach { sourceDirectory ->
      val skillDirectoryName = sourceDirectory.fileName.toString()
      val enabledTarget = managedRoot.resolve(skillDirectoryName)
      val disabledTarget = disabledRoot.resolve(skillDirectoryName)
      // The enabled root wins when both exist. For example, if "fmt" is present under both roots,
      // only managedRoot/fmt is refreshed and disabledRoot/fmt is left untouched.
      val existingTarget = when {
        Files.isDirectory(enabledTarget) -> enabledTarget
        Files.isDirectory(disabledTarget) -> disabledTarget
        else -> null
      }

      // A copy found in the disabled root is updated in place there and is not moved back to the
      // enabled root.
      if (existingTarget != null) {
        syncBundledTarget(sourceDirectory, existingTarget)
        return@forEach
      }

      // Only skills with no existing copy go to the enabled root. Tracking is written after the
      // copy so that later pruning can find the directory.
      NioFiles.copyRecursively(sourceDirectory, enabledTarget)
      BundledSkillTracker.trackBundledSkillDirectory(enabledTarget)
    }
    ManagedSkillViewsSync.sync(layout, targetsBySkillName(bundledRoots))
    return bundledSkillNames
  }

  internal fun isManagedSkillsRoot(
    root: Path,
    layout: IdeManagedSkillsLayout = IdeManagedSkillsLayout.system(),
  ): Boolean = root.toAbsolutePath().normalize() == layout.managedSkillsRoot.toAbsolutePath().normalize()

  internal fun isIdeManagedSkillDirectory(
    skillDirectory: Path,
    layout: IdeManagedSkillsLayout = IdeManagedSkillsLayout.system(),
  ): Boolean = skillDirectory.startsWith(layout.managedSkillsRoot) || skillDirectory.startsWith(layout.disabledSkillsRoot)

  internal fun isBundledSkillDirectory(
    skillDirectory: Path,
    bundledSkillNames: Set<String>,
    layout: IdeManagedSkillsLayout = IdeManagedSkillsLayout.system(),
  ): Boolean {
    if (!isIdeManagedSkillDirectory(skillDirectory, layout)) return false
    val skillName = skillDirectory.fileName?.toString()?.takeIf { it.isNotBlank() } ?: return false
    return skillName in bundledSkillNames
  }

  fun isInDisabledSkillRoot(skillDirectory: Path): Boolean {
    val parent = skillDirectory.parent ?: return false
    val roots = SkillDirectoryLayout.resolveRoots(parent) ?: return false
    return roots.disabledRoot == parent
  }

  private fun syncBundledTarget(sourceDirectory: Path, targetDirectory: Path) {
    if (BundledSkillDirectoryDiff.requiresUpdate(sourceDirectory, targetDirectory)) {
      // isSymbolicLink is also checked because Files.exists follows links and returns false for a
      // dangling one.
      if (Files.exists(targetDirectory) || Files.isSymbolicLink(targetDirectory)) {
        NioFiles.deleteRecursively(targetDirectory)
      }
      NioFiles.copyRecursively(sourceDirectory, targetDirectory)
    }
    // The directory is re-tracked even when no copy was needed, so an existing directory that
    // lacked the file becomes tracked.
    BundledSkillTracker.trackBundledSkillDirectory(targetDirectory)
  }

  internal fun targetsBySkillName(bundledRoots: List<ResourceRoot>): Map<String, Set<AgentSkillTarget>> {
    val targetsBySkillName = linkedMapOf<String, MutableSet<AgentSkillTarget>>()
    bundledRoots.forEach { root ->
      val (skillDirectory, targets) = root
      val skillName = skillDirectory.fileName.toString()
      // Roots with the same directory name merge their target sets into one entry.
      targetsBySkillName.getOrPut(skillName) { linkedSetOf() }.addAll(targets)
    }
    return targetsBySkillName
  }
}
