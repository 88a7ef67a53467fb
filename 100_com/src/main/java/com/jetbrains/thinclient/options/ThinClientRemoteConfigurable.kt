/*
 * Shows a settings page whose real content lives in a remote model and is rendered here as Swing
 * views. createComponent returns a spinning loading panel and registers a ConfigurableModel in the
 * settings session under the configurable id. requestContent and requestTopComponent then put
 * component models into that model, and the first value each one receives replaces the spinner or
 * fills the top panel. isModified, apply and reset forward to signals on the model, while name,
 * weight, parent, project and id come from ConfigurableInfo. Everything hangs off one nested
 * lifetime that disposeUIResources ends, and createComponent must run before either request
 * method, which throw while the model is still null.
 */
package com.jetbrains.thinclient.options

import com.intellij.ide.C.e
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
import com.jetbrains.codeWithMe.model.ConfigurableComponent
import com.jetbrains.codeWithMe.model.ConfigurableInfo
import com.jetbrains.codeWithMe.model.ConfigurableModel
import com.jetbrains.codeWithMe.model.EmptyConfigurableComponentContent
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.codeWithMe.model.TopComponentControllerModel
import com.jetbrains.codeWithMe.model.TopComponentModel
import com.jetbrains.ide.model.uiautomation.BeControl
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
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.ScrollPaneConstants
import javax.swing.SwingConstants
import javax.swing.event.AncestorEvent
import javax.swing.event.AncestorListener
import kotlin.Lazy

@Suppress("UnstableApiUsage")
open class ThinClientRemoteConfigurable(
    private val settingsSession: RemoteSettingsSession,
    private val session: ClientAppSession,
    private val configurableInfo: ConfigurableInfo
) : HierarchicalConfigurable, Weighted,
    Configurable.TopComponentProvider, Configurable.VariableProjectAppLevel, ConfigurableProjectProvider,
    ConfigurableMarkerProvider, Configurable.NoScroll, Configurable.NoMargin, Configurable.ClassCastChecker,
    SearchableConfigurable, RemoteConfigurableMarker {

    /**
     * Shared by every instance: the packed string table, its lazily filled decode cache and the
     * logger.
     */
    companion object {
        /**
         * Holds the 27 packed entries produced by the init block below. decryptString reads them
         * only through a slot index.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Decode cache with the same 27 slots. A null slot means the entry has not been decoded
         * yet.
         */
        private val decryptedStrings: Array<String?>

        // Unpacks the string table; every segment is preceded by its length
        init {
            // The size must match both arrays, because decryptString indexes them with the same
            // slot.
            val strings = arrayOfNulls<String>(27)
            var count = 0
            var data = ""
            var dataLength = data.length
            var segmentLength = 15
            var position = -1
            // The XOR key for the first block. The second pass switches it before reading its own
            // data.
            var key = 50
            // The loop parses two blocks in turn. When the first block's data runs out, the
            // variables are reset for the second block, and the loop breaks after that one.
            var firstBlock = true
            while (true) {
                // position starts one before the segment, so this increment skips the length
                // character. For example, from -1 it reaches 0, the segment is read from 0 up to
                // 15, position becomes 15, which holds the next length, and the next pass starts
                // at 16.
                position++
                val chars = data.substring(position, position + segmentLength).toCharArray()
                for (j in chars.indices) {
                    // The mask depends on the character's position modulo 7 and is combined with
                    // the block key. The same character therefore encodes differently depending on
                    // where it sits.
                    val mask = when (j % 7) {
                        0 -> 31
                        1 -> 68
                        2 -> 42
                        3 -> 80
                        4 -> 114
                        5 -> 120
                        else -> 45
                    }
                    // XOR is its own inverse, so applying the same key and mask restores the
                    // stored character.
                    chars[j] = (chars[j].code xor (key xor mask)).toChar()
                }
                strings[count++] = String(chars).intern()
                position += segmentLength
                if (position < dataLength) {
                    // The character right after a segment gives the next segment's length as its
                    // char code.
                    segmentLength = data[position].code
                    continue
                }
                // Reaching the end of the second block stops the loop. Reaching the end of the
                // first block switches to the second block.
                if (!firstBlock) break
                firstBlock = false
                data = ""
                dataLength = data.length
                segmentLength = 8
                position = -1
                key = 123
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(27)
        }

        /**
         * Used for trace lines about component lifecycle and for a warning when a child page
         * cannot be found.
         */
        private val LOG = Logger.getInstance(ThinClientRemoteConfigurable::class.java)

        // Decodes an entry of the string table on first use and caches it
        private fun decryptString(index: Int, key: Int, seed: Int): String {
            // The index, seed and a fixed constant are XORed together and cut to 16 bits to pick
            // the slot. Each call site passes a triple whose result lands inside the 27-entry
            // table.
            val slot = (index xor seed xor 0x7186) and 0xffff
            // Each slot is decoded at most once. Later calls return the cached string.
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The low byte of the first stored character selects an offset from a fixed
                // 256-entry table. That offset is then subtracted from both starting keys.
                val offset = when (chars[0].code and 0xff) {
                    0 -> 215
                    1 -> 142
                    2 -> 175
                    3 -> 53
                    4 -> 163
                    5 -> 3
                    6 -> 180
                    7 -> 159
                    8 -> 22
                    9 -> 101
                    10 -> 246
                    11 -> 90
                    12 -> 192
                    13 -> 161
                    14 -> 67
                    15 -> 44
                    16 -> 15
                    17 -> 186
                    18 -> 134
                    19 -> 236
                    20 -> 115
                    21 -> 27
                    22 -> 244
                    23 -> 65
                    24 -> 12
                    25 -> 158
                    26 -> 100
                    27 -> 83
                    28 -> 150
                    29 -> 152
                    30 -> 42
                    31 -> 120
                    32 -> 35
                    33 -> 153
                    34 -> 110
                    35 -> 220
                    36 -> 86
                    37 -> 181
                    38 -> 251
                    39 -> 47
                    40 -> 17
                    41 -> 148
                    42 -> 185
                    43 -> 70
                    44 -> 119
                    45 -> 133
                    46 -> 201
                    47 -> 51
                    48 -> 36
                    49 -> 89
                    50 -> 243
                    51 -> 48
                    52 -> 84
                    53 -> 69
                    54 -> 182
                    55 -> 39
                    56 -> 250
                    57 -> 80
                    58 -> 249
                    59 -> 178
                    60 -> 93
                    61 -> 97
                    62 -> 19
                    63 -> 111
                    64 -> 144
                    65 -> 11
                    66 -> 96
                    67 -> 228
                    68 -> 171
                    69 -> 231
                    70 -> 253
                    71 -> 147
                    72 -> 126
                    73 -> 30
                    74 -> 75
                    75 -> 169
                    76 -> 14
                    77 -> 241
                    78 -> 40
                    79 -> 38
                    80 -> 79
                    81 -> 105
                    82 -> 183
                    83 -> 164
                    84 -> 45
                    85 -> 210
                    86 -> 102
                    87 -> 68
                    88 -> 57
                    89 -> 108
                    90 -> 87
                    91 -> 103
                    92 -> 156
                    93 -> 1
                    94 -> 216
                    95 -> 188
                    96 -> 50
                    97 -> 8
                    98 -> 0
                    99 -> 254
                    100 -> 157
                    101 -> 237
                    102 -> 109
                    103 -> 6
                    104 -> 60
                    105 -> 162
                    106 -> 196
                    107 -> 41
                    108 -> 76
                    109 -> 199
                    110 -> 16
                    111 -> 227
                    112 -> 64
                    113 -> 139
                    114 -> 94
                    115 -> 73
                    116 -> 212
                    117 -> 155
                    118 -> 213
                    119 -> 143
                    120 -> 131
                    121 -> 214
                    122 -> 7
                    123 -> 239
                    124 -> 106
                    125 -> 209
                    126 -> 95
                    127 -> 117
                    128 -> 91
                    129 -> 59
                    130 -> 124
                    131 -> 114
                    132 -> 55
                    133 -> 132
                    134 -> 235
                    135 -> 219
                    136 -> 218
                    137 -> 66
                    138 -> 88
                    139 -> 151
                    140 -> 129
                    141 -> 74
                    142 -> 179
                    143 -> 168
                    144 -> 167
                    145 -> 172
                    146 -> 154
                    147 -> 211
                    148 -> 197
                    149 -> 234
                    150 -> 174
                    151 -> 145
                    152 -> 24
                    153 -> 52
                    154 -> 128
                    155 -> 184
                    156 -> 33
                    157 -> 255
                    158 -> 26
                    159 -> 191
                    160 -> 247
                    161 -> 245
                    162 -> 187
                    163 -> 136
                    164 -> 204
                    165 -> 230
                    166 -> 32
                    167 -> 194
                    168 -> 62
                    169 -> 104
                    170 -> 242
                    171 -> 130
                    172 -> 232
                    173 -> 107
                    174 -> 61
                    175 -> 189
                    176 -> 202
                    177 -> 137
                    178 -> 63
                    179 -> 31
                    180 -> 160
                    181 -> 10
                    182 -> 206
                    183 -> 200
                    184 -> 208
                    185 -> 149
                    186 -> 9
                    187 -> 122
                    188 -> 72
                    189 -> 141
                    190 -> 238
                    191 -> 223
                    192 -> 54
                    193 -> 25
                    194 -> 207
                    195 -> 5
                    196 -> 18
                    197 -> 123
                    198 -> 98
                    199 -> 43
                    200 -> 177
                    201 -> 118
                    202 -> 146
                    203 -> 198
                    204 -> 78
                    205 -> 58
                    206 -> 166
                    207 -> 205
                    208 -> 252
                    209 -> 28
                    210 -> 46
                    211 -> 229
                    212 -> 29
                    213 -> 82
                    214 -> 173
                    215 -> 81
                    216 -> 138
                    217 -> 221
                    218 -> 37
                    219 -> 195
                    220 -> 222
                    221 -> 71
                    222 -> 112
                    223 -> 121
                    224 -> 113
                    225 -> 4
                    226 -> 240
                    227 -> 85
                    228 -> 226
                    229 -> 2
                    230 -> 13
                    231 -> 170
                    232 -> 92
                    233 -> 23
                    234 -> 203
                    235 -> 224
                    236 -> 34
                    237 -> 176
                    238 -> 233
                    239 -> 140
                    240 -> 21
                    241 -> 135
                    242 -> 116
                    243 -> 127
                    244 -> 56
                    245 -> 248
                    246 -> 225
                    247 -> 190
                    248 -> 165
                    249 -> 77
                    250 -> 217
                    251 -> 49
                    252 -> 20
                    253 -> 193
                    254 -> 125
                    else -> 99
                }
                // The low byte and the next byte of key XOR seed seed two separate running keys,
                // one for even positions and one for odd positions.
                val mixed = key xor seed
                var evenKey = (mixed and 0xff) - offset
                // Wraps a negative difference back into 0..255. For example, a byte of 10 minus an
                // offset of 30 gives -20, which becomes 236.
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // After each character, its running key is rotated right by 3 within 8 bits and
                // XORed with the decoded character. Each output therefore depends on every earlier
                // character of the same parity.
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // Interned so that repeated lookups share one instance.
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }

    /**
     * A lifetime nested under the settings manager for this session. Every view, listener and
     * advise in this class is bound to it.
     */
    private val mySwingComponentLifetimeDefinition =
        ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
    private val mySwingComponentLifetime: Lifetime
        get() = mySwingComponentLifetimeDefinition.lifetime

    /**
     * Null until createComponent runs. While null, requestContent and requestTopComponent throw,
     * isModified returns false, and apply and reset do nothing.
     */
    private var myConfigurableModel: ConfigurableModel? = null

    /**
     * The panel returned by createComponent. It spins until setLoadedContent adds the content.
     */
    private var myLoadingPanel: JBLoadingPanel? = null
    /**
     * The content view currently inside the loading panel. disposeContentComponentIfPossible uses
     * it to find what to remove and what to look up in the cache.
     */
    private var myLoadingPanelContent: JComponent? = null
    /**
     * Kept up to date by an ancestor listener. Content is not disposed while the panel is on
     * screen.
     */
    private var isLoadingPanelVisible = false

    /**
     * The remote top component's view, once the first value from requestTopComponent has arrived.
     */
    private var myTopComponent: JComponent? = null
    /**
     * Created on first access, and only when this page provides a top component; otherwise it
     * stays null.
     */
    private val myTopComponentPanel: Lazy<JPanel?> = lazy { if (isAvailable()) JPanel(BorderLayout()) else null }
    /**
     * Set by an ancestor listener. While it is true, the top component is not disposed.
     */
    private var isTopComponentPanelVisible = false
    /**
     * Set by getCenterComponent. Linking needs both this local controller and the remote model.
     */
    private var localTopComponentController: Configurable.TopComponentController? = null
    /**
     * The remote controller model received in requestTopComponent. It is linked to the local
     * controller by tryToLinkRemoteTopComponentController.
     */
    private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
    /**
     * Prevents subscribing to the remote controller twice. It is cleared on top component disposal
     * and on lifetime end so that a later pair can link again.
     */
    private var isRemoteTopComponentControllerLinked = false

    /**
     * When set, getId returns this instead of the id from ConfigurableInfo.
     */
    private var overriddenId: String? = null
    /**
     * When set, getParentId returns this instead of the parent id from ConfigurableInfo.
     */
    private var overriddenParentId: String? = null

    /**
     * A cache shared through the settings manager for this project. Views put in it stay alive,
     * and each entry carries the callback that disposes it.
     */
    val directTransferComponentsCache: ThinClientRemoteSettingsManager.FixedSizeFifoDeque =
        ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(project)

    /**
     * When the lifetime ends, this configurable's views are taken out of the shared cache so the
     * cache no longer holds them. The link flag is also reset.
     */
    init {
        mySwingComponentLifetime.onTermination {
            LOG.trace(decryptString(-645265656, 645262498, 11982313518721L.toInt()) + this.id)
            if (!ThinClientRemoteSettingsManager.isRecursionBreakerActive()) {
                myLoadingPanelContent?.let(directTransferComponentsCache::remove)
            }
            myTopComponent?.let(directTransferComponentsCache::remove)
            isRemoteTopComponentControllerLinked = false
        }
    }

    /**
     * Replaces the id that getId reports. The model and the session map still use
     * configurableInfo.id.
     */
    fun overrideId(newId: String) {
        overriddenId = newId
    }

    fun overrideParentId(newParentId: String) {
        overriddenParentId = newParentId
    }

    /**
     * Returns the override when one is set; otherwise returns the remote id.
     */
    override fun getId(): String {
        return if (!ThinClientRemoteSettingsManager.isRecursionBreakerActive() && overriddenId != null) overriddenId!! else configurableInfo.id
    }

    /**
     * Returns a loading panel right away, with no content in it. The real content arrives only
     * after requestContent, and the model created here is what that method and the modification,
     * apply and reset calls depend on.
     */
    override fun createComponent(): JComponent? {
        IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()
        val recursionBreakerActive = ThinClientRemoteSettingsManager.isRecursionBreakerActive()

        // The loading panel's disposable is nested in the swing lifetime, so the panel is disposed
        // when disposeUIResources ends that lifetime.
        val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable())
        loadingPanel.name = decryptString(354426592, -354446950, 66181505511267L.toInt())
        myLoadingPanel = loadingPanel
        loadingPanel.startLoading()
        // Tracks whether the loading panel is in a displayed hierarchy, so visible content is
        // never disposed.
        loadingPanel.addAncestorListener(object : AncestorListener {
            override fun ancestorAdded(event: AncestorEvent?) {
                isLoadingPanelVisible = true
            }

            override fun ancestorRemoved(event: AncestorEvent?) {
                isLoadingPanelVisible = false
            }

            override fun ancestorMoved(event: AncestorEvent?) {}
        })
        // The top panel only exists for top component providers, so visibility is tracked only in
        // that case.
        if (recursionBreakerActive || isAvailable()) {
            ((if (recursionBreakerActive) this else myTopComponentPanel.value) as JPanel?)?.addAncestorListener(object : AncestorListenerAdapter() {
                override fun ancestorAdded(event: AncestorEvent?) {
                    isTopComponentPanelVisible = true
                }

                override fun ancestorRemoved(event: AncestorEvent?) {
                    isTopComponentPanelVisible = false
                }
            })
        }

        // The model is keyed by the remote id, not the overridden one. Every change to its
        // isModified value asks the settings editor, through ExternalUpdateRequest, to update this
        // configurable.
        val configurableModel = ConfigurableModel(configurableInfo.id)
        configurableModel.isModified.advise(mySwingComponentLifetime) {
            ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC)
                .requestUpdate(this)
        }
        myConfigurableModel = configurableModel
        // Registers the model in the session map for the lifetime of the views, so the entry is
        // removed again when that lifetime ends.
        settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, configurableModel)

        if (recursionBreakerActive) e.V(!e.C())
        return loadingPanel
    }

    /**
     * Asks the remote side for content by setting a new ConfigurableComponent on the model. It
     * does nothing while one is already set, so repeated calls before disposal cost nothing.
     */
    fun requestContent() {
        if (ThinClientRemoteSettingsManager.isRecursionBreakerActive() || myConfigurableModel == null) throw IllegalStateException()
        myConfigurableModel!!.let {
            if (it.contentComponent.value != null) return
            val contentComponent = ConfigurableComponent()
            // The listener is attached before the component is set on the model, so the first
            // content value cannot be missed. Only that first value is handled.
            contentComponent.content.adviseOnce(mySwingComponentLifetime) { contentModel ->
                val syncEnabled = ThinClientRemoteSettingsManager.isContentSyncEnabled()
                // With sync enabled, a BeControl content becomes its view, empty content becomes
                // the local list of child links, and any other type fails with its class in the
                // message.
                val content = when {
                    syncEnabled && contentModel is BeControlConfigurableComponentContent ->
                        contentModel.beControl.getView(mySwingComponentLifetime)

                    (if (syncEnabled) contentModel is EmptyConfigurableComponentContent
                    else contentModel is BeControlConfigurableComponentContent) ->
                        createDefaultContent()

                    else -> error(decryptString(-418200621, -418212556, 110028053983815L.toInt()) + contentModel.javaClass)
                }

                LOG.trace(decryptString(-418200622, 418203994, 110028053983815L.toInt()) + id)
                // Puts the view at the front of the shared cache together with the callback that
                // can release it later.
                directTransferComponentsCache.putAsFirst(content, ::disposeContentComponentIfPossible)
                // The loading panel must exist, because createComponent has to run before
                // requestContent.
                val loadingPanel = (if (syncEnabled) myLoadingPanel else null) ?: throw IllegalStateException()
                setLoadedContent(loadingPanel, content)
            }
            // Setting the component is the step that makes the remote side deliver its content to
            // the listener above.
            it.contentComponent.set(contentComponent)
        }
    }

    /**
     * Asks the remote side for the header area by setting a new TopComponentModel. It does nothing
     * while one is already set, and it throws if sync is off or createComponent has not run.
     */
    fun requestTopComponent() {
        if (!ThinClientRemoteSettingsManager.isContentSyncEnabled() || myConfigurableModel == null) throw IllegalStateException()
        myConfigurableModel!!.let {
            if (it.topComponentModel.value != null) return
            val topComponentModel = TopComponentModel()
            // Only the first top component is taken. Its view is cached and then added to the
            // lazily created top panel.
            topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) { beControl ->
                val myTopComponent: JComponent = beControl.getView(mySwingComponentLifetime)

                this.myTopComponent = myTopComponent
                LOG.trace(decryptString(-284928961, 284940464, 100308676257196L.toInt()) + id)
                val recursionBreakerActive = ThinClientRemoteSettingsManager.isRecursionBreakerActive()
                directTransferComponentsCache.putAsFirst(myTopComponent, ::disposeTopComponentIfPossible)
                // The panel is null when this page is not a top component provider, and then this
                // path fails.
                val topComponentPanel = (if (recursionBreakerActive) null else myTopComponentPanel.value)
                    ?: throw IllegalStateException(decryptString(-284928964, 284932404, 100308676257196L.toInt()))
                topComponentPanel.add(myTopComponent, decryptString(-284928989, -284920915, 100308676257196L.toInt()))
                topComponentPanel.revalidate()
            }
            // Whichever arrives second, this remote controller model or the local controller from
            // getCenterComponent, performs the link.
            topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) {
                remoteTopComponentControllerModel = it
                tryToLinkRemoteTopComponentController()
            }
            it.topComponentModel.set(topComponentModel)
        }
    }

    /**
     * Stops the spinner and adds the view to the panel. It also records the view, so the dispose
     * method can remove it and check the cache for it.
     */
    private fun setLoadedContent(loadingPanel: JBLoadingPanel, content: JComponent) {
        loadingPanel.stopLoading()
        myLoadingPanelContent = content
        loadingPanel.add(content, decryptString(-765122820, 765101457, 37343975528316L.toInt()))
        content.revalidate()
    }

    /**
     * Reverses setLoadedContent and restarts the spinner, so the next requestContent shows loading
     * again until its content arrives.
     */
    private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
        if (ThinClientRemoteSettingsManager.isContentSyncEnabled()) myLoadingPanelContent?.let { myLoadingPanel?.contentPanel?.remove(it) }
        myLoadingPanelContent = null
        loadingPanel.startLoading()
    }

    /**
     * Builds the local page used when the remote side sends no control. A page with no children
     * gets a centred message at a preferred size of 800 by 600. A page with children gets its
     * description followed by a column of links to them.
     */
    private fun createDefaultContent(): JComponent {
        val wrapper = BorderLayoutPanel()
        wrapper.border = JBUI.Borders.empty(11, 16, 16, 16)

        val syncEnabled = ThinClientRemoteSettingsManager.isContentSyncEnabled()
        val children = configurableInfo.children
        // With sync enabled, a null children list counts as empty.
        if (if (syncEnabled) children.isNullOrEmpty() else children.isEmpty()) {
            val promoLabel = JLabel(IdeBundle.message(decryptString(-505627739, 505629301, 37893990828580L.toInt())), SwingConstants.CENTER)
            wrapper.add(decryptString(-505627733, -505635803, 37893990828580L.toInt()), promoLabel)

            // JBUI.size scales the 800 by 600 size for the current screen scale.
            wrapper.preferredSize = JBUI.size(800, 600)
            return wrapper
        }

        val childrenWrapper: JPanel
        if (syncEnabled) {
            // When there is no description, the display name is shown in its place.
            val description = configurableInfo.description ?: configurableInfo.displayName
            val descriptionLabel = JLabel(description)
            wrapper.addToTop(descriptionLabel)
            childrenWrapper = JPanel()
        } else {
            childrenWrapper = wrapper
        }
        childrenWrapper.layout = BoxLayout(childrenWrapper, BoxLayout.Y_AXIS)
        // Puts a 10 pixel gap between the description and the first link.
        childrenWrapper.add(Box.createVerticalStrut(10))
        wrapper.add(childrenWrapper, decryptString(-505627733, -505635803, 37893990828580L.toInt()))

        for (child in children) {
            // On click, the link looks up the child configurable by id. If the child is missing,
            // it logs a warning and does nothing. Otherwise it selects the child in the
            // SettingsEditor that encloses this page.
            val link = ActionLink(child.displayName) {
                val recursionBreakerActive = ThinClientRemoteSettingsManager.isRecursionBreakerActive()
                val thisConfigurable = ThinClientRemoteSettingsConfigurationGroupsHelper
                    .getInstance(session)
                    .getConfigurableFromId(project, child.id)
                if (!recursionBreakerActive && thisConfigurable == null) {
                    LOG.warn(decryptString(-220240450, -220247721, 131198145729568L.toInt()) + child.id +
                        decryptString(-220240449, -220244900, 131198145729568L.toInt()))
                    return@ActionLink
                }
                val settingsEditor = (if (recursionBreakerActive) thisConfigurable
                else ComponentUtil.getParentOfType(SettingsEditor::class.java, wrapper)) as SettingsEditor?
                if (recursionBreakerActive || settingsEditor == null) return@ActionLink
                settingsEditor.select(thisConfigurable)
            }
            link.border = JBUI.Borders.empty(1, 17, 3, 1)
            childrenWrapper.add(link)

            if (!syncEnabled) break
        }

        val outmostPanel = ScrollPaneFactory.createScrollPane(wrapper, true)
        outmostPanel.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
        return wrapper
    }

    /**
     * First fires checkIsModified toward the remote side, then returns whatever the property holds
     * now. A later change to the property triggers the update request set up in createComponent,
     * so the editor asks again.
     */
    override fun isModified(): Boolean {
        val recursionBreakerActive = ThinClientRemoteSettingsManager.isRecursionBreakerActive()
        myConfigurableModel?.checkIsModified?.fire()
        val modified = myConfigurableModel?.isModified ?: return false
        return if (recursionBreakerActive) modified as Any as Boolean else modified.value
    }

    /**
     * Fires the apply signal for the remote side to apply the changes. Without a model nothing
     * happens.
     */
    override fun apply() {
        myConfigurableModel?.apply?.fire(Unit)
    }

    /**
     * Resets only when content has been loaded. A page whose content was never requested or was
     * already disposed has nothing on screen to reset.
     */
    override fun reset() {
        val recursionBreakerActive = ThinClientRemoteSettingsManager.isRecursionBreakerActive()
        val model = myConfigurableModel
        if (!recursionBreakerActive && model == null) return
        val content = if (recursionBreakerActive) null else model!!.contentComponent.value?.content?.valueOrNull
        val resetTarget = if (content != null) model else null
        if (!recursionBreakerActive && resetTarget == null) return
        resetTarget!!.reset?.fire(Unit)
    }

    /**
     * Ending the lifetime runs the termination handler in init, disposes the loading panel, drops
     * the session map entry and removes every advise bound to it.
     */
    override fun disposeUIResources() {
        mySwingComponentLifetimeDefinition.terminate()
    }

    @NlsContexts.ConfigurableName
    @Contract(pure = true)
    override fun getDisplayName(): String = configurableInfo.displayName

    /**
     * Returns the override when one is set; otherwise returns the remote parent id.
     */
    override fun getParentId(): String? {
        return if (!ThinClientRemoteSettingsManager.isRecursionBreakerActive() && overriddenParentId != null) overriddenParentId else configurableInfo.parentId
    }

    /**
     * Wraps this page and the child into a composite. A null child leaves this page as it is.
     */
    override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
        return configurable?.let { ThinClientCompositeConfigurableWrapper(this, it) } ?: this
    }

    /**
     * Comes from the remote flag. It also decides whether the top panel is ever created.
     */
    override fun isAvailable(): Boolean {
        return configurableInfo.isTopComponentProvider
    }

    /**
     * Stores the editor's controller and links it if the remote controller model is already here.
     * It returns the top panel, which must exist when sync is enabled.
     */
    override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
        localTopComponentController = controller
        val syncEnabled = ThinClientRemoteSettingsManager.isContentSyncEnabled()
        tryToLinkRemoteTopComponentController()
        val topComponentPanel = myTopComponentPanel.value
        if (syncEnabled && topComponentPanel == null) throw IllegalStateException()
        return topComponentPanel as Component
    }

    /**
     * Links only once, and only after both sides are known. The flag is set before subscribing, so
     * a reentrant call returns early.
     */
    private fun tryToLinkRemoteTopComponentController() {
        if (ThinClientRemoteSettingsManager.isRecursionBreakerActive()) return
        val localController = localTopComponentController ?: return
        val remoteController = remoteTopComponentControllerModel ?: return
        if (isRemoteTopComponentControllerLinked) return
        isRemoteTopComponentControllerLinked = true

        remoteController.topLeftComponent.advise(mySwingComponentLifetime) { topLeftComponent: BeControl? ->
            val leftComponent: JComponent? = if (ThinClientRemoteSettingsManager.isContentSyncEnabled() && topLeftComponent != null)
                topLeftComponent.getView(mySwingComponentLifetime) else null
            localController.setLeftComponent(leftComponent)
        }
        remoteController.showProgress.advise(mySwingComponentLifetime) {
            localController.showProgress(it)
        }
        remoteController.showProject.advise(mySwingComponentLifetime) {
            localController.showProject(it)
        }
    }

    /**
     * Releases the content view only when the cache no longer holds it and it is not on screen.
     * Clearing contentComponent on the model lets the next requestContent build fresh content.
     */
    internal fun disposeContentComponentIfPossible() {
        val recursionBreakerActive = ThinClientRemoteSettingsManager.isRecursionBreakerActive()
        val currentContentComponent = myLoadingPanelContent ?: return
        if (directTransferComponentsCache.contains(currentContentComponent)) return
        if (!recursionBreakerActive && isLoadingPanelVisible) return

        // Logged only when the content is actually released.
        LOG.trace(decryptString(-1920815974, 1920797303, 90407140777232L.toInt()) + id)

        if (!recursionBreakerActive) myLoadingPanel?.let(::removeLoadedContent)
        myLoadingPanelContent = null
        myConfigurableModel?.contentComponent?.set(null)
    }

    /**
     * Releases the top view only when the cache no longer holds it and the panel is hidden. It
     * then clears the model's top component and the link flag, so the next requestTopComponent can
     * build and link everything again.
     */
    internal fun disposeTopComponentIfPossible() {
        val syncEnabled = ThinClientRemoteSettingsManager.isContentSyncEnabled()
        val currentTopComponent = myTopComponent ?: return
        if (directTransferComponentsCache.contains(currentTopComponent)) return
        if (syncEnabled && isTopComponentPanelVisible) return

        LOG.trace(decryptString(1359192760, -1359194483, 66826755363635L.toInt()) + id)

        if (syncEnabled) myTopComponent?.let { myTopComponentPanel.value?.remove(it) }
        myTopComponent = null
        myConfigurableModel?.topComponentModel?.set(null)
        isRemoteTopComponentControllerLinked = false
    }

    /**
     * Comes straight from the remote info. The editor uses it to order sibling pages.
     */
    override fun getWeight(): Int {
        return configurableInfo.weight
    }

    /**
     * A page is project level exactly when the remote info carries a project id.
     */
    override fun isProjectLevel(): Boolean {
        return configurableInfo.projectId != null
    }

    /**
     * Resolves the remote project id to a local Project. It returns null when there is no project
     * id.
     */
    override fun getProject(): Project? {
        if (ThinClientRemoteSettingsManager.isRecursionBreakerActive()) return null
        return configurableInfo.projectId?.toProject()
    }

    /**
     * Text the settings editor shows next to this page. It is only stored here, with no other
     * logic.
     */
    private var markerText: String? = null

    override fun getMarkerText(): String? {
        return markerText
    }

    override fun setMarkerText(text: String?) {
        markerText = text
    }

    /**
     * Matches by class name, because no local class is loaded for the remote page. For example, an
     * info className of "a.B" matches only a Class whose name is "a.B".
     */
    override fun <T> tryToCast(type: Class<T>): Boolean {
        return configurableInfo.className == type.name
    }
}
