/*
 * Supplies account data, an ID token, an access token and a login flow for the IDE's account-info
 * service, choosing between data pushed in through update and values fetched from other services.
 * Each public instance method resolves its collaborators at run time through ReflectionBridge from
 * numeric keys, checks a Boolean from one such call, and then reads host-side client data or goes
 * to the account and token services. Whether the static string table is null or not decides how
 * those checks combine. The static initializer fills an encoded string array that decryptString
 * decodes on demand and caches, and each public instance method rethrows any failure unchecked
 * through sneakyThrow.
 */
package com.intellij.remotedev.account;

import com.intellij.ide.plugins.PluginManager;
import com.intellij.ide.remote.AbstractRemoteHandler;
import com.intellij.ide.collab.AccountInfo;
import com.intellij.ide.remote.proxy.CacheEntry;
import com.intellij.ide.remote.proxy.DerivedFuture;
import com.intellij.idea.AppMode;
import com.intellij.openapi.extensions.PluginDescriptor;
import com.intellij.ui.JBAccountInfoServiceEx;
import com.intellij.util.ReflectionUtilRt;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Members are reached through ReflectionBridge by encoded keys instead of direct calls.
public final class RemoteDevAccountInfoService implements JBAccountInfoServiceEx {
  /**
   * Volatile, so a value written on one thread is visible to readers on other threads without
   * locking.
   */
  private volatile RDClientData rdClientData;

  /**
   * Its null or non-null state is read once at the start of each method and decides which branch
   * combinations run; the static initializer sets it to a one-element array.
   */
  private static String[] stringTable;
  /**
   * Holds the encoded strings unpacked by the static initializer, indexed by the slot
   * decryptString computes.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazy cache parallel to encryptedStrings: a slot stays null until decryptString first decodes
   * that index, and later calls return the cached instance.
   */
  private static final String[] decryptedStrings;

  // Unpacks the encoded string table read by decryptString.
  static {
    // Ten slots, matching the size of the decryptedStrings cache created when unpacking ends.
    String[] unpacked = new String[10];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Only the first chunk's length is a literal; each later length is read from the single
    // character that follows the previous chunk.
    char chunkLength = '\u0019';
    String[] initialTable = new String[1];
    int offset = -1;
    // The table is installed before any unpacking, so code that runs later sees the non-null
    // branch unless setStringTable replaces it.
    setStringTable(initialTable);
    unpack:
    while (true) {
      // Seed for the first packed source; continue unpack resets it for every chunk of that
      // source.
      int seed = 127;
      offset++;
      // With offset starting at -1 the increment lands on 0, so the first chunk is characters 0 to
      // 24. After it, offset becomes 25, the length is read at 25, and the next increment skips
      // that length character.
      String chunk = packed.substring(offset, offset + chunkLength);
      // Stage -1 marks chunks from the first source, and stage 0 marks chunks from the second,
      // which selects the switch branch once a chunk is decoded.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = seed;
        int ready;
        // ready = 1 means check whether the chunk is finished before decoding; a chunk of one
        // character or less starts by decoding at once.
        if (charCount <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            // Once index reaches the chunk length, every character has been XORed and the chunk is
            // interned as one unpacked entry.
            if (limit <= index) {
              String decoded = new String(buffer).intern();
              switch (currentStage) {
                case 0:
                  unpacked[count++] = decoded;
                  // If another length character remains in the second source, the loop keeps going
                  // with seed 10; otherwise unpacking ends.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  // Both arrays are assigned only here, after the last chunk of the second source,
                  // which keeps these final fields assigned exactly once.
                  encryptedStrings = unpacked;
                  decryptedStrings = new String[10];
                  break unpack;
                default:
                  unpacked[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue unpack;
                  }
                  // The first source is exhausted, so the loop moves to the second source with a
                  // fixed first chunk length of 16; offset -1 makes the increment below start at
                  // 0.
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0010';
                  offset = -1;
                  break;
              }
              // The second source uses seed 10 instead of 127, so identical encoded characters
              // decode differently in the two sources.
              seed = 10;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              // Leaves the character loop so the stage loop restarts with stage 0 and the newly
              // cut chunk.
              break;
            }
            ready = 0;
            continue;
          }
          int currentMask = mask;
          char[] target = buffer;
          int position = index;
          while (true) {
            char current = target[position];
            int salt;
            // The salt repeats with period 7 on the character index: with seed 127, index 0 and
            // index 7 both XOR with 127 ^ 24 = 103.
            switch (index % 7) {
              case 0:
                salt = 24;
                break;
              case 1:
                salt = 76;
                break;
              case 2:
                salt = 72;
                break;
              case 3:
                salt = 19;
                break;
              case 4:
                salt = 18;
                break;
              case 5:
                salt = 115;
                break;
              default:
                salt = 6;
                break;
            }
            target[position] = (char) (current ^ (currentMask ^ salt));
            index++;
            // The seed is nonzero for both sources, so exactly one character is decoded per pass
            // before control returns to the end-of-chunk check.
            if (mask != 0) {
              ready = 1;
              break;
            }
            currentMask = mask;
            target = buffer;
            position = mask;
          }
        }
      }
    }
  }

  @Override
  public void update(RDClientData data) {
    try {
      long key = 57126718716479L;
      // Off the remote-dev host the data is dropped without any write.
      if (AppMode.isRemoteDevHost()) {
        // The target field is resolved by ReflectionBridge from the two keys and written on this
        // instance.
        ReflectionBridge.findField(-5128512145905153862L, key).set(this, data);
      }
    } catch (Throwable thrown) {
      // sneakyThrow returns a RuntimeException type, so the throw satisfies the compiler while the
      // original throwable propagates unchanged.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public @Nullable JBAData getUserData() {
    try {
      long key = 58739896593935L;
      // Each derived key is the base key XORed with a constant and selects the argument array for
      // one reflective call below.
      long key1 = key ^ 0xd86cd77ed3aL;
      long key2 = key ^ 0x25ed4c72063L;
      long key3 = key ^ 0x60734ac8b071L;
      long key4 = key ^ 0x6bab2998245aL;
      long key5 = key ^ 0x4eb02bdf31e9L;
      // A single read, so a concurrent setStringTable cannot switch branches partway through this
      // call.
      String[] stringTable = getStringTable();
      Object[] checkArgs = ReflectionBridge.arguments(key1);
      Method checkMethod = ReflectionBridge.findMethod(-5988942061578213880L, key);
      boolean check;
      try {
        // The resolved method is static, hence the null receiver, and it returns a Boolean that
        // drives the choice below.
        check = (Boolean) checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping makes callers see the exception the target method threw rather than the
        // reflection wrapper.
        throw e.getTargetException();
      }
      // With a non-null table a false check returns null at once, and a true check is replaced by
      // the host test. With a null table the check result is used directly.
      if (stringTable != null) {
        if (!check) {
          return null;
        }
        check = AppMode.isRemoteDevHost();
      }
      if (check) {
        // Reads the field set by update on this instance through the same reflective lookup.
        RDClientData rdData = (RDClientData) ReflectionBridge.findField(-5988701218080220022L, key).get(this);
        if (stringTable != null || rdData != null) {
          return rdData.userData;
        }
        return null;
      }

      // Account path: a static method yields an AccountInfo, and three instance methods on it then
      // supply the values.
      Object[] accountArgs = ReflectionBridge.arguments(key2);
      Method accountMethod = ReflectionBridge.findMethod(-6031684928993767118L, key);
      AccountInfo accountInfo;
      try {
        accountInfo = (AccountInfo) accountMethod.invoke(null, accountArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] idArgs = ReflectionBridge.arguments(key3);
      Method idMethod = ReflectionBridge.findMethod(-5824494950198952048L, key);
      String id;
      try {
        id = (String) idMethod.invoke(accountInfo, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A null from the first accessor means no account, and the other two accessors are then
      // skipped and null is returned.
      if (id != null) {
        Object[] emailArgs = ReflectionBridge.arguments(key4);
        Method emailMethod = ReflectionBridge.findMethod(-5824424725078989020L, key);
        String email;
        try {
          email = (String) emailMethod.invoke(accountInfo, emailArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] nameArgs = ReflectionBridge.arguments(key5);
        Method nameMethod = ReflectionBridge.findMethod(-5807127440783577789L, key);
        String presentableName;
        try {
          presentableName = (String) nameMethod.invoke(accountInfo, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The values are passed in the order the code names them id, email and presentableName;
        // email and name may be null.
        return new JBAData(id, email, presentableName);
      }
      return null;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public @Nullable String getIdToken() {
    try {
      long key = 136020682887169L;
      long key1 = key ^ 0x435f77a01334L;
      long key2 = key ^ 0x4c876e10de6dL;
      long key3 = key ^ 0x210b0c89499fL;
      // Same snapshot and check pattern as getUserData: a non-null table with a false check
      // returns null, and a passing check is narrowed by the host test.
      String[] stringTable = getStringTable();
      Object[] checkArgs = ReflectionBridge.arguments(key1);
      Method checkMethod = ReflectionBridge.findMethod(5975518271303833606L, key);
      boolean check;
      try {
        check = (Boolean) checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (stringTable != null) {
        if (!check) {
          return null;
        }
        check = AppMode.isRemoteDevHost();
      }
      if (check) {
        // On the host the token comes from the stored client data rather than from any service.
        RDClientData rdData = (RDClientData) ReflectionBridge.findField(5975596249636070020L, key).get(this);

        if (stringTable != null || rdData != null) {
          return rdData.idToken;
        }

        return null;
      }
      // Elsewhere a static lookup returns a service object, and the token is the value of an
      // instance call on it, returned as is, null included.
      Object[] serviceArgs = ReflectionBridge.arguments(key2);
      Method serviceMethod = ReflectionBridge.findMethod(5928259220543123260L, key);
      Object service;
      try {
        service = serviceMethod.invoke(null, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] tokenArgs = ReflectionBridge.arguments(key3);
      Method tokenMethod = ReflectionBridge.findMethod(5926834105569589654L, key);
      try {
        return (String) tokenMethod.invoke(service, tokenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public @NotNull Future<String> getAccessToken() {
    try {
      long key = 9183367587053L;
      long key1 = key ^ 0x30b09480a7d8L;
      long key2 = key ^ 0x32234dce18a6L;
      long key3 = key ^ 0x3736a7be0004L;
      // The top byte of key3 becomes a byte argument and the lower 56 bits a long argument. Here
      // key and the constant are both below 2^48, so handlerKey is 0 and key4 equals key3.
      int handlerKey = (int) (key3 >>> 56);
      long key4 = key3 << 8 >>> 8;
      long key5 = key ^ 0x7875e02275f7L;
      long key6 = key ^ 0x61e4e9facd66L;
      String[] stringTable = getStringTable();

      // Breaking out of this block skips the handler path and goes to the fallback future lookup
      // after it.
      fallback:
      {
        Object[] checkArgs = ReflectionBridge.arguments(key1);
        Method checkMethod = ReflectionBridge.findMethod(-1873147960698901270L, key);
        boolean check;
        try {
          check = (Boolean) checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With a non-null table, two separate static checks must both pass before the host test is
        // consulted; either failing goes straight to the fallback.
        if (stringTable != null) {
          if (!check) {
            break fallback;
          }
          Object[] secondArgs = ReflectionBridge.arguments(key2);
          Method secondMethod = ReflectionBridge.findMethod(-1899352701488326877L, key);
          try {
            check = (Boolean) secondMethod.invoke(null, secondArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!check) {
            break fallback;
          }
          // From here on check is the host flag, so the handler path below runs only off the host,
          // and the host always takes the fallback.
          check = AppMode.isRemoteDevHost();
        }

        // With a null table this branch runs when the first check returned false.
        if (!check) {
          // The handler lookup is the only call that takes two arguments built from the split key.
          Object[] handlerArgs = ReflectionBridge.arguments((byte) handlerKey, key4);
          Method handlerMethod = ReflectionBridge.findMethod(-1898845144927844136L, key);
          AbstractRemoteHandler abstractRemoteHandler;
          try {
            abstractRemoteHandler = (AbstractRemoteHandler) handlerMethod.invoke(null, handlerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // Only a CacheEntry handler can supply the future; any other handler type sends the
          // non-null-table case to the fallback.
          if (stringTable != null && !(abstractRemoteHandler instanceof CacheEntry)) {
            break fallback;
          }
          CacheEntry cacheEntry = (CacheEntry) abstractRemoteHandler;
          Object[] valueArgs = ReflectionBridge.arguments(key5);
          Method valueMethod = ReflectionBridge.findMethod(-1889851717106682630L, key);
          Object value;
          try {
            // Called on the cache entry, this yields an intermediate value whose own method
            // produces the DerivedFuture.
            value = valueMethod.invoke(cacheEntry, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] futureArgs = ReflectionBridge.arguments(key6);
          Method futureMethod = ReflectionBridge.findMethod(-1873109571291159716L, key);
          DerivedFuture derivedFuture;
          try {
            derivedFuture = (DerivedFuture) futureMethod.invoke(value, futureArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A missing future triggers a static call with argument 0, which differs from the
          // fallback's argument 1, so the two paths report separately; the future is returned
          // afterwards either way.
          if (derivedFuture == null) {
            Object[] failArgs = ReflectionBridge.arguments(0);
            Method failMethod = ReflectionBridge.findMethod(-1873048082733285486L, key);
            try {
              failMethod.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return derivedFuture;
        }
      }

      // Fallback path: a static method called with a null argument supplies the future when the
      // checks fail or on the host.
      Object[] fallbackArgs = ReflectionBridge.arguments(null);
      Method fallbackMethod = ReflectionBridge.findMethod(-1903734375083688022L, key);
      DerivedFuture derivedFuture;
      try {
        derivedFuture = (DerivedFuture) fallbackMethod.invoke(null, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (derivedFuture == null) {
        Object[] failArgs = ReflectionBridge.arguments(1);
        Method failMethod = ReflectionBridge.findMethod(-1873048082733285486L, key);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Runs only with a null table, after the future is obtained and before it is returned.
      if (stringTable == null) {
        ThinClientLineBreakpointType.check("");
      }
      return derivedFuture;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void invokeJBALogin(@Nullable Consumer<? super String> tokenConsumer, @Nullable Runnable cancelCallback) {
    try {
      long key = 38746969505027L;
      long key1 = key ^ 0x1bd7c4863e36L;
      long key2 = key ^ 0xcb9d69cdf87L;
      String[] stringTable = getStringTable();
      Object[] checkArgs = ReflectionBridge.arguments(key1);
      Method checkMethod = ReflectionBridge.findMethod(9218611967396017412L, key);
      boolean check;
      try {
        check = (Boolean) checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When the check fails no login is started and control goes to the cancel handling below.
      if (check) {
        Consumer loginConsumer = tokenConsumer;
        // With a non-null table the caller's consumer is wrapped so it receives a String extracted
        // from the object the login call delivers; a null consumer stays null.
        if (stringTable != null) {
          loginConsumer = loginConsumer != null ? (info -> {
            try {
              long lambdaKey = 139219033958034L;
              // The lambda carries its own key, so the extractor method is resolved on each
              // invocation rather than captured from the enclosing call.
              Object[] tokenArgs = ReflectionBridge.arguments(lambdaKey ^ 0x2b814d73b8ecL);
              Method tokenMethod = ReflectionBridge.findMethod(-6361766299085916403L, lambdaKey);
              String token;
              try {
                token = (String) tokenMethod.invoke(info, tokenArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The extracted token may be null; it is passed to the caller's consumer unchanged.
              tokenConsumer.accept(token);
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }) : null;
        }
        // The login call receives the possibly wrapped consumer and the caller's cancel callback
        // together, so that call handles cancellation itself.
        Object[] loginArgs = ReflectionBridge.arguments(key2, loginConsumer, cancelCallback);
        Method loginMethod = ReflectionBridge.findMethod(9218346414049314632L, key);
        try {
          loginMethod.invoke(null, loginArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // After a started login the method returns, so the cancel callback below is reached only
        // when the check failed or the table is null.
        if (stringTable != null) {
          return;
        }
      }
      // With a non-null table a failed check runs the cancel callback only when one was supplied.
      if (stringTable == null || cancelCallback != null) {
        cancelCallback.run();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Accepts callers outside any plugin and callers from a fixed set of plugin ids.
  private static boolean isCallerInRemoteDevPlugin(long key) {
    String[] strings = getStringTable();
    // Depth 3 skips this method and its direct caller, so the class checked is the one that called
    // that caller.
    Class<?> caller = ReflectionUtilRt.findCallerClass(3);

    // An unknown caller is rejected outright.
    if (strings != null && caller == null) {
      return false;
    }
    PluginDescriptor pluginDescriptor = PluginManager.getPluginByClass(caller);
    // A class that no plugin owns is accepted without any id comparison.
    if (strings != null && pluginDescriptor == null) {
      return true;
    }
    String idString = pluginDescriptor.getPluginId().getIdString();

    // Only the low 32 bits of the key reach decryptString, and each pair of int constants selects
    // one stored id to compare.
    boolean equals = decryptString(-1076084700 - 15538, 1076084700 + 14531, (int) key).equals(idString);
    // With a null table the method returns the first comparison's result and never tries the
    // remaining ids.
    if (strings == null) {
      return equals;
    }
    if (equals) {
      return true;
    }
    equals = decryptString(-1076084700 - 15537, 1076084700 + 7321, (int) key).equals(idString);
    if (strings == null) {
      return equals;
    }
    if (equals) {
      return true;
    }
    equals = decryptString(-1076084700 - 15540, -1076084700 - 45, (int) key).equals(idString);
    if (strings == null) {
      return equals;
    }
    if (equals) {
      return true;
    }
    equals = decryptString(-1076084700 - 15539, 1076084700 - 7786, (int) key).equals(idString);
    if (strings == null) {
      return equals;
    }
    if (equals) {
      return true;
    }
    equals = decryptString(-1076084700 - 15534, 1076084700 + 15748, (int) key).equals(idString);
    if (strings == null) {
      return equals;
    }
    if (equals) {
      return true;
    }
    equals = decryptString(-1076084700 - 15533, 1076084700 + 3923, (int) key).equals(idString);
    if (strings == null) {
      return equals;
    }
    if (equals) {
      return true;
    }
    equals = decryptString(-1076084700 - 15536, -1076084700 - 399, (int) key).equals(idString);
    if (strings == null) {
      return equals;
    }
    if (equals) {
      return true;
    }
    // No stored id matched the caller's plugin id, so the caller is rejected.
    return false;
  }

  private static void throwInitError(int key) {
    long key1 = 127227174140395L;
    // The first decoded string serves as the format template and the next two fill its
    // placeholders; all three use the same fixed key.
    String message = String.format(
      decryptString(1652923770 - 9167, -1652923770 - -13356,
          (int) key1),
      decryptString(1652923770 - 9174, -1652923770 - -11618,
          (int) key1),
      decryptString(1652923770 - 9173, 1652923770 - 27144,
          (int) key1));
    // Always throws; there is no normal return from this method.
    throw new IllegalStateException(message);
  }

  public static void setStringTable(String[] stringTable) {
    // Callers snapshot this once per call, so replacing it affects only calls that start
    // afterwards.
    RemoteDevAccountInfoService.stringTable = stringTable;
  }

  public static String[] getStringTable() {
    return stringTable;
  }

  // Decodes the string at the encoded index once and caches it.
  private static String decryptString(int deobfuscationTableIndex, int targetArrayIdx, int key) {
    // Only the low 16 bits of the XOR select the slot; the same pair of arguments with the same
    // key always yields the same index and thus the same cached string.
    int deobfuscatedNameIdx = (deobfuscationTableIndex ^ key ^ 0x4047) & 0xffff;
    if (decryptedStrings[deobfuscatedNameIdx] == null) {
      char[] decodedClassName = encryptedStrings[deobfuscatedNameIdx].toCharArray();
      int decsk;
      // The low byte of the first encoded character, read before any decoding, picks the starting
      // offset, and default covers byte value 255.
      switch (decodedClassName[0] & 255) {
        case 0:
          decsk = 163;
          break;
        case 1:
          decsk = 84;
          break;
        case 2:
          decsk = 190;
          break;
        case 3:
          decsk = 225;
          break;
        case 4:
          decsk = 233;
          break;
        case 5:
          decsk = 201;
          break;
        case 6:
          decsk = 68;
          break;
        case 7:
          decsk = 182;
          break;
        case 8:
          decsk = 45;
          break;
        case 9:
          decsk = 33;
          break;
        case 10:
          decsk = 41;
          break;
        case 11:
          decsk = 189;
          break;
        case 12:
          decsk = 54;
          break;
        case 13:
          decsk = 239;
          break;
        case 14:
          decsk = 29;
          break;
        case 15:
          decsk = 85;
          break;
        case 16:
          decsk = 253;
          break;
        case 17:
          decsk = 142;
          break;
        case 18:
          decsk = 80;
          break;
        case 19:
          decsk = 77;
          break;
        case 20:
          decsk = 224;
          break;
        case 21:
          decsk = 120;
          break;
        case 22:
          decsk = 241;
          break;
        case 23:
          decsk = 203;
          break;
        case 24:
          decsk = 35;
          break;
        case 25:
          decsk = 231;
          break;
        case 26:
          decsk = 59;
          break;
        case 27:
          decsk = 197;
          break;
        case 28:
          decsk = 178;
          break;
        case 29:
          decsk = 215;
          break;
        case 30:
          decsk = 235;
          break;
        case 31:
          decsk = 149;
          break;
        case 32:
          decsk = 63;
          break;
        case 33:
          decsk = 207;
          break;
        case 34:
          decsk = 8;
          break;
        case 35:
          decsk = 158;
          break;
        case 36:
          decsk = 26;
          break;
        case 37:
          decsk = 7;
          break;
        case 38:
          decsk = 28;
          break;
        case 39:
          decsk = 135;
          break;
        case 40:
          decsk = 69;
          break;
        case 41:
          decsk = 246;
          break;
        case 42:
          decsk = 70;
          break;
        case 43:
          decsk = 145;
          break;
        case 44:
          decsk = 166;
          break;
        case 45:
          decsk = 78;
          break;
        case 46:
          decsk = 211;
          break;
        case 47:
          decsk = 184;
          break;
        case 48:
          decsk = 216;
          break;
        case 49:
          decsk = 42;
          break;
        case 50:
          decsk = 97;
          break;
        case 51:
          decsk = 137;
          break;
        case 52:
          decsk = 62;
          break;
        case 53:
          decsk = 15;
          break;
        case 54:
          decsk = 138;
          break;
        case 55:
          decsk = 130;
          break;
        case 56:
          decsk = 96;
          break;
        case 57:
          decsk = 159;
          break;
        case 58:
          decsk = 1;
          break;
        case 59:
          decsk = 186;
          break;
        case 60:
          decsk = 51;
          break;
        case 61:
          decsk = 91;
          break;
        case 62:
          decsk = 150;
          break;
        case 63:
          decsk = 141;
          break;
        case 64:
          decsk = 22;
          break;
        case 65:
          decsk = 208;
          break;
        case 66:
          decsk = 108;
          break;
        case 67:
          decsk = 228;
          break;
        case 68:
          decsk = 88;
          break;
        case 69:
          decsk = 13;
          break;
        case 70:
          decsk = 38;
          break;
        case 71:
          decsk = 18;
          break;
        case 72:
          decsk = 99;
          break;
        case 73:
          decsk = 175;
          break;
        case 74:
          decsk = 56;
          break;
        case 75:
          decsk = 92;
          break;
        case 76:
          decsk = 86;
          break;
        case 77:
          decsk = 43;
          break;
        case 78:
          decsk = 194;
          break;
        case 79:
          decsk = 147;
          break;
        case 80:
          decsk = 72;
          break;
        case 81:
          decsk = 64;
          break;
        case 82:
          decsk = 118;
          break;
        case 83:
          decsk = 102;
          break;
        case 84:
          decsk = 169;
          break;
        case 85:
          decsk = 116;
          break;
        case 86:
          decsk = 31;
          break;
        case 87:
          decsk = 12;
          break;
        case 88:
          decsk = 94;
          break;
        case 89:
          decsk = 76;
          break;
        case 90:
          decsk = 218;
          break;
        case 91:
          decsk = 171;
          break;
        case 92:
          decsk = 131;
          break;
        case 93:
          decsk = 79;
          break;
        case 94:
          decsk = 227;
          break;
        case 95:
          decsk = 46;
          break;
        case 96:
          decsk = 10;
          break;
        case 97:
          decsk = 198;
          break;
        case 98:
          decsk = 127;
          break;
        case 99:
          decsk = 111;
          break;
        case 100:
          decsk = 144;
          break;
        case 101:
          decsk = 229;
          break;
        case 102:
          decsk = 237;
          break;
        case 103:
          decsk = 89;
          break;
        case 104:
          decsk = 49;
          break;
        case 105:
          decsk = 181;
          break;
        case 106:
          decsk = 93;
          break;
        case 107:
          decsk = 67;
          break;
        case 108:
          decsk = 36;
          break;
        case 109:
          decsk = 245;
          break;
        case 110:
          decsk = 188;
          break;
        case 111:
          decsk = 214;
          break;
        case 112:
          decsk = 3;
          break;
        case 113:
          decsk = 48;
          break;
        case 114:
          decsk = 172;
          break;
        case 115:
          decsk = 55;
          break;
        case 116:
          decsk = 252;
          break;
        case 117:
          decsk = 27;
          break;
        case 118:
          decsk = 204;
          break;
        case 119:
          decsk = 14;
          break;
        case 120:
          decsk = 87;
          break;
        case 121:
          decsk = 0;
          break;
        case 122:
          decsk = 173;
          break;
        case 123:
          decsk = 11;
          break;
        case 124:
          decsk = 39;
          break;
        case 125:
          decsk = 122;
          break;
        case 126:
          decsk = 240;
          break;
        case 127:
          decsk = 192;
          break;
        case 128:
          decsk = 157;
          break;
        case 129:
          decsk = 37;
          break;
        case 130:
          decsk = 226;
          break;
        case 131:
          decsk = 98;
          break;
        case 132:
          decsk = 90;
          break;
        case 133:
          decsk = 242;
          break;
        case 134:
          decsk = 21;
          break;
        case 135:
          decsk = 16;
          break;
        case 136:
          decsk = 19;
          break;
        case 137:
          decsk = 152;
          break;
        case 138:
          decsk = 113;
          break;
        case 139:
          decsk = 50;
          break;
        case 140:
          decsk = 61;
          break;
        case 141:
          decsk = 168;
          break;
        case 142:
          decsk = 210;
          break;
        case 143:
          decsk = 217;
          break;
        case 144:
          decsk = 107;
          break;
        case 145:
          decsk = 248;
          break;
        case 146:
          decsk = 195;
          break;
        case 147:
          decsk = 250;
          break;
        case 148:
          decsk = 32;
          break;
        case 149:
          decsk = 212;
          break;
        case 150:
          decsk = 205;
          break;
        case 151:
          decsk = 6;
          break;
        case 152:
          decsk = 9;
          break;
        case 153:
          decsk = 106;
          break;
        case 154:
          decsk = 109;
          break;
        case 155:
          decsk = 71;
          break;
        case 156:
          decsk = 128;
          break;
        case 157:
          decsk = 200;
          break;
        case 158:
          decsk = 162;
          break;
        case 159:
          decsk = 133;
          break;
        case 160:
          decsk = 60;
          break;
        case 161:
          decsk = 148;
          break;
        case 162:
          decsk = 196;
          break;
        case 163:
          decsk = 160;
          break;
        case 164:
          decsk = 230;
          break;
        case 165:
          decsk = 247;
          break;
        case 166:
          decsk = 119;
          break;
        case 167:
          decsk = 100;
          break;
        case 168:
          decsk = 66;
          break;
        case 169:
          decsk = 143;
          break;
        case 170:
          decsk = 220;
          break;
        case 171:
          decsk = 95;
          break;
        case 172:
          decsk = 124;
          break;
        case 173:
          decsk = 125;
          break;
        case 174:
          decsk = 236;
          break;
        case 175:
          decsk = 183;
          break;
        case 176:
          decsk = 121;
          break;
        case 177:
          decsk = 206;
          break;
        case 178:
          decsk = 155;
          break;
        case 179:
          decsk = 52;
          break;
        case 180:
          decsk = 4;
          break;
        case 181:
          decsk = 193;
          break;
        case 182:
          decsk = 232;
          break;
        case 183:
          decsk = 24;
          break;
        case 184:
          decsk = 30;
          break;
        case 185:
          decsk = 187;
          break;
        case 186:
          decsk = 2;
          break;
        case 187:
          decsk = 223;
          break;
        case 188:
          decsk = 180;
          break;
        case 189:
          decsk = 151;
          break;
        case 190:
          decsk = 104;
          break;
        case 191:
          decsk = 23;
          break;
        case 192:
          decsk = 156;
          break;
        case 193:
          decsk = 65;
          break;
        case 194:
          decsk = 174;
          break;
        case 195:
          decsk = 213;
          break;
        case 196:
          decsk = 114;
          break;
        case 197:
          decsk = 126;
          break;
        case 198:
          decsk = 40;
          break;
        case 199:
          decsk = 112;
          break;
        case 200:
          decsk = 139;
          break;
        case 201:
          decsk = 5;
          break;
        case 202:
          decsk = 176;
          break;
        case 203:
          decsk = 110;
          break;
        case 204:
          decsk = 74;
          break;
        case 205:
          decsk = 34;
          break;
        case 206:
          decsk = 209;
          break;
        case 207:
          decsk = 25;
          break;
        case 208:
          decsk = 129;
          break;
        case 209:
          decsk = 58;
          break;
        case 210:
          decsk = 202;
          break;
        case 211:
          decsk = 238;
          break;
        case 212:
          decsk = 47;
          break;
        case 213:
          decsk = 234;
          break;
        case 214:
          decsk = 20;
          break;
        case 215:
          decsk = 185;
          break;
        case 216:
          decsk = 167;
          break;
        case 217:
          decsk = 177;
          break;
        case 218:
          decsk = 115;
          break;
        case 219:
          decsk = 136;
          break;
        case 220:
          decsk = 219;
          break;
        case 221:
          decsk = 57;
          break;
        case 222:
          decsk = 222;
          break;
        case 223:
          decsk = 179;
          break;
        case 224:
          decsk = 132;
          break;
        case 225:
          decsk = 165;
          break;
        case 226:
          decsk = 134;
          break;
        case 227:
          decsk = 83;
          break;
        case 228:
          decsk = 251;
          break;
        case 229:
          decsk = 53;
          break;
        case 230:
          decsk = 243;
          break;
        case 231:
          decsk = 105;
          break;
        case 232:
          decsk = 123;
          break;
        case 233:
          decsk = 103;
          break;
        case 234:
          decsk = 199;
          break;
        case 235:
          decsk = 82;
          break;
        case 236:
          decsk = 17;
          break;
        case 237:
          decsk = 221;
          break;
        case 238:
          decsk = 254;
          break;
        case 239:
          decsk = 153;
          break;
        case 240:
          decsk = 75;
          break;
        case 241:
          decsk = 191;
          break;
        case 242:
          decsk = 249;
          break;
        case 243:
          decsk = 161;
          break;
        case 244:
          decsk = 170;
          break;
        case 245:
          decsk = 154;
          break;
        case 246:
          decsk = 146;
          break;
        case 247:
          decsk = 255;
          break;
        case 248:
          decsk = 117;
          break;
        case 249:
          decsk = 164;
          break;
        case 250:
          decsk = 73;
          break;
        case 251:
          decsk = 140;
          break;
        case 252:
          decsk = 81;
          break;
        case 253:
          decsk = 101;
          break;
        case 254:
          decsk = 44;
          break;
        default:
          decsk = 244;
      }
      // The second argument XORed with the key supplies two seed bytes, one for even positions and
      // one for odd positions.
      int mixed = targetArrayIdx ^ key;
      // Subtraction wraps into 0..255: a low byte of 16 with an offset of 45 gives -29, corrected
      // to 227.
      int evenKey = (mixed & 0xff) - decsk;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - decsk;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions keep independent running keys, so each one depends only on the
      // characters decoded at its own parity before it.
      for (int i = 0; i < decodedClassName.length; i++) {
        char current = decodedClassName[i];
        if (i % 2 == 0) {
          decodedClassName[i] = (char) (current ^ evenKey);
          // The key is rotated right by three bits within a byte and mixed with the just-decoded
          // character. For example, 227 (11100011) rotates to 124 (01111100) before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ decodedClassName[i]) & 0xff;
        } else {
          decodedClassName[i] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ decodedClassName[i]) & 0xff;
        }
      }
      // Interning makes equal decoded strings share one instance, and storing it means later calls
      // skip decoding entirely.
      decryptedStrings[deobfuscatedNameIdx] = new String(decodedClassName).intern();
    }
    return decryptedStrings[deobfuscatedNameIdx];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast lets T be inferred as RuntimeException at each call site, so checked
    // throwables pass through without a throws clause, and the declared return type allows callers
    // to write throw sneakyThrow(...).
    throw (T) thrown;
  }
}
