package com.intellij.air.shared.session.view.gui

import org.jetbrains.annotations.ApiStatus

/**
 * Reports whether Inline HTML rendering is available.
 */
@ApiStatus.Internal
interface InlineHtmlAvailabilityService {
    /**
     * Takes no arguments, so the implementation's own state decides availability.
     */
    fun isInlineHtmlAvailable(): Boolean
}
