/*
 * Tree node for an array in the debuggee that shows a window of its elements, given by a start
 * index and a count. The count starts from the ARRAY_MAX_LENGTH setting, and both setters keep the
 * window inside the array through clampRange. saveState and loadState keep the window in a shared
 * map under keys built from the node name, so a rebuilt node for the same array reopens the same
 * range.
 */
package com.intellij.debugger.ui.impl.nodes;

import com.intellij.application.ComponentRegistry;
import com.intellij.debugger.settings.ContextViewSettings;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.Field;
import com.sun.jdi.LocalVariable;

import java.util.Map;

public class ArrayNode extends ValueNode {
  private String label;
  private int startIndex = 0;
  private int count;

  private String altLabel;

  public ArrayNode(Field f, ArrayReference a){
    this(f.name() + ": " + f.typeName(), a);
    setVarName(f.name());
    setKey(f.name());
  }

  public ArrayNode(LocalVariable v, ArrayReference a){
    this(v.name() + ": " + v.typeName(), a);
    setVarName(v.name());
    setKey(v.name());
  }

  public ArrayNode(int idx, ArrayReference a){
    this("[" + idx + "]", a);
  }

  public ArrayNode(String label, ArrayReference a){
    super(a);
    initialize(a);
    setText(label + " = " + getText());
  }

  private void initialize(ArrayReference a){
    try{
      // The array's JDI unique id goes into the name, so state keys differ per array; if the id
      // can't be read, these nodes share the bare prefix.
      setName("ArrayNode:" + a.uniqueID());
    }
    catch(Exception e){
      setName("ArrayNode:");
    }
    setCount(((ContextViewSettings)ComponentRegistry.getInstance().getComponent(ContextViewSettings.class)).ARRAY_MAX_LENGTH);
  }

  public ArrayReference getArray(){
    return (ArrayReference)getUserObject();
  }

  public void saveState(Map nodeRenderers) {
    nodeRenderers.put(getName() + ":StartIndex", new Integer(startIndex));
    nodeRenderers.put(getName() + ":Count", new Integer(count));
  }

  /**
   * Values are assigned as stored, without clamping; a missing or non-Integer entry leaves the
   * current value.
   */
  public void loadState(Map nodeRenderers) {
    Object o = nodeRenderers.get(getName() + ":StartIndex");
    if((o != null) && (o instanceof Integer)){
      startIndex = ((Integer)o).intValue();
    }
    o = nodeRenderers.get(getName() + ":Count");
    if((o != null) && (o instanceof Integer)){
      count = ((Integer)o).intValue();
    }
  }

  public void setCount(int value){
    count = value;
    clampRange();
  }

  public void setStartIndex(int value){
    startIndex = value;
    clampRange();
  }

  public int getCount(){
    return count;
  }

  public int getStartIndex(){
    return startIndex;
  }

  private void clampRange(){
    ArrayReference arrRef = getArray();
    if (arrRef == null) {
      return;
    }
    
    int theLength = arrRef.length();

    // Example: length 10, startIndex 12 and count 50 give startIndex 9 and count min(10-9, 50) =
    // 1. For an empty array a positive start becomes -1, then 0, and count becomes 0.
    if(startIndex > theLength){
      startIndex = theLength-1;
    }
    if(startIndex < 0){
      startIndex = 0;
    }

    if(count < 0){
      count = 0;
    }
    count = Math.min(theLength-startIndex, count);
  }
}
