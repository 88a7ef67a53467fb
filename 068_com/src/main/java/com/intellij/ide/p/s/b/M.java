/*
 * Builds a centered Swing panel with an information block above a column of buttons, filled
 * asynchronously through callbacks handed to a provider. createContentPanel gets a base panel and
 * two child components through reflective calls and centers them with GroupLayout. The info and
 * buttons panels are returned empty; each registers a Consumer with the provider, and every time
 * the consumer runs it clears the panel, rebuilds its layout from the delivered data and
 * revalidates. Literal strings come from a table filled once in the static initializer and decoded
 * lazily, per index, on first use.
 */
package com.intellij.ide.p.s.b;

import com.intellij.ide.p.K.st;
import com.intellij.ide.aiterms.P;
import com.intellij.ide.aiterms.X;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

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

import org.jetbrains.annotations.NotNull;

class M extends f<X> {
  M(@NotNull byte keyPart, @NotNull X provider, long key) {
    // Packs keyPart into the top byte and the low 56 bits of key below it, then XORs a constant.
    // The shift discards sign extension, so a negative byte such as -1 still fills only the top
    // byte (0xFF00000000000000). For keyPart 1 and key 0 the value passed up is (1L << 56) ^
    // 0x7ad82951256aL.
    super(provider, ((long) keyPart << 56 | key << 8 >>> 8) ^ 0x7ad82951256aL);
  }

  @Override
  protected boolean shouldShowBanner() {
    return true;
  }

  @Override
  int getIndex(long key) {
    // Returns 0 for every key; the argument is not read.
    return 0;
  }

  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    // Each reflective call below gets its own key, derived from the incoming key by XOR with a
    // fixed constant.
    long panelKey = key ^ 0x376d1a4764dfL;
    long infoKey = key ^ 0x70d9cfae9d1dL;
    long buttonsKey = key ^ 0x402ed627c310L;
    // Invoked with a null target, so the resolved method must be static; the result is cast to
    // JBPanel and then used only as a JPanel.
    JPanel content = (JBPanel) callUnwrapped(st.resolveMethod(-1308449874966010680L, key), null,
                                             st.packArguments(panelKey));
    // The layout is created for the content panel and installed on it before any group is built,
    // because GroupLayout only lays out the container it was constructed for.
    GroupLayout layout = new GroupLayout(content);
    content.setLayout(layout);

    GroupLayout.Group hContainer = layout.createSequentialGroup();
    GroupLayout.Group vContainer = layout.createSequentialGroup();

    layout.setHorizontalGroup(hContainer);
    layout.setVerticalGroup(vContainer);

    // Header and footer come from methods invoked on this instance, each with its own derived key.
    JComponent headerComponent = (JComponent) callUnwrapped(st.resolveMethod(-1420874180468094420L, key), this,
                                                            st.packArguments(infoKey));
    JComponent footerComponent = (JComponent) callUnwrapped(st.resolveMethod(-1420779162026583993L, key), this,
                                                            st.packArguments(buttonsKey));

    // Equal flexible gaps on both sides center the header and footer as one column, and the CENTER
    // parallel group centers each of them within that column.
    hContainer
        .addGap(0, 0, Short.MAX_VALUE)
        .addGroup(layout
            .createParallelGroup(GroupLayout.Alignment.CENTER)
            .addComponent(headerComponent)
            .addComponent(footerComponent))
        .addGap(0, 0, Short.MAX_VALUE);

    //noinspection MagicNumber
    vContainer
        .addGap(0, 0, Short.MAX_VALUE)
        .addComponent(headerComponent)
        .addGap(JBUI.scale(40))
        .addComponent(footerComponent)
        .addGap(JBUI.scale(14))
        .addGap(0, 0, Short.MAX_VALUE);

    return content;
  }

  @NotNull
  private JComponent createInfoPanel(long key) {
    try {
      long panelKey = key ^ 0x47b4d5e9f9c2L;
      long callbackKey = key ^ 0x662d13eda5e7L;
      JPanel infoPanel = (JBPanel) callUnwrapped(st.resolveMethod(8127311899081685461L, key), null,
                                                 st.packArguments(panelKey));

      // Reads an instance field of this object reflectively and uses it as the provider whose
      // method receives the callback.
      X provider = (X) st.resolveField(8127397577816524794L, key).get(this);
      // The packed arguments are a static field's value, the derived callback key and the Consumer
      // that rebuilds the panel from the text it receives.
      Object[] callbackArgs = st.packArguments(st.resolveField(8128409910573769381L, key).get(null), callbackKey,
                                               (Consumer<String>) licenseText -> {
        long seed = 116111096670942L;
        long messageKey = seed ^ 0x5695cd26b2dbL;
        // Read again on each callback run, so the outcome can differ between runs.
        int[] flags = i.flags();
        // Every run starts from an empty panel and a fresh layout, so repeated callbacks replace
        // the content rather than append to it.
        infoPanel.removeAll();

        GroupLayout infoLayout = new GroupLayout(infoPanel);
        infoPanel.setLayout(infoLayout);

        GroupLayout.Group infoHContainer = infoLayout.createParallelGroup(GroupLayout.Alignment.CENTER);
        GroupLayout.Group infoVContainer = infoLayout.createSequentialGroup();

        infoLayout.setHorizontalGroup(infoHContainer);
        infoLayout.setVerticalGroup(infoVContainer);

        // When flags is non-null the callback stops here, after clearing the panel and installing
        // the empty layout, and skips revalidate and repaint.
        if (flags != null) {
          return;
        }

        // A null text leaves the panel empty, but it is still revalidated and repainted below.
        if (licenseText != null) {
          // The icon is loaded at size 48 using the scale context of the panel it is shown in.
          JLabel iconComponent = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(infoPanel), 48));
          JLabel titleComponent = new JLabel(licenseText);
          // The message text comes from a static method given a string from the local table, a key
          // derived from the seed and an empty argument array.
          String message = (String) callUnwrapped(
              st.resolveMethod(-1487516909688924477L, seed), null,
              st.packArguments(decodeString(950781780 + 10314, 950781780 - 12262, (int) seed), messageKey,
                               new Object[0]));
          JLabel messageComponent = new JLabel(message);

          // The title uses the regular font made larger and bold, so it stands out from the
          // message beneath it.
          titleComponent.setFont(JBFont.regular().biggerOn(17.0f).asBold());

          infoHContainer
              .addComponent(iconComponent)
              .addComponent(titleComponent)
              .addComponent(messageComponent);

          //noinspection MagicNumber
          infoVContainer
              .addGap(JBUI.scale(8))
              .addComponent(iconComponent)
              .addGap(JBUI.scale(14))
              .addComponent(titleComponent)
              .addGap(JBUI.scale(6))
              .addComponent(messageComponent);
        }

        // The children changed after the panel may already be on screen, so the layout has to be
        // redone and the panel redrawn.
        infoPanel.revalidate();
        infoPanel.repaint();
      });

      // Only this call hands the callback to the provider; the panel is returned as it is, and its
      // content appears only when the consumer runs.
      callUnwrapped(st.resolveMethod(8123925690974357357L, key), provider, callbackArgs);
      return infoPanel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private JComponent createButtonsPanel(long key) {
    try {
      long panelKey = key ^ 0x7743cc60a7cfL;
      long callbackKey = key ^ 0x56da0a64fbeaL;
      JPanel buttonsPanel = (JBPanel) callUnwrapped(st.resolveMethod(3370719933642631128L, key), null,
                                                    st.packArguments(panelKey));

      X provider = (X) st.resolveField(3370770591263398391L, key).get(this);

      Object[] callbackArgs = st.packArguments(st.resolveField(3371203092865170205L, key).get(null), callbackKey,
                                               (Consumer<List>) buttons -> {
        long seed = 43222037098981L;
        long idKey = seed ^ 0x8fab4c18206L;
        // Splits idKey the same way the constructor packs its key: the top byte goes in as a byte
        // and the low 56 bits as a long.
        int idKeyHigh = (int) (idKey >>> 56);
        long idKeyLow = idKey << 8 >>> 8;
        long nameKey = seed ^ 0x60db26b8c1e1L;
        long buttonKey = seed ^ 0x4122ec91fea9L;
        long firstButtonKey = seed ^ 0x3e2312cf5c40L;
        long firstButtonStyleKey = seed ^ 0x53508652f68fL;
        long additionalButtonKey = seed ^ 0x69ae6103cbc6L;
        int[] flags = i.flags();
        // Like the info callback, each run rebuilds the buttons panel from scratch with a new
        // layout and a new list of switch buttons.
        buttonsPanel.removeAll();

        GroupLayout buttonsLayout = new GroupLayout(buttonsPanel);
        buttonsPanel.setLayout(buttonsLayout);

        GroupLayout.Group buttonsHContainer = buttonsLayout.createParallelGroup(GroupLayout.Alignment.CENTER);
        GroupLayout.Group buttonsVContainer = buttonsLayout.createSequentialGroup();

        buttonsLayout.setHorizontalGroup(buttonsHContainer);
        buttonsLayout.setVerticalGroup(buttonsVContainer);

        List<JButton> switchButtons = new ArrayList<>();

        // A non-null flags value ends the run with the panel cleared and no revalidate or repaint.
        if (flags != null) {
          return;
        }

        // A null list leaves the panel empty; an empty but non-null list skips the loop yet still
        // adds the bottom gap, the additional button and the trailing gap.
        if (buttons != null) {
          for (int i = 0; i < buttons.size(); i++) {
            // Each element is cast to P, so the list must hold only P instances or the cast throws
            // ClassCastException.
            P type = (P) buttons.get(i);

            // The id and name of each entry are read through methods invoked on that entry, each
            // with its own key.
            String id = (String) callUnwrapped(st.resolveMethod(-961713868505434231L, seed), type,
                                               st.packArguments((byte) idKeyHigh, idKeyLow));
            String name = (String) callUnwrapped(st.resolveMethod(-961617522037323259L, seed), type,
                                                 st.packArguments(nameKey));
            // A static method is called with the entry; its result is not used.
            callUnwrapped(st.resolveMethod(-879463814347956115L, seed), null, st.packArguments(type));

            // type.activate() is wrapped in a Supplier, so it runs only when that supplier is
            // called, not while the panel is built.
            JButton switchButton = (JButton) callUnwrapped(
                st.resolveMethod(-962110025457564168L, seed), this,
                st.packArguments(buttonKey, id, name, (Supplier<CompletionStage>) () -> type.activate()));

            // only the first button gets the extra treatment
            if (i == 0) {
              // The two extra calls on the first button run on this instance with separate derived
              // keys.
              callUnwrapped(st.resolveMethod(-932384164050225908L, seed), this,
                            st.packArguments(switchButton, firstButtonKey));
              callUnwrapped(st.resolveMethod(-947023652013933126L, seed), this,
                            st.packArguments(switchButton, firstButtonStyleKey));
            }

            // Kept so linkSize below can give all switch buttons one width; the additional button
            // is not added to this list.
            switchButtons.add(switchButton);

            // Minimum is the default size while preferred and maximum are both 286 scaled pixels,
            // so the button cannot grow past that width.
            buttonsHContainer.addComponent(switchButton, GroupLayout.DEFAULT_SIZE, JBUI.scale(286), JBUI.scale(286));
            // The height is fixed the same way at 46 scaled pixels.
            buttonsVContainer.addComponent(switchButton, GroupLayout.DEFAULT_SIZE, JBUI.scale(46), JBUI.scale(46));

            // Gaps go only between buttons: three buttons get two 6-pixel gaps and none after the
            // last.
            if (i < buttons.size() - 1) {
              buttonsVContainer.addGap(JBUI.scale(6));
            }
          }

          // Separates the switch buttons from the additional button that follows.
          buttonsVContainer.addGap(JBUI.scale(24));

          // The additional button comes from a static method and is built once for each callback
          // run, not once per entry.
          JButton additionalButton = (JButton) callUnwrapped(st.resolveMethod(-946923623646859689L, seed), null,
                                                             st.packArguments(additionalButtonKey));

          buttonsHContainer.addComponent(additionalButton);
          buttonsVContainer.addComponent(additionalButton);

          buttonsVContainer.addGap(JBUI.scale(8));
        }

        // Links only the switch buttons, so they share the widest preferred width; the additional
        // button keeps its own size.
        buttonsLayout.linkSize(SwingConstants.HORIZONTAL, switchButtons.toArray(new JButton[0]));
        buttonsPanel.revalidate();

        buttonsPanel.repaint();
      });

      // As with the info panel, the provider receives the callback and the panel is returned
      // before any buttons are added to it.
      callUnwrapped(st.resolveMethod(3364412847176751456L, key), provider, callbackArgs);
      return buttonsPanel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Raw entries filled once by the static initializer; decodeString reads them by index.
   */
  private static final String[] strings;
  /**
   * Decoded results, filled lazily by decodeString; it has the same length as the table, so
   * indices up to 9 are valid.
   */
  private static final String[] stringCache;

  // Splits the packed inputs into length-prefixed chunks and decodes each one into the string table.
  static {
      String[] table = new String[10];
      int index = 0;
      String input = "";
      int len = input.length();
      int chunkSize = 21;
      int pos = -1;
      int key = 45;
      boolean secondInput = false;

      while (true) {
          // pos is pre-incremented past the length prefix, so each chunk starts one character
          // after the previous one ends.
          String raw = input.substring(++pos, pos + chunkSize);
          table[index++] = new String(decodeBytes(raw.toCharArray(), key)).intern();

          if ((pos += chunkSize) < len) {
              // The character after a chunk gives the length of the next chunk.
              chunkSize = input.charAt(pos);
              continue;
          }

          if (secondInput) {
              break;
          }

          // The second input is read with a new starting chunk size and key, and its entries go on
          // from the current table index.
          secondInput = true;
          input = "";
          len = input.length();
          chunkSize = 18;
          pos = -1;
          key = 91;
      }

      strings = table;
      stringCache = new String[10];
  }

  private static char[] decodeBytes(char[] source, int key) {
      // out aliases source, so the caller's array is changed in place and returned.
      char[] out = source;
      int i = 0;
      do {
          // The mask depends on the key and on the position modulo 7, with one fixed value per
          // residue; for key 45 at position 0 it is 45 ^ 8 = 37.
          out[i] ^= key ^ (i % 7 == 1 ? 102 : i % 7 == 2 ? 87 :
                  i % 7 == 3 ? 23 : i % 7 == 4 ? 112 :
                  i % 7 == 5 ? 69 : i % 7 == 0 ? 8 : 45);
          i++;
      } while (i < out.length);

      return out;
  }

  // Lazily decodes one entry of the string table and caches the result.
  private static String decodeString(int offset, int value, int seed) {
      // The index must be below 10 for both arrays, otherwise an ArrayIndexOutOfBoundsException is
      // thrown.
      int key = (offset ^ seed ^ 1344) & 0xffff;

      if (stringCache[key] == null) {
          char[] raw = strings[key].toCharArray();

          // The starting offset comes from the low byte of the entry's first character passed
          // through the fixed table in substitution.
          int p0 = substitution(raw[0] & 0xff);

          // v0 comes from the low byte of value ^ seed and v1 from the second byte; each is
          // lowered by p0 and wrapped into 0..255, so v0 = 5 with p0 = 10 gives 251.
          int v0 = ((value ^ seed) & 0xff) - p0;
          if(v0 < 0){v0 += 256;}
          int v1 = (((value ^ seed) & 0xffff) >>> 8) - p0;
          if(v1 < 0){v1 += 256;}

          // Even positions use v0 and odd positions use v1. After each character is XORed, its key
          // is rotated right by 3 within a byte and mixed with the new character, so decoding must
          // run left to right.
          for (int i = 0; i < raw.length; i++) {
              if ((i % 2 == 0)) {
                  raw[i] ^= v0;
                  // Example rotation: v0 = 1 gives (0 | 32) = 32 before the XOR with the
                  // character.
                  v0 = ((v0 >>> 3 | v0 << 5) ^ raw[i]) & 0xff;
              } else {
                  raw[i] ^= v1;
                  v1 = ((v1 >>> 3 | v1 << 5) ^ raw[i]) & 0xff;
              }
          }

          // Stored interned, so later calls with the same index return the same String instance.
          stringCache[key] = new String(raw).intern();
      }

      return stringCache[key];
  }

  /**
   * Maps a byte through a fixed table; 255 and any value outside 0..254 fall to the default
   * branch.
   */
  private static int substitution(int first) {
      switch (first) {
          case 0: return 168;
          case 1: return 208;
          case 2: return 106;
          case 3: return 24;
          case 4: return 247;
          case 5: return 196;
          case 6: return 59;
          case 7: return 112;
          case 8: return 127;
          case 9: return 171;
          case 10: return 159;
          case 11: return 242;
          case 12: return 67;
          case 13: return 134;
          case 14: return 70;
          case 15: return 224;
          case 16: return 232;
          case 17: return 220;
          case 18: return 180;
          case 19: return 97;
          case 20: return 226;
          case 21: return 115;
          case 22: return 11;
          case 23: return 230;
          case 24: return 103;
          case 25: return 114;
          case 26: return 184;
          case 27: return 156;
          case 28: return 252;
          case 29: return 154;
          case 30: return 221;
          case 31: return 234;
          case 32: return 82;
          case 33: return 84;
          case 34: return 3;
          case 35: return 186;
          case 36: return 4;
          case 37: return 149;
          case 38: return 163;
          case 39: return 54;
          case 40: return 61;
          case 41: return 236;
          case 42: return 233;
          case 43: return 239;
          case 44: return 217;
          case 45: return 96;
          case 46: return 229;
          case 47: return 57;
          case 48: return 9;
          case 49: return 174;
          case 50: return 164;
          case 51: return 254;
          case 52: return 216;
          case 53: return 189;
          case 54: return 16;
          case 55: return 176;
          case 56: return 49;
          case 57: return 136;
          case 58: return 255;
          case 59: return 91;
          case 60: return 108;
          case 61: return 6;
          case 62: return 1;
          case 63: return 122;
          case 64: return 90;
          case 65: return 63;
          case 66: return 42;
          case 67: return 7;
          case 68: return 228;
          case 69: return 246;
          case 70: return 206;
          case 71: return 95;
          case 72: return 110;
          case 73: return 227;
          case 74: return 175;
          case 75: return 237;
          case 76: return 138;
          case 77: return 194;
          case 78: return 142;
          case 79: return 45;
          case 80: return 12;
          case 81: return 219;
          case 82: return 231;
          case 83: return 143;
          case 84: return 193;
          case 85: return 28;
          case 86: return 65;
          case 87: return 251;
          case 88: return 177;
          case 89: return 26;
          case 90: return 18;
          case 91: return 123;
          case 92: return 32;
          case 93: return 71;
          case 94: return 222;
          case 95: return 200;
          case 96: return 58;
          case 97: return 2;
          case 98: return 209;
          case 99: return 40;
          case 100: return 15;
          case 101: return 79;
          case 102: return 68;
          case 103: return 93;
          case 104: return 130;
          case 105: return 94;
          case 106: return 75;
          case 107: return 238;
          case 108: return 89;
          case 109: return 211;
          case 110: return 182;
          case 111: return 124;
          case 112: return 141;
          case 113: return 253;
          case 114: return 101;
          case 115: return 107;
          case 116: return 135;
          case 117: return 165;
          case 118: return 245;
          case 119: return 20;
          case 120: return 172;
          case 121: return 120;
          case 122: return 35;
          case 123: return 191;
          case 124: return 39;
          case 125: return 88;
          case 126: return 214;
          case 127: return 192;
          case 128: return 47;
          case 129: return 161;
          case 130: return 43;
          case 131: return 10;
          case 132: return 187;
          case 133: return 87;
          case 134: return 121;
          case 135: return 140;
          case 136: return 243;
          case 137: return 30;
          case 138: return 13;
          case 139: return 244;
          case 140: return 202;
          case 141: return 190;
          case 142: return 86;
          case 143: return 25;
          case 144: return 218;
          case 145: return 98;
          case 146: return 152;
          case 147: return 185;
          case 148: return 146;
          case 149: return 195;
          case 150: return 29;
          case 151: return 179;
          case 152: return 113;
          case 153: return 41;
          case 154: return 92;
          case 155: return 151;
          case 156: return 85;
          case 157: return 173;
          case 158: return 178;
          case 159: return 80;
          case 160: return 56;
          case 161: return 205;
          case 162: return 235;
          case 163: return 81;
          case 164: return 157;
          case 165: return 203;
          case 166: return 105;
          case 167: return 44;
          case 168: return 150;
          case 169: return 116;
          case 170: return 36;
          case 171: return 76;
          case 172: return 34;
          case 173: return 188;
          case 174: return 33;
          case 175: return 78;
          case 176: return 119;
          case 177: return 99;
          case 178: return 201;
          case 179: return 128;
          case 180: return 225;
          case 181: return 199;
          case 182: return 46;
          case 183: return 167;
          case 184: return 5;
          case 185: return 60;
          case 186: return 183;
          case 187: return 37;
          case 188: return 27;
          case 189: return 74;
          case 190: return 131;
          case 191: return 169;
          case 192: return 210;
          case 193: return 160;
          case 194: return 31;
          case 195: return 77;
          case 196: return 109;
          case 197: return 14;
          case 198: return 207;
          case 199: return 248;
          case 200: return 69;
          case 201: return 83;
          case 202: return 111;
          case 203: return 181;
          case 204: return 22;
          case 205: return 155;
          case 206: return 102;
          case 207: return 51;
          case 208: return 129;
          case 209: return 53;
          case 210: return 72;
          case 211: return 48;
          case 212: return 148;
          case 213: return 19;
          case 214: return 249;
          case 215: return 212;
          case 216: return 162;
          case 217: return 215;
          case 218: return 147;
          case 219: return 250;
          case 220: return 64;
          case 221: return 23;
          case 222: return 153;
          case 223: return 0;
          case 224: return 144;
          case 225: return 204;
          case 226: return 117;
          case 227: return 55;
          case 228: return 21;
          case 229: return 8;
          case 230: return 145;
          case 231: return 62;
          case 232: return 240;
          case 233: return 104;
          case 234: return 17;
          case 235: return 50;
          case 236: return 170;
          case 237: return 197;
          case 238: return 66;
          case 239: return 132;
          case 240: return 166;
          case 241: return 125;
          case 242: return 38;
          case 243: return 126;
          case 244: return 213;
          case 245: return 100;
          case 246: return 158;
          case 247: return 52;
          case 248: return 139;
          case 249: return 198;
          case 250: return 223;
          case 251: return 118;
          case 252: return 241;
          case 253: return 133;
          case 254: return 137;
          default: return 73;
      }
  }

  // Invokes a resolved method and rethrows the target's own exception unchecked.
  private static Object callUnwrapped(Method method, Object target, Object[] args) {
      try {
          return method.invoke(target, args);
      } catch (InvocationTargetException e) {
          // IllegalAccessException is rethrown unchanged but unchecked. A null target is only
          // valid when the resolved method is static.
          throw sneakyThrow(e.getTargetException());
      } catch (IllegalAccessException e) {
          throw sneakyThrow(e);
      }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
  }
}
