package com.intellij.air.frontend.session.view.gui

// Mutable counter of debug nodes still allowed.
internal class DebugNodeBudget(
    var remaining: Int,
)
