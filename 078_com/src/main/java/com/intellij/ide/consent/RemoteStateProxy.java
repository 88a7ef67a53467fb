/*
 * Keeps local lists of pending items and listeners and forwards consent calls to a replaceable
 * state object, which it rebuilds whenever a session is synced or a startup is scheduled.
 * syncSession connects through the RpcHost on the calling thread and installs a StateBinding;
 * scheduleStartup connects on a pooled thread and installs a ReflectiveModelProxy later, on the
 * Swing event thread. Both first detach the shared items and listeners from the previous state and
 * dispose it. Queries such as getSession, getRoot and notifyListeners read whatever state is
 * current, so one of those two calls must have set it first. Many entry points XOR the incoming id
 * with a fixed constant before passing it on, first rejoining ids that arrive split into a long
 * and a char suffix.
 */
package com.intellij.ide.consent;

import com.intellij.ide.dialogs.SessionInfo;
import com.intellij.ide.proxy.ConnectionHandle;
import com.intellij.ide.consent.proxy.PendingConnection;
import com.intellij.ide.proxy.RpcContext;
import com.intellij.ide.proxy.RpcHost;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.beans.ConfigEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemoteStateProxy implements RemoteState {
  /**
   * These lists outlive any single state: each new state receives a copy of their contents, and
   * disposeState removes them from the old state. ArrayList allows duplicates, and remove drops
   * only the first match.
   */
  final Collection<PendingItem> items = new ArrayList<>();
  final Collection<Listener> listeners = new ArrayList<>();

  /**
   * Opens every connection; each new state is built around the PendingConnection it returns.
   */
  private final RpcHost host;
  // null until a session has been synced
  private RemoteEntity state;
  /**
   * Passed unchanged to every host.connect call.
   */
  private final RpcContext context;

  /**
   * encodedStrings holds masked strings filled once by the static block; decodedStrings caches
   * decodeString results at the same index and stays null at a slot until that slot is first
   * requested.
   */
  private final static String[] encodedStrings;
  private final static String[] decodedStrings;

  static {
    // Four slots shared by both unpack calls; the second call starts at the count returned by the
    // first, so the slots fill contiguously.
    String[] strings = new String[4];
    int count = unpackStrings("", '*', 50, strings, 0);
    unpackStrings("", '\u001b', 21, strings, count);
    encodedStrings = strings;
    decodedStrings = new String[4];
  }

  // Splits a blob of length-prefixed segments, unmasks each one and stores it from position count on
  private static int unpackStrings(String packed, int firstLength, int key, String[] target, int count) {
    int length = packed.length();
    int segmentLength = firstLength;
    int offset = 0;
    // The first segment's length is firstLength; each later segment's length is the single char
    // that follows the previous segment, which is then skipped. The loop stops once offset reaches
    // the end of packed.
    while (true) {
      char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
      int j = 0;
      do {
        int mask;
        // The mask repeats every seven positions within a segment and is XORed with key, so the
        // key changes every mask. For example, position 8 gives 8 % 7 = 1, mask 113, and with key
        // 50 the char is XORed with 50 ^ 113 = 67.
        switch (j % 7) {
          case 0: mask = 34; break;
          case 1: mask = 113; break;
          case 2: mask = 52; break;
          case 3: mask = 94; break;
          case 4: mask = 104; break;
          case 5: mask = 104; break;
          default: mask = 72; break;
        }
        chars[j] = (char)(chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      // Post-increment advances count past the stored slot; the returned count tells the caller
      // the next free slot.
      target[count++] = new String(chars).intern();
      offset += segmentLength;
      if (offset >= length) return count;
      segmentLength = packed.charAt(offset);
      offset++;
    }
  }

  /**
   * Lazily unmasks one entry of encodedStrings and caches it. The slot comes from indexBits, and
   * the two starting keys come from seedBits combined with a per-string seed.
   */
  private static String decodeString(int indexBits, int seedBits, int key) {
    // Only the low 16 bits of the three-way XOR are kept, and the result must land in 0..3 or the
    // array access throws ArrayIndexOutOfBoundsException.
    final int index = ((indexBits ^ key ^ 0xffffb855) & 0xffff);
    // Decoding runs once per slot; later calls with the same index return the cached interned
    // string.
    if (decodedStrings[index] == null) {
      final char[] chars = encodedStrings[index].toCharArray();
      // The low byte of the first masked char selects a seed from the table below; byte value 255
      // has no case and keeps the default 99.
      final int firstChar = chars[0] & 0xff;

      int seed = 99;
      switch (firstChar) {
        case 0: seed = 130; break;
        case 1: seed = 204; break;
        case 2: seed = 40; break;
        case 3: seed = 205; break;
        case 4: seed = 0; break;
        case 5: seed = 236; break;
        case 6: seed = 103; break;
        case 7: seed = 173; break;
        case 8: seed = 66; break;
        case 9: seed = 138; break;
        case 10: seed = 27; break;
        case 11: seed = 14; break;
        case 12: seed = 24; break;
        case 13: seed = 180; break;
        case 14: seed = 98; break;
        case 15: seed = 55; break;
        case 16: seed = 101; break;
        case 17: seed = 71; break;
        case 18: seed = 190; break;
        case 19: seed = 109; break;
        case 20: seed = 129; break;
        case 21: seed = 32; break;
        case 22: seed = 197; break;
        case 23: seed = 178; break;
        case 24: seed = 112; break;
        case 25: seed = 215; break;
        case 26: seed = 69; break;
        case 27: seed = 2; break;
        case 28: seed = 37; break;
        case 29: seed = 176; break;
        case 30: seed = 49; break;
        case 31: seed = 188; break;
        case 32: seed = 161; break;
        case 33: seed = 17; break;
        case 34: seed = 143; break;
        case 35: seed = 121; break;
        case 36: seed = 147; break;
        case 37: seed = 106; break;
        case 38: seed = 72; break;
        case 39: seed = 122; break;
        case 40: seed = 164; break;
        case 41: seed = 26; break;
        case 42: seed = 234; break;
        case 43: seed = 241; break;
        case 44: seed = 165; break;
        case 45: seed = 87; break;
        case 46: seed = 6; break;
        case 47: seed = 50; break;
        case 48: seed = 250; break;
        case 49: seed = 48; break;
        case 50: seed = 28; break;
        case 51: seed = 70; break;
        case 52: seed = 181; break;
        case 53: seed = 228; break;
        case 54: seed = 245; break;
        case 55: seed = 95; break;
        case 56: seed = 202; break;
        case 57: seed = 113; break;
        case 58: seed = 77; break;
        case 59: seed = 76; break;
        case 60: seed = 159; break;
        case 61: seed = 201; break;
        case 62: seed = 126; break;
        case 63: seed = 177; break;
        case 64: seed = 146; break;
        case 65: seed = 240; break;
        case 66: seed = 5; break;
        case 67: seed = 162; break;
        case 68: seed = 210; break;
        case 69: seed = 102; break;
        case 70: seed = 115; break;
        case 71: seed = 255; break;
        case 72: seed = 252; break;
        case 73: seed = 218; break;
        case 74: seed = 249; break;
        case 75: seed = 86; break;
        case 76: seed = 140; break;
        case 77: seed = 78; break;
        case 78: seed = 36; break;
        case 79: seed = 65; break;
        case 80: seed = 163; break;
        case 81: seed = 150; break;
        case 82: seed = 132; break;
        case 83: seed = 3; break;
        case 84: seed = 174; break;
        case 85: seed = 13; break;
        case 86: seed = 225; break;
        case 87: seed = 217; break;
        case 88: seed = 25; break;
        case 89: seed = 248; break;
        case 90: seed = 23; break;
        case 91: seed = 139; break;
        case 92: seed = 119; break;
        case 93: seed = 81; break;
        case 94: seed = 229; break;
        case 95: seed = 141; break;
        case 96: seed = 233; break;
        case 97: seed = 114; break;
        case 98: seed = 185; break;
        case 99: seed = 235; break;
        case 100: seed = 116; break;
        case 101: seed = 73; break;
        case 102: seed = 199; break;
        case 103: seed = 230; break;
        case 104: seed = 211; break;
        case 105: seed = 80; break;
        case 106: seed = 193; break;
        case 107: seed = 75; break;
        case 108: seed = 220; break;
        case 109: seed = 1; break;
        case 110: seed = 38; break;
        case 111: seed = 19; break;
        case 112: seed = 22; break;
        case 113: seed = 52; break;
        case 114: seed = 105; break;
        case 115: seed = 226; break;
        case 116: seed = 29; break;
        case 117: seed = 184; break;
        case 118: seed = 175; break;
        case 119: seed = 89; break;
        case 120: seed = 216; break;
        case 121: seed = 223; break;
        case 122: seed = 41; break;
        case 123: seed = 85; break;
        case 124: seed = 172; break;
        case 125: seed = 31; break;
        case 126: seed = 108; break;
        case 127: seed = 53; break;
        case 128: seed = 118; break;
        case 129: seed = 59; break;
        case 130: seed = 97; break;
        case 131: seed = 62; break;
        case 132: seed = 94; break;
        case 133: seed = 200; break;
        case 134: seed = 207; break;
        case 135: seed = 123; break;
        case 136: seed = 134; break;
        case 137: seed = 219; break;
        case 138: seed = 194; break;
        case 139: seed = 221; break;
        case 140: seed = 68; break;
        case 141: seed = 142; break;
        case 142: seed = 45; break;
        case 143: seed = 79; break;
        case 144: seed = 107; break;
        case 145: seed = 195; break;
        case 146: seed = 209; break;
        case 147: seed = 214; break;
        case 148: seed = 149; break;
        case 149: seed = 182; break;
        case 150: seed = 186; break;
        case 151: seed = 4; break;
        case 152: seed = 61; break;
        case 153: seed = 238; break;
        case 154: seed = 198; break;
        case 155: seed = 9; break;
        case 156: seed = 227; break;
        case 157: seed = 104; break;
        case 158: seed = 15; break;
        case 159: seed = 171; break;
        case 160: seed = 63; break;
        case 161: seed = 170; break;
        case 162: seed = 111; break;
        case 163: seed = 137; break;
        case 164: seed = 156; break;
        case 165: seed = 125; break;
        case 166: seed = 57; break;
        case 167: seed = 10; break;
        case 168: seed = 60; break;
        case 169: seed = 43; break;
        case 170: seed = 44; break;
        case 171: seed = 96; break;
        case 172: seed = 88; break;
        case 173: seed = 212; break;
        case 174: seed = 7; break;
        case 175: seed = 183; break;
        case 176: seed = 179; break;
        case 177: seed = 11; break;
        case 178: seed = 144; break;
        case 179: seed = 83; break;
        case 180: seed = 153; break;
        case 181: seed = 168; break;
        case 182: seed = 34; break;
        case 183: seed = 145; break;
        case 184: seed = 42; break;
        case 185: seed = 16; break;
        case 186: seed = 151; break;
        case 187: seed = 166; break;
        case 188: seed = 18; break;
        case 189: seed = 224; break;
        case 190: seed = 192; break;
        case 191: seed = 30; break;
        case 192: seed = 124; break;
        case 193: seed = 51; break;
        case 194: seed = 253; break;
        case 195: seed = 74; break;
        case 196: seed = 247; break;
        case 197: seed = 196; break;
        case 198: seed = 206; break;
        case 199: seed = 222; break;
        case 200: seed = 12; break;
        case 201: seed = 169; break;
        case 202: seed = 213; break;
        case 203: seed = 127; break;
        case 204: seed = 246; break;
        case 205: seed = 231; break;
        case 206: seed = 110; break;
        case 207: seed = 237; break;
        case 208: seed = 155; break;
        case 209: seed = 92; break;
        case 210: seed = 154; break;
        case 211: seed = 243; break;
        case 212: seed = 157; break;
        case 213: seed = 20; break;
        case 214: seed = 54; break;
        case 215: seed = 58; break;
        case 216: seed = 189; break;
        case 217: seed = 82; break;
        case 218: seed = 46; break;
        case 219: seed = 242; break;
        case 220: seed = 8; break;
        case 221: seed = 187; break;
        case 222: seed = 167; break;
        case 223: seed = 67; break;
        case 224: seed = 64; break;
        case 225: seed = 91; break;
        case 226: seed = 208; break;
        case 227: seed = 33; break;
        case 228: seed = 93; break;
        case 229: seed = 120; break;
        case 230: seed = 251; break;
        case 231: seed = 47; break;
        case 232: seed = 100; break;
        case 233: seed = 136; break;
        case 234: seed = 39; break;
        case 235: seed = 35; break;
        case 236: seed = 160; break;
        case 237: seed = 133; break;
        case 238: seed = 84; break;
        case 239: seed = 135; break;
        case 240: seed = 232; break;
        case 241: seed = 254; break;
        case 242: seed = 158; break;
        case 243: seed = 131; break;
        case 244: seed = 90; break;
        case 245: seed = 239; break;
        case 246: seed = 128; break;
        case 247: seed = 148; break;
        case 248: seed = 203; break;
        case 249: seed = 191; break;
        case 250: seed = 244; break;
        case 251: seed = 56; break;
        case 252: seed = 117; break;
        case 253: seed = 21; break;
        case 254: seed = 152; break;
      }

      // Every table value already fits in a byte, so this mask only guarantees seed stays in
      // 0..255.
      seed = seed & 0xff;
      // a starts from the low byte of seedBits ^ key and b from the next byte, each minus seed and
      // wrapped into 0..255. For example, if the low 16 bits are 0x0305 and seed is 4, a = 5 - 4 =
      // 1 and b = 3 - 4 + 256 = 255.
      int a = ((seedBits ^ key)) & 0x000000ff; a -= seed; if (a<0) a += 256;
      int b = ((seedBits ^ key) & 0x0000ffff) >>> 8; b -= seed; if (b<0) b += 256;

      // Even positions use key a and odd positions use key b. After each char its key is rotated
      // left by 5 within 8 bits and XORed with the low byte of the just-decoded char, so each
      // output depends on every earlier char of the same parity and decoding must run front to
      // back.
      for (int j = 0; j < chars.length; ++j) {
        if ((j % 2) == 0) {
          chars[j] = (char)(chars[j] ^ a);
          a = ((a<<5) | (a>>>3));
          a = a ^ chars[j];
          a = a & 0x000000ff;
        } else {
          chars[j] = (char)(chars[j] ^ b);
          b = ((b<<5) | (b>>>3));
          b = b ^ chars[j];
          b = b & 0x000000ff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * No state is created here; state stays null until syncSession runs or the deferred step of
   * scheduleStartup finishes.
   */
  public RemoteStateProxy(RpcHost host, RpcContext context) {
    this.host = host;
    this.context = context;
  }

  @Override
  public @NotNull CompletableFuture invokeRemote(long consentId) {
    // Returns the current state's future as is, after XORing the id with a fixed constant.
    return state.invoke(consentId ^ 0x5f3ff9f48066L);
  }

  @Override
  public void syncSession(long consentId, final ConfigEntry localConfigurationList) {
    // The key is split into its bits above 16 (as a long) and its low 16 bits (as a char);
    // disposeState rejoins them exactly. For example, 0x12345 becomes 0x1 and 0x2345, and rejoins
    // as 0x10000 | 0x2345 = 0x12345.
    long disposeKey = consentId ^ 0x6fc78a76f93dL;
    disposeState(disposeKey >>> 16, (char) (disposeKey << 48 >>> 48));
    // The configuration name is requested only when a configuration is given; connect runs on the
    // calling thread.
    final PendingConnection connection = host.connect(
      localConfigurationList == null ? null : localConfigurationList.getName(consentId ^ 0x1b0db248b58aL),
      consentId ^ 0x4325d665cd0fL,
      context,
      RemoteServicesHolder.getRemoteConsentAgentFactory()
    );
    // The new binding replaces state before the shared items and listeners are copied into it, and
    // show runs last, once the copies are in place.
    state = new StateBinding(this, connection);
    state.items.addAll(items);
    state.listeners.addAll(listeners);
    state.show(consentId ^ 0x3da69a662a5bL);
  }

  @Override
  public void scheduleStartup(boolean modal, @Nullable final String message, long consentId, char consentIdSuffix) {
    // Rejoins the split id: the long is shifted left 16 and the char fills the low 16 bits, so
    // consentId 1 with suffix 2 gives 0x10002.
    long key = consentId << 16 | (long) consentIdSuffix << 48 >>> 48;
    long disposeKey = key ^ 0x5a3b0b23488fL;
    // The old state is disposed on the calling thread, but the field keeps referring to it until
    // the Swing step below assigns the new model.
    disposeState(disposeKey >>> 16, (char) (disposeKey << 48 >>> 48));
    AppExecutorUtil.getAppExecutorService().execute(() -> {
      long connectKey = 29374113389413L;
      // Connecting and waiting happen on the application pool, so the caller is not blocked; await
      // holds this pooled thread for up to 1000 ms.
      final PendingConnection pending = host.connect(
        null,
        connectKey ^ 0x186f44eaf58eL,
        context,
        RemoteServicesHolder.getRemoteConsentAgentFactory()
      );
      // noinspection SSBasedInspection
      final ConnectionHandle connection = pending.await(1000L, TimeUnit.MILLISECONDS);
      // The model is built on the Swing event thread. items and listeners are copied as they stand
      // at that moment, so registrations made after scheduling but before this step are included.
      SwingUtilities.invokeLater(() -> {
        long modelKey = 100273348992302L;
        long screenKey = modelKey ^ 0x340023f14762L;
        final ReflectiveModelProxy model =
          new ReflectiveModelProxy(RemoteStateProxy.this, connection, modal, modelKey ^ 0xbcfaedf2626L, message);
        model.items.addAll(items);
        model.listeners.addAll(listeners);
        model.setPage(modelKey ^ 0x498314c8b34aL);
        // Same split as in syncSession: bits above 16 as a long, low 16 bits as a char.
        model.setScreen(screenKey >>> 16, (char) (screenKey << 48 >>> 48));

        // Assigned only after the model is fully set up, so readers of state meanwhile see the
        // previous object.
        state = model;
      });

    });
  }

  /**
   * Does nothing while state is null. Otherwise it detaches the shared items and listeners before
   * checking disposal, so they are removed even from a state that was already disposed; dispose is
   * called only when isDisposed reports false.
   */
  private void disposeState(long consentId, char consentIdSuffix) {
    long key = consentId << 16 | (long) consentIdSuffix << 48 >>> 48;
    if (state == null) {
      return;
    }
    state.items.removeAll(items);
    state.listeners.removeAll(listeners);
    if (state.isDisposed(key ^ 0x241287d1393cL)) {
      return;
    }
    state.dispose(key ^ 0x24b26dd97d3fL);
  }

  @Override
  public void notifyListeners(long consentId, char consentIdSuffix) {
    long key = consentId << 16 | (long) consentIdSuffix << 48 >>> 48;
    // Refreshes the current state before notifying. getRoot is evaluated separately for each
    // listener, so every listener reads the state as refreshed.
    state.refresh(key ^ 0x7497158e083fL);
    listeners.forEach(listener -> {
      long listenerKey = 38161417871329L;
      listener.getLocation(getRoot(listenerKey ^ 0x7642bbbc29e0L));
    });
  }

  @Override
  public ConnectionState getRoot(long consentId) {
    // A null location from the current session means CONNECTED; any non-null value means
    // CONNECTING.
    String error = getSession(consentId ^ 0x4be2608e10edL).getLocation();
    if (error == null) return ConnectionState.CONNECTED;
    return ConnectionState.CONNECTING;
  }

  @Override
  public @NotNull SessionInfo getSession(long consentId) {
    // Delegates to the current state, so it requires state to be set.
    final SessionInfo session = state.getLocation(consentId ^ 0x5db99b45ae3aL);
    return session;
  }

  @Override
  public void addItem(PendingItem target, long consentId) {
    // The id is not used. Only the local list changes; an already installed state receives the
    // item only when the next syncSession or scheduleStartup copies the list.
    items.add(target);
  }

  @Override
  public void removeItem(long consentId, PendingItem target) {
    items.remove(target);
  }

  @Override
  public void addListener(long consentId, char consentIdSuffix, Listener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeListener(long consentId, Listener listener) {
    listeners.remove(listener);
  }

  @SuppressWarnings("unused")
  private static void failWith(int kind) {
    // Always throws: builds an IllegalStateException message by formatting a decoded pattern with
    // two decoded arguments. The int cast keeps only the low 32 bits of key for every decodeString
    // call.
    final long key = 44360951533664L;
    String format = decodeString(1765643970 + 4467, 1765643970 + 1935, (int) key);
    Object[] args = new Object[2];
    args[0] = decodeString(1765643970 + 4466, 1765643970 + 17776, (int) key);
    // The second argument depends on kind: 1 selects one decoded string, and any other value
    // selects another.
    switch (kind) {
      case 1:
        args[1] = decodeString(1765643970 + 4468, -1765643970 - -459, (int) key);
        break;
      default:
        args[1] = decodeString(1765643970 + 4469, 1765643970 + 15533, (int) key);
        break;
    }
    String message = String.format(format, args);
    throw new IllegalStateException(message);
  }
}
