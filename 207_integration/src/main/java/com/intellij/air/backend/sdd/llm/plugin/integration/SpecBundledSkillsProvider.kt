/*
 * Registers a single bundled skill, "spec-workflow" carrying SPEC_TOOLS, and offers it only while
 * the SDD feature flag is on.
 */
package com.intellij.air.backend.sdd.llm.plugin.integration

import com.intellij.aiagentextensions.contrib.BundledSkillsProvider
import com.intellij.aiagentextensions.contrib.ContribRegisteredSkill
import com.intellij.air.backend.sdd.mcp.SPEC_TOOLS
import com.intellij.air.shared.sdd.SddFeatureFlags
import com.intellij.openapi.project.Project

/**
 * Provides the bundled "spec-workflow" skill, available while the SDD feature flag is enabled.
 */
internal class SpecBundledSkillsProvider : BundledSkillsProvider() {
  /**
   * Ignores the project and depends only on the global SDD flag.
   */
  override suspend fun isAvailable(project: Project): Boolean = SddFeatureFlags.isEnabled()

  /**
   * Builds a new one-element list on each call, the same for every project.
   */
  override fun registeredSkills(project: Project): List<ContribRegisteredSkill> = listOf(
    ContribRegisteredSkill("spec-workflow", SPEC_TOOLS),
  )
}
