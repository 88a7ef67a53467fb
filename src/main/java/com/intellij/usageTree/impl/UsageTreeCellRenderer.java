package com.intellij.usageTree.impl;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws usage tree nodes: a usage line with its found text in bold, excluded nodes struck out,
 * read-only files and usages gone from the code in gray.
 */
public class UsageTreeCellRenderer extends DefaultTreeCellRenderer {

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
                                                int row, boolean hasFocus) {
    super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    setIcon(value instanceof AbstractUsageNode ? ((AbstractUsageNode)value).getIcon() : null);

    String text = value instanceof UsageLineNode ? getLineText((UsageLineNode)value) : escape(String.valueOf(value));
    if (value instanceof UsageTreeNode && ((UsageTreeNode)value).isUsageFlag()) {
      text = "<strike>" + text + "</strike>";
    }
    setText("<html>" + text + "</html>");

    boolean gray = false;
    if (value instanceof DirectoryNode) {
      DirectoryNode node = (DirectoryNode)value;
      gray = !node.isWritable() || node.hasReadOnlyContent();
    }
    if (value instanceof AbstractUsageNode && !((AbstractUsageNode)value).isPending()) {
      gray = true;
    }
    if (gray && !selected) {
      setForeground(Color.gray);
    }
    return this;
  }

  /**
   * The highlight offsets count from the end of the "(line, column) " prefix.
   */
  private static String getLineText(UsageLineNode node) {
    String text = node.toString();
    int prefixLength = node.getPrefixLength();
    int[] starts = node.getHighlightStart();
    int[] ends = node.getHighlightEnd();
    StringBuffer buffer = new StringBuffer(escape(text.substring(0, prefixLength)));
    int position = prefixLength;
    for (int i = 0; i < starts.length; i++) {
      int start = Math.max(prefixLength + starts[i], position);
      int end = Math.min(prefixLength + ends[i], text.length());
      if (end <= start) continue;
      buffer.append(escape(text.substring(position, start)));
      buffer.append("<b>").append(escape(text.substring(start, end))).append("</b>");
      position = end;
    }
    buffer.append(escape(text.substring(position)));
    return buffer.toString();
  }

  private static String escape(String text) {
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '<') buffer.append("&lt;");
      else if (c == '>') buffer.append("&gt;");
      else if (c == '&') buffer.append("&amp;");
      else buffer.append(c);
    }
    return buffer.toString();
  }
}
