package com.intellij.air.frontend.session.toolwindow.codeflight

/** Where one file is placed: its block and its lot within the block. */
private class CodeFlightPlacement(
  @JvmField val source: CodeFlightSource,
  @JvmField val block: Int,
  @JvmField val lot: Int,
)
