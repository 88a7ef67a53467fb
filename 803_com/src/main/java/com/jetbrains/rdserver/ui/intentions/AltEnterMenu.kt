/*
 * Builds the remote popup-menu model for a list of intention actions and answers the client's
 * requests against it. `createModel` turns a `CachedIntentions` snapshot into
 * `RdPopupMenuModelItem`s, giving each converted action a fresh integer id from `idCounter` and
 * recording it in `itemsById` and/or `actionsById`. It then wires the model's execute, preview and
 * submenu-expansion calls back to this class. Later requests carry only those ids, so an id can be
 * executed or previewed only after a conversion has registered it. A companion table of encoded
 * strings supplies the texts of the log messages.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeInsight.hint.HintManager
import com.intellij.codeInsight.intention.CustomizableIntentionAction
import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.codeInsight.intention.IntentionActionDelegate
import com.intellij.codeInsight.intention.PriorityAction
import com.intellij.codeInsight.intention.impl.CachedIntentions
import com.intellij.codeInsight.intention.impl.IntentionActionWithTextCaching
import com.intellij.codeInsight.intention.impl.ShowIntentionActionsHandler
import com.intellij.codeInsight.intention.impl.preview.IntentionPreviewComputable
import com.intellij.codeInspection.actions.RunInspectionIntention
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.ReadConstraint
import com.intellij.openapi.application.constrainedReadAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.Cancellation
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.rd.util.setSuspendPreserveClientId
import com.intellij.openapi.util.Iconable
import com.intellij.psi.util.PsiUtilBase
import com.jetbrains.ide.model.popups.RdCustomizableIntentionActionProperties
import com.jetbrains.ide.model.popups.RdDefaultPopupWindowContext
import com.jetbrains.ide.model.popups.RdIntentionPreviewInfo
import com.jetbrains.ide.model.popups.RdPopupMenuItemKind
import com.jetbrains.ide.model.popups.RdPopupMenuItemPriority
import com.jetbrains.ide.model.popups.RdPopupMenuModel
import com.jetbrains.ide.model.popups.RdPopupMenuModelItem
import com.jetbrains.ide.model.popups.RdPopupMenuModelItems
import com.jetbrains.ide.model.popups.RdPopupSubmenuModel
import com.jetbrains.rd.ui.icons.toModel
import com.jetbrains.rd.ui.util.getStringPresentation
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdserver.toRichAttributedText
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import javax.swing.Icon

/**
 * One instance serves one project session and editor; execution and preview stop early once either
 * the project or the editor is disposed.
 */
@Suppress("UnstableApiUsage")
class AltEnterMenu(private val session : ClientProjectSession, private val editor: Editor){
  // Items and actions by the ids handed out to the client; entries are never removed.
  private val itemsById: MutableMap<Int, IntentionActionWithTextCaching> = LinkedHashMap<Int, IntentionActionWithTextCaching>()
  /**
   * Every converted action gets an entry here, including option actions. `itemsById` only gets the
   * top-level items that come from `CachedIntentions`, which limits submenu expansion and fix
   * offsets to those items.
   */
  private val actionsById: MutableMap<Int, IntentionAction> = LinkedHashMap<Int, IntentionAction>()

  /**
   * The items are set and the handlers wired before `isPrepared` is set to true at the end. The
   * client therefore sees a model whose ids already resolve.
   */
  fun createModel(lifetime: Lifetime, cachedIntentions: CachedIntentions): RdPopupMenuModel {
    val model = RdPopupMenuModel(emptyList(), RdDefaultPopupWindowContext(), null, true, true)

    // Converting registers ids as a side effect and drops actions that `isSupported` rejects for
    // this session.
    model.items.set(RdPopupMenuModelItems(convertItems(cachedIntentions, session), 0, 0))

    model.executeItem.setSuspendPreserveClientId { itemLifetime, itemId ->
      executeItem(itemLifetime, itemId)
    }

    // The preview handler returns `null` for any case it cannot serve. The client gets no preview
    // rather than an error.
    model.previewItem.setSuspendPreserveClientId { itemLifetime, itemId ->
      previewItem(itemLifetime, itemId)
    }


    // The expanded item id is looked up only in `itemsById`, so only top-level items can open a
    // submenu. Ids of option actions fall into the else branch and are just logged.
    model.expandSubmenu.viewNotNull(lifetime) { lifetime, request ->
      val itemWithSubmenu = itemsById[request.expandedItem]
      if (itemWithSubmenu != null) {
        LOG.debug(decode(1320530250 - 11091, -1320530250 - 15787, 125785386656411L.toInt()) + request.expandedItem)
        val submenuModel = RdPopupSubmenuModel(null, true, true)
        // The item's option actions are converted again here, so each expansion registers them
        // under new ids. The maps only grow.
        submenuModel.items.set(RdPopupMenuModelItems(convertItems(itemWithSubmenu.optionActions, session), 0, 0))
        // Submenu items go through the same `executeItem`, which resolves their ids through
        // `actionsById`.
        submenuModel.executeItem.setSuspendPreserveClientId { itemLifetime, itemId ->
          executeItem(itemLifetime, itemId)
        }

        // The submenu is marked prepared before it is published to the request, so the client
        // receives it complete.
        submenuModel.isPrepared.set(true)
        request.submenu.set(submenuModel)
      }
      else {
        LOG.debug(decode(1320530250 - 11105, 1320530250 + 19323, 125785386656411L.toInt()) + request.expandedItem)
      }
    }

    model.isPrepared.set(true)
    return model
  }

  /**
   * Returns `true` when the id is unknown, the lifetime has ended, or the project or editor is
   * disposed. Returns `false` when dumb mode blocks the action or no PSI file is found. Otherwise
   * it returns the result of the helper that runs the action.
   */
  private suspend fun executeItem(lifetime: Lifetime, id: Int): Boolean {
    val action = actionsById[id] ?: return true
    // Hints are hidden before any check, so they disappear even when the action is not run.
    HintManager.getInstance().hideAllHints()

    if(lifetime.isNotAlive) return true
    if(session.project.isDisposed) return true
    if(editor.isDisposed) return true

    // While indexing runs, an action that is not usable in dumb mode is refused with `false`.
    if(!DumbService.getInstance(session.project).isUsableInCurrentContext(action)) {
      return false
    }

    // The read waits for documents to be committed, so the PSI file matches the editor text the
    // action will work on.
    val psiFile = constrainedReadAction(ReadConstraint.withDocumentsCommitted(session.project)) {
      PsiUtilBase.getPsiFileInEditor(editor, session.project)
    } ?: return false


    // The invocation runs inside the helper's UI interaction marker, keyed by a token built from
    // this action.
    return BackendFeelLuckyUiHelper.getInstance(session.appSession)
      .executeWithUiInteractionMarker(IntentionActionFeelLuckyUiMarker.createToken(action)) {
        // The non-cancelable section keeps cancellation from interrupting the action midway
        // through its changes.
        Cancellation.withNonCancelableSection().use {
          ShowIntentionActionsHandler.chooseActionAndInvoke(psiFile, editor, action, action.text)
        }
      }
  }

  /**
   * Runs the same guards as `executeItem`, but every failure, including a missing PSI file, yields
   * `null`.
   */
  private suspend fun previewItem(lifetime: Lifetime, id: Int): RdIntentionPreviewInfo? {
    val action = actionsById[id] ?: return null
    HintManager.getInstance().hideAllHints()

    if(lifetime.isNotAlive) return null
    if(session.project.isDisposed) return null
    if(editor.isDisposed) return null

    if(!DumbService.getInstance(session.project).isUsableInCurrentContext(action)) {
      return null
    }

    // The whole preview is computed inside a read action on committed documents.
    return constrainedReadAction(ReadConstraint.withDocumentsCommitted(session.project)) {
      val psiFile = PsiUtilBase.getPsiFileInEditor(editor, session.project) ?: return@constrainedReadAction null


      // -1 when the item has no known fix offset
      val fixOffset = itemsById[id]?.fixOffset ?: -1

      // `fixOffset` is -1 for ids that are not in `itemsById`, such as option actions, because
      // only top-level items carry an offset.
      val preview = IntentionPreviewComputable(session.project, action, psiFile, editor, fixOffset).call()
      val rdPreview = preview.toRd()
      // A preview that converts to `null` is logged with its class and value, and only when trace
      // logging is on.
      if(rdPreview == null && LOG.isTraceEnabled) {
        LOG.trace(decode(-1506068844, 1506058036, 91033337893351L.toInt()) + preview.javaClass.simpleName +
                  decode(-1506068841, 1506079049, 91033337893351L.toInt()) + preview)
      }
      rdPreview
    }
  }


  /**
   * Top-level conversion: each supported action takes its icon from the cache and its kind from
   * the group it belongs to.
   */
  private fun convertItems(cachedIntentions: CachedIntentions,session: ClientProjectSession): List<RdPopupMenuModelItem> {
    val allActions = cachedIntentions.allActions.filter { isSupported(it.action, session) }
    return allActions.map {
      convertItem(it, cachedIntentions.getIcon(it), getKind(cachedIntentions, it), session)
    }
  }

  /**
   * The first matching group wins. An action listed in both `errorFixes` and `intentions` is
   * reported as `ErrorFix`, and one in no group as `Other`.
   */
  private fun getKind(cachedIntentions: CachedIntentions, action: IntentionActionWithTextCaching): RdPopupMenuItemKind {
    return when(action) {
      in cachedIntentions.errorFixes -> RdPopupMenuItemKind.ErrorFix
      in cachedIntentions.inspectionFixes -> RdPopupMenuItemKind.InspectionFix
      in cachedIntentions.intentions -> RdPopupMenuItemKind.Intention
      in cachedIntentions.gutters -> RdPopupMenuItemKind.Gutter
      in cachedIntentions.notifications -> RdPopupMenuItemKind.Notification
      else -> RdPopupMenuItemKind.Other
    }
  }

  private fun getPriority(action: IntentionAction): RdPopupMenuItemPriority? {
    // Unwrapping a delegate exposes the wrapped action's priority. Actions that are not
    // `PriorityAction` send no priority (`null`).
    val unwrapped = IntentionActionDelegate.unwrap(action)
    return when (unwrapped) {
      is PriorityAction -> {
        when (unwrapped.priority) {
          PriorityAction.Priority.TOP -> RdPopupMenuItemPriority.TOP
          PriorityAction.Priority.HIGH -> RdPopupMenuItemPriority.HIGH
          PriorityAction.Priority.NORMAL -> RdPopupMenuItemPriority.NORMAL
          PriorityAction.Priority.LOW -> RdPopupMenuItemPriority.LOW
          PriorityAction.Priority.BOTTOM -> RdPopupMenuItemPriority.BOTTOM
        }
      }
      else -> null
    }
  }

  /**
   * Each call takes a new id even for an action already seen, so one action converted twice ends
   * up with two ids.
   */
  private fun convertItem(
    item: IntentionActionWithTextCaching,
    icon: Icon?,
    kind: RdPopupMenuItemKind,
    session: ClientProjectSession
  ): RdPopupMenuModelItem {
    // The same id goes into both maps. Execution then uses `actionsById`, while preview offsets
    // and submenus use `itemsById`.
    val itemId = idCounter.incrementAndGet()
    itemsById[itemId] = item

    val action = item.action
    actionsById[itemId] = action

    val optionActions = item.optionActions
    // The option actions are passed as children, so they are converted and registered along with
    // the item.
    return doConvertItem(action, itemId, icon, optionActions, kind, session)
  }

  /**
   * Only an action that is also an `AnAction` can have an action id; any other action yields
   * `null`.
   */
  private fun tryGetActionId(intention: IntentionAction): String? {
    return if (intention is AnAction) {
      ActionManager.getInstance().getId(intention)
    }
    else {
      null
    }
  }

  /**
   * A controller session receives every action. Any other session loses only
   * `RunInspectionIntention`.
   */
  private fun isSupported(action: IntentionAction, projectSession: ClientProjectSession): Boolean {
    if (projectSession.isController)
      return true

    // Only the controller session gets the Run Inspection intention
    return action !is RunInspectionIntention
  }

  /**
   * Children are converted with empty child lists, so nesting stops one level below a top-level
   * item.
   */
  private fun convertItems(intentions: List<IntentionAction>, session: ClientProjectSession): List<RdPopupMenuModelItem> {
    val filter = intentions.filter { isSupported(it, session) }
    return filter.map {
      convertItem(it, emptyList(), session)
    }
  }

  /**
   * Nested actions register only in `actionsById` and always get kind `Other`. The icon comes from
   * `Iconable` with flags 0, or is `null` when the action is not `Iconable`.
   */
  private fun convertItem(intention: IntentionAction, children: List<IntentionAction>, session: ClientProjectSession): RdPopupMenuModelItem {
    val icon = (intention as? Iconable)?.getIcon(0)
    val actionId = idCounter.incrementAndGet()
    actionsById[actionId] = intention
    return doConvertItem(intention, actionId, icon, children, RdPopupMenuItemKind.Other, session)
  }

  /**
   * The submenu flag is true exactly when `children` is non-empty. The shortcut shown is the first
   * string of the shortcut set's presentation, or `null` when there is none.
   */
  private fun doConvertItem(
    intention: IntentionAction,
    itemId: Int,
    icon: Icon?,
    children: List<IntentionAction>,
    kind: RdPopupMenuItemKind,
    session: ClientProjectSession
  ) =
    RdPopupMenuModelItem(
      itemId,
      icon?.toModel(),
      null,
      intention.text.toRichAttributedText(),
      IntentionActionWithTextCaching.getShortcutSet(intention)?.let { getStringPresentation(it)?.firstOrNull()?.toRichAttributedText() },
      tryGetActionId(intention),
      null,
      null,
      false,
      true,
      children.isNotEmpty(),
      false,
      convertItems(children, session),
      kind,
      getPriority(intention),
      when(intention) {
        is CustomizableIntentionAction -> RdCustomizableIntentionActionProperties(
          intention.isShowIcon,
          intention.isSelectable,
          intention.isShowSubmenu,
          intention.tooltipText
        )
        else -> null
      }
    )

  /**
   * `encodedStrings` is filled once in `init`, and `decodedStrings` caches decoded entries by
   * slot. Both hold 19 entries.
   */
  private companion object {
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Builds the encoded string table: two blocks of length-prefixed segments, each block XORed with its own key.
    init {
      val strings = arrayOfNulls<String>(19)
      var count = 0
      var data = ""
      // The first segment is 7 characters long. Each later length is read from the character that
      // follows the previous segment.
      var segmentLength = 7
      var pos = -1
      var blockKey = 109
      var lastBlock = false
      while (true) {
        pos++
        val chars = data.substring(pos, pos + segmentLength).toCharArray()
        var charIndex = 0
        do {
          // The per-character mask cycles through seven values by position within the segment and
          // is combined with the current block key.
          val mask = when (charIndex % 7) {
            0 -> 31
            1 -> 81
            2 -> 67
            3 -> 106
            4 -> 120
            5 -> 43
            else -> 60
          }
          chars[charIndex] = (chars[charIndex].code xor (blockKey xor mask)).toChar()
          charIndex++
        } while (charIndex < chars.size)
        // Each decoded segment is interned and stored at the next index, in order of appearance.
        strings[count++] = String(chars).intern()
        pos += segmentLength
        if (pos < data.length) {
          segmentLength = data[pos].code
        }
        else if (!lastBlock) {
          data = ""
          segmentLength = 0x1f
          pos = -1
          blockKey = 87
          lastBlock = true
        }
        else {
          break
        }
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(19)
    }

    // Resolves an entry of the encoded string table; decoded results are cached.
    private fun decode(id: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of `id` xor `key` xor a fixed constant, so one call site
      // always maps to the same table entry.
      val slot = (id xor key xor 0xffffa762.toInt()) and 0xffff
      // The cache is keyed by slot only. Once a slot is decoded, later calls return the cached
      // string whatever seed they pass.
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The starting offset is chosen from the table by the low byte of the entry's first
        // character.
        val offset = when (chars[0].code and 0xff) {
          0 -> 217
          1 -> 39
          2 -> 163
          3 -> 166
          4 -> 153
          5 -> 116
          6 -> 105
          7 -> 112
          8 -> 225
          9 -> 61
          10 -> 17
          11 -> 186
          12 -> 134
          13 -> 101
          14 -> 33
          15 -> 206
          16 -> 132
          17 -> 87
          18 -> 140
          19 -> 218
          20 -> 244
          21 -> 188
          22 -> 111
          23 -> 54
          24 -> 16
          25 -> 152
          26 -> 137
          27 -> 65
          28 -> 29
          29 -> 19
          30 -> 209
          31 -> 189
          32 -> 187
          33 -> 145
          34 -> 8
          35 -> 168
          36 -> 115
          37 -> 167
          38 -> 213
          39 -> 236
          40 -> 92
          41 -> 139
          42 -> 142
          43 -> 237
          44 -> 228
          45 -> 76
          46 -> 113
          47 -> 138
          48 -> 106
          49 -> 73
          50 -> 239
          51 -> 232
          52 -> 196
          53 -> 212
          54 -> 255
          55 -> 80
          56 -> 223
          57 -> 66
          58 -> 99
          59 -> 122
          60 -> 238
          61 -> 15
          62 -> 147
          63 -> 226
          64 -> 48
          65 -> 21
          66 -> 30
          67 -> 72
          68 -> 204
          69 -> 40
          70 -> 110
          71 -> 141
          72 -> 51
          73 -> 88
          74 -> 160
          75 -> 35
          76 -> 243
          77 -> 57
          78 -> 181
          79 -> 143
          80 -> 41
          81 -> 161
          82 -> 182
          83 -> 164
          84 -> 74
          85 -> 235
          86 -> 107
          87 -> 230
          88 -> 90
          89 -> 173
          90 -> 67
          91 -> 219
          92 -> 109
          93 -> 130
          94 -> 135
          95 -> 102
          96 -> 125
          97 -> 64
          98 -> 14
          99 -> 179
          100 -> 158
          101 -> 205
          102 -> 27
          103 -> 149
          104 -> 121
          105 -> 58
          106 -> 31
          107 -> 215
          108 -> 4
          109 -> 52
          110 -> 84
          111 -> 252
          112 -> 200
          113 -> 7
          114 -> 68
          115 -> 234
          116 -> 123
          117 -> 180
          118 -> 53
          119 -> 148
          120 -> 42
          121 -> 220
          122 -> 26
          123 -> 86
          124 -> 56
          125 -> 18
          126 -> 221
          127 -> 245
          128 -> 203
          129 -> 45
          130 -> 62
          131 -> 97
          132 -> 194
          133 -> 46
          134 -> 75
          135 -> 191
          136 -> 114
          137 -> 198
          138 -> 208
          139 -> 190
          140 -> 2
          141 -> 162
          142 -> 133
          143 -> 192
          144 -> 202
          145 -> 23
          146 -> 10
          147 -> 6
          148 -> 214
          149 -> 89
          150 -> 183
          151 -> 233
          152 -> 36
          153 -> 50
          154 -> 150
          155 -> 124
          156 -> 44
          157 -> 70
          158 -> 197
          159 -> 118
          160 -> 155
          161 -> 126
          162 -> 227
          163 -> 246
          164 -> 91
          165 -> 11
          166 -> 157
          167 -> 119
          168 -> 224
          169 -> 96
          170 -> 249
          171 -> 169
          172 -> 201
          173 -> 248
          174 -> 69
          175 -> 240
          176 -> 156
          177 -> 131
          178 -> 98
          179 -> 32
          180 -> 211
          181 -> 12
          182 -> 184
          183 -> 79
          184 -> 78
          185 -> 9
          186 -> 195
          187 -> 104
          188 -> 25
          189 -> 81
          190 -> 175
          191 -> 49
          192 -> 95
          193 -> 38
          194 -> 199
          195 -> 85
          196 -> 176
          197 -> 247
          198 -> 185
          199 -> 55
          200 -> 251
          201 -> 177
          202 -> 154
          203 -> 103
          204 -> 129
          205 -> 172
          206 -> 178
          207 -> 71
          208 -> 5
          209 -> 24
          210 -> 120
          211 -> 22
          212 -> 100
          213 -> 222
          214 -> 0
          215 -> 193
          216 -> 253
          217 -> 63
          218 -> 254
          219 -> 170
          220 -> 43
          221 -> 3
          222 -> 108
          223 -> 47
          224 -> 28
          225 -> 94
          226 -> 171
          227 -> 216
          228 -> 127
          229 -> 241
          230 -> 250
          231 -> 77
          232 -> 59
          233 -> 174
          234 -> 146
          235 -> 136
          236 -> 207
          237 -> 229
          238 -> 60
          239 -> 83
          240 -> 20
          241 -> 13
          242 -> 242
          243 -> 1
          244 -> 117
          245 -> 93
          246 -> 151
          247 -> 231
          248 -> 37
          249 -> 128
          250 -> 82
          251 -> 34
          252 -> 210
          253 -> 165
          254 -> 144
          else -> 159
        }
        val mixed = seed xor key
        // Both starting keys come from `seed` xor `key` minus the offset, wrapped into 0..255. For
        // example, a low byte of 10 with offset 39 gives 10 - 39 = -29, plus 256 = 227.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key uses the second byte of the mixed value, with the same wrap into
        // 0..255.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. Each key changes after every character
        // it decodes, so a character's result depends on the earlier ones of the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The shifts plus the `0xff` mask rotate the key right by 3 within a byte before the
            // xor with the decoded character; a key of `0x01` becomes `0x20`.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The result is interned and cached, so the `!!` below cannot fail once this branch has
        // run.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

}
