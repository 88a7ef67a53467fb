package com.intellij.air.frontend.sdd.comments

internal object DefaultTodoNoteUI: TodoCodeNoteUI {
}
