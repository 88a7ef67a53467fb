/*
 * Bundles read-only lookups of skill presentations by normalized path or by name, skill file paths
 * by name, and icon data by key, tagged with an internal generation number.
 */
package com.intellij.aiagentextensions.skills.presentation

import java.nio.file.Path
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class SkillPresentations(
  private val byPath: Map<Path, SkillPresentation>,
  private val byName: Map<String, SkillPresentation>,
  private val skillFilesByName: Map<String, Path>,
  private val icons: Map<String, SkillIconData>,
  internal val generation: Int,
) {
  /**
   * These getters return the constructor's maps themselves rather than copies.
   */
  val presentationsByPath: Map<Path, SkillPresentation> get() = byPath
  val presentationsByName: Map<String, SkillPresentation> get() = byName
  val skillFilesByNames: Map<String, Path> get() = skillFilesByName
  val iconsByKey: Map<String, SkillIconData> get() = icons

  // Keys of byPath are normalized, so the lookup path is normalized the same way.
  fun presentation(skillMdPath: Path): SkillPresentation? = byPath[normalizedForIndex(skillMdPath)]
  /**
   * Name lookups use the exact string with no normalization, and an unknown name yields null.
   */
  fun presentationByName(skillName: String): SkillPresentation? = byName[skillName]
  fun skillFileByName(skillName: String): Path? = skillFilesByName[skillName]
  fun icon(iconKey: String): SkillIconData? = icons[iconKey]

  companion object {
    /**
     * Shared instance with no entries and generation 0, so every lookup returns null.
     */
    val EMPTY: SkillPresentations = SkillPresentations(emptyMap(), emptyMap(), emptyMap(), emptyMap(), generation = 0)
  }
}
