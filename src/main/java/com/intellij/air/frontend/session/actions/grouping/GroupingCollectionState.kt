/*
 * Declares a file-private enum with three states: idle, starting, collecting.
 */
package com.intellij.air.frontend.session.actions.grouping

private enum class GroupingCollectionState { IDLE, STARTING, COLLECTING }
