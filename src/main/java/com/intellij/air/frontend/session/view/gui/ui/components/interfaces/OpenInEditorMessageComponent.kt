/*
 * Lets a message open in an editor; getCanOpenInEditor returns true unless an implementer
 * overrides it.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.interfaces

internal interface OpenInEditorMessageComponent {
    fun getCanOpenInEditor(): Boolean = true
    fun openInEditor()
}
