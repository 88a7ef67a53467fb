/*
 * Groups skills under recommended headings, but only when running in Rider; elsewhere both methods
 * return nothing. sections lists the four headings in a fixed order, and sectionFor puts one skill
 * under at most one of them. The ids and registry checks it uses come from the shared helpers of
 * this package.
 */
package com.intellij.aiagentextensions.contrib.ide.rider

import com.intellij.aiagentextensions.skills.data.AgentSkill
import com.intellij.aiagentextensions.skills.extension.AgentSkillRecommendedSectionProvider
import com.intellij.aiagentextensions.skills.extension.RecommendedSkillsSection
import com.intellij.openapi.project.Project
import com.intellij.util.PlatformUtils

internal class RiderAgentSkillRecommendedSectionProvider : AgentSkillRecommendedSectionProvider {
    override fun sections(project: Project): List<RecommendedSkillsSection> {
        if (!PlatformUtils.isRider()) {
            return emptyList()
        }

        return listOf(
            recommendedRiderSection(),
            microsoftDotNetSection(),
            microsoftAspireSection(),
            microsoftAzureSection(),
        )
    }

    override fun sectionFor(project: Project, skill: AgentSkill): RecommendedSkillsSection? {
        if (!PlatformUtils.isRider()) {
            return null
        }

        return when {
            // This check runs first, so a skill whose folder id is recommended lands in the Rider
            // section even if it also comes from a listed registry.
            riderSkillFolderId(skill) in RIDER_RECOMMENDED_SKILL_IDS -> recommendedRiderSection()
            // Owner and repository are matched ignoring case, and local skills never match. Owner
            // "Dotnet" with repository "Skills" still selects this section.
            skill.isFromRegistry(owner = DOTNET_REGISTRY_OWNER, repository = DOTNET_REGISTRY_REPOSITORY) -> microsoftDotNetSection()
            skill.isFromRegistry(owner = MICROSOFT_REGISTRY_OWNER, repository = ASPIRE_REGISTRY_REPOSITORY) -> microsoftAspireSection()
            skill.isFromRegistry(owner = MICROSOFT_REGISTRY_OWNER, repository = AZURE_REGISTRY_REPOSITORY) -> microsoftAzureSection()
            else -> null
        }
    }
}
