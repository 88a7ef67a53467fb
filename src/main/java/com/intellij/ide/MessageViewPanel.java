package com.intellij.ide;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * A set of MessageViewContent tabs shown through a ContentManagerPanel. Listeners hear of added,
 * closing and removed contents; every change of the set also fires the property "contents".
 */
public class MessageViewPanel extends JPanel {
  private final Vector contents = new Vector();
  private final Vector listeners = new Vector();
  private ContentManagerPanel contentManager;

  public MessageViewPanel() {
    super(new BorderLayout());
    setContentManager(new ContentManagerPanel(true, true, null, null, null));
  }

  /**
   * Moves the current contents into the given manager, which takes the old one's place.
   */
  public void setContentManager(ContentManagerPanel manager) {
    if (contentManager != null) {
      for (int i = 0; i < contents.size(); i++) {
        contentManager.removeContent((MessageViewContent)contents.get(i));
      }
      remove(contentManager);
    }
    contentManager = manager;
    manager.setOwner(this);
    for (int i = 0; i < contents.size(); i++) {
      manager.addContent((MessageViewContent)contents.get(i));
    }
    add(manager, BorderLayout.CENTER);
    revalidate();
  }

  public void addContent(MessageViewContent content) {
    if (contents.contains(content)) return;
    contents.add(content);
    contentManager.addContent(content);
    fireContentEvent(content, 0, true);
    firePropertyChange("contents", null, getContents());
  }

  /**
   * Removes the content without asking the listeners.
   */
  public void removeContent(MessageViewContent content) {
    if (!contents.contains(content)) return;
    contents.remove(content);
    contentManager.removeContent(content);
    fireContentEvent(content, 1, true);
    firePropertyChange("contents", null, getContents());
  }

  /**
   * Closes the content as the user asks; a listener that consumes the closing event keeps it.
   */
  public boolean closeContent(MessageViewContent content) {
    if (fireContentEvent(content, 2, false).isConsumed()) return false;
    removeContent(content);
    return true;
  }

  public MessageViewContent[] getContents() {
    return (MessageViewContent[])contents.toArray(new MessageViewContent[contents.size()]);
  }

  /**
   * The first content with this display name, or null.
   */
  public MessageViewContent findContent(String displayName) {
    for (int i = 0; i < contents.size(); i++) {
      MessageViewContent content = (MessageViewContent)contents.get(i);
      if (displayName.equals(content.getDisplayName())) return content;
    }
    return null;
  }

  public MessageViewContent getSelectedContent() {
    return contentManager.getSelectedContent();
  }

  public void selectContent(MessageViewContent content) {
    contentManager.setSelectedContent(content);
  }

  public void setSelectedContent(MessageViewContent content) {
    selectContent(content);
  }

  /**
   * Shows the current title, description and icon of every content again.
   */
  public void refreshStatus() {
    for (int i = 0; i < contents.size(); i++) {
      contentManager.updateTab((MessageViewContent)contents.get(i));
    }
    repaint();
  }

  public void addContentListener(ContentListener listener) {
    listeners.add(listener);
  }

  public void removeContentListener(ContentListener listener) {
    listeners.remove(listener);
  }

  /**
   * Removes every content and forgets the listeners.
   */
  public void dispose() {
    MessageViewContent[] all = getContents();
    for (int i = 0; i < all.length; i++) {
      removeContent(all[i]);
    }
    listeners.clear();
  }

  // kind: 0 added, 1 removed, 2 closing
  private ContentEvent fireContentEvent(MessageViewContent content, int kind, boolean forced) {
    ContentEvent event = new ContentEvent(this, content, forced);
    ContentListener[] array = (ContentListener[])listeners.toArray(new ContentListener[listeners.size()]);
    for (int i = 0; i < array.length; i++) {
      if (kind == 0) array[i].onContentAdded(event);
      else if (kind == 1) array[i].onContentRemoved(event);
      else array[i].onContentClosing(event);
    }
    return event;
  }
}
