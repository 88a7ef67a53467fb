package com.intellij.air.shared.airIde

/**
 * Kept as a compile-time constant, so it can stand in when branches and annotations.
 */
const val AIR_IDE_CLOSED = 3
