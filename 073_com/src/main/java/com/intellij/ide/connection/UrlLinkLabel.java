/*
 * Link label that opens a web address and shows an external-link arrow to the right of its text.
 * The constructor masks the seed before handing it to the base class, which appears to own the
 * link behaviour. toString and openLink read a string field through ReflectionBridge. openLink
 * passes the given clientId as the lookup key and opens the result with BrowserUtil.browse.
 */
package com.intellij.ide.connection;

import javax.swing.SwingConstants;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.util.NlsContexts;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

public class UrlLinkLabel extends ActionLinkLabelBase {
  /**
   * Assigned last in the constructor, so it is only readable after the base class constructor has
   * finished.
   */
  private final String url;

  public UrlLinkLabel(@NlsContexts.LinkLabel long seed, @NlsContexts.LinkLabel String text, String url) {
    // The seed is XORed with a constant here, so the base class never receives the caller's raw
    // value.
    super(text, seed ^ 0x4e9a8c3b1833L, AllIcons.Ide.External_link_arrow);
    // Placing the text on the left puts the arrow icon after it, and a zero gap keeps the two
    // touching.
    setHorizontalTextPosition(SwingConstants.LEFT);
    setIconTextGap(0);
    this.url = url;
  }

  @Override
  public String toString() {
    try {
      // The decoded prefix is joined with a string field read reflectively under a fixed key pair.
      return linkPrefix + (String)ReflectionBridge.getField(3900544953870543673L, 1587393737505L).get(this);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  protected void openLink(long clientId) {
    try {
      // The clientId supplied by the base class is used directly as the second lookup key for the
      // field whose string is opened in the browser.
      BrowserUtil.browse((String)ReflectionBridge.getField(-5223999466720466280L, clientId).get(this));
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast is erased, so the original throwable leaves unchanged, and the declared
    // RuntimeException return lets callers write throw.
    throw (T) thrown;
  }

  static private final String linkPrefix;

  // Decodes the prefix: each char is XORed with 91 and a rotating seven-entry mask.
  static {
    char[] chars = "".toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 70;
          break;
        case 1:
          mask = 49;
          break;
        case 2:
          mask = 6;
          break;
        case 3:
          mask = 20;
          break;
        case 4:
          mask = 54;
          break;
        case 5:
          mask = 46;
          break;
        default:
          mask = 52;
          break;
      }
      chars[index] = (char) (chars[index] ^ (91 ^ mask));
      index++;
    } while (index < chars.length);
    linkPrefix = new String(chars).intern();
  }
}
