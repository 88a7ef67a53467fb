/*
 * Registers agent sessions as a kind of code-note parent. Every operation first resolves the
 * parent reference through AgentSessionNoteCatalog into a session target and gives up with null or
 * false when nothing resolves. Sessions launched on a cloud target get an external-files anchor
 * context over the target root, and all others get the default context.
 */
package com.intellij.air.backend.sessionNotes

import com.intellij.air.codeNotes.api.AnchorContext
import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.DefaultAnchorContext
import com.intellij.air.codeNotes.api.ExternalFilesAnchorContext
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentPresentation
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentProvider
import com.intellij.air.shared.core.thread.isCloudLaunchTarget
import com.intellij.openapi.project.Project

class AgentSessionNoteParentProvider : CodeNoteParentProvider {
  override val typeId: String
    get() = "air.agent.session"
  override val repositoryId: String
    get() = "air.agent.session.codeNotes"
  override val shortDisplayName: String
    get() = SessionNotesBundle.message("codeNotes.parent.agentSession.type")

  override fun getAnchorContext(project: Project, parent: CodeNoteParentRef): AnchorContext? {
    val target = AgentSessionNoteCatalog.getInstance().target(project, parent) ?: return null
    return if (target.thread.launchTargetId.isCloudLaunchTarget()) {
      object : ExternalFilesAnchorContext {
        override val parent: CodeNoteParentRef = parent
        override val root: String = target.root
      }
    }
    else {
      DefaultAnchorContext(parent, target.root)
    }
  }

  override fun getPresentation(project: Project, parent: CodeNoteParentRef): CodeNoteParentPresentation? {
    val target = AgentSessionNoteCatalog.getInstance().target(project, parent) ?: return null
    // A blank session title falls back to a bundle message. The details line repeats the type's
    // short display name.
    return CodeNoteParentPresentation(
      title = target.thread.sessionNoteTitle(),
      icon = agentIcon(target.thread.agentId),
      details = shortDisplayName,
    )
  }

  /**
   * Delegates to the shared helper, which returns false when the parent no longer resolves.
   */
  override suspend fun openParent(project: Project, parent: CodeNoteParentRef): Boolean =
    openAgentSessionNoteParentView(project, parent)
}
