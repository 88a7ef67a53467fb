package com.intellij.air.codeNotes.ui.frontend
