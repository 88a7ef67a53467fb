/*
 * Defines the completion item kinds as an enum serialized by kotlinx.serialization, which maps
 * each entry to the lowercase name in its SerialName, so the JSON value "method" decodes to Method
 * and Method encodes back to it.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Some predefined types for the CompletionItem.
 */
@Serializable
public enum class CompletionItemType {
    @SerialName("method")
    Method,
    @SerialName("function")
    Function,
    @SerialName("constructor")
    Constructor,
    @SerialName("field")
    Field,
    @SerialName("variable")
    Variable,
    @SerialName("class")
    Class,
    @SerialName("interface")
    Interface,
    @SerialName("module")
    Module,
    @SerialName("property")
    Property,
    @SerialName("unit")
    Unit,
    @SerialName("value")
    Value,
    @SerialName("enum")
    Enum,
    @SerialName("keyword")
    Keyword,
    @SerialName("snippet")
    Snippet,
    @SerialName("text")
    Text,
    @SerialName("color")
    Color,
    @SerialName("file")
    File,
    @SerialName("reference")
    Reference,
    /**
     * The wire name "customcolor" has no separator or capital letter, so it differs from the
     * camel-case Kotlin name and must match exactly.
     */
    @SerialName("customcolor")
    CustomColor,
}
