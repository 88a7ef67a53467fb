/*
 * Offers the bundled skills and registry locations, but only in Rider. A skill counts as available
 * only when it passes the base class check and its matching RiderSkill entry also reports that it
 * is available.
 */
package com.intellij.aiagentextensions.contrib.ide.rider

import com.intellij.aiagentextensions.contrib.BundledSkillsProvider
import com.intellij.aiagentextensions.contrib.ContribRegisteredSkill
import com.intellij.openapi.project.Project
import com.intellij.util.PlatformUtils
import java.net.URI

internal class RiderBundledSkillsProvider : BundledSkillsProvider() {
    override suspend fun isAvailable(project: Project): Boolean {
        return PlatformUtils.isRider()
    }

    override suspend fun isSkillAvailable(project: Project, skill: ContribRegisteredSkill): Boolean {
        if (!super.isSkillAvailable(project, skill)) {
            return false
        }

        // The entry is looked up by skillId, and the first match wins. A skill with no entry in
        // the list is reported as unavailable.
        return RIDER_BUNDLED_SKILLS.firstOrNull { it.skill.skillId == skill.skillId }?.isAvailable(project) == true
    }

    override suspend fun collectRegistryLocations(project: Project): List<URI> {
        return RIDER_SKILL_REGISTRIES
    }

    override fun registeredSkills(project: Project): List<ContribRegisteredSkill> {
        return RIDER_BUNDLED_SKILLS.map { it.skill }
    }
}
