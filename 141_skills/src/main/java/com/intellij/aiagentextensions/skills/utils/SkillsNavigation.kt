/*
 * Opens the agent skills settings page with the given skill searched for and selected.
 */
package com.intellij.aiagentextensions.skills.utils

import com.intellij.aiagentextensions.skills.settings.AgentSkillsConfigurable
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project

internal fun openSettings(project: Project, skillName: String) {
        ShowSettingsUtil.getInstance().showSettingsDialog(project, AgentSkillsConfigurable::class.java) { configurable ->
            configurable.enableSearch(skillName)?.run()
            // Called after the action returned by enableSearch, if any, has run.
            configurable.selectSkill(skillName)
        }
    }
