/*
 * Routes EntityService calls from a client to the handler registered for that client, falling back
 * to a fixed DialogActions instance. Most methods turn a numeric argument into a key and pass it
 * to findHandler. findHandler walks the bridge registry's applications and matches the client
 * against each application's primary binding or its full binding list. findHandlerWithFallback
 * tries the primary bindings first and the lists second. A few methods skip the lookup and go
 * straight to the DialogActions instance, and several string methods turn a null result into an
 * exception through reportError, whose message text comes from the decodeString cache filled by
 * the static initializer.
 */
package com.intellij.ide.session2;

import java.util.Iterator;
import java.util.List;

import com.intellij.ide.services.ClientId2;
import com.intellij.ide.services.EntityService;
import com.intellij.ide.services.EntryHandle;
import com.intellij.ide.services.ServiceBinding;
import com.intellij.ide.proxy.DialogActions;
import com.intellij.ide.proxy.LinkItem;
import com.intellij.remote.model.SessionInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps no mutable state of its own: both fields are set once by the constructor, and every lookup
 * asks bridge.registry for its applications again, so the next call sees later registrations.
 */
class ReflectiveRemoteProxy implements EntityService {
  /**
   * Fallback handler, returned whenever the client is null or no binding matches, and the direct
   * target of buildLabel, buildName, getSummary and resolveText.
   */
  final DialogActions defaultMessages;
  /**
   * Supplies the registry whose applications findHandler scans on each lookup.
   */
  final ReflectiveSessionBridge bridge;

  ReflectiveRemoteProxy(final ReflectiveSessionBridge reflectiveSessionBridge, final DialogActions ser) {
    bridge = reflectiveSessionBridge;
    defaultMessages = ser;
  }

  @Override
  public EntryHandle openEntry(final ClientId2 clientId, final boolean b, final int idx, final short type, final int resourceType, final boolean refresh) {
    // the three numeric arguments together form one 64-bit key
    final long key = (long) idx << 32 | (long) type << 48 >>> 32 | (long) resourceType << 48 >>> 48;
    // XOR with a fixed constant gives the value from which findHandler derives its registry keys.
    // The flag b picks a primary-binding (false) or full-list (true) search, with no fallback
    // between the two.
    final EntityService ser = findHandler(key ^ 0x233afc3d5817L, clientId, b);
    // Unpacking reverses the packing: key>>>32 restores idx, and the (short) cast restores a
    // negative type from its 16 bits (0xFFFF becomes -1). resourceType arrives as its low 16 bits
    // only, 0x2345 in the example above.
    return ser.openEntry(clientId, b, (int) (key >>> 32), (short) (key << 32 >>> 48), (int) (key << 48 >>> 48), refresh);
  }

  @Override
  public boolean isEntryValid(final ClientId2 clientId, final boolean idx, final boolean type, final long resourceType) {
    // The boolean idx doubles as the search-depth flag, and resourceType seeds the lookup key
    // besides being forwarded unchanged.
    final EntityService ser = findHandler(resourceType ^ 0x63327b7ff69aL, clientId, idx);
    return ser.isEntryValid(clientId, idx, type, resourceType);
  }

  @Override
  public void updateEntry(final long idx, final ClientId2 clientId, final boolean type, final boolean silent) {
    // Here type selects the search depth; a null clientId sends the update to the DialogActions
    // fallback.
    final EntityService entityService = findHandler(idx ^ 0x1bd4abfc2986L, clientId, type);

    entityService.updateEntry(idx, clientId, type, silent);
  }

  @Override
  public void removeEntry(final ClientId2 clientId, final long handleId) {
    // Uses the two-stage search, so a client bound only through an application's binding list is
    // still found after the primary-binding pass misses.
    final EntityService entityService = findHandlerWithFallback(handleId ^ 0x2bde26d784ecL, clientId);

    entityService.removeEntry(clientId, handleId);
  }

  @Override
  public void attachListener(final ClientId2 clientId, final long idx, final HandlerException listener) {
    final EntityService ser = findHandlerWithFallback(idx ^ 0x564b71743a99L, clientId);
    ser.attachListener(clientId, idx, listener);
  }

  @Override
  public List findEntries(final ClientId2 clientId, final long idx, final SessionInfo sessionInfo) {
    final EntityService ser = findHandlerWithFallback(idx ^ 0x78e800785d49L, clientId);
    return ser.findEntries(clientId, idx, sessionInfo);
  }

  @Override
  public String buildUrl(final ClientId2 clientId, final long connectionId, final boolean idx) {
    final EntityService ser = findHandlerWithFallback(connectionId ^ 0x22003578c088L, clientId);
    return ser.buildUrl(clientId, connectionId, idx);
  }

  @Override
  public String buildKey(final long entryToTaskMap, final ClientId2 entryToResolvedItem, final boolean p3) {
    // The long comes first and the client second in this signature, and p3 chooses the search
    // depth directly.
    final EntityService ser = findHandler(entryToTaskMap ^ 0x546f98cec74fL, entryToResolvedItem, p3);
    return ser.buildKey(entryToTaskMap, entryToResolvedItem, p3);
  }

  @Override
  public String getTooltip(final ClientId2 clientId, final int idx, final short type, final int resourceType, final boolean refresh) {
    final long key = (long) idx << 32 | (long) type << 48 >>> 32 | (long) resourceType << 48 >>> 48;
    // refresh is both forwarded to the handler and used as the search-depth flag.
    final EntityService ser = findHandler(key ^ 0x71a092647275L, clientId, refresh);
    return ser.getTooltip(clientId, (int) (key >>> 32), (short) (key << 32 >>> 48), (int) (key << 48 >>> 48), refresh);
  }

  @Override
  public String buildLabel(final ClientId2 clientId, final long serviceKindId, final boolean filterText) {
    // No registry lookup: labels come from the fallback whichever application the client is bound
    // to.
    return defaultMessages.buildLabel(clientId, serviceKindId, filterText);
  }

  @Override
  public String buildName(final ClientId2 clientId, final int serviceKindId, final short iconId, final int typeId, final boolean withUrl) {
    final long key = (long) serviceKindId << 32 | (long) iconId << 48 >>> 32 | (long) typeId << 48 >>> 48;
    // The round trip cuts typeId to its low 16 bits before buildName sees it. For example, 70000
    // (0x11170) arrives as 0x1170, which is 4464.
    return defaultMessages.buildName(clientId, (int) (key >>> 32), (short) (key << 32 >>> 48), (int) (key << 48 >>> 48), withUrl);
  }

  @Override
  public LinkItem getSummary(final long clientId) {
    return defaultMessages.getSummary(clientId);
  }

  @NotNull
  @Override
  public String getTitle(@Nullable final long handleTitleMap, @Nullable final ClientId2 title) {
    final EntityService ser = findHandlerWithFallback(handleTitleMap ^ 0x16dfd7f302a4L, title);

    final String result = ser.getTitle(handleTitleMap, title);
    // A null title throws only for a positive handleTitleMap; for zero or negative ids the null is
    // returned despite @NotNull. reportError always throws, so the return is reached only with a
    // non-null result or a non-positive id.
    if (handleTitleMap > 0 && result == null) reportError(0);
    return result;
  }

  @NotNull
  @Override
  public String getDescription(@Nullable final long psiBlocks, @Nullable final ClientId2 description) {
    final EntityService ser = findHandlerWithFallback(psiBlocks ^ 0x78add1560b0eL, description);

    final String result = ser.getDescription(psiBlocks, description);
    // Same rule as getTitle, but with error code 1, giving an IllegalStateException.
    if (psiBlocks > 0 && result == null) reportError(1);
    return result;
  }

  @NotNull
  @Override
  public String getLabel(@Nullable final ClientId2 entityId, final int signal, final short typeReference, final int handlerResult) {
    final long key = (long) signal << 32 | (long) typeReference << 48 >>> 32 | (long) handlerResult << 48 >>> 48;
    final EntityService entityService = findHandlerWithFallback(key ^ 0x56594168231eL, entityId);
    final String filterText = entityService.getLabel(entityId, (int) (key >>> 32), (short) (key << 32 >>> 48), (int) (key << 48 >>> 48));
    // The check uses typeReference rather than the packed key: a null label throws only when
    // typeReference is zero or negative.
    if (typeReference <= 0 && filterText == null) reportError(2);
    return filterText;
  }

  @NotNull
  @Override
  public String resolveName(@Nullable final ClientId2 clientId, @NotNull final String event, final long cycleId) {
    final String text;

    // A null event throws IllegalArgumentException (code 3) before any lookup, despite the
    // @NotNull annotation on the parameter.
    if (event == null) {
      reportError(3);
    }

    final EntityService entityService = findHandlerWithFallback(cycleId ^ 0xdd3090ce1acL, clientId);
    text = entityService.resolveName(clientId, event, cycleId);

    // For a non-negative cycleId a null name throws IllegalStateException with code 4; negative
    // ids may return null.
    if (cycleId >= 0 && text == null) reportError(4);
    return text;
  }

  @NotNull
  @Override
  public String resolveText(final long t, final String text) {
    final String returnText = defaultMessages.resolveText(t, text);

    // Resolved by the fallback without lookup; code 5 is raised when t is zero or positive and the
    // result is null.
    if (t >= 0 && returnText == null) reportError(5);
    return returnText;
  }

  // Looks for a handler bound directly to the client first, then through the bindings list.
  private EntityService findHandlerWithFallback(final long port, final ClientId2 clientId) {
    // The extra XOR is applied once here, so both passes use the same value; findHandler then XORs
    // it again for each registry key.
    final long lookupKey = port ^ 0x38d2c4c6abafL;
    final EntityService handler = this.findHandler(lookupKey, clientId, false);
    // Identity comparison: only the fallback instance itself counts as a miss, so a first-pass
    // match wins even if the second pass would find another application. A null clientId yields
    // the fallback from both passes.
    if (handler != defaultMessages) {
      return handler;
    }
    return this.findHandler(lookupKey, clientId, true);
  }

  /**
   * Returns the handler of the first application, in registry iteration order, whose binding names
   * clientId. deep=false checks only each application's primary binding, while deep=true scans
   * every binding the application lists. The four keys are fixed XORs of folderId, so the same
   * caller value always yields the same keys.
   */
  private EntityService findHandler(final long folderId, final ClientId2 clientId, final boolean deep) {
    final long bindingsKey = folderId ^ 0x6f41b1c0761aL;
    final long clientKey = folderId ^ 0x3087d0cd2bcL;
    final long handlerKey = folderId ^ 0x6a3a0bda7d38L;
    final long primaryKey = folderId ^ 0x2189c4f9aafbL;

    // Null clients never reach the registry.
    if (clientId == null) {
      return this.defaultMessages;
    }
    for (final Iterator iterator = bridge.registry.getApplications().iterator(); iterator.hasNext(); ) {
      final ApplicationServices applicationServices = (ApplicationServices) iterator.next();
      if (deep) {
        for (final Object item : applicationServices.getBindings(bindingsKey)) {
          final ServiceBinding binding = (ServiceBinding) item;
          if (clientId.equals(binding.getClientId(clientKey))) {
            return applicationServices.getHandler(handlerKey);
          }
        }
      } else {
        // primaryKey is split into 32-, 16- and 16-bit parts, the same way the public methods
        // unpack their packed keys.
        final ServiceBinding primary = (ServiceBinding) applicationServices.getPrimaryBinding(
            (int) (primaryKey >>> 32), (short) (primaryKey << 32 >>> 48), (int) (primaryKey << 48 >>> 48));
        if (clientId.equals(primary.getClientId(clientKey))) {
          return applicationServices.getHandler(handlerKey);
        }
      }
    }
    // No application matched; findHandlerWithFallback reads this fallback instance as a miss.
    return this.defaultMessages;
  }

  /**
   * Never returns normally: builds a formatted message and throws it. Code 3 gets a three-argument
   * message and IllegalArgumentException; every other code gets two arguments and
   * IllegalStateException.
   */
  private static void reportError(final int errorType) {
    final long seed = 22398316111782L;

    final String msg = errorType == 3
        ? decodeString(61602900 + (char) -7329, 61602900 + (char) -21979, (int) seed)
        : decodeString(61602900 + (char) -7330, -61602900 + -(char) -8395, (int) seed);

    // The array size must match the placeholders in the chosen format string; the extra slot for
    // code 3 is filled after the switch.
    final Object[] args = new Object[errorType == 3 ? 3 : 2];
    args[0] = errorType == 3
        ? decodeString(61602900 + (char) -7331, 61602900 + (char) -24391, (int) seed)
        : decodeString(61602900 + (char) -7332, 61602900 + (char) -2219, (int) seed);

    // args[1] varies by caller; code 0 from getTitle and any unknown code share the default text.
    switch (errorType) {
      case 1 -> args[1] = decodeString(61602900 + (char) -7325, -61602900 + -(char) -15590, (int) seed);
      case 2 -> args[1] = decodeString(61602900 + (char) -7328, 61602900 + (char) -5122, (int) seed);
      case 3 -> args[1] = decodeString(61602900 + (char) -7327, -61602900 + -(char) -3790, (int) seed);
      case 4 -> args[1] = decodeString(61602900 + (char) -7322, 61602900 + (char) -18724, (int) seed);
      case 5 -> args[1] = decodeString(61602900 + (char) -7321, 61602900 + (char) -10269, (int) seed);
      default -> args[1] = decodeString(61602900 + (char) -7326, 61602900 + (char) -9380, (int) seed);
    }

    if (errorType == 3) {
      args[2] = decodeString(61602900 + (char) -7324, 61602900 + (char) -17627, (int) seed);
    }

    final String message = String.format(msg, args);
    final RuntimeException error = errorType == 3
        ? new IllegalArgumentException(message)
        : new IllegalStateException(message);
    throw error;
  }

  /**
   * Returns the cached string for the slot computed from stringId and param2, decoding it on first
   * use. param1 affects only the decoding, so whichever call decodes a slot first fixes its cached
   * text.
   */
  private static String decodeString(int stringId, int param1, int param2) {
    // The masked XOR must land in 0..10, the size of both string arrays, or the lookup throws
    // ArrayIndexOutOfBoundsException.
    final int index = (stringId ^ param2 ^ 0x3814) & 0xffff;
    if (ReflectiveRemoteProxy.decodeCache[index] == null) {
      char[] input = decodedStrings[index].toCharArray();
      // the first char selects the starting mix value
      int xorVal = switch (input[0] & 0xff) {
        case 0 -> 255;
        case 1 -> 217;
        case 2 -> 212;
        case 3 -> 187;
        case 4 -> 128;
        case 5 -> 117;
        case 6 -> 194;
        case 7 -> 240;
        case 8 -> 1;
        case 9 -> 62;
        case 10 -> 180;
        case 11 -> 191;
        case 12 -> 201;
        case 13 -> 113;
        case 14 -> 178;
        case 15 -> 91;
        case 16 -> 23;
        case 17 -> 154;
        case 18 -> 222;
        case 19 -> 34;
        case 20 -> 56;
        case 21 -> 54;
        case 22 -> 81;
        case 23 -> 65;
        case 24 -> 67;
        case 25 -> 164;
        case 26 -> 182;
        case 27 -> 97;
        case 28 -> 165;
        case 29 -> 74;
        case 30 -> 25;
        case 31 -> 207;
        case 32 -> 174;
        case 33 -> 253;
        case 34 -> 120;
        case 35 -> 173;
        case 36 -> 220;
        case 37 -> 9;
        case 38 -> 197;
        case 39 -> 202;
        case 40 -> 83;
        case 41 -> 89;
        case 42 -> 233;
        case 43 -> 90;
        case 44 -> 139;
        case 45 -> 119;
        case 46 -> 179;
        case 47 -> 151;
        case 48 -> 109;
        case 49 -> 138;
        case 50 -> 157;
        case 51 -> 218;
        case 52 -> 245;
        case 53 -> 84;
        case 54 -> 106;
        case 55 -> 33;
        case 56 -> 19;
        case 57 -> 58;
        case 58 -> 111;
        case 59 -> 195;
        case 60 -> 193;
        case 61 -> 35;
        case 62 -> 42;
        case 63 -> 254;
        case 64 -> 181;
        case 65 -> 242;
        case 66 -> 145;
        case 67 -> 166;
        case 68 -> 52;
        case 69 -> 188;
        case 70 -> 59;
        case 71 -> 39;
        case 72 -> 209;
        case 73 -> 250;
        case 74 -> 98;
        case 75 -> 198;
        case 76 -> 51;
        case 77 -> 160;
        case 78 -> 134;
        case 79 -> 243;
        case 80 -> 132;
        case 81 -> 48;
        case 82 -> 184;
        case 83 -> 31;
        case 84 -> 49;
        case 85 -> 199;
        case 86 -> 14;
        case 87 -> 68;
        case 88 -> 3;
        case 89 -> 183;
        case 90 -> 104;
        case 91 -> 196;
        case 92 -> 71;
        case 93 -> 225;
        case 94 -> 47;
        case 95 -> 156;
        case 96 -> 114;
        case 97 -> 36;
        case 98 -> 28;
        case 99 -> 189;
        case 100 -> 75;
        case 101 -> 125;
        case 102 -> 223;
        case 103 -> 170;
        case 104 -> 235;
        case 105 -> 219;
        case 106 -> 135;
        case 107 -> 129;
        case 108 -> 17;
        case 109 -> 252;
        case 110 -> 205;
        case 111 -> 26;
        case 112 -> 69;
        case 113 -> 0;
        case 114 -> 72;
        case 115 -> 16;
        case 116 -> 96;
        case 117 -> 30;
        case 118 -> 232;
        case 119 -> 73;
        case 120 -> 246;
        case 121 -> 63;
        case 122 -> 115;
        case 123 -> 118;
        case 124 -> 122;
        case 125 -> 127;
        case 126 -> 249;
        case 127 -> 10;
        case 128 -> 110;
        case 129 -> 101;
        case 130 -> 53;
        case 131 -> 162;
        case 132 -> 70;
        case 133 -> 78;
        case 134 -> 22;
        case 135 -> 224;
        case 136 -> 45;
        case 137 -> 150;
        case 138 -> 141;
        case 139 -> 163;
        case 140 -> 244;
        case 141 -> 230;
        case 142 -> 147;
        case 143 -> 142;
        case 144 -> 40;
        case 145 -> 159;
        case 146 -> 46;
        case 147 -> 108;
        case 148 -> 38;
        case 149 -> 102;
        case 150 -> 251;
        case 151 -> 44;
        case 152 -> 88;
        case 153 -> 149;
        case 154 -> 211;
        case 155 -> 130;
        case 156 -> 200;
        case 157 -> 4;
        case 158 -> 18;
        case 159 -> 107;
        case 160 -> 226;
        case 161 -> 203;
        case 162 -> 169;
        case 163 -> 231;
        case 164 -> 43;
        case 165 -> 87;
        case 166 -> 85;
        case 167 -> 175;
        case 168 -> 29;
        case 169 -> 112;
        case 170 -> 64;
        case 171 -> 171;
        case 172 -> 66;
        case 173 -> 133;
        case 174 -> 15;
        case 175 -> 241;
        case 176 -> 5;
        case 177 -> 131;
        case 178 -> 86;
        case 179 -> 27;
        case 180 -> 103;
        case 181 -> 50;
        case 182 -> 7;
        case 183 -> 146;
        case 184 -> 176;
        case 185 -> 12;
        case 186 -> 121;
        case 187 -> 172;
        case 188 -> 158;
        case 189 -> 167;
        case 190 -> 144;
        case 191 -> 99;
        case 192 -> 239;
        case 193 -> 77;
        case 194 -> 92;
        case 195 -> 24;
        case 196 -> 185;
        case 197 -> 82;
        case 198 -> 221;
        case 199 -> 186;
        case 200 -> 247;
        case 201 -> 238;
        case 202 -> 60;
        case 203 -> 204;
        case 204 -> 229;
        case 205 -> 148;
        case 206 -> 94;
        case 207 -> 76;
        case 208 -> 210;
        case 209 -> 248;
        case 210 -> 192;
        case 211 -> 234;
        case 212 -> 8;
        case 213 -> 100;
        case 214 -> 41;
        case 215 -> 190;
        case 216 -> 6;
        case 217 -> 80;
        case 218 -> 155;
        case 219 -> 55;
        case 220 -> 161;
        case 221 -> 237;
        case 222 -> 21;
        case 223 -> 136;
        case 224 -> 152;
        case 225 -> 215;
        case 226 -> 213;
        case 227 -> 137;
        case 228 -> 236;
        case 229 -> 216;
        case 230 -> 214;
        case 231 -> 116;
        case 232 -> 13;
        case 233 -> 11;
        case 234 -> 32;
        case 235 -> 105;
        case 236 -> 2;
        case 237 -> 61;
        case 238 -> 95;
        case 239 -> 206;
        case 240 -> 227;
        case 241 -> 37;
        case 242 -> 126;
        case 243 -> 168;
        case 244 -> 79;
        case 245 -> 124;
        case 246 -> 177;
        case 247 -> 20;
        case 248 -> 140;
        case 249 -> 123;
        case 250 -> 228;
        case 251 -> 208;
        case 252 -> 153;
        case 253 -> 57;
        case 254 -> 143;
        default -> 93;
      };

      // k mixes both parameters. Its low byte and its second byte, each minus xorVal, give the
      // starting values for even and odd positions.
      int k = param1 ^ param2;
      int startIndex = (k & 0xff) - xorVal;

      // Wraps the difference into 0..255: with k&0xff = 10 and xorVal = 255, the result is -245 +
      // 256 = 11.
      if (startIndex < 0)
        startIndex += 0x100;

      int m = ((k & 0xffff) >>> 8) - xorVal;

      if (m < 0)
        m += 0x100;

      // Even and odd positions keep separate running values. After each char, its value is rotated
      // right three bits within a byte (0x01 becomes 0x20) and XORed with the decoded char, so
      // each char depends on all earlier chars of its parity.
      for (int i = 0; i < input.length; i++) {
        if (i % 2 == 0) {
          input[i] = (char) (input[i] ^ startIndex);
          startIndex = ((startIndex >>> 3 | startIndex << 5) ^ input[i]) & 0xFF;
        } else {
          input[i] = (char) (input[i] ^ m);
          m = ((m >>> 3 | m << 5) ^ input[i]) & 0xFF;
        }
      }
      // The cache write lets later calls skip decoding, and interning makes equal texts share one
      // instance.
      ReflectiveRemoteProxy.decodeCache[index] = new String(input).intern();
    }
    return ReflectiveRemoteProxy.decodeCache[index];
  }

  /**
   * Encoded texts filled by the static initializer and read only by decodeString.
   */
  private static final String[] decodedStrings;
  /**
   * Decoded results, one slot per encoded entry; null means the entry has not been decoded yet.
   */
  private static final String[] decodeCache;

  static {
    // Eleven slots, matching the size decodeCache gets at the end of the block.
    String[] cache = new String[11];
    int i = 0;
    String p1 = "";
    int lengthP = "".length();
    char x = '*';
    int y = -1;
    int counter = 61;
    boolean secondBlock = false;

    // Handles two blocks in turn, each with its own source text, first-chunk length and counter;
    // each loop pass decodes one chunk into the next cache slot.
    while (true) {
      // y starts at -1, so the first chunk begins at 0; later passes step over the length char
      // that precedes each chunk.
      y++;
      char[] input = p1.substring(y, y + x).toCharArray();
      int j = 0;
      do {
        // The per-char key is counter XOR a salt that cycles through seven values by position.
        int salt = switch (j % 7) {
          case 0 -> 52;
          case 1 -> 12;
          case 2 -> 11;
          case 3 -> 45;
          case 4 -> 65;
          case 5 -> 55;
          default -> 11;
        };
        input[j] = (char) (input[j] ^ (counter ^ salt));
        j++;
      } while (j < input.length);
      cache[i++] = new String(input).intern();

      // each chunk is prefixed by its length
      if ((y += x) < lengthP) {
        // Reads the next chunk's length from the char right after the current chunk; the y++ at
        // the loop top then moves past it.
        x = p1.charAt(y);
        continue;
      }
      // The end of the second block ends the loop. The end of the first switches to the second
      // block's text, with first length 20 and counter 7.
      if (secondBlock) {
        break;
      }
      p1 = "";
      lengthP = "".length();
      x = '\u0014';
      y = -1;
      counter = 7;
      secondBlock = true;
    }
    decodedStrings = cache;
    // A fresh, empty cache of the same length, so decodeString fills slots lazily.
    decodeCache = new String[11];
  }
}
