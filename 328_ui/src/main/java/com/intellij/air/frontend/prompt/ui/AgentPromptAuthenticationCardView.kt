/*
 * Builds and refreshes a Swing card for an authentication prompt: a header with a title, optional
 * details and an error, a scrollable list of options, and a footer of buttons. `render` takes a
 * view state and rewrites every part. It calls `onLayoutChanged` after each call, including when
 * it only hides the card. A click on an option goes through the options block's handler to
 * `state.select`, using the rows kept from the latest `render`. The footer's back and stop buttons
 * call `state.back` and `state.stop`.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.util.ui.JBUI
import org.jetbrains.annotations.TestOnly
import java.awt.BorderLayout
import java.awt.Color
import java.awt.FlowLayout
import javax.swing.JButton
import javax.swing.JPanel
import javax.swing.JScrollPane

internal class AgentPromptAuthenticationCardView(
  private val state: AgentPromptAuthenticationState,
  private val onLayoutChanged: () -> Unit,
) {
  private val title = JBLabel()
  private val details = JBLabel()
  private val error = JBLabel().apply {
    foreground = JBUI.CurrentTheme.Label.errorForeground()
  }
  private val optionsBlock = AgentAuthenticationOptionsBlock(
    handler = object : AgentAuthenticationOptionsHandler {
      override fun activate(index: Int) {
        // The index comes from the items built in `render` from the same list in the same order,
        // so it picks the matching row. Before the first `render` the list is empty.
        state.select(currentRows[index].id)
      }
    },
  )
  /**
   * Holds the rows from the latest `render`, so the handler above can turn an option index back
   * into a row id.
   */
  private var currentRows = emptyList<AgentPromptAuthenticationRow>()
  private val footer = JPanel(FlowLayout(FlowLayout.RIGHT, JBUI.scale(8), 0)).apply {
    isOpaque = false
  }
  private val header = JPanel(BorderLayout(0, JBUI.scale(4))).apply {
    isOpaque = false
    add(title, BorderLayout.NORTH)
    add(details, BorderLayout.CENTER)
    add(error, BorderLayout.SOUTH)
  }
  private val content = JBScrollPane(optionsBlock).apply {
    isOpaque = false
    viewport.isOpaque = false
    border = JBUI.Borders.empty()
    horizontalScrollBarPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
    verticalScrollBarPolicy = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
  }

  /**
   * Stays hidden until a `render` call with a visible state.
   */
  val component = AgentAuthenticationOptionsPanel(header, content, footer).apply {
    isVisible = false
  }

  fun render(viewState: AgentPromptAuthenticationViewState) {
    component.isVisible = viewState.visible
    if (!viewState.visible) {
      onLayoutChanged()
      return
    }

    title.text = html(viewState.title)
    title.foreground = if (viewState.warning) JBUI.CurrentTheme.Label.warningForeground() else defaultTextColor()
    details.text = viewState.details?.let(::html).orEmpty()
    // Hiding the label when there are no details keeps it from taking space in the header's
    // BorderLayout.
    details.isVisible = viewState.details != null
    error.text = viewState.error?.let(::html).orEmpty()
    error.isVisible = viewState.error != null

    currentRows = viewState.rows
    // Row ids carry a "method:" prefix, so a running method "b" matches the row id "method:b".
    val runningId = viewState.runningMethodId?.let { "method:$it" }
    // With rows ["method:a", "method:b"] and "b" running, index 1 is selected. With no match, or
    // nothing running, `indexOfFirst` gives -1, which becomes 0, so the first row is selected.
    val selectedIndex = viewState.rows.indexOfFirst { it.id == runningId }.coerceAtLeast(0)
    // Every option is disabled while any method is running.
    optionsBlock.render(
      items = viewState.rows.mapIndexed { index, row ->
        createOption(row, selected = index == selectedIndex, enabled = runningId == null)
      },
    )

    // Buttons are rebuilt on each render, so old listeners are dropped instead of piling up.
    footer.removeAll()
    if (viewState.backVisible) {
      footer.add(JButton(AgentPromptBundle.message("authentication.back")).apply {
        addActionListener { state.back() }
      })
    }
    if (viewState.stopVisible) {
      footer.add(JButton(AgentPromptBundle.message("authentication.stop")).apply {
        addActionListener { state.stop() }
      })
    }
    // Revalidation lays out the new children. `onLayoutChanged` runs last so its caller sees the
    // updated size.
    footer.revalidate()
    footer.repaint()
    component.revalidate()
    component.repaint()
    onLayoutChanged()
  }

  private fun createOption(
    choice: AgentPromptAuthenticationRow,
    selected: Boolean,
    enabled: Boolean,
  ): AgentAuthenticationOptionPresentation {
    val body = JPanel(VerticalLayout(JBUI.scale(2))).apply {
      isOpaque = false
      add(JBLabel(html(choice.title)))
      choice.description?.let { description ->
        add(JBLabel(html(description)).apply {
          foreground = JBUI.CurrentTheme.ContextHelp.FOREGROUND
        })
      }
    }
    // The accessible name and description use the raw text, not the HTML-wrapped version shown on
    // screen.
    return AgentAuthenticationOptionPresentation(
      icon = choice.icon,
      content = body,
      accessibility = AgentAuthenticationOptionAccessibility(
        name = choice.title,
        description = choice.description,
      ),
      selected = selected,
      enabled = enabled,
    )
  }

  @TestOnly
  internal fun optionRowsForTest(): List<AgentAuthenticationOptionRow> = optionsBlock.optionRowsForTest()

  @TestOnly
  internal fun optionsBlockForTest(): AgentAuthenticationOptionsBlock = optionsBlock

  @TestOnly
  internal fun footerButtonsForTest(): List<JButton> = footer.components.filterIsInstance<JButton>()

  private fun html(value: String): String {
    // Text is escaped before "<br>" is added, so only line breaks become markup. For example,
    // "a<b\nc" becomes "<html>a&lt;b<br>c</html>".
    val escaped = StringUtil.escapeXmlEntities(value).replace("\n", "<br>")
    return "<html>$escaped</html>"
  }

  private fun defaultTextColor(): Color = JBUI.CurrentTheme.Label.foreground()
}
