/*
 * Models prompt composer actions as an immutable tree: a Group holds an ordered list of children,
 * each a leaf Item or a nested Group, so consumers can walk it with an exhaustive when over the
 * two cases. Groups also carry popup, title, search and size settings, plus an optional footer
 * Group.
 */
package com.intellij.air.frontend.prompt.composer.actions.model

import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptPopupOptions
import com.intellij.openapi.actionSystem.AnAction
import org.jetbrains.annotations.ApiStatus

/**
 * View model of a prompt composer action: either a single [Item] or a [Group] of children.
 */
@ApiStatus.Internal
sealed interface AirPromptActionViewModel {
  /**
   * Declared on the sealed interface so code can read any node's id and appearance without first
   * checking whether it is an Item or a Group.
   */
  val id: String
  val appearance: AirPromptActionAppearance

  /**
   * Leaf node whose command may be null and whose selected state defaults to null rather than
   * false, so "no selection state" stays distinct from "not selected".
   */
  data class Item(
    override val id: String,
    override val appearance: AirPromptActionAppearance,
    val command: AirPromptCommandId?,
    val selected: Boolean? = null,
    val starred: Boolean = false,
    val inlineActions: List<AnAction> = emptyList(),
    val toggle: Boolean = false,
  ) : AirPromptActionViewModel

  /**
   * A group of child actions together with its section and popup metadata.
   */
  data class Group(
    override val id: String,
    override val appearance: AirPromptActionAppearance,
    val children: List<AirPromptActionViewModel>,
    val popup: Boolean = false,
    val sectionTitle: String? = null,
    val popupTitle: String? = null,
    val pinnedTitle: String? = null,
    val banner: AirPromptPopupBanner? = null,
    val searchPlaceholder: String? = null,
    val maxVisibleRows: Int = 12,
    val maxListHeight: Int? = null,
    val footer: Group? = null,
    val openCommand: AirPromptCommandId? = null,
    val popupOptions: AirPromptPopupOptions? = null,
    val flattenChildrenOnSearch: Boolean = false,
    val command: AirPromptCommandId? = null,
    val selected: Boolean? = null,
  ) : AirPromptActionViewModel
}
