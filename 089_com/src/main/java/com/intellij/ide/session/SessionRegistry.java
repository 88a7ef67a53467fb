package com.intellij.ide.session;

import com.intellij.ide.session.AssetOwner;
import com.intellij.ide.session.AuthSession;
import com.intellij.ide.session.BuildInfo;
import com.intellij.ide.session.SessionEvent;
import com.intellij.ide.session.SessionManager;
import com.intellij.ide.session.SessionSettings;
import com.intellij.ide.lifecycle.ErrorReporter;
import com.intellij.ide.session.handlers.ResultHandler;
import com.intellij.ide.license.activation.ProjectItemRef;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;
import com.jetbrains.codeWithMe.model.d;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SessionRegistry extends AuthSession {
  public static final Key<String> DATA_KEY;

  private SessionSettings connector;
  private BuildInfo buildInfo;
  private ErrorReporter provider;

  private final ConcurrentMap<String, HostModel> cache = new ConcurrentHashMap<>();
  private SessionHandler store;

  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encrypted string table: the first block is xored with 53, the second with 78.
  static {
    String[] parts = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char partLength = '\u0005';
    int offset = -1;
    int seed = 53;
    boolean secondBlock = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + partLength).toCharArray();
      int index = 0;
      do {
        int mask = switch (index % 7) {
          case 0 -> 70;
          case 1 -> 127;
          case 2 -> 44;
          case 3 -> 125;
          case 4 -> 51;
          case 5 -> 76;
          default -> 54;
        };
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      parts[count++] = new String(chars).intern();
      offset += partLength;
      if (offset < packedLength) {
        partLength = packed.charAt(offset);
        continue;
      }
      if (secondBlock) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      partLength = '\u0007';
      offset = -1;
      seed = 78;
      secondBlock = true;
    }
    encryptedStrings = parts;
    decodedStrings = new String[12];
    DATA_KEY = Key.create(decodeString(-1271903280 - -(char) -23676, 1271903280 - 19171, (int) 81966427759113L));
  }

  public SessionHandler getSessionHandler(long arg) {
    try {
      return (SessionHandler) d.c(-7902282208684814667L, arg).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Members are resolved reflectively through d; each key is derived from this constant.
  public SessionRegistry() {
    long key = 57922870489762L;
    long lookupKey = key ^ 0x5519d4e5143dL;
    long factoryKey = key ^ 0x6c7174185597L;
    long settingsKey = key ^ 0x6641cceed8d9L;
    long nameKey = key ^ 0x28825c74fa91L;
    long refKey = key ^ 0x315bd33a5549L;
    long reporterKey = key ^ 0x7d70b877e61bL;
    long handlerKey = key ^ 0x519c32addea2L;
    String[] flags = ExecutionFlags.current();
    try {
      RegistryState state = new RegistryState();
      d.c(-5482534973909298283L, key).set(null, state);
      String name = ApplicationNamesInfo.getInstance().getLowercaseProductName();
      Object[] lookupArgs = d.a(name, (short) (lookupKey >>> 48), (int) (lookupKey << 16 >>> 32),
          (char) (lookupKey << 48 >>> 48));
      Method lookup = d.d(-5482438548279426321L, key);
      AssetOwner owner = (AssetOwner) invoke(lookup, null, lookupArgs);
      if (flags != null) {
        return;
      }
      if (owner == null) {
        owner = (AssetOwner) d.c(-5482380856242386865L, key).get(null);
      }
      this.buildInfo = new ProjectSessionFactory((short) (factoryKey >>> 48), (int) (factoryKey << 16 >>> 32),
          (char) (factoryKey << 48 >>> 48), owner);
      this.connector = new SessionSettings(owner, settingsKey);
      Object[] nameArgs = d.a(nameKey);
      Method nameGetter = d.d(-5498911621025516122L, key);
      String ownerName = (String) invoke(nameGetter, owner, nameArgs);
      this.provider = new ErrorReporter((short) (reporterKey >>> 48), (int) (reporterKey << 16 >>> 32),
          (char) (reporterKey << 48 >>> 48),
          new ProjectItemRef((short) (refKey >>> 48), (int) (refKey << 16 >>> 32), (char) (refKey << 48 >>> 48),
              ownerName));
      this.store = new SessionHandler(new DefaultSessionSource(), handlerKey);
      d.c(-5498294909548084731L, key).setBoolean(this, true);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static synchronized SessionRegistry getInstance(short keyHigh, int keyMiddle, char keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long checkKey = key ^ 0x452938454a08L;
      long existingKey = key ^ 0x567c19c5dceaL;
      long registerKey = key ^ 0x20ea36e6ab48L;
      String[] flags = ExecutionFlags.current();
      AuthSession instance;
      Object[] checkArgs = d.a(checkKey);
      Method check = d.d(-3417319233094293811L, key);
      boolean registered = (Boolean) invoke(check, null, checkArgs);
      if (registered) {
        Object[] existingArgs = d.a(existingKey);
        Method existing = d.d(-3417282550082404353L, key);
        instance = (AuthSession) invoke(existing, null, existingArgs);
      } else {
        Object[] registerArgs = d.a((short) (registerKey >>> 48), new SessionRegistry(),
            (int) (registerKey << 16 >>> 32), (char) (registerKey << 48 >>> 48));
        Method register = d.d(-3417461932558991868L, key);
        instance = (AuthSession) invoke(register, null, registerArgs);
      }
      if (flags == null && !(instance instanceof SessionRegistry)) {
        return null;
      }
      return (SessionRegistry) instance;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public HostModel getOrCreate(long inst, String id, Function factory) {
    try {
      Object store = d.c(-7794744231011372151L, inst).get(this);
      Object[] args = d.a(id, factory);
      Method method = d.d(-7791597468207748695L, inst);
      return (HostModel) invoke(method, store, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public HostModel findEntry(long inst, String id) {
    try {
      Object store = d.c(-8378188869743039520L, inst).get(this);
      Object[] args = d.a(id);
      Method method = d.d(-8378977477041552708L, inst);
      return (HostModel) invoke(method, store, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public HostModel releaseEntry(String id, short keyHigh, int keyMiddle, char keyLow) {
    try {
      long inst = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long closeKey = inst ^ 0x3e9fb87e797eL;
      String[] flags = ExecutionFlags.current();
      Object store = d.c(-5802385155320934621L, inst).get(this);
      Object[] removeArgs = d.a(id);
      Method remove = d.d(-5803601264047042191L, inst);
      HostModel removed = (HostModel) invoke(remove, store, removeArgs);
      if (flags != null || removed == null) {
        return removed;
      }
      Object[] closeArgs = d.a((short) (closeKey >>> 48), (int) (closeKey << 16 >>> 32), (char) (closeKey << 48 >>> 48));
      Method close = d.d(-5803730613192835776L, inst);
      invoke(close, removed, closeArgs);
      return removed;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NotNull
  public Iterable getEntries(long arg) {
    try {
      Object[] listArgs = d.c();
      Method listGetter = d.d(-2059737771671116656L, arg);
      List all = (List) invoke(listGetter, null, listArgs);
      if (arg >= 0L && all == null) {
        Object[] errorArgs = d.a(0);
        Method reporter = d.d(-2075150503961765771L, arg);
        invoke(reporter, null, errorArgs);
      }
      return all;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean isActive(long arg) {
    try {
      String[] flags = ExecutionFlags.current();
      Object entries = d.c(4887155427639518088L, arg).get(this);
      Object[] queryArgs = d.c();
      Method query = d.d(4890523876332953826L, arg);
      boolean result = (Boolean) invoke(query, entries, queryArgs);
      if (flags == null) {
        result = !result;
      }
      return result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void onStateChanged(@Nullable short keyHigh, @Nullable String name, int keyMiddle, @Nullable String error, char keyLow, boolean firstFlag, boolean secondFlag) {

  }

  @Override
  public void setHandler(@NotNull long arg, @NotNull SessionEvent handler) {
    try {
      if (arg >= 0L && handler == null) {
        Object[] errorArgs = d.a(1);
        Method reporter = d.d(4749029676874103457L, arg);
        invoke(reporter, null, errorArgs);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public SessionManager getConnector(long arg) {
    try {
      Object[] args = d.a(d.c(5962500762318619342L, arg).get(this));
      Method wrapper = d.d(5962571967880581578L, arg);
      return (SessionManager) invoke(wrapper, this, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private SessionManager wrapProvider(ErrorReporter info) {
    return new RegistrySessionManager(this, info);
  }

  @Override
  public @NotNull SessionSettings getModel(long arg) {
    try {
      SessionSettings model = (SessionSettings) d.c(1427865181990105571L, arg).get(this);
      if (arg >= 0L && model == null) {
        Object[] errorArgs = d.a(2);
        Method reporter = d.d(1428369577134925972L, arg);
        invoke(reporter, null, errorArgs);
      }
      return model;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String getIdentity(long arg) {
    try {
      long ownerKey = arg ^ 0x4325c7b153bfL;
      long nsKey = arg ^ 0x676e7318976aL;
      long pidKey = arg ^ 0x42f0ac89e466L;
      Object[] ownerArgs = d.a(ownerKey);
      Method ownerGetter = d.d(-5971922935083022137L, arg);
      Object owner = invoke(ownerGetter, this, ownerArgs);
      Object[] nsArgs = d.a(nsKey);
      Method nsGetter = d.d(-5959554091644809206L, arg);
      Object ns = invoke(nsGetter, owner, nsArgs);
      Object[] pidArgs = d.a(pidKey);
      Method pidGetter = d.d(-5955839597270488239L, arg);
      String pid = (String) invoke(pidGetter, ns, pidArgs);
      return pid + decodeString(924567780 + 22565, -924567780 - 18246, (int) arg);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public BuildInfo getSettings(long arg) {
    try {
      return (BuildInfo) d.c(-97191152918148981L, arg).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NotNull
  public Deferred collectAllAsync(long atomicLong) {
    try {
      long asyncKey = atomicLong ^ 0x5413a5ea6c09L;
      Object[] asyncArgs = d.a(asyncKey, GlobalScope.INSTANCE, (Supplier<List>) () -> {
        try {
          long key = 36952299179298L;
          long stateKey = key ^ 0x2edc9281a7deL;
          long awaitKey = key ^ 0x4cf5a9078f78L;
          String[] flags = ExecutionFlags.current();
          SmartList<HostModel> list = new SmartList<>();
          Object store = d.c(-8330046213326066625L, key).get(this);
          Object[] valuesArgs = d.c();
          Method valuesGetter = d.d(-8330028425967852363L, key);
          Object values = invoke(valuesGetter, store, valuesArgs);
          Object[] iteratorArgs = d.c();
          Method iteratorGetter = d.d(-8344403082112999624L, key);
          Iterator iterator = (Iterator) invoke(iteratorGetter, values, iteratorArgs);
          while (true) {
            Object[] hasNextArgs = d.c();
            Method hasNext = d.d(-8345807967997816351L, key);
            boolean more = (Boolean) invoke(hasNext, iterator, hasNextArgs);
            if (!more) {
              break;
            }
            Object[] nextArgs = d.c();
            Method next = d.d(-8345771119454041259L, key);
            HostModel model = (HostModel) invoke(next, iterator, nextArgs);
            Object[] stateArgs = d.a(stateKey);
            Method stateGetter = d.d(-8351412863091565703L, key);
            Deferred eventAsync = (Deferred) invoke(stateGetter, model, stateArgs);
            Object[] awaitArgs = d.a(awaitKey, eventAsync);
            Method awaitCall = d.d(-8349927342508583724L, key);
            invoke(awaitCall, null, awaitArgs);
            if (flags != null) {
              return list;
            }
            Object[] addArgs = d.a(eventAsync.getCompleted());
            Method add = d.d(-8347448967934505602L, key);
            invoke(add, list, addArgs);
          }
          return list;
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method launcher = d.d(3149667549167558720L, atomicLong);
      Deferred result = (Deferred) invoke(launcher, null, asyncArgs);
      if (atomicLong > 0L && result == null) {
        Object[] errorArgs = d.a(3);
        Method reporter = d.d(3149629549564006643L, atomicLong);
        invoke(reporter, null, errorArgs);
      }
      return result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void scheduleCallback(Future event, @NotNull ResultHandler block, long atomicLong) {
    try {
      if (atomicLong <= 0) return;
      if (block == null) {
        Object[] errorArgs = d.a(4);
        Method reporter = d.d(-4610649436835742907L, atomicLong);
        invoke(reporter, null, errorArgs);
      }
      SwingUtilities.invokeLater(new CallbackRunner(event, block));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void reportError(int id) {
    String[] flags = ExecutionFlags.current();
    String message = switch (id) {
      case 1, 4 -> (decodeString(1970768520 + (char) -22316,-1970768520 + -(char) -21520,(int) 28112885104131L));
      default -> (decodeString(1970768520 + (char) -22315,1970768520 + (char) -13107,(int) 28112885104131L));
    };

    Object[] args = new Object[flags != null ? id : switch (id) {
      case 1, 4 -> 3;
      default -> 2;
    }];

    if (flags == null) {
      args[0] = switch (id) {
        case 1, 4 -> decodeString(1970768520 + (char) -22318,-1970768520 + -(char) -7558,(int) 28112885104131L);
        default -> decodeString(1970768520 + (char) -22317,1970768520 + (char) -23276,(int) 28112885104131L);
      };
    }

    if (flags != null) {
      args[1] = decodeString(1970768520 + (char) -22322,-1970768520 + -(char) -22257,(int) 28112885104131L);
    } else {
      args[1] = switch (id) {
        case 1, 4 -> decodeString(1970768520 + (char) -22320,1970768520 + 31800,(int) 28112885104131L);
        case 2 -> decodeString(1970768520 + (char) -22321,1970768520 + (char) -18937,(int) 28112885104131L);
        case 3 -> decodeString(1970768520 + (char) -22322,-1970768520 + -(char) -22257,(int) 28112885104131L);
        default -> decodeString(1970768520 + (char) -22319,1970768520 + (char) -32311,(int) 28112885104131L);
      };
    }

    if (flags != null || id == 4) {
      args[2] = decodeString(1970768520 + (char) -22324,-1970768520 + -(char) -3533,(int) 28112885104131L);
    } else if (id == 1) {
      args[2] = decodeString(1970768520 + (char) -22323,-1970768520 + -(char) -31234,(int) 28112885104131L);
    }

    String msg = String.format(message, args);
    throw switch (id) {
      case 1, 4 -> new IllegalArgumentException(msg);
      default -> new IllegalStateException(msg);
    };
  }

  // Decrypts and caches one entry of the string table.
  private static String decodeString(int index, int key, int salt) {
    int slot = (index ^ salt ^ 0xffff8d5c) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift = switch (chars[0] & 0xff) {
        case 0 -> 53; case 1 -> 192; case 2 -> 110; case 3 -> 181; case 4 -> 194; case 5 -> 10; case 6 -> 125; case 7 -> 231;
        case 8 -> 237; case 9 -> 96; case 10 -> 169; case 11 -> 163; case 12 -> 225; case 13 -> 85; case 14 -> 180; case 15 -> 18;
        case 16 -> 186; case 17 -> 189; case 18 -> 20; case 19 -> 76; case 20 -> 138; case 21 -> 137; case 22 -> 50; case 23 -> 143;
        case 24 -> 245; case 25 -> 44; case 26 -> 239; case 27 -> 205; case 28 -> 36; case 29 -> 5; case 30 -> 214; case 31 -> 158;
        case 32 -> 34; case 33 -> 64; case 34 -> 220; case 35 -> 41; case 36 -> 61; case 37 -> 253; case 38 -> 209; case 39 -> 39;
        case 40 -> 247; case 41 -> 92; case 42 -> 8; case 43 -> 183; case 44 -> 155; case 45 -> 171; case 46 -> 90; case 47 -> 244;
        case 48 -> 74; case 49 -> 101; case 50 -> 228; case 51 -> 21; case 52 -> 16; case 53 -> 79; case 54 -> 128; case 55 -> 65;
        case 56 -> 105; case 57 -> 221; case 58 -> 251; case 59 -> 57; case 60 -> 24; case 61 -> 241; case 62 -> 28; case 63 -> 250;
        case 64 -> 165; case 65 -> 161; case 66 -> 97; case 67 -> 88; case 68 -> 162; case 69 -> 81; case 70 -> 72; case 71 -> 193;
        case 72 -> 17; case 73 -> 175; case 74 -> 33; case 75 -> 212; case 76 -> 23; case 77 -> 91; case 78 -> 200; case 79 -> 174;
        case 80 -> 123; case 81 -> 63; case 82 -> 148; case 83 -> 19; case 84 -> 58; case 85 -> 25; case 86 -> 215; case 87 -> 1;
        case 88 -> 22; case 89 -> 243; case 90 -> 168; case 91 -> 204; case 92 -> 69; case 93 -> 173; case 94 -> 119; case 95 -> 45;
        case 96 -> 178; case 97 -> 103; case 98 -> 197; case 99 -> 230; case 100 -> 208; case 101 -> 133; case 102 -> 49; case 103 -> 195;
        case 104 -> 4; case 105 -> 199; case 106 -> 147; case 107 -> 252; case 108 -> 198; case 109 -> 238; case 110 -> 224; case 111 -> 149;
        case 112 -> 150; case 113 -> 62; case 114 -> 223; case 115 -> 75; case 116 -> 240; case 117 -> 0; case 118 -> 144; case 119 -> 202;
        case 120 -> 66; case 121 -> 77; case 122 -> 127; case 123 -> 42; case 124 -> 70; case 125 -> 14; case 126 -> 118; case 127 -> 159;
        case 128 -> 120; case 129 -> 46; case 130 -> 93; case 131 -> 48; case 132 -> 187; case 133 -> 30; case 134 -> 151; case 135 -> 179;
        case 136 -> 140; case 137 -> 78; case 138 -> 134; case 139 -> 2; case 140 -> 213; case 141 -> 218; case 142 -> 190; case 143 -> 12;
        case 144 -> 68; case 145 -> 43; case 146 -> 172; case 147 -> 152; case 148 -> 157; case 149 -> 154; case 150 -> 84; case 151 -> 27;
        case 152 -> 51; case 153 -> 210; case 154 -> 130; case 155 -> 3; case 156 -> 31; case 157 -> 104; case 158 -> 108; case 159 -> 100;
        case 160 -> 141; case 161 -> 7; case 162 -> 115; case 163 -> 246; case 164 -> 164; case 165 -> 188; case 166 -> 98; case 167 -> 255;
        case 168 -> 201; case 169 -> 124; case 170 -> 109; case 171 -> 136; case 172 -> 15; case 173 -> 67; case 174 -> 83; case 175 -> 170;
        case 176 -> 59; case 177 -> 196; case 178 -> 121; case 179 -> 94; case 180 -> 99; case 181 -> 86; case 182 -> 222; case 183 -> 146;
        case 184 -> 203; case 185 -> 11; case 186 -> 235; case 187 -> 29; case 188 -> 191; case 189 -> 117; case 190 -> 113; case 191 -> 107;
        case 192 -> 216; case 193 -> 114; case 194 -> 73; case 195 -> 55; case 196 -> 236; case 197 -> 126; case 198 -> 206; case 199 -> 219;
        case 200 -> 13; case 201 -> 232; case 202 -> 87; case 203 -> 116; case 204 -> 153; case 205 -> 226; case 206 -> 80; case 207 -> 132;
        case 208 -> 242; case 209 -> 38; case 210 -> 129; case 211 -> 89; case 212 -> 112; case 213 -> 142; case 214 -> 234; case 215 -> 32;
        case 216 -> 35; case 217 -> 47; case 218 -> 111; case 219 -> 254; case 220 -> 156; case 221 -> 185; case 222 -> 40; case 223 -> 211;
        case 224 -> 177; case 225 -> 95; case 226 -> 229; case 227 -> 106; case 228 -> 160; case 229 -> 131; case 230 -> 227; case 231 -> 249;
        case 232 -> 248; case 233 -> 71; case 234 -> 139; case 235 -> 54; case 236 -> 52; case 237 -> 217; case 238 -> 207; case 239 -> 166;
        case 240 -> 182; case 241 -> 6; case 242 -> 102; case 243 -> 122; case 244 -> 135; case 245 -> 176; case 246 -> 60; case 247 -> 184;
        case 248 -> 26; case 249 -> 145; case 250 -> 56; case 251 -> 9; case 252 -> 233; case 253 -> 37; case 254 -> 167;
        default -> 82;
      };
      int mixed = key ^ salt;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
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
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Calls a reflected member and passes on the exception it threw itself.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
