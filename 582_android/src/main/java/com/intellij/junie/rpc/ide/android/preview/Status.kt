/*
 * Returns the design tools trouble report for a project, with project, module and library lines
 * removed.
 */
package com.intellij.junie.rpc.ide.android.preview

import com.intellij.openapi.project.Project
import com.intellij.troubleshooting.TroubleInfoCollector

fun collectPreviewTroubles(project: Project): String {
  val collector = TroubleInfoCollector.EP_SETTINGS.extensions
    .firstOrNull { it.javaClass.name == "com.android.tools.idea.uibuilder.troubleshooting.DesignToolsTroubleInfoCollector" }
  // When no registered collector has that exact class name, the report is empty and so is the
  // result.
  val troubles = collector?.collectInfo(project) ?: ""

  return troubles.lineSequence()
    .filterNot { it.startsWith("Project:") }
    .filterNot { it.startsWith("Module(") }
    .filterNot { it.startsWith("  isGradleModule=") }
    .filterNot { it.startsWith("  scopeType=") }
    .filterNot { it.startsWith("  libDepCount=") }
    .filterNot { it.startsWith("  Library: ") }
    .joinToString("\n")
}
