/*
 * Declares two private constants, each 100,000, used for synchronous height layout and
 * large-document height.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

private const val SYNCHRONOUS_HEIGHT_LAYOUT_TEXT_LIMIT = 100_000
private const val LARGE_DOCUMENT_PREFERRED_HEIGHT = 100_000
