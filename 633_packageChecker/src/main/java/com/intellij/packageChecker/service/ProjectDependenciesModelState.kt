/*
 * Project service that caches the project's package set in the cache file storage, with roaming
 * disabled, storing it as one JSON string through PackagesConverter. The platform calls getState
 * when saving and loadState on restore, and loadState replaces the whole State object. updateState
 * only fills an empty set, so clearState must come first when the cached packages are to be
 * replaced.
 */
package com.intellij.packageChecker.service

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.RoamingType
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.project.Project
import com.intellij.packageChecker.model.Package
import com.intellij.packageChecker.util.SerializationUtils
import com.intellij.util.xmlb.Converter
import com.intellij.util.xmlb.annotations.OptionTag
import tools.jackson.core.type.TypeReference

@Service(Service.Level.PROJECT)
@State(name = "ProjectDependenciesModelState", storages = [(Storage(
  value = "\$CACHE_FILE\$",
  roamingType = RoamingType.DISABLED
))])
class ProjectDependenciesModelState : PersistentStateComponent<ProjectDependenciesModelState.State> {
  companion object {
    fun getInstance(project: Project): ProjectDependenciesModelState {
      return project.getService(ProjectDependenciesModelState::class.java)
    }
  }

  fun clearState() {
    _state.packages = emptySet()
  }

  fun isEmpty(): Boolean = _state.packages.isEmpty()

  fun updateState(packages: Set<Package>) {
    // A set that is already filled is left unchanged, so a second update without clearState has no
    // effect.
    if (_state.packages.isEmpty()) {
      _state.packages = packages
    }
  }

  class State {
    /**
     * The set is persisted under the PROJECT_STATE option tag, and the converter turns it into a
     * single JSON string.
     */
    @get:OptionTag(value = "PROJECT_STATE", converter = PackagesConverter::class)
    var packages: Set<Package> = emptySet()
  }

  // Stores the package set as a JSON string
  class PackagesConverter : Converter<Set<Package>>() {
    override fun toString(value: Set<Package>): String? {
      return SerializationUtils.om.writeValueAsString(value)
    }

    override fun fromString(value: String): Set<Package> {
      return SerializationUtils.om.readValue(value, object : TypeReference<Set<Package>>() {})
    }
  }

  // loadState swaps this object, so members always read the current State through the field.
  private var _state = State()

  override fun getState(): State = _state

  override fun loadState(state: State) {
    _state = state
  }
}
