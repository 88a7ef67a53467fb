/*
 * Finds a PHP interpreter for a trusted project and records it as the project's selected
 * interpreter. Interpreters that are already configured are used as they are; otherwise every
 * installed PHP binary found is registered first. The choice walks the interpreters in order,
 * reading each one's cached phpinfo, and takes the first whose parsed language level passes
 * isAtLeast against the project level.
 */
package com.jetbrains.php.config.interpreters

import com.intellij.ide.trustedProjects.TrustedProjects
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.jetbrains.php.config.PhpLanguageLevel
import com.jetbrains.php.config.PhpProjectConfigurationFacade
import com.jetbrains.php.config.phpInfo.PhpInfo

fun findAndConfigureInterpreters(project: Project, updatePhpInfoCache: Boolean): PhpInterpreter? {
  // Untrusted projects get null before any PHP binary is searched for or run.
  if (!TrustedProjects.isProjectTrusted(project)) {
    return null
  }
  val interpretersManager = PhpInterpretersManagerImpl.getInstance(project)
  val config = PhpProjectConfigurationFacade.getInstance(project)
  val languageLevel = config.projectSharedConfiguration.languageLevel;
  if (interpretersManager.interpreters.isNotEmpty()) {
    return chooseConfiguredInterpreter(project, languageLevel, updatePhpInfoCache)
  }

  val phpInterpreters = PhpSdkType.findInstalledPhpBinaries()

  if (phpInterpreters.isNotEmpty()) {
    phpInterpreters.forEach { interpreterPath ->
      val phpInterpreter = interpreterPath.createPhpInterpreter(project)
      interpretersManager.addInterpreter(phpInterpreter)
    }
    return chooseConfiguredInterpreter(project, languageLevel, updatePhpInfoCache)
  }
  return null
}

fun parse(phpInfo: PhpInfo): PhpLanguageLevel? {
  return PhpLanguageLevel.parse(phpInfo.version)
}

// get first compabible. if there is no compabible, get first iterate
private fun chooseConfiguredInterpreter(project: Project, level: PhpLanguageLevel, updateCache: Boolean): PhpInterpreter {
  val interpreters = PhpInterpretersManagerImpl.getInstance(project).interpreters
  for (interpreter in interpreters) {
    var info = PhpInterpretersPhpInfoCacheImpl.getInstance(project).getPhpInfo(interpreter.name)
    // When updateCache is false, an interpreter with no cached phpinfo is skipped rather than
    // queried, and the cache refresh runs only after a cancellation check.
    if (info == null && updateCache) {
      ProgressManager.checkCanceled()
      info = PhpInterpretersPhpInfoCacheImpl.getInstance(project).updateAnGet(project, interpreter.name, null)
    }
    if (info == null) {
      continue
    }
    val infoLevel = parse(info)
    if (infoLevel != null && infoLevel.isAtLeast(level)) {
      PhpProjectConfigurationFacade.getInstance(project).updateSelectedInterpreterName(null, interpreter.name)
      return interpreter
    }
  }

  // If no interpreter matched, or none had phpinfo, the first interpreter in the manager's order
  // is selected anyway.
  val first = interpreters[0]
  PhpProjectConfigurationFacade.getInstance(project).updateSelectedInterpreterName(null, first.name)
  return first
}
