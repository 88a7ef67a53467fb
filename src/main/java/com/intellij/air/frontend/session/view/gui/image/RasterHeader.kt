package com.intellij.air.frontend.session.view.gui.image

/** The size, format and animation flag of a raster image. */
internal class RasterHeader(val width: Int, val height: Int, val format: String, val animated: Boolean)
