package com.intellij.air.frontend.session.view.gui.media

/**
 * The kind of media pipeline step recorded by a [NativeMediaStepStore].
 */
internal enum class NativeMediaStepKind { PROBE, POSTER, LOAD, RELEASE }
