/*
 * Represents one agent session group, or the shared "Other" bucket, as a node in the VCS changes
 * tree. Rendering shows an agent icon, the group title, the inherited file count and summed added
 * and deleted lines. Those line totals are read from the index for every file leaf under the node,
 * computed on first render and then cached. Sessions sort before "Other", newest first.
 */
package com.intellij.air.frontend.session.actions.grouping

import com.intellij.air.frontend.session.toolwindow.ui.agentThreadStatusIcon
import com.intellij.air.frontend.session.toolwindow.ui.resolveAgentThreadIcon
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.threads.model.AgentSessionChangesNode
import com.intellij.air.shared.threads.model.AgentSessionCoordinate
import com.intellij.ide.util.treeView.PathElementIdProvider
import com.intellij.openapi.vcs.FilePath
import com.intellij.openapi.vcs.changes.Change
import com.intellij.openapi.vcs.changes.ui.ChangesBrowserNode
import com.intellij.openapi.vcs.changes.ui.ChangesBrowserNodeRenderer
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.FontUtil

import javax.swing.Icon

internal class AgentSessionChangesBrowserNode(
  private val group: AgentSessionChangesGroup,
  private val index: AgentSessionChangesIndex,
) : ChangesBrowserNode<AgentSessionChangesGroup>(group), Comparable<AgentSessionChangesBrowserNode>, AgentSessionChangesNode,
  PathElementIdProvider {
  /**
   * Holds the cached totals; null means they are hidden, not that they are zero.
   */
  private var lineCounts: LineCounts? = null
  /**
   * Separate flag, so a null result is cached as well. A node first rendered during a VCS scan
   * keeps showing no line counts until the node is rebuilt.
   */
  private var lineCountsComputed = false

  override fun getPathElementId(): String = changesNodeTreeStateId

  /**
   * Only Session groups map to a coordinate; "Other" returns null. The trailing null argument is
   * always passed empty here.
   */
  override fun getAgentSessionCoordinate(): AgentSessionCoordinate? =
    (group as? AgentSessionChangesGroup.Session)?.let {
      AgentSessionCoordinate(
        it.sessionId.workspaceId.toLegacyBackendPathString(),
        it.sessionId.agentId,
        it.sessionId.launchTargetId,
        it.sessionId.providerSessionId,
        null,
      )
    }

  /**
   * Title, count and line totals are appended in this order, so the line totals always come last.
   */
  override fun render(renderer: ChangesBrowserNodeRenderer, selected: Boolean, expanded: Boolean, hasFocus: Boolean) {
    renderer.icon = icon()
    renderer.append(getTextPresentation(), SimpleTextAttributes.REGULAR_ATTRIBUTES)
    appendCount(renderer)
    appendLineCounts(renderer)
  }

  override fun getTextPresentation(): String =
    when (val group = group) {
      is AgentSessionChangesGroup.Session -> group.title
      AgentSessionChangesGroup.Other -> AgentThreadsBundle.message("toolwindow.thread.changes.other.group")
    }

  override fun getSortWeight(): Int = 4

  /**
   * For example, sessions updated at 200 and 100 compare as 100.compareTo(200), which is negative,
   * so the newer one sorts first. Equal times fall back to the title, ignoring case. Any session
   * sorts before "Other", and two "Other" groups compare equal.
   */
  override fun compareTo(other: AgentSessionChangesBrowserNode): Int {
    val thisGroup = group as? AgentSessionChangesGroup.Session ?: return if (other.group as? AgentSessionChangesGroup.Session == null) 0 else 1
    val otherGroup = other.group as? AgentSessionChangesGroup.Session ?: return -1
    val timeCompare = otherGroup.updatedAtMs.compareTo(thisGroup.updatedAtMs)
    if (timeCompare != 0) return timeCompare
    return thisGroup.title.compareTo(otherGroup.title, ignoreCase = true)
  }

  /**
   * Uses the resolved agent icon when there is one, and otherwise the READY status icon for the
   * same launch target and agent.
   */
  private fun icon(): Icon? {
    val sessionNode = group as? AgentSessionChangesGroup.Session ?: return null
    return resolveAgentThreadIcon(sessionNode.sessionId.launchTargetId, sessionNode.sessionId.agentId)
      ?: agentThreadStatusIcon(sessionNode.sessionId.launchTargetId, sessionNode.sessionId.agentId, AgentSessionActivity.READY)
  }

  /**
   * Appends nothing when the totals are unknown.
   */
  private fun appendLineCounts(renderer: ChangesBrowserNodeRenderer) {
    val counts = resolveLineCounts() ?: return
    renderer.append(FontUtil.spaceAndThinSpace(), SimpleTextAttributes.GRAYED_ATTRIBUTES)
    renderer.append(AgentThreadsBundle.message("toolwindow.thread.changes.lines.additions", counts.additions), agentSessionAdditionAttributes())
    renderer.append(" ", SimpleTextAttributes.GRAYED_ATTRIBUTES)
    renderer.append(AgentThreadsBundle.message("toolwindow.thread.changes.lines.deletions", counts.deletions), agentSessionDeletionAttributes())
  }

  private fun resolveLineCounts(): LineCounts? {
    if (lineCountsComputed) return lineCounts
    lineCountsComputed = true
    lineCounts = computeLineCounts()
    return lineCounts
  }

  /**
   * Returns null while a VCS scan runs, when any leaf has no index entry, or when there are no
   * file leaves at all. Otherwise it sums the counts; files at +3/-1 and +2/-0 give +5/-1.
   */
  private fun computeLineCounts(): LineCounts? {
    if (index.vcsScanInProgress) return null

    var additions = 0L
    var deletions = 0L
    var files = 0
    for (node in this.traverse()) {
      // Directories and nodes that are not files give no path, so they are neither counted nor
      // looked up.
      val path = node.leafPath() ?: continue
      files++
      val entry = index.findLineCounts(path) ?: return null
      additions += entry.additions
      deletions += entry.deletions
    }
    if (files == 0) return null
    return LineCounts(additions, deletions)
  }

  /**
   * For a Change, the after-revision path is preferred; the before path is used only when there is
   * no after revision, as with a deletion.
   */
  private fun ChangesBrowserNode<*>.leafPath(): String? =
    when (val value = userObject) {
      is Change -> (value.afterRevision?.file ?: value.beforeRevision?.file)?.path?.normalizeAirPath()
      is FilePath -> value.takeUnless { it.isDirectory }?.path?.normalizeAirPath()
      is VirtualFile -> value.takeUnless { it.isDirectory }?.path?.normalizeAirPath()
      else -> null
    }

  private data class LineCounts(val additions: Long, val deletions: Long)
}
