/*
 * Holds the title of a recommended skills section.
 */
package com.intellij.aiagentextensions.skills.extension

data class RecommendedSkillsSection(val title: String)
