/*
 * Implements AgentPromptContextNavigation by forwarding every call unchanged to
 * AgentPromptContextChipNavigation. Each result, including the Boolean success flags, the nullable
 * declaration list and the nullable member element, comes from that object.
 */
package com.intellij.air.frontend.prompt.context

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.prompt.api.AgentPromptContextNavigation
import com.intellij.navigation.NavigationItem
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement

class AgentPromptContextNavigationImpl : AgentPromptContextNavigation {
  override fun openSnippetContent(project: Project, name: String?, content: String, gesture: AirOpenGesture?): Boolean {
    return AgentPromptContextChipNavigation.openSnippetContent(project, name, content, gesture)
  }

  override fun revealFileInProjectView(project: Project, file: VirtualFile): Boolean {
    return AgentPromptContextChipNavigation.revealFileInProjectView(project, file)
  }

  /**
   * The read callback maps each found NavigationItem to a value. maxResults is passed through, so
   * any cap on the result count is applied by the delegate.
   */
  override suspend fun <T : Any> findDeclarations(
    project: Project,
    name: String,
    maxResults: Int,
    read: (NavigationItem) -> T?,
  ): List<T>? = AgentPromptContextChipNavigation.findDeclarations(project, name, maxResults, read)

  override fun findMemberIn(declaration: NavigationItem, memberName: String): PsiElement? = AgentPromptContextChipNavigation.findMemberIn(declaration, memberName)
}
