/*
 * Merges the module and extension info that the backend reports over RPC with what the frontend
 * collects from its own plugin descriptor into one ModulesInfo. Modules are matched by name, and a
 * module found on both sides becomes COMMON, otherwise BE or FE. Each extension's allowed flag is
 * then recomputed against that merged type. Missing mandatory extensions are matched by extension
 * point name, and all result lists are built fresh on each call.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
    suspend fun collectAllModulesInfo(
        frontendPluginDescriptor: IdeaPluginDescriptor,
        backendPluginId: String,
    ): RdLanguageSplitHelper.Companion.ModulesInfo {
        // This is a suspending RPC call, so the function must run inside a coroutine.
        val backendModulesInfo = RdLanguageSplitRpc.getInstance().getModulesInfo(backendPluginId)

        val frontendModulesInfo = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE)
            .collectModulesInfo(frontendPluginDescriptor)

        val moduleInfoUnderSerialization = mutableListOf<RdLanguageSplitHelper.Companion.ModuleInfo>()
        val backendModules = backendModulesInfo.modules.associateBy { it.moduleName }
        val frontendModules = frontendModulesInfo.modules.associateBy { it.moduleName }
        // The union of the key sets lists each name once; for backend {a, b} and frontend {b, c}
        // the result is a as BE, b as COMMON and c as FE.
        for (name in backendModules.keys + frontendModules.keys) {
            val moduleType = when {
                backendModules.containsKey(name) && frontendModules.containsKey(name) -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
                backendModules.containsKey(name) -> RdLanguageSplitHelper.Companion.ModuleType.BE
                frontendModules.containsKey(name) -> RdLanguageSplitHelper.Companion.ModuleType.FE
                else -> error("Inconsistency in $name")
            }
            // When both sides have the module, the backend entry supplies the name and extensions.
            // The !! holds because the name came from one of the two maps.
            val relevantModule = backendModules[name] ?: frontendModules[name]!!

            moduleInfoUnderSerialization.add(
                RdLanguageSplitHelper.Companion.ModuleInfo(
                    relevantModule.moduleName,
                    moduleType,
                    relevantModule.extensions.map {
                        RdLanguageSplitHelper.Companion.ExtensionInfo(
                            it.epName,
                            it.whereItRuns,
                            it.whereItRuns.allowedTypes.contains(moduleType),
                            it.severity,
                            it.implementationList
                        )
                    })
            )

        }

        val missingMandatoryExtensionsUnderSerialization: MutableList<RdLanguageSplitHelper.Companion.ExtensionInfo> =
            mutableListOf()
        val fractionMissingMandatoryExtensions = backendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
        val frontendModulesMissingMandatoryExtensions =
            frontendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
        for (name in fractionMissingMandatoryExtensions.keys + frontendModulesMissingMandatoryExtensions.keys) {
            // As above, the backend entry wins when both sides list the same extension point.
            val relevantModule =
                fractionMissingMandatoryExtensions[name] ?: frontendModulesMissingMandatoryExtensions[name]!!
            // A non-COMMON extension is reported when either side misses it.
            if (relevantModule.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON) {
                missingMandatoryExtensionsUnderSerialization.add(relevantModule)
                continue
            }

            // A common extension is reported missing only when both sides miss it
            if (fractionMissingMandatoryExtensions.containsKey(name) && frontendModulesMissingMandatoryExtensions.containsKey(
                    name
                )
            ) {
                missingMandatoryExtensionsUnderSerialization.add(relevantModule)
            }
        }

        return RdLanguageSplitHelper.Companion.ModulesInfo(
            moduleInfoUnderSerialization,
            missingMandatoryExtensionsUnderSerialization
        )
    }
}
