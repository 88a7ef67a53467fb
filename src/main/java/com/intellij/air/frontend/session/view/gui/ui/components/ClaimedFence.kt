/*
 * Holds a source string, two boolean state flags and a Swing component together.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import javax.swing.JComponent

private class ClaimedFence(val source: String, val isComplete: Boolean, val isClosed: Boolean, val component: JComponent)
