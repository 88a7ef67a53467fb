/*
 * Builds a centered panel with a header (application icon, bold title and a description) above a
 * column of fixed-size offer buttons and a cancel button. Q_6 creates the outer panel and gets the
 * header and button parts from methods that r.d resolves. It reaches each one with a long key
 * XORed against a per-call constant, and r.a packs that call's arguments. Each part hands a
 * callback to a subscribe method called on the state object that r.c reads. Each time that
 * callback runs, it clears its panel, lays it out again and repaints it. Every reflective call
 * goes through invoke, and any failure is rethrown unchecked through rethrow.
 */
package com.intellij.ide.K.K.Q;

import com.intellij.ide.K.K.K.K;
import com.intellij.ide.K.K.K.R;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import com.jetbrains.codeWithMe.model.r;
import org.jetbrains.annotations.NotNull;

/**
 * The state passed to the constructor is given to i. K and Q read it back with r.c(...).get(this),
 * so they depend on i keeping it where that lookup finds it.
 */
class w extends i<K> {
  /**
   * Filled once by the static block with ten entries. The slots line up with decodedStrings, and
   * decodeString finishes an entry the first time that entry is asked for.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings: a null slot means that entry has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table: chunks of each blob are XOR-decoded once at class load.
  static {
    // count grows by one per chunk across both blobs, so the two blobs together must yield at most
    // ten chunks or the store below throws ArrayIndexOutOfBoundsException.
    var table = new String[10];
    var count = 0;
    var blob = "";
    var blobLength = blob.length();
    // Only the first chunk's length is given here. Each later length is read from the char just
    // before its chunk, and the pre-increment of position at the loop top steps over that length
    // char.
    var chunkLength = '\u0015';
    var position = -1;
    // Each char is XORed with mask ^ shift, so the mask and the position-based shift together form
    // the key. The second blob switches the mask to 117.
    var mask = 9;
    var lastBlob = false;
    while (true) {
      position++;
      var chars = blob.substring(position, position + chunkLength).toCharArray();
      var j = 0;
      do {
        int shift;
        // The shift repeats every 7 chars and restarts at each chunk, because j is reset to 0
        // before this loop.
        switch (j % 7) {
          case 0:
            shift = 103;
            break;
          case 1:
            shift = 86;
            break;
          case 2:
            shift = 123;
            break;
          case 3:
            shift = 12;
            break;
          case 4:
            shift = 20;
            break;
          case 5:
            shift = 43;
            break;
          default:
            shift = 3;
            break;
        }
        // Example: for the first blob at j = 3, the key is 9 ^ 12 = 5, so the char is XORed with
        // 5.
        chars[j] = (char) (chars[j] ^ (mask ^ shift));
        j++;
      } while (j < chars.length);
      table[count++] = new String(chars).intern();
      // Moving position by the chunk length lands it on the next length char. Reaching or passing
      // the blob's end instead ends this blob.
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // lastBlob lets the loop reset exactly once for the second blob and stop after it.
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = blob.length();
      chunkLength = '\u0012';
      position = -1;
      mask = 117;
      lastBlob = true;
    }
    encodedStrings = table;
    decodedStrings = new String[10];
  }

  /**
   * The XORed key is split into three parts: the high 32 bits as an int, bits 16–31 as a short
   * (<<32 >>>48) and the low 16 bits as an int (<<48 >>>48). For example, 0x0000_1234_5678_9ABC
   * splits into 0x1234, 0x5678 and 0x9ABC. Q rebuilds a long from the same layout.
   */
  w(long key, @NotNull K state) {
    super(state, (int) ((key ^ 0x4573cbb55583L) >>> 32), (short) ((key ^ 0x4573cbb55583L) << 32 >>> 48),
      (int) ((key ^ 0x4573cbb55583L) << 48 >>> 48));
  }

  /**
   * Returns true whatever the state holds.
   */
  @Override
  protected boolean R() {
    return true;
  }

  /**
   * Gets the outer panel from a static method (invoke with a null target), then asks instance
   * methods on this for the header and the buttons. The two parts are placed in one GroupLayout,
   * centered on both axes.
   */
  @Override
  @NotNull
  JPanel Q_6(long key) {
    try {
      // Each call gets its own derived key. buttonsKey is split the same way as in the
      // constructor, because the buttons method takes an int, a short and an int instead of a
      // long.
      long panelKey = key ^ 0x3200b6fbc9fL;
      long headerKey = key ^ 0x7cb47a5d9aacL;
      long buttonsKey = key ^ 0x5e0bc9ae387fL;
      int buttonsKeyHigh = (int) (buttonsKey >>> 32);
      int buttonsKeyMiddle = (int) (buttonsKey << 32 >>> 48);
      int buttonsKeyLow = (int) (buttonsKey << 48 >>> 48);
      Object[] panelArguments = r.a(panelKey);
      Method newPanel = r.d(-4713231680296880138L, key);
      var contentPanel = (JBPanel) invoke(newPanel, null, panelArguments);
      var layout = new GroupLayout(contentPanel);
      contentPanel.setLayout(layout);
      // Both axes are sequential groups, so the flexible gaps added below sit before and after the
      // content and center it.
      var horizontalGroup = layout.createSequentialGroup();
      var verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      Object[] headerArguments = r.a(headerKey);
      Method createHeader = r.d(-4662257996923436488L, key);
      var headerPanel = (JComponent) invoke(createHeader, this, headerArguments);
      Object[] buttonsArguments = r.a(buttonsKeyHigh, (short) buttonsKeyMiddle, buttonsKeyLow);
      Method createButtons = r.d(-4662281361681920942L, key);
      var buttonsPanel = (JComponent) invoke(createButtons, this, buttonsArguments);
      // Gaps with min 0, preferred 0 and max Short.MAX_VALUE take up all spare width on both
      // sides. The parallel CENTER group centers the header and the buttons on the same vertical
      // axis.
      horizontalGroup.addGap(0, 0, Short.MAX_VALUE).addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
        .addComponent(headerPanel)
        .addComponent(buttonsPanel)).addGap(0, 0, Short.MAX_VALUE);
      // Vertically: a flexible gap, the header, 40 px, the buttons, 14 px and another flexible
      // gap. JBUI.scale adjusts the fixed gaps for the screen's scale factor.
      verticalGroup.addGap(0, 0, Short.MAX_VALUE).addComponent(headerPanel).addGap(JBUI.scale(40))
        .addComponent(buttonsPanel).addGap(JBUI.scale(14)).addGap(0, 0, Short.MAX_VALUE);
      return contentPanel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns 0 whatever key it is given.
   */
  @Override
  int Q_3(long key) {return 0;}

  /**
   * Returns a header panel whose contents are produced only by the callback it subscribes on the
   * state.
   */
  private @NotNull JComponent K(long key) {
    try {
      long panelKey = key ^ 0x7f9471322633L;
      long subscribeKey = key ^ 0x3a872faa788aL;
      Object[] panelArguments = r.a(panelKey);
      Method newPanel = r.d(2610751285977476442L, key);
      var headerPanel = (JBPanel) invoke(newPanel, null, panelArguments);
      var state = (K) r.c(2610266346583140955L, key).get(this);
      // The subscribe arguments are a derived key, a value read with r.c(...).get(null) (no
      // instance), and the callback that rebuilds the header from a String.
      Object[] subscribeArguments = r.a(subscribeKey, r.c(2610095009682862693L, key).get(null),
        (Consumer<String>) header -> {
          try {
            // The callback derives its keys from this fixed constant, not from the key passed to
            // K.
            long localKey = 51839545618562L;
            long messageKey = localKey ^ 0x1703da9fadfbL;
            // Clearing first makes each run replace the previous header instead of adding a second
            // copy below it.
            headerPanel.removeAll();
            var layout = new GroupLayout(headerPanel);
            headerPanel.setLayout(layout);
            var horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            // When C.Q() is true, the callback returns at the check below. The panel is then left
            // cleared, with empty groups, and revalidate and repaint are skipped.
            boolean flowFlag = C.Q();
            var verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            if (flowFlag) return;
            // A null header leaves the panel empty, but the panel is still revalidated and
            // repainted below.
            if (header != null) {
              // The 48 px application icon is loaded for the panel's own scale context, so it
              // matches the screen the panel is on.
              var logo = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(headerPanel), 48));
              var title = new JLabel(header);
              // The description text comes from a static method. Its arguments are packed from a
              // string taken from decodeString, the derived message key and an empty Object array.
              Object[] messageArguments = r.a(decodeString(709612980 + (char) -25519, -709612980 - 32465,
                (int) localKey), messageKey, new Object[0]);
              Method message = r.d(-5627680845583982977L, localKey);
              var description = new JLabel((String) invoke(message, null, messageArguments));
              title.setFont(JBFont.regular().biggerOn(17.0F).asBold());
              // The horizontal group is a centered parallel group, so the logo, title and
              // description each sit centered on their own row. Vertically they are separated by 8
              // px above the logo, then 14 px and 6 px scaled gaps.
              horizontalGroup.addComponent(logo).addComponent(title).addComponent(description);
              verticalGroup.addGap(JBUI.scale(8)).addComponent(logo).addGap(JBUI.scale(14)).addComponent(title)
                .addGap(JBUI.scale(6)).addComponent(description);
            }
            // After removeAll and adding new components, Swing needs revalidate to compute the
            // layout again and repaint to draw it.
            headerPanel.revalidate();
            headerPanel.repaint();
          } catch (Throwable t) {
            throw rethrow(t);
          }
        }
      );
      Method subscribe = r.d(2649941788370091344L, key);
      invoke(subscribe, state, subscribeArguments);
      return headerPanel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Rebuilds the long from the three parts made in Q_6. For example, 0x1234, 0x5678 and 0x9ABC
   * give (0x1234 << 32) | 0x5678_0000 | 0x9ABC = 0x1234_5678_9ABC. The shifts by 48 drop the sign
   * extension of the short and of the low int, so negative parts still add only 16 bits each.
   */
  private @NotNull JComponent Q(int keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long panelKey = key ^ 0x5d2bc2c184e0L;
      long subscribeKey = key ^ 0x18389c59da59L;
      Object[] panelArguments = r.a(panelKey);
      Method newPanel = r.d(-8725615658736857207L, key);
      var buttonsPanel = (JBPanel) invoke(newPanel, null, panelArguments);
      var state = (K) r.c(-8724978988884359032L, key).get(this);
      Object[] subscribeArguments = r.a(subscribeKey, r.c(-8727121404463812526L, key).get(null),
        (Consumer<List>) buttons -> {
          try {
            long localKey = 50817395534333L;
            long textKey = localKey ^ 0x64962f931df1L;
            long descriptionKey = localKey ^ 0x5f102bd53eb4L;
            long createKey = localKey ^ 0x44519e032ce6L;
            long firstSetupKey = localKey ^ 0x73741c901613L;
            long secondSetupKey = localKey ^ 0x5f7193cc0058L;
            long cancelKey = localKey ^ 0x77b59e7704a6L;
            buttonsPanel.removeAll();
            boolean flowFlag = C.Q();
            var layout = new GroupLayout(buttonsPanel);
            buttonsPanel.setLayout(layout);
            var horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            var verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            // Collects only the offer buttons, not the cancel button, so that only they are linked
            // to one width at the end.
            var offerButtons = new ArrayList<JButton>();
            if (flowFlag) return;
            if (buttons != null) {
              var index = 0;
              // The list size is read again through reflection on each pass. When index reaches
              // it, a 24 px gap is added to separate the offers from the cancel button.
              while (true) {
                Object[] sizeArguments = r.d();
                Method size = r.d(3160258092081397068L, localKey);
                if (index >= (Integer) invoke(size, buttons, sizeArguments)) {
                  verticalGroup.addGap(JBUI.scale(24));
                  break;
                }
                Object[] getArguments = r.a(index);
                Method get = r.d(3160155471151989788L, localKey);
                // Each element is cast to R, and its text and description are read through
                // separate reflective calls.
                var button = (R) invoke(get, buttons, getArguments);
                Object[] textArguments = r.a(textKey);
                Method getText = r.d(3079708952704441693L, localKey);
                var buttonText = (String) invoke(getText, button, textArguments);
                Object[] descriptionArguments = r.a(descriptionKey);
                Method getDescription = r.d(3079773575962900200L, localKey);
                var description = (String) invoke(getDescription, button, descriptionArguments);
                Object[] prepareArguments = r.a(button);
                Method prepare = r.d(3133877057657647953L, localKey);
                // A static method gets each offer before its button is built.
                invoke(prepare, null, prepareArguments);
                // The button gets the text, a key, the description and a Supplier. The Supplier
                // defers button.Q(), so that call happens only when whatever holds the Supplier
                // calls get.
                Object[] createArguments = r.a(buttonText, createKey, description,
                  (Supplier<CompletionStage>) () -> button.Q());
                Method createButton = r.d(3081520827618863064L, localKey);
                var jButton = (JButton) invoke(createButton, this, createArguments);
                // only the first offer gets the extra setup
                if (index == 0) {
                  Object[] firstArguments = r.a(firstSetupKey, jButton);
                  Method firstSetup = r.d(3123951638330371004L, localKey);
                  invoke(firstSetup, this, firstArguments);
                  Object[] secondArguments = r.a(jButton, secondSetupKey);
                  Method secondSetup = r.d(3099304174269861608L, localKey);
                  invoke(secondSetup, this, secondArguments);
                }
                Object[] addArguments = r.a(jButton);
                Method add = r.d(3160662316060489815L, localKey);
                // The button is added to offerButtons through a reflective call on the list.
                invoke(add, offerButtons, addArguments);
                // -1 is GroupLayout.DEFAULT_SIZE for the minimum size. Preferred and maximum are
                // both set to the scaled 286 × 46, so the buttons do not stretch.
                var buttonWidth = JBUI.scale(286);
                var buttonHeight = JBUI.scale(46);
                horizontalGroup.addComponent(jButton, -1, buttonWidth, buttonWidth);
                verticalGroup.addComponent(jButton, -1, buttonHeight, buttonHeight);
                Object[] countArguments = r.d();
                Method count = r.d(3160258092081397068L, localKey);
                // A 6 px gap goes only between neighbouring buttons. With three offers, gaps
                // follow index 0 and 1 but not 2, and the 24 px gap follows at loop end.
                if (index < (Integer) invoke(count, buttons, countArguments) - 1) {
                  verticalGroup.addGap(JBUI.scale(6));
                }
                index++;
              }
              // The cancel button is made by a static method and placed after the 24 px gap, with
              // 8 px below it. It is not in offerButtons, so it keeps its own width.
              Object[] cancelArguments = r.a(cancelKey);
              Method createCancel = r.d(3080962993649502192L, localKey);
              var cancelButton = (JButton) invoke(createCancel, null, cancelArguments);
              horizontalGroup.addComponent(cancelButton);
              verticalGroup.addComponent(cancelButton);
              verticalGroup.addGap(JBUI.scale(8));
            }
            // Passing a JButton[0] makes the result a JButton[]. The cast to Component[] works
            // because Java arrays are covariant.
            Object[] arrayArguments = r.a(new JButton[0]);
            Method toArray = r.d(3080513018979764110L, localKey);
            var linkedButtons = invoke(toArray, offerButtons, arrayArguments);
            // linkSize on the horizontal axis makes every offer button take the same width.
            layout.linkSize(SwingConstants.HORIZONTAL, (Component[]) linkedButtons);
            buttonsPanel.revalidate();
            buttonsPanel.repaint();
          } catch (Throwable t) {
            throw rethrow(t);
          }
        }
      );
      Method subscribe = r.d(-8785011338571112573L, key);
      invoke(subscribe, state, subscribeArguments);
      return buttonsPanel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Calls the resolved method and rethrows whatever the target threw.
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    // Unwraps InvocationTargetException, so callers and rethrow see the target's own exception
    // instead of the reflection wrapper. Other reflection errors propagate unchanged.
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * The cast to T is erased, so the original throwable is thrown unchanged. At each `throw
   * rethrow(t)`, T is inferred as RuntimeException, so checked exceptions need no throws clause.
   * The method never returns normally, and its return type exists only so callers can write
   * `throw`.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

// Decodes an entry of the string table on first use and caches it.
private static String decodeString(int m1,int m2,int m3)
    { int seed = 0xFFFFC287; int index = (m1^m3^seed)&0xFFFF; if(decodedStrings[index]==null){char[] chars = encodedStrings[index].toCharArray();
                // By this point the index, the low 16 bits of m1 ^ m3 ^ seed, must be 0–9 to fit
                // both tables. The low byte of the stored first char picks a value from this
                // switch, with 255 falling to the default. The value is read before the loop
                // changes chars[0].
                int b6 = (((int)chars[0])&0x00FF); int b7; switch(b6) {default: b7 = 0x19; break;case 0:b7=0xFE;break;case 1:b7=0x2B;break;case 2:b7=0xC1;break;case 3:b7=0x8F; break; case 4: b7=0xB1; break; case 5: b7=0x3C; break; case 6: b7=0x8D; break; case 7: b7=0xA7; break; case 8: b7=0x9E; break; case 9: b7=0x91; break; case 10: b7=0x17; break; case 11: b7=0xFB; break; case 12: b7=0xA1; break; case 13: b7=0xD1; break; case 14: b7=0x72; break; case 15: b7=0x8A; break; case 16: b7=0x95; break; case 17: b7=0x36; break; case 18: b7=0x6E; break; case 19: b7 = 0xEE; break; case 20: b7=0xDC; break; case 21: b7=0xB7; break; case 22: b7=0x5B; break; case 23: b7=0xF6; break; case 24: b7=0xDE; break; case 25: b7=0xAF; break; case 26: b7=0xFA; break; case 27: b7=0x83; break; case 28: b7=0xC9; break; case 29: b7=0xBE; break; case 30: b7=0x8B; break; case 31: b7=0x05; break; case 32: b7=0xF7; break; case 33: b7=0xB6; break; case 34: b7=0x4A; break; case 35: b7=0x28; break; case 36: b7=0x58; break; case 37: b7=0xE0; break; case 38: b7=0x9F; break; case 39: b7=0x70; break; case 40: b7=0xE5; break; case 41: b7=0x57; break; case 42: b7=0x6D; break; case 43: b7=0x85; break; case 44: b7=0x46; break; case 45: b7=0xEB; break; case 46: b7=0x0B; break; case 47: b7=0xE6; break; case 48: b7=0x6B; break; case 49: b7=0xFD; break; case 50: b7=0x16; break; case 51: b7=0x87; break; case 52: b7=0xAE; break; case 53: b7=0x11; break; case 54: b7=0xD3; break; case 55: b7=0x0F; break; case 56: b7=0x9D; break; case 57: b7=0xC3; break; case 58: b7=0xC6; break; case 59: b7=0x3D; break; case 60: b7=0x78; break; case 61: b7=0xDB; break; case 62: b7=0x74; break; case 63: b7=0xA3; break; case 64: b7=0x56; break; case 65: b7=0xBF; break; case 66: b7=0xB9; break; case 67: b7=0x59; break; case 68: b7=0xA9; break; case 69: b7=0xDF; break; case 70: b7=0x0E; break; case 71: b7=0xDD; break; case 72: b7=0x12; break; case 73: b7=0x7E; break; case 74: b7=0x67; break; case 75: b7=0xD0; break; case 76: b7=0xB5; break; case 77: b7=0x1C; break; case 78: b7=0x84; break; case 79: b7=0x7A; break; case 80: b7=0x15; break; case 81: b7=0x40; break; case 82: b7=0xFC; break; case 83: b7=0x24; break; case 84: b7=0x77; break; case 85: b7=0x80; break; case 86: b7=0x30; break; case 87: b7=0xF1; break; case 88: b7=0x1A; break; case 89: b7=0x41; break; case 90: b7=0x82; break; case 91: b7=0x37; break; case 92: b7=0xB0; break; case 93: b7=0x1B; break; case 94: b7=0xE2; break; case 95: b7=0x51; break; case 96: b7=0xEA; break; case 97: b7=0x50; break; case 98: b7=0x26; break; case 99: b7=0xE9; break; case 100: b7=0xCD; break; case 101: b7=0x0D; break; case 102: b7=0x54; break; case 103: b7=0x69; break; case 104: b7=0x7B; break; case 105: b7=0x92; break; case 106: b7=0xD4; break; case 107: b7=0x5C; break; case 108: b7=0x76; break; case 109: b7=0xF0; break; case 110: b7=0x03; break; case 111: b7=0xC8; break; case 112: b7=0xF2; break; case 113: b7=0xF4; break; case 114: b7=0xDA; break; case 115: b7=0x65; break; case 116: b7=0x73; break; case 117: b7=0xD7; break; case 118: b7=0x2A; break; case 119: b7=0xCB; break; case 120: b7=0xB2; break; case 121: b7=0x42; break; case 122: b7=0x79; break; case 123: b7=0xC2; break; case 124: b7=0xB4; break; case 125: b7=0x3F; break; case 126: b7=0x94; break; case 127: b7=0x02; break; case 128: b7=0x45; break; case 129: b7=0x55; break; case 130: b7=0x9B; break; case 131: b7=0x98; break; case 132: b7=0xA5; break; case 133: b7=0x0A; break; case 134: b7=0xC7; break; case 135: b7=0x4E; break; case 136: b7=0xE8; break; case 137: b7=0xE3; break; case 138: b7=0x00; break; case 139: b7=0x47; break; case 140: b7=0x7C; break; case 141: b7=0x4C; break; case 142: b7=0x09; break; case 143: b7=0x31; break; case 144: b7=0xF3; break; case 145: b7=0x6C; break; case 146: b7=0x34; break; case 147: b7=0xED; break; case 148: b7=0xD9; break; case 149: b7=0x35; break; case 150: b7=0x25; break; case 151: b7=0x5F; break; case 152: b7=0x07; break; case 153: b7=0xEF; break; case 154: b7=0x04; break; case 155: b7=0x22; break; case 156: b7=0xCE; break; case 157: b7=0x13; break; case 158: b7=0xCC; break; case 159: b7=0x33; break; case 160: b7=0xD6; break; case 161: b7=0x49; break; case 162: b7=0x1D; break; case 163: b7=0x90; break; case 164: b7=0xC0; break; case 165: b7=0xC4; break; case 166: b7=0x60; break; case 167: b7=0xBA; break; case 168: b7=0x8C; break; case 169: b7=0xA4; break; case 170: b7=0x52; break; case 171: b7=0x18; break; case 172: b7=0x2E; break; case 173: b7=0x43; break; case 174: b7=0xBB; break; case 175: b7=0xBC; break; case 176: b7=0x21; break; case 177: b7=0x71; break; case 178: b7=0x64; break; case 179: b7=0xCA; break; case 180: b7=0x4D; break; case 181: b7=0x14; break; case 182: b7=0x3E; break; case 183: b7=0x75; break; case 184: b7=0xA2; break; case 185: b7=0xD2; break; case 186: b7=0x01; break; case 187: b7=0x29; break; case 188: b7=0x6F; break; case 189: b7=0x96; break; case 190: b7=0xD5; break; case 191: b7=0x2F; break; case 192: b7=0x93; break; case 193: b7=0x3A; break; case 194: b7=0x9C; break; case 195: b7=0x27; break; case 196: b7=0x62; break; case 197: b7=0x53; break; case 198: b7=0xF8; break; case 199: b7=0xFF; break; case 200: b7=0x4B; break; case 201: b7=0xC5; break; case 202: b7=0x63; break; case 203: b7=0xD8; break; case 204: b7=0x97; break; case 205: b7=0x81; break; case 206: b7=0x86; break; case 207: b7=0xA0; break; case 208: b7=0xCF; break; case 209: b7=0x89; break; case 210: b7=0xF9; break; case 211: b7=0x23; break; case 212: b7=0x7D; break; case 213: b7=0x99; break; case 214: b7=0xBD; break; case 215: b7=0x1E; break; case 216: b7=0x08; break; case 217: b7=0xA8; break; case 218: b7=0x2D; break; case 219: b7=0x5E; break; case 220: b7=0xE7; break; case 221: b7=0xB3; break; case 222: b7=0xB8; break; case 223: b7=0xAD; break; case 224: b7=0xEC; break; case 225: b7=0x8E; break; case 226: b7=0xAB; break; case 227: b7=0xAC; break; case 228: b7=0x2C; break; case 229: b7=0x0C; break; case 230: b7=0x3B; break; case 231: b7=0x5A; break; case 232: b7=0x66; break; case 233: b7=0x1F; break; case 234: b7=0x39; break; case 235: b7=0xE1; break; case 236: b7=0x44; break; case 237: b7=0x4F; break; case 238: b7=0x5D; break; case 239: b7=0x32; break; case 240: b7=0xA6; break; case 241: b7=0x9A; break; case 242: b7=0x38; break; case 243: b7=0xF5; break; case 244: b7=0xE4; break; case 245: b7=0x7F; break; case 246: b7=0x61; break; case 247: b7=0x06; break; case 248: b7=0x48; break; case 249: b7=0x10; break; case 250: b7=0x88; break; case 251: b7=0xAA; break; case 252: b7=0x68; break; case 253: b7=0x6A; break; case 254: b7=0x20; break; }
                // The even-position key is the low byte of m2 ^ m3 minus the table value, wrapped
                // into 0–255. For example, a low byte of 0x10 and a table value of 0x19 give 16 −
                // 25 = −9, which wraps to 247.
                int s_k1 = ((m2^m3)&0xFF)-b7; if(s_k1<0){s_k1+=256;}
                // The odd-position key is built the same way from bits 8–15 of m2 ^ m3.
                int s_k2 = (((m2^m3)&0xFFFF)>>>8)-b7; if(s_k2<0){s_k2+=256;}
                // Even and odd positions each keep their own running key. After a char is XORed,
                // its key becomes that decoded char XOR the key rotated right by 3 within 8 bits.
                // Each position therefore depends on the decoded char two places before it.
                for(int i=0;i<chars.length;i++){
                        if(i%2==0){
                                chars[i]^=s_k1;
                                s_k1=((chars[i]^(s_k1>>>3|s_k1<<5))&0xFF);
                                } else{
                                chars[i]^=s_k2;
                                s_k2=((chars[i]^(s_k2>>>3|s_k2<<5))&0xFF);
                                }
                }
                // The decoded string is interned and cached, so later calls with the same index
                // skip the loop.
                decodedStrings[index] = new String(chars).intern();}
                return decodedStrings[index];}

}
