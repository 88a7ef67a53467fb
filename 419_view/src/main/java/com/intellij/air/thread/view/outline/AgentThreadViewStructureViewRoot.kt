/*
 * Top node of the thread outline. It shows the thread title with no icon and cannot be navigated
 * itself. It takes its children from the shared elements helper whenever they are requested.
 */
package com.intellij.air.thread.view.outline

import com.intellij.air.thread.view.AgentThreadViewVirtualFile
import com.intellij.ide.structureView.StructureViewTreeElement
import com.intellij.navigation.ItemPresentation

import javax.swing.Icon

internal class AgentThreadViewStructureViewRoot(
  private val file: AgentThreadViewVirtualFile,
  private val elements: AgentThreadViewStructureViewElements,
) : StructureViewTreeElement {
  private val presentation: ItemPresentation = object : ItemPresentation {
    override fun getPresentableText(): String {
      // The title is read from the file on each call, not cached.
      return file.threadTitle
    }

    override fun getIcon(unused: Boolean): Icon? {
      return null
    }
  }

  override fun getValue(): Any {
    return file
  }

  override fun navigate(requestFocus: Boolean) {
  }

  override fun canNavigate(): Boolean {
    return false
  }

  override fun canNavigateToSource(): Boolean {
    return false
  }

  override fun getPresentation(): ItemPresentation {
    return presentation
  }

  /**
   * Nothing is cached here, so each tree rebuild asks elements for a fresh array.
   */
  override fun getChildren(): Array<StructureViewTreeElement> {
    return elements.rootElements()
  }
}
