/*
 * Exposes the shared SKILLS list to the AI agent, gated on a registry flag and on running in IDEA
 * Ultimate.
 */
package com.intellij.aiagentextensions.contrib.ide.idea.ultimate.spring.web

import com.intellij.aiagentextensions.contrib.BundledSkillsProvider
import com.intellij.aiagentextensions.contrib.ContribRegisteredSkill
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.PlatformUtils

internal class SpringWebBundledSkillsProvider : BundledSkillsProvider() {

    override suspend fun isAvailable(project: Project): Boolean {
        // Both checks must pass; the registry flag is read on every call rather than cached.
        return Registry.`is`("spring.web.ai.skill.enabled") && PlatformUtils.isIdeaUltimate()
    }

    override fun registeredSkills(project: Project): List<ContribRegisteredSkill> {
        return SKILLS
    }

}
