package com.intellij.ide.licensing;

import com.intellij.ide.licensing.CountNClientBase;
import com.intellij.ide.licensing.LicenseSource;
import com.intellij.ide.licensing.Step;
import com.intellij.ide.licensing.Target;
import com.intellij.licensing.data.ActivationRecord;
import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Members are reached through MemberLookup, keyed by values derived from the caller's key.
public class StepChain {

  @NotNull
  private final LicenseSource source;

  @NotNull
  private final Collection<Step<?>> items;
  @Nullable
  private volatile Step<?> current;
  final Flags flags;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Decodes the two length-prefixed string blocks into the encoded string table.
  static {
    String[] strings = new String[15];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = '\u0003';
    int position = -1;
    int key = 96;
    boolean secondBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 112;
            break;
          case 1:
            mask = 126;
            break;
          case 2:
            mask = 92;
            break;
          case 3:
            mask = 66;
            break;
          case 4:
            mask = 22;
            break;
          case 5:
            mask = 13;
            break;
          default:
            mask = 84;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (secondBlock) {
        break;
      }
      secondBlock = true;
      data = "";
      dataLength = data.length();
      chunkLength = '\n';
      position = -1;
      key = 19;
    }
    encodedStrings = strings;
    decodedStrings = new String[15];
  }

  StepChain(@NotNull final Flags flags, final long flags1, final LicenseSource source) {
    this(flags, source, flags1 ^ 0x59950A1E36F4L, List.of(new LicenseTicketClient(source, flags, flags1 ^ 0x67699786BFD8L),
                                                          new AppLifecycleSubscriber((int) ((flags1 ^ 0x15C04113C86FL) >>> 32),
                                                                                     (char) (int) ((flags1 ^ 0x15C04113C86FL) << 32 >>> 48), flags, source,
                                                                                     (short) (int) ((flags1 ^ 0x15C04113C86FL) << 48 >>> 48)),
                                                          new AssetWatcher(flags1 ^ 0xD250CD4EDD8L, source, flags),
                                                          new PluginMarker((int) ((flags1 ^ 0xB7AE2E92139L) >>> 32),
                                                                           (char) (int) ((flags1 ^ 0xB7AE2E92139L) << 32 >>> 48), source,
                                                                           (short) (int) ((flags1 ^ 0xB7AE2E92139L) << 48 >>> 48))));
  }

  protected StepChain(@NotNull final Flags flags, @NotNull final LicenseSource source, final long key, Collection collection) {
    try {
      final long stateKey = key ^ 0x6B77C5AA1BD0L;
      final long ticketCheckKey = key ^ 0x4307185DB483L;
      final long lifecycleCheckKey = key ^ 0x3A5C067B416EL;
      final long emptyCheckKey = key ^ 0x61F71E69721EL;
      int[] flow = Flags.flowState();
      this.flags = flags;
      this.source = source;
      Object state = invoke(MemberLookup.method(-3749791970672488058L, key), source, MemberLookup.arguments(stateKey));
      boolean enabled = (Boolean) invoke(MemberLookup.method(-4020483233077762959L, key), state,
                                         MemberLookup.arguments(ticketCheckKey));
      if (flow != null) {
        if (!enabled) {
          Object stream = invoke(MemberLookup.method(-4020427539816959091L, key), collection, MemberLookup.noArguments());
          Object filtered = invoke(MemberLookup.method(-4020328342958455068L, key), stream,
                                   MemberLookup.arguments((Predicate<Step>) StepChain::isNotTicketClient));
          collection = (List) invoke(MemberLookup.method(-4020302242747397643L, key), filtered, MemberLookup.noArguments());
        }
        Object nextState = invoke(MemberLookup.method(-3749791970672488058L, key), source, MemberLookup.arguments(stateKey));
        enabled = (Boolean) invoke(MemberLookup.method(-4020179218704508141L, key), nextState,
                                   MemberLookup.arguments(lifecycleCheckKey));
      }
      if (!enabled) {
        Object stream = invoke(MemberLookup.method(-4020427539816959091L, key), collection, MemberLookup.noArguments());
        Object filtered = invoke(MemberLookup.method(-4020328342958455068L, key), stream,
                                 MemberLookup.arguments((Predicate<Step>) StepChain::isNotLifecycleSubscriber));
        collection = (List) invoke(MemberLookup.method(-4020302242747397643L, key), filtered, MemberLookup.noArguments());
      }
      Object currentState = invoke(MemberLookup.method(-3749791970672488058L, key), source, MemberLookup.arguments(stateKey));
      boolean empty = (Boolean) invoke(MemberLookup.method(-4020151808114362165L, key), null,
                                       MemberLookup.arguments(currentState, emptyCheckKey));
      items = empty ? (List) invoke(MemberLookup.method(-3757249393749660105L, key), null, MemberLookup.noArguments()) : collection;
    } catch (Throwable throwable) {
      throw rethrowUnchecked(throwable);
    }
  }

  @NotNull
  public Target getTarget(final long key) {
    try {
      final long targetKey = key ^ 0x2CFB1F236EB0L;
      Object owner = MemberLookup.field(-4803732954528275563L, key).get(this);
      return (Target) invoke(MemberLookup.method(-4713483627151940378L, key), owner, MemberLookup.arguments(targetKey));
    } catch (Throwable throwable) {
      throw rethrowUnchecked(throwable);
    }
  }

  @NotNull
  public String getLabel(final int flags, final char c, final short sh) {
    try {
      final long l = (long) flags << 32 | (long) c << 48 >>> 32 | (long) sh << 48 >>> 48;
      final long l1 = l ^ 0x422E75309F18L;
      final long l2 = l ^ 0x68E0D31B2B5CL;
      Object target = invoke(MemberLookup.method(2415286463495909991L, l), this, MemberLookup.arguments(l1));
      return (String) invoke(MemberLookup.method(2415593050441994696L, l), target, MemberLookup.arguments(l2));
    } catch (Throwable throwable) {
      throw rethrowUnchecked(throwable);
    }
  }

  @NotNull
  public String getTitle() {
    try {
      final long l = 94462853918915L;
      final long l2 = l ^ 0x177ECEDD8FDBL;
      final long l3 = l ^ 0x5E6BDA1F3845L;
      Object target = invoke(MemberLookup.method(3550955734979486372L, l), this, MemberLookup.arguments(l2));
      return (String) invoke(MemberLookup.method(3552933991107621311L, l), target, MemberLookup.arguments(l3));
    } catch (Throwable throwable) {
      throw rethrowUnchecked(throwable);
    }
  }

  @NotNull
  public Date getDate(final long key) {
    try {
      final long l1 = key ^ 0x178CB07ABF26L;
      final long l2 = key ^ 0x511B92AB084AL;
      Object target = invoke(MemberLookup.method(-7191603512299502359L, key), this, MemberLookup.arguments(l1));
      return (Date) invoke(MemberLookup.method(-6945259451411025912L, key), target, MemberLookup.arguments(l2));
    } catch (Throwable throwable) {
      throw rethrowUnchecked(throwable);
    }
  }

  @NotNull
  public LicenseSource getOwner(final long key) {
    try {
      return (LicenseSource) MemberLookup.field(2373876962217672241L, key).get(this);
    } catch (Throwable throwable) {
      throw rethrowUnchecked(throwable);
    }
  }

  @Nullable
  public ActivationRecord findEditor(final long key) {
    try {
      final long l1 = key ^ 0x6E2FF95EBF7DL;
      int[] flow = Flags.flowState();
      Step item = (Step) invoke(MemberLookup.method(570323099667435661L, key), this, MemberLookup.arguments(l1));
      Object result = item;
      if (key >= 0L) {
        if (flow != null && item == null) {
          return null;
        }
        result = invoke(MemberLookup.method(560054843446611948L, key), item, MemberLookup.noArguments());
      }
      return (ActivationRecord) result;
    } catch (Throwable throwable) {
      throw rethrowUnchecked(throwable);
    }
  }

  @Nullable
  public Step getCurrent(final long key) {
    try {
      return (Step) MemberLookup.field(-4936462866503896127L, key).get(this);
    } catch (Throwable throwable) {
      throw rethrowUnchecked(throwable);
    }
  }

  public void setCurrentItem(@Nullable final int keyHigh, @Nullable final Step item, final char keyMiddle, final boolean flag,
                             final short keyLow) {
    try {
      final long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      final long updateKey = key ^ 0x6A797AB8C722L;
      final long reporterKey = key ^ 0x4670B51FF5FAL;
      final long labelKey = key ^ 0x45AE315ACA2EL;
      final long reportKey = key ^ 0x36478564F136L;
      final long deactivateKey = key ^ 0x4615C34FEBD5L;
      final long releaseKey = key ^ 0x53AAA0374E84L;
      final long resetKey = key ^ 0x53AAA0374E84L;
      int[] flow = Flags.flowState();
      final Step previous = (Step) MemberLookup.field(8610109685129166786L, key).get(this);
      MemberLookup.field(8610109685129166786L, key).set(this, item);

      boolean notify = flag;
      if (flow != null && flag) {
        if (keyMiddle <= '\0') {
          return;
        }
        notify = item instanceof CountNClientBase;
      }
      if (notify) {
        ActivationRecord record = (ActivationRecord) invoke(MemberLookup.method(8411511105698348178L, key), item,
                                                            MemberLookup.noArguments());
        try {
          CountNClientBase client = (CountNClientBase) item;
          invoke(MemberLookup.method(8610218809478716908L, key), client, MemberLookup.arguments(updateKey, record));
        } catch (StepException e) {
          Logger logger = (Logger) MemberLookup.field(8404506377033854737L, key).get(null);
          String message = e.getMessage();
          if (flow != null && message == null) {
            message = decodeString(-660461730 - -23649, -660461730 - -(char) -31066, (int) key);
          }
          logger.error(decodeString(-660461730 - -23648, -660461730 - -(char) -15387, (int) key) + message, e);
          Object holder = MemberLookup.field(8610258058004827040L, key).get(this);
          Object reporter = invoke(MemberLookup.method(8407595954576739240L, key), holder, MemberLookup.arguments(reporterKey));
          Object label = invoke(MemberLookup.method(8409018464715532113L, key), this, MemberLookup.arguments(labelKey));
          invoke(MemberLookup.method(8609230560055908222L, key), reporter, MemberLookup.arguments(label, e, reportKey));
        }
      }
      if (keyHigh >= 0 && flow != null && previous == item) {
        return;
      }

      // Lets the previously selected item react to being replaced.
      boolean matches = previous instanceof DeactivatableStep;
      if (keyHigh >= 0 && flow != null) {
        if (matches) {
          invoke(MemberLookup.method(8580894316432787746L, key), (DeactivatableStep) previous,
                 MemberLookup.arguments(deactivateKey));
          return;
        }
        matches = previous instanceof AssetWatcher;
        if (matches) {
          invoke(MemberLookup.method(8398265994963728352L, key), (AssetWatcher) previous,
                 MemberLookup.arguments(releaseKey, null));
          return;
        }
        matches = previous instanceof AppLifecycleSubscriber;
      }
      if (flow != null) {
        if (matches) {
          invoke(MemberLookup.method(8399469168959464797L, key), (AppLifecycleSubscriber) previous,
                 MemberLookup.arguments(resetKey, null));
          return;
        }
        if (keyHigh < 0 || !(previous instanceof PluginMarker)) {
          return;
        }
      } else if (!matches) {
        return;
      }
      invoke(MemberLookup.method(8399469168959464797L, key), (PluginMarker) previous, MemberLookup.arguments(resetKey, null));
    } catch (Throwable throwable) {
      throw rethrowUnchecked(throwable);
    }
  }

  @NotNull
  public Collection getItems(final long key) {
    try {
      return (Collection) MemberLookup.field(3916579284980294562L, key).get(this);
    } catch (Throwable throwable) {
      throw rethrowUnchecked(throwable);
    }
  }

  public Step findItem(final Class clazz, final long key) {
    try {
      final long l1 = key ^ 0xF0A99267567L;
      int[] flow = Flags.flowState();
      Object all = invoke(MemberLookup.method(4675825652785996727L, key), this, MemberLookup.arguments(l1));
      Iterator iterator = (Iterator) invoke(MemberLookup.method(4679534336415077033L, key), all, MemberLookup.noArguments());
      while (true) {
        boolean hasNext = (Boolean) invoke(MemberLookup.method(4618569593266427313L, key), iterator, MemberLookup.noArguments());
        if (!hasNext) {
          return null;
        }
        Step element = (Step) invoke(MemberLookup.method(4618442287200771702L, key), iterator, MemberLookup.noArguments());
        if (key <= 0L) {
          return (Step) (Object) clazz;
        }
        if (flow != null && !clazz.isAssignableFrom(element.getClass())) {
          continue;
        }
        return (Step) clazz.cast(element);
      }
    } catch (Throwable throwable) {
      throw rethrowUnchecked(throwable);
    }
  }

  private static boolean isNotLifecycleSubscriber(final Step step) {
    int[] flow = Flags.flowState();
    boolean flag = step instanceof AppLifecycleSubscriber;
    if (flow != null) {
      flag = !flag;
    }
    return flag;
  }

  private static boolean isNotTicketClient(final Step step) {
    int[] flow = Flags.flowState();
    boolean flag = step instanceof LicenseTicketClient;
    if (flow != null) {
      flag = !flag;
    }
    return flag;
  }

  private static Object invoke(final Method method, final Object target, final Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static String decodeString(final int indexCode, final int keyCode, final int seed) {
    int index = (indexCode ^ seed ^ 0xfffff689) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 125; break;
        case 1: offset = 60; break;
        case 2: offset = 0; break;
        case 3: offset = 159; break;
        case 4: offset = 117; break;
        case 5: offset = 208; break;
        case 6: offset = 249; break;
        case 7: offset = 233; break;
        case 8: offset = 88; break;
        case 9: offset = 215; break;
        case 10: offset = 23; break;
        case 11: offset = 48; break;
        case 12: offset = 160; break;
        case 13: offset = 181; break;
        case 14: offset = 182; break;
        case 15: offset = 2; break;
        case 16: offset = 20; break;
        case 17: offset = 178; break;
        case 18: offset = 187; break;
        case 19: offset = 91; break;
        case 20: offset = 211; break;
        case 21: offset = 206; break;
        case 22: offset = 73; break;
        case 23: offset = 244; break;
        case 24: offset = 54; break;
        case 25: offset = 98; break;
        case 26: offset = 154; break;
        case 27: offset = 116; break;
        case 28: offset = 228; break;
        case 29: offset = 24; break;
        case 30: offset = 197; break;
        case 31: offset = 57; break;
        case 32: offset = 175; break;
        case 33: offset = 22; break;
        case 34: offset = 82; break;
        case 35: offset = 200; break;
        case 36: offset = 153; break;
        case 37: offset = 142; break;
        case 38: offset = 39; break;
        case 39: offset = 43; break;
        case 40: offset = 163; break;
        case 41: offset = 85; break;
        case 42: offset = 222; break;
        case 43: offset = 250; break;
        case 44: offset = 10; break;
        case 45: offset = 237; break;
        case 46: offset = 140; break;
        case 47: offset = 16; break;
        case 48: offset = 221; break;
        case 49: offset = 189; break;
        case 50: offset = 216; break;
        case 51: offset = 220; break;
        case 52: offset = 145; break;
        case 53: offset = 3; break;
        case 54: offset = 155; break;
        case 55: offset = 115; break;
        case 56: offset = 50; break;
        case 57: offset = 196; break;
        case 58: offset = 68; break;
        case 59: offset = 177; break;
        case 60: offset = 227; break;
        case 61: offset = 28; break;
        case 62: offset = 199; break;
        case 63: offset = 171; break;
        case 64: offset = 102; break;
        case 65: offset = 188; break;
        case 66: offset = 58; break;
        case 67: offset = 157; break;
        case 68: offset = 161; break;
        case 69: offset = 8; break;
        case 70: offset = 5; break;
        case 71: offset = 89; break;
        case 72: offset = 235; break;
        case 73: offset = 103; break;
        case 74: offset = 30; break;
        case 75: offset = 167; break;
        case 76: offset = 141; break;
        case 77: offset = 34; break;
        case 78: offset = 46; break;
        case 79: offset = 201; break;
        case 80: offset = 32; break;
        case 81: offset = 191; break;
        case 82: offset = 151; break;
        case 83: offset = 97; break;
        case 84: offset = 12; break;
        case 85: offset = 138; break;
        case 86: offset = 81; break;
        case 87: offset = 248; break;
        case 88: offset = 49; break;
        case 89: offset = 70; break;
        case 90: offset = 218; break;
        case 91: offset = 129; break;
        case 92: offset = 152; break;
        case 93: offset = 214; break;
        case 94: offset = 75; break;
        case 95: offset = 254; break;
        case 96: offset = 18; break;
        case 97: offset = 101; break;
        case 98: offset = 83; break;
        case 99: offset = 184; break;
        case 100: offset = 143; break;
        case 101: offset = 194; break;
        case 102: offset = 205; break;
        case 103: offset = 100; break;
        case 104: offset = 52; break;
        case 105: offset = 26; break;
        case 106: offset = 130; break;
        case 107: offset = 113; break;
        case 108: offset = 123; break;
        case 109: offset = 108; break;
        case 110: offset = 120; break;
        case 111: offset = 168; break;
        case 112: offset = 9; break;
        case 113: offset = 118; break;
        case 114: offset = 67; break;
        case 115: offset = 134; break;
        case 116: offset = 11; break;
        case 117: offset = 193; break;
        case 118: offset = 207; break;
        case 119: offset = 61; break;
        case 120: offset = 192; break;
        case 121: offset = 13; break;
        case 122: offset = 136; break;
        case 123: offset = 253; break;
        case 124: offset = 4; break;
        case 125: offset = 170; break;
        case 126: offset = 90; break;
        case 127: offset = 183; break;
        case 128: offset = 252; break;
        case 129: offset = 176; break;
        case 130: offset = 223; break;
        case 131: offset = 31; break;
        case 132: offset = 66; break;
        case 133: offset = 87; break;
        case 134: offset = 105; break;
        case 135: offset = 80; break;
        case 136: offset = 42; break;
        case 137: offset = 246; break;
        case 138: offset = 19; break;
        case 139: offset = 84; break;
        case 140: offset = 53; break;
        case 141: offset = 212; break;
        case 142: offset = 131; break;
        case 143: offset = 35; break;
        case 144: offset = 229; break;
        case 145: offset = 114; break;
        case 146: offset = 47; break;
        case 147: offset = 71; break;
        case 148: offset = 204; break;
        case 149: offset = 243; break;
        case 150: offset = 78; break;
        case 151: offset = 110; break;
        case 152: offset = 33; break;
        case 153: offset = 124; break;
        case 154: offset = 104; break;
        case 155: offset = 17; break;
        case 156: offset = 156; break;
        case 157: offset = 186; break;
        case 158: offset = 92; break;
        case 159: offset = 166; break;
        case 160: offset = 59; break;
        case 161: offset = 231; break;
        case 162: offset = 37; break;
        case 163: offset = 139; break;
        case 164: offset = 185; break;
        case 165: offset = 119; break;
        case 166: offset = 210; break;
        case 167: offset = 15; break;
        case 168: offset = 224; break;
        case 169: offset = 36; break;
        case 170: offset = 128; break;
        case 171: offset = 158; break;
        case 172: offset = 147; break;
        case 173: offset = 174; break;
        case 174: offset = 180; break;
        case 175: offset = 195; break;
        case 176: offset = 6; break;
        case 177: offset = 238; break;
        case 178: offset = 21; break;
        case 179: offset = 121; break;
        case 180: offset = 247; break;
        case 181: offset = 77; break;
        case 182: offset = 45; break;
        case 183: offset = 56; break;
        case 184: offset = 149; break;
        case 185: offset = 225; break;
        case 186: offset = 27; break;
        case 187: offset = 107; break;
        case 188: offset = 133; break;
        case 189: offset = 93; break;
        case 190: offset = 242; break;
        case 191: offset = 79; break;
        case 192: offset = 255; break;
        case 193: offset = 44; break;
        case 194: offset = 112; break;
        case 195: offset = 146; break;
        case 196: offset = 127; break;
        case 197: offset = 198; break;
        case 198: offset = 137; break;
        case 199: offset = 99; break;
        case 200: offset = 64; break;
        case 201: offset = 172; break;
        case 202: offset = 7; break;
        case 203: offset = 69; break;
        case 204: offset = 219; break;
        case 205: offset = 226; break;
        case 206: offset = 234; break;
        case 207: offset = 241; break;
        case 208: offset = 1; break;
        case 209: offset = 55; break;
        case 210: offset = 86; break;
        case 211: offset = 148; break;
        case 212: offset = 230; break;
        case 213: offset = 144; break;
        case 214: offset = 109; break;
        case 215: offset = 135; break;
        case 216: offset = 106; break;
        case 217: offset = 217; break;
        case 218: offset = 240; break;
        case 219: offset = 126; break;
        case 220: offset = 25; break;
        case 221: offset = 213; break;
        case 222: offset = 111; break;
        case 223: offset = 76; break;
        case 224: offset = 14; break;
        case 225: offset = 41; break;
        case 226: offset = 232; break;
        case 227: offset = 132; break;
        case 228: offset = 96; break;
        case 229: offset = 74; break;
        case 230: offset = 179; break;
        case 231: offset = 202; break;
        case 232: offset = 38; break;
        case 233: offset = 162; break;
        case 234: offset = 63; break;
        case 235: offset = 150; break;
        case 236: offset = 72; break;
        case 237: offset = 65; break;
        case 238: offset = 94; break;
        case 239: offset = 122; break;
        case 240: offset = 40; break;
        case 241: offset = 165; break;
        case 242: offset = 169; break;
        case 243: offset = 239; break;
        case 244: offset = 95; break;
        case 245: offset = 164; break;
        case 246: offset = 51; break;
        case 247: offset = 173; break;
        case 248: offset = 209; break;
        case 249: offset = 203; break;
        case 250: offset = 251; break;
        case 251: offset = 236; break;
        case 252: offset = 245; break;
        case 253: offset = 62; break;
        case 254: offset = 29; break;
        default: offset = 190; break;
      }
      int mixed = keyCode ^ seed;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable thrown) throws T {
    throw (T) thrown;
  }

}
