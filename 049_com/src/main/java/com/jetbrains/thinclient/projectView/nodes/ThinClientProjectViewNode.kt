/*
 * Renders a project-view tree node on the thin client from a descriptor that is looked up in the
 * binding's model by the node's id. The lookup runs again on each call, so every override reflects
 * the current model item and falls back to a default when the id is null or no item exists. Text
 * fragments, icon, file status, navigation flags and child presence all come from that descriptor.
 */
package com.jetbrains.thinclient.projectView.nodes

import com.intellij.ide.projectView.PresentationData
import com.intellij.ide.util.treeView.PresentableNodeDescriptor
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vcs.FileStatus
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.problems.WolfTheProblemSolver
import com.intellij.util.PathUtil
import com.jetbrains.codeWithMe.model.RdProjectViewItemDescriptor
import com.jetbrains.rd.platform.codeWithMe.util.toInstance
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPaneBinding
import com.jetbrains.thinclient.toolWindow.generic.GenericTreeNode

class ThinClientProjectViewNode(
  val binding: ThinClientProjectViewPaneBinding,
  id: Int?,
) : GenericTreeNode(binding.project, binding, id) {
  /**
   * Null when id is null or the model has no item for it; nothing is cached.
   */
  fun getDescriptor(): RdProjectViewItemDescriptor? =
    id?.let { binding.model.items.get(it)?.descriptor }

  fun getSortKey(): Int = getDescriptor()?.sortKey ?: 0

  /**
   * Only the last path segment, the file name, is kept.
   */
  override fun getVirtualFile(): VirtualFile? = getDescriptor()?.path?.let { path ->
    ThinClientNodeVirtualFile(PathUtil.getFileName(path))
  }

  override fun update(presentation: PresentationData) {
    getDescriptor()?.apply {
      // Fragments are appended in model order, each with its converted text attributes.
      for (fragment in this.presentation) {
        val attributes = fragment.attributes.toInstance()
        presentation.addText(PresentableNodeDescriptor.ColoredFragment(fragment.text, fragment.tooltip, attributes))
      }
      presentation.setIcon(icon?.fromModel())
    }
  }

  /**
   * An unknown status id and a missing descriptor both give NOT_CHANGED.
   */
  override fun getFileStatus(): FileStatus =
    getDescriptor()?.fileStatus?.let { fileStatusMapping.value[it] ?: FileStatus.NOT_CHANGED } ?: FileStatus.NOT_CHANGED

  override fun getName(): String {
    return getDescriptor()?.presentation?.firstOrNull()?.text ?: "no presentation"
  }

  fun getTestPresentation(): String {
    return getDescriptor()?.presentation?.joinToString(separator = "") { it.text } ?: "no presentation"
  }

  override fun canNavigate(): Boolean = getDescriptor()?.canNavigate ?: false

  override fun canNavigateToSource(): Boolean = getDescriptor()?.canNavigateToSource ?: false

  override fun hasChildren(): Boolean {
    // Without a descriptor the node claims children, so it stays expandable.
    return getDescriptor()?.hasChildren ?: true
  }

  protected fun hasProblemFileBeneath(): Boolean {
    if (!Registry.`is`("explorer.mark.modules.with.problem.files")) return false

    val project = project
    val wolf = if (project == null) null else WolfTheProblemSolver.getInstance(project)
    return wolf?.hasProblemFilesBeneath { file ->
      val dirPath = getDescriptor()?.path ?: return@hasProblemFilesBeneath false
      FileUtil.startsWith(file.getPath(), dirPath)
    } == true
  }

  override fun expandOnDoubleClick(): Boolean = getDescriptor()?.expandOnDoubleClick ?: super.expandOnDoubleClick()

  companion object {
    // Built on first use from the public FileStatus fields that hold a FileStatus, keyed by id; a
    // duplicate id keeps the last field.
    private val fileStatusMapping = lazy {
      FileStatus::class.java.fields.mapNotNull { field ->
        field.get(null) as? FileStatus
      }.associateBy { fileStatus -> fileStatus.id }
    }
  }
}
