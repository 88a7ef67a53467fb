/*
 * Declares the one PhpStorm skill, which requires the PHP runtime toolset plus two
 * run-configuration tools, and the list the provider returns.
 */
@file:JvmName("PhpStormBundledSkillsProviderKt")

package com.intellij.aiagentextensions.contrib.ide.phpstorm

import com.intellij.aiagentextensions.contrib.ContribRegisteredSkill
import com.intellij.php.mcp.toolsets.PHP_RUNTIME_TOOLS

/**
 * Set union, so a tool name already in PHP_RUNTIME_TOOLS appears only once.
 */
val PHP_RUNTIME_TOOLS_SKILL_TOOLS: Set<String> = PHP_RUNTIME_TOOLS + setOf(
  "get_run_configurations",
  "execute_run_configuration",
)

val PHP_RUNTIME_TOOLS_SKILL: ContribRegisteredSkill =
  ContribRegisteredSkill(
    skillId = PhpStormBundledSkillsProvider.PHP_RUNTIME_TOOLS_SKILL_ID,
    requiredToolIds = PHP_RUNTIME_TOOLS_SKILL_TOOLS,
  )

val PHPSTORM_REGISTERED_SKILLS: List<ContribRegisteredSkill> = listOf(
  PHP_RUNTIME_TOOLS_SKILL,
)
