package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.openapi.Disposable

import javax.swing.JComponent

/** Disposable visual adapter for the current prompt. */
internal interface ActiveAirPromptRenderer : Disposable {
    val component: JComponent

    /**
     * May receive any prompt variant. An implementation can ignore variants it does not render.
     */
    fun update(prompt: ActiveAirPrompt)

    fun requestPreferredFocus()

    /**
     * Dispatches a prompt shortcut key and returns whether it was handled.
     * Renderers without such shortcuts return `false`.
     */
    fun dispatchKey(keyCode: Int): Boolean = false
}
