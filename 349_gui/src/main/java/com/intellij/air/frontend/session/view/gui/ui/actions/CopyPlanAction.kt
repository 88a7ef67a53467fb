/*
 * Copy message action that shows the regular copy and checked icons instead of the dimmed ones,
 * with no text key.
 */
package com.intellij.air.frontend.session.view.gui.ui.actions

internal class CopyPlanAction : CopyMessageAction(icons = CopyFeedbackIcons.REGULAR)
