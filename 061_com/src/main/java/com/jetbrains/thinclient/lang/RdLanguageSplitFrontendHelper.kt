/*
 * Builds one combined module report for a plugin that is split between a frontend and a backend.
 * It fetches the backend's module data over RPC, collects the frontend's locally, and merges the
 * two by module name and by extension point name. Modules found on both sides become COMMON. Each
 * extension is flagged by whether its module's side is one it is allowed on.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ExtensionInfo
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModuleInfo
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModuleType
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModulesInfo
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.WhereItRuns
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

internal object RdLanguageSplitFrontendHelper {
  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String): ModulesInfo {
    // This call suspends, so the function must run inside a coroutine.
    val backendModulesInfo = RdLanguageSplitRpc.getInstance().getModulesInfo(backendPluginId)
    val frontendModulesInfo = RdLanguageSplitHelper(ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)

    val totalModuleInfos = mutableListOf<ModuleInfo>()
    val beModules = backendModulesInfo.modules.associateBy { it.moduleName }
    val feModules = frontendModulesInfo.modules.associateBy { it.moduleName }
    // The set union removes duplicate names; backend names come first, then names found only on
    // the frontend.
    val allModuleNames = beModules.keys + feModules.keys
    for (moduleName in allModuleNames) {
      val moduleRunsOn = when {
        moduleName in beModules && moduleName in feModules -> ModuleType.COMMON
        moduleName in beModules -> ModuleType.BE
        moduleName in feModules -> ModuleType.FE
        else -> error("Module $moduleName was neither collected on BE nor on Rd.")
      }
      val fallbackFEModuleInfo: ModuleInfo? = feModules[moduleName]
      // The backend entry wins when both exist; the non-null assertion holds because every name
      // came from one of the two maps.
      val moduleInfo = beModules[moduleName] ?: fallbackFEModuleInfo!!
      totalModuleInfos.add(ModuleInfo(moduleInfo.moduleName, moduleRunsOn, moduleInfo.extensions.map {
        // For example, a module found only on the frontend whose extension does not allow FE gets
        // false here.
        ExtensionInfo(it.epName, it.whereItRuns, moduleRunsOn in it.whereItRuns.allowedTypes, it.severity, it.implementationList)
      }))
    }


    val totalMandatoryExtensions = mutableListOf<ExtensionInfo>()
    val beMandatoryEPs = backendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    val feMandatoryEPs = frontendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    val allMandatoryEPNames = beMandatoryEPs.keys + feMandatoryEPs.keys
    for (epKey in allMandatoryEPNames) {
      val fallbackFromFE = feMandatoryEPs[epKey]
      // Backend entries win, as with modules; a non-common extension point stays in the result if
      // either side reports it missing.
      val missingExtension = beMandatoryEPs[epKey] ?: fallbackFromFE!!
      // A common extension point is only missing if it is missing on both sides
      if (missingExtension.whereItRuns == WhereItRuns.COMMON) {
        if (epKey in beMandatoryEPs && epKey in feMandatoryEPs) {
          totalMandatoryExtensions.add(missingExtension)
        }
      } else totalMandatoryExtensions.add(missingExtension)
    }

    return ModulesInfo(totalModuleInfos, totalMandatoryExtensions)
  }
}
