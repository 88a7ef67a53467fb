/*
 * Pairs a frame with the sequence that tells a surface whether to recopy it.
 */
package com.intellij.air.frontend.session.view.gui.media

internal class NativeMediaFrameUpdate(val frame: NativeMediaFrame, val sequence: Long)
