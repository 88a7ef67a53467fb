package com.intellij.ide;

import com.intellij.ui.DefaultDialog;
import com.intellij.util.Displayable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Keeps the settings pages (Displayable) that register with it, ordered by their weight, and shows
 * them in the settings dialog. A page's component is asked for when the page is first shown; OK
 * and Apply call apply() on each page shown (the page takes its values from its component),
 * Cancel calls reset() (the component is reset from the settings), and closing the dialog
 * calls refresh() on them, so the next dialog builds them anew.
 */
public class PropertiesManager {
  private final ArrayList pages = new ArrayList();
  private final ArrayList weights = new ArrayList();

  /**
   * Pages of equal weight keep the order in which they registered.
   */
  public synchronized void register(Displayable page, double weight) {
    int index = 0;
    while (index < weights.size() && ((Double)weights.get(index)).doubleValue() <= weight) index++;
    pages.add(index, page);
    weights.add(index, new Double(weight));
  }

  public synchronized Displayable[] getDisplayables() {
    return (Displayable[])pages.toArray(new Displayable[pages.size()]);
  }

  public void showDialog(Component parent) {
    new SettingsDialog(parent, getDisplayables()).setVisible(true);
  }

  private static class SettingsDialog extends DefaultDialog {
    private final JList list;
    private final JPanel pagePanel = new JPanel(new BorderLayout());
    // the pages whose component was built in this dialog
    private final HashSet shown = new HashSet();
    private final Displayable[] pages;

    SettingsDialog(Component parent, Displayable[] pages) {
      super(parent, "Settings", true);
      this.pages = pages;
      list = new JList(pages);
      list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      list.setCellRenderer(new DefaultListCellRenderer() {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
          super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
          setText(((Displayable)value).getTitle());
          setIcon(((Displayable)value).getIcon());
          return this;
        }
      });
      list.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          if (!e.getValueIsAdjusting()) showPage((Displayable)list.getSelectedValue());
        }
      });

      JButton okButton = new JButton("OK");
      okButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          applyShownPages();
          close();
        }
      });
      final JButton cancelButton = new JButton("Cancel");
      cancelButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          Displayable[] shownPages = getShownPages();
          for (int i = 0; i < shownPages.length; i++) {
            shownPages[i].reset();
          }
          close();
        }
      });
      JButton applyButton = new JButton("Apply");
      applyButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          applyShownPages();
        }
      });
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttons.add(okButton);
      buttons.add(cancelButton);
      buttons.add(applyButton);

      JScrollPane listPane = new JScrollPane(list);
      listPane.setPreferredSize(new Dimension(180, 440));
      pagePanel.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
      pagePanel.setPreferredSize(new Dimension(620, 440));
      JPanel content = new JPanel(new BorderLayout());
      content.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
      content.add(listPane, BorderLayout.WEST);
      content.add(pagePanel, BorderLayout.CENTER);
      getContentPane().add(content, BorderLayout.CENTER);
      getContentPane().add(buttons, BorderLayout.SOUTH);
      setDefaultButton(okButton);
      setCancelButton(cancelButton);
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          cancelButton.doClick();
        }
      });
      if (pages.length > 0) list.setSelectedIndex(0);
      pack();
    }

    private void showPage(Displayable page) {
      pagePanel.removeAll();
      if (page != null) {
        Component component = page.getComponent();
        shown.add(page);
        pagePanel.add(new JLabel(page.getTitle()), BorderLayout.NORTH);
        if (component != null) pagePanel.add(component, BorderLayout.CENTER);
      }
      pagePanel.revalidate();
      pagePanel.repaint();
    }

    private Displayable[] getShownPages() {
      ArrayList result = new ArrayList();
      for (int i = 0; i < pages.length; i++) {
        if (shown.contains(pages[i])) result.add(pages[i]);
      }
      return (Displayable[])result.toArray(new Displayable[result.size()]);
    }

    private void applyShownPages() {
      Displayable[] shownPages = getShownPages();
      for (int i = 0; i < shownPages.length; i++) {
        shownPages[i].apply();
      }
    }

    private void close() {
      Displayable[] shownPages = getShownPages();
      for (int i = 0; i < shownPages.length; i++) {
        shownPages[i].refresh();
      }
      dispose();
    }
  }
}
