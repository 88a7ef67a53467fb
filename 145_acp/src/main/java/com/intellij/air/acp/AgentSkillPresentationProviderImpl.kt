package com.intellij.air.acp

import com.intellij.air.acp.shared.AirSkillPresentations
import com.intellij.air.backend.session.api.AgentSkillPresentationProvider
import com.intellij.air.shared.core.airPathFromBackendProcess
import com.intellij.air.shared.core.toAirBackendProcessPath
import com.intellij.air.shared.prompt.AgentSkillIconDto
import com.intellij.air.shared.prompt.AgentSkillPresentation
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.path.EelPath
import com.intellij.platform.eel.path.EelPathException
import com.intellij.platform.eel.provider.LocalEelDescriptor
import com.intellij.platform.eel.provider.asNioPath
import java.nio.file.InvalidPathException
import java.nio.file.Path

internal class AgentSkillPresentationProviderImpl : AgentSkillPresentationProvider {
  override fun presentation(skillMdPath: String, descriptor: EelDescriptor?): AgentSkillPresentation? {
    // Unparseable paths give null. Any other failure propagates.
    val nio = runCatching {
      // Only a non-local descriptor goes through EelPath. A null or local descriptor uses the
      // host's Path.of.
      if (descriptor != null && descriptor != LocalEelDescriptor) EelPath.parse(skillMdPath, descriptor).asNioPath() else Path.of(skillMdPath)
    }.getOrElse { when (it) { is InvalidPathException, is EelPathException, is IllegalArgumentException -> return null; else -> throw it } }
    val snap = cache().presentations

    // 1) Exact lookup by the normalized absolute path.
    snap.byPath[nio.toAbsolutePath().normalize().toAirBackendProcessPath()]?.let { return it }

    // 2) A SKILL.md under a known view-skills dir carries the skill in the last-but-one segment; name lookup.
    return viewCopySkillName(skillMdPath, snap)?.let { snap.byName[it] }
  }

  // Name of the skill a SKILL.md belongs to, if its path lies under a known view-skills dir:
  // `<dir>/[<sub>/]<name>/SKILL.md`, or with the entry's skills root between `<dir>` (optionally after one `<sub>`) and `<name>`.
  private fun viewCopySkillName(skillMdPath: String, snap: AirSkillPresentations): String? {
    // Both separators are accepted, and empty segments are dropped, so leading or doubled slashes
    // don't shift indexes.
    val segments = skillMdPath.split('/', '\\').filter { it.isNotEmpty() }
    // The shortest match is `<view>/<dir>/<name>/SKILL.md`, which has four segments.
    if (segments.size < 4 || segments.last() != "SKILL.md") return null
    val nameIndex = segments.size - 2
    for ((dirName, viewRoots) in snap.viewSkillsPaths) {
      // Starts at 1 so at least one segment, the view root, precedes `<dir>`.
      for (rootIndex in 1 until nameIndex) {
        if (segments[rootIndex] != dirName || !hasViewRootBefore(segments, rootIndex)) continue
        val between = segments.subList(rootIndex + 1, nameIndex)
        // With `<view>/<dir>/<name>/SKILL.md`, between is empty. With `<dir>/<sub>/<name>`,
        // dropping `<sub>` leaves it empty.
        if (between.isEmpty() || between == viewRoots || between.drop(1).let { it.isEmpty() || it == viewRoots })
          return segments[nameIndex]
      }
    }
    return null
  }

  // One of the two segments right before `<dir>` is a view root name.
  private fun hasViewRootBefore(segments: List<String>, rootIndex: Int): Boolean =
    segments[rootIndex - 1] in VIEW_ROOT_NAMES || (rootIndex >= 2 && segments[rootIndex - 2] in VIEW_ROOT_NAMES)

  override suspend fun awaitLoaded() {
    serviceAsync<AirAgentExtensionsCache>().awaitLoaded()
  }

  override fun presentationByName(skillName: String): AgentSkillPresentation? =
    cache().presentations.byName[skillName]

  override fun skillFileByName(skillName: String): String? =
    cache().presentations.skillFilesByName[skillName]?.let { airPathFromBackendProcess(it).toString() }

  /**
   * Empty while the managed skills rollout is disabled.
   */
  override fun managedViewRoots(): List<String> =
    if (isManagedSkillsRolloutEnabled()) cache().managedViewRoots.map { airPathFromBackendProcess(it).toString() } else emptyList()

  override fun icon(iconKey: String): AgentSkillIconDto? =
    cache().presentations.icons[iconKey]

  private fun cache(): AirAgentExtensionsCache = service<AirAgentExtensionsCache>()
}
