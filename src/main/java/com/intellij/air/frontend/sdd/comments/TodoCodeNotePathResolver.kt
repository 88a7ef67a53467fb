package com.intellij.air.frontend.sdd.comments

internal class TodoCodeNotePathResolver
