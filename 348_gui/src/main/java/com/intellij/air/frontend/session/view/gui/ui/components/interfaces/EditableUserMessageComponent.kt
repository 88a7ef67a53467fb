/*
 * Exposes a user message's text and context items for editing, and whether it is the latest user
 * message.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.interfaces

import com.intellij.air.shared.session.view.gui.ThreadGuiPromptContextItem

internal interface EditableUserMessageComponent {
    val isLatestUserMessage: Boolean

    val editableMessageText: String

    val editableContextItems: List<ThreadGuiPromptContextItem>
}
