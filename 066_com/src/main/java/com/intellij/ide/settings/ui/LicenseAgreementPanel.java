/*
 * Builds a Swing panel that shows the licensed assets of a session and offers buttons and links to
 * act on them. The constructor checks its arguments and sets a border. It then hands the
 * SessionAware a Consumer; when that callback receives a Pair of Candidate and ActionHost, it
 * swaps the panel's single child for a fallback view, an empty view, one option row or a
 * radio-button list built by createLicenseList. Most calls go through call(), which invokes a
 * Method that CallHelper resolves from a number and a long key, and keys travel either as one long
 * or as an int, short and int triple. Texts come from decrypt, which lazily decodes entries of the
 * table filled in the static initializer, and null checks report numbered codes that reportError
 * turns into IllegalArgumentException or IllegalStateException.
 */
package com.intellij.ide.settings.ui;

import com.intellij.ide.proxy.ActionHost;
import com.intellij.ide.session2.LicensedAsset;
import com.intellij.ide.proxy.AccountSession;
import com.intellij.ide.proxy.DialogCallbacks;
import com.intellij.ide.licensing.ui.DialogHost;
import com.intellij.ide.session.Candidate;
import com.intellij.ide.session.SessionAware;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBEmptyBorder;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.CallHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the DialogCallbacks passed at construction, and relies on the superclass for the
 * SessionAware and the key parts it is given.
 */
class LicenseAgreementPanel extends BasePanel2<SessionAware> {
  /**
   * Set once in the private constructor; it cannot be null there, because checkArguments has
   * already run reportError for a null settings, which throws.
   */
  private final @NotNull DialogCallbacks settings;
  /**
   * Filled once by the static initializer with 38 interned entries that decrypt reads by slot.
   */
  private static final String[] encryptedStrings;
  /**
   * Same length as encryptedStrings; each slot starts null and is filled by decrypt the first time
   * that slot is asked for.
   */
  private static final String[] decryptedStrings;

  // Decodes the string table that decrypt() reads from.
  static {
    // Exactly 38 slots, one per decoded chunk; count advances once per chunk.
    String[] strings = new String[38];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // Only the first chunk has a fixed length of 6; every later length is read from the character
    // that follows the previous chunk, so the data interleaves length characters and chunk bodies.
    int chunkLength = 6;
    // Key for the first data string; it is replaced by 4 when decoding moves to the second data
    // string.
    int key = 121;
    boolean lastBlock = false;
    // Starts at -1 because the loop increments position before reading, which lands on 0 for the
    // first chunk and steps past the length character for every later one.
    int position = -1;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        // Each character is XORed with key ^ mask, where the mask cycles through seven fixed
        // values by position within the chunk; at position 9, 9 % 7 = 2 selects mask 4, so with
        // key 121 the character is XORed with 121 ^ 4 = 125.
        switch (j % 7) {
          case 0:
            mask = 115;
            break;
          case 1:
            mask = 93;
            break;
          case 2:
            mask = 4;
            break;
          case 3:
            mask = 104;
            break;
          case 4:
            mask = 122;
            break;
          case 5:
            mask = 17;
            break;
          default:
            mask = 35;
            break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      // Interning makes equal decoded texts share one instance.
      strings[count++] = new String(chars).intern();
      // If characters remain after this chunk, the next one is the following chunk's length;
      // otherwise the current data string is finished.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // Reached a second time only after the second data string is consumed, which completes the
      // table.
      if (lastBlock) {
        break;
      }
      // Switches to the second data string: the first chunk length becomes 10 (the value of '\n'),
      // the key becomes 4, and position is reset so the next increment lands on 0.
      data = "";
      dataLength = data.length();
      chunkLength = '\n';
      position = -1;
      key = 4;
      lastBlock = true;
    }
    // decryptedStrings starts empty and is filled slot by slot by decrypt on first use.
    encryptedStrings = strings;
    decryptedStrings = new String[38];
  }

  /**
   * Returns the constant 8 without scaling, half of largeGap's 16.
   */
  private static int smallGap() {
    return 8;
  }

  /**
   * Reassembles the three key parts into one long: keyHigh fills bits 32 to 63, keyMiddle bits 16
   * to 31 and the low 16 bits of keyLow bits 0 to 15. For keyHigh 1, keyMiddle 0x2345 and keyLow
   * 0x6789 the key is 0x123456789. The shift-left-then-unsigned-shift pairs keep a negative short
   * or int from sign-extending into the other parts.
   */
  LicenseAgreementPanel(@NotNull int keyHigh, @NotNull short keyMiddle, @NotNull DialogHost host, int keyLow,
                        @NotNull SessionAware sessionAware, @NotNull DialogCallbacks settings) {
    // checkArguments runs inside the this(...) argument list because no statement may come before
    // a constructor call; this way a null host, sessionAware or settings is rejected before the
    // superclass constructor runs. host is only checked here and is not kept.
    this(checkArguments((long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48, host,
                        sessionAware, settings), sessionAware, settings);
  }

  private LicenseAgreementPanel(long key, @NotNull SessionAware sessionAware, @NotNull DialogCallbacks settings) {
    // XORs the key with a fixed constant and splits the result into the parts the superclass
    // takes, reversing the packing above: >>> 32 gives the top 32 bits, << 32 >>> 48 gives bits 16
    // to 31, and << 48 >>> 48 gives the low 16 bits.
    super((int) ((key ^ 0x8d553ad365aL) >>> 32), (short) ((key ^ 0x8d553ad365aL) << 32 >>> 48), sessionAware,
          (int) ((key ^ 0x8d553ad365aL) << 48 >>> 48));
    // BorderLayout lets replaceContent show one child at a time by removing everything and adding
    // the new component under a constraint.
    setLayout(new BorderLayout());
    this.settings = settings;
    try {
      // Each reflective call gets its own key, derived by XOR with a distinct constant and split
      // into three parts as arguments.
      long borderKey = key ^ 0x353a625211b3L;
      setBorder((Border) call(this, CallHelper.pack((int) (borderKey >>> 32), (short) (borderKey << 32 >>> 48),
                                                    (int) (borderKey << 48 >>> 48)),
                              CallHelper.method(7548729479712199400L, key)));
      long loadKey = key ^ 0x41005c484da6L;
      // The argument order for the load call is: a static field value, the high and middle parts
      // of loadKey, a second static field value, the callback, and last the low part. It must
      // match the parameters of the method resolved from the constructor's key.
      Object[] loadArgs = CallHelper.pack(CallHelper.field(7514749311052858089L, key).get(null), (int) (loadKey >>> 32),
                                          (short) (loadKey << 32 >>> 48),
                                          CallHelper.field(7513790806413746984L, key).get(null), (Consumer<Pair>) pair -> {
        try {
          // Every lookup inside the callback derives from this fixed key, not from the
          // constructor's key.
          long loadedKey = 110101046033570L;
          long contentKey = loadedKey ^ 0x19b2ac8c872dL;
          // The border is set again on every run of the callback, before any of the content paths
          // below is chosen.
          setBorder((Border) call(this, CallHelper.pack((int) (contentKey >>> 32), (short) (contentKey << 32 >>> 48),
                                                        (int) (contentKey << 48 >>> 48)),
                                  CallHelper.method(-118124935286799242L, loadedKey)));
          // The flag selects between two decision paths. With the flag off, a missing or rejected
          // candidate leads to a fallback view and an empty list leads to an empty view; with it
          // on, neither check applies.
          boolean flag = FeatureFlags.isEnabled();
          Candidate candidate = (Candidate) pair.getFirst();
          ActionHost host = (ActionHost) pair.getSecond();
          if (!flag) {
            // A null candidate goes straight to the fallback without calling into it; otherwise a
            // boolean query on the candidate decides.
            boolean showFallback = candidate == null;
            if (!showFallback) {
              long checkKey = loadedKey ^ 0x2accf744175cL;
              showFallback = (Boolean) call(candidate, CallHelper.pack((int) (checkKey >>> 32),
                                                                       (short) (checkKey << 32 >>> 48),
                                                                       (int) (checkKey << 48 >>> 48)),
                                            CallHelper.method(-84581657828058005L, loadedKey));
            }
            if (showFallback) {
              // The fallback is built by a static call given the candidate, which may be null
              // here, and is then passed with a key to the method used for every content swap in
              // this callback. Returning stops any list from being built.
              Object fallback = call(null, CallHelper.pack(loadedKey ^ 0x2132473bd67eL, candidate),
                                     CallHelper.method(-118158284173240654L, loadedKey));
              call(this, CallHelper.pack(fallback, loadedKey ^ 0x256c32dd7ebfL),
                   CallHelper.method(-117941798833578432L, loadedKey));
              return;
            }
          }
          // The assets come from the candidate; with the flag off, a null list ends the callback
          // and leaves the current content in place.
          List list = (List) call(candidate, CallHelper.pack(loadedKey ^ 0x13c006a73dbL),
                                  CallHelper.method(-84892634275065007L, loadedKey));
          if (!flag && list == null) {
            return;
          }
          int licenseCount;
          // Emptiness is asked of the list through a no-argument reflective call.
          boolean empty = (Boolean) call(list, CallHelper.noArgs(), CallHelper.method(-198548311198633681L, loadedKey));
          if (flag) {
            licenseCount = empty ? 1 : 0;
          }
          else {
            if (empty) {
              // With the flag off, an empty list gets an empty view and the callback stops.
              Object emptyView = call(this, CallHelper.pack(loadedKey ^ 0x61004769a898L),
                                      CallHelper.method(-118060584840981143L, loadedKey));
              call(this, CallHelper.pack(emptyView, loadedKey ^ 0x256c32dd7ebfL),
                   CallHelper.method(-117941798833578432L, loadedKey));
              return;
            }
            // Otherwise the count comes from a no-argument call on the list; for three assets that
            // is 3, which skips the single-row branch and reaches the full list.
            licenseCount = (Integer) call(list, CallHelper.noArgs(), CallHelper.method(-106899019222783981L, loadedKey));
          }
          // Exactly one asset is shown as a single option row built from element 0 and the
          // ActionHost, with no radio choice to make; with the flag off the callback ends there.
          if (licenseCount == 1) {
            Object single = call(list, CallHelper.pack(0), CallHelper.method(-106843129684537021L, loadedKey));
            Object row = call(this, CallHelper.pack(loadedKey ^ 0x7d18e966652eL, (LicensedAsset) single, host),
                              CallHelper.method(-117859234773935884L, loadedKey));
            call(this, CallHelper.pack(row, loadedKey ^ 0x256c32dd7ebfL),
                 CallHelper.method(-117941798833578432L, loadedKey));
            if (!flag) {
              return;
            }
          }
          // Two or more assets with the flag off, and every flag-on run, end here: the whole list
          // and the ActionHost are turned into the list view, which becomes the content.
          Object licenseList = call(this, CallHelper.pack(loadedKey ^ 0x1a0f05a44cf0L, list, host),
                                    CallHelper.method(-117927125240047834L, loadedKey));
          call(this, CallHelper.pack(licenseList, loadedKey ^ 0x256c32dd7ebfL),
               CallHelper.method(-117941798833578432L, loadedKey));
        }
        catch (Throwable t) {
          // Rethrows any failure unchanged, including checked exceptions from reflective calls,
          // even though Consumer.accept declares none.
          throw sneakyThrow(t);
        }
      }, (int) (loadKey << 48 >>> 48));
      // Starts loading: the prepared arguments, callback included, go to a method invoked on
      // sessionAware. The panel's content is set only when that callback runs, not here.
      call(sessionAware, loadArgs, CallHelper.method(7540809468237425777L, key));
    }
    catch (Throwable t) {
      // Failures while preparing the arguments or starting the load leave the constructor as the
      // original exception.
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the key unchanged so that it can sit inside the this(...) call. The checks run in the
   * order host, sessionAware, settings with codes 0, 1 and 2, and reportError throws, so only the
   * first null is reported.
   */
  private static long checkArguments(long key, DialogHost host, SessionAware sessionAware, DialogCallbacks settings) {
    if (host == null) {
      reportError(0);
    }
    if (sessionAware == null) {
      reportError(1);
    }
    if (settings == null) {
      reportError(2);
    }
    return key;
  }

  private @NotNull Border createContentBorder(int keyHigh, short keyMiddle, int keyLow) {
    try {
      // Rebuilds the long key with the same packing as the public constructor.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // Insets come from an instance call and are wrapped in an empty border.
      JBInsets insets = (JBInsets) call(this, CallHelper.pack(key ^ 0x3b765a2830d5L),
                                        CallHelper.method(8686411282756497520L, key));
      Border border = JBUI.Borders.empty(insets);
      // The result is checked only when keyLow is positive, passing code 3 to a static method
      // resolved through CallHelper.
      if (keyLow > 0 && border == null) {
        call(null, CallHelper.pack(3), CallHelper.method(8751446202548944137L, key));
      }
      return border;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private @NotNull JBInsets createContentInsets(long key) {
    try {
      // Left and right come from two identical calls with the same derived key.
      long sideKey = key ^ 0x70ccb1d087b2L;
      // The top inset is a static integer scaled with JBUI.scale.
      int top = JBUI.scale((Integer) call(null, CallHelper.noArgs(), CallHelper.method(5315379864735695040L, key)));
      int left = (Integer) call(this, CallHelper.pack(sideKey), CallHelper.method(5315193604318261015L, key));
      int right = (Integer) call(this, CallHelper.pack(sideKey), CallHelper.method(5315193604318261015L, key));
      // JBInsets takes top, left, bottom, right; bottom is always 0.
      return new JBInsets(top, left, 0, right);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private @NotNull Border createListBorder(long key) {
    try {
      // The side inset is an instance-supplied width minus a static amount. With 20 and 8, the
      // border is 4 top, 12 left, 8 bottom and 12 right.
      int width = (Integer) call(this, CallHelper.pack(key ^ 0x2479d3daae9bL), CallHelper.method(6983403902101833278L, key));
      int side = width - (Integer) call(null, CallHelper.noArgs(), CallHelper.method(7021707339326403556L, key));
      JBEmptyBorder border = JBUI.Borders.empty(4, side, 8, side);
      // The result is checked only for a non-negative key, passing code 4.
      if (key >= 0L && border == null) {
        call(null, CallHelper.pack(4), CallHelper.method(6957795578797155573L, key));
      }
      return border;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static int largeGap() {
    return 16;
  }

  /**
   * Does nothing for this panel; setup happens in the constructor and in the load callback.
   */
  @Override
  void onInit(long key) {
  }

  private void replaceContent(@NotNull JComponent component, long key) {
    try {
      // A key of zero or below makes the call do nothing, and the current content stays.
      if (key <= 0L) {
        return;
      }
      // Code 5 is passed for a null component before anything is removed.
      if (component == null) {
        call(null, CallHelper.pack(5), CallHelper.method(-9159937729380809573L, key));
      }
      // The panel holds one child at a time: everything is removed before the new component is
      // added under a constraint text from decrypt.
      removeAll();
      add(component, decrypt(681432930 + 27594, -681432930 - 27888, (int) key));
      // revalidate and repaint are needed because Swing does not lay out or redraw a visible
      // container again on its own after its children change.
      revalidate();
      repaint();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static @NotNull JComponent createLoadingPanel(long key, Candidate candidate) {
    try {
      long linkKey = key ^ 0xf348df5d250L;
      // The panel and its empty border come from two static calls, each with its own derived key.
      JBPanel panel = (JBPanel) call(null, CallHelper.pack(key ^ 0x212047e2a4eL), CallHelper.method(2902075111439393063L, key));
      JBEmptyBorder border = (JBEmptyBorder) call(null, CallHelper.pack(key ^ 0x3851868c61c8L),
                                                  CallHelper.method(2892401076609077827L, key));
      panel.setBorder(border);
      // GroupLayout with one sequential group per axis places the label and the link in a single
      // row.
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);

      GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);

      // Texts come from a static call given a decrypt result, a key and an empty format-argument
      // array.
      String loadingText = (String) call(null, CallHelper.pack(decrypt(1568252550 - (char) -18790, 1568252550 - (char) -12053,
                                                                       (int) key), key ^ 0x7d36adab37a5L, new Object[0]),
                                         CallHelper.method(3150298876104590369L, key));
      JLabel loadingLabel = new JLabel(loadingText);
      // AnimatedIcon.Default.INSTANCE gives the label the platform's animated progress icon.
      loadingLabel.setIcon(AnimatedIcon.Default.INSTANCE);

      Object linkText = call(null, CallHelper.pack(decrypt(1568252550 - (char) -18793, -1568121480 + -(char) -65, (int) key),
                                                   key ^ 0x7d36adab37a5L, new Object[0]),
                             CallHelper.method(3150298876104590369L, key));
      // The link is built by a static call whose arguments interleave the split link key with the
      // text and listener. The listener calls a method on the captured candidate each time it is
      // clicked.
      ActionLink cancelLink = (ActionLink) call(null, CallHelper.pack((int) (linkKey >>> 32), linkText, (ActionListener) event -> {
        try {
          long actionKey = 119661343164954L;
          call(candidate, CallHelper.pack(actionKey ^ 0x33ea868e55b7L), CallHelper.method(5267300470643073813L, actionKey));
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, (short) (linkKey << 32 >>> 48), (int) (linkKey << 48 >>> 48)), CallHelper.method(2917384753324372995L, key));

      // Horizontally: label, a 16-pixel scaled gap, the link, then a gap that grows from 0 to
      // Short.MAX_VALUE; that last gap takes all extra width and keeps the pair at the left.
      hGroup
        .addComponent(loadingLabel)
        .addGap(JBUI.scale(16))
        .addComponent(cancelLink)
        .addGap(0, 0, Short.MAX_VALUE);

      // Baseline alignment lines up the label text with the link text, and the trailing flexible
      // gap takes extra height so the row stays at the top.
      vGroup.addGroup(layout
                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(loadingLabel)
                        .addComponent(cancelLink)
      ).addGap(0, 0, Short.MAX_VALUE);

      // Code 6 is passed for a null panel, checked only for a non-negative key.
      if (key >= 0L && panel == null) {
        call(null, CallHelper.pack(6), CallHelper.method(2891409319120186458L, key));
      }
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static @NotNull JBEmptyBorder createPanelBorder(long key) {
    try {
      // Fixed 15 top and 18 bottom with no side insets; code 7 covers a null result when the key
      // is non-negative.
      JBEmptyBorder border = JBUI.Borders.empty(15, 0, 18, 0);
      if (key >= 0L && border == null) {
        call(null, CallHelper.pack(7), CallHelper.method(5325613372264533394L, key));
      }
      return border;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private @NotNull JComponent createButtonPanel(long key) {
    try {
      boolean flag = FeatureFlags.isEnabled();
      // A SessionAware is read from a field of this panel through a reflective Field, then asked
      // for a candidate using a static field value and a key.
      SessionAware sessionAware = (SessionAware) CallHelper.field(6242757495599716544L, key).get(this);
      Candidate candidate = (Candidate) call(sessionAware, CallHelper.pack(CallHelper.field(6217897586037647891L, key).get(null),
                                                                           key ^ 0x2af6bad82a86L),
                                             CallHelper.method(6223641902838593963L, key));
      Object accountValue = candidate;
      AccountSession account;
      // With the flag off, a null candidate yields a null account and skips the query; otherwise a
      // call on the candidate supplies the account.
      if (!flag && candidate == null) {
        account = null;
      }
      else {
        if (!flag) {
          accountValue = call(candidate, CallHelper.pack(key ^ 0x603c4703db43L), CallHelper.method(6217790589628677065L, key));
        }
        account = (AccountSession) accountValue;
      }
      Object nameValue = account;
      String name;
      // For a non-negative key with the flag off, a null account gives a null name instead of a
      // call.
      if (key >= 0L && !flag && account == null) {
        name = null;
      }
      else {
        if (key >= 0L) {
          nameValue = call(account, CallHelper.pack(key ^ 0x6c704c299b7bL), CallHelper.method(6211626372146948869L, key));
        }
        name = (String) nameValue;
      }

      // header row
      JLabel header = new JLabel((String) call(null, CallHelper.pack(decrypt(1563009750 + (char) -3534, 1563140820 - (char) -9236,
                                                                             (int) key), key ^ 0x3d04adf94943L, new Object[]{}),
                                               CallHelper.method(6151455369233480391L, key)));
      // Both texts use the same static call and key, differing only in the decrypt slot.
      Object buyText = call(null, CallHelper.pack(decrypt(1563009750 + (char) -3527, 1563140820 - (char) -12814, (int) key),
                                                  key ^ 0x3d04adf94943L, new Object[0]),
                            CallHelper.method(6151455369233480391L, key));
      // The button is built by a static call from its text, a key and a value read from a field of
      // this panel.
      JButton buyButton = (JButton) call(null, CallHelper.pack(buyText, key ^ 0x615d52c47273L,
                                                               CallHelper.field(6242212507636577184L, key).get(this)),
                                         CallHelper.method(6240630388364897622L, key));
      // The listener reads the SessionAware field again at click time and calls a method on
      // whatever that field holds then.
      buyButton.addActionListener(e -> {
        try {
          long actionKey = 51753538575035L;
          SessionAware owner = (SessionAware) CallHelper.field(6351079253777176129L, actionKey).get(this);
          call(owner, CallHelper.pack(actionKey ^ 0x3d88ef3fa48bL), CallHelper.method(6465915322716703178L, actionKey));
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      // Two instance calls receive the button after its listener is attached.
      call(this, CallHelper.pack(key ^ 0x5861668a6bd4L, buyButton), CallHelper.method(6241332004142716539L, key));
      call(this, CallHelper.pack(buyButton, key ^ 0x7464e9d67d9fL), CallHelper.method(6252645192611394351L, key));

      // The button row always has three components in this order: the button above, a second
      // button from an instance call, and a third component from another instance call.
      JComponent[] buttons = new JComponent[3];
      buttons[0] = buyButton;
      buttons[1] = (JButton) call(this, CallHelper.pack(key ^ 0x553ac01d00c7L), CallHelper.method(6251456946391527147L, key));
      buttons[2] = (JComponent) call(this, CallHelper.pack(key ^ 0x1efd0fd8f2dcL), CallHelper.method(6252810016702727445L, key));
      long rowKey = key ^ 0x381431213114L;
      // The row is made by a static call from the split row key and the array.
      Object buttonRow = call(null, CallHelper.pack((int) (rowKey >>> 32), (short) (rowKey << 32 >>> 48),
                                                    (int) (rowKey << 48 >>> 48), buttons),
                              CallHelper.method(6241422143554434172L, key));
      // The header and button row are combined into the returned component by one more static
      // call.
      return (JComponent) call(null, CallHelper.pack(key ^ 0x17ecf6f8eb3L, header, buttonRow),
                               CallHelper.method(6252875310207107677L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private @NotNull JComponent createOptionRow(@NotNull long key, @NotNull @Nullable LicensedAsset asset,
                                              @Nullable ActionHost contextHost) {
    try {
      // Code 8 is passed for a null asset.
      if (asset == null) {
        call(null, CallHelper.pack(8), CallHelper.method(-7246285897137381622L, key));
      }
      long binderKey = key ^ 0x1d2f30e2480dL;
      // The binder comes from an instance call given the context host and a split key.
      ActionBinder binder = (ActionBinder) call(this, CallHelper.pack(contextHost, (int) (binderKey >>> 32),
                                                                      (short) (binderKey << 32 >>> 48),
                                                                      (int) (binderKey << 48 >>> 48)),
                                                CallHelper.method(-7246064324965977069L, key));

      // Horizontal box: the component the binder builds for the asset, then glue that takes extra
      // width so that component stays at the left.
      JBBox row = JBBox.createHorizontalBox();
      row.add((JComponent) call(binder, CallHelper.pack(asset, key ^ 0x6e5108791e99L, false),
                                CallHelper.method(-7309947616158188494L, key)));
      row.add(Box.createHorizontalGlue());

      JComponent[] buttons = new JComponent[3];
      long buyKey = key ^ 0x7606797c726cL;
      // The first button gets a Supplier that always returns this row's asset, so its action
      // targets that one asset.
      buttons[0] = (JButton) call(this, CallHelper.pack((int) (buyKey >>> 32), (short) (buyKey << 32 >>> 48),
                                                        (Supplier<LicensedAsset>) () -> asset, (int) (buyKey << 48 >>> 48)),
                                  CallHelper.method(-7245969339116029130L, key));
      // Second and third slots come from instance calls that take only a key.
      buttons[1] = (JButton) call(this, CallHelper.pack(key ^ 0x49226e12cd71L), CallHelper.method(-7244111605441535139L, key));
      buttons[2] = (JComponent) call(this, CallHelper.pack(key ^ 0x2e5a1d73f6aL), CallHelper.method(-7246171350302340957L, key));
      long rowKey = key ^ 0x240c9f2efca2L;
      // The three components are joined into a row by a static call, and the asset row and button
      // row are then combined by another.
      Object buttonRow = call(null, CallHelper.pack((int) (rowKey >>> 32), (short) (rowKey << 32 >>> 48),
                                                    (int) (rowKey << 48 >>> 48), buttons),
                              CallHelper.method(-7265466981206296118L, key));
      return (JComponent) call(null, CallHelper.pack(key ^ 0x1d6661604305L, row, buttonRow),
                               CallHelper.method(-7246097257618255893L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private ActionBinder createFieldBuilder(@Nullable ActionHost contextHost, int keyHigh, short keyMiddle, int keyLow) {
    try {
      // Each step's result is the target of the next call, so the order must hold: a new
      // ActionBinder from a DialogCallbacks field value, then a call with the context host, then
      // one with a split key, then a last call whose result is returned as an ActionBinder.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      ActionBinder binder = new ActionBinder((DialogCallbacks) CallHelper.field(-3277678702042013484L, key).get(this),
                                             key ^ 0x4e1f25f2baa7L);
      Object withHost = call(binder, CallHelper.pack(contextHost, key ^ 0x1dc19ddc20b8L),
                             CallHelper.method(-3277708227782784999L, key));
      long titleKey = key ^ 0x7aaa6625545bL;
      Object withTitle = call(withHost, CallHelper.pack((int) (titleKey >>> 32), (short) (titleKey << 32 >>> 48),
                                                        (int) (titleKey << 48 >>> 48)),
                              CallHelper.method(-3277603065262201088L, key));
      return (ActionBinder) call(withTitle, CallHelper.pack(key ^ 0x1baa8b37bd25L), CallHelper.method(-3277514555284506462L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private @NotNull JComponent createLicenseList(@NotNull long key, @NotNull @Nullable List source, @Nullable ActionHost rpc) {
    try {
      boolean flag = FeatureFlags.isActive();
      // Code 9 is passed for a null source.
      if (source == null) {
        call(null, CallHelper.pack(9), CallHelper.method(-5571407620839426348L, key));
      }
      long builderKey = key ^ 0x7a38dc2061d3L;
      // The builder comes from an instance call with the rpc host and a split key; one more call
      // on it yields the ActionBinder that adds each row.
      Object builder = call(this, CallHelper.pack(rpc, (int) (builderKey >>> 32), (short) (builderKey << 32 >>> 48),
                                                  (int) (builderKey << 48 >>> 48)),
                            CallHelper.method(-5571328820653875763L, key));
      ActionBinder binder = (ActionBinder) call(builder, CallHelper.pack(key ^ 0x52ed41116333L),
                                                CallHelper.method(-5571220033333664708L, key));
      // content panel
      JBPanel panel = (JBPanel) call(null, CallHelper.pack(key ^ 0x392f46e1b0c0L), CallHelper.method(-5564189860429333591L, key));
      // A leading-aligned parallel group horizontally and a sequential group vertically make rows
      // stack top to bottom with their left edges lined up; the binder adds each row's components
      // to these groups.
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);
      // Remember the selected license.
      ButtonGroup buttons = new ButtonGroup();
      // Holds the asset of the chosen radio button; the button built below reads it at click time.
      AtomicReference<LicensedAsset> selection = new AtomicReference<>();
      long rowKey = key ^ 0x70ab90230f75L;
      int i = 0;
      rows:
      while (true) {
        // done is recomputed against the list size on every pass of the outer loop.
        boolean done = i >= (Integer) call(source, CallHelper.noArgs(), CallHelper.method(-5587790765187717917L, key));
        while (true) {
          if (done) {
            if (key < 0L) {
              done = false;
              continue;
            }
            break rows;
          }
          // With the flag on and a non-negative key, each index from 0 to size - 1 yields one row;
          // for three assets, rows 0, 1 and 2 are built and i ends at 3.
          LicensedAsset asset = (LicensedAsset) call(source, CallHelper.pack(i), CallHelper.method(-5587717326279402061L, key));
          // A scaled gap goes above each row and another below it, so two neighbouring rows are
          // separated by two gaps.
          vGroup.addGap(JBUI.scale((Integer) call(null, CallHelper.noArgs(), CallHelper.method(-5570984236375920701L, key))));
          Object addon = call(binder, CallHelper.pack((int) (rowKey >>> 32), (short) (rowKey << 32 >>> 48), asset, layout,
                                                      hGroup, vGroup, false, (int) (rowKey << 48 >>> 48)),
                              CallHelper.method(-5572722002707282304L, key));
          // The row's radio button is taken from the binder's result by a static call.
          JRadioButton radio = (JRadioButton) call(null, CallHelper.pack(addon), CallHelper.method(-5561219250905306370L, key));
          // The ButtonGroup keeps at most one radio selected at a time.
          buttons.add(radio);
          if (key >= 0L && flag) {
            // The first row starts selected and seeds selection, so the button has an asset before
            // any click.
            if (i == 0) {
              radio.setSelected(true);
              call(selection, CallHelper.pack(asset), CallHelper.method(-5649566307383738729L, key));
            }
            // Clicking a radio stores that row's captured asset in selection.
            radio.addActionListener(e -> {
              try {
                long actionKey = 4140985406362L;
                call(selection, CallHelper.pack(asset), CallHelper.method(-3291910834513633953L, actionKey));
              }
              catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
            vGroup.addGap(JBUI.scale((Integer) call(null, CallHelper.noArgs(), CallHelper.method(-5570984236375920701L, key))));
            i++;
          }
          // With the flag off and a non-negative key, the loop ends after one row.
          if (!flag) {
            done = true;
            continue;
          }
          break;
        }
      }

      JComponent[] buttonRows = new JComponent[3];
      call(null, CallHelper.pack(selection), CallHelper.method(-5561219250905306370L, key));
      long buyKey = key ^ 0x111195be5bb2L;
      // This Supplier reads selection when clicked, not when built, so it follows the latest
      // choice.
      buttonRows[0] = (JButton) call(this, CallHelper.pack((int) (buyKey >>> 32), (short) (buyKey << 32 >>> 48),
                                                           (Supplier<LicensedAsset>) () -> selection.get(),
                                                           (int) (buyKey << 48 >>> 48)),
                                     CallHelper.method(-5571161298166623512L, key));
      buttonRows[1] = (JButton) call(this, CallHelper.pack(key ^ 0x2e3582d0e4afL), CallHelper.method(-5572683405379941757L, key));
      buttonRows[2] = (JComponent) call(this, CallHelper.pack(key ^ 0x65f24d1516b4L),
                                        CallHelper.method(-5571504025634872963L, key));
      long selectionKey = key ^ 0x431b73ecd57cL;
      // The three components become the selection row through a static call with a split key.
      JComponent licenseSelectionRow = (JComponent) call(null, CallHelper.pack((int) (selectionKey >>> 32),
                                                                               (short) (selectionKey << 32 >>> 48),
                                                                               (int) (selectionKey << 48 >>> 48), buttonRows),
                                                         CallHelper.method(-5551382180529418220L, key));
      long scrollKey = key ^ 0x4ddfc28ce460L;
      // A static call wraps the row panel in a scroll pane. An instance call then combines that
      // pane with the selection row, and a static call combines the result with the selection row
      // again.
      Object scrollPane = call(null, CallHelper.pack(panel, (int) (scrollKey >>> 32), (short) (scrollKey << 32 >>> 48),
                                                     (int) (scrollKey << 48 >>> 48)),
                               CallHelper.method(-5572910155369603780L, key));
      Object section = call(this, CallHelper.pack(scrollPane, key ^ 0x5d7c81368ee9L, licenseSelectionRow),
                            CallHelper.method(-5571048828771203053L, key));
      return (JComponent) call(null, CallHelper.pack(key ^ 0x7a718da26adbL, section, licenseSelectionRow),
                               CallHelper.method(-5571278227055745483L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private @NotNull JComponent createScrollSection(@NotNull JScrollPane scrollPane, @NotNull long key,
                                                  @NotNull JComponent selectionRow) {
    try {
      boolean flag = FeatureFlags.isEnabled();
      Object panelValue;
      // The panel value is first chosen by the flag, then replaced by a static call's result for
      // any non-negative key.
      if (flag) {
        panelValue = scrollPane;
      }
      else {
        if (scrollPane == null) {
          call(null, CallHelper.pack(10), CallHelper.method(4343509862852900925L, key));
        }
        panelValue = selectionRow;
      }
      if (key >= 0L) {
        if (panelValue == null) {
          call(null, CallHelper.pack(11), CallHelper.method(4343509862852900925L, key));
        }
        panelValue = call(null, CallHelper.pack(key ^ 0x6453c7d73e29L), CallHelper.method(4332845136090363200L, key));
      }
      JBPanel panel = (JBPanel) panelValue;
      // CENTER alignment centers the separators and the scroll pane horizontally.
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);

      // The vertical scroll bar's visibility at this moment decides the separators and the borders
      // below; the ScrollBarListener added later is given the same pieces.
      JScrollBar vsb = scrollPane.getVerticalScrollBar();
      JSeparator topSeparator = (JSeparator) call(null, CallHelper.pack(vsb.isVisible(), key ^ 0x140abd142a08L),
                                                  CallHelper.method(4448370591340467670L, key));
      JSeparator bottomSeparator = (JSeparator) call(null, CallHelper.pack(vsb.isVisible(), key ^ 0x140abd142a08L),
                                                     CallHelper.method(4448370591340467670L, key));
      // One scaled pixel, used as minimum, preferred and maximum height so the separators never
      // grow.
      int separatorThickness = JBUI.scale(1);
      int outerGap = (Integer) call(null, CallHelper.noArgs(), CallHelper.method(4333976200535061793L, key));
      int innerGap = (Integer) call(null, CallHelper.noArgs(), CallHelper.method(4343367965169000746L, key));
      // The top gap is the difference of two static values; with 16 and 8 it is 8.
      JBEmptyBorder infoBorder = JBUI.Borders.emptyTop(outerGap - innerGap);

      Object borderValue = vsb;
      Border panelBorder;
      // A visible scroll bar picks one instance-built border, otherwise another comes from a
      // split-key call. Either way it replaces this panel's own border, not the section panel's.
      if (key >= 0L && vsb.isVisible()) {
        panelBorder = (Border) call(this, CallHelper.pack(key ^ 0x3102103c5cc8L), CallHelper.method(4447976121472188812L, key));
      }
      else {
        if (key >= 0L) {
          long borderKey = key ^ 0x5ec1281e4534L;
          borderValue = call(this, CallHelper.pack((int) (borderKey >>> 32), (short) (borderKey << 32 >>> 48),
                                                   (int) (borderKey << 48 >>> 48)),
                             CallHelper.method(4342897811622168175L, key));
        }
        panelBorder = (Border) borderValue;
      }
      setBorder(panelBorder);
      // The scroll pane's content gets infoBorder only while the bar shows, otherwise no border.
      JBEmptyBorder viewBorder = vsb.isVisible() ? infoBorder : null;
      call(null, CallHelper.pack(scrollPane, key ^ 0x33d24adc612eL, viewBorder), CallHelper.method(4448060521833466252L, key));

      // With the flag on, the pane border is 1 above and below when the bar shows and 0 otherwise,
      // with side insets from a static call. With the flag off and a positive key, a hidden bar
      // gives no border and a visible one gives 0 above and below.
      int vertical = vsb.isVisible() ? 1 : 0;
      JBEmptyBorder paneBorder;
      if (key > 0L && !flag && vertical == 0) {
        paneBorder = null;
      }
      else {
        if (key > 0L && !flag) {
          vertical = 0;
        }
        paneBorder = JBUI.Borders.empty(vertical, (Integer) call(null, CallHelper.noArgs(),
                                                                 CallHelper.method(4447916636102586156L, key)));
      }
      scrollPane.setBorder(paneBorder);

      // The selection row follows the same rule as the scroll pane.
      vertical = vsb.isVisible() ? 1 : 0;
      JBEmptyBorder rowBorder;
      if (key > 0L && !flag && vertical == 0) {
        rowBorder = null;
      }
      else {
        if (key > 0L && !flag) {
          vertical = 0;
        }
        rowBorder = JBUI.Borders.empty(vertical, (Integer) call(null, CallHelper.noArgs(),
                                                                CallHelper.method(4447916636102586156L, key)));
      }
      selectionRow.setBorder(rowBorder);

      // Registered on the scroll bar so its component events reach a listener holding the
      // separators, pane, infoBorder and row.
      vsb.addComponentListener(new ScrollBarListener(this, topSeparator, bottomSeparator, scrollPane, infoBorder, selectionRow));
      // The scroll pane may grow up to Short.MAX_VALUE wide, while the separators keep their
      // default widths.
      hGroup.addComponent(topSeparator).addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addComponent(bottomSeparator);
      // Vertically, the pane sits between two separators of fixed scaled thickness.
      vGroup.addComponent(topSeparator, separatorThickness, separatorThickness, separatorThickness).addComponent(scrollPane)
        .addComponent(bottomSeparator, separatorThickness, separatorThickness, separatorThickness);
      // Code 12 covers a null panel when the key is non-negative.
      if (key >= 0L && panel == null) {
        call(null, CallHelper.pack(12), CallHelper.method(4343509862852900925L, key));
      }
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void applyScrollBorder(@NotNull JScrollPane scrollPane, @Nullable long key, @Nullable Border border) {
    try {
      boolean flag = FeatureFlags.isActive();
      // With the flag on, the border goes on the viewport's view, and a view that is not a
      // JComponent, including none, is left alone. With the flag off, it goes on the scroll pane
      // itself.
      Component view = scrollPane;
      if (flag) {
        if (scrollPane == null) {
          call(null, CallHelper.pack(13), CallHelper.method(6730925305954621715L, key));
        }
        view = scrollPane.getViewport().getView();
        if (!(view instanceof JComponent)) {
          return;
        }
      }
      ((JComponent) view).setBorder(border);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  static @NotNull JSeparator createSeparator(boolean isVisible, long key) {
    try {
      JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
      boolean flag = FeatureFlags.isActive();
      // The color comes from the current theme's license-list separator color.
      separator.setBackground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getSeparatorColor());
      separator.setVisible(isVisible);
      // A key of zero or below returns the separator as configured so far.
      if (key <= 0L) {
        return separator;
      }
      if (flag) {
        // Opaque, so the background color set above is painted across its bounds.
        separator.setOpaque(true);
        return separator;
      }
      // With the flag off and a positive key, code 1 is passed to a static method resolved through
      // CallHelper.
      call(null, CallHelper.pack(1), CallHelper.method(1607551144409993781L, key));
      return separator;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static @NotNull JComponent createColumnPanel(@NotNull long key, @NotNull JComponent top, @NotNull JComponent bottom) {
    try {
      boolean flag = FeatureFlags.isActive();
      // Null checks pass code 15 for top with the flag on and 16 for the chosen value.
      Object panelValue = top;
      if (flag) {
        if (top == null) {
          call(null, CallHelper.pack(15), CallHelper.method(-2849344560019776497L, key));
        }
        panelValue = bottom;
      }
      // For any non-negative key, the panel comes from a static call.
      if (key >= 0L) {
        if (panelValue == null) {
          call(null, CallHelper.pack(16), CallHelper.method(-2849344560019776497L, key));
        }
        panelValue = call(null, CallHelper.pack(key ^ 0x435ecb43da1bL), CallHelper.method(-2876818586039152270L, key));
      }
      JBPanel panel = (JBPanel) panelValue;
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();

      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);

      // Both children share a leading edge horizontally.
      hGroup.addComponent(top).addComponent(bottom);
      if (key > 0L) {
        // Only for a positive key: top, a 16-pixel scaled gap, then bottom, each capped at its
        // preferred height.
        vGroup.addComponent(top, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addGap(JBUI.scale(16))
          .addComponent(bottom, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
        // a scroll pane on top takes the remaining height itself
        if (flag && !(top instanceof JScrollPane)) {
          vGroup.addGap(0, 0, Short.MAX_VALUE);
        }
      }

      // Code 17 covers a null panel when the key is positive.
      if (key > 0L && panel == null) {
        call(null, CallHelper.pack(17), CallHelper.method(-2849344560019776497L, key));
      }
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private @NotNull JButton createButton(@NotNull int keyHigh, short keyMiddle, @NotNull Supplier expression, int keyLow) {
    try {
      // Rebuilds the long key with the same packing as the public constructor.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long buttonKey = key ^ 0x6ef5b5fdc646L;
      // Code 18 is passed for a null Supplier.
      if (expression == null) {
        call(null, CallHelper.pack(18), CallHelper.method(-1649316541708604058L, key));
      }
      Object text = call(null, CallHelper.pack(decrypt(-1973914200 - -(char) -19156, 1973914200 - (char) -8812, (int) key),
                                               key ^ 0x571a7a8af699L, new Object[0]),
                         CallHelper.method(-1548052930338814691L, key));
      // The Runnable reads the SessionAware field and calls the Supplier only when run, then
      // passes the resulting LicensedAsset to a method on that SessionAware. A Supplier over a
      // changing selection therefore yields the asset current at click time.
      JButton buyBtn = (JButton) call(this, CallHelper.pack(text, (Runnable) () -> {
        try {
          long actionKey = 124781411739635L;
          SessionAware owner = (SessionAware) CallHelper.field(-6526896169999848695L, actionKey).get(this);
          Object asset = call(expression, CallHelper.noArgs(), CallHelper.method(-6452732780829615169L, actionKey));
          call(owner, CallHelper.pack((LicensedAsset) asset, actionKey ^ 0x53792bddc5eeL),
               CallHelper.method(-6560836053492366504L, actionKey));
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, (int) (buttonKey >>> 32), (short) (buttonKey << 32 >>> 48), (int) (buttonKey << 48 >>> 48)),
                                      CallHelper.method(-1666241010992076928L, key));
      // One more instance call gets the button before it is returned; code 19 covers a null result
      // when keyHigh is positive.
      call(this, CallHelper.pack(buyBtn, key ^ 0x1e7a3ea5c245L), CallHelper.method(-1648403558731330315L, key));
      if (keyHigh > 0 && buyBtn == null) {
        call(null, CallHelper.pack(19), CallHelper.method(-1649316541708604058L, key));
      }
      return buyBtn;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private @NotNull JComponent createHelpLink(long key) {
    try {
      long linkKey = key ^ 0x51fb827f5e6aL;
      Object text = call(null, CallHelper.pack(decrypt(1391570190 + (char) -17725, 1391570190 + (char) -24782, (int) key),
                                               key ^ 0x23f9a221bb9fL, new Object[0]),
                         CallHelper.method(-6376460540871686117L, key));
      // Built like the cancel link in createLoadingPanel. The listener reads the SessionAware
      // field at click time and calls a method on it.
      ActionLink helpLink = (ActionLink) call(null, CallHelper.pack((int) (linkKey >>> 32), text, (ActionListener) event -> {
        try {
          long actionKey = 120382935062456L;
          SessionAware owner = (SessionAware) CallHelper.field(-3089237881795814590L, actionKey).get(this);
          call(owner, CallHelper.pack(actionKey ^ 0x17be2d74a239L), CallHelper.method(-3081389115183730027L, actionKey));
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, (short) (linkKey << 32 >>> 48), (int) (linkKey << 48 >>> 48)), CallHelper.method(-6609314791825557447L, key));
      // Code 20 covers a null link when the key is positive.
      if (key > 0L && helpLink == null) {
        call(null, CallHelper.pack(20), CallHelper.method(-6621971798699073440L, key));
      }
      return helpLink;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void reportError(int code) {
    long key = 28078637133712L;
    boolean flag = FeatureFlags.isActive();
    boolean stateError;
    // Codes 3, 4, 6, 7, 12, 14, 17, 19 and 20 are state errors and become IllegalStateException;
    // all others, such as 0 to 2 from checkArguments, become IllegalArgumentException.
    switch (code) {
      case 3:
      case 4:
      case 6:
      case 7:
      case 12:
      case 14:
      case 17:
      case 19:
      case 20:
        stateError = true;
        break;
      default:
        stateError = false;
        break;
    }
    // The format pattern depends only on the error kind, not on the code.
    final String message = stateError
                           ? decrypt(1859096880 - (char) -23929, 1859096880 - (char) -17279, (int) key)
                           : decrypt(1859096880 - (char) -23926, 1859096880 - (char) -13159, (int) key);

    // With the flag on, state errors get two format arguments and all other codes get three.
    int argc;
    if (!flag) {
      argc = code;
    }
    else {
      argc = stateError ? 2 : 3;
    }
    Object[] args = new Object[argc];

    // The first argument is chosen per code, and some codes share a text, such as 5 and 15 or 11
    // and 16.
    if (flag) {
      switch (code) {
        case 1:
          args[0] = decrypt(1859096880 - (char) -23931, -1859096880 - -(char) -16319, (int) key);
          break;
        case 2:
          args[0] = decrypt(1859096880 - (char) -23930, -1859096880 - -(char) -431, (int) key);
          break;
        case 3:
        case 4:
        case 6:
        case 7:
        case 12:
        case 14:
        case 17:
        case 19:
        case 20:
          args[0] = decrypt(1859096880 - (char) -23933, 1859096880 - (char) -8959, (int) key);
          break;
        case 5:
        case 15:
          args[0] = decrypt(1859096880 - (char) -23932, -1859096880 - -(char) -7002, (int) key);
          break;
        case 8:
          args[0] = decrypt(1859096880 - (char) -23935, 1859096880 - (char) -9931, (int) key);
          break;
        case 9:
          args[0] = decrypt(1859096880 - (char) -23934, 1859096880 - (char) -9160, (int) key);
          break;
        case 10:
          args[0] = decrypt(1859096880 - (char) -23937, -1859096880 - -(char) -9028, (int) key);
          break;
        case 11:
        case 16:
          args[0] = decrypt(1859096880 - (char) -23936, 1859096880 - (char) -21134, (int) key);
          break;
        case 13:
          args[0] = decrypt(1859096880 - (char) -23939, 1859096880 - (char) -26188, (int) key);
          break;
        case 18:
          args[0] = decrypt(1859096880 - (char) -23938, -1859096880 - -(char) -24651, (int) key);
          break;
        default:
          args[0] = decrypt(1859096880 - (char) -23928, -1859096880 - -(char) -9079, (int) key);
          break;
      }
    }

    // without the flag every following case is assigned in turn
    switch (code) {
      // With the flag on, each case sets the second argument and breaks: the nine state codes each
      // get their own text and every other code gets the default one.
      default:
        args[1] = decrypt(1859096880 - (char) -23941, 1859096880 - (char) -27231, (int) key);
        if (flag) {
          break;
        }
      case 3:
        args[1] = decrypt(1859096880 - (char) -23940, 1859096880 - (char) -17192, (int) key);
        if (flag) {
          break;
        }
      case 4:
        args[1] = decrypt(1859096880 - (char) -23943, -1859096880 - -(char) -14376, (int) key);
        if (flag) {
          break;
        }
      case 6:
        args[1] = decrypt(1859096880 - (char) -23942, -1859096880 - -(char) -25993, (int) key);
        if (flag) {
          break;
        }
      case 7:
        args[1] = decrypt(1859096880 - (char) -23945, 1859096880 - (char) -11153, (int) key);
        if (flag) {
          break;
        }
      case 12:
        args[1] = decrypt(1859096880 - (char) -23944, 1858965810 + (char) -2157, (int) key);
        if (flag) {
          break;
        }
      case 14:
        args[1] = decrypt(1859096880 - (char) -23947, -1859096880 - -(char) -10296, (int) key);
        if (flag) {
          break;
        }
      case 17:
        args[1] = decrypt(1859096880 - (char) -23946, -1859096880 - -(char) -24094, (int) key);
        if (flag) {
          break;
        }
      case 19:
        args[1] = decrypt(1859096880 - (char) -23949, 1859096880 - (char) -1371, (int) key);
        if (flag) {
          break;
        }
      case 20:
        args[1] = decrypt(1859096880 - (char) -23948, 1859096880 - (char) -26137, (int) key);
        break;
    }

    switch (code) {
      // With the flag on, state codes stop at the shared group without a third argument, matching
      // their two-slot array; other codes get a per-code third text, and codes 1 and 2, having no
      // case, take the default. For code 8 there are three slots: first and third from case 8,
      // second from the default.
      default:
        args[2] = decrypt(1859096880 - (char) -23951, -1859096880 - -(char) -3476, (int) key);
        if (flag) {
          break;
        }
      case 3:
      case 4:
      case 6:
      case 7:
      case 12:
      case 14:
      case 17:
      case 19:
      case 20:
        if (flag) {
          break;
        }
      case 5:
        args[2] = decrypt(1859096880 - (char) -23950, 1859096880 - (char) -7941, (int) key);
        if (flag) {
          break;
        }
      case 8:
        args[2] = decrypt(1859096880 - (char) -23889, -1859096880 - -(char) -7707, (int) key);
        if (flag) {
          break;
        }
      case 9:
        args[2] = decrypt(1859096880 - (char) -23888, -1859096880 - -(char) -28128, (int) key);
        if (flag) {
          break;
        }
      case 10:
      case 11:
        args[2] = decrypt(1859096880 - (char) -23891, 1859096880 - (char) -3544, (int) key);
        if (flag) {
          break;
        }
      case 13:
        args[2] = decrypt(1859096880 - (char) -23890, -1859096880 - -(char) -6769, (int) key);
        if (flag) {
          break;
        }
      case 15:
      case 16:
        args[2] = decrypt(1859096880 - (char) -23893, -1859096880 - -(char) -11172, (int) key);
        if (flag) {
          break;
        }
      case 18:
        args[2] = decrypt(1859096880 - (char) -23892, 1859096880 - (char) -12189, (int) key);
        break;
    }

    // String.format fills the pattern's placeholders from args in order.
    String text = String.format(message, args);
    RuntimeException error;
    if (stateError) {
      error = new IllegalStateException(text);
    }
    else {
      error = new IllegalArgumentException(text);
    }
    throw error;
  }

  private static String decrypt(int indexPart, int cipherPart, int key) {
    final String[] cache = decryptedStrings;
    // indexPart, key and a constant are XORed and cut to 16 bits; the result must fall in 0 to 37,
    // the table size.
    int slot = (indexPart ^ key ^ 0xFFFFC131) & 0xFFFF;
    // Each slot is decoded once and cached, so later calls for that slot return the cached text
    // whatever cipherPart they pass.
    if (cache[slot] == null) {
      final char[] chars = encryptedStrings[slot].toCharArray();
      int shift = 0;
      // The low byte of the first stored character picks a shift from a fixed 256-entry table; the
      // mask limits it to 0 to 255, so the default case covers only 255.
      switch (chars[0] & '\u00ff') {
        case 0: {
          shift = 1;
          break;
        }
        case 1: {
          shift = 18;
          break;
        }
        case 2: {
          shift = 96;
          break;
        }
        case 3: {
          shift = 139;
          break;
        }
        case 4: {
          shift = 39;
          break;
        }
        case 5: {
          shift = 113;
          break;
        }
        case 6: {
          shift = 38;
          break;
        }
        case 7: {
          shift = 234;
          break;
        }
        case 8: {
          shift = 152;
          break;
        }
        case 9: {
          shift = 117;
          break;
        }
        case 10: {
          shift = 141;
          break;
        }
        case 11: {
          shift = 163;
          break;
        }
        case 12: {
          shift = 31;
          break;
        }
        case 13: {
          shift = 44;
          break;
        }
        case 14: {
          shift = 240;
          break;
        }
        case 15: {
          shift = 230;
          break;
        }
        case 16: {
          shift = 79;
          break;
        }
        case 17: {
          shift = 180;
          break;
        }
        case 18: {
          shift = 214;
          break;
        }
        case 19: {
          shift = 124;
          break;
        }
        case 20: {
          shift = 143;
          break;
        }
        case 21: {
          shift = 160;
          break;
        }
        case 22: {
          shift = 140;
          break;
        }
        case 23: {
          shift = 30;
          break;
        }
        case 24: {
          shift = 155;
          break;
        }
        case 25: {
          shift = 95;
          break;
        }
        case 26: {
          shift = 172;
          break;
        }
        case 27: {
          shift = 123;
          break;
        }
        case 28: {
          shift = 235;
          break;
        }
        case 29: {
          shift = 217;
          break;
        }
        case 30: {
          shift = 23;
          break;
        }
        case 31: {
          shift = 198;
          break;
        }
        case 32: {
          shift = 86;
          break;
        }
        case 33: {
          shift = 159;
          break;
        }
        case 34: {
          shift = 3;
          break;
        }
        case 35: {
          shift = 204;
          break;
        }
        case 36: {
          shift = 87;
          break;
        }
        case 37: {
          shift = 220;
          break;
        }
        case 38: {
          shift = 203;
          break;
        }
        case 39: {
          shift = 92;
          break;
        }
        case 40: {
          shift = 37;
          break;
        }
        case 41: {
          shift = 4;
          break;
        }
        case 42: {
          shift = 54;
          break;
        }
        case 43: {
          shift = 36;
          break;
        }
        case 44: {
          shift = 104;
          break;
        }
        case 45: {
          shift = 244;
          break;
        }
        case 46: {
          shift = 84;
          break;
        }
        case 47: {
          shift = 207;
          break;
        }
        case 48: {
          shift = 45;
          break;
        }
        case 49: {
          shift = 239;
          break;
        }
        case 50: {
          shift = 10;
          break;
        }
        case 51: {
          shift = 60;
          break;
        }
        case 52: {
          shift = 63;
          break;
        }
        case 53: {
          shift = 129;
          break;
        }
        case 54: {
          shift = 218;
          break;
        }
        case 55: {
          shift = 131;
          break;
        }
        case 56: {
          shift = 137;
          break;
        }
        case 57: {
          shift = 51;
          break;
        }
        case 58: {
          shift = 33;
          break;
        }
        case 59: {
          shift = 43;
          break;
        }
        case 60: {
          shift = 24;
          break;
        }
        case 61: {
          shift = 119;
          break;
        }
        case 62: {
          shift = 91;
          break;
        }
        case 63: {
          shift = 158;
          break;
        }
        case 64: {
          shift = 105;
          break;
        }
        case 65: {
          shift = 72;
          break;
        }
        case 66: {
          shift = 120;
          break;
        }
        case 67: {
          shift = 121;
          break;
        }
        case 68: {
          shift = 237;
          break;
        }
        case 69: {
          shift = 179;
          break;
        }
        case 70: {
          shift = 22;
          break;
        }
        case 71: {
          shift = 209;
          break;
        }
        case 72: {
          shift = 149;
          break;
        }
        case 73: {
          shift = 20;
          break;
        }
        case 74: {
          shift = 144;
          break;
        }
        case 75: {
          shift = 178;
          break;
        }
        case 76: {
          shift = 199;
          break;
        }
        case 77: {
          shift = 167;
          break;
        }
        case 78: {
          shift = 224;
          break;
        }
        case 79: {
          shift = 77;
          break;
        }
        case 80: {
          shift = 112;
          break;
        }
        case 81: {
          shift = 186;
          break;
        }
        case 82: {
          shift = 184;
          break;
        }
        case 83: {
          shift = 125;
          break;
        }
        case 84: {
          shift = 55;
          break;
        }
        case 85: {
          shift = 233;
          break;
        }
        case 86: {
          shift = 236;
          break;
        }
        case 87: {
          shift = 115;
          break;
        }
        case 88: {
          shift = 252;
          break;
        }
        case 89: {
          shift = 111;
          break;
        }
        case 90: {
          shift = 25;
          break;
        }
        case 91: {
          shift = 69;
          break;
        }
        case 92: {
          shift = 49;
          break;
        }
        case 93: {
          shift = 191;
          break;
        }
        case 94: {
          shift = 47;
          break;
        }
        case 95: {
          shift = 90;
          break;
        }
        case 96: {
          shift = 197;
          break;
        }
        case 97: {
          shift = 210;
          break;
        }
        case 98: {
          shift = 82;
          break;
        }
        case 99: {
          shift = 154;
          break;
        }
        case 100: {
          shift = 6;
          break;
        }
        case 101: {
          shift = 238;
          break;
        }
        case 102: {
          shift = 170;
          break;
        }
        case 103: {
          shift = 190;
          break;
        }
        case 104: {
          shift = 242;
          break;
        }
        case 105: {
          shift = 83;
          break;
        }
        case 106: {
          shift = 189;
          break;
        }
        case 107: {
          shift = 146;
          break;
        }
        case 108: {
          shift = 193;
          break;
        }
        case 109: {
          shift = 73;
          break;
        }
        case 110: {
          shift = 106;
          break;
        }
        case 111: {
          shift = 249;
          break;
        }
        case 112: {
          shift = 177;
          break;
        }
        case 113: {
          shift = 29;
          break;
        }
        case 114: {
          shift = 222;
          break;
        }
        case 115: {
          shift = 17;
          break;
        }
        case 116: {
          shift = 251;
          break;
        }
        case 117: {
          shift = 41;
          break;
        }
        case 118: {
          shift = 11;
          break;
        }
        case 119: {
          shift = 16;
          break;
        }
        case 120: {
          shift = 98;
          break;
        }
        case 121: {
          shift = 133;
          break;
        }
        case 122: {
          shift = 173;
          break;
        }
        case 123: {
          shift = 110;
          break;
        }
        case 124: {
          shift = 116;
          break;
        }
        case 125: {
          shift = 42;
          break;
        }
        case 126: {
          shift = 81;
          break;
        }
        case 127: {
          shift = 176;
          break;
        }
        case 128: {
          shift = 223;
          break;
        }
        case 129: {
          shift = 192;
          break;
        }
        case 130: {
          shift = 182;
          break;
        }
        case 131: {
          shift = 181;
          break;
        }
        case 132: {
          shift = 183;
          break;
        }
        case 133: {
          shift = 34;
          break;
        }
        case 134: {
          shift = 202;
          break;
        }
        case 135: {
          shift = 246;
          break;
        }
        case 136: {
          shift = 194;
          break;
        }
        case 137: {
          shift = 127;
          break;
        }
        case 138: {
          shift = 215;
          break;
        }
        case 139: {
          shift = 195;
          break;
        }
        case 140: {
          shift = 78;
          break;
        }
        case 141: {
          shift = 26;
          break;
        }
        case 142: {
          shift = 165;
          break;
        }
        case 143: {
          shift = 15;
          break;
        }
        case 144: {
          shift = 216;
          break;
        }
        case 145: {
          shift = 68;
          break;
        }
        case 146: {
          shift = 50;
          break;
        }
        case 147: {
          shift = 48;
          break;
        }
        case 148: {
          shift = 61;
          break;
        }
        case 149: {
          shift = 109;
          break;
        }
        case 150: {
          shift = 75;
          break;
        }
        case 151: {
          shift = 227;
          break;
        }
        case 152: {
          shift = 64;
          break;
        }
        case 153: {
          shift = 107;
          break;
        }
        case 154: {
          shift = 53;
          break;
        }
        case 155: {
          shift = 62;
          break;
        }
        case 156: {
          shift = 97;
          break;
        }
        case 157: {
          shift = 21;
          break;
        }
        case 158: {
          shift = 201;
          break;
        }
        case 159: {
          shift = 161;
          break;
        }
        case 160: {
          shift = 171;
          break;
        }
        case 161: {
          shift = 166;
          break;
        }
        case 162: {
          shift = 231;
          break;
        }
        case 163: {
          shift = 94;
          break;
        }
        case 164: {
          shift = 247;
          break;
        }
        case 165: {
          shift = 208;
          break;
        }
        case 166: {
          shift = 7;
          break;
        }
        case 167: {
          shift = 150;
          break;
        }
        case 168: {
          shift = 130;
          break;
        }
        case 169: {
          shift = 147;
          break;
        }
        case 170: {
          shift = 126;
          break;
        }
        case 171: {
          shift = 14;
          break;
        }
        case 172: {
          shift = 35;
          break;
        }
        case 173: {
          shift = 88;
          break;
        }
        case 174: {
          shift = 232;
          break;
        }
        case 175: {
          shift = 27;
          break;
        }
        case 176: {
          shift = 226;
          break;
        }
        case 177: {
          shift = 212;
          break;
        }
        case 178: {
          shift = 32;
          break;
        }
        case 179: {
          shift = 241;
          break;
        }
        case 180: {
          shift = 175;
          break;
        }
        case 181: {
          shift = 2;
          break;
        }
        case 182: {
          shift = 118;
          break;
        }
        case 183: {
          shift = 46;
          break;
        }
        case 184: {
          shift = 185;
          break;
        }
        case 185: {
          shift = 66;
          break;
        }
        case 186: {
          shift = 162;
          break;
        }
        case 187: {
          shift = 254;
          break;
        }
        case 188: {
          shift = 5;
          break;
        }
        case 189: {
          shift = 122;
          break;
        }
        case 190: {
          shift = 89;
          break;
        }
        case 191: {
          shift = 135;
          break;
        }
        case 192: {
          shift = 28;
          break;
        }
        case 193: {
          shift = 200;
          break;
        }
        case 194: {
          shift = 128;
          break;
        }
        case 195: {
          shift = 188;
          break;
        }
        case 196: {
          shift = 164;
          break;
        }
        case 197: {
          shift = 138;
          break;
        }
        case 198: {
          shift = 8;
          break;
        }
        case 199: {
          shift = 56;
          break;
        }
        case 200: {
          shift = 136;
          break;
        }
        case 201: {
          shift = 229;
          break;
        }
        case 202: {
          shift = 71;
          break;
        }
        case 203: {
          shift = 225;
          break;
        }
        case 204: {
          shift = 153;
          break;
        }
        case 205: {
          shift = 100;
          break;
        }
        case 206: {
          shift = 206;
          break;
        }
        case 207: {
          shift = 85;
          break;
        }
        case 208: {
          shift = 52;
          break;
        }
        case 209: {
          shift = 196;
          break;
        }
        case 210: {
          shift = 103;
          break;
        }
        case 211: {
          shift = 59;
          break;
        }
        case 212: {
          shift = 174;
          break;
        }
        case 213: {
          shift = 245;
          break;
        }
        case 214: {
          shift = 248;
          break;
        }
        case 215: {
          shift = 205;
          break;
        }
        case 216: {
          shift = 250;
          break;
        }
        case 217: {
          shift = 99;
          break;
        }
        case 218: {
          shift = 108;
          break;
        }
        case 219: {
          shift = 74;
          break;
        }
        case 220: {
          shift = 58;
          break;
        }
        case 221: {
          shift = 253;
          break;
        }
        case 222: {
          shift = 213;
          break;
        }
        case 223: {
          shift = 145;
          break;
        }
        case 224: {
          shift = 70;
          break;
        }
        case 225: {
          shift = 255;
          break;
        }
        case 226: {
          shift = 101;
          break;
        }
        case 227: {
          shift = 169;
          break;
        }
        case 228: {
          shift = 219;
          break;
        }
        case 229: {
          shift = 134;
          break;
        }
        case 230: {
          shift = 228;
          break;
        }
        case 231: {
          shift = 187;
          break;
        }
        case 232: {
          shift = 9;
          break;
        }
        case 233: {
          shift = 243;
          break;
        }
        case 234: {
          shift = 221;
          break;
        }
        case 235: {
          shift = 12;
          break;
        }
        case 236: {
          shift = 80;
          break;
        }
        case 237: {
          shift = 57;
          break;
        }
        case 238: {
          shift = 67;
          break;
        }
        case 239: {
          shift = 151;
          break;
        }
        case 240: {
          shift = 93;
          break;
        }
        case 241: {
          shift = 19;
          break;
        }
        case 242: {
          shift = 157;
          break;
        }
        case 243: {
          shift = 156;
          break;
        }
        case 244: {
          shift = 211;
          break;
        }
        case 245: {
          shift = 168;
          break;
        }
        case 246: {
          shift = 114;
          break;
        }
        case 247: {
          shift = 148;
          break;
        }
        case 248: {
          shift = 132;
          break;
        }
        case 249: {
          shift = 142;
          break;
        }
        case 250: {
          shift = 40;
          break;
        }
        case 251: {
          shift = 65;
          break;
        }
        case 252: {
          shift = 13;
          break;
        }
        case 253: {
          shift = 0;
          break;
        }
        case 254: {
          shift = 102;
          break;
        }
        default: {
          shift = 76;
          break;
        }
      }
      // Two starting keys come from cipherPart ^ key: its low byte for even positions and its
      // second byte for odd ones, each minus the shift and wrapped into 0 to 255. A byte of 16
      // with shift 20 gives 16 - 20 + 256 = 252.
      int mixed = cipherPart ^ key;
      int evenKey = (mixed & 0xFF) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // After each character is XORed, its key is rotated right by 3 within 8 bits and XORed with
      // the decoded character, so every character's key depends on all earlier characters of the
      // same parity. Rotating 0x01 gives 0x20 before that XOR.
      for (int j = 0; j < chars.length; ++j) {
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xFF;
        }
        else {
          chars[j] = (char) (chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xFF;
        }
      }
      // Interned so that equal texts share one instance.
      cache[slot] = new String(chars).intern();
    }

    // Reads through the field; the local cache refers to the same array.
    return decryptedStrings[slot];
  }

  /**
   * Invokes a method resolved through {@link CallHelper} and rethrows whatever the invoked method throws.
   */
  private static Object call(Object target, Object[] args, Method method) throws Throwable {
    // Method.invoke wraps anything the target throws in InvocationTargetException, and unwrapping
    // it lets callers see the original type. Access or argument errors from invoke itself pass
    // through unchanged, and for static methods the null target is ignored.
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * At each call site T is inferred as RuntimeException, so any Throwable, checked or not, leaves
   * without a throws clause. The RuntimeException return type lets callers write throw
   * sneakyThrow(t), so the compiler treats the path as ending; the method never returns.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
