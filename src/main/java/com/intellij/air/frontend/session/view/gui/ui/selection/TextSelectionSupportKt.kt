/*
 * Checks the component itself and each parent for type T.
 */
package com.intellij.air.frontend.session.view.gui.ui.selection

import java.awt.Component

internal inline fun <reified T> Component.hasAncestorOfType(): Boolean =
  generateSequence(this) { it.parent }.any { it is T }
