package com.intellij.air.frontend.session.view.gui.ui.components

/**
 * Marker interface for components that handle their own clicks.
 */
interface HandlesOwnClicks
