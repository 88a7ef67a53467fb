/*
 * Exposes when a message component was last updated, as a Long.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.interfaces

internal interface TimestampedMessageComponent {
    val messageUpdatedAt: Long
}
