/*
 * Exposes a message component's text, which may be null.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.interfaces

internal interface TextMessageComponent {
    val messageText: String?
}
