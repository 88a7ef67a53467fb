/*
 * Shared light and dark colours for note cards, inputs and active or inactive badges, plus the
 * gutter icon for adding a comment.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.icons.AllIcons
import com.intellij.ui.JBColor

import javax.swing.Icon

/**
 * Each JBColor takes the light-theme value first and the dark-theme value second; card and input
 * backgrounds use the same pair.
 */
internal val DefaultCodeNoteCardBackground = JBColor(0xFFFFFF, 0x26282C)
internal val DefaultCodeNoteCardBorder = JBColor(0xB8BBC2, 0x33353B)
internal val DefaultCodeNoteInputBackground = JBColor(0xFFFFFF, 0x26282C)
internal val DefaultCodeNoteInputBorder = JBColor(0xB8BBC2, 0x40434A)
internal val DefaultActiveBadgeBackground = JBColor(0xDCEBFF, 0x263A59)
internal val DefaultActiveBadgeForeground = JBColor(0x1F5FBF, 0xA8C7FF)
internal val DefaultInactiveBadgeBackground = JBColor(0xE8EAED, 0x3A3D42)
internal val DefaultInactiveBadgeForeground = JBColor(0x5F6368, 0xB8BCC2)

val CodeNoteGutterCommentIcon: Icon = AllIcons.Diff.AddComment_14x14
