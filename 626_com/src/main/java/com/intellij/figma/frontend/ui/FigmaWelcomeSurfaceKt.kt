/*
 * Holds the welcome-surface logger and the key that records whether the setup wizard was
 * completed.
 */
@file:JvmName("FigmaWelcomeSurfaceKt")

package com.intellij.figma.frontend.ui

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.fileLogger

/** Logger for the welcome-surface factory. */
internal val LOG: Logger = fileLogger()

const val SETUP_WIZARD_COMPLETED_KEY: String = "figma.setup.wizard.completed"
