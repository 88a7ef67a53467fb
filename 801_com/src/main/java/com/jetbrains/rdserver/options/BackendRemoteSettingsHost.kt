/*
 * Serves the backend's settings configurables to a remote client over the protocol's remote
 * settings model, keeping one RemoteSettingsSession per project key. requestRefresh and
 * refreshRemoteSettingsModel decide when that session is replaced; createNewSession builds a new
 * one from BackendConfigurablesStorage and wires the client's apply, cancel, reset and is-modified
 * signals to the real configurables. Their Swing components are created once, cached and sent to
 * the client through direct-transfer components. The set of touched configurables and the
 * component cache are shared by these handlers and emptied on apply or cancel. Log texts and
 * bundle keys are deciphered lazily from tables that the companion init fills.
 */
package com.jetbrains.rdserver.options

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.DataManager
import com.intellij.ide.plugins.DynamicPluginListener
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.options.UnnamedConfigurable
import com.intellij.openapi.options.ex.ConfigurableCardPanel
import com.intellij.openapi.options.ex.Settings
import com.intellij.openapi.options.newEditor.SettingsTreeView
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.jetbrains.codeWithMe.model.BeControlConfigurableComponentContent
import com.jetbrains.codeWithMe.model.ConfigurableComponent
import com.jetbrains.codeWithMe.model.ConfigurableModel
import com.jetbrains.codeWithMe.model.EmptyConfigurableComponentContent
import com.jetbrains.codeWithMe.model.RemoteSettingsModel
import com.jetbrains.codeWithMe.model.remoteSettingsModel
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.codeWithMe.model.RemoteSettingsSessionKey
import com.jetbrains.codeWithMe.model.TopComponentControllerModel
import com.jetbrains.codeWithMe.model.TopComponentModel
import com.jetbrains.rd.platform.getRdProjectId
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.core.getProtocol
import com.jetbrains.rdserver.lux.util.createDirectTransferComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.IdentityHashMap
import java.util.concurrent.atomic.AtomicBoolean
import javax.swing.JComponent
import javax.swing.JDialog
import javax.swing.JPanel
import javax.swing.SwingUtilities

/**
 * Lives for the given lifetime; its coroutine scope runs every refresh and every signal
 * subscription. project may be null, which gives a session key with a null project id.
 */
class BackendRemoteSettingsHost(
  private val lifetime: Lifetime,
  private val project: Project?,
  internal val session: ClientAppSession,
) {
  companion object {
    // strings are stored enciphered and deciphered on first use
    private val STRING_SUBSTITUTION = intArrayOf(
      170, 67, 227, 189, 236, 112, 213, 149, 63, 143,
      206, 8, 33, 37, 172, 211, 88, 165, 97, 164,
      132, 3, 105, 121, 47, 177, 76, 54, 26, 141,
      185, 244, 114, 253, 247, 113, 20, 138, 178, 235,
      13, 21, 122, 200, 110, 203, 40, 181, 124, 201,
      59, 22, 187, 38, 232, 11, 160, 168, 99, 150,
      4, 5, 30, 137, 171, 147, 145, 32, 127, 183,
      199, 81, 226, 237, 193, 65, 239, 205, 39, 82,
      212, 246, 103, 148, 176, 31, 106, 92, 166, 102,
      42, 29, 252, 173, 163, 56, 27, 210, 36, 34,
      78, 28, 98, 242, 158, 90, 16, 224, 217, 10,
      196, 234, 55, 2, 179, 197, 194, 182, 85, 208,
      53, 69, 60, 228, 133, 128, 184, 35, 219, 174,
      225, 251, 123, 101, 66, 118, 169, 6, 80, 130,
      89, 188, 255, 73, 86, 91, 19, 180, 229, 104,
      1, 146, 84, 195, 71, 44, 231, 109, 15, 191,
      215, 100, 96, 75, 119, 18, 209, 157, 115, 125,
      204, 58, 77, 87, 9, 50, 72, 107, 198, 161,
      192, 57, 202, 250, 131, 156, 214, 216, 167, 153,
      14, 68, 64, 241, 152, 94, 45, 233, 61, 17,
      93, 49, 23, 48, 142, 117, 144, 108, 70, 83,
      120, 129, 154, 151, 220, 126, 116, 62, 111, 25,
      24, 175, 43, 155, 207, 221, 159, 249, 46, 140,
      7, 0, 134, 41, 135, 248, 243, 238, 52, 51,
      218, 186, 136, 222, 190, 162, 79, 230, 245, 12,
      95, 223, 254, 139, 240, 74,
    )

    /**
     * Same role as STRING_SUBSTITUTION, but used only by decryptSessionString and its own string
     * tables.
     */
    private val SESSION_STRING_SUBSTITUTION = intArrayOf(
      204, 184, 98, 5, 167, 26, 18, 190, 251, 3,
      78, 215, 84, 83, 249, 19, 73, 245, 146, 54,
      134, 242, 238, 79, 241, 24, 252, 69, 47, 174,
      75, 107, 118, 159, 7, 224, 68, 23, 90, 195,
      168, 120, 88, 114, 162, 233, 178, 43, 150, 63,
      80, 115, 179, 175, 192, 61, 235, 176, 207, 222,
      180, 212, 131, 154, 255, 193, 28, 218, 140, 166,
      67, 57, 239, 89, 51, 236, 130, 36, 228, 2,
      15, 22, 213, 221, 112, 163, 70, 196, 92, 182,
      85, 96, 206, 160, 74, 177, 253, 93, 186, 170,
      12, 125, 254, 169, 148, 240, 194, 100, 230, 225,
      143, 189, 113, 82, 161, 86, 173, 45, 32, 71,
      58, 37, 41, 191, 25, 158, 106, 220, 42, 152,
      4, 147, 197, 6, 250, 127, 81, 216, 110, 121,
      46, 231, 126, 13, 209, 29, 151, 103, 59, 17,
      33, 48, 237, 44, 14, 53, 198, 133, 248, 201,
      102, 94, 64, 38, 124, 9, 122, 156, 199, 211,
      132, 246, 109, 27, 135, 138, 200, 136, 214, 50,
      0, 232, 10, 141, 39, 202, 149, 16, 91, 165,
      243, 153, 62, 183, 128, 172, 30, 164, 139, 35,
      97, 188, 244, 208, 203, 219, 171, 11, 223, 104,
      101, 55, 226, 145, 117, 137, 87, 155, 205, 227,
      20, 119, 234, 65, 111, 185, 8, 31, 142, 123,
      60, 40, 116, 108, 1, 76, 95, 187, 72, 77,
      210, 144, 105, 66, 99, 49, 34, 129, 229, 21,
      52, 56, 181, 247, 217, 157,
    )

    /**
     * Each enciphered table has a same-sized cache of deciphered results, so a given slot is
     * deciphered at most once.
     */
    private val encryptedStrings = arrayOfNulls<String>(30)
    private val decryptedStrings = arrayOfNulls<String>(30)
    private val sessionEncryptedStrings = arrayOfNulls<String>(2)
    private val sessionDecryptedStrings = arrayOfNulls<String>(2)

    /**
     * Must run before any decryptString call. Companion initializers run in textual order, so
     * SETTINGS_HOST_WINDOW_KEY, declared below, already sees filled tables.
     */
    init {
      val xorKeys = intArrayOf(38, 122, 40, 105, 14, 8, 42)
      // The second blob is written right after the first one's slots, using the index that the
      // first call returns.
      val next = decodeStringBlob("", 8, 17, xorKeys, encryptedStrings, 0)
      decodeStringBlob("", 11, 43, xorKeys, encryptedStrings, next)
      decodeStringBlob("", 29, 57, intArrayOf(79, 69, 28, 108, 122, 72, 110), sessionEncryptedStrings, 0)
    }

    val SETTINGS_HOST_WINDOW_KEY = Key.create<Boolean>(decryptString(-1476765690 - -20308, -1476765690 - -26864, 118934757613357L.toInt()))

    internal val LOG = logger<BackendRemoteSettingsHost>()

    /**
     * Splits a blob into length-prefixed segments, deciphers each one and stores it in target from
     * startIndex on, returning the next free index. The first segment has no prefix, and its
     * length is firstLength.
     */
    private fun decodeStringBlob(blob: String, firstLength: Int, xorBase: Int, xorKeys: IntArray, target: Array<String?>, startIndex: Int): Int {
      var index = startIndex
      var length = firstLength
      var position = -1
      while (true) {
        position++
        val chars = blob.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          // The key for each character mixes xorBase with xorKeys, cycling through the seven keys
          // every seven characters.
          chars[j] = (chars[j].code xor (xorBase xor xorKeys[j % 7])).toChar()
        }
        target[index++] = String(chars).intern()
        position += length
        if (position >= blob.length) return index
        // each following segment is prefixed by its length
        length = blob[position].code
      }
    }

    /**
     * The slot index is masked to 16 bits and must fall inside the 30-slot table. The seed and the
     * index are both derived with classKey, so callers must pass matching triples.
     */
    private fun decryptString(id: Int, seed: Int, classKey: Int): String =
      decipher(encryptedStrings, decryptedStrings, STRING_SUBSTITUTION, (id xor classKey xor 0x386c) and 0xffff, seed xor classKey)

    private fun decryptSessionString(id: Int, seed: Int, classKey: Int): String =
      decipher(sessionEncryptedStrings, sessionDecryptedStrings, SESSION_STRING_SUBSTITUTION, (id xor classKey xor 0xfffff60b.toInt()) and 0xffff, seed xor classKey)

    /**
     * Returns the cached result when there is one. Otherwise it deciphers the slot with two
     * running keys, one for even positions and one for odd ones. The !! throws if init never
     * filled the slot.
     */
    private fun decipher(encrypted: Array<String?>, cache: Array<String?>, substitution: IntArray, index: Int, seed: Int): String {
      cache[index]?.let { return it }
      val chars = encrypted[index]!!.toCharArray()
      // Both starting keys come from the seed's low and high bytes minus this shift, wrapped into
      // 0..255. For example, a low byte of 10 with a shift of 30 gives -20, then 236.
      val shift = substitution[chars[0].code and 0xff]
      var evenKey = (seed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((seed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Each key is rotated right by 3 within 8 bits and mixed with the character just
          // deciphered, so every character depends on all earlier ones at the same parity. For
          // example, a key of 1 rotates to 32.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Storing the interned string in the cache makes later lookups return that same instance.
      return String(chars).intern().also { cache[index] = it }
    }
  }

  /**
   * Identifies this host's session inside model.remoteSettingsSessions. Hosts for the same project
   * share a key and therefore replace each other's session.
   */
  internal val key = RemoteSettingsSessionKey(project?.getRdProjectId())

  /**
   * Looked up anew on every access from the session's current protocol.
   */
  private val model: RemoteSettingsModel
    get() = session.getProtocol().remoteSettingsModel

  /**
   * Set while a refresh is queued but has not started, so bursts of requests collapse into one EDT
   * task.
   */
  private val isRefreshRequested = AtomicBoolean(false)

  /**
   * Keyed by identity, not equals, so two configurables that compare equal still keep separate
   * components.
   */
  private val initializedConfigurables = IdentityHashMap<Configurable, JComponent?>()

  /**
   * Creates the component only when createIfNeeded is true and nothing non-null is cached. A
   * configurable whose created component is null is created again on the next such call.
   */
  internal fun getComponent(configurable: Configurable, createIfNeeded: Boolean): JComponent? {
    val cached = initializedConfigurables.get(configurable)
    if (cached != null || !createIfNeeded) {
      return cached
    }

    return ConfigurableCardPanel.createConfigurableComponent(configurable).also {
      initializedConfigurables.put(configurable, it)
    }
  }

  /**
   * Frees every cached configurable's UI so the next getComponent builds fresh components. Runs
   * after both apply and cancel.
   */
  private fun disposeComponents() {
    initializedConfigurables.keys.forEach(Configurable::disposeUIResources)
    initializedConfigurables.clear()
  }

  /**
   * Entry point. The first refresh is requested on the EDT inside the lifetime's scope, and the
   * message bus connection is disposed together with the lifetime.
   */
  fun bind() =
    lifetime.coroutineScope.launch {
      withContext(Dispatchers.EDT) {
        requestRefresh()
      }

      ApplicationManager.getApplication().messageBus.connect(lifetime.createNestedDisposable()).subscribe(DynamicPluginListener.TOPIC, object : DynamicPluginListener {})
    }

  // debouncing: only one refresh is scheduled at a time
  internal fun requestRefresh() {
    if (!isRefreshRequested.compareAndSet(false, true)) return
    lifetime.coroutineScope.launch(Dispatchers.EDT) {
      // The flag is cleared before refreshing, so a request that arrives while this refresh runs
      // schedules another one instead of being lost.
      isRefreshRequested.set(false)
      refreshRemoteSettingsModel()
    }
  }

  /**
   * Replaces the session only when there is none yet or the client reports that the current one
   * can be disposed. Otherwise it marks the session as planned for disposal and waits.
   */
  private suspend fun refreshRemoteSettingsModel() {
    val stringKey = 91422267804909L.toInt()
    val curSession = model.remoteSettingsSessions[key]
    if (curSession == null) {
      LOG.trace(decryptString(-406054860 - -7246, 406054860 - 16813, stringKey))
      model.remoteSettingsSessions.put(key, createNewSession())
      return
    }
    // The client has released the old session, so putting a new one under the same key replaces
    // it.
    if (curSession.canBeDisposed.value) {
      LOG.trace(decryptString(-406054860 - -7249, 406054860 - 3098, stringKey))
      model.remoteSettingsSessions.put(key, createNewSession())
    }
    else if (curSession.plannedToDispose.value) {
      LOG.trace(decryptString(-406054860 - -7251, 406054860 - 19856, stringKey))
      return
    }
    else {
      LOG.trace(decryptString(-406054860 - -7248, -406054860 - -2255, stringKey))
      // Tells the client that this session should be closed. When canBeDisposed turns true, the
      // handler below calls requestRefresh, which then takes the replacing branch above.
      curSession.plannedToDispose.set(true)
      curSession.canBeDisposed.advise(lifetime) {
        LOG.trace(decryptString(3407820 + 7539, 3407820 + 27825, 67254896305479L.toInt()) + it)
        if (it) {
          LOG.trace(decryptString(3407820 + 7538, -3407820 - 4625, 67254896305479L.toInt()))
          requestRefresh()
        }
      }
      return
    }
  }

  /**
   * Runs off the EDT. The returned session carries configurable and group infos, and its
   * subscriptions stay alive for this host's whole lifetime, not just the session's.
   */
  internal suspend fun createNewSession() = withContext(Dispatchers.Default) {
    if (!session.isController) {
      // Skip any computations if session is passive one.
      return@withContext RemoteSettingsSession(emptyList(), emptyList())
    }

    // The storage resolves configurable ids for the models the client opens later, so it is
    // captured by the view below.
    val storage = BackendConfigurablesStorage(project)

    val result = RemoteSettingsSession(storage.getConfigurablesInfos(), storage.groupInfos)

    // Filled when the client opens a configurable's model, used and emptied on apply, emptied on
    // cancel.
    val probablyChangedConfigurables = mutableSetOf<UnnamedConfigurable>()
    val group = createGroupConfigurables(storage)
    val settings = createMySettings(result, host = this@BackendRemoteSettingsHost, probablyChangedConfigurables = probablyChangedConfigurables, listOf(group))

    val dataContextPanel = JPanel()
    // The hidden panel answers Settings.KEY with this session's settings object while the lifetime
    // is alive. It is later passed as the data context of every transferred component.
    lifetime.bracketIfAlive(
      {
        DataManager.registerDataProvider(dataContextPanel) { dataId ->
          if (Settings.KEY.`is`(dataId)) settings else null
        }
      },
      {
        DataManager.removeDataProvider(dataContextPanel)
      })

    // Applies only the configurables that report changes, then drops the UI so a later session
    // starts fresh.
    result.apply.advise(lifetime) {
      applyChangesIfNeed(probablyChangedConfigurables)
      probablyChangedConfigurables.clear()
      disposeComponents()
    }

    result.cancel.advise(lifetime) {
      probablyChangedConfigurables.clear()
      disposeComponents()
    }

    // Lazy so that a spotlights manager is created only when the first content component is shown.
    val spotlightsManager = lazy { BackendSpotlightsManager(project, listOf(group), result, lifetime, lifetime.coroutineScope) }

    // Runs once for each configurable model the client adds, with a lifetime that ends when that
    // model is removed.
    result.configurablesModels.view(lifetime) { configurableModelLifetime, configurableId, configurableModel ->
      val configurable = storage.getConfigurable(configurableId)
      if (configurable == null) {
        // An id that storage does not know is logged and shown to the client as a label instead of
        // settings.
        showConfigurableNotFoundError(configurableId, configurableModel, configurableModelLifetime)
        return@view
      }

      probablyChangedConfigurables += configurable
      initConfigurableModel(configurableModel, configurable, configurableModelLifetime, spotlightsManager, dataContextPanel)
    }

    LOG.trace(decryptSessionString(1264170150 + 1154, -1264170150 - 6220, 42819559771939L.toInt()))

    return@withContext result
  }

  private fun initConfigurableModel(
    configurableModel: ConfigurableModel,
    configurable: Configurable,
    configurableModelLifetime: Lifetime,
    spotlightsManager: Lazy<BackendSpotlightsManager>,
    dataContextPanel: JComponent,
  ) {
    // The component is built eagerly under the local client id, so it exists before the client
    // asks for content.
    val component = ClientId.withExplicitClientId(ClientId.localId) {
      getComponent(configurable, true)
    }

    // A ConfigurationException is logged and shown in a dialog. Any other exception is not caught
    // here.
    configurableModel.apply.advise(configurableModelLifetime) {
      try {
        ClientId.withExplicitClientId(ClientId.localId) {
          configurable.apply()
        }
      }
      catch (e: ConfigurationException) {
        LOG.warn(e)
        showOnApplyExceptionMessage(e, configurable)
      }
    }

    configurableModel.reset.advise(configurableModelLifetime) {
      ClientId.withExplicitClientId(ClientId.localId) {
        configurable.reset()
      }
    }

    // The client asks and the answer is written back to isModified, checked under the local client
    // id like every other call here.
    configurableModel.checkIsModified.advise(configurableModelLifetime) {
      val isModified = ClientId.withExplicitClientId(ClientId.localId) {
        configurable.isModified
      }
      configurableModel.isModified.set(isModified)
    }

    // Content is rebuilt each time the client supplies a new non-null content model. The
    // spotlights manager is created here on first use.
    configurableModel.contentComponent.viewNotNull(configurableModelLifetime) { lt, contentComponentModel ->
      createComponent(contentComponentModel, configurable, component, lt, spotlightsManager.value, dataContextPanel)
    }

    // Only configurables that provide a top component get one. The others leave topComponentModel
    // untouched.
    val topComponentProvider = configurable.asTopComponentProvider()
    if (topComponentProvider != null) {
      configurableModel.topComponentModel.viewNotNull(configurableModelLifetime) { lt, topComponentModel ->
        createComponent(topComponentModel, topComponentProvider, lt)
      }

    }
  }

  private fun showConfigurableNotFoundError(
    configurableId: String,
    configurableModel: ConfigurableModel,
    lifetime: Lifetime,
  ) {
    // Logs an error and, while the model lives, puts the message as a label into every content
    // model the client sets.
    val message = SplitBackendBundle.message(decryptString(372500940 + 2405, 372500940 - 3020, 46501983406933L.toInt()), configurableId)
    LOG.error(message)
    configurableModel.contentComponent.advise(lifetime) {
      it?.content?.set(BeControlConfigurableComponentContent(label(message)))
    }
  }

  private fun createComponent(
    componentModel: ConfigurableComponent,
    configurable: Configurable,
    configurableComponent: JComponent?,
    lifetime: Lifetime,
    spotlightsManager: BackendSpotlightsManager,
    dataContextPanel: JComponent,
  ) {
    // A configurable without a UI still answers, with empty content, so the client does not wait
    // for a component.
    if (configurableComponent == null) {
      componentModel.content.set(EmptyConfigurableComponentContent())
      return
    }

    spotlightsManager.installSpotlightPainter(configurableComponent, configurable, lifetime)

    val contentWithBackground = createDirectTransferComponent(
      lifetime,
      session,
      configurableComponent,
      dataContext = dataContextPanel,
    )
    // When the component already sits in a dialog, its root pane is marked with
    // SETTINGS_HOST_WINDOW_KEY set to true.
    val wa = SwingUtilities.getWindowAncestor(configurableComponent) as? JDialog

    wa?.rootPane?.putClientProperty(SETTINGS_HOST_WINDOW_KEY, true)

    componentModel.content.set(BeControlConfigurableComponentContent(contentWithBackground))
  }

  private fun createComponent(topComponentModel: TopComponentModel, topComponentProvider: Configurable.TopComponentProvider, lifetime: Lifetime) {
    // The controller model is published before the center component is requested, because
    // componentController is built from it.
    val topComponentControllerModel = TopComponentControllerModel()
    topComponentModel.topComponentControllerModel.set(topComponentControllerModel)

    val component = topComponentProvider.getCenterComponent(topComponentModel.componentController(topComponentControllerModel, lifetime, host = this))

    val topComponent = createDirectTransferComponent(
      lifetime,
      session,
      component
    )
    topComponentModel.topComponent.set(topComponent)
  }

  /**
   * Works in two phases: first it filters by isModified, then it applies what is left. A failure
   * in one configurable is logged and does not stop the others.
   */
  private fun applyChangesIfNeed(probablyChangedConfigurables: Set<UnnamedConfigurable>) {
    val stringKey = 58479542274968L.toInt()
    val measureStartedMs = System.currentTimeMillis()
    var isModifiedCheckingFailedCount = 0
    var applyingFailedCount = 0
    // An exception in isModified is counted and treated as unmodified, so that configurable is not
    // applied.
    val configurablesToApply = probablyChangedConfigurables.mapNotNull {
      try {
        // the local client id makes all operations run locally
        ClientId.withExplicitClientId(ClientId.localId) {
          if (it.isModified) it else null
        }
      }
      catch (t: Throwable) {
        isModifiedCheckingFailedCount += 1
        LOG.error(t)
        // if `isModified` was incorrectly evaluated for some component,
        // other components should still be tried.
        null
      }
    }
    val timeNeededToCheckIsModifiedMs = System.currentTimeMillis() - measureStartedMs

    for (configurable in configurablesToApply) {
      try {
        // the local client id makes all operations run locally
        ClientId.withExplicitClientId(ClientId.localId) {
          configurable.apply()
        }
      }
      catch (e: ConfigurationException) {
        LOG.warn(e)
        showOnApplyExceptionMessage(e, configurable)
      } catch (ex: Throwable) {
        applyingFailedCount++
        LOG.error(ex)
      }
    }
    // Covers only the apply phase. For example, if the check ends 40 ms after start and apply ends
    // at 1240 ms, this gives 1200.
    val doneForMs = System.currentTimeMillis() - measureStartedMs - timeNeededToCheckIsModifiedMs

    val probablyChangedConfigurablesSize = probablyChangedConfigurables.size
    val modifiedConfigurablesSize = configurablesToApply.size
    val message = decryptString(-732419160 - -2134, 732419160 - 15829, stringKey) + timeNeededToCheckIsModifiedMs +
                  decryptString(-732419160 - -2135, -732419160 - -3011, stringKey) + doneForMs +
                  decryptString(-732419160 - -2128, -732419160 - -1050, stringKey) + probablyChangedConfigurablesSize +
                  decryptString(-732419160 - -2129, 732419160 + 3398, stringKey) + modifiedConfigurablesSize +
                  decryptString(-732419160 - -2130, 732419160 - 10296, stringKey) + applyingFailedCount +
                  decryptString(-732419160 - -2131, 732419160 - 15126, stringKey) + applyingFailedCount
    // A check slower than 100 ms or an apply slower than 1000 ms raises the log level to warn.
    // With the 1200 ms example above it warns.
    if (timeNeededToCheckIsModifiedMs > 100 || doneForMs > 1000)  {
      LOG.warn(decryptString(-732419160 - -2108, -732419160 - 9652, stringKey) + message)
    }
    else {
      LOG.trace(message)
    }
  }

  /**
   * Builds HTML from a header line, which names the configurable when it is a Configurable,
   * followed by the exception's own HTML message.
   */
  private fun showOnApplyExceptionMessage(e: ConfigurationException, configurable: UnnamedConfigurable) {
    val stringKey = 424229379368L.toInt()
    val message = HtmlBuilder()
    val errorProject: Project?
    if (configurable is Configurable) {
      message.append(SplitBackendBundle.message(decryptString(-972408330 - -27487, 972408330 - 23217, stringKey), configurable.getDisplayName())).br()
      errorProject = SettingsTreeView.prepareProject(null, configurable)
    }
    else {
      message.append(SplitBackendBundle.message(decryptString(-972408330 - -27489, 972408330 - 21903, stringKey))).br()
      errorProject = null
    }
    message.append(e.getMessageHtml())
    // The project resolved from the configurable comes first, then the first project session's
    // project; if neither exists, the dialog gets null.
    val showProject = errorProject ?: session.projectSessions.firstOrNull()?.project

    Messages.showMessageDialog(showProject, message.wrapWith(HtmlChunk.html()).toString(), e.getTitle(), Messages.getErrorIcon())
  }

}
