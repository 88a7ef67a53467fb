/*
 * Lets a message component be cancelled; getCanCancel returns true unless an implementer overrides
 * it.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.interfaces

internal interface CancellableMessageComponent {
    fun getCanCancel(): Boolean = true

    fun cancel()
}
