/*
 * Hosts a settings page whose real content lives on the remote side and is shown in the local
 * settings editor. createComponent returns a loading panel and registers a ConfigurableModel in
 * the RemoteSettingsSession. When that panel is shown, requestContent publishes a
 * ConfigurableComponent and waits for the remote content to swap in. requestTopComponent does the
 * same for the optional top panel and its controller. isModified, apply and reset forward to
 * signals on the model. Everything hangs off one nested lifetime that disposeUIResources
 * terminates, and an idle, hidden component can be detached and requested again later.
 */
package com.jetbrains.thinclient.options

import com.intellij.ide.IdeBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.options.ex.HierarchicalConfigurable
import com.intellij.openapi.options.ex.Weighted
import com.intellij.openapi.options.newEditor.ConfigurableMarkerProvider
import com.intellij.openapi.options.newEditor.ConfigurableProjectProvider
import com.intellij.openapi.options.newEditor.ExternalUpdateRequest
import com.intellij.openapi.options.newEditor.SettingsEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.AncestorListenerAdapter
import com.intellij.ui.ComponentUtil
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLoadingPanel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.codeWithMe.model.BeControlConfigurableComponentContent
import com.jetbrains.codeWithMe.model.ConfigurableChild
import com.jetbrains.codeWithMe.model.ConfigurableComponent
import com.jetbrains.codeWithMe.model.ConfigurableInfo
import com.jetbrains.codeWithMe.model.ConfigurableModel
import com.jetbrains.codeWithMe.model.EmptyConfigurableComponentContent
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.codeWithMe.model.TopComponentControllerModel
import com.jetbrains.codeWithMe.model.TopComponentModel
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.put
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdclient.protocol.IPermittedModalities
import java.awt.BorderLayout
import java.awt.Component
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.ScrollPaneConstants
import javax.swing.SwingConstants
import javax.swing.event.AncestorEvent
import org.jetbrains.annotations.Contract
import org.jetbrains.annotations.Nullable

/**
 * Id, parent id, display name, weight, project and top-component availability all come from
 * configurableInfo, except where overrideId or overrideParentId has replaced the ids.
 */
internal class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo,
) : HierarchicalConfigurable,
    Weighted,
    Configurable.TopComponentProvider,
    Configurable.VariableProjectAppLevel,
    ConfigurableProjectProvider,
    ConfigurableMarkerProvider,
    Configurable.NoScroll,
    Configurable.NoMargin,
    Configurable.ClassCastChecker,
    SearchableConfigurable,
    RemoteConfigurableMarker {

  /**
   * Nested under the settings manager's lifetime for this session. Terminating it ends every
   * subscription made here, disposes the loading panel's nested disposable and drops the model
   * registration.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(
    session
  ).defineNestedLifetime()
  private val mySwingComponentLifetime: Lifetime
    get() = mySwingComponentLifetimeDefinition.lifetime

  /**
   * Set only by createComponent. requestContent and requestTopComponent throw
   * IllegalStateException if they run before it.
   */
  private var myConfigurableModel: ConfigurableModel? = null
  private var myLoadingPanel: JBLoadingPanel? = null
  /**
   * The component currently placed in the loading panel. It is kept so that it can later be
   * removed from both the panel and the shared cache.
   */
  internal var myLoadingPanelContent: JComponent? = null
    set(newValue) {
      field = newValue
    }
  /**
   * Maintained by the loading panel's ancestor listener. While it is true,
   * disposeContentComponentIfPossible leaves the content in place.
   */
  internal var isLoadingPanelVisible = false
  internal var myTopComponent: JComponent? = null
    set(newValue) {
      field = newValue
    }
  /**
   * Created on first access, and null when isAvailable is false. In that case getCenterComponent
   * throws, and the top component handler stops with an error.
   */
  private val myTopComponentPanel = lazy {
    if (isAvailable) JPanel(BorderLayout()) else null
  }
  private var isTopComponentPanelVisible = false

  /**
   * The local controller comes from getCenterComponent and the remote model comes from the
   * protocol, in either order. Linking waits for both, and the flag keeps the remote properties
   * from being subscribed twice.
   */
  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  private var isRemoteTopComponentControllerLinked = false

  /**
   * When set, these take precedence in getId and getParentId. The model registration at
   * createComponent still uses configurableInfo.id.
   */
  private var overriddenId: String? = null
  private var overriddenParentId: String? = null

  /**
   * Shared across configurables of this project. Components are entered with putAsFirst together
   * with a callback that tries to detach them.
   */
  internal val directTransferComponentsCache =
    ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(project)

  /**
   * On termination the cache entries for both components are dropped, so the shared cache holds no
   * components of a disposed page. The link flag is cleared as well.
   */
  init {
    mySwingComponentLifetime.onTermination {
      LOG.trace(decryptString(2008254540 - 62510, -2008254540 + 47382, 127008764686100L.toInt()) + id)
      myLoadingPanelContent?.let { directTransferComponentsCache.remove(it) }
      myTopComponent?.let { directTransferComponentsCache.remove(it) }
      isRemoteTopComponentControllerLinked = false
    }
  }

  fun overrideId(newId: String) {
    this.overriddenId = newId
  }

  fun overrideParentId(newParentId: String) {
    this.overriddenParentId = newParentId
  }

  /**
   * For example, after overrideId("x") this returns "x" even though configurableInfo.id differs.
   */
  override fun getId(): String = overriddenId ?: configurableInfo.id

  override fun createComponent(): JComponent? {
    // Lets the protocol be pumped under the current modality, so the remote replies that fill this
    // panel can be processed while the settings UI is up.
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()
    myLoadingPanel = JBLoadingPanel(
      BorderLayout(),
      mySwingComponentLifetime.createNestedDisposable(),
    ).apply {
      name = decryptString(-1832489670 + 7348, 1832489670 - 23854, 107753972003566L.toInt())
      // The panel shows its loading state until setLoadedContent stops it.
      startLoading()
      // Loads the content once the loading panel becomes shown.
      addAncestorListener(object : AncestorListenerAdapter() {
        override fun ancestorAdded(event: AncestorEvent?) {
          isLoadingPanelVisible = true
          // Runs on every show. requestContent returns early while a content component is already
          // set, so showing the panel again does not issue a new request.
          requestContent()
        }

        override fun ancestorRemoved(event: AncestorEvent?) {
          isLoadingPanelVisible = false
        }
      })
    }

    // Visibility tracking is only needed when a top panel exists, because
    // myTopComponentPanel.value is null otherwise.
    if (isAvailable) {
      myTopComponentPanel.value?.addAncestorListener(object : AncestorListenerAdapter() {
        override fun ancestorAdded(event: AncestorEvent?) {
          isTopComponentPanelVisible = true
        }

        override fun ancestorRemoved(event: AncestorEvent?) {
          isTopComponentPanelVisible = false
        }
      })
    }

    // Each change of isModified publishes an ExternalUpdateRequest for this configurable, so the
    // settings editor asks isModified again.
    ConfigurableModel(configurableInfo.id).apply {
      isModified.advise(mySwingComponentLifetime) {
        ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC)
          .requestUpdate(this@ThinClientRemoteConfigurable)
      }
    }.also { configurableModel ->
      this.myConfigurableModel = configurableModel
      // The entry is keyed by configurableInfo.id and bound to the lifetime, so it leaves the
      // session's map when the lifetime terminates.
      settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, configurableModel)
    }

    // The caller always receives the loading panel. The remote content is added into it later.
    return this.myLoadingPanel!!
  }

  /**
   * Builds a ConfigurableComponent and attaches a one-time handler for its content before
   * publishing it on the model. BeControl content becomes a view bound to the lifetime, empty
   * content gets createDefaultContent, and any other type raises an error.
   */
  fun requestContent() {
    val configurableModel = this.myConfigurableModel ?: throw IllegalStateException()

    // A non-null value means the content was already requested or loaded.
    // disposeContentComponentIfPossible sets it back to null, which allows a fresh request.
    if (configurableModel.contentComponent.value != null) return

    ConfigurableComponent().also { contentComponent ->
      contentComponent.content.adviseOnce(mySwingComponentLifetime) {
        val realContent = when (it) {
          is BeControlConfigurableComponentContent -> it.beControl.getView(mySwingComponentLifetime)
          is EmptyConfigurableComponentContent -> createDefaultContent()
          else -> error(decryptString(-1186707780 - 23789, 1186707780 + 38420, 6211709440728L.toInt()) + it.javaClass)
        }

        LOG.trace(decryptString(-1186707780 - 23790, -1186707780 - 29274, 6211709440728L.toInt()) + id)
        // Once cached, the component can be detached later through
        // disposeContentComponentIfPossible.
        directTransferComponentsCache.putAsFirst(realContent, this::disposeContentComponentIfPossible)
        (myLoadingPanel ?: throw IllegalStateException()).setLoadedContent(realContent)
      }
    }.also { contentComponent ->
      configurableModel.contentComponent.set(contentComponent)
    }
  }

  /**
   * Follows the same pattern as requestContent, with two separate one-time handlers. One places
   * the top component view into the top panel; the other stores the controller model and attempts
   * linking.
   */
  fun requestTopComponent() {
    val configurableModel = this.myConfigurableModel ?: throw IllegalStateException()

    if (configurableModel.topComponentModel.value != null) return

    TopComponentModel().apply {
      topComponent.adviseOnce(mySwingComponentLifetime) {
        val componentView = it.getView(mySwingComponentLifetime)
        this@ThinClientRemoteConfigurable.myTopComponent = componentView
        LOG.trace(decryptString(1773377100 - 33127, -1773377100 + 33844, 38944990097397L.toInt()) +
                  this@ThinClientRemoteConfigurable.id)

        directTransferComponentsCache.putAsFirst(componentView,
                                                 this@ThinClientRemoteConfigurable::disposeTopComponentIfPossible)

        (myTopComponentPanel.value
         ?: error(decryptString(1773377100 - 33126, -1773377100 + 15479, 38944990097397L.toInt()))).apply {
          add(componentView, decryptString(1773377100 - 33107, -1773377100 + 28589, 38944990097397L.toInt()))
          revalidate()
        }
      }

      // The remote controller model can arrive before or after getCenterComponent supplies the
      // local controller, so both paths call tryToLinkRemoteTopComponentController.
      topComponentControllerModel.adviseOnce(mySwingComponentLifetime) {
        remoteTopComponentControllerModel = it
        tryToLinkRemoteTopComponentController()
      }
    }.also { topComponentModel ->
      configurableModel.topComponentModel.set(topComponentModel)
    }
  }

  /**
   * Stops the loading state and records the component as current before adding it, so that a later
   * detach knows what to remove.
   */
  private fun JBLoadingPanel.setLoadedContent(component: JComponent) {
    stopLoading()
    myLoadingPanelContent = component

    add(component, decryptString(1951632300 - 62954, 1951632300 - 43433, 79094166154945L.toInt()))
    component.revalidate()
  }

  /**
   * Undoes setLoadedContent and returns the panel to its loading state, ready for the next
   * requestContent.
   */
  private fun JBLoadingPanel.removeLoadedContent() {
    myLoadingPanelContent?.let { contentToRemove ->
      myLoadingPanel?.contentPanel?.remove(contentToRemove)
    }
    myLoadingPanelContent = null
    startLoading()
  }

  /**
   * Used when the remote side sends empty content. With no children, it is a centered label in an
   * 800x600 panel. Otherwise it shows the description, or the display name when the description is
   * null, followed by one link per ConfigurableChild.
   */
  private fun createDefaultContent(): JComponent {
    return BorderLayoutPanel().apply {
      border = JBUI.Borders.empty(11, 16, 16, 16)
      val children = configurableInfo.children
      if (children.isNullOrEmpty()) {
        add(decryptString(178386270 - 7347, -178386270 + 2705, 134973463864231L.toInt()),
            JLabel(IdeBundle.message(decryptString(178386270 - 7353, 178386270 - 8922, 134973463864231L.toInt())),
                   SwingConstants.CENTER))
        preferredSize = JBUI.size(800, 600)
        return@apply
      }

      val description = configurableInfo.description ?: configurableInfo.displayName
      addToTop(JLabel(description))
      JPanel().apply {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
        add(Box.createVerticalStrut(10))
      }.also { descriptionsPanel ->
        add(descriptionsPanel, decryptString(178386270 - 7347, -178386270 + 2705, 134973463864231L.toInt()))
        children.forEach { child ->
          if (child !is ConfigurableChild) return@forEach
          ActionLink(child.displayName) {
            val configurable = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session)
              .getConfigurableFromId(project, child.id)

            // An unknown child id only logs a warning, and the link then does nothing.
            if (configurable == null) {
              LOG.warn(decryptString(-300936720 + 52296, 300936720 - 32724, 26062162437413L.toInt()) + child.id +
                       decryptString(-300936720 + 52297, 300936720 - 51183, 26062162437413L.toInt()))
              return@ActionLink
            }

            // Selects the child in the SettingsEditor that encloses the link. If there is no such
            // ancestor, clicking does nothing.
            ComponentUtil.getParentOfType(SettingsEditor::class.java, this)?.select(configurable)
          }.apply {
            border = JBUI.Borders.empty(1, 17, 3, 1)
            descriptionsPanel.add(this)
          }
        }
      }

      ScrollPaneFactory.createScrollPane(this, true).apply {
        horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
      }
    }
  }

  /**
   * Fires checkIsModified and then reads isModified as it stands at that moment. With no model, or
   * a null at either step, the answer is false.
   */
  override fun isModified(): Boolean {
    return myConfigurableModel?.checkIsModified?.fire()?.let {
      myConfigurableModel?.isModified?.value
    } ?: false
  }

  /**
   * Does nothing before createComponent has created the model.
   */
  override fun apply() {
    myConfigurableModel?.apply?.let { it.fire(Unit) }
  }

  override fun reset() {
    myConfigurableModel?.let {
      // Reset is sent only once the remote content has actually arrived. Before that, nothing is
      // shown that could be reset.
      val shouldReset = it.contentComponent.value?.content?.valueOrNull != null
      if (!shouldReset) return

      it.reset?.fire(Unit)
    }
  }

  override fun disposeUIResources() {
    // Triggers the termination handler set up in init and drops the model registration.
    mySwingComponentLifetimeDefinition.terminate()
  }

  @Contract(pure = true)
  override fun getDisplayName(): @NlsContexts.ConfigurableName String = configurableInfo.displayName

  override fun getParentId(): String? = overriddenParentId ?: configurableInfo.parentId

  /**
   * A null child leaves this configurable as it is. Otherwise the result is a wrapper holding this
   * configurable and the child.
   */
  override fun addChild(@Nullable configurable: Configurable?): HierarchicalConfigurable {
    return configurable?.let {
      ThinClientCompositeConfigurableWrapper(this, configurable)
    } ?: this
  }

  override fun isAvailable(): Boolean = configurableInfo.isTopComponentProvider

  /**
   * Stores the controller before attempting to link, so a controller model that arrives later can
   * still connect.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    this.localTopComponentController = controller
    tryToLinkRemoteTopComponentController()

    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  /**
   * Links only when both sides are present and not yet linked. After that, the remote top-left
   * component, progress flag and project flag drive the local controller until the lifetime ends.
   */
  private fun tryToLinkRemoteTopComponentController() {
    val localController = localTopComponentController ?: return
    val remoteControllerModel = remoteTopComponentControllerModel ?: return

    if (isRemoteTopComponentControllerLinked) return
    else isRemoteTopComponentControllerLinked = true

    remoteControllerModel.topLeftComponent.advise(mySwingComponentLifetime) { topLeftComponent ->
      localController.setLeftComponent(topLeftComponent?.getView(mySwingComponentLifetime))
    }
    remoteControllerModel.showProgress.advise(mySwingComponentLifetime) { showProgress ->
      localController.showProgress(showProgress)
    }
    remoteControllerModel.showProject.advise(mySwingComponentLifetime) { showProject ->
      localController.showProject(showProject)
    }
  }

  /**
   * Detaches only when no cache entry holds the content any more and the panel is hidden. Clearing
   * the model's contentComponent lets requestContent fetch the content again.
   */
  internal fun disposeContentComponentIfPossible() {
    val loadedContent = myLoadingPanelContent ?: return

    // Component is still in use somewhere else.
    if (directTransferComponentsCache.contains(loadedContent)) return

    if (isLoadingPanelVisible) return

    LOG.trace(decryptString(-681432930 - 2500, 681432930 - 18265, 96895143634387L.toInt()) + id)

    myLoadingPanel?.removeLoadedContent()
    myLoadingPanelContent = null
    myConfigurableModel?.contentComponent?.set(null)
  }

  /**
   * Uses the same conditions as disposeContentComponentIfPossible. Clearing the link flag lets the
   * next top component link the stored controller again.
   */
  internal fun disposeTopComponentIfPossible() {
    val topComponent = myTopComponent ?: return

    // Component is still in use somewhere else.
    if (directTransferComponentsCache.contains(topComponent)) return

    if (isTopComponentPanelVisible) return

    LOG.trace(decryptString(-404482020 + 23116, 404482020 - 15146, 105368837130592L.toInt()) + id)

    this.myTopComponent?.let { myTopComponentPanel.value?.remove(it) }
    myTopComponent = null
    myConfigurableModel?.topComponentModel?.set(null)

    isRemoteTopComponentControllerLinked = false
  }

  override fun getWeight(): Int = configurableInfo.weight

  /**
   * Project-level exactly when configurableInfo carries a projectId. getProject resolves that id
   * to a local Project, or returns null for application-level pages.
   */
  override fun isProjectLevel(): Boolean = configurableInfo.projectId != null

  override fun getProject(): Project? {
    return configurableInfo.projectId?.let { rdProjectId ->
      rdProjectId.toProject()
    }
  }

  private var markerText: String? = null
  override fun getMarkerText(): String? = markerText
  override fun setMarkerText(text: String?) {
    markerText = text
  }

  /**
   * No class is loaded or compared, only the names. For clazz a.b.Foo this returns true only if
   * className equals "a.b.Foo".
   */
  override fun <T> tryToCast(clazz: Class<T>): Boolean {
    // Matches by class name only.
    return configurableInfo.className == clazz.name
  }

  companion object {
    /**
     * Cycled by character index modulo 7 while the init block builds the string table.
     */
    private val CHUNK_KEYS = intArrayOf(36, 102, 85, 110, 43, 33, 49)

    /**
     * 256 entries, indexed by the low byte of a string's first character to get the offset that
     * decryptString subtracts from both keys.
     */
    private val KEY_PERMUTATION = intArrayOf(
      100, 8, 246, 66, 105, 168, 25, 24, 144, 36, 203, 44, 248, 77, 133, 15,
      64, 130, 181, 62, 253, 193, 93, 220, 47, 10, 128, 118, 223, 213, 163, 160,
      14, 156, 9, 45, 115, 99, 22, 50, 34, 68, 182, 106, 249, 20, 13, 149,
      103, 221, 204, 120, 122, 29, 175, 98, 39, 17, 73, 137, 7, 146, 136, 196,
      177, 148, 126, 195, 60, 74, 108, 217, 150, 23, 194, 53, 162, 153, 78, 112,
      51, 76, 183, 46, 159, 154, 222, 89, 242, 161, 0, 211, 171, 48, 79, 97,
      42, 67, 236, 157, 224, 61, 54, 12, 11, 125, 240, 227, 109, 86, 71, 247,
      113, 96, 218, 189, 208, 219, 117, 85, 243, 167, 110, 75, 121, 180, 101, 124,
      232, 202, 104, 28, 205, 4, 197, 229, 57, 40, 192, 91, 187, 111, 200, 251,
      114, 190, 216, 65, 139, 116, 38, 147, 234, 164, 92, 241, 16, 135, 186, 238,
      63, 33, 70, 88, 123, 132, 245, 52, 1, 26, 212, 19, 107, 191, 170, 178,
      252, 72, 141, 69, 35, 172, 143, 152, 49, 140, 5, 210, 27, 59, 239, 95,
      119, 201, 83, 6, 102, 43, 56, 37, 199, 151, 55, 81, 30, 2, 32, 184,
      254, 138, 18, 237, 176, 82, 185, 244, 188, 142, 90, 31, 215, 134, 206, 250,
      226, 165, 131, 179, 145, 230, 231, 198, 169, 84, 87, 228, 3, 235, 158, 166,
      173, 21, 207, 174, 80, 225, 255, 214, 127, 155, 94, 209, 41, 129, 233, 58,
    )

    /**
     * encryptedStrings is filled once in init. decryptedStrings caches each index's result the
     * first time decryptString computes it.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Builds the string table used by decryptString from two chunked data blocks.
    init {
      // Reads length-prefixed chunks, each XORed per character with key xor CHUNK_KEYS[index % 7],
      // and stores them in order. The character after a chunk gives the next chunk's length. When
      // the first block runs out, the loop switches once to a second block with its own key and
      // first chunk length.
      val strings = arrayOfNulls<String>(27)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 15
      var key = 102
      var position = -1
      var secondPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (key xor CHUNK_KEYS[index % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (secondPart) break
        data = ""
        dataLength = data.length
        chunkLength = 8
        position = -1
        key = 127
        secondPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(27)
    }

    private val LOG = Logger.getInstance(ThinClientRemoteConfigurable::class.java)

    /**
     * The low 16 bits of first xor salt xor a fixed mask select the table slot, and a cached
     * result is returned at once. Otherwise the low and high bytes of second xor salt, minus the
     * offset and wrapped into 0..255, key the even and odd characters. For example, a low byte of
     * 5 with an offset of 10 gives evenKey 251.
     */
    private fun decryptString(first: Int, second: Int, salt: Int): String {
      val index = (first xor salt xor 0xfffffb05.toInt()) and 0xffff
      decryptedStrings[index]?.let { return it }

      val chars = encryptedStrings[index]!!.toCharArray()
      val offset = KEY_PERMUTATION[chars[0].code and 0xff]
      val mixed = second xor salt
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256

      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // After each character, its key is rotated right by 3 within 8 bits and XORed with the
          // character just produced. For example, a key of 1 rotates to 32 before that XOR.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }

      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }
}
