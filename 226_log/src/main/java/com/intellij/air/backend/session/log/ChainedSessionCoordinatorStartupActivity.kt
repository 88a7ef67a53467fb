/*
 * When a project starts, re-arms the chained session coordinator for that project's directory path
 * and does nothing if no path can be found. projectPath guesses the project directory, converts it
 * to a forward-slash NIO path string, normalizes it and rejects blank results. It returns null as
 * soon as any of these steps yields nothing.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.vfs.toNioPathOrNull
import kotlin.io.path.invariantSeparatorsPathString
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class ChainedSessionCoordinatorStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    val coordinator = serviceAsync<ChainedSessionCoordinator>()
    val path = projectPath(project) ?: return
    coordinator.rearmProject(projectPath = path, project = project)
  }

  companion object {
    @ApiStatus.Internal
    fun projectPath(project: Project): String? {
      val directory = ProjectUtil.guessProjectDir(project) ?: return null
      return directory.toNioPathOrNull()?.invariantSeparatorsPathString
        ?.let(::normalizeAirPath)
        ?.takeIf { it.isNotBlank() }
    }
  }
}
