package com.intellij.air.frontend.genui.swing

import androidx.compose.runtime.Composable
import org.jetbrains.compose.swing.components.button.Button
import org.jetbrains.compose.swing.components.button.CheckBox
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.appearance.clientProperty
import org.jetbrains.compose.swing.modifier.interaction.enabled
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Clickable link label. The text and the click handler are pushed into the
 * Swing component whenever they change.
 */
@Composable
private fun LinkText(text: String, onClick: () -> Unit) {
	SwingComponent(
		factory = {
			LinkLabel()
		},
		update = {
			set(text) { this.text = it }
			set(onClick) { this.onClick = it }
		},
	)
}

/**
 * Swing checkbox that can be disabled and never renders its label as HTML.
 */
@Composable
private fun CheckBox(text: String, checked: Boolean, enabled: Boolean, onCheckedChange: (Boolean) -> Unit) {
	// With "html.disable" set, label text that looks like HTML is shown literally.
	CheckBox(
		text = text,
		checked = checked,
		onCheckedChange = onCheckedChange,
		modifier =
			SwingModifier
				.enabled(enabled)
				.clientProperty("html.disable", true),
	)
}

/**
 * ChoicePicker: selects one or many options.
 *
 * Multi-select writes a string array; single-select writes a string.
 */
@Composable
private fun ChoicePicker(
	renderer: GenUiSwingRenderer,
	surface: GenUiSwingSurface,
	id: String,
	component: JsonObject,
	r: GenUiResolver,
	scope: GenUiScope,
) {
	// options is [{label, value}]; an empty label falls back to the value
	val optionsArray = r.resolve(component["options"]) as? JsonArray
	val options =
		optionsArray
			?.filterIsInstance<JsonObject>()
			?.map { option ->
				val label = r.text(option["label"])
				val display = if (label.isEmpty()) r.text(option["value"]) else label
				display to r.text(option["value"])
			} ?: emptyList()

	// A JSON array yields its entries and a single non-null value selects itself; anything else selects nothing.
	val selectedResolved = r.resolve(component["value"])
	val selected =
		when (selectedResolved) {
			is JsonArray -> selectedResolved.map { it.asText() }

			is JsonNull -> emptyList()

			is JsonPrimitive -> listOf(selectedResolved.asText())

			else -> emptyList()
		}
	val choicePath = r.bindingPath(component["value"])
	// Either the "multipleSelection" variant or the "checkbox" display style switches to
	// checkboxes.
	val multiple =
		r.text(component["variant"]) == "multipleSelection" ||
			r.text(component["displayStyle"]) == "checkbox"

	Stack(4) {
		options.forEach { (label, value) ->
			when {
				multiple -> {
					CheckBox(label, value in selected, scope.enabled) { checked ->
						val updated =
							if (checked) {
								(selected + value).distinct()
							} else {
								selected - value
							}
						// Without a binding path a click changes nothing, either locally or in
						// what is sent.
						if (choicePath != null) {
							// The local surface is updated before the change is sent.
							surface.set(choicePath, updated)
							surface.sendChanges(choicePath, updated)
						}
					}
				}

				else -> {
					Button(
						onClick = {
							if (choicePath != null) {
								surface.set(choicePath, value)
								// The aux entry is keyed by this picker's id, so id "p1" sends
								// "clickedp1" = true alongside the new value. Only single-select
								// buttons add it.
								surface.sendChanges(
									choicePath,
									value,
									aux = mapOf("clicked$id" to JsonPrimitive(true)),
								)
							}
						},
						text =
							if (value in selected) {
								"● $label"
							} else {
								"○ $label"
							},
						enabled = scope.enabled,
					)
				}
			}
		}
	}
}
