/*
 * Picks a PHP interpreter for a project and records it as the selected one. Interpreters already
 * configured are used when there are any. Otherwise installed PHP binaries are found and added
 * before choosing, and null is returned when none exist. The choice favours the first interpreter
 * whose reported PHP version meets the project's language level.
 */
package com.jetbrains.php.config.interpreters

import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.jetbrains.php.config.PhpLanguageLevel
import com.jetbrains.php.config.PhpProjectConfigurationFacade
import com.jetbrains.php.config.phpInfo.PhpInfo

fun findAndConfigureInterpreters(project: Project, updatePhpInfoCache: Boolean): PhpInterpreter? {
  val interpretersManager = PhpInterpretersManagerImpl.getInstance(project)
  val level = PhpProjectConfigurationFacade.getInstance(project).projectSharedConfiguration.languageLevel
  if (interpretersManager.interpreters.isNotEmpty() == true) {
    return chooseConfiguredInterpreter(project, level, updatePhpInfoCache)
  }
  val phpInterpreters = PhpSdkType.findInstalledPhpBinaries()
  if (phpInterpreters.isNotEmpty()) {
    for (interpreterPath in phpInterpreters) {
      val interpreter = interpreterPath.createPhpInterpreter(project)
      interpretersManager.addInterpreter(interpreter)
    }
    return chooseConfiguredInterpreter(project, level, updatePhpInfoCache)
  }
  return null
}

/**
 * A null result means the reported version did not map to a language level, and the loop below
 * skips such interpreters.
 */
fun parse(phpInfo: PhpInfo): PhpLanguageLevel? {
  return PhpLanguageLevel.parse(phpInfo.version)
}

private fun chooseConfiguredInterpreter(
  project: Project,
  level: PhpLanguageLevel,
  updateCache: Boolean,
): PhpInterpreter {
  val interpreters = PhpInterpretersManagerImpl.getInstance(project).interpreters
  for (interpreter in interpreters) {
    var info = PhpInterpretersPhpInfoCacheImpl.getInstance(project).getPhpInfo(interpreter.name)
    // A cache miss is refreshed only when updateCache is set, and cancellation is checked just
    // before that refresh.
    if (info == null  && updateCache){
      ProgressManager.checkCanceled()
      info = PhpInterpretersPhpInfoCacheImpl.getInstance(project).updateAnGet(project, interpreter.name, null);
    }
    if (info != null) {
      val parsed = parse(info)
      // For example, with a project level of 7.4 and interpreters reporting 7.2 and then 8.1, the
      // first is skipped and the 8.1 one is selected and returned.
      if (parsed != null && parsed.isAtLeast(level)) {
        PhpProjectConfigurationFacade.getInstance(project).updateSelectedInterpreterName(null, interpreter.name)
        return interpreter
      }
    }
  }
  // If no interpreter meets the level or none has info, the first one is selected anyway; this
  // needs the list to be non-empty.
  val phpInterpreter = interpreters[0]
  PhpProjectConfigurationFacade.getInstance(project)
    .updateSelectedInterpreterName(null as String?, phpInterpreter.name)
  return phpInterpreter
}
