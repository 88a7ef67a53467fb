package com.intellij.ide;

import com.intellij.jd.actions.ActionGroup;
import com.intellij.util.IconLoader;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;

/**
 * Shows the contents of a MessageViewPanel as tabs. When closeable, a tab's popup menu offers
 * closeText (default "Close") with closeIcon (default /actions/cancel.gif) after the actions of
 * popupGroup; a closed tab goes through MessageViewPanel.closeContent.
 */
public class ContentManagerPanel extends JPanel {
  private final JTabbedPane tabs = new JTabbedPane(JTabbedPane.BOTTOM);
  private final boolean closeable;
  private final Icon closeIcon;
  private final String closeText;
  private final ActionGroup popupGroup;
  private MessageViewPanel owner;
  private final PropertyChangeListener contentListener = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent event) {
      updateTab((MessageViewContent)event.getSource());
    }
  };

  public ContentManagerPanel(boolean closeable, boolean scrollTabs, Icon closeIcon, String closeText, ActionGroup popupGroup) {
    super(new BorderLayout());
    this.closeable = closeable;
    this.closeIcon = closeIcon != null ? closeIcon : IconLoader.loadIcon("/actions/cancel.gif");
    this.closeText = closeText != null ? closeText : "Close";
    this.popupGroup = popupGroup;
    tabs.setTabLayoutPolicy(scrollTabs ? JTabbedPane.SCROLL_TAB_LAYOUT : JTabbedPane.WRAP_TAB_LAYOUT);
    tabs.addMouseListener(new TabMouseHandler());
    add(tabs, BorderLayout.CENTER);
  }

  public void setTabPlacement(int placement) {
    tabs.setTabPlacement(placement);
  }

  void setOwner(MessageViewPanel owner) {
    this.owner = owner;
  }

  void addContent(MessageViewContent content) {
    tabs.addTab(content.getDisplayName(), content.getIcon(), content.getComponent(), content.getDescription());
    content.addPropertyChangeListener(contentListener);
  }

  void removeContent(MessageViewContent content) {
    content.removePropertyChangeListener(contentListener);
    int index = tabs.indexOfComponent(content.getComponent());
    if (index >= 0) tabs.removeTabAt(index);
  }

  void setSelectedContent(MessageViewContent content) {
    int index = tabs.indexOfComponent(content.getComponent());
    if (index >= 0) tabs.setSelectedIndex(index);
  }

  MessageViewContent getSelectedContent() {
    return findContent(tabs.getSelectedIndex());
  }

  void updateTab(MessageViewContent content) {
    int index = tabs.indexOfComponent(content.getComponent());
    if (index < 0) return;
    tabs.setTitleAt(index, content.getDisplayName());
    tabs.setToolTipTextAt(index, content.getDescription());
    tabs.setIconAt(index, content.getIcon());
  }

  private MessageViewContent findContent(int index) {
    if (owner == null || index < 0) return null;
    MessageViewContent[] contents = owner.getContents();
    for (int i = 0; i < contents.length; i++) {
      if (contents[i].getComponent() == tabs.getComponentAt(index)) return contents[i];
    }
    return null;
  }

  private class TabMouseHandler extends MouseAdapter {
    public void mousePressed(MouseEvent e) {
      maybeShowPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
      maybeShowPopup(e);
    }

    private void maybeShowPopup(MouseEvent e) {
      if (!e.isPopupTrigger()) return;
      final MessageViewContent content = findContent(tabs.indexAtLocation(e.getX(), e.getY()));
      if (content == null) return;
      JPopupMenu popup = new JPopupMenu();
      if (popupGroup != null) {
        Action[] actions = popupGroup.getActions();
        for (int i = 0; i < actions.length; i++) {
          popup.add(new JMenuItem(actions[i]));
        }
      }
      if (closeable && content.isCloseable()) {
        JMenuItem closeItem = new JMenuItem(closeText, closeIcon);
        closeItem.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent event) {
            owner.closeContent(content);
          }
        });
        popup.add(closeItem);
      }
      if (popup.getComponentCount() > 0) popup.show(tabs, e.getX(), e.getY());
    }
  }
}
