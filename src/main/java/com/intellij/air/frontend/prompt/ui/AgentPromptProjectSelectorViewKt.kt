package com.intellij.air.frontend.prompt.ui

/**
 * Length limit passed to shortenTextWithEllipsis for the project chip's label.
 */
private const val MAX_PROJECT_CHIP_TEXT_LENGTH = 28
