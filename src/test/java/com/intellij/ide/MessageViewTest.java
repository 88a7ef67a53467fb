package com.intellij.ide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.idea.IdeFixture;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/**
 * Job 6: the main window shows the message view while it has tabs and hides it when the last one
 * goes; a listener that consumes the closing of a tab keeps it.
 */
class MessageViewTest {
  @Test
  void theMessageViewShowsWhileItHasTabs() throws Exception {
    IdeFixture.start();
    final IJMessageView view = IJBrowser.getInstance().getMessageView();
    final MessageViewContent first = new MessageViewContent(new JLabel("one"), "Compile");
    final MessageViewContent second = new MessageViewContent(new JLabel("two"), "Run");
    final boolean[] keep = {true};
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        assertFalse(view.isShowing());
        view.addContentListener(new ContentListener() {
          public void onContentAdded(ContentEvent event) {
          }

          public void onContentRemoved(ContentEvent event) {
          }

          public void onContentClosing(ContentEvent event) {
            if (keep[0]) event.consume();
          }
        });
        view.addContent(first);
        view.addContent(second);
        view.selectContent(first);
      }
    });
    waitForShowing(view, true);
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        assertSame(first, view.getSelectedContent());
        assertSame(second, view.findContent("Run"));
        assertFalse(view.closeContent(second));
        assertEquals(2, view.getContents().length);
        keep[0] = false;
        assertTrue(view.closeContent(second));
        view.removeContent(first);
        assertEquals(0, view.getContents().length);
      }
    });
    waitForShowing(view, false);
  }

  private static void waitForShowing(final IJMessageView view, final boolean showing) throws Exception {
    IdeFixture.waitFor(new IdeFixture.Condition() {
      public boolean holds() {
        return view.isShowing() == showing;
      }
    });
  }
}
