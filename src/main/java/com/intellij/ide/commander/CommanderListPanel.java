package com.intellij.ide.commander;

import com.intellij.ide.commander.tree.CommanderTreeRenderer;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The list of a commander: one level of its tree, drawn by the commander renderer.
 */
public class CommanderListPanel extends JPanel {
  private final DefaultListModel model = new DefaultListModel();
  private final JList list = new JList(model);

  public CommanderListPanel(UsageTreeHolder commander) {
    super(new BorderLayout());
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setCellRenderer(new CommanderTreeRenderer(commander));
    add(new JScrollPane(list), BorderLayout.CENTER);
  }

  public JList getList() {
    return list;
  }

  /**
   * Shows these items, keeping the selected one selected when it is still among them.
   */
  public void setItems(Object[] items) {
    Object selected = list.getSelectedValue();
    model.clear();
    for (int i = 0; i < items.length; i++) {
      model.addElement(items[i]);
    }
    if (selected != null && model.contains(selected)) list.setSelectedValue(selected, true);
    else if (items.length > 0) list.setSelectedIndex(0);
  }
}
