package com.intellij.ide.remote;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.remote.ClientContext;
import com.intellij.ide.remote.ComponentNode;
import com.intellij.ide.remote.Connection;
import com.intellij.ide.remote.Description;
import com.intellij.ide.remote.PluginEventListener;
import com.intellij.ide.remote.ProjectContext;
import com.intellij.ide.remote.Session;
import com.intellij.ide.connection.ApplicationCallback;
import com.intellij.ide.connection.FeedbackHandler;
import com.intellij.ide.X.remote.session.ModuleLoader;
import com.intellij.ide.remote.modules.PluginEntry;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;
import com.jetbrains.codeWithMe.model.MemberResolver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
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

public class RemotePluginService
  extends ProjectContext
{
  public static final Key<String> USER_DATA_KEY;
  private ComponentNode componentNode;
  private Connection registry;
  private FeedbackHandler feedbackHandler;
  private final ConcurrentMap<String, Flags> cache;
  private static final String[] ENCODED;
  private static final String[] DECODED;

  // Builds the encoded string table that decodeString reads from.
  static {
    long key = 8618207799312L;
    String[] strings = new String[16];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0005';
    int offset = -1;
    boolean secondBlock = false;
    offset++;
    String chunk = data.substring(offset, offset + chunkLength);
    while (true) {
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 102; break;
          case 1: mask = 49; break;
          case 2: mask = 20; break;
          case 3: mask = 92; break;
          case 4: mask = 67; break;
          case 5: mask = 64; break;
          default: mask = 75; break;
        }
        chars[index] = (char) (chars[index] ^ (51 ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      offset += chunkLength;
      if (offset < dataLength) {
        chunkLength = data.charAt(offset);
      } else if (secondBlock) {
        break;
      } else {
        data = "";
        dataLength = "".length();
        chunkLength = '\u001c';
        offset = -1;
        secondBlock = true;
      }
      offset++;
      chunk = data.substring(offset, offset + chunkLength);
    }
    ENCODED = strings;
    DECODED = new String[16];
    USER_DATA_KEY = Key.create(decodeString(-1791595830 - -12028, -1791595830 - -(char) -30020, (int) key));
  }

  public RemotePluginService() {
    super();
    long key = 28525839728383L;
    long sessionKey = key ^ 0x2f57f42cafc8L;
    int sessionKeyHigh = (int) (sessionKey >>> 32);
    int sessionKeyByte = (int) (sessionKey << 32 >>> 56);
    int sessionKeyLow = (int) (sessionKey << 40 >>> 40);
    long registryKey = key ^ 0x6ef812406ce2L;
    long componentKey = key ^ 0x26c0d1f12a50L;
    long nameKey = key ^ 0xe78e51fde39L;
    int nameKeyHigh = (int) (nameKey >>> 32);
    int nameKeyByte = (int) (nameKey << 32 >>> 56);
    int nameKeyLow = (int) (nameKey << 40 >>> 40);
    long loaderKey = key ^ 0x1a65f7662f08L;
    long handlerKey = key ^ 0x78e5d5257b37L;
    try {
      this.cache = new ConcurrentHashMap<>();
      final PluginCacheFactory factory = new PluginCacheFactory();
      MemberResolver.field(4565186334314157391L, key).set(null, factory);
      Object[] sessionArgs = MemberResolver.args(sessionKeyHigh,
          ApplicationNamesInfo.getInstance().getLowercaseProductName(), (byte) sessionKeyByte, sessionKeyLow);
      Session session = (Session) invoke(MemberResolver.method(4549395808744037261L, key), null, sessionArgs);
      if (session == null) {
        session = (Session) MemberResolver.field(4549423501017809941L, key).get(null);
      }
      this.registry = new PluginRegistryAdapter(session, registryKey);
      this.componentNode = new ComponentNode(componentKey, session);
      Object[] nameArgs = MemberResolver.args(nameKeyHigh, (byte) nameKeyByte, nameKeyLow);
      final String name = (String) invoke(MemberResolver.method(4574787324659611350L, key), session, nameArgs);
      this.feedbackHandler = new FeedbackHandler(handlerKey, new ModuleLoader(loaderKey, name));
      MemberResolver.field(4568463725641213717L, key).setBoolean(this, true);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static synchronized RemotePluginService getInstance(final long key) {
    try {
      final long checkKey = key ^ 0x727c8b2f933bL;
      final long lookupKey = key ^ 0x59c87d3a8195L;
      final long registerKey = key ^ 0x142465053873L;
      ProjectContext context;
      boolean registered = (Boolean) invoke(MemberResolver.method(-820759273463673892L, key), null,
          MemberResolver.args(checkKey));
      if (registered) {
        context = (ProjectContext) invoke(MemberResolver.method(-849318583030840089L, key), null,
            MemberResolver.args(lookupKey));
      }
      else {
        Object[] registerArgs = MemberResolver.args(new RemotePluginService(), registerKey);
        context = (ProjectContext) invoke(MemberResolver.method(-820672889663671071L, key), null, registerArgs);
      }
      if (!(context instanceof RemotePluginService)) {
        return null;
      }
      return (RemotePluginService) context;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public Flags getOrCompute(final String s, final long n, final Function function) {
    return this.cache.computeIfAbsent(s, function);
  }

  public Flags lookupEntry(final String s, final int keyHigh, final byte keyByte, final int keyLow) {
    try {
      final long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      return (Flags) invoke(MemberResolver.method(2991609961902453290L, key), this.cache, MemberResolver.args(s));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public Flags getEntry(final String s, final long key) {
    try {
      final long updateKey = key ^ 0x3f1c395780f6L;
      final Flags entry = (Flags) invoke(MemberResolver.method(-3161018076458526232L, key), this.cache,
          MemberResolver.args(s));
      if (entry == null) {
        return entry;
      }
      invoke(MemberResolver.method(-3161056796126828301L, key), entry, MemberResolver.args(updateKey));
      return entry;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  @Override
  public Iterable getItems(final long key) {
    try {
      return (List) invoke(MemberResolver.method(-7431938936930754807L, key), null, MemberResolver.noArgs());
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean hasEntries(final long n) {
    return !this.cache.isEmpty();
  }

  @Override
  public void onEvent(@Nullable final long n, @Nullable final String s, @Nullable final String s2, final PluginEventListener pluginEventListener) {
  }

  @Override
  public void handleDescription(@NotNull final int n, final byte b, @NotNull final Description description, final int n2) {
  }

  @Override
  public ClientContext createClientContext(final int n, final byte b, final int n2) {
    return this.newClientContext(this.feedbackHandler);
  }

  private ClientContext newClientContext(final FeedbackHandler handler) {
    return new ReflectiveRemoteProxy(this, handler);
  }

  @NotNull
  @Override
  public ComponentNode getComponentNode(final long key) {
    try {
      final long childKey = key ^ 0L;
      final Iterator<Flags> iterator = this.cache.values().iterator();
      if (iterator.hasNext()) {
        final Flags flags = iterator.next();
        return (ComponentNode) invoke(MemberResolver.method(-3825406895093692802L, key), flags,
            MemberResolver.args(childKey));
      }
      return this.componentNode;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public String getLabel(final int a, final byte b, final int c) {
    try {
      final long key = (long) a << 32 | (long) b << 56 >>> 32 | (long) c << 40 >>> 40;
      final long connectionKey = key ^ 0x7dbf7d0f34e0L;
      final long targetKey = key ^ 0x35859b9e4dd2L;
      final long nameKey = key ^ 0x3c2ae31be41aL;
      final Connection connection = this.getConnection((int) (connectionKey >>> 32),
          (byte) (int) (connectionKey << 32 >>> 56), (int) (connectionKey << 40 >>> 40));
      final Object target = invoke(MemberResolver.method(407867265930854056L, key), connection,
          MemberResolver.args((int) (targetKey >>> 32), (byte) (int) (targetKey << 32 >>> 56),
              (int) (targetKey << 40 >>> 40)));
      final String name = (String) invoke(MemberResolver.method(387268368065858805L, key), target,
          MemberResolver.args((int) (nameKey >>> 32), (byte) (int) (nameKey << 32 >>> 56),
              (int) (nameKey << 40 >>> 40)));
      return name + decodeString(-1232058000 + -(char) -11163, 1232058000 + (char) -6906, (int) key);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  @Override
  public Connection getConnection(final int a, final byte b, final int c) {
    try {
      final long key = (long) a << 32 | (long) b << 56 >>> 32 | (long) c << 40 >>> 40;
      final long childKey = key ^ 0L;
      final Iterator<Flags> iterator = this.cache.values().iterator();
      if (iterator.hasNext()) {
        final Flags flags = iterator.next();
        Object[] childArgs = MemberResolver.args((int) (childKey >>> 32), (byte) (int) (childKey << 32 >>> 56),
            (int) (childKey << 40 >>> 40));
        return (Connection) invoke(MemberResolver.method(3551363640833067749L, key), flags, childArgs);
      }
      return this.registry;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  @Override
  public Deferred collectAsync(final long key) {
    try {
      final long taskKey = key ^ 0x3cd4517d43d1L;
      Object[] arguments = MemberResolver.args(GlobalScope.INSTANCE, taskKey, (Supplier<List>) () -> {
        try {
          final long lambdaKey = 132187080125113L;
          final long deferredKey = lambdaKey ^ 0x709544bea436L;
          final long awaitKey = lambdaKey ^ 0x2bf6f81e3757L;
          final int awaitKeyHigh = (int) (awaitKey >>> 32);
          final int awaitKeyByte = (int) (awaitKey << 32 >>> 56);
          final int awaitKeyLow = (int) (awaitKey << 40 >>> 40);
          final SmartList results = new SmartList();
          final Iterator<Flags> iterator = this.cache.values().iterator();
          while (iterator.hasNext()) {
            final Flags flags = iterator.next();
            final Deferred deferred = (Deferred) invoke(MemberResolver.method(7715196419183061310L, lambdaKey), flags,
                MemberResolver.args(deferredKey));
            invoke(MemberResolver.method(7745603934342963599L, lambdaKey), null,
                MemberResolver.args(awaitKeyHigh, (byte) awaitKeyByte, deferred, awaitKeyLow));
            invoke(MemberResolver.method(7716356548135705838L, lambdaKey), results,
                MemberResolver.args(deferred.getCompleted()));
          }
          return results;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      return (Deferred) invoke(MemberResolver.method(-3507877399197775646L, key), null, arguments);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void scheduleFuture(final long n, @NotNull final Future future, @NotNull final ApplicationCallback applicationCallback) {
    if (n < 0L) {
      return;
    }
    SwingUtilities.invokeLater(new PluginFutureTask(future, applicationCallback));
  }

  @NotNull
  static Iterator collectPluginIds(@NotNull final long n, @NotNull final Collection collection) {
    try {
      final CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
      final List plugins = (List) invoke(MemberResolver.method(405225714889613485L, n), enabledPluginRawList,
          MemberResolver.noArgs());
      final Object stream = invoke(MemberResolver.method(403449628044138484L, n), collection, MemberResolver.noArgs());
      Object[] mapperArgs = MemberResolver.args((Function<PluginEntry, PluginId>) entry -> {
        try {
          final long lambdaKey = 86649765228027L;
          final long idKey = lambdaKey ^ 0x69456690d492L;
          Object[] idArgs = MemberResolver.args((int) (idKey >>> 32), (byte) (int) (idKey << 32 >>> 56),
              (int) (idKey << 40 >>> 40));
          return (PluginId) invoke(MemberResolver.method(-1425330427250701365L, lambdaKey), entry, idArgs);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      final Object mapped = invoke(MemberResolver.method(398738666931897151L, n), stream, mapperArgs);
      final Object collector = invoke(MemberResolver.method(401510286825045725L, n), null, MemberResolver.noArgs());
      final Set knownIds = (Set) invoke(MemberResolver.method(398350646302361892L, n), mapped,
          MemberResolver.args(collector));
      final ArrayList merged = new ArrayList<>(collection);
      final Iterator iterator = plugins.iterator();
      while (iterator.hasNext()) {
        final IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) iterator.next();
        final boolean known = (Boolean) invoke(MemberResolver.method(400205855319252475L, n), knownIds,
            MemberResolver.args(descriptor.getPluginId()));
        if (!known) {
          final String productCode = descriptor.getProductCode();
          if (productCode != null) {
            final Object converted = invoke(MemberResolver.method(397856956278563631L, n), null,
                MemberResolver.args(descriptor));
            invoke(MemberResolver.method(423431524526273048L, n), merged, MemberResolver.args(converted));
          }
        }
      }
      return merged.iterator();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String decodeString(final int index, final int seed, final int key) {
    final int slot = (index ^ key ^ 0x71d7) & 0xffff;
    if (DECODED[slot] == null) {
      final char[] chars = ENCODED[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 89; break;
        case 1: shift = 36; break;
        case 2: shift = 57; break;
        case 3: shift = 242; break;
        case 4: shift = 38; break;
        case 5: shift = 236; break;
        case 6: shift = 73; break;
        case 7: shift = 102; break;
        case 8: shift = 243; break;
        case 9: shift = 232; break;
        case 10: shift = 133; break;
        case 11: shift = 161; break;
        case 12: shift = 45; break;
        case 13: shift = 61; break;
        case 14: shift = 160; break;
        case 15: shift = 167; break;
        case 16: shift = 165; break;
        case 17: shift = 55; break;
        case 18: shift = 197; break;
        case 19: shift = 146; break;
        case 20: shift = 233; break;
        case 21: shift = 50; break;
        case 22: shift = 223; break;
        case 23: shift = 192; break;
        case 24: shift = 85; break;
        case 25: shift = 86; break;
        case 26: shift = 66; break;
        case 27: shift = 126; break;
        case 28: shift = 28; break;
        case 29: shift = 104; break;
        case 30: shift = 152; break;
        case 31: shift = 255; break;
        case 32: shift = 27; break;
        case 33: shift = 35; break;
        case 34: shift = 231; break;
        case 35: shift = 21; break;
        case 36: shift = 75; break;
        case 37: shift = 177; break;
        case 38: shift = 182; break;
        case 39: shift = 135; break;
        case 40: shift = 219; break;
        case 41: shift = 226; break;
        case 42: shift = 76; break;
        case 43: shift = 148; break;
        case 44: shift = 198; break;
        case 45: shift = 40; break;
        case 46: shift = 209; break;
        case 47: shift = 230; break;
        case 48: shift = 137; break;
        case 49: shift = 114; break;
        case 50: shift = 88; break;
        case 51: shift = 24; break;
        case 52: shift = 69; break;
        case 53: shift = 216; break;
        case 54: shift = 64; break;
        case 55: shift = 252; break;
        case 56: shift = 169; break;
        case 57: shift = 250; break;
        case 58: shift = 111; break;
        case 59: shift = 17; break;
        case 60: shift = 99; break;
        case 61: shift = 142; break;
        case 62: shift = 214; break;
        case 63: shift = 244; break;
        case 64: shift = 189; break;
        case 65: shift = 96; break;
        case 66: shift = 95; break;
        case 67: shift = 123; break;
        case 68: shift = 151; break;
        case 69: shift = 53; break;
        case 70: shift = 39; break;
        case 71: shift = 63; break;
        case 72: shift = 37; break;
        case 73: shift = 173; break;
        case 74: shift = 129; break;
        case 75: shift = 131; break;
        case 76: shift = 19; break;
        case 77: shift = 180; break;
        case 78: shift = 190; break;
        case 79: shift = 155; break;
        case 80: shift = 84; break;
        case 81: shift = 249; break;
        case 82: shift = 176; break;
        case 83: shift = 94; break;
        case 84: shift = 117; break;
        case 85: shift = 186; break;
        case 86: shift = 149; break;
        case 87: shift = 253; break;
        case 88: shift = 115; break;
        case 89: shift = 138; break;
        case 90: shift = 218; break;
        case 91: shift = 246; break;
        case 92: shift = 68; break;
        case 93: shift = 93; break;
        case 94: shift = 77; break;
        case 95: shift = 128; break;
        case 96: shift = 1; break;
        case 97: shift = 26; break;
        case 98: shift = 100; break;
        case 99: shift = 222; break;
        case 100: shift = 47; break;
        case 101: shift = 194; break;
        case 102: shift = 215; break;
        case 103: shift = 254; break;
        case 104: shift = 147; break;
        case 105: shift = 3; break;
        case 106: shift = 158; break;
        case 107: shift = 157; break;
        case 108: shift = 97; break;
        case 109: shift = 10; break;
        case 110: shift = 110; break;
        case 111: shift = 120; break;
        case 112: shift = 204; break;
        case 113: shift = 159; break;
        case 114: shift = 58; break;
        case 115: shift = 251; break;
        case 116: shift = 181; break;
        case 117: shift = 121; break;
        case 118: shift = 227; break;
        case 119: shift = 163; break;
        case 120: shift = 143; break;
        case 121: shift = 162; break;
        case 122: shift = 72; break;
        case 123: shift = 174; break;
        case 124: shift = 22; break;
        case 125: shift = 240; break;
        case 126: shift = 184; break;
        case 127: shift = 141; break;
        case 128: shift = 30; break;
        case 129: shift = 12; break;
        case 130: shift = 228; break;
        case 131: shift = 0; break;
        case 132: shift = 191; break;
        case 133: shift = 78; break;
        case 134: shift = 79; break;
        case 135: shift = 6; break;
        case 136: shift = 224; break;
        case 137: shift = 62; break;
        case 138: shift = 248; break;
        case 139: shift = 116; break;
        case 140: shift = 238; break;
        case 141: shift = 29; break;
        case 142: shift = 127; break;
        case 143: shift = 15; break;
        case 144: shift = 54; break;
        case 145: shift = 49; break;
        case 146: shift = 59; break;
        case 147: shift = 33; break;
        case 148: shift = 225; break;
        case 149: shift = 60; break;
        case 150: shift = 4; break;
        case 151: shift = 31; break;
        case 152: shift = 196; break;
        case 153: shift = 125; break;
        case 154: shift = 70; break;
        case 155: shift = 34; break;
        case 156: shift = 9; break;
        case 157: shift = 150; break;
        case 158: shift = 87; break;
        case 159: shift = 109; break;
        case 160: shift = 119; break;
        case 161: shift = 42; break;
        case 162: shift = 168; break;
        case 163: shift = 145; break;
        case 164: shift = 170; break;
        case 165: shift = 206; break;
        case 166: shift = 241; break;
        case 167: shift = 237; break;
        case 168: shift = 103; break;
        case 169: shift = 90; break;
        case 170: shift = 56; break;
        case 171: shift = 185; break;
        case 172: shift = 130; break;
        case 173: shift = 14; break;
        case 174: shift = 140; break;
        case 175: shift = 175; break;
        case 176: shift = 98; break;
        case 177: shift = 172; break;
        case 178: shift = 183; break;
        case 179: shift = 83; break;
        case 180: shift = 179; break;
        case 181: shift = 217; break;
        case 182: shift = 220; break;
        case 183: shift = 200; break;
        case 184: shift = 201; break;
        case 185: shift = 67; break;
        case 186: shift = 23; break;
        case 187: shift = 229; break;
        case 188: shift = 122; break;
        case 189: shift = 235; break;
        case 190: shift = 2; break;
        case 191: shift = 139; break;
        case 192: shift = 210; break;
        case 193: shift = 80; break;
        case 194: shift = 74; break;
        case 195: shift = 51; break;
        case 196: shift = 221; break;
        case 197: shift = 213; break;
        case 198: shift = 20; break;
        case 199: shift = 134; break;
        case 200: shift = 124; break;
        case 201: shift = 101; break;
        case 202: shift = 106; break;
        case 203: shift = 239; break;
        case 204: shift = 245; break;
        case 205: shift = 132; break;
        case 206: shift = 105; break;
        case 207: shift = 208; break;
        case 208: shift = 25; break;
        case 209: shift = 16; break;
        case 210: shift = 193; break;
        case 211: shift = 48; break;
        case 212: shift = 212; break;
        case 213: shift = 195; break;
        case 214: shift = 154; break;
        case 215: shift = 107; break;
        case 216: shift = 207; break;
        case 217: shift = 41; break;
        case 218: shift = 44; break;
        case 219: shift = 247; break;
        case 220: shift = 81; break;
        case 221: shift = 65; break;
        case 222: shift = 43; break;
        case 223: shift = 82; break;
        case 224: shift = 164; break;
        case 225: shift = 92; break;
        case 226: shift = 205; break;
        case 227: shift = 5; break;
        case 228: shift = 46; break;
        case 229: shift = 199; break;
        case 230: shift = 13; break;
        case 231: shift = 153; break;
        case 232: shift = 202; break;
        case 233: shift = 18; break;
        case 234: shift = 234; break;
        case 235: shift = 166; break;
        case 236: shift = 108; break;
        case 237: shift = 156; break;
        case 238: shift = 211; break;
        case 239: shift = 203; break;
        case 240: shift = 112; break;
        case 241: shift = 187; break;
        case 242: shift = 171; break;
        case 243: shift = 11; break;
        case 244: shift = 113; break;
        case 245: shift = 71; break;
        case 246: shift = 91; break;
        case 247: shift = 8; break;
        case 248: shift = 52; break;
        case 249: shift = 188; break;
        case 250: shift = 136; break;
        case 251: shift = 144; break;
        case 252: shift = 7; break;
        case 253: shift = 118; break;
        case 254: shift = 32; break;
        default: shift = 178; break;
      }
      final int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      DECODED[slot] = new String(chars).intern();
    }
    return DECODED[slot];
  }

  // Calls the resolved member and rethrows whatever the target itself threw.
  private static Object invoke(final Method method, final Object target, final Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }
}
