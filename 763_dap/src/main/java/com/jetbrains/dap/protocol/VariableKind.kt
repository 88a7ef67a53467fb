package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

/** The kind of variable.
*
* Values:
* 'property': Indicates that the object is a property.
*
* 'method': Indicates that the object is a method.
*
* 'class': Indicates that the object is a class.
*
* 'data': Indicates that the object is data.
*
* 'event': Indicates that the object is an event.
*
* 'baseClass': Indicates that the object is a base class.
*
* 'innerClass': Indicates that the object is an inner class.
*
* 'interface': Indicates that the object is an interface.
*
* 'mostDerivedClass': Indicates that the object is the most derived class.
*
* 'virtual': Indicates that the object is virtual.
*
* 'dataBreakpoint': Indicates that a data breakpoint is registered for the
* object.
*/
@Serializable
@JvmInline
public value class VariableKind(public val `value`: String) {
  /**
   * The wrapper serializes as the bare string, so a kind appears in JSON as "baseClass" rather
   * than as a nested object. Values outside this list are kept as they are instead of rejected, so
   * code matching on kinds needs a fallback branch. Each constant's text must keep its exact
   * spelling, since matching compares strings case-sensitively.
   */
  public companion object {
    /** Indicates that the object is a property. */
    public val Property: VariableKind = VariableKind("property")

    /** Indicates that the object is a method. */
    public val Method: VariableKind = VariableKind("method")

    /** Indicates that the object is a class. */
    public val Class: VariableKind = VariableKind("class")

    /** Indicates that the object is data. */
    public val Data: VariableKind = VariableKind("data")

    /** Indicates that the object is an event. */
    public val Event: VariableKind = VariableKind("event")

    /** Indicates that the object is a base class. */
    public val BaseClass: VariableKind = VariableKind("baseClass")

    /** Indicates that the object is an inner class. */
    public val InnerClass: VariableKind = VariableKind("innerClass")

    /** Indicates that the object is an interface. */
    public val Interface: VariableKind = VariableKind("interface")

    /** Indicates that the object is the most derived class. */
    public val MostDerivedClass: VariableKind = VariableKind("mostDerivedClass")

    /** Indicates that the object is virtual.
   */
    public val Virtual: VariableKind = VariableKind("virtual")

    /** Indicates that a data breakpoint is registered for the object. */
    public val DataBreakpoint: VariableKind = VariableKind("dataBreakpoint")
  }
}
