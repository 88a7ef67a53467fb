/*
 * Draws one component of a generated-UI surface, found by its id, as Swing-backed composables. It
 * reads the component's "component" type string, and resolves each property through a
 * GenUiResolver built from the renderer's model, the scope and the surface protocol. Card and
 * Modal recurse into Node, Split hands its two slots to Pane, and Column, Row, List, Grid, Tabs
 * and Accordion pass their children to helper functions, so a whole tree can be drawn from one
 * root id. Buttons send clicks back through renderer.runAction, and input types work from a
 * binding path resolved from their "value" property. Types without a branch fall through to a
 * muted caption that names the type.
 */
package com.intellij.air.frontend.genui.swing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.intellij.ui.components.JBLabel
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.jetbrains.compose.swing.components.Separator
import org.jetbrains.compose.swing.components.layout.TabbedPane
import org.jetbrains.compose.swing.node.SwingNode

/**
 * Draws one component of the surface by its type name and falls back to a caption
 * for types the Swing renderer does not draw yet.
 */
@Composable
private fun Node(renderer: GenUiSwingRenderer, surface: GenUiSwingSurface, id: String, scope: GenUiScope, fill: Boolean = false) {
    // An id that is not in the surface draws nothing and does not fail, so a dangling child
    // reference leaves an empty spot.
    val component = surface.components[id] ?: return
    // The resolver is rebuilt on every recomposition, so each pass reads whatever renderer.modelOf
    // returns at that moment.
    val r = GenUiResolver(renderer.modelOf(surface), scope, surface.protocol)
    // The type is read only when "component" is a JSON primitive; an object or array gives a null
    // type, and the else branch then shows "null is not drawn by the Swing renderer yet".
    when (val type = (component["component"] as? JsonPrimitive)?.content) {
        "Text" -> {
            val text = nodeString(r, component, "text")
            // The variant defaults to "body", and only the emphasis values "medium", "semibold"
            // and "bold" turn on the bold flag; "regular" or an empty value stays at normal
            // weight.
            Label(text,
                  nodeString(r, component, "variant").ifEmpty { "body" },
                  nodeString(r, component, "tone"),
                  nodeString(r, component, "emphasis") in setOf("medium", "semibold", "bold"),
                  r.bool(component["mono"], false),
                  true)
        }
        "Button" -> {
            // With no own label, the text comes from the child component: its "text" is used, and
            // its "label" only when "text" resolves to an empty string. A null "text" yields ""
            // without trying "label".
            val label = nodeString(r, component, "label").ifEmpty {
                val child = (component["child"] as? JsonPrimitive)?.content?.let(surface.components::get)
                child?.let { r.text(it["text"])?.ifEmpty { r.text(it["label"]) } ?: "" }.orEmpty()
            }
            // Keyed on renderer, surface, id, component and scope, so the same handler survives
            // recompositions until one of them changes; the "action" JSON is read from the
            // captured component only when the click happens.
            val onClick = remember(renderer, surface, id, component, scope) {
                {
                    renderer.runAction(surface, id, component["action"], scope)
                    Unit
                }
            }
            // The "link" variant ignores size, icon and disabled; every other variant goes to
            // Button with disabled inverted into an enabled flag.
            if (nodeString(r, component, "variant") == "link") {
                LinkText(label, onClick)
            }
            else {
                Button(label,
                       nodeString(r, component, "variant"),
                       nodeString(r, component, "size"),
                       nodeString(r, component, "icon"),
                       !r.bool(component["disabled"], false),
                       onClick)
            }
        }
        "Icon" -> {
            // The icon name is resolved directly rather than through nodeString, and the size
            // defaults to "md". Name and size are set as one pair, so iconSetter always receives
            // both together.
            val name = (r.resolve(component["name"]) as? JsonPrimitive)?.content.orEmpty()
            val size = nodeString(r, component, "size").ifEmpty { "md" }
            val lbl = nodeString(r, component, "label")
            SwingComponent(
                factory = { JBLabel() },
                update = {
                    set(name to size, iconSetter)
                    set(lbl, iconLabelSetter)
                })
        }
        "Markdown" -> {
            val source = nodeString(r, component, "markdown")
            // Besides the source text, the pane also receives the renderer itself through
            // markdownRendererSetter.
            SwingComponent(
                factory = { MarkdownPane() },
                update = {
                    set(source, markdownSetter)
                    set(renderer, markdownRendererSetter)
                })
        }
        "Steps" -> Steps(r.resolve(component["items"]) as? JsonArray)
        "Metric" -> Metric(nodeString(r, component, "label"), nodeString(r, component, "value"),
                           nodeString(r, component, "delta"), nodeString(r, component, "deltaTone"),
                           nodeString(r, component, "caption"), nodeString(r, component, "tone"),
                           nodeString(r, component, "icon"))
        "Column" -> Stack(gapOf(nodeString(r, component, "gap")), fill = fill) {
            // Only Column forwards the fill flag to its children; Row, List and Grid children are
            // drawn without it.
            nodeLambda1(renderer, surface, component, scope, fill)
        }
        "Row" -> Row(gapOf(nodeString(r, component, "gap")),
                     nodeString(r, component, "justify").ifEmpty { "start" },
                     nodeString(r, component, "align").ifEmpty { "center" }) {
            nodeLambda7(renderer, surface, component, scope)
        }
        "List" -> if (nodeString(r, component, "direction") == "horizontal") {
            // A horizontal List centres its items unless "align" says otherwise, and it passes no
            // justify value, unlike the Row branch.
            Row(gapOf(nodeString(r, component, "gap")), align = nodeString(r, component, "align").ifEmpty { "center" }) {
                nodeLambda3(renderer, surface, component, scope)
            }
        }
        else Stack(gapOf(nodeString(r, component, "gap"))) {
            nodeLambda4(renderer, surface, component, scope)
        }
        "Tabs" -> {
            // The tab array is read raw and not through the resolver, and entries that are not
            // JSON objects are dropped.
            val tabs = (component["tabs"] as? JsonArray)?.filterIsInstance<JsonObject>().orEmpty()
            // The state is remembered without keys, so "value" only seeds the first composition; a
            // later change to "value" does not move the selection. A value of 2.7 starts on tab 2.
            var selected by remember { mutableIntStateOf(r.number(component["value"])?.toInt() ?: 0) }
            // The guard is needed because coerceIn with the empty range of an empty tab list would
            // throw. A stored index of 5 with three tabs shows tab 2.
            if (tabs.isNotEmpty()) {
                TabbedPane(selected.coerceIn(tabs.indices), { selected = it }) {
                    nodeLambda16(tabs, r, renderer, surface, scope)
                }
            }
        }
        "Card" -> SwingNode(
            factory = { RoundedPanel(8) },
            update = {
                set(nodeString(r, component, "size") == "sm", cardSetter)
            }) {
            // The title is drawn as h4 and the description as a caption, each only when not empty,
            // and the optional child follows them; "size" of "sm" reaches cardSetter as a boolean.
            val title = nodeString(r, component, "title")
            if (title.isNotEmpty()) Label(title, "h4")
            val description = nodeString(r, component, "description")
            if (description.isNotEmpty()) Label(description, "caption")
            (component["child"] as? JsonPrimitive)?.content?.let { Node(renderer, surface, it, scope) }
        }
        "Split" -> SwingNode(
            factory = { SplitPanel() },
            update = {
                set(nodeString(r, component, "direction") == "vertical", splitVerticalSetter)
                val ratio = r.number(component["ratio"])?.takeIf { it > 0.0 && it < 1.0 } ?: 0.5
                set(ratio, splitRatioSetter)
                set(r.number(component["height"])?.toInt()?.coerceAtLeast(0) ?: 0, splitHeightSetter)
            }) {
            // Each pane is keyed by slot name and pane id, so putting a new id into a slot builds
            // a fresh pane. A slot that is missing or not a primitive is skipped. Pane receives
            // the surface id rather than the surface.
            listOf("first" to component["first"], "second" to component["second"]).forEach { (slot, id) ->
                val paneId = (id as? JsonPrimitive)?.content ?: return@forEach
                key(slot, paneId) { Pane(renderer, surface.id, paneId, scope) }
            }
        }
        "Accordion" -> Stack(8) {
            nodeLambda17(component, surface, renderer, scope, r)
        }
        "Modal" -> (component["trigger"] as? JsonPrimitive)?.content?.let { Node(renderer, surface, it, scope) }
        "Divider" -> {
            // Any axis other than "vertical", including an empty one, gives a horizontal
            // separator.
            val vertical = nodeString(r, component, "axis") == "vertical"
            Separator(vertical = vertical)
        }
        "Grid" -> Grid(gapOf(nodeString(r, component, "gap")),
                       (r.number(component["columns"])?.toInt() ?: 0).coerceAtLeast(0),
                       (r.number(component["minItemWidth"])?.toInt()?.takeIf { it > 0 } ?: 200)) {
            // The Grid above gets a column count clamped to at least 0, with a missing count
            // giving 0, and a minimum item width of 200 whenever minItemWidth is missing or not
            // positive.
            nodeLambda9(renderer, surface, component, scope)
        }
        "ChoicePicker" -> ChoicePicker(renderer, surface, id, component, r, scope)
        "TextField" -> {
            val path = r.bindingPath(component["value"])
            val variant = nodeString(r, component, "variant")
            // The field is numeric when the variant is "number" or the bound value resolves to a
            // non-string primitive, for example 42; a boolean also counts, since it is a
            // non-string primitive.
            val numeric = variant == "number" || r.resolve(component["value"]).let { it is JsonPrimitive && !it.isString }
            val onChange = remember(path, numeric, renderer, surface, r) {
                { raw: String -> nodeLambda30(path, numeric, renderer, surface, r, raw) }
            }
            Stack(4) {
                nodeLambda31(path, r, component, onChange)
            }
        }
        "CheckBox" -> {
            val path = r.bindingPath(component["value"])
            Stack(2) {
                nodeLambda32(r, component, path, renderer, surface)
            }
        }
        "Slider" -> {
            val path = r.bindingPath(component["value"])
            Stack(4) {
                nodeLambda33(r, component, path, renderer, surface)
            }
        }
        "DateTimeInput" -> {
            val path = r.bindingPath(component["value"])
            val date = r.bool(component["enableDate"], false)
            val time = r.bool(component["enableTime"], false)
            // Both flags give a date-and-time pattern and only enableTime gives a time pattern.
            // Neither flag, or only enableDate, gives the date pattern.
            val format = if (date && time) "YYYY-MM-DDTHH:MM" else if (time) "HH:MM" else "YYYY-MM-DD"
            Stack(4) {
                nodeLambda34(path, renderer, surface, r, format, component)
            }
        }
        "Table" -> Table(renderer, surface, id, component, r, scope)
        "Tracker" -> Tracker(renderer, surface, id, component, r, scope)
        "Callout" -> Callout(nodeString(r, component, "variant").ifEmpty { "info" },
                             nodeString(r, component, "title"), nodeString(r, component, "text"))
        "Badge" -> Badge(nodeString(r, component, "text"), nodeString(r, component, "variant").ifEmpty { "neutral" },
                         nodeString(r, component, "icon"))
        "Image" -> {
            val caption = nodeString(r, component, "caption")
            Stack(4) {
                nodeLambda21(caption, r, component)
            }
        }
        "OnShow" -> Unit
        "BarChart" -> BarChart(renderer, surface, id, component, r, scope, horizontal = false)
        "HorizontalBarChart" -> BarChart(renderer, surface, id, component, r, scope, horizontal = true)
        "LineChart" -> LineChart(component, r, area = false)
        "AreaChart" -> LineChart(component, r, area = true)
        "PieChart" -> PieChart(renderer, surface, id, component, r, scope, donut = false)
        "DonutChart" -> PieChart(renderer, surface, id, component, r, scope, donut = true)
        "SparkAreaChart" -> SparkChart(component, r, bars = false)
        "SparkBarChart" -> SparkChart(component, r, bars = true)
        "CategoryBar" -> CategoryBar(component, r)
        "BarList" -> BarList(renderer, surface, id, component, r, scope)
        "ProgressCircle" -> ProgressCircle(component, r)
        "CodeBlock" -> {
            val title = nodeString(r, component, "title")
            // Diff files take precedence over plain code. Without them, the header joins the
            // non-empty title and language with " · ", so "Main" and "kotlin" give "Main ·
            // kotlin", and a lone language gives "kotlin".
            val diffFiles = component.diffFilesOf(r) ?: emptyList()
            if (diffFiles.isNotEmpty()) {
                Stack(4) {
                    nodeLambda26(title, diffFiles, renderer)
                }
            }
            else CodeBlock(listOf(nodeString(r, component, "title"), nodeString(r, component, "language")).filter { it.isNotEmpty() }.joinToString(" · "),
                           nodeString(r, component, "code"))
        }
        "DiffView" -> {
            val diffFiles = component.diffFilesOf(r) ?: emptyList()
            Stack(4) {
                nodeLambda35(diffFiles, renderer, component, r)
            }
        }
        "Changes" -> {
            val commit = nodeString(r, component, "commit")
            val base = nodeString(r, component, "base")
            // A commit wins over a base. A base with no head compares against "HEAD", and with
            // neither set the panel shows local changes.
            val source = when {
                commit.isNotEmpty() -> GenUiChangesSource.Commit(commit)
                base.isNotEmpty() -> GenUiChangesSource.Range(base, nodeString(r, component, "head").ifEmpty { "HEAD" })
                else -> GenUiChangesSource.Local
            }
            val title = nodeString(r, component, "title")
            // The panel loads its changes through renderer.loadChanges and reports file selection
            // and closing to the listener. Source and title are set as one pair, so the panel gets
            // them together.
            SwingComponent(
                factory = {
                    GenUiChangesPanel(renderer.disposable, { changesSource -> renderer.loadChanges(changesSource) },
                                      renderer.listener::onFileSelected, renderer.listener::onFileClosed)
                },
                update = { set(source to title) { changes = it } })
        }
        "Editor" -> {
            val path = nodeString(r, component, "path")
            // Line, end line and height become null when they are missing or not positive, so 0
            // and negative values mean unset.
            val line = r.number(component["line"])?.toInt()?.takeIf { it > 0 }
            val endLine = r.number(component["endLine"])?.toInt()?.takeIf { it > 0 }
            val height = r.number(component["height"])?.toInt()?.takeIf { it > 0 }
            val editable = r.bool(component["editable"], false)
            val title = nodeString(r, component, "title")
            val spec = GenUiEditorSpec(path, line, endLine, height, editable, title)
            // The editor panel is tied to renderer.disposable and reports edits, save requests and
            // closing to the listener. Property changes reach it only as a whole GenUiEditorSpec
            // set in update.
            SwingComponent(
                factory = {
                    GenUiEditorPanel(renderer.disposable, renderer.listener::onFileChanged,
                                     renderer.listener::onSaveRequested, renderer.listener::onFileClosed)
                },
                update = { set(spec) { editor = it } })
        }
        else -> Label("$type is not drawn by the Swing renderer yet",
                      "caption", "muted")
    }
}
