@file:JvmName("SolitaireGameStateKt")

package com.intellij.air.frontend.session.toolwindow.solitaire

// Upper bound on the number of undo snapshots kept.
internal const val UNDO_LIMIT = 200
