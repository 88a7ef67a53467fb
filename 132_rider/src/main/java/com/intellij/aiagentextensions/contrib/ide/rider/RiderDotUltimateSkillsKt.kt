@file:JvmName("RiderDotUltimateSkillsKt")

package com.intellij.aiagentextensions.contrib.ide.rider

import com.intellij.aiagentextensions.skills.data.AgentSkill

internal val DOT_ULTIMATE_SKILL_IDS: Set<String> = setOf(
    "dottrace-analyze", "finding-tests",
)

/**
 * riderSkillFolderId is checked against these ids, so each one must equal the skill's folder name,
 * or its name when there is no usable folder.
 */
internal val RIDER_RECOMMENDED_SKILL_IDS: Set<String> = DOT_ULTIMATE_SKILL_IDS + setOf(
    "refactoring-code",
    "debugging-code",
    "ue-code-authoring",
    "ue-live-debugging",
    "ue-test-authoring",
)

// Name of the skill's local folder, or the skill name when there is no usable folder name.
internal fun riderSkillFolderId(skill: AgentSkill): String {
    return skill.localDirectoryPath?.fileName?.toString()?.trim()?.takeIf { it.isNotBlank() }
        ?: skill.properties.name
}
