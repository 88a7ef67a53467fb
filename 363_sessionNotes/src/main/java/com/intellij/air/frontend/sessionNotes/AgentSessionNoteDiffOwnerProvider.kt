/*
 * Maps a diff to its code-note owner using the session owner and the changed-file selection
 * attached to the diff request. A session-specific owner ref is preferred when an address or a
 * session row yields one. Otherwise a scope ref for the resolved tree path is returned, and null
 * means the diff carries no usable session data.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.codeNotes.api.CodeNoteDiffOwnerRef
import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteDiffInfo
import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteDiffOwnerProvider
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.sessionNotes.AgentSessionNotes
import com.intellij.air.shared.threads.model.AGENT_SESSION_CHANGED_FILE_DIFF_SELECTION_KEY
import com.intellij.air.shared.threads.model.AGENT_SESSION_DIFF_OWNER_KEY
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffRow
import com.intellij.openapi.diagnostic.Logger

private val LOG: Logger = Logger.getInstance(AgentSessionNoteDiffOwnerProvider::class.java)

internal class AgentSessionNoteDiffOwnerProvider : CodeNoteDiffOwnerProvider {
  override fun getDiffOwner(diff: CodeNoteDiffInfo): CodeNoteDiffOwnerRef? {
    val owner = diff.getRequestData(AGENT_SESSION_DIFF_OWNER_KEY)
    val selection = diff.getRequestData(AGENT_SESSION_CHANGED_FILE_DIFF_SELECTION_KEY)
    val selectionRow = selection?.row
    if (LOG.isDebugEnabled) {
      LOG.debug("session diff owner: ownerKey=${owner != null} selectionKey=${selectionRow != null}")
    }
    if (owner == null && selectionRow == null) return null
    val selectionAddress = (selectionRow as? AgentSessionChangedFileDiffRow.Session)?.treeContext
    // An other-changes selection's path wins, then the owner address's project path, then the
    // selection's workspace id, then the owner row's path. With none of them there is nothing to
    // scope to.
    val treePath =
      (selectionRow as? AgentSessionChangedFileDiffRow.OtherChanges)?.treePath
      ?: owner?.address?.normalizedProjectPath
      ?: selectionAddress?.workspaceId?.value
      ?: owner?.row?.treePath
      ?: return null
    if (selectionRow is AgentSessionChangedFileDiffRow.OtherChanges) {
      return AgentSessionNotes.diffScopeRef(treePath)
    }
    if (owner != null) {
      owner.address?.let { return AgentSessionNotes.diffOwnerRef(it) }
      val ownerAddress = (owner.row as? AgentSessionChangedFileDiffRow.Session)?.treeContext
      if (ownerAddress != null) {
        AgentSessionNotes.diffOwnerRef(
          workspaceId = treePath,
          agentId = ownerAddress.agentId,
          sessionId = ownerAddress.threadId,
        )?.let { return it }
      }
      // Reached when the owner has no address and its row is either not a session row or gives no
      // ref.
      return AgentSessionNotes.diffScopeRef(treePath)
    }
    // This runs only when there is no owner. A session selection is rebuilt into an address, and
    // if that or its ref comes out null, the scope ref below is used.
    selectionAddress
      ?.let {
        AgentSessionAddress.create(
          workspaceId = it.workspaceId.value,
          agentId = it.agentId,
          launchTargetId = it.launchTargetId,
          threadId = it.threadId,
        )
      }
      ?.let { AgentSessionNotes.diffOwnerRef(it) }
      ?.let { return it }
    return AgentSessionNotes.diffScopeRef(treePath)
  }
}
