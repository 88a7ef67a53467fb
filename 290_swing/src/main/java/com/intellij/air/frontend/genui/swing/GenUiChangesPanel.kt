package com.intellij.air.frontend.genui.swing

import com.intellij.air.frontend.genui.GenUiChanges
import com.intellij.air.frontend.genui.GenUiChangesException
import com.intellij.air.frontend.genui.GenUiEditorFile
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.progress.runBlockingMaybeCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import javax.swing.JPanel

/**
 * Shows the changes of a [GenUiChangesSource] in a [GenUiDiffPanel], under a header with a refresh link.
 *
 * Keeps the last loaded change set; [setSource] re-loads only when the source changes.
 */
internal class GenUiChangesPanel(
    private val parent: Disposable,
    private val load: suspend (GenUiChangesSource) -> GenUiChanges,
    resolve: (String) -> GenUiEditorFile?,
    project: () -> Project?,
) : StackPanel(4, true) {

  /** Bumped on every (re)load to discard a result that arrives after a newer load started. */
  private var generation = 0

  /** The loaded source; null until [setSource] is called. */
  private var source: GenUiChangesSource? = null

  /** The heading to show; empty means derive it from the change set itself. */
  private var title = ""

  /** The last loaded change set, re-shown by [setSource] for the same source. */
  private var loaded: GenUiChanges? = null

  private val header: JBLabel = JBLabel().apply {
    // Shows the title literally, even if it starts with html markup.
    putClientProperty("html.disable", true)
    font = JBFont.label().asBold()
    foreground = UIUtil.getLabelForeground()
  }

  private val refresh: ActionLink = ActionLink(GenUiSwingBundle.message("genui.swing.changes.refresh")) {
    source?.let { load(it, title, fresh = true) }
  }

  private val headerRow: JPanel = JPanel(BorderLayout(JBUI.scale(8), 0)).apply {
    isOpaque = false
    add(header, BorderLayout.CENTER)
    add(refresh, BorderLayout.EAST)
  }

  private val message: JBLabel = JBLabel().apply {
    // Shows error messages literally, even if they start with html markup.
    putClientProperty("html.disable", true)
    foreground = UIUtil.getContextHelpForeground()
  }

  private val diff: GenUiDiffPanel = GenUiDiffPanel(parent, resolve, project)

  /** Loads [source] and shows it; reloads only when [source] differs from the loaded one. */
  fun setSource(source: GenUiChangesSource, title: String) {
    // A cache hit needs both the same source and a successful earlier load.
    if (source == this.source && loaded != null) {
      /** The same source is already loaded — re-show the cached changes, not re-fetch them. */
      this.title = title
      showHeader(checkNotNull(loaded))
      return
    }
    load(source, title, fresh = false)
  }

  private fun load(source: GenUiChangesSource, title: String, fresh: Boolean) {
    this.source = source
    this.title = title
    val requested = ++generation
    /** Keep the shown changes while re-loading in place. */
    if (!fresh || loaded == null) {
      // A first load or a new source clears the panel to a reading message; a refresh over loaded
      // changes keeps them until the result arrives.
      loaded = null
      removeAll()
      header.text = title.ifEmpty { GenUiSwingBundle.message("genui.swing.changes.title") }
      add(headerRow)
      message.text = GenUiSwingBundle.message("genui.swing.changes.reading")
      add(message)
      refreshLayout()
    }

    ApplicationManager.getApplication().executeOnPooledThread {
      // runCatching keeps a failure as a Result, so show() can display its message.
      val result = runCatching { runBlockingMaybeCancellable { load(source) } }
      // A GenUiChangesException is shown to the user as the message; only other failures are
      // logged.
      result.exceptionOrNull()?.takeIf { it !is GenUiChangesException }
        ?.let { LOG.warn("Cannot read the changes of $source", it) }
      // ModalityState.any() lets the result appear even while a modal dialog is open.
      ApplicationManager.getApplication().invokeLater({
        // Drops a result from an older load, so it cannot overwrite newer changes, and skips
        // showing once the parent is disposed.
        if (requested != generation || Disposer.isDisposed(parent)) return@invokeLater
        show(result)
      }, ModalityState.any())
    }
  }

  private fun refreshLayout() {
    revalidate()
    repaint()
  }

  private fun show(result: Result<GenUiChanges>) {
    removeAll()
    add(headerRow)
    val changes = result.getOrNull()
    // Becomes null on failure, so the next setSource for the same source fetches again instead of
    // re-showing.
    loaded = changes
    when {
      changes == null -> {
        header.text = title.ifEmpty { GenUiSwingBundle.message("genui.swing.changes.title") }
        message.text = result.exceptionOrNull()?.message
          ?: GenUiSwingBundle.message("genui.swing.changes.cannot.read")
        add(message)
      }
      else -> {
        showHeader(changes)
        if (changes.files.isEmpty()) {
          message.text = GenUiSwingBundle.message("genui.swing.changes.empty")
          add(message)
        }
        else {
          add(diff)
          diff.setFiles(changes.files.map { GenUiFileDiff(it.path, it.before, it.after, it.added, it.removed, it.status, it.absolutePath) })
        }
      }
    }
    refreshLayout()
  }

  /** Sets the header text with the file count the change set covers. */
  private fun showHeader(changes: GenUiChanges) {
    /** The files shown plus the ones left out. */
    val total = changes.files.size + changes.leftOut
    val name = title.ifEmpty { changes.title }
    // With 3 files shown and 2 left out, the total is 5, given with 3 shown.
    header.text = if (changes.leftOut > 0) GenUiSwingBundle.message("genui.swing.changes.header.left.out",
                                                                    name, total, changes.files.size)
    else GenUiSwingBundle.message("genui.swing.changes.header", name, total)
  }

}
