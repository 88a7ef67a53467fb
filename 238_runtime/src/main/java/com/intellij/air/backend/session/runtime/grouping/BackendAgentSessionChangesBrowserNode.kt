/*
 * Tree node for a VCS changes browser that groups changed files either under one agent session or
 * under a single "Other" bucket. Rendering shows the agent's icon, the group title, the base
 * class's count and the summed added and deleted lines of the node's leaf files. Line totals come
 * from the shared index, are computed lazily on first render and are cached in two fields for the
 * node's lifetime. Nodes sort through compareTo, and session groups expose a coordinate that
 * identifies the session.
 */
package com.intellij.air.backend.session.runtime.grouping

import com.intellij.air.backend.session.Agents
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import com.intellij.air.shared.threads.model.AgentSessionChangesNode
import com.intellij.air.shared.threads.model.AgentSessionCoordinate
import com.intellij.ide.ui.icons.icon
import com.intellij.ide.util.treeView.PathElementIdProvider
import com.intellij.openapi.vcs.FilePath
import com.intellij.openapi.vcs.changes.Change
import com.intellij.openapi.vcs.changes.ChangesUtil
import com.intellij.openapi.vcs.changes.ui.ChangesBrowserNode
import com.intellij.openapi.vcs.changes.ui.ChangesBrowserNodeRenderer
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.FontUtil
import org.jetbrains.annotations.Nls

import javax.swing.Icon

class BackendAgentSessionChangesBrowserNode(
  private val group: BackendAgentSessionChangesGroup,
  private val index: BackendAgentSessionChangesIndex,
) : ChangesBrowserNode<BackendAgentSessionChangesGroup>(group),
    Comparable<BackendAgentSessionChangesBrowserNode>,
    AgentSessionChangesNode,
    PathElementIdProvider {
  /**
   * Holds the cached totals; null can also mean "unavailable", so lineCountsComputed separately
   * records that the computation already ran.
   */
  private var lineCounts: LineCounts? = null
  private var lineCountsComputed = false

  override fun getPathElementId(): String = getChangesNodeTreeStateId()

  private data class LineCounts(val additions: Long, val deletions: Long)

  override val agentSessionCoordinate: AgentSessionCoordinate?
    get() {
      // Only Session groups carry a coordinate; the Other group yields null.
      val sessionGroup = group as? BackendAgentSessionChangesGroup.Session ?: return null
      return AgentSessionCoordinate(
        treePath = sessionGroup.treePath,
        agentId = sessionGroup.agentId,
        launchTargetId = sessionGroup.launchTargetId,
        providerSessionId = sessionGroup.providerSessionId,
      )
    }

  override fun render(
    renderer: ChangesBrowserNodeRenderer,
    selected: Boolean,
    expanded: Boolean,
    hasFocus: Boolean,
  ) {
    renderer.icon = icon()
    renderer.append(getTextPresentation(), SimpleTextAttributes.REGULAR_ATTRIBUTES)
    appendCount(renderer)
    appendLineCounts(renderer)
  }

  override fun getTextPresentation(): @Nls String {
    return when (val group = group) {
      is BackendAgentSessionChangesGroup.Session -> group.title
      BackendAgentSessionChangesGroup.Other -> AgentThreadsBundle.message("toolwindow.thread.changes.other.group")
    }
  }

  override fun getSortWeight(): Int = 4

  private fun icon(): Icon? {
    val sessionGroup = group as? BackendAgentSessionChangesGroup.Session ?: return null
    // No icon is shown when the agent is unknown or has no monochrome icon id.
    val monochromeIconId = Agents.find(sessionGroup.agentId)?.presentation?.monochromeIconId ?: return null
    return icon(monochromeIconId)
  }

  // Session groups come before "Other", most recently updated first, then by title.
  override fun compareTo(other: BackendAgentSessionChangesBrowserNode): Int {
    val left = group as? BackendAgentSessionChangesGroup.Session
    val right = other.group as? BackendAgentSessionChangesGroup.Session
    // Two Other nodes compare as equal, and Other sorts after any Session.
    if (left == null) {
      return if (right == null) 0 else 1
    }
    if (right == null) {
      return -1
    }

    // Passing right before left makes the order descending: left updated at 200 and right at 100
    // gives a negative result, so left comes first.
    return compareValuesBy(
      right,
      left,
      BackendAgentSessionChangesGroup.Session::updatedAtMs,
    ).takeIf { it != 0 }
      ?: left.title.compareTo(right.title, ignoreCase = true)
  }

  private fun appendLineCounts(renderer: ChangesBrowserNodeRenderer) {
    // Nothing is appended, not even the separator, when totals are unavailable.
    val counts = resolveLineCounts() ?: return
    renderer.append(FontUtil.spaceAndThinSpace(), SimpleTextAttributes.GRAYED_ATTRIBUTES)
    renderer.append(AgentThreadsBundle.message("toolwindow.thread.changes.lines.additions", counts.additions), backendAgentSessionAdditionAttributes())
    renderer.append(" ", SimpleTextAttributes.GRAYED_ATTRIBUTES)
    renderer.append(AgentThreadsBundle.message("toolwindow.thread.changes.lines.deletions", counts.deletions), backendAgentSessionDeletionAttributes())
  }

  private fun resolveLineCounts(): LineCounts? {
    // A null result is cached too, so totals skipped during a VCS scan stay hidden for this node
    // instance.
    if (lineCountsComputed) return lineCounts
    lineCountsComputed = true
    lineCounts = computeLineCounts()
    return lineCounts
  }

  private fun computeLineCounts(): LineCounts? {
    if (index.vcsScanInProgress) return null
    // traverse() also visits this node, whose user object is a group, so leafPath filters it out
    // along with directories.
    val files = traverse()
      .mapNotNull(::leafPath)
      .map { path -> index.findLineCounts(path) ?: return null }
      .toList()
    // No leaf files gives null rather than zero totals; files with (3, 1) and (2, 0) give
    // additions 5 and deletions 1.
    return files.takeIf(List<*>::isNotEmpty)?.let { fileCounts ->
      LineCounts(
        additions = fileCounts.sumOf(AgentSessionChangedFileLineCounts::additions),
        deletions = fileCounts.sumOf(AgentSessionChangedFileLineCounts::deletions),
      )
    }
  }

  /**
   * Each kind of user object is reduced to a normalized file path before lookup; directory entries
   * return null.
   */
  private fun leafPath(node: ChangesBrowserNode<*>): String? =
    when (val user = node.userObject) {
      is Change -> normalizeAirPath(ChangesUtil.getFilePath(user).path)
      is FilePath -> user.takeUnless(FilePath::isDirectory)?.let { normalizeAirPath(it.path) }
      is VirtualFile -> user.takeUnless(VirtualFile::isDirectory)?.let { normalizeAirPath(it.path) }
      else -> null
    }
}
