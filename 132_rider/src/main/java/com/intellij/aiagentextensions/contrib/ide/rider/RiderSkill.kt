package com.intellij.aiagentextensions.contrib.ide.rider

import com.intellij.aiagentextensions.contrib.ContribRegisteredSkill
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.LicensingFacade
import com.jetbrains.rider.unity.getProjectDir
import com.jetbrains.rider.unity.isUnityProject
import com.jetbrains.rider.unreal.isUnrealProject

/** A [ContribRegisteredSkill] plus the Rider-only concerns that disqualify it on some setups. */
internal class RiderSkill(
  val skill: ContribRegisteredSkill,
  private val registryKey: String,
  private val needDotUltimate: Boolean = false,
  private val gamedevRegistryKeys: Map<RiderGameDevKind, String>? = null,
  private val productCode: String? = null,
) {
  /** [registryKey], plus every gamedev-specific key. */
  fun registryKeys(): List<String> = listOf(registryKey) + (gamedevRegistryKeys ?: emptyMap()).values

  /** The master flag is on, and — for a paid or gamedev-scoped skill — the matching license / project kind too. */
  fun isAvailable(project: Project): Boolean {
    if (!Registry.`is`(registryKey, false)) return false
    if (needDotUltimate && !isDotUltimateLicensed()) return false
    val gameDevKeys = gamedevRegistryKeys ?: return true
    val gameDevKind = gameDevKind(project) ?: return true // not a game engine project
    // A matched engine needs its own key switched on in addition to the master flag.
    return gameDevKeys[gameDevKind]?.let { Registry.`is`(it, false) } ?: false // a game engine we have no key for
  }

  /**
   * Order decides the kind when a project matches several: Unity wins over Unreal, and Unreal over
   * Godot.
   */
  private fun gameDevKind(project: Project): RiderGameDevKind? = when {
    project.isUnityProject() -> RiderGameDevKind.UNITY
    project.isUnrealProject() -> RiderGameDevKind.UNREAL
    isGodotProject(project) -> RiderGameDevKind.GODOT
    else -> null
  }

  /** Detects Godot by the `project.godot` marker file at the project root or one level down. */
  private fun isGodotProject(project: Project): Boolean {
    if (project.isDefault) return false
    val projectDirectory = project.getProjectDir()
    // Only the root and its direct children are searched, so a deeper marker is not found.
    return projectDirectory.findChild("project.godot") != null
      || projectDirectory.children.any { it.isDirectory && it.findChild("project.godot") != null }
  }

  /** Always true in a headless environment; otherwise the user holds a valid [productCode] license.
   *  A missing [productCode] throws rather than silently ungating the skill. */
  private fun isDotUltimateLicensed(): Boolean {
    if (ApplicationManager.getApplication().isHeadlessEnvironment) return true
    // This runs only outside headless mode, so a missing productCode never throws in headless
    // runs.
    check(!productCode.isNullOrEmpty()) { "productCode must be set to check for a dotUltimate license" }
    // A null LicensingFacade instance yields a null stamp, which counts as unlicensed.
    return !LicensingFacade.getInstance()?.getConfirmationStamp(productCode).isNullOrEmpty()
  }
}
