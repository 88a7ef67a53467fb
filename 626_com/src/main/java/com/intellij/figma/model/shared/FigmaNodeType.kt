/*
 * Lists Figma node types, each pairing the exact string used in serialized data with a readable
 * label. Serialization goes through FigmaNodeTypeSerializer, which writes externalId and reads it
 * back via fromExternalId. An unrecognized string therefore becomes UNKNOWN with a logged warning
 * instead of failing decoding.
 */
package com.intellij.figma.model.shared

import kotlinx.serialization.Serializable

@Serializable(with = FigmaNodeTypeSerializer::class)
enum class FigmaNodeType(val externalId: String, val displayName: String) {
    FRAME("FRAME", "Frame"),
    GROUP("GROUP", "Group"),
    SECTION("SECTION", "Section"),
    SLOT("SLOT", "Slot"),
    COMPONENT("COMPONENT", "Component"),
    COMPONENT_SET("COMPONENT_SET", "Component Set"),
    INSTANCE("INSTANCE", "Instance"),
    BOOLEAN_OPERATION("BOOLEAN_OPERATION", "Boolean"),
    TEXT("TEXT", "Text"),
    RECTANGLE("RECTANGLE", "Rectangle"),
    ELLIPSE("ELLIPSE", "Ellipse"),
    VECTOR("VECTOR", "Vector"),
    STAR("STAR", "Star"),
    LINE("LINE", "Line"),
    POLYGON("POLYGON", "Polygon"),
    SLICE("SLICE", "Slice"),
    TEXT_PATH("TEXT_PATH", "Text Path"),
    TRANSFORM_GROUP("TRANSFORM_GROUP", "Transform Group"),
    TABLE("TABLE", "Table"),
    TABLE_CELL("TABLE_CELL", "Table Cell"),
    STICKY("STICKY", "Sticky"),
    CONNECTOR("CONNECTOR", "Connector"),
    SHAPE_WITH_TEXT("SHAPE_WITH_TEXT", "Shape with Text"),
    CODE_BLOCK("CODE_BLOCK", "Code Block"),
    STAMP("STAMP", "Stamp"),
    HIGHLIGHT("HIGHLIGHT", "Highlight"),
    WASHI_TAPE("WASHI_TAPE", "Washi Tape"),
    WIDGET("WIDGET", "Widget"),
    EMBED("EMBED", "Embed"),
    LINK_UNFURL("LINK_UNFURL", "Link Unfurl"),
    MEDIA("MEDIA", "Media"),
    SLIDE("SLIDE", "Slide"),
    SLIDE_ROW("SLIDE_ROW", "Slide Row"),
    SLIDE_GRID("SLIDE_GRID", "Slide Grid"),
    INTERACTIVE_SLIDE_ELEMENT("INTERACTIVE_SLIDE_ELEMENT", "Interactive Slide Element"),
    /**
     * Shares the label "Polygon" with POLYGON, so displayName is not unique and cannot be used to
     * look a type up.
     */
    REGULAR_POLYGON("REGULAR_POLYGON", "Polygon"),
    /**
     * The external ID uses a hyphen, so it differs from the constant name; lookups must go through
     * externalId, not valueOf.
     */
    IMAGE_SVG("IMAGE-SVG", "SVG Image"),
    UNKNOWN("UNKNOWN", "Unknown"),
    ;

    companion object {
        /**
         * Built once from entries; every externalId is distinct, so no entry overwrites another,
         * and lookups are case-sensitive.
         */
        private val BY_EXTERNAL_ID = entries.associateBy { it.externalId }

        fun fromExternalId(id: String): FigmaNodeType =
            BY_EXTERNAL_ID[id] ?: run {
                LOG.warn("Unknown Figma node type with external ID: $id")
                UNKNOWN
            }
    }
}
