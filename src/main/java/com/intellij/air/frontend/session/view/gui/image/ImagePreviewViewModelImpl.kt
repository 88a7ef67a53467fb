/*
 * Holds the side length used for image preview thumbnails.
 */
package com.intellij.air.frontend.session.view.gui.image

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal const val PREVIEW_THUMBNAIL_SIDE: Int = 28
