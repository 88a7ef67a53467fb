/*
 * Adapts AirConfirmationView to the renderer interface for security approvals, forwarding focus,
 * key handling and disposal to the view unchanged.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.session.view.gui.ui.prompt.confirmation.AirConfirmationView

import javax.swing.JComponent

/** Adapts the inline AIR confirmation view to the active prompt renderer. */
private class AirConfirmationPromptRenderer(
    initialPrompt: ActiveAirPrompt.SecurityApproval,
    onResolved: () -> Unit,
) : ActiveAirPromptRenderer {
    private val view = AirConfirmationView(initialPrompt.candidate, onResolved)

    override val component: JComponent = view.component

    override fun update(prompt: ActiveAirPrompt) {
        // Prompts of other kinds are ignored; a new approval candidate is pushed into the existing
        // view instead of rebuilding it.
        val security = prompt as? ActiveAirPrompt.SecurityApproval ?: return
        view.update(security.candidate)
    }

    override fun requestPreferredFocus() = view.requestPreferredFocus()

    override fun dispatchKey(keyCode: Int): Boolean = view.dispatchActiveKey(keyCode)

    override fun dispose() = view.dispose()
}
