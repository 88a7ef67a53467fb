package com.intellij.air.frontend.prompt.api

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.navigation.NavigationItem
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.util.concurrency.annotations.RequiresEdt

/**
 * Navigation primitives used by frontend context owners.
 */
interface AgentPromptContextNavigation {
  /**
   * Opens snippet [content] under the optional [name].
   * @return whether the content was opened.
   */
  fun openSnippetContent(project: Project, name: String?, content: String, gesture: AirOpenGesture?): Boolean

  /**
   * Reveals [file] in the Project View.
   * @return whether the file was revealed.
   */
  @RequiresEdt
  fun revealFileInProjectView(project: Project, file: VirtualFile): Boolean

  /**
   * Finds up to [maxResults] symbol declarations named [name], reducing each declaration to a value
   * with [read].
   */
  suspend fun <T> findDeclarations(
    project: Project,
    name: String,
    maxResults: Int = 10,
    read: (NavigationItem) -> T,
  ): List<T>?

  /**
   * Finds the element of [declaration] named by [memberName], or `null` when there is none.
   */
  fun findMemberIn(declaration: NavigationItem, memberName: String): PsiElement?

  companion object {
    // Resolves an application-level service, so one instance serves every project; the project is
    // passed per call.
    fun getInstance(): AgentPromptContextNavigation = service()
  }
}
