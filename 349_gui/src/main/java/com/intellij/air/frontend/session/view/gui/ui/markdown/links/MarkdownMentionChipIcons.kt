package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.air.frontend.session.view.gui.ui.util.launchBackground
import com.intellij.air.shared.session.view.gui.ThreadGuiFileReferenceRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.references.AirFileReference
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.application.readAction
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.IconUtil

import javax.swing.Icon
import javax.swing.JEditorPane

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Icons for file-mention chips (`AirFileReference`). Each href's file is resolved in the background; once its icon is known,
 * it is cached and the pane is repainted. A reference that does not resolve to exactly one valid file gets no icon.
 */
internal class MarkdownMentionChipIcons(
  private val pane: JEditorPane,
  private val resolveFiles: suspend (ThreadGuiRef, ThreadGuiFileReferenceRequest) -> List<VirtualFile> = ::resolvedFiles,
) {
  /** Keys are hrefs, so mentions with the same href share one resolution; a null value means pending or unresolved. */
  private val icons = HashMap<String, Icon?>()

  /**
   * Returns the cached icon for [href]; the first time an href is seen, starts a background resolution and returns null.
   */
  fun icon(href: String, reference: AirFileReference): Icon? {
    // This checks membership rather than null, so a pending or unresolved href never starts
    // another resolution on later paints.
    if (href in icons) return icons[href]
    val context = DataManager.getInstance().getDataContext(pane)
    // Returning here without caching lets a later call retry once a project or request is
    // available.
    val project = CommonDataKeys.PROJECT.getData(context) ?: return null
    val (threadRef, request) = fileReferenceRequest(context, reference) ?: return null
    // The href is marked before launching, so repaints during resolution do not start duplicates.
    icons[href] = null
    launchBackground {
      // An icon lookup must never break the reader: a failing resolution leaves the mention chip without an icon (warn-log).
      // Control-flow exceptions such as cancellation are rethrown instead of logged.
      val icon = try {
        // singleOrNull yields null for zero valid files and also for several.
        resolveFiles(threadRef, request).singleOrNull { it.isValid }?.let { file ->
          readAction { if (!project.isDisposed) IconUtil.computeFileIcon(file, 0, project) else null }
        }
      }
      catch (cause: Throwable) {
        cause.rethrowControlFlowException()
        LOG.warn("Cannot resolve the file of a chat mention chip: ${reference.target}", cause)
        null
      }
      // An unresolved href keeps its null entry and causes no repaint.
      val currentIcon = icon ?: return@launchBackground
      // ModalityState.any() lets the icon appear even while a modal dialog is open. The map is
      // written here on the EDT.
      withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        icons[href] = currentIcon
        pane.repaint()
      }
    }
    return null
  }
}
