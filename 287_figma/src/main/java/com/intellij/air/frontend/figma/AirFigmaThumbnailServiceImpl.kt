/*
 * Serves Figma thumbnails from a repository and repaints components once a missing one loads.
 * Calls for the same key share one coroutine: the first caller registers a weak set and starts
 * waiting on the repository's update flow, and later callers just join that set. After arrival or
 * a 60-second timeout, the entry is dropped on the EDT.
 */
package com.intellij.air.frontend.figma

import com.intellij.figma.frontend.cache.FigmaImageKey
import com.intellij.figma.frontend.cache.FigmaThumbnailRepository
import com.intellij.openapi.application.EDT
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.util.containers.ContainerUtil

import java.awt.Component
import java.awt.image.BufferedImage

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription

class AirFigmaThumbnailServiceImpl(
  private val scope: CoroutineScope,
  private val repository: () -> FigmaThumbnailRepository,
) : AirFigmaThumbnailService {
  constructor(scope: CoroutineScope) : this(scope, { FigmaThumbnailRepository.getInstance() })

  /**
   * Keys with a wait in progress; touched only on the EDT, so no locking is needed.
   */
  internal val waiting = hashMapOf<FigmaImageKey, MutableSet<Component>>()

  override fun thumbnail(key: FigmaImageKey): BufferedImage? = repository().getThumbnailAsync(key)

  @RequiresEdt
  override fun repaintWhenReady(key: FigmaImageKey, component: Component) {
    // An existing entry means a coroutine is already waiting for this key.
    waiting[key]?.let {
      it.add(component)
      return
    }

    waiting[key] = ContainerUtil.createWeakSet<Component>().also { it.add(component) }

    scope.launch {
      val repository = repository()

      // Timeout yields null, so arrived is false and no component repaints.
      val arrived = withTimeoutOrNull(THUMBNAIL_WAIT) {
        repository.thumbnailUpdated
          // emit the key once on subscription so an already loaded thumbnail is detected right away
          .onSubscription { emit(key) }
          .first { it == key && repository.getThumbnailAsync(key) != null }
      } != null

      withContext(Dispatchers.EDT) {
        // Removed even on timeout, so a later call starts a fresh wait.
        val components = waiting.remove(key)

        if (arrived && components != null) {
          components.forEach { it.repaint() }
        }
      }
    }
  }

  private companion object {
    private val THUMBNAIL_WAIT = 60.toDuration(DurationUnit.SECONDS)
  }
}
