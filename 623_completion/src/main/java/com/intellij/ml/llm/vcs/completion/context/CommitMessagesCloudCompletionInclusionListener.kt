/*
 * Keeps a snapshot of the commit dialog's included changes in the commit-message editor's user
 * data, where completion code can read it. install attaches at most one listener per editor and
 * seeds the snapshot. inclusionChanged replaces the snapshot on every inclusion change, and
 * refreshSnapshot re-reads the changes on demand when the stored snapshot has live revision
 * sources. Disposing the editor clears both user-data keys.
 */
package com.intellij.ml.llm.vcs.completion.context

import com.intellij.ml.llm.vcs.completion.CHANGES_INCLUSION_LISTENER_INSTALLED_KEY
import com.intellij.ml.llm.vcs.completion.VCS_CHANGES_SNAPSHOT_KEY
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ex.util.EditorUtil
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.observable.util.whenDisposed
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vcs.changes.InclusionListener
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.vcs.commit.CommitWorkflowUi

class CommitMessagesCloudCompletionInclusionListener private constructor(
    private val commitWorkflowUi: CommitWorkflowUi,
    private val editor: Editor,
) : InclusionListener {
    /**
     * Overwrites the stored snapshot without comparing it to the old one; once the editor is
     * disposed nothing is written.
     */
    override fun inclusionChanged() {
        if (editor.isDisposed) return
        editor.putUserData(VCS_CHANGES_SNAPSHOT_KEY, commitWorkflowUi.getChanges())
    }

    @RequiresEdt(generateAssertion = false)
    fun refreshSnapshot(): VcsChangesSnapshot? {
        if (editor.isDisposed) return null
        val currentSnapshot = editor.getUserData(VCS_CHANGES_SNAPSHOT_KEY)
        // A stored snapshot with no live revision sources is returned as is, without calling
        // getChanges.
        if (currentSnapshot != null && !currentSnapshot.hasLiveRevisionSources) {
            return currentSnapshot
        }

        val refreshedSnapshot = commitWorkflowUi.getChanges()
        // When the content sources match, the old instance is kept and returned, so callers get
        // the same object; only a differing snapshot replaces it.
        if (currentSnapshot != null && currentSnapshot.hasSameContentSources(refreshedSnapshot)) {
            return currentSnapshot
        }

        editor.putUserData(VCS_CHANGES_SNAPSHOT_KEY, refreshedSnapshot)
        return refreshedSnapshot
    }

    companion object {
        @RequiresEdt(generateAssertion = false)
        fun install(commitWorkflowUi: CommitWorkflowUi, editor: Editor): CommitMessagesCloudCompletionInclusionListener? {
            if (editor.isDisposed) return null
            if (editor !is EditorImpl) return null

            // A repeated install on the same editor returns the listener already stored, so each
            // editor has at most one registered listener.
            val installed = editor.getUserData(CHANGES_INCLUSION_LISTENER_INSTALLED_KEY)
            if (installed != null) {
                return installed
            }

            val disposable = Disposer.newCheckedDisposable("CommitMessagesCloudCompletionInclusionListener")
            val listener = CommitMessagesCloudCompletionInclusionListener(commitWorkflowUi, editor)

            commitWorkflowUi.addInclusionListener(listener, disposable)

            editor.putUserData(CHANGES_INCLUSION_LISTENER_INSTALLED_KEY, listener)
            // Clearing both keys on disposal lets a later install on the same editor start fresh
            // instead of returning a dead listener.
            disposable.whenDisposed {
                editor.putUserData(CHANGES_INCLUSION_LISTENER_INSTALLED_KEY, null)
                editor.putUserData(VCS_CHANGES_SNAPSHOT_KEY, null)
            }
            EditorUtil.disposeWithEditor(editor, disposable)

            // If the disposable is already disposed here, the keys have been cleared and no
            // listener is returned.
            if (disposable.isDisposed) return null

            // Seeds the snapshot so that refreshSnapshot finds a value before the first inclusion
            // change.
            listener.inclusionChanged() // initial values

            return listener
        }
    }
}
