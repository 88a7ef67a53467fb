/*
 * Declares a Boolean predicate over non-null session metadata.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata

private typealias SteeringAvailableReference = (ThreadGuiSessionMetadata) -> Boolean
