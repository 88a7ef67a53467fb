/*
 * Swing panel that lists every JDK in the shared ProjectJdkTable and lets the user add, edit,
 * remove and mark a default one. The constructor copies the table into both a list model and a
 * parallel ArrayList. Each button handler reads the list selection, changes the model and
 * ArrayList together, and mirrors the change into the table. A selection listener drives
 * updateButtons, which caches the selected JDK for getSelectedJdk and enables buttons, while the
 * cell renderer bolds whichever JDK the table reports as default.
 */
package com.intellij.ide.util;

import com.intellij.projectRoots.Jdk;
import com.intellij.projectRoots.ProjectJdkTable;
import com.intellij.ui.WrapFlowLayout;
import com.intellij.util.IconLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JdkListPanel extends JPanel {
  private JList     list  = null;
  private DefaultListModel model = null;
  /**
   * Mirrors the list model's contents; showJdkDialog uses it to tell a freshly added JDK from one
   * already shown.
   */
  private ArrayList jdks  = new ArrayList();
  private JButton editButton;
  private JButton removeButton;
  private JButton defaultButton;
  /**
   * Cached by updateButtons from the list selection; null when nothing is selected.
   */
  private Jdk selectedJdk;

  public JdkListPanel() {
    super(new BorderLayout());

    model = new DefaultListModel();
    Jdk[] jdks = ProjectJdkTable.getInstance().getAllJdks();
    for (int i = 0; i < jdks.length; i++) {
      Jdk jdk = jdks[i];
      model.addElement(jdk);
      this.jdks.add(jdk);
    }

    list = new JList(model);
    // A 30-character String prototype fixes the cell size without measuring each JDK; the renderer
    // leaves non-Jdk values like this one to the default rendering.
    list.setPrototypeCellValue("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setCellRenderer(new JdkListCellRenderer());
    JPanel pnlButtons = new JPanel(new WrapFlowLayout());

    {
      AbstractButton button = new JButton("Add...");
      button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          onAdd(e);
        }
      });
      pnlButtons.add(button);
    }



    {
      editButton = new JButton("Edit...");
      editButton.setEnabled(false);
      editButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          onEdit(e);
        }
      });
      // Every selection change, including the one made at the end of the constructor, refreshes
      // the button states and selectedJdk.
      list.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          updateButtons(e);
        }
      });

      pnlButtons.add(editButton);
    }

    {
      removeButton = new JButton("Remove");
      removeButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          onRemove(e);
        }
      });
      pnlButtons.add(removeButton);
    }

    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JScrollPane(list), BorderLayout.CENTER);
    panel.add(pnlButtons, BorderLayout.EAST);
    add(panel, BorderLayout.CENTER);
    pnlButtons.add(Box.createVerticalStrut(5));

    {
      defaultButton = new JButton("Set as Default");
      defaultButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          onSetDefault(e);
        }
      });
      pnlButtons.add(defaultButton);
    }

    // This runs after defaultButton exists because selecting fires updateButtons, which calls
    // updateDefaultButton on it; an empty table leaves nothing selected.
    if (model.getSize() > 0) {
      list.setSelectedIndex(0);
    }
  }

  public Jdk getSelectedJdk() {
    return selectedJdk;
  }


  private void onAdd(ActionEvent ignored) {
    showJdkDialog(new Jdk(null), true);
  }


  private void onEdit(ActionEvent ignored) {
    Jdk jdk = (Jdk)list.getSelectedValue();
    if (jdk == null) {
      return;
    }
    showJdkDialog(jdk, false);
  }


  private void onRemove(ActionEvent ignored) {
    final Jdk jdk = (Jdk)list.getSelectedValue();
    if (jdk == null) {
      return;
    }
    // Moves the selection to a neighbour before removing: with three items, removing index 2
    // selects index 1, while removing index 0 selects index 1, which becomes index 0 after the
    // removal.
    int index = list.getSelectedIndex();
    if (index < model.getSize() - 1) {
      list.setSelectedIndex(index + 1);
    }
    else {
      if (model.getSize() > 1) list.setSelectedIndex(model.getSize() - 2);
    }
    model.removeElement(jdk);
    jdks.remove(jdk);
    ProjectJdkTable.getInstance().removeJdk(jdk);
    // Removing the only JDK leaves no selection, so the buttons and selectedJdk are reset
    // explicitly.
    if (list.getSelectedIndex() < 0) updateButtons(null);
  }


  private void onSetDefault(ActionEvent ignored) {
    Jdk selectedJdk = (Jdk)list.getSelectedValue();
    if (selectedJdk == null) {
      return;
    }
    setDefaultJdk(selectedJdk);
  }


  private void setDefaultJdk(Jdk selectedJdk) {
    ProjectJdkTable.getInstance().setDefaultJdk(selectedJdk);
    // Repaint so the renderer moves the bold font to the new default.
    list.repaint();
    updateDefaultButton();
  }


  private void showJdkDialog(Jdk jdk, boolean isAdd) {
    // The enclosing Dialog, if any, becomes the editor's owner.
    Dialog dialog = (Dialog)SwingUtilities.getAncestorOfClass(Dialog.class, this);
    JdkEditDialog jdkEditDialog = new JdkEditDialog(dialog, jdk, isAdd);

    // isOK is read as soon as setVisible returns; a dialog not confirmed changes nothing here.
    jdkEditDialog.setVisible(true);

    if (!jdkEditDialog.isOK()) {
      return;
    }

    // An edited JDK is already in jdks and needs no list change; only a JDK not yet shown is
    // appended and selected.
    if (!jdks.contains(jdk)) {

      jdks.add(jdk);
      model.addElement(jdk);
      list.setSelectedValue(jdk, true);

      if (isAdd) {
        ProjectJdkTable.getInstance().addJdk(jdk);
        // The first JDK added to an empty list becomes the default.
        if (model.size() == 1) {
          setDefaultJdk(jdk);
        }
      }
    }
  }


  private void updateButtons(ListSelectionEvent ignored) {
    boolean enabled = list.getSelectedIndices() != null && list.getSelectedIndices().length > 0;
    editButton.setEnabled(enabled);
    removeButton.setEnabled(enabled);
    if (enabled) {
      selectedJdk = (Jdk)list.getSelectedValue();
    }
    else {
      selectedJdk = null;
    }
    updateDefaultButton();
  }


  private void updateDefaultButton() {
    ProjectJdkTable projectJdkTable = ProjectJdkTable.getInstance();
    // Enabled only for a selected JDK that is not already the table's default.
    defaultButton.setEnabled(selectedJdk != null && !selectedJdk.equals(projectJdkTable.getDefaultJdk()));
  }



  private static class JdkListCellRenderer extends DefaultListCellRenderer {

    private final static Icon icon = IconLoader.loadIcon("/general/jdk.gif");

    private final static Font font = UIManager.getFont("Button.font");
    private final static Font boldFont = font.deriveFont(Font.BOLD);


    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      // The superclass call sets the selection colours and a default text; Jdk values then get
      // their name, the icon, and a bold font when they are the default.
      super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      if (value instanceof Jdk) {
        Jdk jdk = (Jdk)value;
        setText(" " + jdk.getName());
        setIcon(icon);

        if (jdk.equals(ProjectJdkTable.getInstance().getDefaultJdk())) {
          setFont(boldFont);
        }
        else {
          setFont(font);
        }
      }
      return this;
    }
  }
}
