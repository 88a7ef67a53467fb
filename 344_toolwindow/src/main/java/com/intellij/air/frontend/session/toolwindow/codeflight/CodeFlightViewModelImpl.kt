package com.intellij.air.frontend.session.toolwindow.codeflight

import com.intellij.air.shared.core.combineState
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The cadence the camera is stepped at. */
private val STEP = 16.milliseconds

/** The longest stretch that may be flown in one step. */
private val LONGEST_STEP = 100.milliseconds

/**
 * The default [CodeFlightViewModel].
 *
 * It starts loading its [CodeFlightCity] as soon as it is created.
 *
 * While anything moves the camera, it is stepped at a fixed cadence; pressing a control,
 * looking around or gliding stops cruising.
 */
class CodeFlightViewModelImpl(
    override val scope: CoroutineScope,
    private val cityService: CodeFlightCityService,
    private val lineOpener: CodeFlightLineOpenService,
    private val cruiseAtStart: Boolean,
    private val timeSource: TimeSource.WithComparableMarks = TimeSource.Monotonic,
) : CodeFlightViewModel {

  private val mutableCity = MutableStateFlow<CodeFlightCityLoad>(CodeFlightCityLoad.Loading)
  private val mutableCamera = MutableStateFlow(CodeFlightCamera(0f, 60f, -120f, 0f, -0.1f))
  private val controls = MutableStateFlow<Set<CodeFlightControl>>(emptySet())
  private val mutableCruising = MutableStateFlow(false)
  private val mutableViewport = MutableStateFlow(CodeFlightViewport(0, 0))
  private val motionAllowed = MutableStateFlow(false)

  override val city: StateFlow<CodeFlightCityLoad> = mutableCity.asStateFlow()

  override val camera: StateFlow<CodeFlightCamera> = mutableCamera.asStateFlow()

  override val focus: StateFlow<CodeFlightFocus?> =
    combineState(mutableCity, mutableCamera) { load, camera -> load.loaded?.let { focusOf(it, camera) } }

  override val cruising: StateFlow<Boolean> = mutableCruising.asStateFlow()

  override val viewport: StateFlow<CodeFlightViewport> = mutableViewport.asStateFlow()

  init {
    scope.launch {
      val loaded = cityService.load()
      // The camera is set before the city turns Ready, so the first focus computed for the loaded
      // city uses the start camera.
      mutableCamera.value = startCamera(loaded)
      mutableCity.value = CodeFlightCityLoad.Ready(loaded)
      // Cruise from the start only when there is no editor building to begin at.
      if (cruiseAtStart && loaded.editorBuilding == null && loaded.buildings.isNotEmpty()) mutableCruising.value = true
    }
    // Run the simulation only while there is something to move.
    scope.launch {
      // collectLatest cancels fly() as soon as nothing is held and cruising is off or disallowed,
      // so the loop never outlives the motion.
      combine(controls, mutableCruising, motionAllowed) { held, cruise, allowed -> held.isNotEmpty() || (cruise && allowed) }
        .distinctUntilChanged()
        .collectLatest { moving -> if (moving) fly() }
    }
  }

  /**
   * Steps the camera at a fixed cadence until cancelled: by the cruise pilot while cruising
   * is allowed, and by the held controls otherwise.
   */
  private suspend fun fly() {
    var pilot: CodeFlightPilot? = null
    var last = timeSource.markNow()
    while (true) {
      delay(STEP)
      val now = timeSource.markNow()
      // Caps one step at 100 ms so a stalled dispatcher doesn't jump the camera: a 400 ms gap
      // still flies only 0.1 s.
      val seconds = (now - last).coerceAtMost(LONGEST_STEP).toDouble(DurationUnit.SECONDS).toFloat()
      last = now
      val loaded = mutableCity.value.loaded
      if (mutableCruising.value && motionAllowed.value && loaded != null) {
        // The pilot is made lazily from the current camera and then carried across steps.
        val activePilot = pilot ?: codeFlightPilot(mutableCamera.value, loaded.grid)
        val (nextPilot, nextCamera) = activePilot.flown(mutableCamera.value, seconds, loaded)
        pilot = nextPilot
        mutableCamera.value = nextCamera
      }
      else {
        // Dropping the pilot makes the next cruise plan again from wherever the camera is then.
        pilot = null
        // Held controls still move the camera while the city loads; loaded is null then.
        mutableCamera.update { it.flown(controls.value, seconds, loaded) }
      }
    }
  }

  override fun press(control: CodeFlightControl) {
    // Cruising is cleared so the held controls take over on the next step.
    mutableCruising.value = false
    controls.update { it + control }
  }

  override fun release(control: CodeFlightControl) {
    controls.update { it - control }
  }

  override fun releaseAll() {
    controls.value = emptySet()
  }

  override fun look(yaw: Float, pitch: Float) {
    mutableCruising.value = false
    mutableCamera.update { it.looked(yaw, pitch) }
  }

  override fun glide(distance: Float) {
    mutableCruising.value = false
    mutableCamera.update { it.glided(distance, mutableCity.value.loaded) }
  }

  override fun toggleCruise() {
    val loaded = mutableCity.value.loaded ?: return
    // With no buildings there is nothing to cruise over, so cruising never turns on.
    if (loaded.buildings.isEmpty()) return
    mutableCruising.update { !it }
  }

  override fun openFocusedLine() {
    val focused = focus.value ?: return
    lineOpener.open(focused.building.source.path, maxOf(0, focused.line))
  }

  override fun resize(viewport: CodeFlightViewport) {
    mutableViewport.value = viewport
  }

  override fun allowMotion(allowed: Boolean) {
    motionAllowed.value = allowed
  }
}
