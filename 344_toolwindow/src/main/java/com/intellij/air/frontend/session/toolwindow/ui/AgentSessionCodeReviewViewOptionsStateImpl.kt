/*
 * Persists the two code review view options in PropertiesComponent and mirrors them in state flows
 * seeded from the stored values at construction. The default is false for showing ignored files
 * and true for grouping unversioned ones.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.ide.util.PropertiesComponent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class AgentSessionCodeReviewViewOptionsStateImpl(private val properties: PropertiesComponent) : AgentSessionCodeReviewViewOptionsState {
  constructor() : this(PropertiesComponent.getInstance())

  private val _showIgnored = MutableStateFlow(properties.getBoolean(SHOW_IGNORED_KEY, false))
  override val showIgnored: StateFlow<Boolean> = _showIgnored.asStateFlow()

  private val _groupUnversioned = MutableStateFlow(properties.getBoolean(GROUP_UNVERSIONED_KEY, true))
  override val groupUnversioned: StateFlow<Boolean> = _groupUnversioned.asStateFlow()

  override fun setShowIgnored(show: Boolean) {
    // Stores the value before publishing it, so observers see a value that is already saved. The
    // default passed here matches the one used when reading.
    properties.setValue(SHOW_IGNORED_KEY, show, false)
    _showIgnored.value = show
  }

  override fun setGroupUnversioned(group: Boolean) {
    properties.setValue(GROUP_UNVERSIONED_KEY, group, true)
    _groupUnversioned.value = group
  }

  private companion object {
    const val SHOW_IGNORED_KEY = "air.code.review.show.ignored"
    const val GROUP_UNVERSIONED_KEY = "air.code.review.group.unversioned"
  }
}
