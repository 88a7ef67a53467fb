/*
 * Returns true only when the message is null, so any string, even an empty one, gives false.
 */
package com.intellij.air.frontend.session.view.gui.screen

internal class NullMessagePredicate {
  suspend operator fun invoke(message: String?): Boolean = message == null
}
