/*
 * Wraps isFigmaDesktopInstalled as a suspend function object that returns its result.
 */
package com.intellij.figma.frontend.ui.viewmodel

private object FigmaDesktopInstalledCheck : suspend () -> Boolean {
    override suspend fun invoke(): Boolean = isFigmaDesktopInstalled()
}
