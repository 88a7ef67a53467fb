package com.intellij.air.frontend.sessionNotes

// Code notes start hidden until the user shows them.
internal const val CODE_NOTES_SHOWN_DEFAULT = false
