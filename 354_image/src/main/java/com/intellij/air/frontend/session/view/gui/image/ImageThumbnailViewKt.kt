/*
 * Provides a file-private logger registered under the ImageThumbnailView class.
 */
package com.intellij.air.frontend.session.view.gui.image

import com.intellij.openapi.diagnostic.Logger

private val LOG = Logger.getInstance(ImageThumbnailView::class.java)
