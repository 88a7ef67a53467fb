/*
 * Merges module information from the backend, fetched over RPC by plugin id, with module
 * information collected locally from the frontend plugin descriptor into one ModulesInfo. Modules
 * are matched by name and typed by the side or sides that report them, and each extension's
 * allowed flag is recomputed for that type. Missing mandatory extensions are merged by extension
 * point name.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

internal object RdLanguageSplitFrontendHelper {
  suspend fun collectAllModulesInfo(
    frontendPluginDescriptor: IdeaPluginDescriptor,
    backendPluginId: String,
  ): RdLanguageSplitHelper.Companion.ModulesInfo {
    val rpc: RdLanguageSplitRpc = RdLanguageSplitRpc.getInstance()
    // The backend answer is awaited before frontend modules are collected.
    val beModulesInfo: RdLanguageSplitHelper.Companion.ModulesInfo = rpc.getModulesInfo(backendPluginId)
    val feModulesInfo: RdLanguageSplitHelper.Companion.ModulesInfo = RdLanguageSplitHelper(
      RdLanguageSplitHelper.Companion.ModuleType.FE
    )
      .collectModulesInfo(frontendPluginDescriptor)


    val moduleInfos = mutableListOf<RdLanguageSplitHelper.Companion.ModuleInfo>()

    val beModules = beModulesInfo.modules.associateBy { it.moduleName }
    val feModules = feModulesInfo.modules.associateBy { it.moduleName }
    // A set union, so a name reported by both sides is handled once.
    val moduleNames = beModules.keys + feModules.keys
    for (moduleName in moduleNames) {
      // The else branch cannot be reached because every name comes from one of the two key sets.
      val moduleType: RdLanguageSplitHelper.Companion.ModuleType = when {
        (moduleName in beModules) && moduleName in feModules -> {
          RdLanguageSplitHelper.Companion.ModuleType.COMMON
        }
        (moduleName in beModules) && moduleName in feModules == false -> {
          RdLanguageSplitHelper.Companion.ModuleType.BE
        }
        (moduleName in beModules) == false && moduleName in feModules -> {
          RdLanguageSplitHelper.Companion.ModuleType.FE
        }
        else -> {
          error("Module not found: " + String(charArrayOf(140.toChar())) + moduleName + String(
            charArrayOf(141.toChar())))
        }
      }
      // For a COMMON module the backend entry wins, so only the backend's extension list is kept
      // for it.
      val info = beModules[moduleName] ?: feModules[moduleName]!!

      moduleInfos.add(
        RdLanguageSplitHelper.Companion.ModuleInfo(
          info.moduleName,
          moduleType,
          info.extensions.map {
            RdLanguageSplitHelper.Companion.ExtensionInfo(
              it.epName,
              it.whereItRuns,
              it.whereItRuns.allowedTypes.contains(moduleType),
              it.severity,
              it.implementationList
            )
          }
        )
      )
    }

    val missingExtensions = mutableListOf<RdLanguageSplitHelper.Companion.ExtensionInfo>()

    val beMissingExtensions = beModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    val feMissingExtensions = feModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    val extensionNames = beMissingExtensions.keys + feMissingExtensions.keys
    for (extensionName in extensionNames) {
      // When both sides list the extension, the backend entry is the one reported.
      val ep: RdLanguageSplitHelper.Companion.ExtensionInfo? = beMissingExtensions[extensionName] ?: feMissingExtensions[extensionName]
      // A non-COMMON extension that is missing on either side is reported as missing.
      if (ep!!.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON) {
        missingExtensions.add(ep)
        continue
      }

      // a common extension counts as missing only when both sides lack it
      if ((extensionName in beMissingExtensions) && extensionName in feMissingExtensions) {
        missingExtensions.add(ep)
      }
    }

    val result: RdLanguageSplitHelper.Companion.ModulesInfo = RdLanguageSplitHelper.Companion.ModulesInfo(
      modules = moduleInfos,
      missingMandatoryExtensions = missingExtensions
    )
    return result
  }
}
