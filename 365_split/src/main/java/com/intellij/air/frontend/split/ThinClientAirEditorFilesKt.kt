/*
 * Holds the logger that ThinClientAirEditorFiles uses for its warnings.
 */
package com.intellij.air.frontend.split

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

internal val LOG: Logger = logger<ThinClientAirEditorFiles>()
