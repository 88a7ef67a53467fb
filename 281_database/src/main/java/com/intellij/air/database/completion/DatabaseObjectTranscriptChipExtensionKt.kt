/*
 * Helpers that recognise database object chip elements in a Swing HTML document and detect runs of
 * them. databaseObjectChipAttributes takes the SPAN attribute set, or else the element's own, and
 * accepts it only if its class list holds the chip class. startsDatabaseObjectChipRun locates the
 * element among its parent's children and steps back over <wbr> siblings. It then compares chip
 * values, so consecutive equal chips form one run.
 */
@file:JvmName("DatabaseObjectTranscriptChipExtensionKt")

package com.intellij.air.database.completion

import com.intellij.air.shared.prompt.AgentPromptTokenSyntax
import javax.swing.text.AttributeSet
import javax.swing.text.Element
import javax.swing.text.html.HTML

const val DATABASE_OBJECT_CHIP_CLASS: String = "air-database-object-chip"

// A chip run starts unless the preceding sibling (ignoring <wbr>) is the same database object chip.
internal fun startsDatabaseObjectChipRun(element: Element): Boolean {
  val parent = element.parentElement ?: return true
  // Identity search: an element not found among its parent's children counts as a run start.
  val elementIndex = (0 until parent.elementCount).firstOrNull { parent.getElement(it) === element } ?: return true
  return !isSameDatabaseObjectChip(previousDatabaseObjectChipSibling(parent, elementIndex), element)
}

// Returns the nearest preceding child that is not a <wbr> element.
private fun previousDatabaseObjectChipSibling(element: Element, currentIndex: Int): Element? {
  var index = currentIndex - 1
  while (index >= 0 && index < element.elementCount) {
    val sibling = element.getElement(index)
    if (!sibling.name.equals("wbr", ignoreCase = true)) {
      return sibling
    }
    index -= 1
  }
  return null
}

private fun isSameDatabaseObjectChip(element: Element?, other: Element): Boolean {
  // Both must be chips; if neither has the data attribute, the two nulls compare equal.
  val attributes = element?.let(::databaseObjectChipAttributes) ?: return false
  val otherAttributes = databaseObjectChipAttributes(other) ?: return false
  return stringAttribute(attributes, "data-air-transcript-chip") ==
    stringAttribute(otherAttributes, "data-air-transcript-chip")
}

internal fun databaseObjectChipAttributes(element: Element): AttributeSet? {
  val spanAttributes = element.attributes.getAttribute(HTML.Tag.SPAN) as? AttributeSet ?: element.attributes
  val classes = stringAttribute(spanAttributes, HTML.Attribute.CLASS) ?: return null
  // Needs an exact space-separated entry: "x air-database-object-chip" matches,
  // "air-database-object-chip-x" does not.
  return spanAttributes.takeIf { classes.split(' ').contains(DATABASE_OBJECT_CHIP_CLASS) }
}

// Falls back to a case-insensitive lookup by attribute name.
internal fun stringAttribute(attributes: AttributeSet, attribute: Any): String? {
  // A non-String value under the exact key is ignored and the name scan runs instead.
  attributes.getAttribute(attribute)?.let { value ->
    if (value is String) return value
  }
  val attributeName = attributes.attributeNames.asSequence()
    .firstOrNull { it.toString().equals(attribute.toString(), ignoreCase = true) }
  return attributeName?.let { attributes.getAttribute(it) as? String }
}

internal val DATABASE_OBJECT_TOKEN_SYNTAX: List<AgentPromptTokenSyntax> = listOf(
  AgentPromptTokenSyntax("database.object", "@", promptKeyPrefix = "dbObject:", supportsQuotedValues = true),
)
