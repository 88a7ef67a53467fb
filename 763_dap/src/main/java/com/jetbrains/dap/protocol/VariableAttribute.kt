package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

/** The value can have the following values:
*
* - `static`: Indicates that the property is static.
*
* - `constant`: Indicates that the property is a constant.
*
* - `readOnly`: Indicates that the property is read-only.
*
* - `rawString`: Indicates that the property is a string that should be shown
* as it is.
*
* - `hasObjectId`: Indicates that the property has an `objectId`.
*
* - `canHaveObjectId`: Indicates that the property can have an `objectId`.
*
* - `hasSideEffects`: Indicates that reading the value has side effects.
*
* - `hasDataBreakpoint`: Indicates that the property has data breakpoints
* associated with it.
*/
@Serializable
@JvmInline
public value class VariableAttribute(public val `value`: String) {
  /**
   * These constants list the known attribute strings, but the type is a string wrapper rather than
   * an enum, so any other string read from the wire deserializes and round-trips unchanged.
   * Equality compares the wrapped text case-sensitively, so a received value matches a constant
   * only when spelled exactly like it, e.g. "readOnly" but not "readonly".
   */
  public companion object {
    /** Indicates that the property is static. */
    public val Static: VariableAttribute = VariableAttribute("static")

    /** Indicates that the property is a constant. */
    public val Constant: VariableAttribute = VariableAttribute("constant")

    /** Indicates that the property is read-only. */
    public val ReadOnly: VariableAttribute = VariableAttribute("readOnly")

    /** Indicates that the property is a string that should be shown as it is.
   */
    public val RawString: VariableAttribute = VariableAttribute("rawString")

    /** Indicates that the property has an `objectId`.
   */
    public val HasObjectId: VariableAttribute = VariableAttribute("hasObjectId")

    /** Indicates that the property can have an `objectId`.
   */
    public val CanHaveObjectId: VariableAttribute = VariableAttribute("canHaveObjectId")

    /** Indicates that reading the value has side effects. */
    public val HasSideEffects: VariableAttribute = VariableAttribute("hasSideEffects")

    /** Indicates that the property has data breakpoints associated with it.
   */
    public val HasDataBreakpoint: VariableAttribute = VariableAttribute("hasDataBreakpoint")
  }
}
