/*
 * Declares the logger that CodeNotesFusCollector's report() uses to warn when logging a usage
 * event throws.
 */
@file:JvmName("CodeNotesFusCollectorKt")

package com.intellij.air.codeNotes.ui.frontend.api

import com.intellij.openapi.diagnostic.Logger

internal val LOG = Logger.getInstance(CodeNotesFusCollector::class.java)
