package com.intellij.ide.licensing.consent;

import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.ActionContext2;
import com.intellij.ide.licensing.ConsentInfo;
import com.intellij.ide.licensing.reflection.ReflectionHelper;
import com.intellij.ide.statistics.ConsentResult;
import com.intellij.jbaaccount.assets.AssetResource;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

@Deprecated(since = "2024.3", forRemoval = true)
public class ConsentFileWriter implements ExitHandler {
  private static final String[] ENCODED_STRINGS;
  private static final String[] DECODED_STRINGS;

  // Builds the encoded string table from two packed sources, each segment prefixed by its length.
  static {
    String[] strings = new String[9];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char segmentLength = '\u0015';
    int position = -1;
    int key = 99;
    boolean secondPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 51;
            break;
          case 1:
            mask = 95;
            break;
          case 2:
            mask = 78;
            break;
          case 3:
            mask = 94;
            break;
          case 4:
            mask = 29;
            break;
          case 5:
            mask = 13;
            break;
          default:
            mask = 111;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += segmentLength) < dataLength) {
        segmentLength = data.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      secondPart = true;
      data = "";
      dataLength = ""
          .length();
      segmentLength = '\u0013';
      position = -1;
      key = 65;
    }
    ENCODED_STRINGS = strings;
    DECODED_STRINGS = new String[9];
  }

  @Override
  public void runConsentFlow(long seed, ActionHandler handler) {
    try {
      long contextKey = seed ^ 0x1bfdbb9baf1bL;
      long dialogKey = seed ^ 0x3d154bc7df86L;
      long checkKey = seed ^ 0x64244b727da7L;
      long finishKey = seed ^ 0x742d7fe0c624L;
      long consentDialogKey = seed ^ 0x643ab1b20336L;
      long showKey = seed ^ 0x28b957059c3L;
      int showKeyHigh = (int) (showKey >>> 48);
      int showKeyMiddle = (int) (showKey << 16 >>> 32);
      int showKeyLow = (int) (showKey << 48 >>> 48);
      long acceptedKey = seed ^ 0x1afcaa864a4eL;
      long choiceKey = seed ^ 0x6952ff245d83L;
      long contextsKey = seed ^ 0x6d8f64962f2fL;
      long noticeKey = seed ^ 0x3ca5562103eaL;
      long noticeDialogKey = seed ^ 0x13e7190307c8L;
      String flag = CacheHelper.prepareCache();
      ActionContext2 context = (ActionContext2) invokeWith(ReflectionHelper.packArgs(contextKey),
          ReflectionHelper.findMethod(8441287937937703524L, seed), null);
      LicenseDialog licenseDialog = (LicenseDialog) invokeWith(ReflectionHelper.packArgs(dialogKey, handler),
          ReflectionHelper.findMethod(8587434836491782605L, seed), null);

      boolean showConsent = (Boolean) invokeWith(ReflectionHelper.packArgs(checkKey),
          ReflectionHelper.findMethod(8454933437113870685L, seed), context);
      if (flag != null) {
        if (showConsent) {
          invokeWith(ReflectionHelper.packArgs(finishKey),
              ReflectionHelper.findMethod(8587486100388661361L, seed), licenseDialog);
          return;
        }
        showConsent = (Boolean) invokeWith(ReflectionHelper.emptyArgs(),
            ReflectionHelper.findMethod(8438261795277968211L, seed), null);
      }

      Object current = null;
      boolean fetchContext = true;
      if (showConsent) {
        ConsentDialog consentDialog = (ConsentDialog) invokeWith(ReflectionHelper.packArgs(handler, consentDialogKey),
            ReflectionHelper.findMethod(8587002512414808411L, seed), null);
        invokeWith(ReflectionHelper.packArgs((char) showKeyHigh, showKeyMiddle, showKeyLow),
            ReflectionHelper.findMethod(8587035039081316550L, seed), consentDialog);
        boolean dialogAccepted = (Boolean) invokeWith(ReflectionHelper.packArgs(handler, acceptedKey),
            ReflectionHelper.findMethod(8587167127004101554L, seed), null);
        if (flag != null) {
          if (dialogAccepted) {
            return;
          }
          if (seed > 0L && consentDialog.getExitCode() == 3) {
            return;
          }
        }
        Object selection = consentDialog;
        if (flag == null || seed > 0L) {
          selection = invokeWith(ReflectionHelper.packArgs(choiceKey),
              ReflectionHelper.findMethod(8587187624864603230L, seed), consentDialog);
        }
        final ConsentChoice choice = (ConsentChoice) selection;

        if (seed >= 0L && flag != null) {
          if (choice != null) {
            Object contexts = invokeWith(ReflectionHelper.packArgs(contextsKey),
                ReflectionHelper.findMethod(8555905363403497289L, seed), handler);
            Object stream = invokeWith(ReflectionHelper.packArgs(contexts),
                ReflectionHelper.findMethod(8522368127770328315L, seed), null);
            Object pages = invokeWith(ReflectionHelper.packArgs((Function<ActionContext, ConsentPage>) item -> {
              try {
                long pageSeed = 86407191145327L;
                return (ConsentPage) invokeWith(ReflectionHelper.packArgs(item, pageSeed ^ 0x7af03f930679L),
                    ReflectionHelper.findMethod(2925694495298905216L, pageSeed), licenseDialog);
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            }), ReflectionHelper.findMethod(8522492517290199193L, seed), stream);
            invokeWith(ReflectionHelper.packArgs((Consumer<ConsentPage>) page -> {
              try {
                long applySeed = 24642695771531L;
                long applyKey = applySeed ^ 0x2f8c59227f72L;
                invokeWith(ReflectionHelper.packArgs((char) (int) (applyKey >>> 48), (int) (applyKey << 16 >>> 32),
                        choice, (int) (applyKey << 48 >>> 48)),
                    ReflectionHelper.findMethod(-5296767876983459952L, applySeed), page);
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            }), ReflectionHelper.findMethod(8521961098648816450L, seed), pages);
          }
          invokeWith(ReflectionHelper.packArgs(finishKey),
              ReflectionHelper.findMethod(8587486100388661361L, seed), licenseDialog);
        }
        current = flag;
        if (seed > 0L) {
          if (current != null) {
            return;
          }
        } else {
          fetchContext = false;
        }
      }
      if (fetchContext) {
        current = invokeWith(ReflectionHelper.packArgs(contextsKey),
            ReflectionHelper.findMethod(8555905363403497289L, seed), handler);
      }
      ActionContext actionContext = (ActionContext) current;

      boolean accepted = (Boolean) invokeWith(ReflectionHelper.packArgs(handler, acceptedKey),
          ReflectionHelper.findMethod(8587167127004101554L, seed), null);
      boolean showNotice;
      if (flag == null) {
        showNotice = accepted;
      } else {
        showNotice = !accepted && (Boolean) invokeWith(ReflectionHelper.packArgs(noticeKey, actionContext),
            ReflectionHelper.findMethod(8575009747215718739L, seed), null);
      }
      if (showNotice) {
        String message = (String) invokeWith(ReflectionHelper.packArgs(actionContext),
            ReflectionHelper.findMethod(8550288450916755938L, seed), handler);
        new ConsentNoticeDialog(noticeDialogKey, message).show();
      }
      invokeWith(ReflectionHelper.packArgs(finishKey),
          ReflectionHelper.findMethod(8587486100388661361L, seed), licenseDialog);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static boolean shouldShowConsent(ActionHandler handler, long seed) {
    try {
      Object contexts = invokeWith(ReflectionHelper.packArgs(seed ^ 0x7773ce106561L),
          ReflectionHelper.findMethod(4391770929957442823L, seed), handler);
      Object stream = invokeWith(ReflectionHelper.packArgs(contexts),
          ReflectionHelper.findMethod(4326712756735194805L, seed), null);
      Object infos = invokeWith(ReflectionHelper.packArgs((Function<ActionContext, ConsentInfo>) item -> {
        try {
          long infoSeed = 1830449205320L;
          return (ConsentInfo) invokeWith(ReflectionHelper.packArgs(infoSeed ^ 0xadf89cff8c3L, item),
              ReflectionHelper.findMethod(5921375660920965191L, infoSeed), handler);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }), ReflectionHelper.findMethod(4326801692323971799L, seed), stream);
      Object resources = invokeWith(ReflectionHelper.packArgs((Function<ConsentInfo, AssetResource>) info -> {
        try {
          long resourceSeed = 52224682923327L;
          return (AssetResource) invokeWith(ReflectionHelper.packArgs(resourceSeed ^ 0x276a159f7e6eL),
              ReflectionHelper.findMethod(-7741529264208658287L, resourceSeed), info);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }), ReflectionHelper.findMethod(4326801692323971799L, seed), infos);
      Object results = invokeWith(ReflectionHelper.packArgs((Function<AssetResource, Boolean>) resource -> {
        try {
          long checkSeed = 8317904914203L;
          long checkKey = checkSeed ^ 0x168b416d165aL;
          String flag = CacheHelper.prepareCache();
          boolean result = (Boolean) invokeWith(ReflectionHelper.packArgs(checkKey),
              ReflectionHelper.findMethod(-8742788345334755768L, checkSeed), resource);
          if (flag != null) {
            result = !result;
          }
          return result;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }), ReflectionHelper.findMethod(4326801692323971799L, seed), resources);
      Object result = invokeWith(ReflectionHelper.packArgs(Boolean.valueOf(false)),
          ReflectionHelper.findMethod(4343992373689293899L, seed), results);
      return (Boolean) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static ConsentDialog createConsentDialog(ActionHandler handler, long seed) {
    ConsentDialog dialog = new ConsentDialog(handler, seed ^ 0x73c14b9b6d20L);
    dialog.pack();
    Dimension size = dialog.getSize();
    dialog.setSize(Math.max(size.width, 670), size.height);
    dialog.setModal(true);
    dialog.setResizable(false);
    return dialog;
  }

  @NotNull
  private static LicenseDialog createPolicyDialog(long seed, ActionHandler handler) {
    try {
      long dialogKey = seed ^ 0x58da46001eceL;
      long titleKey = seed ^ 0x6141791fae7L;
      String flag = CacheHelper.prepareCache();
      LicenseDialog dialog = new LicenseDialog(dialogKey, handler);
      dialog.setModal(true);
      String title = (String) invokeWith(
          ReflectionHelper.packArgs(decode(1626447630 + 28150, 1626447630 + (char) -26652, (int) seed), titleKey,
              new Object[0]),
          ReflectionHelper.findMethod(-6134998302421038106L, seed), null);
      dialog.setTitle(title);
      dialog.pack();
      Dimension preferredSize = dialog.getPreferredSize();
      preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
      preferredSize.height = Math.max(JBUI.scale(540), preferredSize.height);
      if (seed < 0L) {
        return dialog;
      }
      int width = preferredSize.width;
      if (flag == null) {
        invokeWith(ReflectionHelper.packArgs(width), ReflectionHelper.findMethod(-6293127911447776178L, seed), null);
        return dialog;
      }
      dialog.setSize(width, preferredSize.height);
      dialog.getWindow().setMinimumSize(new JBDimension(800, 540));
      return dialog;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nls
  @NotNull
  static String getLocalizedText(ActionHandler handler, char keyHigh, int keyMiddle, int keyLow) {
    try {
      long seed = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long textKey = seed ^ 0x2b88d9fc7c22L;
      int textKeyHigh = (int) (textKey >>> 48);
      int textKeyMiddle = (int) (textKey << 16 >>> 32);
      int textKeyLow = (int) (textKey << 48 >>> 48);
      String text = (String) invokeWith(
          ReflectionHelper.packArgs(handler, (char) textKeyHigh, textKeyMiddle, textKeyLow),
          ReflectionHelper.findMethod(8454716847024646936L, seed), null);
      if (keyHigh >= '\0' && text == null) {
        invokeWith(ReflectionHelper.packArgs(1), ReflectionHelper.findMethod(8359036060756469989L, seed), null);
      }
      return text;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static boolean confirmProductAction(Component parent, long seed) {
    try {
      long messageKey = seed ^ 0x4a51f2b9309eL;
      String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
      String title = (String) invokeWith(
          ReflectionHelper.packArgs(decode(-2049279450 - -19798, 2049279450 - 28376, (int) seed), messageKey,
              new Object[0]),
          ReflectionHelper.findMethod(6964068921942540703L, seed), null);
      String message = (String) invokeWith(
          ReflectionHelper.packArgs(decode(-2049279450 - -19801, -2049279450 - -(char) -31958, (int) seed), messageKey,
              new Object[]{fullProductName}),
          ReflectionHelper.findMethod(6964068921942540703L, seed), null);
      String confirmButton = (String) invokeWith(
          ReflectionHelper.packArgs(decode(-2049279450 - -19800, -2049279450 - -14220, (int) seed), messageKey,
              new Object[0]),
          ReflectionHelper.findMethod(6964068921942540703L, seed), null);
      String otherButton = (String) invokeWith(
          ReflectionHelper.packArgs(decode(-2049279450 - -19795, 2049279450 - 20738, (int) seed), messageKey,
              new Object[0]),
          ReflectionHelper.findMethod(6964068921942540703L, seed), null);
      return confirmButton.equals(new MessageDialogBuilder.Message(message, title)
          .buttons(new String[]{otherButton, confirmButton})
          .show(null, parent));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  static ConsentResult getConsentState(ActionHandler handler, long seed) {
    try {
      return (ConsentResult) invokeWith(ReflectionHelper.packArgs(handler, seed ^ 0x1ca7b5e707bcL),
          ReflectionHelper.findMethod(-9170541299412891250L, seed), null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  static void saveConsent(ActionHandler handler, long seed) {
    try {
      invokeWith(ReflectionHelper.packArgs(handler, seed ^ 0x7f0bf65baa0L),
          ReflectionHelper.findMethod(8433891254783119829L, seed), null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  static void resetConsent(ActionHandler handler, long seed) {
    try {
      invokeWith(ReflectionHelper.packArgs(handler, seed ^ 0x366a2c909389L),
          ReflectionHelper.findMethod(-7638922317864753031L, seed), null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void throwIllegalState(int index) {
    long seed = 115263264277495L;
    String flag = CacheHelper.prepareCache();
    String format = decode(773050860 + 5059, 773050860 - 13116, (int) seed);
    Object[] args = new Object[2];
    args[0] = decode(773050860 + 5056, -773050860 - -14254, (int) seed);
    if (flag != null) {
      if (index == 1) {
        args[1] = decode(773050860 + 5046, 773050860 + 4717, (int) seed);
      } else {
        args[1] = decode(773050860 + 5057, 773050860 - 2903, (int) seed);
      }
    }
    String message = String.format(format, args);
    throw new IllegalStateException(message);
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decode(int id, int key, int seed) {
    int index = (id ^ seed ^ 0xffffa65d) & 0xffff;
    if (DECODED_STRINGS[index] == null) {
      char[] chars = ENCODED_STRINGS[index].toCharArray();
      int base;
      switch (chars[0] & 0xff) {
        case 0: base = 162; break;
        case 1: base = 215; break;
        case 2: base = 88; break;
        case 3: base = 123; break;
        case 4: base = 255; break;
        case 5: base = 18; break;
        case 6: base = 67; break;
        case 7: base = 165; break;
        case 8: base = 246; break;
        case 9: base = 96; break;
        case 10: base = 131; break;
        case 11: base = 205; break;
        case 12: base = 64; break;
        case 13: base = 143; break;
        case 14: base = 35; break;
        case 15: base = 66; break;
        case 16: base = 228; break;
        case 17: base = 108; break;
        case 18: base = 27; break;
        case 19: base = 54; break;
        case 20: base = 72; break;
        case 21: base = 231; break;
        case 22: base = 84; break;
        case 23: base = 15; break;
        case 24: base = 9; break;
        case 25: base = 53; break;
        case 26: base = 79; break;
        case 27: base = 115; break;
        case 28: base = 214; break;
        case 29: base = 94; break;
        case 30: base = 20; break;
        case 31: base = 68; break;
        case 32: base = 81; break;
        case 33: base = 100; break;
        case 34: base = 174; break;
        case 35: base = 158; break;
        case 36: base = 217; break;
        case 37: base = 218; break;
        case 38: base = 181; break;
        case 39: base = 75; break;
        case 40: base = 95; break;
        case 41: base = 78; break;
        case 42: base = 178; break;
        case 43: base = 33; break;
        case 44: base = 47; break;
        case 45: base = 103; break;
        case 46: base = 83; break;
        case 47: base = 234; break;
        case 48: base = 24; break;
        case 49: base = 82; break;
        case 50: base = 110; break;
        case 51: base = 23; break;
        case 52: base = 16; break;
        case 53: base = 188; break;
        case 54: base = 253; break;
        case 55: base = 251; break;
        case 56: base = 127; break;
        case 57: base = 111; break;
        case 58: base = 71; break;
        case 59: base = 21; break;
        case 60: base = 179; break;
        case 61: base = 161; break;
        case 62: base = 135; break;
        case 63: base = 144; break;
        case 64: base = 37; break;
        case 65: base = 136; break;
        case 66: base = 187; break;
        case 67: base = 55; break;
        case 68: base = 97; break;
        case 69: base = 153; break;
        case 70: base = 163; break;
        case 71: base = 173; break;
        case 72: base = 254; break;
        case 73: base = 235; break;
        case 74: base = 156; break;
        case 75: base = 128; break;
        case 76: base = 62; break;
        case 77: base = 4; break;
        case 78: base = 221; break;
        case 79: base = 56; break;
        case 80: base = 119; break;
        case 81: base = 197; break;
        case 82: base = 40; break;
        case 83: base = 39; break;
        case 84: base = 225; break;
        case 85: base = 248; break;
        case 86: base = 152; break;
        case 87: base = 184; break;
        case 88: base = 57; break;
        case 89: base = 159; break;
        case 90: base = 105; break;
        case 91: base = 26; break;
        case 92: base = 182; break;
        case 93: base = 252; break;
        case 94: base = 204; break;
        case 95: base = 149; break;
        case 96: base = 176; break;
        case 97: base = 124; break;
        case 98: base = 237; break;
        case 99: base = 203; break;
        case 100: base = 51; break;
        case 101: base = 216; break;
        case 102: base = 196; break;
        case 103: base = 160; break;
        case 104: base = 120; break;
        case 105: base = 0; break;
        case 106: base = 201; break;
        case 107: base = 42; break;
        case 108: base = 222; break;
        case 109: base = 98; break;
        case 110: base = 195; break;
        case 111: base = 199; break;
        case 112: base = 241; break;
        case 113: base = 44; break;
        case 114: base = 91; break;
        case 115: base = 116; break;
        case 116: base = 117; break;
        case 117: base = 89; break;
        case 118: base = 22; break;
        case 119: base = 1; break;
        case 120: base = 175; break;
        case 121: base = 213; break;
        case 122: base = 238; break;
        case 123: base = 224; break;
        case 124: base = 113; break;
        case 125: base = 134; break;
        case 126: base = 36; break;
        case 127: base = 191; break;
        case 128: base = 202; break;
        case 129: base = 48; break;
        case 130: base = 6; break;
        case 131: base = 61; break;
        case 132: base = 32; break;
        case 133: base = 208; break;
        case 134: base = 223; break;
        case 135: base = 244; break;
        case 136: base = 104; break;
        case 137: base = 25; break;
        case 138: base = 50; break;
        case 139: base = 5; break;
        case 140: base = 17; break;
        case 141: base = 243; break;
        case 142: base = 14; break;
        case 143: base = 30; break;
        case 144: base = 13; break;
        case 145: base = 229; break;
        case 146: base = 206; break;
        case 147: base = 80; break;
        case 148: base = 10; break;
        case 149: base = 169; break;
        case 150: base = 90; break;
        case 151: base = 242; break;
        case 152: base = 12; break;
        case 153: base = 19; break;
        case 154: base = 166; break;
        case 155: base = 38; break;
        case 156: base = 151; break;
        case 157: base = 122; break;
        case 158: base = 200; break;
        case 159: base = 180; break;
        case 160: base = 74; break;
        case 161: base = 121; break;
        case 162: base = 43; break;
        case 163: base = 102; break;
        case 164: base = 150; break;
        case 165: base = 226; break;
        case 166: base = 167; break;
        case 167: base = 232; break;
        case 168: base = 76; break;
        case 169: base = 194; break;
        case 170: base = 129; break;
        case 171: base = 114; break;
        case 172: base = 7; break;
        case 173: base = 154; break;
        case 174: base = 130; break;
        case 175: base = 198; break;
        case 176: base = 247; break;
        case 177: base = 118; break;
        case 178: base = 58; break;
        case 179: base = 230; break;
        case 180: base = 220; break;
        case 181: base = 99; break;
        case 182: base = 133; break;
        case 183: base = 63; break;
        case 184: base = 193; break;
        case 185: base = 207; break;
        case 186: base = 211; break;
        case 187: base = 93; break;
        case 188: base = 250; break;
        case 189: base = 245; break;
        case 190: base = 138; break;
        case 191: base = 147; break;
        case 192: base = 41; break;
        case 193: base = 170; break;
        case 194: base = 139; break;
        case 195: base = 233; break;
        case 196: base = 157; break;
        case 197: base = 125; break;
        case 198: base = 29; break;
        case 199: base = 59; break;
        case 200: base = 183; break;
        case 201: base = 227; break;
        case 202: base = 236; break;
        case 203: base = 212; break;
        case 204: base = 52; break;
        case 205: base = 171; break;
        case 206: base = 189; break;
        case 207: base = 240; break;
        case 208: base = 31; break;
        case 209: base = 109; break;
        case 210: base = 137; break;
        case 211: base = 186; break;
        case 212: base = 141; break;
        case 213: base = 77; break;
        case 214: base = 126; break;
        case 215: base = 45; break;
        case 216: base = 87; break;
        case 217: base = 3; break;
        case 218: base = 172; break;
        case 219: base = 112; break;
        case 220: base = 101; break;
        case 221: base = 155; break;
        case 222: base = 70; break;
        case 223: base = 142; break;
        case 224: base = 8; break;
        case 225: base = 73; break;
        case 226: base = 65; break;
        case 227: base = 92; break;
        case 228: base = 249; break;
        case 229: base = 210; break;
        case 230: base = 28; break;
        case 231: base = 34; break;
        case 232: base = 168; break;
        case 233: base = 69; break;
        case 234: base = 145; break;
        case 235: base = 11; break;
        case 236: base = 190; break;
        case 237: base = 140; break;
        case 238: base = 146; break;
        case 239: base = 46; break;
        case 240: base = 148; break;
        case 241: base = 177; break;
        case 242: base = 132; break;
        case 243: base = 85; break;
        case 244: base = 2; break;
        case 245: base = 185; break;
        case 246: base = 219; break;
        case 247: base = 209; break;
        case 248: base = 164; break;
        case 249: base = 49; break;
        case 250: base = 106; break;
        case 251: base = 239; break;
        case 252: base = 107; break;
        case 253: base = 86; break;
        case 254: base = 60; break;
        default: base = 192; break;
      }
      int combined = key ^ seed;
      int evenKey = (combined & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      DECODED_STRINGS[index] = new String(chars).intern();
    }
    return DECODED_STRINGS[index];
  }

  // Invokes the resolved method and rethrows the exception thrown by its target.
  private static Object invokeWith(Object[] args, Method method, Object target) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
