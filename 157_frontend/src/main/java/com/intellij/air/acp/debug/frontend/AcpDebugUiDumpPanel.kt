/*
 * Shows a debug dump of one thread's UI, as capped read-only text above a tree of UI blocks. Each
 * reload request bumps a generation counter and cancels the previous job. It then either defers
 * the work while the panel is hidden or collects the dump on a background scope. The result is
 * applied on the EDT only if the generation and thread still match. Rendering caps the text
 * length, the tree size and its depth, and can restore the scroll position and the expanded rows.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Splitter
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBTextArea
import com.intellij.ui.treeStructure.Tree
import java.awt.BorderLayout
import javax.swing.JButton
import javax.swing.JPanel
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AcpDebugUiDumpPanel(private val project: Project) : JPanel(BorderLayout()), Disposable {
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
  private var threadId: String? = null
  private var presentationVisible = false
  /**
   * Set when a reload is requested or finishes while hidden; setPresentationVisible(true) clears
   * it and replays one reload.
   */
  private var pendingWhileHidden = false
  /**
   * Each reload captures this value, so a job that finishes after a newer request sees a mismatch
   * and discards its result.
   */
  private var reloadGeneration: Long = 0
  private var reloadJob: Job? = null
  private val text = JBTextArea().apply {
    isEditable = false
    lineWrap = false
  }
  private val treeRoot = DefaultMutableTreeNode(AirAcpDebugBundle.message("tree.node.ui.blocks"))
  private val treeModel = DefaultTreeModel(treeRoot)
  private val tree = Tree(treeModel)
  private val textScroll = JBScrollPane(text)

  init {
    val toolbar = JPanel(BorderLayout()).apply {
      add(JButton(AirAcpDebugBundle.message("button.refresh")).apply { addActionListener { requestReload(preservePosition = true) } }, BorderLayout.WEST)
    }
    add(toolbar, BorderLayout.NORTH)
    add(Splitter(true, 0.5f).apply {
      firstComponent = textScroll
      secondComponent = JBScrollPane(tree)
    }, BorderLayout.CENTER)
  }

  fun setThread(threadId: String?) {
    this.threadId = threadId
    requestReload(preservePosition = false)
  }

  fun setPresentationVisible(visible: Boolean) {
    presentationVisible = visible
    if (visible && pendingWhileHidden) {
      pendingWhileHidden = false
      requestReload(preservePosition = true)
    }
  }

  private fun requestReload(preservePosition: Boolean) {
    // Incremented before the visibility check, so a deferred request still invalidates any result
    // already in flight.
    val generation = ++reloadGeneration
    reloadJob?.cancel()
    if (!presentationVisible) {
      pendingWhileHidden = true
      return
    }
    reloadJob = scope.launch {
      reload(generation, preservePosition)
    }
  }

  private suspend fun reload(generation: Long, preservePosition: Boolean) {
    val tid = threadId
    // Runs on Dispatchers.Default; an exception from collect becomes null and is shown as the "not
    // rendered" message.
    val dump = tid?.let { runCatching { AcpDebugUiDumpContributor.collect(project, it) }.getOrNull() }
    withContext(Dispatchers.EDT) {
      // Drop stale results: a newer reload was requested or the thread changed.
      if (generation != reloadGeneration || tid != threadId) return@withContext
      // The panel got hidden: drop the result and replay the reload when it is shown again.
      if (!presentationVisible) {
        pendingWhileHidden = true
        return@withContext
      }
      if (tid == null) render(null, AirAcpDebugBundle.message("message.no.session.selected"), preservePosition)
      else if (dump == null) render(null, AirAcpDebugBundle.message("message.ui.not.rendered", tid), preservePosition)
      else render(dump, dump.text, preservePosition)
    }
  }

  override fun dispose() {
    reloadJob?.cancel()
    scope.cancel()
  }

  internal fun render(dump: AcpDebugUiDump?, textContent: String, preservePosition: Boolean) {
    // Read before the text is replaced; a fresh thread or hidden replay with preservePosition
    // false scrolls back to the top.
    val scrollValue = if (preservePosition) textScroll.verticalScrollBar.value else 0
    val expanded = if (preservePosition) collectExpandedLabelPaths() else null
    this.text.text = cap(textContent, MAX_TEXT_CHARS)
    this.text.caretPosition = 0
    treeRoot.removeAllChildren()
    // One budget is shared by the whole tree, and each top-level block and each descendant costs
    // one unit.
    val budget = NodeBudget(MAX_TREE_NODES)
    var limitMarked = false
    dump?.blocks?.forEach { block ->
      if (budget.remaining-- > 0) treeRoot.add(block.toNode(depth = 0, budget = budget))
      else if (!limitMarked) {
        // Only one limit marker is added at root level, however many top-level blocks are skipped.
        limitMarked = true
        treeRoot.add(DefaultMutableTreeNode(AirAcpDebugBundle.message("ui.dump.tree.node.limit")))
      }
    }
    // Reloading the model collapses everything, so expansion is restored afterwards from the saved
    // label lists.
    treeModel.reload()
    // Restore by structural label path, not TreePath (paths are not stable across reload).
    if (expanded != null) restoreExpandedLabelPaths(expanded) else tree.expandRow(0)
    // Applied last, after the text and tree have changed size.
    textScroll.verticalScrollBar.value = scrollValue
  }

  /**
   * For a 2,000,005-character dump this keeps the first 2,000,000 characters and appends a message
   * built from 5 and 2,000,005.
   */
  private fun cap(s: String, max: Int): String =
    if (s.length <= max) s else s.substring(0, max) +
      AirAcpDebugBundle.message("ui.dump.truncated", s.length - max, s.length)

  private class NodeBudget(var remaining: Int)

  /**
   * Only visible rows are scanned, so a node that is expanded under a collapsed ancestor is not
   * recorded; siblings with equal labels share one key.
   */
  private fun collectExpandedLabelPaths(): Set<List<String>> {
    val result = HashSet<List<String>>()
    for (row in 0 until tree.rowCount) {
      val path = tree.getPathForRow(row) ?: continue
      if (tree.isExpanded(path)) result.add(path.path.map { it.toString() })
    }
    return result
  }

  private fun restoreExpandedLabelPaths(expanded: Set<List<String>>) {
    var row = 0
    // rowCount is re-read on every pass because expanding a path inserts rows below it, which lets
    // nested expansions be restored top-down.
    while (row < tree.rowCount) {
      val path = tree.getPathForRow(row++) ?: continue
      val labels = path.path.map { it.toString() }
      if (expanded.contains(labels)) tree.expandPath(path)
    }
  }

  /**
   * For example, type "tool", status "done", key "k1" and a summary give "tool [done] #k1 — "
   * followed by at most 80 characters of the summary.
   */
  private fun AcpDebugUiBlock.toNode(depth: Int, budget: NodeBudget): DefaultMutableTreeNode {
    val label = buildString {
      append(type)
      status?.let { append(" [$it]") }
      stableKey?.let { append(" #$it") }
      summary?.takeIf { it.isNotBlank() }?.let { append(" — ").append(it.take(80)) }
    }
    val node = DefaultMutableTreeNode(label)
    // Top-level blocks have depth 0, so nodes at depth 32 show a single depth marker instead of
    // their children.
    if (depth >= MAX_TREE_DEPTH) {
      if (children.isNotEmpty()) node.add(DefaultMutableTreeNode(AirAcpDebugBundle.message("ui.dump.tree.depth.limit")))
      return node
    }
    for (child in children) {
      // When the budget runs out, this node gets a limit marker and its remaining children are
      // dropped, while parent nodes still add their own markers.
      if (budget.remaining-- <= 0) {
        node.add(DefaultMutableTreeNode(AirAcpDebugBundle.message("ui.dump.tree.node.limit")))
        return node
      }
      node.add(child.toNode(depth + 1, budget))
    }
    return node
  }

  companion object {
    private const val MAX_TEXT_CHARS = 2_000_000
    private const val MAX_TREE_NODES = 10_000
    private const val MAX_TREE_DEPTH = 32
  }
}
