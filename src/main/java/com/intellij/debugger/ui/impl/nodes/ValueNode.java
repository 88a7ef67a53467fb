/*
 * Wraps a JDI Value as a tree node and renders it as label text. Each constructor sets the state
 * name, key, primitive flag and prefix, then calls updateLabel, so the label is ready once built.
 * saveState and loadState keep the hex toggle in a map shared by all nodes, and loadState
 * re-renders. setShowHex and setPrefix do not refresh the label, so updateLabel must be called
 * after them.
 */
package com.intellij.debugger.ui.impl.nodes;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ByteValue;
import com.sun.jdi.CharValue;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.Field;
import com.sun.jdi.IntegerValue;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.LongValue;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveType;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.ShortValue;
import com.sun.jdi.StackFrame;
import com.sun.jdi.StringReference;
import com.sun.jdi.TypeComponent;
import com.sun.jdi.Value;

import java.util.Map;

/**
 * The prefix holds the "name: type = " part and updateLabel appends the rendered value. For
 * example, field count of type int with value 5 gives "count: int = 5".
 */
public class ValueNode extends DebugNode{
  /**
   * Fixed at construction; it stays false when the value is null and the declared type's class is
   * not loaded.
   */
  private boolean primitive;
  private boolean showHex = false;
  private String prefix;

  public ValueNode(Field field, Value v){
    super(v);
    setVarName(field.name());
    setKey(field.name());
    try{
      // A field count declared in type Foo gives "ValueNode:Foo:count"; any exception falls back
      // to "ValueNode:".
      setName("ValueNode:" + field.declaringType().name() + ":" + field.name());
    }
    catch (Exception e){
      setName("ValueNode:");
    }
    try {
      // A non-null value decides primitive by itself; otherwise the declared type does.
      // ClassNotLoadedException leaves it false.
      primitive = (v != null)? v instanceof PrimitiveValue : field.type() instanceof PrimitiveType;
    }
    catch (ClassNotLoadedException e) {
    }
    prefix = getVarName() + ": " + field.typeName() + " = ";
    updateLabel();
  }

  public ValueNode(StackFrame frame, LocalVariable localVar, Value v){
    super(v);
    try{
      TypeComponent method = frame.location().method();
      // The key joins the declaring type, method name and variable name, so same-named locals in
      // different methods get separate hex settings.
      setName("ValueNode:" + method.declaringType().name() + ":" + method.name() + ":" + localVar.name());
    }
    catch (Exception e){
      setName("ValueNode:");
    }
    setVarName(localVar.name());
    setKey(localVar.name());
    try {
      primitive = (v != null) ? (v instanceof PrimitiveValue) : (localVar.type() instanceof PrimitiveType);
    }
    catch (ClassNotLoadedException e) {
    }
    prefix = getVarName() + ": " + localVar.typeName() + " = ";
    updateLabel();
  }

  public ValueNode(ArrayReference array, int idx, Value v){
    super(v);
    try{
      // The name is "ValueNode:<array id>:<index>", so each element keeps its own hex setting.
      setName("ValueNode:"+array.uniqueID()+":"+idx);
    }
    catch (Exception e){
      setName("ValueNode:");
    }
    try {
      // For a null element the array's component type decides, so a null slot in an Object[] is
      // not primitive.
      primitive = (v != null)? v instanceof PrimitiveValue : ((ArrayType)array.referenceType()).componentType() instanceof PrimitiveType;
    }
    catch (ClassNotLoadedException e) {
    }
    setKey(String.valueOf(idx));
    // Index 3 gives key "3" and prefix "[3] = ".
    prefix = "[" + idx + "] = ";
    updateLabel();
  }

  /**
   * No name is set here, so it stays "" from DebugNode and the saved key becomes ":showHexValue".
   */
  public ValueNode(Value v){
    super(v);
    // A null value gives false, since instanceof is false for null.
    primitive = v instanceof PrimitiveValue;
    prefix = "";
    updateLabel();
  }

  public Value getValue(){
    return (Value)getUserObject();
  }

  public boolean isPrimitive(){
    return primitive;
  }

  /**
   * Boolean, float and double values are not integral, so they never get a hex toggle.
   */
  public boolean isIntegral(){
    // Null values are never integral, so saveState and loadState skip them.
    Value v = getValue();
    if(v == null){
      return false;
    }
    
    return v instanceof ByteValue || v instanceof CharValue ||
           v instanceof ShortValue || v instanceof LongValue || v instanceof IntegerValue;
  }

  public boolean isShowHex() {
    return showHex;
  }

  public void setShowHex(boolean showHex) {
    this.showHex = showHex;
  }

  public String getPrefix() {
    return prefix;
  }

  public void setPrefix(String prefix) {
    this.prefix = prefix;
  }

  /**
   * Only integral values store state, under "<name>:showHexValue".
   */
  public void saveState(Map nodeRenderers) throws Exception{
    if(getName() != null){
      if(isIntegral()){
        // Name "ValueNode:Foo:count" stores under "ValueNode:Foo:count:showHexValue".
        nodeRenderers.put(getName() + ":showHexValue", new Boolean(showHex));
      }
    }
  }

  public void loadState(Map nodeRenderers) throws Exception{
    if(getName() == null){
      return;
    }
    if(isIntegral()){
      Object state = nodeRenderers.get(getName() + ":showHexValue");
      // An absent or non-Boolean entry leaves showHex unchanged and the label is not redrawn.
      if(state != null && state instanceof Boolean){
        showHex = ((Boolean)state).booleanValue();
        updateLabel();
      }
    }
  }

  public void updateLabel(){
    Value v = getValue();
    if (v == null) {
      // A null field count of type Integer shows "count: java.lang.Integer = null".
      setText(prefix + "null");
    }
    else if (v instanceof PrimitiveValue) {
      StringBuffer buf = new StringBuffer(16);
      buf.append(prefix);
      if (isIntegral()) {
        // A char shows both forms: 'A' gives "'A' 65", or "'A' \x41" in hex mode.
        if (v instanceof CharValue) {
          buf.append("'").append(escape(v.toString())).append("' ");
        }
        // Non-long values are narrowed back to int before hex conversion, so an int of -1 shows
        // "\xFFFFFFFF", while a long of -1 shows sixteen F digits.
        long value = ((PrimitiveValue)v).longValue();
        // In hex mode 255 renders as "\xFF".
        buf.append(showHex ? "\\x" + (v instanceof LongValue ? Long.toHexString(value) : Integer.toHexString((int)value)).toUpperCase() : Long.toString(value));
      }
      else {
        // Boolean, float and double values use the JDI toString, escaped.
        buf.append(escape(v.toString()));
      }
      setText(buf.toString());
    }
    else {
      if (v instanceof ObjectReference) {
        StringBuffer buf = new StringBuffer();
        if (v instanceof StringReference) {
          // A string holding a, newline, b shows as "a\nb" inside double quotes.
          String s = ((StringReference)v).value();
          buf.append('"');
          buf.append(escape(s));
          buf.append('"');
        }
        else if (v instanceof ClassObjectReference) {
          ReferenceType reflected = ((ClassObjectReference)v).reflectedType();
          // A class object shows the reflected type's name, or "{...}" when none is returned.
          buf.append((reflected != null)? reflected.name() : "{...}");
        }
        else if (v instanceof ArrayReference) {
          buf.append(v.type().name());
          // The length goes before the first ']', so a three-element int array shows "int[3]" and
          // an int[][] of length 3 shows "int[3][]".
          final int idx = buf.toString().indexOf(']');
          if (idx >= 0) {
            int length = ((ArrayReference)v).length();
            buf.insert(idx, length);
          }
        }
        else {
          // Other objects show type and unique ID, e.g. "{java.lang.Object@42}".
          buf.append('{');
          buf.append(v.type().name()).append('@');
          buf.append(((ObjectReference)v).uniqueID());
          buf.append('}');
        }
        setText(prefix + buf.toString());
      }
      else {
        // Values that are neither primitive nor object references, such as a void value, show
        // "undefined".
        setText(prefix + "undefined");
      }
    }
  }


  /**
   * Turns the standard Java escapes into their backslash forms and every other ISO control
   * character into \x with four hex digits.
   */
  private String escape(String s) {
    StringBuffer buf = new StringBuffer(s.length());
    for (int idx = 0; idx < s.length(); idx++) {
      char ch = s.charAt(idx);
      if (ch == '\b') {
        buf.append("\\b");
      }
      else if (ch == '\t') {
        buf.append("\\t");
      }
      else if (ch == '\n') {
        buf.append("\\n");
      }
      else if (ch == '\f') {
        buf.append("\\f");
      }
      else if (ch == '\r') {
        buf.append("\\r");
      }
      else if (ch == '"') {
        buf.append("\\\"");
      }
      else if (ch == '\'') {
        buf.append("\\'");
      }
      else if (ch == '\\') {
        buf.append("\\\\");
      }
      else if (Character.isISOControl(ch)){
        final String str = Integer.toHexString(ch).toUpperCase();
        buf.append("\\x");
        // Pads with zeros to four digits: char 0x01 gives "0001", for "\x0001".
        for (int x = 4 - str.length(); x --> 0; buf.append(0));
        buf.append(str);
      }
      else {
        buf.append(ch);
      }
    }
    return buf.toString();
  }
}
