/*
 * Joins message text and open-in-editor support, and adds a suggested file name.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.interfaces

internal interface PlanMessageComponent : TextMessageComponent, OpenInEditorMessageComponent {
    fun getSuggestedFileName(): String
}
