package com.intellij.usageTree.impl;

import com.intellij.util.ButtonDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Asks for the file to export a usage tree to and shows the text that goes there: one line per
 * node, indented by its depth, built from a tree of its own so the shown tree stays as it is.
 */
public class ExportDialog extends ButtonDialog {
  private JTextField pathField;
  private String content;

  public ExportDialog(UsageNodeManager usageView) {
    super(JOptionPane.getRootFrame());
    DefaultTreeModel model = new DefaultTreeModel(new UsageTextNode("*"));
    Hashtable nodes = new Hashtable();
    usageView.updateTreeModel(model, usageView.isShowPackages(), nodes);
    StringBuffer buffer = new StringBuffer();
    TreeNode root = (TreeNode)model.getRoot();
    for (int i = 0; i < root.getChildCount(); i++) {
      appendNode(buffer, root.getChildAt(i), "");
    }
    content = buffer.toString();
    UsageNodeManager.clearNodes(nodes, model);

    setTitle("Export to Text File");
    setModal(true);
    setShowHelp(false);
    buildLayout();
  }

  private static void appendNode(StringBuffer buffer, TreeNode node, String indent) {
    buffer.append(indent).append(node.toString()).append(System.getProperty("line.separator"));
    for (int i = 0; i < node.getChildCount(); i++) {
      appendNode(buffer, node.getChildAt(i), indent + "  ");
    }
  }

  protected JComponent getFocusComponent() {
    return pathField;
  }

  protected JComponent createHeader() {
    JPanel panel = new JPanel(new BorderLayout(8, 0));
    panel.add(new JLabel("File:"), BorderLayout.WEST);
    pathField = new JTextField();
    pathField.addActionListener(getEnterListener());
    panel.add(pathField, BorderLayout.CENTER);
    return panel;
  }

  protected JComponent createCenterComponent() {
    JTextArea text = new JTextArea(content);
    text.setEditable(false);
    JScrollPane scrollPane = new JScrollPane(text);
    scrollPane.setPreferredSize(new Dimension(500, 300));
    return scrollPane;
  }

  public void setFilePath(String filePath) {
    pathField.setText(filePath);
  }

  public String getFilePath() {
    return pathField.getText();
  }

  public String getContent() {
    return content;
  }

  public boolean isConfirmed() {
    return isOkPressed() && getFilePath().length() > 0;
  }
}
