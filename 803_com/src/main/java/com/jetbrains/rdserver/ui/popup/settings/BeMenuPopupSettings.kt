/*
 * Turns an IDE list popup into a remote-UI menu model by converting the popup's JList into
 * tree-grid rows that flow into the menu's items. getBeModel builds the base model first, because
 * filling needs the menu inside the built content. A nested level calls the top step's onChosen
 * with the row's value, builds a child popup from the returned step and converts its list into the
 * row's children the same way. Row changes are batched through a merging queue tied to the
 * lifetime.
 */
package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.icons.AllIcons
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.popup.ListPopup
import com.intellij.openapi.ui.popup.ListPopupStep
import com.intellij.openapi.ui.popup.PopupStep
import com.intellij.openapi.ui.popup.TreePopupStep
import com.intellij.ui.popup.WizardPopup
import com.intellij.ui.popup.async.AsyncPopupImpl
import com.intellij.ui.popup.async.AsyncPopupStep
import com.intellij.ui.popup.list.ListPopupImpl
import com.intellij.ui.popup.tree.TreePopupImpl
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.ide.model.uiautomation.BeAbstractPopup
import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.ide.model.uiautomation.BeButtonStyle
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeListMenu
import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.extensions.descendantsOfType
import com.jetbrains.rd.ui.bedsl.extensions.applyToLiveDescendantsOfType
import com.jetbrains.rd.ui.bedsl.extensions.getExtended
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IMutableViewableList
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rdserver.toProtocolModel
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import com.jetbrains.rdserver.ui.converters.utils.TreeGridConverterUtil
import ui.popup.settings.BePopupSettings
import javax.swing.JList
import kotlin.sequences.firstOrNull

/**
 * childPopupBehavior decides whether a nested level opens when a row's arrow button is clicked or
 * when the row is selected.
 */
internal class BeMenuPopupSettings(
  private val listPopup: ListPopup,
  var listPopupStep: PopupStep<Any>,
  private val childPopupBehavior: BeChildPopupBehavior) : BePopupSettings() {
  /**
   * Created in init and returned as content; createListPopupStepModel also sets its visible row
   * count.
   */
  private var beMenu: BeListMenu

  init {
    requestFocus = true
    closeOnEnter = true
    resizable = true
    content = listPopup.content
    // The title is a label only when the step has a title, otherwise it stays null.
    title = listPopup.listStep.title?.let { label(it) }

    beMenu = BeListMenu()
  }

  override fun getBeContent(): BeControl {
    return beMenu
  }

  override fun getBeModel(lifetime: Lifetime): BeAbstractPopup {
    return super.getBeModel(lifetime).also { fixModel(it, lifetime) }
  }

  /**
   * Rows without the arrow button get no handler in either mode.
   */
  private fun BeTreeGridLine.addElement(lifetime: Lifetime, popup: BeAbstractPopup) {
    // the arrow button marks a row that opens a child popup
    val button = descendantsOfType<BeButton>().firstOrNull { it.style == BeButtonStyle.ICON && it.content.icon.value == AllIcons.Icons.Ide.MenuArrow.toProtocolModel() }
    when (childPopupBehavior) {
      BeChildPopupBehavior.ShowOnButtonClick -> {
        val click = button?.action?.click ?: return
        click.advise(lifetime) {
          fillPopup(lifetime, popup)
        }
      }
      BeChildPopupBehavior.ShowOnSelection -> {
        if (button == null) return
        // Deselecting collapses the row but keeps its loaded children; the next selection clears
        // and reloads them.
        this.isSelected.advise(lifetime) {
          if (it) {
            fillPopup(lifetime, popup)
          }
          else {
            this.isExpanded.set(false)
          }
        }
      }
    }
  }

  private fun BeTreeGridLine.fillPopup(lifetime: Lifetime, popup: BeAbstractPopup) {
    // Rows with no attached row data are left unchanged.
    val parentValue: Any = getExtended<Any>(TreeGridConverterUtil.LIST_ROW_DATA) ?: return
    // Clearing first makes repeated clicks or selections replace the nested rows instead of
    // appending to them.
    children.clear()
    // A null substep leaves the row with no children and its expansion unchanged.
    val step = (listPopupStep.onChosen(parentValue, false) ?: return) as PopupStep<Any>
    val childLevelPopup = createPopup(listPopup as ListPopupImpl, step, parentValue)
    // The child popup's content is used when it is a JList, otherwise its list, and the nested
    // step's substeps decide which nested rows get handlers.
    createListPopupStepModel(lifetime, popup, children as IMutableViewableList<BeTreeGridLine>, (childLevelPopup.content as? JList<*> ?: (childLevelPopup as ListPopupImpl).list), step)
    isExpanded.set(true)
  }

  /**
   * Async steps are checked before list and tree steps; any other step type throws
   * IllegalArgumentException naming its class.
   */
  protected fun createPopup(parent: WizardPopup?, step: PopupStep<Any>, parentValue: Any?): WizardPopup {
    val project = (listPopup as ListPopupImpl).project
    return when (step) {
      is AsyncPopupStep -> AsyncPopupImpl(project, parent, step, parentValue)
      is ListPopupStep<*> -> ListPopupImpl(project, parent, step as ListPopupStep<Any>, parentValue)
      is TreePopupStep<*> -> TreePopupImpl(project, parent, step as TreePopupStep<Any>, parentValue)
      else -> throw IllegalArgumentException(step::class.java.toString())
    }
  }

  private fun fixModel(popup: BeAbstractPopup, lifetime: Lifetime) {
    // Without a BeListMenu in the built content nothing is filled and finalRunnable is left as it
    // was.
    val menu = popup.content.descendantsOfType<BeListMenu>().firstOrNull() ?: return
    createListPopupStepModel(lifetime, popup, menu.menuItems, (listPopup as ListPopupImpl).list, listPopupStep)
    // the previous final runnable runs first, then the one of the step
    val oldFinalRunnable = finalRunnable
    finalRunnable = Runnable {
      oldFinalRunnable?.run()
      listPopupStep.finalRunnable?.run()
    }
  }

  private fun createListPopupStepModel(
    lifetime: Lifetime,
    popup: BeAbstractPopup,
    beTreeGridLines: IMutableViewableList<BeTreeGridLine>,
    jList: JList<*>,
    step: PopupStep<Any>,
  ) {
    // The tree-grid context yields a BeTreeGrid whose fake root holds the converted list rows.
    val convert = jList.toBeModel(TrackOptions.copy(TrackOptions.getInstance(), null).apply { conversionContext = BeConversionContext.TREE_GRID })
    val grid = convert.descendantsOfType<BeTreeGrid>().firstOrNull()
    // Set from the JList even when no grid is found.
    beMenu.visibleRowsCount.set(jList.visibleRowCount)
    val children = grid?.fakeRoot?.children
    if (grid != null && children != null) {
      // Rows keep flowing into the target list for the lifetime, so rows added later are also
      // checked for substeps.
      children.flowInto(lifetime, beTreeGridLines) { line ->
        (line as BeTreeGridLine).also {
          // only rows whose value has a substep get a child popup
          if (step.hasSubstep(it.getExtended<Any>(TreeGridConverterUtil.LIST_ROW_DATA))) {
            it.addElement(lifetime, popup)
          }
        }
      }
    }
    // Updates arriving within 200 ms are merged; the queue is bound to the JList and disposed with
    // a disposable nested in the lifetime.
    val queue = MergingUpdateQueue("", 200, true, jList, lifetime.createNestedDisposable())
    grid?.run {
      applyToLiveDescendantsOfType<BeTreeGridLine>(lifetime) {
        // changes of live rows are merged into one popup update
        queue.queue(Update.create(popup) { popup.content })
      }
    }
  }
}
