/*
 * Copies IDE-managed skill views into agent home directories, gated by a boolean system property.
 * sync first checks every target root from AgentHomeSkillsLayout, then writes an ownership marker
 * beside each one, and only then passes the skill map and target groups to ManagedSkillViewsSync.
 * All roots are validated before any is claimed, so one rejected root stops the run before any
 * marker is written.
 */
package com.intellij.aiagentextensions.skills.loader.bundled

import com.intellij.aiagentextensions.skills.extension.AgentSkillTarget
import com.intellij.aiagentextensions.skills.settings.AgentHomeSkillsLayout
import com.intellij.aiagentextensions.skills.settings.IdeManagedSkillsLayout
import com.intellij.util.SystemProperties
import java.nio.file.Files
import java.nio.file.Path

object AgentHomeSkillsSync {
  const val SYNC_TO_AGENT_HOMES_PROPERTY: String =
    "intellij.aiagentextensions.skills.sync.to.agent.homes"

  private const val OWNERSHIP_MARKER_NAME = ".intellij-ai-agent-extensions-skills-owned"

  /**
   * Returns false unless the property is set to true. sync does not check it itself, so callers
   * must.
   */
  fun isEnabled(): Boolean =
    SystemProperties.getBooleanProperty(SYNC_TO_AGENT_HOMES_PROPERTY, false)

  fun sync(
    layout: IdeManagedSkillsLayout,
    skillTargets: Map<String, Set<AgentSkillTarget>>,
    userHome: Path
  ) {
    val targetGroups = AgentHomeSkillsLayout.targetGroups(userHome)
    targetGroups.keys.forEach(::validateTarget)
    targetGroups.keys.forEach(::claimTarget)
    ManagedSkillViewsSync.sync(layout, skillTargets, targetGroups)
  }

  private fun validateTarget(targetRoot: Path) {
    if (Files.isSymbolicLink(targetRoot)) {
      error("Refusing to synchronize agent skills into symbolic link: $targetRoot")
    }
    if (!Files.exists(targetRoot)) return
    if (!Files.isDirectory(targetRoot)) error("Agent skills target is not a directory: $targetRoot")
    // A root counts as owned when its sibling marker is a regular file. An existing, non-empty
    // root without the marker is rejected, while a missing or empty root may be claimed.
    if (!Files.isRegularFile(ownershipMarker(targetRoot)) && !isEmptyDirectory(targetRoot)) {
      error("Refusing to replace an agent skills directory not owned by AI Agent Extensions: $targetRoot")
    }
  }

  private fun claimTarget(targetRoot: Path) {
    Files.createDirectories(targetRoot)
    Files.writeString(ownershipMarker(targetRoot), "")
  }

  // The marker is stored next to the target root, not inside it.
  private fun ownershipMarker(targetRoot: Path): Path =
    targetRoot.resolveSibling(OWNERSHIP_MARKER_NAME)

  private fun isEmptyDirectory(directory: Path): Boolean =
    Files.list(directory).use { children -> children.findAny().isEmpty }
}
