/*
 * Mirrors editor hints shown to the current client into the editors of every client following it.
 * For each follower, it looks up an open editor on a file with the same path and builds a new hint
 * around the same component. It shows that hint at the matching position under the follower's
 * client id, and hides the copy once the original hint is hidden.
 */
package com.jetbrains.rdserver.followMe

import com.intellij.codeInsight.hint.ClientHintManager
import com.intellij.codeInsight.hint.EditorHintListener
import com.intellij.codeInsight.hint.HintManager
import com.intellij.codeInsight.hint.HintManagerImpl
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.editor.ClientEditorManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.ui.HintHint
import com.intellij.ui.HintListener
import com.intellij.ui.LightweightHint
import java.util.EventObject

/** Repeats editor hints shown to the current client in the matching editors of its followers. */
@Suppress("unused")
class FollowingEditorHintListener : EditorHintListener {
    override fun hintShown(editor: Editor, hint: LightweightHint, flags: Int, hintInfo: HintHint) {
        // Completion lookups are never mirrored; the method returns before any follower is
        // touched.
        when (hint) {
            is LookupImpl -> return
        }
        // A hint in an editor without a project throws here instead of being skipped.
        val project = editor.project ?: throw IllegalStateException()
        val manager = FollowMeManager.getInstance(project)
        manager.getFollowers(ClientId.current).forEach m@{
            val session = ClientSessionsManager.getAppSession(it) ?: throw IllegalStateException()
            val followerHintManager = session.getService(ClientHintManager::class.java)
            val clientEditorManager = session.getService(ClientEditorManager::class.java)
            val followerEditor = editor.followerEditor()
            // A follower with no editor on the same file is skipped: return@m moves on to the next
            // follower and does not leave hintShown.
            val followerEditor1 = clientEditorManager.editors()
                    .filter { e -> followerEditor(e) }
                    .findFirst().orElse(null) ?: return@m
            val followerHint = LightweightHint(hint.component)
            // Unmatched positions, including null, fall back to HintManager.DEFAULT.
            val position: Short = when (hintInfo.preferredPosition) {
                Balloon.Position.above -> HintManager.ABOVE
                Balloon.Position.below -> HintManager.UNDER
                Balloon.Position.atLeft -> HintManager.LEFT
                Balloon.Position.atRight -> HintManager.RIGHT
                else -> HintManager.DEFAULT
            }
            // The position is computed against the follower's editor, not the one the hint was
            // first shown in.
            val followerPoint = followerHintManager.getHintPosition(followerHint, followerEditor1, position)

            val followerHintHint = HintManagerImpl.createHintHint(followerEditor1, followerPoint, followerHint, position)
            with(ClientId) {
                //NB: show the hint under the follower's clientId
                withClientId(it) {
                    followerHintManager.showEditorHint(
                        followerHint,
                        followerEditor1,
                        followerHintHint,
                        followerPoint,
                        flags,
                        0,
                        false,
                        null
                    )
                }
            }
            // The listener removes itself on the first hide, so it runs once and hides only this
            // follower's copy.
            hint.addHintListener(object : HintListener {
                override fun hintHidden(event: EventObject) {
                    hint.removeHintListener(this)
                    followerHint.hide()
                }
            })
        }
    }
}

/**
 * Two editors match when neither has a virtual file or both paths are equal; if only one has a
 * file, a null path is compared with a string and the match fails.
 */
private fun Editor.followerEditor(): (Editor) -> Boolean = {
    val virtualFile1 = virtualFile
    val virtualFile2 = it.virtualFile
    (virtualFile1 == null && virtualFile2 == null) || (virtualFile1?.path == virtualFile2?.path)
}
