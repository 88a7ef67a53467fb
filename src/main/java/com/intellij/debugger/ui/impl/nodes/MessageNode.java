/*
 * Tree node carrying only a message text and a severity level; the one-argument constructor uses
 * ERROR, and every instance gets the name "MessageNode:".
 */
package com.intellij.debugger.ui.impl.nodes;

public class MessageNode extends DebugNode{
  public static final int INFO = 0;
  public static final int WARNING = 1;
  public static final int ERROR = 2;

  private int level;

  public MessageNode(String text){
    this(text, ERROR);
  }

  public MessageNode(String text, int level){
    super(null, text);
    this.level = level;
    setName("MessageNode:");
  }

  public int getLevel(){
    return level;
  }
}
