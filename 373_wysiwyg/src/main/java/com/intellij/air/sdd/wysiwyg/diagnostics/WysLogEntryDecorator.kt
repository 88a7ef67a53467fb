/*
 * Prints each diagnostic event to a console as one line: a timestamp, the event name, an optional
 * transaction id and message type, then any revision, byte and status details. The event name's
 * color depends on direction and outcome, found by substring checks on the name. The message
 * type's color comes from a table keyed by wire name. Each color is wrapped in a console content
 * type built on demand.
 */
package com.intellij.air.sdd.wysiwyg.diagnostics

import com.intellij.air.sdd.wysiwyg.WysMdInboundType
import com.intellij.air.sdd.wysiwyg.WysMdOutboundType
import com.intellij.air.sdd.wysiwyg.WysMdResponseStatus
import com.intellij.execution.ui.ConsoleView
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.ui.JBColor
import com.intellij.util.text.DateFormatUtil

/**
 * Renders WYS diagnostic events into the console with direction-aware colors and message types.
 */
internal object WysLogEntryDecorator {
  fun decorate(event: WysDiagnosticEvent, console: ConsoleView) {
    val time = DateFormatUtil.formatTimeWithSeconds(event.t)
    val tagStyle = getContentTypeForColor(eventColorFor(event))

    console.print("[$time] ", ConsoleViewContentType.LOG_DEBUG_OUTPUT)
    console.print(event.ev, tagStyle)

    // The txId segment carries its own leading and trailing spaces and is skipped entirely when
    // absent, so the type segment then follows the event name directly.
    event.txId?.let { txId ->
      console.print(" txId=$txId ", ConsoleViewContentType.LOG_DEBUG_OUTPUT)
    }

    printMessageType(event, console)

    console.print(toTextMessage(event), ConsoleViewContentType.NORMAL_OUTPUT)
    // The newline is printed separately, so every event ends its line even when no extras follow.
    console.print("\n", ConsoleViewContentType.NORMAL_OUTPUT)
  }

  /**
   * Light and dark values are identical, so these colors do not change with the IDE theme.
   */
  private val COLOR_INBOUND = JBColor(0x4AAE53, 0x4AAE53)
  private val COLOR_OUTBOUND = JBColor(0x3592FF, 0x3592FF)
  private val COLOR_WARNING = JBColor(0xD69B51, 0xD69B51)
  private val COLOR_ERROR = JBColor(0xDB5860, 0xDB5860)
  /**
   * Fallback for event names matching no rule and for types missing from the table.
   */
  private val COLOR_DEFAULT = JBColor.WHITE

  /**
   * Lookups use the exact wire name, so an unlisted type string falls back to the default color.
   * Some entries share a color (APPLY_MARKDOWN and APPLY_HIGHLIGHT_QUICK_FIX both use 0x6AA84F),
   * so a color does not identify a single type.
   */
  private val MESSAGE_TYPE_COLORS: Map<String, JBColor> = mapOf(
    WysMdInboundType.READY.wireName to JBColor(0x8E7CC3, 0x8E7CC3),
    WysMdInboundType.APPLY_MARKDOWN.wireName to JBColor(0x6AA84F, 0x6AA84F),
    WysMdInboundType.CREATE_NOTE.wireName to JBColor(0x3D85C6, 0x3D85C6),
    WysMdInboundType.UPDATE_NOTE.wireName to JBColor(0x45818E, 0x45818E),
    WysMdInboundType.DELETE_NOTE.wireName to JBColor(0xEA9999, 0xEA9999),
    WysMdInboundType.REQUEST_SYMBOLS.wireName to JBColor(0x674EA7, 0x674EA7),
    WysMdInboundType.REQUEST_SYMBOL_ICONS.wireName to JBColor(0x741B47, 0x741B47),
    WysMdInboundType.OPEN_LINK.wireName to JBColor(0x0B5394, 0x0B5394),
    WysMdInboundType.RUN_SPEC_SCOPE.wireName to JBColor(0x38761D, 0x38761D),
    WysMdInboundType.GET_MARKDOWN.wireName to JBColor(0x134F5C, 0x134F5C),
    WysMdInboundType.OPEN_PROBLEMS_TOOL_WINDOW.wireName to JBColor(0x990000, 0x990000),
    WysMdInboundType.SHOW_INSPECTION_HINT.wireName to JBColor(0xBF9000, 0xBF9000),
    WysMdInboundType.HIDE_INSPECTION_HINT.wireName to JBColor(0x7F6000, 0x7F6000),
    WysMdInboundType.NAVIGATE_TO_NEXT_INSPECTION.wireName to JBColor(0x351C75, 0x351C75),
    WysMdInboundType.NAVIGATE_TO_PREVIOUS_INSPECTION.wireName to JBColor(0x4C1130, 0x4C1130),
    WysMdInboundType.HIDE_HIGHLIGHT_HINT.wireName to JBColor(0xA64D79, 0xA64D79),
    WysMdInboundType.SHOW_HIGHLIGHT_HINT.wireName to JBColor(0xE69138, 0xE69138),
    WysMdInboundType.SHOW_INTENTION_ACTIONS.wireName to JBColor(0x3C78D8, 0x3C78D8),
    WysMdInboundType.APPLY_HIGHLIGHT_QUICK_FIX.wireName to JBColor(0x6AA84F, 0x6AA84F),
    WysMdInboundType.OPEN_PLAN_INSTRUCTION_PICKER.wireName to JBColor(0xA64D79, 0xA64D79),
    WysMdInboundType.OPEN_PLAN_INSTRUCTION.wireName to JBColor(0x8E7CC3, 0x8E7CC3),
    WysMdInboundType.CLEAR_PLAN_INSTRUCTION.wireName to JBColor(0x999999, 0x999999),
    WysMdOutboundType.SET_MARKDOWN.wireName to JBColor(0x1155CC, 0x1155CC),
    WysMdOutboundType.SET_NOTES.wireName to JBColor(0x38761D, 0x38761D),
    WysMdOutboundType.UPDATE_INSPECTIONS.wireName to JBColor(0xB45F06, 0xB45F06),
    WysMdOutboundType.NAVIGATE_TO_OFFSET.wireName to JBColor(0x351C75, 0x351C75),
    WysMdOutboundType.UPDATE_PLAN_INSTRUCTION.wireName to JBColor(0x741B47, 0x741B47),
    WysMdOutboundType.UPDATE_SHORTCUTS.wireName to JBColor(0x45818E, 0x45818E)
  )

  private fun eventColorFor(event: WysDiagnosticEvent): JBColor {
    // Branches are tried in order and the first substring match wins. An "inbound.finish" event is
    // shown in the inbound color only when its status equals the OK wire name; a null or any other
    // status gives the error color.
    return when {
      event.ev.contains("inbound.received") -> COLOR_INBOUND
      event.ev.contains("inbound.finish") -> {
        if (event.status == WysMdResponseStatus.OK.wireName) COLOR_INBOUND else COLOR_ERROR
      }
      event.ev.contains("outbound.sent") -> COLOR_OUTBOUND
      event.ev.contains("outbound.skipped") -> COLOR_WARNING
      event.ev.contains("inbound.decode.failure") -> COLOR_ERROR
      else -> COLOR_DEFAULT
    }
  }

  private fun printMessageType(event: WysDiagnosticEvent, console: ConsoleView) {
    // Without a type nothing is printed, not even the " type=" label.
    val type = event.type ?: return
    console.print(" type=", ConsoleViewContentType.LOG_DEBUG_OUTPUT)
    console.print(type, getContentTypeForColor(messageTypeColorFor(type)))
  }

  private fun messageTypeColorFor(type: String): JBColor {
    return MESSAGE_TYPE_COLORS[type] ?: COLOR_DEFAULT
  }

  private fun toTextMessage(event: WysDiagnosticEvent): String {
    // Fields are added in a fixed order and null fields are skipped. For example, revision 3 and
    // status "ok" with no baseRevision or bytes give " revision=3, status=ok", using
    // joinToString's default ", " separator.
    val extras = buildList {
      event.revision?.let { add("revision=$it") }
      event.baseRevision?.let { add("baseRevision=$it") }
      event.bytes?.let { add("bytes=$it") }
      event.status?.let { add("status=$it") }
    }
    // An empty result adds no stray leading space before the newline.
    return if (extras.isEmpty()) {
      ""
    } else {
      " ${extras.joinToString()}"
    }
  }

  /**
   * A new content type is built on every call. Its name comes from the color's rgb value, so equal
   * colors always produce the same name.
   */
  private fun getContentTypeForColor(color: JBColor): ConsoleViewContentType {
    val attributes = TextAttributes().apply {
      foregroundColor = color
    }
    return ConsoleViewContentType("WYS_TAG_${color.rgb}", attributes)
  }
}
