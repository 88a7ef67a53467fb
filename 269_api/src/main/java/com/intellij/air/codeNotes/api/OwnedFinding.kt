package com.intellij.air.codeNotes.api

/** Returns the [FindingPointer] for this finding. */
public val OwnedFinding.pointer: FindingPointer
  get() = FindingPointer(parent, finding.id)
