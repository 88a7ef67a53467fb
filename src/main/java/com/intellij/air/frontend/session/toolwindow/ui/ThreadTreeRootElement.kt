package com.intellij.air.frontend.session.toolwindow.ui

/**
 * Marker element used as the root of the thread tree.
 */
internal object ThreadTreeRootElement
