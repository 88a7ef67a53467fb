/*
 * Holds action type strings for IDE-specific actions, namespaced under an x-air-ij/ prefix.
 */
package com.intellij.air.backend.mobile.ahp

/**
 * IDE-specific action types.
 */
public object AirAhpActionType {
  public const val PROJECTS_CHANGED: String = "x-air-ij/projectsChanged"
}
