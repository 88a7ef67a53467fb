/*
 * Exposes the string forms of both toolbar keys, matched against property change names.
 */
@file:JvmName("CompactAwareActionButtonWithTextKt")

package com.intellij.air.frontend.prompt.composer.actions.toolbar

internal val FORCE_COMPACT_KEY_NAME = AirPromptToolbarKeys.FORCE_COMPACT.toString()

internal val MAX_TEXT_CHARS_KEY_NAME = AirPromptToolbarKeys.MAX_TEXT_CHARS.toString()
