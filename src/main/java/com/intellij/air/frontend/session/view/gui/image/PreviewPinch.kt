package com.intellij.air.frontend.session.view.gui.image

import java.awt.Point

// An in-flight pinch: the zoom when it started and the point it started at.
private class PreviewPinch(val startZoom: Int, val at: Point)
