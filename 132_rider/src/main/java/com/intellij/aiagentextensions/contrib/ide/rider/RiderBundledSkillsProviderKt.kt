/*
 * Declares the data that the bundled-skills provider returns: a fixed list of registry URIs and
 * the RiderSkill entries. Each entry wraps a ContribRegisteredSkill, which names the agent tools
 * the skill depends on, together with its registry key settings. The provider maps the entries to
 * their skills and looks up an entry's availability by skillId, so the ids must stay unique. Only
 * the first match would be used.
 */
@file:JvmName("RiderBundledSkillsProviderKt")

package com.intellij.aiagentextensions.contrib.ide.rider

import com.intellij.aiagentextensions.contrib.ContribRegisteredSkill
import java.net.URI

/**
 * The provider returns this list exactly as it is, in this order. Eighteen tree URIs each point at
 * a skills directory. Fifteen of them point into the repository of the DOTNET owner and repository
 * pair, one per plugin folder. The last two point at the repositories named by
 * ASPIRE_REGISTRY_REPOSITORY and AZURE_REGISTRY_REPOSITORY.
 */
internal val RIDER_SKILL_REGISTRIES: List<URI> = listOf(
    URI("https://github.com/JetBrains/rider-skills/tree/master/skills"),
    URI("https://github.com/dotnet/skills/tree/main/plugins/dotnet/skills"),
    URI("https://github.com/dotnet/skills/tree/main/plugins/dotnet-ai/skills"),
    URI("https://github.com/dotnet/skills/tree/main/plugins/dotnet-aspnetcore/skills"),
    URI("https://github.com/dotnet/skills/tree/main/plugins/dotnet-blazor/skills"),
    URI("https://github.com/dotnet/skills/tree/main/plugins/dotnet-data/skills"),
    URI("https://github.com/dotnet/skills/tree/main/plugins/dotnet-diag/skills"),
    URI("https://github.com/dotnet/skills/tree/main/plugins/dotnet-experimental/skills"),
    URI("https://github.com/dotnet/skills/tree/main/plugins/dotnet-maui/skills"),
    URI("https://github.com/dotnet/skills/tree/main/plugins/dotnet-msbuild/skills"),
    URI("https://github.com/dotnet/skills/tree/main/plugins/dotnet-nuget/skills"),
    URI("https://github.com/dotnet/skills/tree/main/plugins/dotnet-template-engine/skills"),
    URI("https://github.com/dotnet/skills/tree/main/plugins/dotnet-test/skills"),
    URI("https://github.com/dotnet/skills/tree/main/plugins/dotnet-test-migration/skills"),
    URI("https://github.com/dotnet/skills/tree/main/plugins/dotnet-upgrade/skills"),
    URI("https://github.com/dotnet/skills/tree/main/plugins/dotnet11/skills"),
    URI("https://github.com/microsoft/aspire-skills/tree/main/skills"),
    URI("https://github.com/microsoft/azure-skills/tree/main/skills"),
)

/**
 * There are four entries. Only the first sets a registry default value, keys per game platform and
 * a disabled status text. It also builds its skill directly, without an installedDirectoryName.
 * The other three use mirrorSkill and give only a required registry key. Three of the four ids
 * also appear in RIDER_RECOMMENDED_SKILL_IDS. "navigating-code" does not, so sectionFor never
 * places that skill in the Rider section by its folder id.
 */
internal val RIDER_BUNDLED_SKILLS: List<RiderSkill> = listOf(
    RiderSkill(
        skill = ContribRegisteredSkill(
            skillId = "dottrace-analyze",
            dependsOnToolsNamed = setOf(
                "dotTraceGetSnapshotInfo",
                "dotTraceGetSnapshotFilters",
                "dotTraceGetCallTree",
                "dotTraceGetTimeline",
                "dotTraceGetTimelineEvents",
                "dotTraceOpenReport",
            ),
        ),
        requiredRegistryKey = "rider.dottrace.analyze.enabled",
        registryDefaultValue = true,
        platformRegistryKeys = mapOf(
            RiderGameDevKind.UNITY to "rider.dottrace.analyze.enabled.unity",
            RiderGameDevKind.UNREAL to "rider.dottrace.analyze.enabled.unreal",
            RiderGameDevKind.GODOT to "rider.dottrace.analyze.enabled.godot",
        ),
        disabledStatusText = "DPN",
    ),
    RiderSkill(
        skill = mirrorSkill(
            skillId = "debugging-code",
            tools = setOf(
                "execute_run_configuration",
                "get_run_configurations",
                "xdebug_ignore_exception",
                "xdebug_attach_to_process",
                "xdebug_control_session",
                "xdebug_evaluate_expression",
                "xdebug_get_debugger_status",
                "xdebug_get_frame_values",
                "xdebug_get_process_output",
                "xdebug_get_stack",
                "xdebug_get_threads",
                "xdebug_get_value_by_path",
                "xdebug_list_breakpoints",
                "xdebug_remove_breakpoints",
                "xdebug_run_to_line",
                "xdebug_set_breakpoints",
                "xdebug_set_breakpoints_muted",
                "xdebug_set_variable",
                "xdebug_start_debugger_session",
            ),
        ),
        requiredRegistryKey = "rider.skill.debugging.code.enabled",
    ),
    RiderSkill(
        skill = mirrorSkill(
            skillId = "refactoring-code",
            tools = setOf(
                "change_api_signature",
                "extract_base_class",
                "extract_interface",
                "extract_method",
                "move_type_to_namespace",
                "rename_refactoring",
                "reorganize_namespaces",
                "safe_delete",
            ),
        ),
        requiredRegistryKey = "rider.skill.refactoring.code.enabled",
    ),
    RiderSkill(
        skill = mirrorSkill(
            skillId = "navigating-code",
            tools = setOf(
                "find_implementations",
                "find_usages",
            ),
        ),
        requiredRegistryKey = "rider.skill.navigating.code.enabled",
    ),
)

/**
 * Sets installedDirectoryName to the skillId, so "refactoring-code" gets the directory name
 * "refactoring-code". This keeps the directory name equal to the id. riderSkillFolderId compares
 * that directory name against the recommended ids when it reads a local folder name.
 */
private fun mirrorSkill(skillId: String, tools: Set<String>): ContribRegisteredSkill {
    return ContribRegisteredSkill(
        skillId = skillId,
        dependsOnToolsNamed = tools,
        installedDirectoryName = skillId,
    )
}
