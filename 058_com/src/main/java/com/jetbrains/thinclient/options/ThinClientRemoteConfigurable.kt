/*
 * Shows a settings page whose real UI lives on the remote side of a client session.
 * createComponent returns a local loading panel and registers a ConfigurableModel in the remote
 * settings session. When the panel is first shown, it asks the remote side for the content and,
 * optionally, a top component, by setting reactive properties on that model. Views that arrive in
 * adviseOnce callbacks are put into local panels and into a shared fixed-size cache, whose
 * callbacks remove a view only once it is neither cached nor visible. isModified, apply and reset
 * become signals on the model, and disposeUIResources ends the lifetime that owns every
 * subscription and view.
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
import com.jetbrains.rd.util.put
import com.jetbrains.rd.util.lifetime.Lifetime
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
import javax.swing.JScrollPane
import javax.swing.SwingConstants
import javax.swing.event.AncestorEvent
import javax.swing.event.AncestorListener
import kotlin.Unit
import org.jetbrains.annotations.Contract

/**
 * Identity, weight, project level and display name come from the ConfigurableInfo, except the id
 * and parent id, which overrideId and overrideParentId can replace.
 */
open class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo
) : HierarchicalConfigurable, Weighted,
  Configurable.TopComponentProvider, Configurable.VariableProjectAppLevel,
  ConfigurableProjectProvider, ConfigurableMarkerProvider, Configurable.NoScroll, Configurable.NoMargin,
  Configurable.ClassCastChecker, SearchableConfigurable, RemoteConfigurableMarker {

  /**
   * Owns every view and subscription this instance creates; disposeUIResources terminates it,
   * which ends them all at once.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
  private val mySwingComponentLifetime: Lifetime
    get() = mySwingComponentLifetimeDefinition.lifetime
  /**
   * Null until createComponent runs; requestContent and requestTopComponent throw
   * IllegalStateException if it is still null.
   */
  private var myConfigurableModel: ConfigurableModel? = null
  private var myLoadingPanel: JBLoadingPanel? = null
  private var myLoadingPanelContent: JComponent? = null
  /**
   * Set by the loading panel's ancestor listener; while true, disposeContentComponentIfPossible
   * leaves the content in place because it is in the component tree.
   */
  private var isLoadingPanelVisible = false
  private var myTopComponent: JComponent? = null
  /**
   * Lazy, so at most one panel is ever created, and only for top-component providers; for any
   * other configurable the value is null and getCenterComponent throws.
   */
  private val myTopComponentPanel = lazy {
    if (isAvailable())
      JPanel(BorderLayout())
    else
      null
  }
  private var isTopComponentPanelVisible = false
  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  /**
   * Makes sure the controller subscriptions are set up only once per link; it is cleared when the
   * top component is disposed or the lifetime ends, so a later controller model can link again.
   */
  private var isRemoteTopComponentControllerLinked = false
  private var overriddenId: String? = null
  private var overriddenParentId: String? = null
  /**
   * Shared per-project cache from the settings manager; each view is added with a callback that
   * tries to dispose it, and that callback checks cache membership again itself.
   */
  private val directTransferComponentsCache: ThinClientRemoteSettingsManager.FixedSizeFifoDeque = ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(getProject())

  init {
    // On termination, this instance's views leave the shared cache so it no longer refers to them,
    // and the link flag is cleared.
    mySwingComponentLifetime.onTermination {
      LOG.trace(decryptString(1601544330 + (-22406).toChar().code, -1601544330 + -(-24026).toChar().code, 50020790708386L.toInt()) + getId())
      myLoadingPanelContent?.let { directTransferComponentsCache.remove(it) }
      myTopComponent?.let { directTransferComponentsCache.remove(it) }
      isRemoteTopComponentControllerLinked = false
    }
  }

  fun overrideId(newId: String) {
    overriddenId = newId
  }

  fun overrideParentId(newParentId: String) {
    overriddenParentId = newParentId
  }

  /**
   * An override wins over the info id; createComponent still registers the model under
   * configurableInfo.id, so after overrideId the two ids can differ.
   */
  override fun getId(): String {
    return overriddenId ?: configurableInfo.id
  }

  override fun createComponent(): JComponent? {
    // Lets protocol messages be processed under the current modality; the remote responses that
    // fill these panels depend on that.
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

    // The panel's disposable is nested in the Swing lifetime, so the panel is disposed when
    // disposeUIResources terminates it.
    val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable())
    loadingPanel.name = decryptString(-2060420400 - -(-21645).toChar().code, 2060420400 - (-10744).toChar().code, 61355842422767L.toInt())

    myLoadingPanel = loadingPanel
    loadingPanel.startLoading()

    // Content is requested on display rather than on creation; ancestorAdded runs on every
    // re-show, and the request methods return early while a request is already set on the model.
    loadingPanel.addAncestorListener(object : AncestorListener {
      override fun ancestorAdded(event: AncestorEvent?) {
        isLoadingPanelVisible = true
        requestContent()
        if (isAvailable())
          requestTopComponent()
      }

      override fun ancestorMoved(event: AncestorEvent?) {
      }

      override fun ancestorRemoved(event: AncestorEvent?) {
        isLoadingPanelVisible = false
      }
    })

    // Visibility of the top panel is tracked for disposeTopComponentIfPossible, just as the
    // loading panel's visibility is tracked for content disposal.
    if (isAvailable()) {
      myTopComponentPanel.value?.addAncestorListener(object : AncestorListenerAdapter() {
        override fun ancestorAdded(event: AncestorEvent?) {
          isTopComponentPanelVisible = true
        }

        override fun ancestorRemoved(event: AncestorEvent?) {
          isTopComponentPanelVisible = false
        }
      })
    }

    val configurableModel = ConfigurableModel(configurableInfo.id)
    // Every change of the remote modified flag publishes an external update request, so the
    // settings editor asks isModified again.
    configurableModel.isModified.advise(mySwingComponentLifetime) {
      ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC).requestUpdate(this)
    }
    myConfigurableModel = configurableModel

    // Registered for the lifetime, so the entry is removed from the session's map when the
    // lifetime terminates.
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, configurableModel)

    return loadingPanel
  }

  /**
   * Subscribes before setting contentComponent on the model, so a response that arrives right
   * after the set is not missed; an existing request means content is pending or loaded.
   */
  private fun requestContent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()
    if (configurableModel.contentComponent.value != null)
      return

    val contentComponent = ConfigurableComponent()
    // A BeControl becomes a real view, an empty payload becomes the locally built default page,
    // and any other content kind fails with an error naming its class.
    contentComponent.content.adviseOnce(mySwingComponentLifetime) { contentModel ->
      val view = when (contentModel) {
        is BeControlConfigurableComponentContent -> contentModel.beControl.getView(mySwingComponentLifetime)
        is EmptyConfigurableComponentContent -> createDefaultContent()
        else -> error(decryptString(-950388570 - 3776, 950388570 - 17040, 108339599657053L.toInt()) + contentModel.javaClass)
      }

      LOG.trace(decryptString(-950388570 - 3775, -950388570 - -9566, 108339599657053L.toInt()) + getId())
      // The newest view goes to the front of the cache; its callback removes the content only if
      // it has left the cache and is not visible.
      directTransferComponentsCache.putAsFirst(view) { disposeContentComponentIfPossible() }

      setLoadedContent(myLoadingPanel ?: throw IllegalStateException(), view)
    }

    configurableModel.contentComponent.set(contentComponent)
  }

  /**
   * Works like requestContent, but with two independent one-shot subscriptions, one for the view
   * and one for the controller model.
   */
  private fun requestTopComponent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()
    if (configurableModel.topComponentModel.value != null)
      return

    val topComponentModel = TopComponentModel()

    topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) { control ->
      val view = control.getView(mySwingComponentLifetime)
      myTopComponent = view

      LOG.trace(decryptString(1222489890 + 25301, 1222489890 + 21887, 834446194763L.toInt()) + getId())
      directTransferComponentsCache.putAsFirst(view) { disposeTopComponentIfPossible() }

      // The panel can only be null for non-providers, and this method is only called when
      // isAvailable is true.
      val topComponentPanel = myTopComponentPanel.value
        ?: error(decryptString(1222489890 + 25298, -1222489890 + -(-17296).toChar().code, 834446194763L.toInt()))
      topComponentPanel.add(view, decryptString(1222489890 + 25289, 1222489890 + (-17757).toChar().code, 834446194763L.toInt()))
      topComponentPanel.revalidate()
    }

    // Linking needs both this remote model and the local controller from getCenterComponent;
    // whichever arrives second performs the link.
    topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) { controllerModel ->
      remoteTopComponentControllerModel = controllerModel
      tryToLinkRemoteTopComponentController()
    }

    configurableModel.topComponentModel.set(topComponentModel)
  }

  /**
   * Loading is stopped before the view is added, so the spinner does not cover the content.
   */
  private fun setLoadedContent(loadingPanel: JBLoadingPanel, component: JComponent) {
    loadingPanel.stopLoading()
    myLoadingPanelContent = component
    loadingPanel.add(component, decryptString(1968016050 - (-3151).toChar().code, -1967884980 + -(-1973).toChar().code, 116133588694702L.toInt()))
    component.revalidate()
  }

  /**
   * In every branch, whether the view was found and removed or not, the field is cleared and
   * loading restarts, so the next display shows the spinner until new content arrives.
   */
  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    myLoadingPanelContent?.let {
      myLoadingPanel?.contentPanel?.remove(it) ?: run {
        myLoadingPanelContent = null
        loadingPanel.startLoading()
        return
      }
      myLoadingPanelContent = null
      loadingPanel.startLoading()
    } ?: run {
      myLoadingPanelContent = null
      loadingPanel.startLoading()
    }
  }

  /**
   * Builds the page used for empty remote content: a centered message at 800 by 600 when there are
   * no children, otherwise a header plus one link per child, with both bodies added under the same
   * layout constraint.
   */
  private fun createDefaultContent(): JComponent {
    val panel = BorderLayoutPanel()
    panel.border = JBUI.Borders.empty(11, 16, 16, 16)

    val children = configurableInfo.children
    if (children.isNullOrEmpty()) {
      panel.add(
        decryptString(446293350 - 31256, 446293350 - (-7674).toChar().code, 133956181232366L.toInt()),
        JLabel(IdeBundle.message(decryptString(446293350 - 31270, -446293350 - -(-11333).toChar().code, 133956181232366L.toInt())), SwingConstants.CENTER)
      )
      panel.preferredSize = JBUI.size(800, 600)
    }
    else {
      panel.addToTop(JLabel(configurableInfo.description ?: configurableInfo.displayName))

      val actionLinkPanel = JPanel()
      actionLinkPanel.layout = BoxLayout(actionLinkPanel, BoxLayout.Y_AXIS)
      actionLinkPanel.add(Box.createVerticalStrut(10))
      panel.add(actionLinkPanel, decryptString(446293350 - 31256, 446293350 - (-7674).toChar().code, 133956181232366L.toInt()))

      for (item in children) {
        // Items that are not ConfigurableChild are skipped rather than failing.
        val child = item as? ConfigurableChild ?: continue
        // The child is looked up by id when the link is clicked, not when it is built; if none is
        // found, a warning is logged and nothing happens.
        val actionLink = ActionLink(child.displayName) { _ ->
          val childConfigurable = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session)
            .getConfigurableFromId(getProject(), child.id)
          if (childConfigurable == null) {
            LOG.warn(decryptString(-1861980420 - 24959, -1861980420 - 5946, 116962982390988L.toInt()) + child.id +
                     decryptString(-1861980420 - 24960, 1861980420 + 26471, 116962982390988L.toInt()))
            return@ActionLink
          }

          // Nothing happens unless the panel sits inside a SettingsEditor hierarchy at click time.
          val settingsEditor = ComponentUtil.getParentOfType(SettingsEditor::class.java, panel)
          if (settingsEditor == null) return@ActionLink

          settingsEditor.select(childConfigurable)
        }
        actionLink.border = JBUI.Borders.empty(1, 17, 3, 1)
        actionLinkPanel.add(actionLink)
      }

      val scrollPane = ScrollPaneFactory.createScrollPane(panel, true)
      scrollPane.horizontalScrollBarPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
    }

    return panel
  }

  /**
   * Sends a re-check signal and then returns the value the model holds at that moment; a later
   * change arrives through the subscription in createComponent and triggers another query.
   */
  override fun isModified(): Boolean {
    myConfigurableModel?.checkIsModified?.fire()
    return myConfigurableModel?.isModified?.value ?: false
  }

  /**
   * Does nothing before createComponent, because the model is still null.
   */
  override fun apply() {
    myConfigurableModel?.apply?.fire(Unit)
  }

  /**
   * No reset signal is sent until remote content has arrived, so a reset before loading is a
   * no-op.
   */
  override fun reset() {
    val configurableModel = myConfigurableModel ?: return
    if (configurableModel.contentComponent.value?.content?.valueOrNull == null)
      return
    configurableModel.reset.fire(Unit)
  }

  override fun disposeUIResources() {
    mySwingComponentLifetimeDefinition.terminate()
  }

  @NlsContexts.ConfigurableName
  @Contract(pure = true)
  override fun getDisplayName(): String {
    return configurableInfo.displayName
  }

  override fun getParentId(): String? {
    return overriddenParentId ?: configurableInfo.parentId
  }

  /**
   * A non-null child yields a composite wrapper around this instance; null returns this unchanged.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    return if (configurable != null)
      ThinClientCompositeConfigurableWrapper(this, configurable)
    else
      this
  }

  override fun getWeight(): Int {
    return configurableInfo.weight
  }

  /**
   * Project level exactly when the info carries a project id; getProject resolves that same id.
   */
  override fun isProjectLevel(): Boolean {
    return configurableInfo.projectId != null
  }

  override fun getProject(): Project? {
    return configurableInfo.projectId?.toProject()
  }

  override var markerText: String? = null

  /**
   * Matches only on an exact class-name match, so a supertype or interface of the remote class
   * returns false.
   */
  override fun <T : Any?> tryToCast(type: Class<T>): Boolean {
    return configurableInfo.className == type.name
  }

  override fun isAvailable(): Boolean {
    return configurableInfo.isTopComponentProvider
  }

  /**
   * Stores the local controller before trying to link, so a remote controller model that arrived
   * earlier is linked now.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()

    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  /**
   * Returns early until both sides exist, and after linking, until the flag is cleared; the
   * subscriptions end with the Swing lifetime.
   */
  private fun tryToLinkRemoteTopComponentController() {
    val localController = localTopComponentController ?: return
    val controllerModel = remoteTopComponentControllerModel ?: return
    if (isRemoteTopComponentControllerLinked)
      return
    isRemoteTopComponentControllerLinked = true

    // A null remote left component clears the local one.
    controllerModel.topLeftComponent.advise(this.mySwingComponentLifetime) {
      val view = it?.getView(mySwingComponentLifetime)
      localController.setLeftComponent(view)
    }

    controllerModel.showProgress.advise(this.mySwingComponentLifetime) {
      localController.showProgress(it)
    }

    controllerModel.showProject.advise(this.mySwingComponentLifetime) {
      localController.showProject(it)
    }
  }

  /**
   * Removes the content only if it exists, is no longer in the cache and is not visible; clearing
   * contentComponent on the model lets the next display send a fresh request.
   */
  private fun disposeContentComponentIfPossible() {
    val myLoadingPanelContent = myLoadingPanelContent
    if (myLoadingPanelContent == null) return

    if (directTransferComponentsCache.contains(myLoadingPanelContent)) return // still kept in the cache

    if (this.isLoadingPanelVisible) return // is in component tree

    LOG.trace(decryptString(-1455008070 - -(-18242).toChar().code, 1454877000 + (-944).toChar().code, 122873264434909L.toInt()) + getId())
    myLoadingPanel?.let { removeLoadedContent(it) }
    this.myLoadingPanelContent = null
    myConfigurableModel?.contentComponent?.set(null)
  }

  /**
   * Same three checks as for the content; clearing the flag lets a new controller model link again
   * after the next request.
   */
  private fun disposeTopComponentIfPossible() {
    val topComponent = myTopComponent ?: return
    if (directTransferComponentsCache.contains(topComponent)) return // still kept in the cache
    if (this.isTopComponentPanelVisible) return // is in component tree

    LOG.trace(decryptString(-1479911370 - -27148, -1479911370 - -32057, 15945733678054L.toInt()) + getId())
    myTopComponent?.let { myTopComponentPanel.value?.remove(it) }
    myTopComponent = null
    myConfigurableModel?.topComponentModel?.set(null)
    isRemoteTopComponentControllerLinked = false
  }

  companion object {
    /**
     * Applied in a cycle by character position (j % 7) while the string table is built.
     */
    private val SEGMENT_MASKS = intArrayOf(38, 15, 54, 107, 46, 55, 21)

    /**
     * 256 entries, indexed by the low byte of an entry's first character, so every possible byte
     * has a shift.
     */
    private val CHAR_SHIFTS = intArrayOf(
      225, 201, 251, 187, 18, 78, 12, 222, 151, 80,
      130, 232, 154, 195, 32, 15, 220, 68, 45, 205,
      54, 39, 236, 162, 204, 141, 28, 189, 238, 63,
      92, 128, 51, 212, 3, 50, 117, 203, 176, 219,
      180, 234, 95, 57, 216, 72, 62, 170, 233, 19,
      1, 122, 59, 168, 190, 0, 48, 109, 66, 191,
      198, 91, 246, 206, 193, 53, 144, 112, 125, 105,
      136, 107, 89, 74, 81, 137, 131, 228, 121, 149,
      41, 104, 169, 23, 40, 25, 135, 55, 94, 147,
      98, 156, 139, 214, 175, 231, 103, 185, 126, 182,
      202, 194, 209, 20, 33, 11, 102, 49, 211, 188,
      34, 174, 16, 30, 71, 123, 163, 186, 75, 90,
      224, 177, 178, 99, 146, 26, 114, 218, 142, 29,
      148, 171, 150, 243, 244, 226, 97, 65, 253, 165,
      129, 111, 208, 237, 88, 10, 161, 56, 242, 2,
      221, 215, 96, 143, 196, 199, 249, 108, 239, 173,
      27, 60, 8, 245, 7, 101, 4, 43, 158, 138,
      85, 155, 14, 35, 82, 124, 113, 250, 86, 119,
      100, 116, 254, 120, 110, 52, 252, 229, 22, 67,
      24, 247, 230, 133, 79, 127, 227, 164, 217, 46,
      167, 44, 93, 235, 134, 13, 197, 61, 213, 42,
      9, 248, 200, 192, 153, 181, 84, 31, 69, 159,
      64, 241, 115, 152, 166, 240, 140, 21, 157, 106,
      118, 6, 58, 160, 47, 132, 17, 255, 184, 70,
      36, 37, 145, 77, 179, 210, 38, 172, 83, 76,
      207, 73, 223, 5, 183, 87
    )

    private val encodedStrings: Array<String?>
    /**
     * Holds 27 decoded strings, filled on first use by decryptString.
     */
    private val decodedStrings = arrayOfNulls<String>(27)

    // Builds the encoded string table from length-prefixed segments
    init {
      val strings = arrayOfNulls<String>(27)
      var count = 0
      var data = ""
      var dataLength = data.length
      var segmentLength = 15
      var mask = 23
      var position = -1
      var lastPart = false
      // position starts at -1, so the first slice begins at 0 with length 15; after each slice,
      // the char that follows gives the next length; when the data runs out, one more pass runs
      // with length 8 and mask 87, and then the loop stops.
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        for (j in chars.indices) {
          // Each char is XORed with mask xor SEGMENT_MASKS[j % 7], so the masks repeat every seven
          // characters.
          chars[j] = (chars[j].code xor (mask xor SEGMENT_MASKS[j % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < dataLength) {
          segmentLength = data[position].code
          continue
        }
        if (lastPart) break
        lastPart = true
        data = ""
        dataLength = data.length
        segmentLength = 8
        mask = 87
        position = -1
      }
      encodedStrings = strings
    }

    private val LOG = Logger.getInstance(ThinClientRemoteConfigurable::class.java)

    /**
     * Picks slot (id xor key xor 0x61a9) & 0xffff, decodes it once and caches the interned result.
     * It starts two byte keys from the low and second bytes of salt xor key, each minus the table
     * shift wrapped into 0..255; for example, a low byte of 10 with shift 30 gives 10 - 30 + 256 =
     * 236. Even positions use one key and odd positions the other. After each char, its key is
     * rotated right by 3 within 8 bits and XORed with the decoded char.
     */
    private fun decryptString(id: Int, salt: Int, key: Int): String {
      val index = (id xor key xor 0x61a9) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val shift = CHAR_SHIFTS[chars[0].code and 0xff]
        val mixed = salt xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
