/*
 * Tells whether a message component holds a goal message.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.interfaces

internal interface GoalMessageComponent {
    val isGoalMessage: Boolean
}
