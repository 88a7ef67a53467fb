/*
 * Defines the code analysis skill that the PyCharm provider lists; it requires only the
 * "lint_files" tool.
 */
@file:JvmName("PyCharmBundledSkillsProviderKt")

package com.intellij.aiagentextensions.contrib.ide.pycharm

import com.intellij.aiagentextensions.contrib.ContribRegisteredSkill

internal val PYCHARM_CODE_ANALYSIS_SKILL: ContribRegisteredSkill = ContribRegisteredSkill(
  skillId = PyCharmBundledSkillsProvider.CODE_ANALYSIS_SKILL_ID,
  requiredToolSymbolicNames = setOf("lint_files"),
)
