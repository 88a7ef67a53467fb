/*
 * Holds two nullable TextControlId properties, the currently focused text control and the last
 * focused one, as an RD extension model. The public constructor starts both at null with one
 * shared nullable serializer. deepClone uses the private constructor to wrap cloned properties. In
 * both cases the init blocks mark the properties and register them as bindable children, so
 * binding the model binds both. The companion supplies the serialization hash and a serializer
 * owner that registers no extra serializers.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.string.PrettyPrinter

class CodeWithMeFocusesModel private constructor(
    private val _focusedTextControl: RdProperty<TextControlId?>,
    private val _lastFocusedTextControl: RdProperty<TextControlId?>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        
        
        
        /**
         * Wraps the TextControlId marshaller so that null can be written and read; both properties
         * share this single instance.
         */
        private val __TextControlIdNullableSerializer: ISerializer<TextControlId?> = nullable(TextControlId)
        
        const val serializationHash = -3207565087866958657L
        
    }
    override val serializersOwner: ISerializersOwner get() = CodeWithMeFocusesModel
    
    override val serializationHash: Long get() = CodeWithMeFocusesModel.serializationHash
    
    //fields
    
    val focusedTextControl: IProperty<TextControlId?> get() = _focusedTextControl
    
    val lastFocusedTextControl: IProperty<TextControlId?> get() = _lastFocusedTextControl
    //initializer
    init {
        // Init blocks run in declaration order for either constructor, so this flag is set before
        // the properties are added as bindable children below.
        _focusedTextControl.optimizeNested = true
        _lastFocusedTextControl.optimizeNested = true
    }
    
    init {
        // Registers each property as a bindable child under a string name, so binding the model
        // also binds both properties.
        bindableChildren.add("focusedTextControl" to _focusedTextControl)
        bindableChildren.add("lastFocusedTextControl" to _lastFocusedTextControl)
    }
    
    //constructor
    constructor() : this(
        RdProperty(null, __TextControlIdNullableSerializer),
        RdProperty(null, __TextControlIdNullableSerializer)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("CodeWithMeFocusesModel (")
        printer.indent {
            print("focusedTextControl = "); _focusedTextControl.print(printer); println()
            print("lastFocusedTextControl = "); _lastFocusedTextControl.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): CodeWithMeFocusesModel   {
        // Clones each property polymorphically and passes the clones to the private constructor,
        // whose init blocks mark and register them just as for a fresh model.
        return CodeWithMeFocusesModel(
            _focusedTextControl.deepClonePolymorphic(),
            _lastFocusedTextControl.deepClonePolymorphic()
        )
    }
}
