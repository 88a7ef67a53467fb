/*
 * Exposes a stream of thread outline models through the platform structure view. A single fixed
 * root element serves the tree. A coroutine on the EDT watches the outline flow and calls
 * onModelChanged on registered listeners whenever a different outline arrives, so the view
 * rebuilds itself from the root. Editor position tracking, grouping, sorting and filtering are all
 * disabled. dispose stops the watcher and drops every listener.
 */
package com.intellij.air.thread.view.outline

import com.intellij.air.thread.view.AgentThreadViewVirtualFile
import com.intellij.ide.structureView.FileEditorPositionListener
import com.intellij.ide.structureView.ModelListener
import com.intellij.ide.structureView.StructureViewModel
import com.intellij.ide.structureView.StructureViewTreeElement
import com.intellij.ide.util.treeView.smartTree.Filter
import com.intellij.ide.util.treeView.smartTree.Grouper
import com.intellij.ide.util.treeView.smartTree.Sorter
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement

import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AgentThreadViewStructureViewModel(
  file: AgentThreadViewVirtualFile,
  outlineModels: StateFlow<AgentThreadViewThreadOutlineModel>,
  canNavigate: (AgentThreadViewThreadOutlineTarget) -> Boolean,
  navigate: (AgentThreadViewThreadOutlineTarget) -> Boolean,
  cs: CoroutineScope,
) : StructureViewModel {
  /**
   * The root is built once and reused; changes reach the view through model listeners, not through
   * a new root.
   */
  private val root: AgentThreadViewStructureViewRoot = AgentThreadViewStructureViewRoot(
    file = file,
    elements = AgentThreadViewStructureViewElements(
      outlineModels = outlineModels,
      canNavigate = canNavigate,
      navigate = navigate,
    ),
  )

  /**
   * Copy-on-write lets listeners be added or removed while the EDT loop is iterating, without a
   * ConcurrentModificationException.
   */
  internal val modelListeners = CopyOnWriteArrayList<ModelListener>()
  /**
   * A StateFlow hands its current value to a new collector first, so this snapshot keeps that
   * first emission from firing a needless notification.
   */
  private val builtWith: AgentThreadViewThreadOutlineModel = outlineModels.value
  /**
   * ModalityState.any() lets notifications run even while a modal dialog is open.
   */
  private val listenerJob: Job = cs.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
    // Notify listeners only when the outline differs from the one last shown
    var shown = builtWith
    outlineModels.collect { outline ->
      if (outline != shown) {
        shown = outline
        for (listener in modelListeners) {
          listener.onModelChanged()
        }
      }
    }
  }

  override fun getRoot(): StructureViewTreeElement {
    return root
  }

  /**
   * Null means no tree element tracks the caret, which matches the no-op position listener methods
   * below.
   */
  override fun getCurrentEditorElement(): Any? {
    return null
  }

  override fun addEditorPositionListener(listener: FileEditorPositionListener) {
  }

  override fun removeEditorPositionListener(listener: FileEditorPositionListener) {
  }

  override fun addModelListener(modelListener: ModelListener) {
    modelListeners += modelListener
  }

  override fun removeModelListener(modelListener: ModelListener) {
    modelListeners.remove(modelListener)
  }

  override fun shouldEnterElement(element: Any?): Boolean {
    return false
  }

  override fun getGroupers(): Array<Grouper> {
    return Grouper.EMPTY_ARRAY
  }

  override fun getSorters(): Array<Sorter> {
    return Sorter.EMPTY_ARRAY
  }

  override fun getFilters(): Array<Filter> {
    return Filter.EMPTY_ARRAY
  }

  /**
   * Cancelling first stops the loop from notifying listeners once the list is cleared.
   */
  override fun dispose() {
    listenerJob.cancel()
    modelListeners.clear()
  }
}
