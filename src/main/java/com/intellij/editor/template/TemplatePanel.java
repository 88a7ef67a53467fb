package com.intellij.editor.template;

import com.intellij.application.ComponentRegistry;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The "Code Templates" page: the templates of TemplateSettings in a list, edited in
 * EditTemplateDialog. Edits stay in the page until apply().
 */
public class TemplatePanel extends JPanel {
  private DefaultListModel model = new DefaultListModel();
  private JList list = new JList(model);
  private JButton addButton = new JButton("Add...");
  private JButton editButton = new JButton("Edit...");
  private JButton removeButton = new JButton("Remove");

  public TemplatePanel() {
    super(new BorderLayout());
    list.setCellRenderer(new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        TemplateData template = (TemplateData)value;
        String text = template.getAbbreviation();
        if (template.getDescription() != null && template.getDescription().length() > 0) text += "  (" + template.getDescription() + ")";
        return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
      }
    });
    list.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        updateButtons();
      }
    });
    list.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) editSelected();
      }
    });
    add(new JScrollPane(list), BorderLayout.CENTER);

    JPanel buttons = new JPanel(new GridLayout(3, 1, 0, 4));
    buttons.add(addButton);
    buttons.add(editButton);
    buttons.add(removeButton);
    JPanel east = new JPanel(new BorderLayout());
    east.add(buttons, BorderLayout.NORTH);
    add(east, BorderLayout.EAST);

    addButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        TemplateData template = new TemplateData("", "", TemplateSettings.USER_SET_NAME);
        if (edit(template)) {
          model.addElement(template);
          list.setSelectedValue(template, true);
        }
      }
    });
    editButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editSelected();
      }
    });
    removeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int index = list.getSelectedIndex();
        if (index >= 0) model.remove(index);
      }
    });
    updateButtons();
  }

  private void editSelected() {
    TemplateData template = (TemplateData)list.getSelectedValue();
    if (template != null && edit(template)) list.repaint();
  }

  /**
   * True when the dialog was closed with OK; the template then holds the new values.
   */
  private boolean edit(TemplateData template) {
    EditTemplateDialog dialog = new EditTemplateDialog();
    dialog.setData(template);
    dialog.setVisible(true);
    if (!dialog.isOkPressed()) return false;
    dialog.collectData(template);
    return true;
  }

  private void updateButtons() {
    boolean selected = list.getSelectedIndex() >= 0;
    editButton.setEnabled(selected);
    removeButton.setEnabled(selected);
  }

  private TemplateSettings getSettings() {
    return (TemplateSettings)ComponentRegistry.getInstance().getComponent(TemplateSettings.class);
  }

  /**
   * Fills the list with copies of the stored templates.
   */
  public void reset() {
    model.clear();
    Vector templates = getSettings().getTemplates();
    for (int i = 0; i < templates.size(); i++) {
      TemplateData template = (TemplateData)templates.elementAt(i);
      TemplateData copy = new TemplateData(template.getAbbreviation(), template.getText(), template.getGroup());
      copy.setDescription(template.getDescription());
      copy.setExpandKey(template.getExpandKey());
      model.addElement(copy);
    }
    updateButtons();
  }

  public void apply() {
    TemplateData[] templates = new TemplateData[model.size()];
    model.copyInto(templates);
    getSettings().setTemplates(templates);
  }
}
