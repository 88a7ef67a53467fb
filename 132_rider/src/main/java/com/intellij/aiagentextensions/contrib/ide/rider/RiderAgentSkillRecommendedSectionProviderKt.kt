/*
 * Holds the owner and repository names that the section provider matches against, and one factory
 * per section. Each factory builds a new section whose title is read from a bundle message key.
 */
@file:JvmName("RiderAgentSkillRecommendedSectionProviderKt")

package com.intellij.aiagentextensions.contrib.ide.rider

import com.intellij.aiagentextensions.skills.data.AgentSkill
import com.intellij.aiagentextensions.skills.extension.RecommendedSkillsSection

internal const val DOTNET_REGISTRY_OWNER: String = "dotnet"

internal const val DOTNET_REGISTRY_REPOSITORY: String = "skills"

/**
 * This owner is shared by two repositories, so a skill is told apart by its repository:
 * ASPIRE_REGISTRY_REPOSITORY or AZURE_REGISTRY_REPOSITORY.
 */
internal const val MICROSOFT_REGISTRY_OWNER: String = "microsoft"

internal const val ASPIRE_REGISTRY_REPOSITORY: String = "aspire-skills"

internal const val AZURE_REGISTRY_REPOSITORY: String = "azure-skills"

internal fun recommendedRiderSection(): RecommendedSkillsSection {
    return RecommendedSkillsSection(RiderContribBundle.message("skills.settings.section.recommended.rider.title"))
}

internal fun microsoftDotNetSection(): RecommendedSkillsSection {
    return RecommendedSkillsSection(RiderContribBundle.message("skills.settings.section.microsoft.dotnet.title"))
}

internal fun microsoftAspireSection(): RecommendedSkillsSection {
    return RecommendedSkillsSection(RiderContribBundle.message("skills.settings.section.microsoft.aspire.title"))
}

internal fun microsoftAzureSection(): RecommendedSkillsSection {
    return RecommendedSkillsSection(RiderContribBundle.message("skills.settings.section.microsoft.azure.title"))
}

/**
 * Only Remote sources can match. For any other source the let block is skipped and yields null,
 * and `== true` turns that null into false. Both names are compared ignoring case, so owner
 * "Microsoft" with repository "Azure-Skills" matches the microsoft and azure-skills pair.
 */
internal fun AgentSkill.isFromRegistry(owner: String, repository: String): Boolean {
    return (source as? AgentSkill.SkillSource.Remote)?.let { remote ->
        remote.owner.equals(owner, ignoreCase = true) && remote.repository.equals(repository, ignoreCase = true)
    } == true
}
