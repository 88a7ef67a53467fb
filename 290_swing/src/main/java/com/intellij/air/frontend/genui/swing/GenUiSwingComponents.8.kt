/*
 * Renders two Compose-for-Swing widgets. Metric creates a MetricPanel once and, on each update,
 * passes every argument to the matching setter, with delta and its tone sent together as one pair.
 * Steps turns a JSON array into (title, description, status) triples, then draws one row per step
 * with a status icon and colour beside its text.
 */
package com.intellij.air.frontend.genui.swing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.jetbrains.compose.swing.modifier.SwingModifier

@Composable
private fun Metric(
    label: String,
    value: String,
    delta: String,
    deltaTone: String,
    caption: String,
    tone: String,
    icon: String,
) = SwingComponent(
    factory = { MetricPanel() },
    update = {
        set(label, MetricPanel::setLabel)
        set(value, MetricPanel::setValue)
        set(tone, MetricPanel::setTone)
        set(icon, MetricPanel::setIcon)
        set(delta to deltaTone, MetricPanel::setDelta)
        set(caption, MetricPanel::setCaption)
    },
)

// Each step is (title, description, status); a missing status counts as "pending".
@Composable
private fun Steps(items: JsonArray?) {
    // A null array or non-object elements yield no rows; a missing or non-primitive title or
    // description becomes an empty string.
    val content = items?.filterIsInstance<JsonObject>().orEmpty().map {
        Triple(
            (it["title"] as? JsonPrimitive)?.content ?: "",
            (it["description"] as? JsonPrimitive)?.content ?: "",
            (it["status"] as? JsonPrimitive)?.content ?: "pending",
        )
    }
    Stack(6) {
        // Theme tokens are read once here and shared by every row's colours.
        val tokens = JBThemeTokens.current()
        Column(SwingModifier.fillMaxWidth()) {
            // The index is used only for the fallback title.
            content.forEachIndexed { index, (title, description, status) ->
                val statusIcon = when (status) {
                    "complete" -> AirDevIcons.Check
                    "active" -> AirDevIcons.Play
                    else -> AirDevIcons.Add
                }
                // Any status other than "complete" or "active", including unknown strings, gets
                // the same Add icon and tertiary colour as "pending".
                val statusColor = when (status) {
                    "complete" -> tokens.success
                    "active" -> tokens.accent
                    else -> tokens.textTertiary
                }
                Row(
                    SwingModifier
                        .fillMaxWidth()
                        .padding(all = 6)
                        .clip(RoundedCornerShape(8.dp)),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The icon has no content description, and its one-unit top padding nudges it
                    // down beside the title text.
                    Icon(
                        statusIcon,
                        contentDescription = null,
                        modifier = SwingModifier.padding(top = 1),
                        tint = statusColor,
                    )
                    // weight(1f) gives the text column the width left after the icon.
                    Column(SwingModifier.fillMaxWidth().weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                        // A blank title falls back to a 1-based number, so a third step with no
                        // title shows "Step 3".
                        Label(
                            title.ifBlank { "Step ${index + 1}" },
                            style = TextStyle.Default.copy(color = tokens.textPrimary, fontSize = tokens.UI_FONT_13),
                        )
                        // A blank description adds no second label, so the row holds only the
                        // title.
                        if (description.isNotBlank()) {
                            Label(description, style = textSecondary())
                        }
                    }
                }
            }
        }
    }
}
