/*
 * Lets the local settings dialog show a settings page that lives on a remote host. createComponent
 * returns a loading panel and registers a ConfigurableModel in the settings session under the
 * remote id. When the panel is first shown, requestContent and requestTopComponent publish empty
 * sub-models; once the remote side fills them, their views are inserted into the panel.
 * isModified, apply and reset only fire signals on that model, and disposeUIResources ends the
 * lifetime that scopes the model, the listeners and the views. Views are also handed to a shared
 * component cache with callbacks that remove them once they are neither cached nor on screen, so
 * they are requested again on the next showing.
 */
package com.jetbrains.thinclient.options

import com.intellij.ide.IdeBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.logger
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
import org.jetbrains.annotations.Contract
import java.awt.BorderLayout
import java.awt.Component
import java.awt.event.ActionListener
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.ScrollPaneConstants
import javax.swing.SwingConstants
import javax.swing.event.AncestorEvent

/**
 * Client-side [Configurable] which is wrapper around remote one.
 *
 * @param settingsSession live settings session
 * @param session client session
 * @param configurableInfo model of remote configurable
 */
@Suppress("UnstableApiUsage")
internal open class ThinClientRemoteConfigurable(
    private val settingsSession: RemoteSettingsSession,
    private val session: ClientAppSession,
    private val configurableInfo: ConfigurableInfo
) : HierarchicalConfigurable, Weighted, Configurable.TopComponentProvider, Configurable.VariableProjectAppLevel,
    ConfigurableProjectProvider, ConfigurableMarkerProvider, Configurable.NoScroll, Configurable.NoMargin,
    Configurable.ClassCastChecker, SearchableConfigurable, RemoteConfigurableMarker {

    /**
     * Each time method [disposeUIResources] is called in [ThinClientRemoteConfigurable],
     * [mySwingComponentLifetimeDefinition] is terminated, together with the lifetimes nested in it.
     */
    private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session)
        .defineNestedLifetime()
    /**
     * Lifetime of the current Swing UI: every model registration, listener and view created below
     * is scoped to it, so one disposeUIResources call undoes them all.
     */
    private val mySwingComponentLifetime: Lifetime
        get() = mySwingComponentLifetimeDefinition.lifetime

    /**
     * Created by createComponent; while null, isModified returns false, apply and reset do
     * nothing, and requestContent/requestTopComponent throw.
     */
    private var myConfigurableModel: ConfigurableModel? = null

    /**
     * The loading panel returned by createComponent and the remote view placed inside it; the flag
     * below is kept by an ancestor listener and blocks disposal of the content while shown.
     */
    private var myLoadingPanel: JBLoadingPanel? = null
    private var myLoadingPanelContent: JComponent? = null
    private var isLoadingPanelVisible: Boolean = false

    private var myTopComponent: JComponent? = null
    /**
     * Built on first access and only when the remote configurable provides a top component;
     * otherwise it stays null, so getCenterComponent throws and requestTopComponent fails with an
     * error.
     */
    private val myTopComponentPanel: Lazy<JPanel?> = lazy {
        if (isAvailable()) {
            JPanel(BorderLayout())
        } else {
            null
        }
    }
    /**
     * Kept by the top panel's ancestor listener; while true, disposeTopComponentIfPossible leaves
     * the top component in place.
     */
    private var isTopComponentPanelVisible: Boolean = false

    // Reference to a local topComponentController.
    private var localTopComponentController: Configurable.TopComponentController? = null

    // Reference to remote topComponentControllerModel.
    private var remoteTopComponentControllerModel: TopComponentControllerModel? = null

    // flag used to keep track of whether we already linked remoteTopComponentControllerModel with localTopComponentController
    // (method tryToLinkRemoteTopComponentController() uses it to make sure we don't link them twice).
    private var isRemoteTopComponentControllerLinked = false

    /**
     * Set through overrideId/overrideParentId and preferred over configurableInfo; the model is
     * still registered under configurableInfo.id, not under the override.
     */
    private var overriddenId: String? = null
    private var overriddenParentId: String? = null

    /**
     * Fetched from the session's settings manager for this configurable's project, which is null
     * for application-level configurables.
     */
    internal val directTransferComponentsCache: ThinClientRemoteSettingsManager.FixedSizeFifoDeque =
        ThinClientRemoteSettingsManager
            .getInstance(session)
            .getDirectTransferComponentsCache(project)

    init {
        // Runs when disposeUIResources terminates the lifetime.
        mySwingComponentLifetime.onTermination {
            LOG.trace(decryptString(1746769604, 1746769458, 88705706340778L.toInt()) + id)
            // Remove the loading panel content and the top component from the cache,
            // so that they can be disposed.
            myLoadingPanelContent?.let { directTransferComponentsCache.remove(it) }
            myTopComponent?.let { directTransferComponentsCache.remove(it) }
            // Reset so that the next showing links the new remote controller model to the local
            // controller again.
            isRemoteTopComponentControllerLinked = false
        }
    }

    /**
     * Overrides [Configurable.getId] by [newId]
     */
    fun overrideId(newId: String) {
        overriddenId = newId
    }

    /**
     * Overrides [Configurable.getParentId] by [newParentId]
     */
    fun overrideParentId(newParentId: String) {
        overriddenParentId = newParentId
    }

    override fun getId(): String = overriddenId ?: configurableInfo.id

    override fun createComponent(): JComponent? {
        // Called before anything is requested, because the content arrives asynchronously over the
        // protocol while the settings dialog is modal.
        IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

        // The panel's disposable is nested in the Swing lifetime, so disposeUIResources disposes
        // it too.
        return JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable()).also {
            it.name = decryptString(1318778565, -1318766088, 97484191486369L.toInt())
            myLoadingPanel = it
            // The spinner stays until setLoadedContent stops it.
            it.startLoading()
            it.addAncestorListener(object : AncestorListenerAdapter() {
                // Content is requested on every showing, not at creation; requestContent and
                // requestTopComponent return early while their model is still set, so only the
                // first showing, or the first after a disposal, sends a request.
                override fun ancestorAdded(event: AncestorEvent) {
                    isLoadingPanelVisible = true
                    requestContent()
                    if (isAvailable()) {
                        requestTopComponent()
                    }
                }

                // Clearing this lets a later cache callback discard the content while it is off
                // screen.
                override fun ancestorRemoved(event: AncestorEvent) {
                    isLoadingPanelVisible = false
                }
            })

            if (isAvailable()) {
                myTopComponentPanel.value?.addAncestorListener(object : AncestorListenerAdapter() {
                    override fun ancestorAdded(event: AncestorEvent) {
                        isTopComponentPanelVisible = true
                    }

                    override fun ancestorRemoved(event: AncestorEvent) {
                        isTopComponentPanelVisible = false
                    }
                })
            }

            // Keyed by the remote id even when getId is overridden, because the remote side looks
            // the model up by that id.
            ConfigurableModel(configurableInfo.id).also { configurableModel ->
                configurableModel.isModified.advise(mySwingComponentLifetime) {
                    ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC)
                        .requestUpdate(this@ThinClientRemoteConfigurable)
                }
                myConfigurableModel = configurableModel
                // Registered in the session only for the Swing lifetime.
                settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, configurableModel)
            }
        }
    }

    /**
     * Requires createComponent to have run. It publishes a fresh ConfigurableComponent and handles
     * the first content value the remote side sends: a remote control is turned into a view, empty
     * content becomes the default panel, and any other kind fails with its class.
     */
    internal fun requestContent() {
        val configurableModel = myConfigurableModel ?: throw IllegalStateException()

        // Also null again after disposeContentComponentIfPossible, which is how content is fetched
        // anew after disposal.
        if (configurableModel.contentComponent.value != null) {
            // contentComponent property is already set, we don't need a new one.
            return
        }

        ConfigurableComponent().also { configurableComponent ->
            configurableComponent.content.adviseOnce(mySwingComponentLifetime) {
                val contentComponent: JComponent = when (it) {
                    is BeControlConfigurableComponentContent -> {
                        it.beControl.getView(mySwingComponentLifetime)
                    }

                    is EmptyConfigurableComponentContent -> {
                        createDefaultContent()
                    }

                    else -> error(decryptString(1591425061, -1591438654, 78187176075094L.toInt()) + it.javaClass)
                }

                LOG.trace(decryptString(1591425060, -1591424651, 78187176075094L.toInt()) + id)
                // Put at the front of the cache with its dispose callback, which later discards it
                // only if it has left the cache and is not visible.
                directTransferComponentsCache.putAsFirst(contentComponent, ::disposeContentComponentIfPossible)

                // Set by createComponent before any request can run, so null here means the call
                // order was broken.
                val loadingPanel = myLoadingPanel ?: throw IllegalStateException()
                setLoadedContent(loadingPanel, contentComponent)
            }
            // Published only after the handler is attached, so a value the remote side sends at
            // once is not missed.
            configurableModel.contentComponent.set(configurableComponent)
        }
    }

    /**
     * Same pattern as requestContent, for the top component and its controller model; called only
     * when isAvailable is true.
     */
    internal fun requestTopComponent() {
        val configurableModel = myConfigurableModel ?: throw IllegalStateException()

        if (configurableModel.topComponentModel.value != null) {
            // topComponentModel property is already set, we don't need a new one.
            return
        }

        TopComponentModel().also { topComponentModel ->
            topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) {
                it.getView(mySwingComponentLifetime).also {
                    myTopComponent = it
                }.also {
                    LOG.trace(decryptString(-1886450951, -1886434698, 31969850109325L.toInt()) + id)
                    directTransferComponentsCache.putAsFirst(it, ::disposeTopComponentIfPossible)
                    // The panel exists only when isAvailable is true; otherwise a top component
                    // arriving here is an error.
                    myTopComponentPanel.value?.let { topComponentPanel ->
                        topComponentPanel.add(it, decryptString(-1886450971, 1886441816, 31969850109325L.toInt()))
                        topComponentPanel.revalidate()
                    } ?: error(decryptString(-1886450950, -1886432047, 31969850109325L.toInt()))
                }
            }

            // The controller model and the local controller (from getCenterComponent) can arrive
            // in either order; each side stores its part and calls
            // tryToLinkRemoteTopComponentController, which acts once both are present.
            topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) {
                remoteTopComponentControllerModel = it
                tryToLinkRemoteTopComponentController()
            }

            configurableModel.topComponentModel.set(topComponentModel)
        }
    }

    /**
     * Stops the spinner, remembers the view for later disposal and adds it to the loading panel.
     */
    private fun setLoadedContent(loadingPanel: JBLoadingPanel, contentComponent: JComponent) {
        loadingPanel.stopLoading()

        myLoadingPanelContent = contentComponent
        loadingPanel.add(contentComponent, decryptString(1472373015, -1472386672, 133798293571184L.toInt()))
        contentComponent.revalidate()
    }

    /**
     * Reverses setLoadedContent and restarts the spinner, so the next showing displays loading
     * until new content arrives.
     */
    private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
        myLoadingPanelContent?.let { myLoadingPanel?.contentPanel?.remove(it) }
        myLoadingPanelContent = null
        loadingPanel.startLoading()
    }

    /**
     * Used when the remote side reports empty content. Without children it shows a centred message
     * at a preferred size of 800 by 600. With children it shows the description (or, failing that,
     * the display name) over a vertical list of links, one per child, wrapped in a scroll pane
     * with no horizontal scroll bar.
     */
    private fun createDefaultContent(): JComponent {
        val panel = BorderLayoutPanel()
        panel.border = JBUI.Borders.empty(11, 16, 16, 16)
        val children = configurableInfo.children
        if (children.isNullOrEmpty()) {
            val label = JLabel(
                IdeBundle.message(decryptString(-354523768, -354530455, 140303342125806L.toInt())),
                SwingConstants.CENTER
            )
            panel.add(decryptString(-354523770, 354532923, 140303342125806L.toInt()), label)
            panel.preferredSize = JBUI.size(800, 600)
        }
        else {
            val message = configurableInfo.description ?: configurableInfo.displayName
            panel.addToTop(JLabel(message))
            val links = JPanel()
            links.layout = BoxLayout(links, BoxLayout.Y_AXIS)
            links.add(Box.createVerticalStrut(10))
            panel.add(links, decryptString(-354523770, 354532923, 140303342125806L.toInt()))
            for (item in children) {
                // Entries of any other type are skipped without a link.
                val child = item as? ConfigurableChild ?: continue
                val listener = ActionListener {
                    // The child is looked up only on click; if it is unknown, a warning is logged
                    // and nothing happens.
                    val configurable = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session)
                        .getConfigurableFromId(project, child.id)
                    if (configurable == null) {
                        LOG.warn(
                            decryptString(-883474001, -883475776, 56177288767190L.toInt()) + child.id +
                                decryptString(-883474002, -883458924, 56177288767190L.toInt())
                        )
                        return@ActionListener
                    }
                    // Navigation works only when the panel sits inside a SettingsEditor; otherwise
                    // the click is ignored.
                    val editor = ComponentUtil.getParentOfType(SettingsEditor::class.java, panel) ?: return@ActionListener
                    editor.select(configurable)
                }
                val link = ActionLink(child.displayName, listener)
                link.border = JBUI.Borders.empty(1, 17, 3, 1)
                links.add(link)
            }
            val scrollPane = ScrollPaneFactory.createScrollPane(panel, true)
            scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
            return scrollPane
        }
        return panel
    }

    /**
     * Asks the remote side to recheck, then returns the value it last reported; the answer arrives
     * later, and the listener in createComponent then requests an update so this method runs again
     * with the new value.
     */
    override fun isModified(): Boolean {
        val configurableModel = myConfigurableModel ?: return false
        configurableModel.checkIsModified?.fire()
        // A null value counts as not modified.
        return configurableModel.isModified?.value ?: return false
    }

    override fun apply() {
        val configurableModel = myConfigurableModel ?: return
        configurableModel.apply?.fire(Unit)
    }

    /**
     * Does nothing until content has arrived, so a reset sent before the remote view exists is
     * dropped.
     */
    override fun reset() {
        val configurableModel = myConfigurableModel ?: return
        val contentModel = configurableModel.contentComponent.value?.content?.valueOrNull
        if (contentModel == null) {
            return
        }
        configurableModel.reset?.fire(Unit)
    }

    /**
     * Unregisters the model, drops all listeners, disposes the loading panel and removes the views
     * from the cache, via the lifetime and its termination handler.
     */
    override fun disposeUIResources() {
        mySwingComponentLifetimeDefinition.terminate()
    }

    @Contract(pure = true)
    override fun getDisplayName(): @NlsContexts.ConfigurableName String = configurableInfo.displayName

    override fun getParentId(): String? = overriddenParentId ?: configurableInfo.parentId

    /**
     * A non-null child is wrapped together with this configurable in a composite; a null child
     * returns this configurable unchanged.
     */
    override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
        return configurable?.let { ThinClientCompositeConfigurableWrapper(this, it) } ?: this
    }

    override fun isAvailable(): Boolean = configurableInfo.isTopComponentProvider

    /**
     * Returns the panel that requestTopComponent fills; throws when the remote configurable
     * provides no top component.
     */
    override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
        localTopComponentController = controller
        tryToLinkRemoteTopComponentController()
        return myTopComponentPanel.value ?: throw IllegalStateException()
    }

    /**
     * Needs both the local controller and the remote controller model; until both are present it
     * returns, and the later arrival calls it again.
     */
    private fun tryToLinkRemoteTopComponentController() {
        val localTopComponentController = localTopComponentController ?: return
        val remoteTopComponentControllerModel = remoteTopComponentControllerModel ?: return

        if (isRemoteTopComponentControllerLinked) {
            // This method has already done its job per showing of settings component.
            return
        }

        // Set before subscribing so that a second caller cannot attach the same listeners twice
        // during one showing.
        isRemoteTopComponentControllerLinked = true

        // A null left component clears the left side of the local controller.
        remoteTopComponentControllerModel.topLeftComponent.advise(mySwingComponentLifetime) {
            localTopComponentController.setLeftComponent(it?.let {
                it.getView(mySwingComponentLifetime)
            })
        }

        remoteTopComponentControllerModel.showProgress.advise(mySwingComponentLifetime) {
            localTopComponentController.showProgress(it)
        }

        remoteTopComponentControllerModel.showProject.advise(mySwingComponentLifetime) {
            localTopComponentController.showProject(it)
        }
    }

    /**
     * Cache callback. The content is kept while it is still cached or while the loading panel is
     * visible. Otherwise it is removed, the spinner is restarted and the model's content is
     * cleared, so the next showing calls requestContent, which then sends a new request.
     */
    internal fun disposeContentComponentIfPossible() {
        val myLoadingPanelContent = myLoadingPanelContent ?: return

        if (directTransferComponentsCache.contains(myLoadingPanelContent)) {
            return
        }

        // The content is not disposed while the loading panel is shown.
        if (isLoadingPanelVisible) {
            return
        }

        LOG.trace(decryptString(756985793, 757004181, 102431432018092L.toInt()) + id)
        myLoadingPanel?.let { removeLoadedContent(it) }
        this.myLoadingPanelContent = null
        myConfigurableModel?.contentComponent?.set(null)
    }

    /**
     * Same rules as disposeContentComponentIfPossible, applied to the top component and its panel.
     */
    internal fun disposeTopComponentIfPossible() {
        val myTopComponent = myTopComponent ?: return

        if (directTransferComponentsCache.contains(myTopComponent)) {
            return
        }

        if (isTopComponentPanelVisible) {
            return
        }

        LOG.trace(decryptString(1438561203, 1438553690, 20806260135135L.toInt()) + id)

        this.myTopComponent?.let { myTopComponentPanel.value?.remove(it) }
        this.myTopComponent = null
        myConfigurableModel?.topComponentModel?.set(null)

        // A fresh TopComponentModel brings a new controller model, which must be linked again.
        isRemoteTopComponentControllerLinked = false
    }

    override fun getWeight(): Int = configurableInfo.weight

    /**
     * Project level exactly when the remote side sent a project id; getProject resolves that id to
     * a local Project.
     */
    override fun isProjectLevel(): Boolean = configurableInfo.projectId != null

    override fun getProject(): Project? = configurableInfo.projectId?.toProject()

    /**
     * Only stored and returned here; this class never sets it itself.
     */
    private var markerText: String? = null

    override fun getMarkerText(): String? = markerText

    override fun setMarkerText(text: String?) {
        markerText = text
    }

    /**
     * No local instance exists, so a cast is judged only by comparing the remote class name with
     * the requested type's name.
     */
    override fun <T : Any> tryToCast(type: Class<T>): Boolean = configurableInfo.className == type.name

    companion object {
        /**
         * 27 slots, filled by two unpackStrings calls; the second one starts at the slot where the
         * first one stopped.
         */
        private val encryptedStrings: Array<String?> = arrayOfNulls<String>(27).also { table ->
            val next = unpackStrings(table, 0, "", 15, 88)
            unpackStrings(table, next, "", 8, 62)
        }
        /**
         * Decoded values, cached in the same slot as their source entry.
         */
        private val decryptedStrings = arrayOfNulls<String>(27)

        private val LOG = logger<ThinClientRemoteConfigurable>()

        // Splits [data] into entries, each preceded by its length (the first one has [firstLength]),
        // unmasks them with [key] and stores them into [table] from [start]. Returns the next free slot.
        private fun unpackStrings(table: Array<String?>, start: Int, data: String, firstLength: Int, key: Int): Int {
            // Each character is XORed with the key combined with one of seven masks, picked by the
            // character's position modulo 7. The character after each entry gives the length of
            // the next one, and the entries are interned and stored in consecutive slots.
            var count = start
            var length = firstLength
            var position = 0
            while (true) {
                val chars = data.substring(position, position + length).toCharArray()
                for (i in chars.indices) {
                    val mask = when (i % 7) {
                        0 -> 50
                        1 -> 38
                        2 -> 13
                        3 -> 121
                        4 -> 36
                        5 -> 58
                        else -> 78
                    }
                    chars[i] = (chars[i].code xor (key xor mask)).toChar()
                }
                table[count++] = String(chars).intern()
                position += length
                // Ends when the data is used up and returns the first free slot.
                if (position >= data.length) {
                    return count
                }
                length = data[position].code
                position++
            }
        }

        // Decodes an entry of the string table once and caches the result.
        private fun decryptString(index: Int, key: Int, seed: Int): String {
            // The slot comes from the index and the seed and is masked to 16 bits; callers must
            // supply pairs that land inside the 27-entry table, or the array access fails.
            val slot = (index xor seed xor 0x2761) and 0xffff
            // Each slot is decoded at most once.
            decryptedStrings[slot]?.let { return it }
            val chars = encryptedStrings[slot]!!.toCharArray()
            // The low byte of the entry's first character selects a shift from a fixed 256-entry
            // table; the shift is applied to both running keys.
            val shift = when (chars[0].code and 0xff) {
                0 -> 180; 1 -> 117; 2 -> 161; 3 -> 178; 4 -> 194; 5 -> 105; 6 -> 127; 7 -> 84
                8 -> 191; 9 -> 56; 10 -> 87; 11 -> 143; 12 -> 3; 13 -> 75; 14 -> 60; 15 -> 69
                16 -> 206; 17 -> 86; 18 -> 79; 19 -> 67; 20 -> 77; 21 -> 123; 22 -> 221; 23 -> 133
                24 -> 49; 25 -> 48; 26 -> 125; 27 -> 138; 28 -> 132; 29 -> 66; 30 -> 196; 31 -> 139
                32 -> 89; 33 -> 76; 34 -> 12; 35 -> 70; 36 -> 211; 37 -> 253; 38 -> 85; 39 -> 11
                40 -> 62; 41 -> 46; 42 -> 119; 43 -> 141; 44 -> 155; 45 -> 59; 46 -> 57; 47 -> 118
                48 -> 166; 49 -> 54; 50 -> 154; 51 -> 124; 52 -> 204; 53 -> 175; 54 -> 94; 55 -> 42
                56 -> 148; 57 -> 242; 58 -> 29; 59 -> 101; 60 -> 164; 61 -> 231; 62 -> 21; 63 -> 210
                64 -> 72; 65 -> 38; 66 -> 44; 67 -> 145; 68 -> 64; 69 -> 88; 70 -> 215; 71 -> 216
                72 -> 209; 73 -> 136; 74 -> 135; 75 -> 99; 76 -> 214; 77 -> 83; 78 -> 47; 79 -> 149
                80 -> 171; 81 -> 234; 82 -> 197; 83 -> 129; 84 -> 202; 85 -> 90; 86 -> 185; 87 -> 193
                88 -> 50; 89 -> 156; 90 -> 4; 91 -> 126; 92 -> 182; 93 -> 181; 94 -> 5; 95 -> 249
                96 -> 163; 97 -> 220; 98 -> 0; 99 -> 228; 100 -> 36; 101 -> 251; 102 -> 8; 103 -> 95
                104 -> 176; 105 -> 239; 106 -> 24; 107 -> 224; 108 -> 247; 109 -> 170; 110 -> 40; 111 -> 37
                112 -> 23; 113 -> 13; 114 -> 183; 115 -> 223; 116 -> 208; 117 -> 9; 118 -> 142; 119 -> 16
                120 -> 7; 121 -> 152; 122 -> 30; 123 -> 35; 124 -> 74; 125 -> 162; 126 -> 217; 127 -> 96
                128 -> 203; 129 -> 188; 130 -> 255; 131 -> 55; 132 -> 244; 133 -> 241; 134 -> 192; 135 -> 15
                136 -> 41; 137 -> 10; 138 -> 45; 139 -> 219; 140 -> 146; 141 -> 103; 142 -> 147; 143 -> 18
                144 -> 32; 145 -> 110; 146 -> 222; 147 -> 240; 148 -> 229; 149 -> 246; 150 -> 81; 151 -> 190
                152 -> 237; 153 -> 150; 154 -> 28; 155 -> 218; 156 -> 120; 157 -> 201; 158 -> 236; 159 -> 212
                160 -> 227; 161 -> 106; 162 -> 179; 163 -> 184; 164 -> 140; 165 -> 78; 166 -> 19; 167 -> 207
                168 -> 109; 169 -> 151; 170 -> 195; 171 -> 172; 172 -> 100; 173 -> 39; 174 -> 2; 175 -> 1
                176 -> 177; 177 -> 225; 178 -> 17; 179 -> 115; 180 -> 52; 181 -> 114; 182 -> 235; 183 -> 130
                184 -> 27; 185 -> 102; 186 -> 198; 187 -> 71; 188 -> 174; 189 -> 254; 190 -> 226; 191 -> 199
                192 -> 58; 193 -> 137; 194 -> 98; 195 -> 157; 196 -> 111; 197 -> 167; 198 -> 104; 199 -> 121
                200 -> 97; 201 -> 65; 202 -> 213; 203 -> 173; 204 -> 6; 205 -> 20; 206 -> 61; 207 -> 158
                208 -> 73; 209 -> 233; 210 -> 68; 211 -> 252; 212 -> 243; 213 -> 153; 214 -> 51; 215 -> 134
                216 -> 33; 217 -> 113; 218 -> 92; 219 -> 80; 220 -> 25; 221 -> 43; 222 -> 34; 223 -> 186
                224 -> 205; 225 -> 112; 226 -> 14; 227 -> 108; 228 -> 159; 229 -> 116; 230 -> 238; 231 -> 131
                232 -> 128; 233 -> 232; 234 -> 187; 235 -> 91; 236 -> 122; 237 -> 107; 238 -> 26; 239 -> 22
                240 -> 189; 241 -> 248; 242 -> 31; 243 -> 160; 244 -> 230; 245 -> 245; 246 -> 165; 247 -> 168
                248 -> 200; 249 -> 63; 250 -> 250; 251 -> 93; 252 -> 144; 253 -> 82; 254 -> 53
                else -> 169
            }
            // The low byte and the second byte of key XOR seed become the starting keys for the
            // even and odd positions. Each is reduced by the shift and wrapped into 0..255; for
            // instance, 10 minus 50 gives -40, which becomes 216.
            val mixed = key xor seed
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions use separate keys. After each character, its key is rotated
            // right by three bits within a byte and XORed with the decoded character, so every
            // character depends on the earlier ones of the same parity; a key of 1 rotates to 32.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            // Interned and cached, so repeated calls return the same instance.
            val decrypted = String(chars).intern()
            decryptedStrings[slot] = decrypted
            return decrypted
        }
    }
}
