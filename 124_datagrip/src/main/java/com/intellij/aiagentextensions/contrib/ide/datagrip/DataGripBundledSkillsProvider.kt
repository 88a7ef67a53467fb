/*
 * Declares five database skills, each paired with the set of tool names it may use, and decides
 * whether each one is offered. Gating happens in two stages: isAvailable rejects the whole
 * provider under Rider, then isSkillAvailable checks each skill against a registry flag and, for
 * some skills, against running in DataGrip.
 */
package com.intellij.aiagentextensions.contrib.ide.datagrip

import com.intellij.aiagentextensions.contrib.BundledSkillsProvider
import com.intellij.aiagentextensions.contrib.ContribRegisteredSkill
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.PlatformUtils

class DataGripBundledSkillsProvider : BundledSkillsProvider() {
  companion object {
    /**
     * These ids serve both registration and gating, since isSkillAvailable matches skill.skillId
     * against the same constants.
     */
    const val DATABASE_TOOLS_SKILL_ID = "database-tools"

    const val DATABASE_CONNECTION_MANAGEMENT_SKILL_ID = "database-connection-management"

    const val DATABASE_TEXT_TO_SQL_SKILL_ID = "database-text-to-sql"
    const val DATABASE_DATA_EXPORT_SKILL_ID = "database-data-export"
    const val DATABASE_DATA_IMPORT_SKILL_ID = "database-data-import"

    /**
     * Read with default false, so the skills it gates stay off unless the registry key is set.
     */
    const val DATABASE_SKILL_ENABLED_REGISTRY_KEY: String = "mcp.database.bundle.skill.enabled"
    /**
     * Separate flag that gates only the export and import skills.
     */
    const val DATABASE_EXPERIMENT_SKILL_ENABLED_REGISTRY_KEY: String = "mcp.database.bundle.experiment.skill.enabled"
  }

  /**
   * Returns false only under Rider, so every other IDE goes on to the per-skill checks.
   */
  override suspend fun isAvailable(project: Project): Boolean {
    return !PlatformUtils.isRider()
  }

  /**
   * The tools and text-to-SQL skills share identical tool sets and differ only in gating.
   */
  override fun registeredSkills(project: Project): List<ContribRegisteredSkill> = listOf(
    ContribRegisteredSkill(DATABASE_TOOLS_SKILL_ID, setOf(
      "list_database_connections",
      "test_database_connection",
      "list_database_schemas",
      "introspect_schema",
      "list_schema_object_kinds",
      "list_schema_objects",
      "get_database_object_description",
      "list_recent_sql_queries",
      "cancel_sql_query",
      "execute_sql_query",
      "fetch_query_result",
      "preview_table_data",
    )),
    ContribRegisteredSkill(DATABASE_CONNECTION_MANAGEMENT_SKILL_ID, setOf(
      "list_database_connections",
      "test_database_connection",
      "create_database_connection",
      "edit_database_connection",
    )),
    ContribRegisteredSkill(DATABASE_TEXT_TO_SQL_SKILL_ID, setOf(
      "list_database_connections",
      "test_database_connection",
      "list_database_schemas",
      "introspect_schema",
      "list_schema_object_kinds",
      "list_schema_objects",
      "get_database_object_description",
      "list_recent_sql_queries",
      "cancel_sql_query",
      "execute_sql_query",
      "fetch_query_result",
      "preview_table_data",
    )),
    ContribRegisteredSkill(DATABASE_DATA_EXPORT_SKILL_ID, setOf(
      "list_data_extractors",
      "export_query_result",
    )),
    ContribRegisteredSkill(DATABASE_DATA_IMPORT_SKILL_ID, setOf(
      "inspect_import_file",
      "inspect_import_query",
      "import_data",
    )),
  )

  /**
   * Ids not matched here fall through to the base class result.
   */
  override suspend fun isSkillAvailable(project: Project, skill: ContribRegisteredSkill): Boolean? {
    return when (skill.skillId) {
      // For example, in a non-DataGrip IDE with the experiment flag on, this still yields false.
      DATABASE_DATA_EXPORT_SKILL_ID -> Registry.`is`(DATABASE_EXPERIMENT_SKILL_ENABLED_REGISTRY_KEY, false) && PlatformUtils.isDataGrip()
      DATABASE_DATA_IMPORT_SKILL_ID -> Registry.`is`(DATABASE_EXPERIMENT_SKILL_ENABLED_REGISTRY_KEY, false) && PlatformUtils.isDataGrip()
      // Needs no DataGrip check, so it is available in any non-Rider IDE once the flag is set.
      DATABASE_CONNECTION_MANAGEMENT_SKILL_ID -> Registry.`is`(DATABASE_SKILL_ENABLED_REGISTRY_KEY, false)
      DATABASE_TEXT_TO_SQL_SKILL_ID -> Registry.`is`(DATABASE_SKILL_ENABLED_REGISTRY_KEY, false)
      DATABASE_TOOLS_SKILL_ID -> Registry.`is`(DATABASE_SKILL_ENABLED_REGISTRY_KEY, false) && PlatformUtils.isDataGrip()
      else -> super.isSkillAvailable(project, skill)
    }
  }
}
