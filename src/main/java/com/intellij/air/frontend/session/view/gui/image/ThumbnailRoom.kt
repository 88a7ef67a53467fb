package com.intellij.air.frontend.session.view.gui.image

import org.jetbrains.annotations.ApiStatus

/**
 * The room [ThumbnailSizing] works in: the available width, the viewport height and the device scale.
 */
@ApiStatus.Internal
class ThumbnailRoom(val availableWidth: Int, val viewportHeight: Int, val deviceScale: Double)
