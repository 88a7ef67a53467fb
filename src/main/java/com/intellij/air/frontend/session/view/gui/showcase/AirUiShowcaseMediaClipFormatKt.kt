/*
 * Wraps an encoder name and its vararg arguments, copied into a list, as an
 * AirUiShowcaseMediaEncoder.
 */
@file:JvmName("AirUiShowcaseMediaClipFormatKt")

package com.intellij.air.frontend.session.view.gui.showcase

private fun encoder(name: String, vararg arguments: String): AirUiShowcaseMediaEncoder =
  AirUiShowcaseMediaEncoder(name, arguments.toList())
