/*
 * Enumerates three states, IDLE, STARTING and COLLECTING, usable only inside this file.
 */
package com.intellij.air.backend.session.runtime.grouping

private enum class GroupingCollectionState {
  IDLE,
  STARTING,
  COLLECTING,
}
