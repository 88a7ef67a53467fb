/*
 * Adds a toolbar button that opens the prompt library through the AgentPromptLibraryState found in
 * the event's data context. update runs on a background thread. It hides and disables the action
 * when no state is present and stores the state's focusable flag in the presentation under a
 * private key. updateCustomComponent then copies that flag onto the button's focusability.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.Key
import javax.swing.JComponent

internal class AgentPromptLibraryAction : DumbAwareAction(), CustomComponentAction {
    override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

    override fun update(e: AnActionEvent) {
        val state = e.getData(AgentPromptLibraryState.KEY)
        e.presentation.isEnabledAndVisible = state != null
        // Without a state the flag is false, so the button is not focusable.
        e.presentation.putClientProperty(FOCUSABLE, state?.focusable ?: false)
    }

    override fun createCustomComponent(presentation: Presentation, place: String): JComponent =
        ActionButton(this, presentation, place, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE).also {
            // Applies the stored flag at once, so a newly created button starts with the right
            // focusability.
            updateCustomComponent(it, presentation)
        }

    override fun updateCustomComponent(component: JComponent, presentation: Presentation) {
        // A missing property is not equal to true, so the button is then not focusable.
        component.isFocusable = presentation.getClientProperty(FOCUSABLE) == true
    }

    override fun actionPerformed(e: AnActionEvent) {
        // Does nothing when the data context has no library state.
        e.getData(AgentPromptLibraryState.KEY)?.openLibrary()
    }

    companion object {
        private val FOCUSABLE: Key<Boolean> = Key.create("Air.Prompt.Library.Focusable")
    }
}
