/*
 * Exposes one bundled skill, air-html, and decides on each call whether it is available. Its three
 * dependencies are lambdas with defaults, evaluated only when isSkillAvailable runs, so the
 * service lookup and host mode are read fresh every time.
 */
package com.intellij.air.backend.session.view.gui.html

import com.intellij.air.shared.session.view.gui.InlineHtmlAvailabilityService
import com.intellij.air.shared.session.view.gui.InlineHtmlFeatureFlag
import com.intellij.idea.AppMode
import com.intellij.mcpserver.skills.BundledSkill
import com.intellij.mcpserver.skills.BundledSkillsProvider
import com.intellij.mcpserver.skills.SkillWorkspaceContext
import com.intellij.openapi.application.ApplicationManager

const val AIR_HTML_SKILL_ID: String = "air-html"

/**
 * The only skill that registeredSkills returns, built from AIR_HTML_SKILL_ID.
 */
val AIR_HTML_SKILL: BundledSkill = BundledSkill(id = AIR_HTML_SKILL_ID)

/**
 * Provides the bundled `air-html` skill; it is available when inline HTML is available.
 */
internal class AirHtmlBundledSkillsProvider(
  private val isInlineHtmlEnabled: () -> Boolean = { InlineHtmlFeatureFlag.isEnabled() },
  private val availabilityService: () -> InlineHtmlAvailabilityService? = {
    ApplicationManager.getApplication()
      ?.getService(InlineHtmlAvailabilityService::class.java)
  },
  private val isRemoteDevHost: () -> Boolean = { AppMode.isRemoteDevHost() },
) : BundledSkillsProvider {
  override fun registeredSkills(): List<BundledSkill> = listOf(AIR_HTML_SKILL)

  override suspend fun isSkillAvailable(context: SkillWorkspaceContext, skill: BundledSkill): Boolean {
    val availabilityService = availabilityService()
    // A registered service's answer wins even on a remote dev host; without a service the feature
    // flag decides there, and anywhere else the result is false. Context and skill are ignored.
    return when {
      availabilityService != null -> availabilityService.isInlineHtmlAvailable()
      isRemoteDevHost() -> isInlineHtmlEnabled()
      else -> false
    }
  }
}
