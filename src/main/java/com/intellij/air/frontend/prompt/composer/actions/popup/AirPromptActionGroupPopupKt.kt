/*
 * Declares a private file-level constant, the gap kept below the selector title.
 */
@file:JvmName("AirPromptActionGroupPopupKt")

package com.intellij.air.frontend.prompt.composer.actions.popup

private const val SELECTOR_TITLE_BOTTOM_GAP: Int = 2
