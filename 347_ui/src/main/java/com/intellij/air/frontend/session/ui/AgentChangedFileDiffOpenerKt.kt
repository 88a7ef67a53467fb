/*
 * Holds the logger shared by the diff opener code, named after AgentChangedFileDiffOpener.
 */
@file:JvmName("AgentChangedFileDiffOpenerKt")

package com.intellij.air.frontend.session.ui

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

internal val LOG: Logger = logger<AgentChangedFileDiffOpener>()
