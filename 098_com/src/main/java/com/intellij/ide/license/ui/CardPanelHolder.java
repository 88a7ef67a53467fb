package com.intellij.ide.license.ui;

import com.intellij.ide.consent.ActionResult;
import com.intellij.ide.dialogs.LicenseContext;
import com.intellij.ide.about.ActionEvent2;
import com.intellij.ide.about.PanelContext;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows its panels as cards of a {@link CardLayout} and switches between them on {@link ActionResult} events.
 */
class CardPanelHolder<T extends JBPanel<?>> extends AbstractLicensePanel<PanelContext> {

  private final @NotNull T panel;
  private final @NotNull JComponent container;
  private final @Nullable JComponent secondaryComponent;
  private final @Nullable Consumer<ActionEvent2<ActionResult>> listener;
  private final boolean visible;

  CardPanelHolder(@NotNull LicenseContext licenseContext,
                  @NotNull PanelContext panelContext,
                  @NotNull T panel,
                  @NotNull JComponent container,
                  long key,
                  @Nullable JComponent secondaryComponent,
                  @Nullable Consumer<ActionEvent2<ActionResult>> listener,
                  boolean visible) {
    super(panelContext, key ^ 0x4f9203f27d55L);
    if (licenseContext == null) {
      throwFormattedError(0);
    }
    if (panelContext == null) {
      throwFormattedError(1);
    }
    if (panel == null) {
      throwFormattedError(2);
    }
    if (container == null) {
      throwFormattedError(3);
    }
    this.panel = panel;
    this.container = container;
    this.secondaryComponent = secondaryComponent;
    this.listener = listener;
    this.visible = visible;
  }

  @NotNull
  T getPanel(char top, int left, int bottom) {
    T result = panel;
    if (result == null) {
      throwFormattedError(4);
    }
    return result;
  }

  @Override
  void updateLayout(char top, int left, int bottom) {
    // the three parameters together form the key used for the encoded names and the listener call
    long key = (long) top << 48 | (long) left << 32 >>> 16 | (long) bottom << 48 >>> 48;
    long listenerKey = key ^ 0x14ca3629fe6bL;
    CardLayout cardLayout = new CardLayout();
    setLayout(cardLayout);

    add(ActionResult.ACCEPTED.name(), panel);

    if (visible) {
      if (container != panel) {
        add(ActionResult.DECLINED.name(), container);
      }
      if (bottom < 0) return;
      if (bottom > 0 && secondaryComponent != null) {
        add(decodeString(-999146610 - -(char) -32510, 999146610 - 24960, (int) key), secondaryComponent);
      }
    }

    getPanelContext().listener(PanelContext.RESULT_EVENT, listenerKey, event -> {
      long eventKey = 33819697488317L;
      long pendingKey = eventKey ^ 0x6f5f55a7060fL;
      long showKey = eventKey ^ 0x6e59d27b98bbL;
      long valueKey = eventKey ^ 0x853aa4cc02cL;
      if (event.isPending(pendingKey)) {
        // no result yet: show the secondary card if there is one
        if (secondaryComponent != null) {
          showCard(this, cardLayout,
                   decodeString(-1124973810 + -(char) -21924, 1124973810 + (char) -20132, (int) eventKey),
                   secondaryComponent, visible, showKey);
        }
        else {
          showCard(this, cardLayout, ActionResult.ACCEPTED.name(), panel, visible, showKey);
        }
      }
      else {
        ActionResult ar = event.getValue((char) (valueKey >>> 48), (int) (valueKey << 16 >>> 32),
                                         (int) (valueKey << 48 >>> 48));
        if (ar != null) {
          switch (ar) {
            case ACCEPTED:
              showCard(this, cardLayout, ActionResult.ACCEPTED.name(), panel, visible, showKey);
              break;
            case DECLINED:
              if (container != panel) {
                showCard(this, cardLayout, ActionResult.DECLINED.name(), container, visible, showKey);
              }
              else {
                showCard(this, cardLayout, ActionResult.ACCEPTED.name(), panel, visible, showKey);
              }
              break;
            default:
          }
        }
      }
      if (listener == null) return;
      listener.accept(event);
    });
  }

  private static void showCard(@NotNull JComponent container,
                               @NotNull CardLayout cardLayout,
                               @NotNull String name,
                               @NotNull JComponent component,
                               boolean visible,
                               long left) {
    if (left > 0L && container == null) {
      throwFormattedError(5);
    }
    if (left > 0L && cardLayout == null) {
      throwFormattedError(6);
    }
    if (left > 0L && name == null) {
      throwFormattedError(7);
    }
    if (left >= 0L && component == null) {
      throwFormattedError(8);
    }

    if (left < 0) return;

    if (visible) {
      cardLayout.show(container, name);
    }
    else {
      container.removeAll();
      container.add(name, component);
      container.revalidate();
      container.repaint();
    }
  }

  private static void throwFormattedError(int errorCode) {
    long key = 2992065462403L;
    String format = switch (errorCode) {
      case 4 -> decodeString(1526703360 + (char) -11122, -1526703360 + -(char) -9500, (int) key);
      default -> decodeString(1526703360 + (char) -11121, -1526703360 + -(char) -21763, (int) key);
    };

    int argsCount = switch (errorCode) {
      case 4 -> 2;
      default -> 3;
    };

    Object[] args = new Object[argsCount];
    args[0] = switch (errorCode) {
      case 1 -> decodeString(1526703360 + (char) -11128, -1526703360 - 26383, (int) key);
      case 2 -> decodeString(1526703360 + (char) -11125, 1526703360 + (char) -20709, (int) key);
      case 3 -> decodeString(1526703360 + (char) -11126, 1526703360 + (char) -13355, (int) key);
      case 4 -> decodeString(1526703360 + (char) -11131, -1526703360 + -(char) -23353, (int) key);
      case 5 -> decodeString(1526703360 + (char) -11132, -1526703360 - 25982, (int) key);
      case 6 -> decodeString(1526703360 + (char) -11129, 1526703360 + 26844, (int) key);
      case 7 -> decodeString(1526703360 + (char) -11130, 1526703360 + (char) -31514, (int) key);
      case 8 -> decodeString(1526703360 + (char) -11135, 1526703360 + (char) -30807, (int) key);
      default -> decodeString(1526703360 + (char) -11127, -1526703360 - 28297, (int) key);
    };
    args[1] = switch (errorCode) {
      case 4 -> decodeString(1526703360 + (char) -11133, -1526703360 + -(char) -12713, (int) key);
      default -> decodeString(1526703360 + (char) -11136, -1526703360 + -(char) -24706, (int) key);
    };
    if (errorCode != 4) {
      args[2] = switch (errorCode) {
        case 5, 6, 7, 8 -> decodeString(1526703360 + (char) -11107, -1526703360 - 30959, (int) key);
        default -> decodeString(1526703360 + (char) -11134, -1526703360 + -(char) -24723, (int) key);
      };
    }
    String s = String.format(format, args);
    RuntimeException toThrow;
    switch (errorCode) {
      case 4 -> toThrow = new IllegalStateException(s);
      default -> toThrow = new IllegalArgumentException(s);
    }
    throw toThrow;
  }

  private static String decodeString(int arg1, int arg2, int arg3) {
    int index = (arg1 ^ arg3 ^ 0xffffb90e) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] charArray = encryptedStrings[index].toCharArray();
      int ARG1 = DECODE_KEYS[charArray[0] & 0xff];
      int mixed = arg2 ^ arg3;
      int a = (mixed & 0xff) - ARG1;
      if (a < 0) {
        a += 256;
      }
      int ARG2 = ((mixed & 0xffff) >>> 8) - ARG1;
      if (ARG2 < 0) {
        ARG2 += 256;
      }
      for (int i = 0; i < charArray.length; i++) {
        if (i % 2 == 0) {
          charArray[i] ^= a;
          a = ((a >>> 3 | a << 5) ^ charArray[i]) & 0xff;
        }
        else {
          charArray[i] ^= ARG2;
          ARG2 = ((ARG2 >>> 3 | ARG2 << 5) ^ charArray[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(charArray).intern();
    }
    return decodedStrings[index];
  }

  private static final int[] DECODE_KEYS = {
    212, 190, 120, 208, 192, 91, 19, 246, 210, 136,
    213, 18, 53, 129, 11, 200, 237, 239, 162, 226,
    87, 230, 218, 137, 100, 235, 199, 131, 138, 85,
    80, 114, 211, 13, 67, 227, 82, 45, 194, 222,
    160, 124, 28, 56, 178, 197, 247, 40, 148, 122,
    63, 111, 4, 186, 170, 206, 113, 155, 248, 36,
    110, 145, 251, 146, 32, 61, 76, 93, 142, 207,
    159, 215, 234, 185, 10, 172, 1, 228, 90, 254,
    15, 189, 39, 98, 203, 12, 77, 126, 231, 134,
    187, 132, 84, 188, 35, 127, 78, 103, 2, 17,
    123, 216, 89, 182, 116, 252, 95, 79, 41, 238,
    143, 151, 253, 60, 33, 205, 119, 196, 37, 195,
    62, 65, 94, 14, 174, 156, 244, 154, 219, 75,
    108, 38, 164, 201, 167, 83, 3, 121, 168, 70,
    152, 44, 112, 102, 255, 43, 130, 7, 149, 29,
    165, 23, 73, 57, 249, 224, 221, 71, 176, 9,
    191, 181, 5, 49, 106, 8, 55, 58, 133, 107,
    245, 166, 214, 157, 175, 0, 66, 128, 202, 54,
    161, 250, 225, 135, 229, 101, 50, 72, 25, 27,
    125, 81, 117, 141, 118, 30, 232, 104, 92, 180,
    184, 59, 220, 26, 74, 193, 240, 16, 51, 140,
    177, 144, 243, 115, 88, 47, 48, 42, 96, 242,
    153, 34, 198, 52, 209, 99, 20, 217, 233, 223,
    179, 86, 97, 169, 171, 147, 64, 204, 24, 163,
    183, 21, 68, 31, 105, 241, 109, 173, 139, 236,
    6, 158, 69, 150, 22, 46
  };
  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  static {
    String[] copy = new String[17];
    int i = 0;
    String data = "";
    int len = "".length();
    char delta = '\n';
    int offset = -1;
    int flag = 76;
    boolean secondBlock = false;
    while (true) {
      offset++;
      char[] ch = data.substring(offset, offset + delta).toCharArray();
      int z = 0;
      do {
        int key;
        switch (z % 7) {
          case 0: key = 50; break;
          case 1: key = 13; break;
          case 2: key = 35; break;
          case 3: key = 85; break;
          case 4: key = 93; break;
          case 5: key = 114; break;
          default: key = 95; break;
        }
        ch[z] ^= flag ^ key;
        z++;
      } while (z < ch.length);
      copy[i++] = new String(ch).intern();
      if ((offset += delta) < len) {
        // each following segment starts with its own length
        delta = data.charAt(offset);
        continue;
      }
      if (secondBlock) {
        break;
      }
      data = "";
      len = "".length();
      delta = '\u0006';
      offset = -1;
      flag = 1;
      secondBlock = true;
    }
    encryptedStrings = copy;
    decodedStrings = new String[17];
  }
}
