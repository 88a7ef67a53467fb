/*
 * Wraps one outline id as a structure view tree node. All text, icon, children and navigation are
 * looked up through the shared elements object at call time, so a node reflects the current
 * outline model.
 */
package com.intellij.air.thread.view.outline

import com.intellij.ide.structureView.StructureViewTreeElement
import com.intellij.navigation.ItemPresentation
import javax.swing.Icon

internal class AgentThreadViewStructureViewElement(
  private val id: AgentThreadViewThreadOutlineId,
  private val elements: AgentThreadViewStructureViewElements,
) : StructureViewTreeElement {
  /**
   * Each getter reads the model again, and it returns null once the id is no longer an item.
   */
  private val presentation = object : ItemPresentation {
    override fun getPresentableText(): String? = elements.item(id)?.title

    override fun getLocationString(): String? = elements.item(id)?.location

    override fun getIcon(unused: Boolean): Icon? = elements.item(id)?.icon
  }

  override fun getValue(): Any = id

  override fun getPresentation(): ItemPresentation = presentation

  override fun getChildren(): Array<StructureViewTreeElement> = elements.childElements(id)

  override fun navigate(requestFocus: Boolean) {
    elements.navigate(id)
  }

  override fun canNavigate(): Boolean = elements.canNavigate(id)

  override fun canNavigateToSource(): Boolean = canNavigate()

  /**
   * Equality and hash use only the id, so separately created nodes for the same id compare equal.
   */
  override fun equals(other: Any?): Boolean = other is AgentThreadViewStructureViewElement && other.id == id

  override fun hashCode(): Int = id.hashCode()
}
