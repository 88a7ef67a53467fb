package com.intellij.ide.survey;

import com.intellij.ide.account.AccountSettings;
import com.intellij.ide.account.Binding;
import com.intellij.ide.account.NodeGroup;
import com.intellij.ide.eventlog.Change;
import com.intellij.ide.account.reflect.ReflectionHelper;
import com.intellij.ide.async.AiTermsPolicy;
import com.intellij.ide.async.AiTermsStore;
import com.intellij.licensing.model.AssetRecord;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base component binding. Its listeners and bindings are wired during construction through
 * fields and methods that are resolved by id with {@link ReflectionHelper}.
 */
abstract public class ComponentBinding extends ReflectiveListenerHub {
  @NotNull
  protected final AccountSettings context2;
  protected final AiTermsStore model;
  private boolean initialized;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Unpacks the encoded string table used by decryptString.
  static {
    String[] values = new String[14];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '>';
    int offset = -1;
    int seed = 115;
    boolean lastPart = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 113; break;
          case 1: mask = 20; break;
          case 2: mask = 74; break;
          case 3: mask = 70; break;
          case 4: mask = 43; break;
          case 5: mask = 69; break;
          default: mask = 80; break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      values[count++] = new String(chars).intern();
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = ""
          .length();
      chunkLength = '\u0007';
      offset = -1;
      seed = 50;
      lastPart = true;
    }
    encryptedStrings = values;
    decryptedStrings = new String[14];
  }

  protected ComponentBinding(@NotNull AccountSettings settings, @NotNull Binding binding, @NotNull AiTermsStore store,
      @NotNull long key, @NotNull AiTermsPolicy policy) {
    super((char) ((key ^ 0x78ed6d4f877aL) >>> 48), (short) ((key ^ 0x78ed6d4f877aL) << 16 >>> 48), policy,
        (int) ((key ^ 0x78ed6d4f877aL) << 32 >>> 32));
    long registerMask = key ^ 0xab8712d1fd9L;
    long valueKey = key ^ 0x4ad52354fbbdL;
    int valueHigh = (int) (valueKey >>> 48);
    int valueMiddle = (int) (valueKey << 16 >>> 48);
    int valueLow = (int) (valueKey << 32 >>> 32);
    long mergeKey = key ^ 0x55ced9c93297L;
    int mergeHigh = (int) (mergeKey >>> 48);
    int mergeMiddle = (int) (mergeKey << 16 >>> 48);
    int mergeLow = (int) (mergeKey << 32 >>> 32);
    long listenerMask = key ^ 0x7951109e8daaL;
    long mappingKey = key ^ 0x2d24144dee6L;
    int mappingHigh = (int) (mappingKey >>> 48);
    int mappingMiddle = (int) (mappingKey << 16 >>> 48);
    int mappingLow = (int) (mappingKey << 32 >>> 32);
    if (settings == null) reportNull(0);
    if (binding == null) reportNull(1);
    if (store == null) reportNull(2);
    if (policy == null) reportNull(3);
    this.context2 = settings;
    this.model = store;
    try {
      invoke(this, ReflectionHelper.args(ReflectionHelper.field(7530899611937589272L, key).get(null), null, registerMask),
          ReflectionHelper.method(7565769901678687255L, key));

      invoke(this, ReflectionHelper.args(ReflectionHelper.field(7561683150207195922L, key).get(null), null, registerMask),
          ReflectionHelper.method(7565769901678687255L, key));

      invoke(this, ReflectionHelper.args((char) valueHigh, (short) valueMiddle,
          ReflectionHelper.field(7532994106549376013L, key).get(null), null, valueLow),
          ReflectionHelper.method(7496553076559851777L, key));

      invoke(this, ReflectionHelper.args((char) mergeHigh, ReflectionHelper.field(7564883614370477159L, key).get(null),
          ReflectionHelper.field(7561683150207195922L, key).get(null), (short) mergeMiddle,
          ReflectionHelper.field(7530899611937589272L, key).get(null),
          (BiFunction<ActionGroup, ActionGroup, ActionGroup>) (previous, next) -> {
            try {
              long stateKey = 134029679322417L;
              int state = Argument.primaryState();
              if (state == 0) {
                return next;
              }
              if (next != null) {
                ReflectionHelper.field(-2198299608438871053L, stateKey).setBoolean(this, true);
                return next;
              }
              ReflectionHelper.field(-2198299608438871053L, stateKey).setBoolean(this, false);
              return previous;
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }, mergeLow),
          ReflectionHelper.method(7558744797244361156L, key));

      invoke(this, ReflectionHelper.args(listenerMask, ReflectionHelper.field(7564883614370477159L, key).get(null),
          (Consumer<ActionGroup>) group -> {
            try {
              long selectKey = 79328591825426L;
              long applyMask = selectKey ^ 0x564655fb3ff4L;
              if (group != null) return;
              Argument selected = ReflectionHelper.field(5646708983625106640L, selectKey).getBoolean(this)
                  ? (Argument) ReflectionHelper.field(5237261636585973813L, selectKey).get(null)
                  : (Argument) ReflectionHelper.field(5250390385384897343L, selectKey).get(null);
              invoke(this, ReflectionHelper.args(selected, null, applyMask),
                  ReflectionHelper.method(5247361372453360698L, selectKey));
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }),
          ReflectionHelper.method(7544541037028111584L, key));

      invoke(this, ReflectionHelper.args((char) mappingHigh, ReflectionHelper.field(7533345492418897554L, key).get(null),
          (short) mappingMiddle, ReflectionHelper.field(7530052828259262756L, key).get(null), mappingLow,
          (Function<Binding, LicenseGroup>) this::createObserver),
          ReflectionHelper.method(7559333525598122309L, key));

      invoke(this, ReflectionHelper.args((char) valueHigh, (short) valueMiddle,
          ReflectionHelper.field(7530117493213533637L, key).get(null), null, valueLow),
          ReflectionHelper.method(7496553076559851777L, key));

      invoke(this, ReflectionHelper.args(listenerMask, ReflectionHelper.field(7533345492418897554L, key).get(null),
          (Consumer<LicenseGroup>) group -> {
            try {
              long groupKey = 110018985844234L;
              long readyMask = groupKey ^ 0x1683e92662acL;
              long valueMask = groupKey ^ 0x72858370fd95L;
              long resetKey = groupKey ^ 0x3a02ed9a4f88L;
              int resetHigh = (int) (resetKey >>> 48);
              int resetMiddle = (int) (resetKey << 16 >>> 48);
              int resetLow = (int) (resetKey << 32 >>> 32);
              int state = Argument.secondaryState();
              Object current = group;
              if (state == 0) {
                if ((Boolean) invoke(current, ReflectionHelper.args(readyMask),
                    ReflectionHelper.method(-2541002181809064308L, groupKey))) {
                  return;
                }
                current = invoke(group, ReflectionHelper.args(valueMask),
                    ReflectionHelper.method(-2540186278177686779L, groupKey));
              }
              if (current != null) {
                invoke(this, ReflectionHelper.args((char) resetHigh, (short) resetMiddle,
                    ReflectionHelper.field(-2543081190903242256L, groupKey).get(null), null, resetLow),
                    ReflectionHelper.method(-2577066578416204492L, groupKey));
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }),
          ReflectionHelper.method(7544541037028111584L, key));

      invoke(this, ReflectionHelper.args((char) mappingHigh, ReflectionHelper.field(7940299718538832963L, key).get(null),
          (short) mappingMiddle, ReflectionHelper.field(7530117493213533637L, key).get(null), mappingLow,
          (Function<AssetRecord, Runnable>) record -> {
            long recordKey = 4522055667027L;
            return record != null ? () -> {
              try {
                long innerKey = 96962054400183L;
                invoke(this, ReflectionHelper.args(innerKey ^ 0x1f2203247f31L),
                    ReflectionHelper.method(3240522424331312843L, innerKey));
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            } : null;
          }),
          ReflectionHelper.method(7559333525598122309L, key));

      invoke(this, ReflectionHelper.args((char) valueHigh, (short) valueMiddle,
          ReflectionHelper.field(7530052828259262756L, key).get(null), binding, valueLow),
          ReflectionHelper.method(7496553076559851777L, key));

      invoke(this, ReflectionHelper.args((char) mappingHigh, ReflectionHelper.field(7557960467202145858L, key).get(null),
          (short) mappingMiddle, ReflectionHelper.field(7530052828259262756L, key).get(null), mappingLow,
          (Function<Binding, String>) item -> {
            try {
              long formatKey = 20398156601148L;
              return (String) invoke(null, ReflectionHelper.args(item, formatKey ^ 0x549cb3b0eb13L, store),
                  ReflectionHelper.method(-3210080998998724565L, formatKey));
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }),
          ReflectionHelper.method(7559333525598122309L, key));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  protected final LicenseGroup<AssetRecord> createObserver(@NotNull Binding binding) {
    try {
      long key = 92010081051950L;
      long resolveKey = key ^ 0x5a6c1922d710L;
      int resolveHigh = (int) (resolveKey >>> 48);
      int resolveMiddle = (int) (resolveKey << 16 >>> 48);
      int resolveLow = (int) (resolveKey << 32 >>> 32);
      int flag = Argument.primaryState();
      if (flag != 0 && binding == null) {
        invoke(null, ReflectionHelper.args(4), ReflectionHelper.method(7016987022746972662L, key));
      }
      AiTermsStore store = (AiTermsStore) ReflectionHelper.field(7465750752544973101L, key).get(this);
      Object value = invoke(null, ReflectionHelper.args((char) resolveHigh, binding, (short) resolveMiddle, resolveLow, store),
          ReflectionHelper.method(7407574196441823426L, key));
      return (LicenseGroup<AssetRecord>) invoke(null, ReflectionHelper.args(value),
          ReflectionHelper.method(7464833228933020855L, key));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  public static AssetRecord resolveValue(@NotNull char high, @NotNull Binding binding, short middle, int low,
      @NotNull AiTermsStore store) {
    try {
      long key = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
      long lookupMask = key ^ 0x50643a992b5fL;
      int flag = Argument.secondaryState();
      if (binding == null) {
        invoke(null, ReflectionHelper.args(5), ReflectionHelper.method(-5300452086193248538L, key));
      }
      Object result = store;
      if (flag == 0) {
        if (result == null) {
          invoke(null, ReflectionHelper.args(6), ReflectionHelper.method(-5300452086193248538L, key));
        }
        Object found = invoke(store, ReflectionHelper.args(lookupMask, binding),
            ReflectionHelper.method(-5738793047447913320L, key));
        Object wrapped = invoke(null, ReflectionHelper.args(found),
            ReflectionHelper.method(-5718083108550175118L, key));
        Object mapped = invoke(wrapped, ReflectionHelper.args((Function<NodeGroup, AssetRecord>) group -> {
          try {
            long groupKey = 107276475351174L;
            return (AssetRecord) invoke(group, ReflectionHelper.args(groupKey ^ 0x4eae4bab4d2eL),
                ReflectionHelper.method(-4527946532119156900L, groupKey));
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }), ReflectionHelper.method(-5718011254230419861L, key));
        result = invoke(mapped, ReflectionHelper.args(null), ReflectionHelper.method(-5700238666263397048L, key));
      }
      return (AssetRecord) result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  protected static String describeItem(Binding binding, @NotNull long key, @NotNull AiTermsStore store) {
    try {
      int flag = Argument.secondaryState();
      Object result = store;
      if (key >= 0L) {
        if (flag == 0 && result == null) {
          invoke(null, ReflectionHelper.args(7), ReflectionHelper.method(4062331775982610679L, key));
        }
        result = invoke(store, ReflectionHelper.args(binding), ReflectionHelper.method(4492100242860899746L, key));
      }
      return (String) result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void bindListeners(long key) {
    try {
      long sourceKey = key ^ 0x35c7b1cbc649L;
      int sourceHigh = (int) (sourceKey >>> 48);
      int sourceMiddle = (int) (sourceKey << 16 >>> 48);
      int sourceLow = (int) (sourceKey << 32 >>> 32);
      long targetKey = key ^ 0x190098e0c604L;
      int targetHigh = (int) (targetKey >>> 48);
      int targetMiddle = (int) (targetKey << 16 >>> 48);
      int targetLow = (int) (targetKey << 32 >>> 32);
      char targetChar = (char) targetHigh;
      short targetShort = (short) targetMiddle;
      Object property = ReflectionHelper.field(6139112291957676843L, key).get(null);
      Object current = invoke(this, ReflectionHelper.args((char) sourceHigh, (short) sourceMiddle,
          ReflectionHelper.field(6140950712341145724L, key).get(null), sourceLow),
          ReflectionHelper.method(6131048150961428773L, key));
      Object converted = invoke(null, ReflectionHelper.args((AssetRecord) current),
          ReflectionHelper.method(6138545818645073439L, key));
      invoke(this, ReflectionHelper.args(targetChar, targetShort, property, converted, targetLow),
          ReflectionHelper.method(6174514922827943096L, key));
      invoke(this, ReflectionHelper.args((char) targetHigh, (short) targetMiddle,
          ReflectionHelper.field(6140950712341145724L, key).get(null), null, targetLow),
          ReflectionHelper.method(6174514922827943096L, key));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  boolean isSameSelection(long key) {
    try {
      long selectionKey = key ^ 0x632e992b294dL;
      int selectionHigh = (int) (selectionKey >>> 48);
      int selectionMiddle = (int) (selectionKey << 16 >>> 48);
      int selectionLow = (int) (selectionKey << 32 >>> 32);
      long currentMask = key ^ 0x47c6f69c2961L;
      Binding selected = (Binding) invoke(this, ReflectionHelper.args((char) selectionHigh, (short) selectionMiddle,
          ReflectionHelper.field(-5026832908711267431L, key).get(null), selectionLow),
          ReflectionHelper.method(-5039091311920024031L, key));
      Object source = ReflectionHelper.field(-5028288177090741119L, key).get(this);
      Binding current = (Binding) invoke(source, ReflectionHelper.args(currentMask),
          ReflectionHelper.method(-4979215128694221228L, key));
      return selected.equals(current);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public boolean isEnabled(long key) {
    try {
      long checkMask = key ^ 0x317c4ad5158bL;
      int flag = Argument.primaryState();
      boolean enabled = (Boolean) invoke(this, ReflectionHelper.args(checkMask),
          ReflectionHelper.method(-5782791352530745923L, key));
      if (key > 0L && flag != 0) {
        if (!enabled) {
          return false;
        }
        Object target = ReflectionHelper.field(-5782750207878908225L, key).get(this);
        enabled = (Boolean) invoke(target, ReflectionHelper.noArgs(),
            ReflectionHelper.method(-5787593881236206862L, key));
      }
      return enabled;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  void applyUpdate(@NotNull Change change, long key) {
    try {
      long checkMask = key ^ 0x7f4794dea77aL;
      long updateKey = key ^ 0x30ae24de8e7aL;
      int updateHigh = (int) (updateKey >>> 48);
      int updateMiddle = (int) (updateKey << 16 >>> 48);
      int updateLow = (int) (updateKey << 32 >>> 32);
      int flag = Argument.primaryState();
      if (change == null) {
        invoke(null, ReflectionHelper.args(8), ReflectionHelper.method(1997176597835975456L, key));
      }
      int high = flag;
      if (key >= 0L) {
        if (flag != 0 && !((Boolean) invoke(this, ReflectionHelper.args(checkMask),
            ReflectionHelper.method(2111673501730469708L, key)))) {
          return;
        }
        high = (char) updateHigh;
      }
      invoke(this, ReflectionHelper.args((char) high, (short) updateMiddle,
          ReflectionHelper.field(2112993354094264683L, key).get(null), change, updateLow),
          ReflectionHelper.method(2147760952693245126L, key));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws the error reported for a null @NotNull argument; index tells which argument it was.
  private static void reportNull(int index) {
    long key = 16121005474966L;
    int flag = Argument.primaryState();
    String format = decryptString(1993181490 + (char) -23761, 1993181490 + (char) -7799, (int) key);
    Object[] args = new Object[3];
    if (flag != 0) {
      switch (index) {
        case 1:
          args[0] = decryptString(1993181490 + (char) -23759, -1993181490 + -(char) -17760, (int) key);
          break;
        case 2:
          args[0] = decryptString(1993181490 + (char) -23760, -1993181490 + -(char) -3787, (int) key);
          break;
        case 3:
          args[0] = decryptString(1993181490 + (char) -23757, -1993181490 - 32515, (int) key);
          break;
        case 4:
        case 5:
          args[0] = decryptString(1993181490 + (char) -23758, -1993181490 + -(char) -29877, (int) key);
          break;
        case 6:
        case 7:
          args[0] = decryptString(1993181490 + (char) -23755, -1993181490 + -(char) -9798, (int) key);
          break;
        case 8:
          args[0] = decryptString(1993181490 + (char) -23756, 1993181490 + (char) -6333, (int) key);
          break;
        default:
          args[0] = decryptString(1993181490 + (char) -23762, 1993181490 + (char) -15062, (int) key);
          break;
      }
    }
    args[1] = decryptString(1993181490 + (char) -23753, 1993181490 + (char) -32437, (int) key);
    if (flag != 0) {
      switch (index) {
        case 4:
          args[2] = decryptString(1993181490 + (char) -23751, 1993181490 + (char) -5978, (int) key);
          break;
        case 5:
        case 6:
          args[2] = decryptString(1993181490 + (char) -23752, -1993181490 + -(char) -21132, (int) key);
          break;
        case 7:
          args[2] = decryptString(1993181490 + (char) -23749, -1993181490 + -(char) -28831, (int) key);
          break;
        case 8:
          args[2] = decryptString(1993181490 + (char) -23750, 1993181490 + (char) -21944, (int) key);
          break;
        default:
          args[2] = decryptString(1993181490 + (char) -23754, -1993181490 + -(char) -11868, (int) key);
          break;
      }
    }
    throw new IllegalArgumentException(String.format(format, args));
  }

  // Decodes one entry of the string table on first use and caches it.
  private static String decryptString(int id, int salt, int key) {
    int index = (id ^ key ^ 0x28f7) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 227; break;
        case 1: shift = 205; break;
        case 2: shift = 47; break;
        case 3: shift = 139; break;
        case 4: shift = 35; break;
        case 5: shift = 56; break;
        case 6: shift = 212; break;
        case 7: shift = 158; break;
        case 8: shift = 48; break;
        case 9: shift = 157; break;
        case 10: shift = 72; break;
        case 11: shift = 61; break;
        case 12: shift = 137; break;
        case 13: shift = 250; break;
        case 14: shift = 0; break;
        case 15: shift = 128; break;
        case 16: shift = 94; break;
        case 17: shift = 108; break;
        case 18: shift = 141; break;
        case 19: shift = 29; break;
        case 20: shift = 217; break;
        case 21: shift = 64; break;
        case 22: shift = 31; break;
        case 23: shift = 38; break;
        case 24: shift = 83; break;
        case 25: shift = 231; break;
        case 26: shift = 110; break;
        case 27: shift = 234; break;
        case 28: shift = 138; break;
        case 29: shift = 203; break;
        case 30: shift = 36; break;
        case 31: shift = 230; break;
        case 32: shift = 162; break;
        case 33: shift = 54; break;
        case 34: shift = 182; break;
        case 35: shift = 27; break;
        case 36: shift = 149; break;
        case 37: shift = 145; break;
        case 38: shift = 223; break;
        case 39: shift = 210; break;
        case 40: shift = 169; break;
        case 41: shift = 123; break;
        case 42: shift = 49; break;
        case 43: shift = 32; break;
        case 44: shift = 160; break;
        case 45: shift = 78; break;
        case 46: shift = 175; break;
        case 47: shift = 91; break;
        case 48: shift = 19; break;
        case 49: shift = 88; break;
        case 50: shift = 70; break;
        case 51: shift = 152; break;
        case 52: shift = 69; break;
        case 53: shift = 136; break;
        case 54: shift = 135; break;
        case 55: shift = 30; break;
        case 56: shift = 57; break;
        case 57: shift = 187; break;
        case 58: shift = 68; break;
        case 59: shift = 12; break;
        case 60: shift = 39; break;
        case 61: shift = 66; break;
        case 62: shift = 1; break;
        case 63: shift = 246; break;
        case 64: shift = 34; break;
        case 65: shift = 201; break;
        case 66: shift = 173; break;
        case 67: shift = 62; break;
        case 68: shift = 240; break;
        case 69: shift = 189; break;
        case 70: shift = 81; break;
        case 71: shift = 184; break;
        case 72: shift = 3; break;
        case 73: shift = 122; break;
        case 74: shift = 100; break;
        case 75: shift = 168; break;
        case 76: shift = 21; break;
        case 77: shift = 178; break;
        case 78: shift = 166; break;
        case 79: shift = 155; break;
        case 80: shift = 147; break;
        case 81: shift = 142; break;
        case 82: shift = 111; break;
        case 83: shift = 6; break;
        case 84: shift = 156; break;
        case 85: shift = 208; break;
        case 86: shift = 245; break;
        case 87: shift = 14; break;
        case 88: shift = 85; break;
        case 89: shift = 76; break;
        case 90: shift = 2; break;
        case 91: shift = 242; break;
        case 92: shift = 118; break;
        case 93: shift = 82; break;
        case 94: shift = 37; break;
        case 95: shift = 140; break;
        case 96: shift = 174; break;
        case 97: shift = 116; break;
        case 98: shift = 225; break;
        case 99: shift = 71; break;
        case 100: shift = 44; break;
        case 101: shift = 50; break;
        case 102: shift = 96; break;
        case 103: shift = 194; break;
        case 104: shift = 112; break;
        case 105: shift = 131; break;
        case 106: shift = 79; break;
        case 107: shift = 4; break;
        case 108: shift = 52; break;
        case 109: shift = 134; break;
        case 110: shift = 186; break;
        case 111: shift = 8; break;
        case 112: shift = 192; break;
        case 113: shift = 90; break;
        case 114: shift = 132; break;
        case 115: shift = 25; break;
        case 116: shift = 86; break;
        case 117: shift = 228; break;
        case 118: shift = 133; break;
        case 119: shift = 196; break;
        case 120: shift = 33; break;
        case 121: shift = 22; break;
        case 122: shift = 249; break;
        case 123: shift = 243; break;
        case 124: shift = 121; break;
        case 125: shift = 213; break;
        case 126: shift = 200; break;
        case 127: shift = 43; break;
        case 128: shift = 180; break;
        case 129: shift = 179; break;
        case 130: shift = 185; break;
        case 131: shift = 214; break;
        case 132: shift = 251; break;
        case 133: shift = 172; break;
        case 134: shift = 102; break;
        case 135: shift = 193; break;
        case 136: shift = 60; break;
        case 137: shift = 233; break;
        case 138: shift = 232; break;
        case 139: shift = 247; break;
        case 140: shift = 130; break;
        case 141: shift = 97; break;
        case 142: shift = 164; break;
        case 143: shift = 40; break;
        case 144: shift = 211; break;
        case 145: shift = 163; break;
        case 146: shift = 255; break;
        case 147: shift = 199; break;
        case 148: shift = 5; break;
        case 149: shift = 117; break;
        case 150: shift = 58; break;
        case 151: shift = 16; break;
        case 152: shift = 23; break;
        case 153: shift = 206; break;
        case 154: shift = 98; break;
        case 155: shift = 89; break;
        case 156: shift = 222; break;
        case 157: shift = 148; break;
        case 158: shift = 216; break;
        case 159: shift = 154; break;
        case 160: shift = 41; break;
        case 161: shift = 103; break;
        case 162: shift = 24; break;
        case 163: shift = 119; break;
        case 164: shift = 18; break;
        case 165: shift = 238; break;
        case 166: shift = 84; break;
        case 167: shift = 55; break;
        case 168: shift = 226; break;
        case 169: shift = 236; break;
        case 170: shift = 188; break;
        case 171: shift = 183; break;
        case 172: shift = 177; break;
        case 173: shift = 218; break;
        case 174: shift = 176; break;
        case 175: shift = 104; break;
        case 176: shift = 202; break;
        case 177: shift = 237; break;
        case 178: shift = 253; break;
        case 179: shift = 113; break;
        case 180: shift = 63; break;
        case 181: shift = 11; break;
        case 182: shift = 167; break;
        case 183: shift = 170; break;
        case 184: shift = 99; break;
        case 185: shift = 144; break;
        case 186: shift = 17; break;
        case 187: shift = 10; break;
        case 188: shift = 244; break;
        case 189: shift = 106; break;
        case 190: shift = 42; break;
        case 191: shift = 105; break;
        case 192: shift = 80; break;
        case 193: shift = 235; break;
        case 194: shift = 221; break;
        case 195: shift = 46; break;
        case 196: shift = 254; break;
        case 197: shift = 239; break;
        case 198: shift = 151; break;
        case 199: shift = 7; break;
        case 200: shift = 15; break;
        case 201: shift = 115; break;
        case 202: shift = 126; break;
        case 203: shift = 241; break;
        case 204: shift = 13; break;
        case 205: shift = 9; break;
        case 206: shift = 28; break;
        case 207: shift = 53; break;
        case 208: shift = 220; break;
        case 209: shift = 143; break;
        case 210: shift = 153; break;
        case 211: shift = 75; break;
        case 212: shift = 95; break;
        case 213: shift = 87; break;
        case 214: shift = 165; break;
        case 215: shift = 252; break;
        case 216: shift = 191; break;
        case 217: shift = 207; break;
        case 218: shift = 204; break;
        case 219: shift = 65; break;
        case 220: shift = 77; break;
        case 221: shift = 59; break;
        case 222: shift = 93; break;
        case 223: shift = 67; break;
        case 224: shift = 125; break;
        case 225: shift = 45; break;
        case 226: shift = 101; break;
        case 227: shift = 198; break;
        case 228: shift = 146; break;
        case 229: shift = 114; break;
        case 230: shift = 219; break;
        case 231: shift = 120; break;
        case 232: shift = 124; break;
        case 233: shift = 197; break;
        case 234: shift = 51; break;
        case 235: shift = 20; break;
        case 236: shift = 195; break;
        case 237: shift = 74; break;
        case 238: shift = 190; break;
        case 239: shift = 26; break;
        case 240: shift = 129; break;
        case 241: shift = 159; break;
        case 242: shift = 229; break;
        case 243: shift = 181; break;
        case 244: shift = 209; break;
        case 245: shift = 150; break;
        case 246: shift = 161; break;
        case 247: shift = 107; break;
        case 248: shift = 248; break;
        case 249: shift = 215; break;
        case 250: shift = 224; break;
        case 251: shift = 171; break;
        case 252: shift = 127; break;
        case 253: shift = 73; break;
        case 254: shift = 109; break;
        default: shift = 92; break;
      }
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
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
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  // Calls the method and rethrows what the called method threw instead of the reflection wrapper.
  private static Object invoke(Object target, Object[] args, Method method) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Throws a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
