/*
 * Base Swing tree node for the debugger views. It holds a debuggee value as its user object, plus
 * a display text, a name that keys saved state, a variable name, a key and lazily created user
 * data. Subclasses override saveState and loadState, which do nothing here.
 */
package com.intellij.debugger.ui.impl.nodes;

import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

public class DebugNode extends DefaultMutableTreeNode{
  private String name;
  private String text;
  private String varName;
  private String key;
  private Map userData;
  
  /**
   * The name starts equal to the text, the key empty and varName null.
   */
  public DebugNode(Object value, String text){
    super(value);
    this.text = text;
    this.key = "";
    this.varName = null;
    this.name = text;
  }

  public DebugNode(Object value){
    this(value, "");
  }

  public void saveState(Map nodeRenderers) throws Exception{
  }

  public void loadState(Map nodeRenderers) throws Exception{
  }

  public void setText(String text){
    this.text = text;
  }

  public String getText(){
    return text;
  }

  public String toString(){
    return getText();
  }

  public String getVarName(){
    return varName;
  }

  public void setVarName(String varName){
    this.varName = varName;
  }

  public String getKey(){
    return key;
  }

  public void setKey(String key){
    this.key = key;
  }
  
  public void putUserData(Object key, Object value) {
    if (userData == null) {
      userData = new HashMap();
    }
    userData.put(key, value);
  }

  /**
   * A lookup also creates the empty map, so a new node returns null.
   */
  public Object getUserData(Object key) {
    if (userData == null) {
      userData = new HashMap();
    }
    return userData.get(key);
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * User data is copied into a new map so the clone and the original can change entries apart; the
   * stored values themselves are shared.
   */
  public Object clone(){
    DebugNode theClone = (DebugNode)super.clone();
    if (userData != null) {
      theClone.userData = new HashMap(userData);
    }
    return theClone;
  }
}
