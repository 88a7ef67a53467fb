package com.intellij.jd.nodes;

/**
 * A node that shows only a fixed text.
 */
public class Log extends BaseNode {
  public Log(String text) {
    super(null);
    setPresentableText(text);
  }
}
