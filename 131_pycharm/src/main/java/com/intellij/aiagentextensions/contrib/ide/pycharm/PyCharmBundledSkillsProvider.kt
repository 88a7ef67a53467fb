/*
 * PyCharm-only provider that offers AI agents three bundled skills, each switched on by its own
 * registry flag. isAvailable limits the provider to PyCharm, and registeredSkills returns the
 * Python tools, Jupyter and code analysis skills. isSkillAvailable matches a skill by id and reads
 * its flag. Each skill names the tool symbolic names it needs.
 */
package com.intellij.aiagentextensions.contrib.ide.pycharm

import com.intellij.aiagentextensions.contrib.BundledSkillsProvider
import com.intellij.aiagentextensions.contrib.ContribRegisteredSkill
import com.intellij.jupyter.mcp.JUPYTER_TOOLS
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.python.mcp.environment.PYTHON_ENVIRONMENT_TOOLS
import com.intellij.util.PlatformUtils

class PyCharmBundledSkillsProvider : BundledSkillsProvider() {
  override suspend fun isAvailable(project: Project): Boolean = PlatformUtils.isPyCharm()

  override fun registeredSkills(project: Project): List<ContribRegisteredSkill> = listOf(
    pythonToolsSkill,
    jupyterSkill,
    PYCHARM_CODE_ANALYSIS_SKILL,
  )

  /**
   * Skill ids this provider doesn't recognise fall through to the base class, so its answer,
   * possibly null, is returned unchanged.
   */
  override suspend fun isSkillAvailable(project: Project, skill: ContribRegisteredSkill): Boolean? = when (skill.skillId) {
    PYTHON_TOOLS_SKILL_ID -> Registry.`is`(PYTHON_TOOLS_SKILL_ENABLED_REGISTRY_KEY)
    JUPYTER_SKILL_ID -> Registry.`is`(JUPYTER_SKILL_ENABLED_REGISTRY_KEY)
    CODE_ANALYSIS_SKILL_ID -> Registry.`is`(CODE_ANALYSIS_SKILL_ENABLED_REGISTRY_KEY)
    else -> super.isSkillAvailable(project, skill)
  }

  companion object {
    private const val JUPYTER_SKILL_ENABLED_REGISTRY_KEY = "llm.agents.contrib.pycharm.jupyter.skill.enabled"
    private const val PYTHON_TOOLS_SKILL_ENABLED_REGISTRY_KEY = "llm.agents.contrib.pycharm.python.tools.skill.enabled"
    private const val PYTHON_TOOLS_SKILL_ID = "python-tools"
    private const val JUPYTER_SKILL_ID = "jupyter"
    /**
     * These two are public, unlike the other ids and keys, because the code analysis skill's
     * top-level definition reads the id.
     */
    const val CODE_ANALYSIS_SKILL_ID: String = "pycharm-code-analysis"
    const val CODE_ANALYSIS_SKILL_ENABLED_REGISTRY_KEY: String = "llm.agents.contrib.pycharm.code.analysis.skill.enabled"
  }

  private val pythonToolsSkill = ContribRegisteredSkill(
    skillId = PYTHON_TOOLS_SKILL_ID,
    requiredToolSymbolicNames = PYTHON_ENVIRONMENT_TOOLS,
  )
  private val jupyterSkill = ContribRegisteredSkill(
    skillId = JUPYTER_SKILL_ID,
    requiredToolSymbolicNames = JUPYTER_TOOLS,
  )
}
