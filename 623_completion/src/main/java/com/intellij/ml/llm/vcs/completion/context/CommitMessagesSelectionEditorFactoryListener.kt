/*
 * Installs the commit-message inclusion listener lazily, on first focus, because the commit
 * workflow UI is looked up through the editor component's data context. Each new EditorImpl of the
 * COMMIT_MESSAGES completion type that is created on the dispatch thread gets a focus listener. On
 * focus gain, the listener fetches COMMIT_WORKFLOW_UI and calls install. Once a listener is
 * installed, whether by this focus or an earlier one, the focus listener removes itself. It is
 * also removed when the editor is disposed.
 */
package com.intellij.ml.llm.vcs.completion.context

import com.intellij.codeInsight.inline.completion.editor.InlineCompletionEditorType
import com.intellij.ide.DataManager
import com.intellij.ml.llm.vcs.completion.CHANGES_INCLUSION_LISTENER_INSTALLED_KEY
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.event.EditorFactoryEvent
import com.intellij.openapi.editor.event.EditorFactoryListener
import com.intellij.openapi.editor.ex.util.EditorUtil
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.vcs.VcsDataKeys
import java.awt.Component
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent
import java.awt.event.FocusListener

class CommitMessagesSelectionEditorFactoryListener : EditorFactoryListener {
    override fun editorCreated(event: EditorFactoryEvent) {
        val editor = event.editor

        if (InlineCompletionEditorType.get(editor) != InlineCompletionEditorType.COMMIT_MESSAGES) return
        if (editor !is EditorImpl) return

        val application = ApplicationManager.getApplication()
        // Editors created off the dispatch thread get no focus listener, so this class never
        // installs anything for them.
        if (!application.isDispatchThread) return
        val component = editor.getContentComponent()

        // The inclusion listener is installed once the editor gains focus; the focus listener removes itself afterwards.
        lateinit var focusListener: FocusListener
        // The lateinit variable lets the anonymous listener remove itself by reference from inside
        // its own callback.
        focusListener = object : FocusAdapter() {
            override fun focusGained(e: FocusEvent) {
                // already installed
                if (editor.getUserData(CHANGES_INCLUSION_LISTENER_INSTALLED_KEY) != null) {
                    component.removeFocusListener(focusListener)
                    return
                }

                val dataContext = DataManager.getInstance().getDataContext((editor as Editor).component as Component)

                // Without a workflow UI in the data context, the focus listener stays registered
                // and retries on the next focus.
                val commitWorkflowUi = dataContext.getData(VcsDataKeys.COMMIT_WORKFLOW_UI) ?: return

                // A null result (the editor is disposed or is not an EditorImpl) also keeps the
                // focus listener, so a later focus tries again.
                if (CommitMessagesCloudCompletionInclusionListener.install(commitWorkflowUi, editor) != null) {
                    component.removeFocusListener(focusListener)
                }
            }
        }
        component.addFocusListener(focusListener)
        // Removes the focus listener on disposal if focus never led to an install.
        EditorUtil.disposeWithEditor(editor) { component.removeFocusListener(focusListener) }
    }
}
