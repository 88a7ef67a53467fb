/*
 * Holds two boolean flags, idleSession and largeContext.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.idle

internal data class TipSettings(val idleSession: Boolean, val largeContext: Boolean)
