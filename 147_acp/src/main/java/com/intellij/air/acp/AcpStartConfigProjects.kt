package com.intellij.air.acp

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import java.nio.file.Path

/**
 * Resolves an ACP session's working directory to its open project.
 * The [resolver] can be replaced, e.g. by a test.
 */
@Service(Service.Level.APP)
internal class AcpStartConfigProjects {
  /**
   * Exact string match on basePath, so a cwd spelled differently, such as with a trailing slash,
   * yields null. If several projects match, the first wins.
   */
  internal var resolver: (Path) -> Project? = { cwd ->
    ProjectManager.getInstance().openProjects.firstOrNull { project -> project.basePath == cwd.toString() }
  }

  fun forCwd(cwd: Path): Project? = resolver(cwd)

  companion object {
    fun getInstance(): AcpStartConfigProjects = service()
  }
}
