/*
 * Builds a links panel whose entries are filled in through reflective calls: each field and method
 * is fetched from MemberCache by a numeric id plus a long key, and exceptions thrown by invoked
 * targets are unwrapped and passed on unchecked through sneakyThrow. The constructor rebuilds one
 * long key from two halves, hands derived keys to the superclass and to a new RemoteSessionProxy,
 * stores that proxy in a looked-up field and then runs a looked-up method on the new instance.
 * addLinks writes up to three ExternalLinkItem entries into static slots through one shared put
 * method, each titled by a decoded string and pointing at text taken from the panel's link
 * providers. reload picks a list, records two flag values and a status, then starts a load under
 * the lock of a Context field and registers a callback that fills result or error slots. Literal
 * strings come from a 13-entry table unpacked once in the static initializer and decoded lazily by
 * decrypt.
 */
package com.intellij.ide.remote.proxy;

import com.intellij.icons.AllIcons;
import com.jetbrains.codeWithMe.model.MemberCache;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

// Fields and methods are reached through MemberCache by numeric keys, not by direct references.
public final class ExternalLinksPanel extends AbstractLinksPanel implements LinksListener {

  /**
   * Executor supplied to the constructor and stored unchanged; it is final, so it is set exactly
   * once per instance.
   */
  @NotNull private final Executor executor;
  /**
   * Not assigned by this name in any shown code; the only proxy the constructor stores goes
   * through a field fetched from MemberCache instead.
   */
  @NotNull private com.intellij.ide.bootstrap.RemoteSessionProxy state;
  /**
   * Packed entries published by the static initializer, 13 slots; decrypt copies an entry's chars
   * before decoding, so the entries here are never altered after loading.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazy cache parallel to encryptedStrings: slot i stays null until decrypt first decodes entry
   * i, then holds the interned result that every later call for that index returns.
   */
  private static final String[] decryptedStrings;

  // Unpacks the encoded string table into encryptedStrings.
  static {
    // Receives the entries in the order their chunks are read; count is always the next free slot,
    // so the two segments together must supply no more than 13 chunks.
    String[] table = new String[13];
    int count = 0;
    // packed holds the segment being read: its first chunk has the implicit length held in
    // chunkLength, and each later chunk is preceded by one char whose value is that chunk's
    // length.
    String packed = "";
    int packedLength = ""
        .length();
    // Length of the first chunk of each segment, because that chunk has no length prefix of its
    // own.
    char chunkLength = '\u0019';
    // Starts at -1 so the increment at the top of the loop lands on index 0 for the first chunk.
    int position = -1;
    decode: while (true) {
      // The first segment is decoded with salt 54; the second segment uses 36, set further down.
      int salt = 54;
      position++;
      // Takes chunkLength chars starting just past the length prefix, or at index 0 for a
      // segment's first chunk.
      String chunk = packed.substring(position, position + chunkLength);
      // nextMode -1 routes finished entries to the default branch, which serves the first segment;
      // the value 0 set later selects the branch for the second segment.
      int nextMode = -1;
      while (true) {
        int mode = nextMode;
        int modeCopy = nextMode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int cursor = 0;
        int limit = charCount;
        // buffer is the same array as chars, so decoding writes straight into the array that later
        // becomes the entry string.
        char[] buffer = chars;
        int chunkSalt = salt;
        int checkEnd;
        // checkEnd decides whether the end test runs before the next char is decoded; with one
        // char or fewer the first char is decoded before any test is made.
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          // End test: once cursor has reached limit, every char of the chunk has been transformed
          // in place and the entry is complete.
          if (checkEnd != 0) {
            int currentLimit = limit;
            char[] bufferView = buffer;
            int saltCopy = chunkSalt;
            limit = currentLimit;
            if (currentLimit <= cursor) {
              // The decoded chars become an interned string, so equal entries share one instance.
              String entry = new String(buffer).intern();
              int limitCopy = limit;
              // Both branches store the entry and then look for another length prefix; they differ
              // in what happens when their segment runs out.
              switch (mode) {
                case 0:
                  table[count++] = entry;
                  // position moves past the chunk onto its length prefix; if that index is still
                  // inside packed, the char there becomes the next chunk length.
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  // Second segment exhausted: the filled table is published and the empty cache of
                  // the same size allocated, then the whole decoding loop ends.
                  encryptedStrings = table;
                  decryptedStrings = new String[13];
                  break decode;
                default:
                  table[count++] = entry;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    // continue decode re-enters the outer loop, which resets salt to 54 and steps
                    // position past the length prefix before slicing the chunk.
                    continue decode;
                  }
                  // First segment exhausted: the second segment is loaded and read from index 0,
                  // again starting with an unprefixed chunk of chunkLength chars.
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0019';
                  position = -1;
                  break;
              }
              // Reached when the first segment ends or when the second has another chunk: the next
              // chunk is sliced with salt 36 and mode 0, and the break returns to the loop that
              // reloads chars, limit and cursor for it.
              salt = 36;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              nextMode = 0;
              break;
            }
            // Clearing checkEnd makes the next pass decode the char at cursor before testing
            // again.
            checkEnd = 0;
            continue;
          }
          int mask = chunkSalt;
          char[] source = buffer;
          int at = cursor;
          while (true) {
            char[] target = source;
            int targetIndex = at;
            int maskValue = mask;
            char original = source[at];
            int step;
            // The step cycles with period 7 on the char position within the chunk: position 8 uses
            // 8 % 7 = 1, the same step as position 1.
            switch (cursor % 7) {
              case 0:
                step = 39;
                break;
              case 1:
                step = 87;
                break;
              case 2:
                step = 56;
                break;
              case 3:
                step = 57;
                break;
              case 4:
                step = 102;
                break;
              case 5:
                step = 118;
                break;
              default:
                step = 84;
                break;
            }
            // Each char is XORed with salt ^ step, which is its own inverse, and the result is
            // written back into the chunk's array at the same position.
            target[targetIndex] = (char) (original ^ (maskValue ^ step));
            cursor++;
            // With a nonzero salt, as both segments use, control returns to the end test after
            // every single char.
            if (chunkSalt != 0) {
              checkEnd = 1;
              break;
            }
            mask = chunkSalt;
            source = buffer;
            at = chunkSalt;
          }
        }
      }
    }
  }

  /**
   * Rebuilds one long key from key as the high half and keyLow as the low half, derives further
   * keys by XOR with fixed constants, and wires the instance up through MemberCache. Any failure,
   * checked or not, leaves through sneakyThrow without being wrapped.
   */
  public ExternalLinksPanel(@NotNull long key,
                            @NotNull com.intellij.ide.remote.ApplicationServices services,
                            @NotNull com.intellij.ide.remote.ActionEvent2 event,
                            @NotNull com.intellij.ide.bootstrap.Context context,
                            @NotNull int keyLow,
                            @NotNull com.intellij.ide.accessibility.components.ConfigStore configStore,
                            @NotNull Executor executor,
                            @NotNull com.intellij.ide.bootstrap.SessionContext sessionContext) {
    // The combined key is computed inline here because the superclass call must be the first
    // statement; the superclass gets the combined key XOR its own constant.
    super(services, event, context, (key << 32 | (long) keyLow << 32 >>> 32) ^ 0x38bb1e03d67bL, configStore,
          sessionContext);
    // The unsigned shift clears the sign extension of keyLow: with key = 1 and keyLow = -1 the
    // result is 0x00000001FFFFFFFF, whereas a plain cast of -1 would fill the high half with ones.
    long combinedKey = key << 32 | (long) keyLow << 32 >>> 32;
    long stateKey = combinedKey ^ 0x382fdf09f8dbL;
    long initKey = combinedKey ^ 0x358831624ce0L;
    try {
      this.executor = executor;
      com.intellij.ide.bootstrap.RemoteSessionProxy proxy =
          new com.intellij.ide.bootstrap.RemoteSessionProxy(stateKey, configStore, context, event);
      // Stored before the method below is invoked on this, so the proxy is already in its field
      // when that method runs.
      MemberCache.field(6012265488685101174L, combinedKey).set(this, proxy);
      Object[] initArgs = MemberCache.args(initKey);
      Method init = MemberCache.method(6011862617803318159L, combinedKey);
      try {
        // Reflection wraps whatever the target throws in InvocationTargetException; the catch
        // rethrows the target's own exception, which the outer catch passes on unchanged.
        init.invoke(this, initArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable failure) {
      // sneakyThrow lets checked exceptions leave a constructor that declares none.
      throw sneakyThrow(failure);
    }
  }

  /**
   * Fills the panel's link slots using a key supplied by the caller. The first two slots always
   * receive an item whose target text is the providers' primary text; the third receives one with
   * their secondary text unless the enabled check returns false, in which case the method returns
   * early and the third slot keeps the null written just before the check.
   */
  private void addLinks(long key) {
    try {
      // Every put call below takes this key split in two: the high 32 bits as a long first
      // argument and the low 32 bits as an int last argument.
      long putKey = key ^ 0x654f543884a1L;
      long putKeyHigh = putKey >>> 32;
      int putKeyLow = (int) (putKey << 32 >>> 32);
      long listKey = key ^ 0x4565bd7c9fc2L;
      long messageKey = key ^ 0x477ef1b9c4e1L;
      long itemKey = key ^ 0xfb2bbed9bafL;
      long checkKey = key ^ 0x344fcf69da48L;
      // Resets one slot to false before any item is added.
      Object[] resetArgs = MemberCache.args(putKeyHigh,
          MemberCache.field(2273252379039728433L, key).get(null), Boolean.valueOf(false), putKeyLow);
      Method putValue = MemberCache.method(2093787154336632175L, key);
      try {
        putValue.invoke(this, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Snapshot of the control flags, read once here and consulted later to decide whether the
      // enabled check runs.
      com.intellij.ide.remote.ApplicationServices[] flags = ControlFlags.current();
      // Link text chain: the providers come from an instance field, pass through a static wrapper,
      // are mapped with primaryText, and the last call in the chain is handed the empty string as
      // its fallback.
      Object source = MemberCache.field(2168711338633198720L, key).get(this);
      Object[] providersArgs = MemberCache.args(listKey);
      Method getProviders = MemberCache.method(2272745807679647084L, key);
      Object providers;
      try {
        providers = getProviders.invoke(source, providersArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = MemberCache.args(providers);
      Method wrap = MemberCache.method(2158161800082935486L, key);
      Object wrapped;
      try {
        wrapped = wrap.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = MemberCache.args(
          (Function<com.intellij.ide.bootstrap.LinkTextProvider, String>) com.intellij.ide.bootstrap.LinkTextProvider::primaryText);
      Method map = MemberCache.method(2158093024588576844L, key);
      Object mapped;
      try {
        mapped = map.invoke(wrapped, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = MemberCache.args("");
      Method orElse = MemberCache.method(2262919882124098649L, key);
      Object linkValue;
      try {
        linkValue = orElse.invoke(mapped, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The same linkText is shared by the first two items, so both point at the same provider
      // text.
      String linkText = (String) linkValue;
      Object firstSlot = MemberCache.field(2273416312343951065L, key).get(null);
      // Titles come from a static message method given messageKey, a decoded string and an empty
      // argument array; each slot gets its own decoded string.
      Object[] firstMessageArgs = MemberCache.args(messageKey, decrypt(-279441240 - -765, 279441240 - 8532, (int) key),
          new Object[0]);
      Method firstMessage = MemberCache.method(2092715503563375909L, key);
      String firstTitle;
      try {
        firstTitle = (String) firstMessage.invoke(null, firstMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // itemKey is passed to every ExternalLinkItem created here, and each item uses the external
      // link arrow icon.
      Object[] firstItemArgs = MemberCache.args(putKeyHigh, firstSlot,
          new ExternalLinkItem(itemKey, firstTitle, AllIcons.Ide.External_link_arrow, linkText), putKeyLow);
      Method putFirstItem = MemberCache.method(2093787154336632175L, key);
      try {
        putFirstItem.invoke(this, firstItemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object secondSlot = MemberCache.field(2273377128003904790L, key).get(null);
      Object[] secondMessageArgs = MemberCache.args(messageKey, decrypt(-279441240 - -764, 279441240 - 6098, (int) key),
          new Object[0]);
      Method secondMessage = MemberCache.method(2092715503563375909L, key);
      String secondTitle;
      try {
        secondTitle = (String) secondMessage.invoke(null, secondMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondItemArgs = MemberCache.args(putKeyHigh, secondSlot,
          new ExternalLinkItem(itemKey, secondTitle, AllIcons.Ide.External_link_arrow, linkText), putKeyLow);
      Method putSecondItem = MemberCache.method(2093787154336632175L, key);
      try {
        putSecondItem.invoke(this, secondItemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This slot is set to false here and switched to true further down only when the enabled
      // check passes.
      Object[] hideArgs = MemberCache.args(putKeyHigh,
          MemberCache.field(2274109422864676905L, key).get(null), Boolean.valueOf(false), putKeyLow);
      Method putHidden = MemberCache.method(2093787154336632175L, key);
      com.intellij.ide.remote.ApplicationServices[] flagsCopy;
      try {
        putHidden.invoke(this, hideArgs);
        flagsCopy = flags;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Block for the optional third item: leaving it by break goes on to build the item, while
      // return ends the method with the third slot left at null.
      extra: {
        IllegalArgumentException failure;
        try {
          // The third slot is cleared to null first, so if the method returns early below, any
          // earlier item there has already been replaced.
          Object[] clearThirdArgs = MemberCache.args(putKeyHigh,
              MemberCache.field(2274092545456360103L, key).get(null), null, putKeyLow);
          Method putThirdSlot = MemberCache.method(2093787154336632175L, key);
          try {
            putThirdSlot.invoke(this, clearThirdArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object enabled = flagsCopy;
          InvocationTargetException invocationFailure;
          // For a positive key, a null flags snapshot skips the check and goes straight to adding
          // the third item; otherwise the static check is invoked with checkKey and its result
          // replaces enabled.
          if (key > 0L) {
            if (enabled == null) {
              break extra;
            }
            Object[] enabledArgs = MemberCache.args(checkKey);
            Method isEnabled = MemberCache.method(2156539920972105533L, key);
            try {
              enabled = isEnabled.invoke(null, enabledArgs);
            } catch (InvocationTargetException e) {
              invocationFailure = e;
              throw invocationFailure.getTargetException();
            }
          }
          boolean shown;
          try {
            if (false) {
              throw (InvocationTargetException) null;
            }
            // Holds the check's result; it must be a non-null Boolean for the unboxing to succeed.
            shown = (Boolean) enabled;
          } catch (InvocationTargetException e) {
            invocationFailure = e;
            throw invocationFailure.getTargetException();
          }
          // A false result ends addLinks here, before the slot above is flipped to true and before
          // the third item is built.
          if (!shown) {
            return;
          }
        } catch (IllegalArgumentException e) {
          try {
            throw unwrap(e);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw unwrap(failure);
          }
        }
        try {
          // Reached only after a true check: flips the slot written false above to true, then
          // breaks out to build the third item.
          Object[] showArgs = MemberCache.args(putKeyHigh,
              MemberCache.field(2274109422864676905L, key).get(null),
              Boolean.valueOf(true), putKeyLow);
          Method putShown = MemberCache.method(2093787154336632175L, key);
          try {
            putShown.invoke(this, showArgs);
            break extra;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          failure = e;
        }
        throw unwrap(failure);
      }
      // The third item repeats the provider chain with secondaryText instead of primaryText, still
      // falling back to the empty string.
      Object thirdSlot = MemberCache.field(2274092545456360103L, key).get(null);
      Object[] thirdMessageArgs = MemberCache.args(messageKey, decrypt(-279441240 - -767, -279441240 - -2369, (int) key),
          new Object[0]);
      Method thirdMessage = MemberCache.method(2092715503563375909L, key);
      String thirdTitle;
      try {
        thirdTitle = (String) thirdMessage.invoke(null, thirdMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      Object thirdSource = MemberCache.field(2168711338633198720L, key).get(this);
      Object[] thirdProvidersArgs = MemberCache.args(listKey);
      Method getThirdProviders = MemberCache.method(2272745807679647084L, key);
      Object thirdProviders;
      try {
        thirdProviders = getThirdProviders.invoke(thirdSource, thirdProvidersArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdWrapArgs = MemberCache.args(thirdProviders);
      Method thirdWrap = MemberCache.method(2158161800082935486L, key);
      Object thirdWrapped;
      try {
        thirdWrapped = thirdWrap.invoke(null, thirdWrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdMapArgs = MemberCache.args(
          (Function<com.intellij.ide.bootstrap.LinkTextProvider, String>) com.intellij.ide.bootstrap.LinkTextProvider::secondaryText);
      Method thirdMap = MemberCache.method(2158093024588576844L, key);
      Object thirdMapped;
      try {
        thirdMapped = thirdMap.invoke(thirdWrapped, thirdMapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdFallbackArgs = MemberCache.args("");
      Method thirdOrElse = MemberCache.method(2262919882124098649L, key);
      Object thirdLink;
      try {
        thirdLink = thirdOrElse.invoke(thirdMapped, thirdFallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same put method, key halves and itemKey as the first two items; only the slot, title and
      // link text differ.
      Object[] thirdItemArgs = MemberCache.args(putKeyHigh, thirdSlot,
          new ExternalLinkItem(itemKey, thirdTitle, icon, (String) thirdLink), putKeyLow);
      Method putThirdItem = MemberCache.method(2093787154336632175L, key);
      try {
        putThirdItem.invoke(this, thirdItemArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable failure) {
      // All failures in the method, including the unwrapped reflective ones, leave through
      // sneakyThrow.
      throw sneakyThrow(failure);
    }
  }

  /**
   * Recomputes the panel from a fixed key: picks a list, pushes two flag values and a status, then
   * calls a load method and registers a completion callback on the object it returns. The
   * callback, not this method, writes the result or error into their slots.
   */
  @Override
  public void reload() {
    try {
      // All member ids below are resolved against this fixed key, and the derived keys are XOR
      // variants of it.
      long key = 87687742533998L;
      long queryKey = key ^ 0x43bddfbd85b9L;
      long queryKeyHigh = queryKey >>> 32;
      int queryKeyLow = (int) (queryKey << 32 >>> 32);
      long flagKey = key ^ 0x394722a2b618L;
      long statusKey = key ^ 0x6696dfde29a6L;
      long statusKeyHigh = statusKey >>> 32;
      int statusKeyLow = (int) (statusKey << 32 >>> 32);
      long loadKey = key ^ 0x6831032b71e7L;
      List vendors;
      // choose ends with the list in vendors: a list parsed from a decoded string when the flag
      // read below is true, otherwise the list from a no-argument default method.
      choose: {
        try {
          Object[] flagArgs = MemberCache.args(queryKeyHigh, queryKeyLow,
              MemberCache.field(-5581308871263179210L, key).get(null));
          Method readFlag = MemberCache.method(-5700703798570309041L, key);
          Object flag;
          try {
            flag = readFlag.invoke(this, flagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The flag method must return a non-null Boolean for this unboxing to succeed.
          if ((Boolean) flag) {
            Object[] namesArgs = MemberCache.args(decrypt(1690278720 - (char) -9057,
                1690278720 - (char) -8586, (int) key));
            Method parseNames = MemberCache.method(-5697217703101832002L, key);
            try {
              vendors = (List) parseNames.invoke(null, namesArgs);
              break choose;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw unwrap(e);
        }
        Object[] defaultArgs = MemberCache.noArgs();
        Method defaultNames = MemberCache.method(-5700883546606744485L, key);
        try {
          vendors = (List) defaultNames.invoke(null, defaultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A second flag, read with the same query key halves but a different static field, is
      // forwarded to a static method together with flagKey.
      List requested = vendors;
      Object[] syncArgs = MemberCache.args(queryKeyHigh, queryKeyLow,
          MemberCache.field(-5582139577812839122L, key).get(null));
      Method readSyncFlag = MemberCache.method(-5700703798570309041L, key);
      Object syncFlag;
      try {
        syncFlag = readSyncFlag.invoke(this, syncArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] syncFlagArgs = MemberCache.args(flagKey, (Boolean) syncFlag);
      Method applySyncFlag = MemberCache.method(-5696891982944303975L, key);
      try {
        applySyncFlag.invoke(null, syncFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The status slot receives the value of a no-argument static method through a four-argument
      // put that takes statusKey split into high and low halves.
      Object statusSlot = MemberCache.field(-5539746700113368114L, key).get(null);
      Object[] statusValueArgs = MemberCache.noArgs();
      Method statusValue = MemberCache.method(-5541960390261302118L, key);
      Object status;
      try {
        status = statusValue.invoke(null, statusValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] statusArgs = MemberCache.args(statusKeyHigh, statusSlot, status, statusKeyLow);
      Method putStatus = MemberCache.method(-5761894429331529624L, key);
      try {
        putStatus.invoke(this, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The load call and the callback registration run while holding the monitor of the Context
      // object in an instance field, so other code synchronized on that object cannot run between
      // them.
      synchronized ((com.intellij.ide.bootstrap.Context) MemberCache.field(-5539484023363907193L, key)
          .get(this)) {
        Object loader = MemberCache.field(-5581950285364948591L, key).get(this);
        // load receives the chosen list and loadKey; its return value is the object the callback
        // is attached to.
        Object[] loadArgs = MemberCache.args(requested, loadKey);
        Method load = MemberCache.method(-5581373789080671212L, key);
        Object pending;
        try {
          pending = load.invoke(loader, loadArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Completion callback taking the load result and a Throwable; which slots it fills depends
        // on a fresh flags snapshot and on whether error is null.
        Object[] callbackArgs = MemberCache.args((BiConsumer<com.intellij.service.result.LoadResult, Throwable>) (result, error) -> {
          try {
            // The callback resolves its members against its own fixed key, separate from the one
            // reload uses.
            long callbackKey = 137762323390217L;
            long clearKey = callbackKey ^ 0x7dd1fc87ed4dL;
            long itemKey = callbackKey ^ 0x541df139c7c1L;
            long itemKeyHigh = itemKey >>> 32;
            int itemKeyLow = (int) (itemKey << 32 >>> 32);
            long resultKey = callbackKey ^ 0x53d603244433L;
            long errorKey = callbackKey ^ 0x53e6de8f880eL;
            // Flags are read again inside the callback rather than captured from reload, so the
            // decision uses their state when the callback runs.
            com.intellij.ide.remote.ApplicationServices[] flags = ControlFlags.current();
            done: {
              IllegalArgumentException failure;
              failed: {
                IllegalArgumentException pendingFailure;
                broken: {
                  try {
                    // A null snapshot jumps past all labelled blocks to the error-reporting steps
                    // at the end, whatever the values of result and error.
                    if (flags == null) {
                      break done;
                    }
                    // A non-null error skips the success steps and goes to the failed handler,
                    // which describes a null result before the error itself is reported.
                    if (error != null) {
                      break failed;
                    }
                  } catch (IllegalArgumentException e) {
                    try {
                      throw unwrap(e);
                    } catch (IllegalArgumentException rethrown) {
                      pendingFailure = rethrown;
                      break broken;
                    }
                  }
                  try {
                    try {
                      // Success path: first a fetched method clears state using clearKey and a
                      // static field, then the description of result is stored in the result slot.
                      Object[] clearArgs = MemberCache.args(clearKey,
                          MemberCache.field(6734079788814540972L, callbackKey)
                              .get(null));
                      Method clear = MemberCache.method(6733505281711069581L,
                          callbackKey);
                      try {
                        clear.invoke(this, clearArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object resultSlot = MemberCache.field(6735677711659713961L, callbackKey)
                          .get(null);
                      Object[] describeArgs = MemberCache.args(result);
                      Method describe = MemberCache.method(6735343218142906331L,
                          callbackKey);
                      Object description;
                      try {
                        description = describe.invoke(null, describeArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // The put here takes itemKey split into high and low halves, the same form
                      // the error path uses.
                      Object[] itemArgs = MemberCache.args(itemKeyHigh, resultSlot, description, itemKeyLow);
                      Method putItem = MemberCache.method(6804535518144204303L,
                          callbackKey);
                      try {
                        putItem.invoke(this, itemArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // Then null, keyed by resultKey, is stored in the same slot the error path
                      // fills, so after a success that slot holds null.
                      Object[] resultArgs = MemberCache.args(MemberCache.field(6737027837818920247L,
                          callbackKey).get(null), null, resultKey);
                      Method putResult = MemberCache.method(6733624890954145235L,
                          callbackKey);
                      try {
                        putResult.invoke(this, resultArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      if (flags == null) {
                        break failed;
                      }
                      return;
                    } catch (IllegalArgumentException e) {
                      pendingFailure = e;
                    }
                  } catch (IllegalArgumentException e) {
                    failure = e;
                    throw unwrap(failure);
                  }
                }
                // Reached only through broken: rethrows the IllegalArgumentException caught around
                // the null checks.
                try {
                  throw unwrap(pendingFailure);
                } catch (IllegalArgumentException e) {
                  failure = e;
                  throw unwrap(failure);
                }
              }
              // Error handler: the result slot receives the description of null, and break done
              // then falls through to the error steps.
              try {
                Object resultSlot = MemberCache.field(6735677711659713961L, callbackKey).get(null);
                Object[] describeArgs = MemberCache.args(null);
                Method describe = MemberCache.method(6735343218142906331L, callbackKey);
                Object description;
                try {
                  description = describe.invoke(null, describeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] itemArgs = MemberCache.args(itemKeyHigh, resultSlot, description, itemKeyLow);
                Method putItem = MemberCache.method(6804535518144204303L, callbackKey);
                try {
                  putItem.invoke(this, itemArgs);
                  break done;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalArgumentException e) {
                failure = e;
              }
              throw unwrap(failure);
            }
            // Reached with a null flags snapshot or after the failed handler; describeError turns
            // error and errorKey into the value written to the error slot.
            Object errorSlot = MemberCache.field(6737027837818920247L, callbackKey).get(null);
            Object[] errorArgs = MemberCache.args(error, errorKey);
            Method describeError = MemberCache.method(6733715370916005144L, callbackKey);
            Object errorDescription;
            try {
              errorDescription = describeError.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] errorItemArgs = MemberCache.args(itemKeyHigh, errorSlot, errorDescription, itemKeyLow);
            Method putError = MemberCache.method(6804535518144204303L, callbackKey);
            try {
              putError.invoke(this, errorItemArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable failure) {
            throw sneakyThrow(failure);
          }
        }, MemberCache.field(-5582010773095300779L, key).get(this));
        Method whenDone = MemberCache.method(-5541794043715532076L, key);
        try {
          // whenDone is invoked on the object load returned, with the callback and an instance
          // field as its two arguments.
          whenDone.invoke(pending, callbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable failure) {
      throw sneakyThrow(failure);
    }
  }

  /**
   * Identity helper: returns its argument, so every throw unwrap(e) rethrows the exception
   * unchanged.
   */
  private static IllegalArgumentException unwrap(IllegalArgumentException e) {
    return e;
  }

  // Decodes one entry of the string table on first use and caches it.
  private static String decrypt(int id, int seed, int key) {
    // The index combines id, the low 32 bits of the caller's key and 0xfcc, masked to 16 bits; it
    // must land inside the 13-entry tables.
    int index = (id ^ key ^ 0xfcc) & 0xffff;
    // Decoding happens only on the first request for an index; later calls return the cached
    // string directly.
    if (decryptedStrings[index] == null) {
      // toCharArray returns a fresh copy, so decoding in place leaves the table entry untouched.
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      // The low byte of the first encoded char selects a base value from a 256-case table; that
      // same char is then decoded too, as position 0.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 106;
          break;
        case 1:
          shift = 17;
          break;
        case 2:
          shift = 118;
          break;
        case 3:
          shift = 96;
          break;
        case 4:
          shift = 84;
          break;
        case 5:
          shift = 83;
          break;
        case 6:
          shift = 23;
          break;
        case 7:
          shift = 149;
          break;
        case 8:
          shift = 177;
          break;
        case 9:
          shift = 179;
          break;
        case 10:
          shift = 75;
          break;
        case 11:
          shift = 225;
          break;
        case 12:
          shift = 55;
          break;
        case 13:
          shift = 22;
          break;
        case 14:
          shift = 85;
          break;
        case 15:
          shift = 214;
          break;
        case 16:
          shift = 201;
          break;
        case 17:
          shift = 119;
          break;
        case 18:
          shift = 108;
          break;
        case 19:
          shift = 246;
          break;
        case 20:
          shift = 205;
          break;
        case 21:
          shift = 211;
          break;
        case 22:
          shift = 144;
          break;
        case 23:
          shift = 65;
          break;
        case 24:
          shift = 176;
          break;
        case 25:
          shift = 193;
          break;
        case 26:
          shift = 110;
          break;
        case 27:
          shift = 200;
          break;
        case 28:
          shift = 59;
          break;
        case 29:
          shift = 184;
          break;
        case 30:
          shift = 207;
          break;
        case 31:
          shift = 124;
          break;
        case 32:
          shift = 139;
          break;
        case 33:
          shift = 236;
          break;
        case 34:
          shift = 148;
          break;
        case 35:
          shift = 26;
          break;
        case 36:
          shift = 189;
          break;
        case 37:
          shift = 142;
          break;
        case 38:
          shift = 199;
          break;
        case 39:
          shift = 167;
          break;
        case 40:
          shift = 90;
          break;
        case 41:
          shift = 120;
          break;
        case 42:
          shift = 29;
          break;
        case 43:
          shift = 166;
          break;
        case 44:
          shift = 136;
          break;
        case 45:
          shift = 19;
          break;
        case 46:
          shift = 253;
          break;
        case 47:
          shift = 134;
          break;
        case 48:
          shift = 172;
          break;
        case 49:
          shift = 239;
          break;
        case 50:
          shift = 244;
          break;
        case 51:
          shift = 2;
          break;
        case 52:
          shift = 197;
          break;
        case 53:
          shift = 100;
          break;
        case 54:
          shift = 20;
          break;
        case 55:
          shift = 152;
          break;
        case 56:
          shift = 25;
          break;
        case 57:
          shift = 47;
          break;
        case 58:
          shift = 73;
          break;
        case 59:
          shift = 249;
          break;
        case 60:
          shift = 178;
          break;
        case 61:
          shift = 58;
          break;
        case 62:
          shift = 63;
          break;
        case 63:
          shift = 92;
          break;
        case 64:
          shift = 186;
          break;
        case 65:
          shift = 69;
          break;
        case 66:
          shift = 175;
          break;
        case 67:
          shift = 54;
          break;
        case 68:
          shift = 229;
          break;
        case 69:
          shift = 44;
          break;
        case 70:
          shift = 209;
          break;
        case 71:
          shift = 129;
          break;
        case 72:
          shift = 15;
          break;
        case 73:
          shift = 80;
          break;
        case 74:
          shift = 33;
          break;
        case 75:
          shift = 243;
          break;
        case 76:
          shift = 171;
          break;
        case 77:
          shift = 137;
          break;
        case 78:
          shift = 188;
          break;
        case 79:
          shift = 173;
          break;
        case 80:
          shift = 45;
          break;
        case 81:
          shift = 127;
          break;
        case 82:
          shift = 38;
          break;
        case 83:
          shift = 67;
          break;
        case 84:
          shift = 74;
          break;
        case 85:
          shift = 153;
          break;
        case 86:
          shift = 5;
          break;
        case 87:
          shift = 181;
          break;
        case 88:
          shift = 112;
          break;
        case 89:
          shift = 138;
          break;
        case 90:
          shift = 250;
          break;
        case 91:
          shift = 143;
          break;
        case 92:
          shift = 86;
          break;
        case 93:
          shift = 94;
          break;
        case 94:
          shift = 7;
          break;
        case 95:
          shift = 98;
          break;
        case 96:
          shift = 131;
          break;
        case 97:
          shift = 223;
          break;
        case 98:
          shift = 241;
          break;
        case 99:
          shift = 3;
          break;
        case 100:
          shift = 81;
          break;
        case 101:
          shift = 232;
          break;
        case 102:
          shift = 115;
          break;
        case 103:
          shift = 228;
          break;
        case 104:
          shift = 117;
          break;
        case 105:
          shift = 219;
          break;
        case 106:
          shift = 215;
          break;
        case 107:
          shift = 111;
          break;
        case 108:
          shift = 155;
          break;
        case 109:
          shift = 164;
          break;
        case 110:
          shift = 27;
          break;
        case 111:
          shift = 147;
          break;
        case 112:
          shift = 222;
          break;
        case 113:
          shift = 9;
          break;
        case 114:
          shift = 220;
          break;
        case 115:
          shift = 79;
          break;
        case 116:
          shift = 60;
          break;
        case 117:
          shift = 198;
          break;
        case 118:
          shift = 66;
          break;
        case 119:
          shift = 194;
          break;
        case 120:
          shift = 91;
          break;
        case 121:
          shift = 234;
          break;
        case 122:
          shift = 213;
          break;
        case 123:
          shift = 168;
          break;
        case 124:
          shift = 183;
          break;
        case 125:
          shift = 233;
          break;
        case 126:
          shift = 61;
          break;
        case 127:
          shift = 42;
          break;
        case 128:
          shift = 12;
          break;
        case 129:
          shift = 226;
          break;
        case 130:
          shift = 227;
          break;
        case 131:
          shift = 252;
          break;
        case 132:
          shift = 37;
          break;
        case 133:
          shift = 169;
          break;
        case 134:
          shift = 13;
          break;
        case 135:
          shift = 0;
          break;
        case 136:
          shift = 46;
          break;
        case 137:
          shift = 89;
          break;
        case 138:
          shift = 180;
          break;
        case 139:
          shift = 163;
          break;
        case 140:
          shift = 113;
          break;
        case 141:
          shift = 125;
          break;
        case 142:
          shift = 51;
          break;
        case 143:
          shift = 237;
          break;
        case 144:
          shift = 88;
          break;
        case 145:
          shift = 231;
          break;
        case 146:
          shift = 105;
          break;
        case 147:
          shift = 116;
          break;
        case 148:
          shift = 14;
          break;
        case 149:
          shift = 145;
          break;
        case 150:
          shift = 16;
          break;
        case 151:
          shift = 70;
          break;
        case 152:
          shift = 217;
          break;
        case 153:
          shift = 56;
          break;
        case 154:
          shift = 210;
          break;
        case 155:
          shift = 52;
          break;
        case 156:
          shift = 170;
          break;
        case 157:
          shift = 191;
          break;
        case 158:
          shift = 254;
          break;
        case 159:
          shift = 122;
          break;
        case 160:
          shift = 1;
          break;
        case 161:
          shift = 202;
          break;
        case 162:
          shift = 53;
          break;
        case 163:
          shift = 130;
          break;
        case 164:
          shift = 196;
          break;
        case 165:
          shift = 185;
          break;
        case 166:
          shift = 8;
          break;
        case 167:
          shift = 230;
          break;
        case 168:
          shift = 158;
          break;
        case 169:
          shift = 247;
          break;
        case 170:
          shift = 104;
          break;
        case 171:
          shift = 135;
          break;
        case 172:
          shift = 107;
          break;
        case 173:
          shift = 174;
          break;
        case 174:
          shift = 195;
          break;
        case 175:
          shift = 238;
          break;
        case 176:
          shift = 97;
          break;
        case 177:
          shift = 154;
          break;
        case 178:
          shift = 146;
          break;
        case 179:
          shift = 182;
          break;
        case 180:
          shift = 245;
          break;
        case 181:
          shift = 68;
          break;
        case 182:
          shift = 204;
          break;
        case 183:
          shift = 87;
          break;
        case 184:
          shift = 187;
          break;
        case 185:
          shift = 240;
          break;
        case 186:
          shift = 224;
          break;
        case 187:
          shift = 78;
          break;
        case 188:
          shift = 255;
          break;
        case 189:
          shift = 41;
          break;
        case 190:
          shift = 242;
          break;
        case 191:
          shift = 57;
          break;
        case 192:
          shift = 43;
          break;
        case 193:
          shift = 235;
          break;
        case 194:
          shift = 103;
          break;
        case 195:
          shift = 21;
          break;
        case 196:
          shift = 101;
          break;
        case 197:
          shift = 212;
          break;
        case 198:
          shift = 150;
          break;
        case 199:
          shift = 4;
          break;
        case 200:
          shift = 208;
          break;
        case 201:
          shift = 109;
          break;
        case 202:
          shift = 50;
          break;
        case 203:
          shift = 114;
          break;
        case 204:
          shift = 48;
          break;
        case 205:
          shift = 39;
          break;
        case 206:
          shift = 121;
          break;
        case 207:
          shift = 248;
          break;
        case 208:
          shift = 30;
          break;
        case 209:
          shift = 40;
          break;
        case 210:
          shift = 221;
          break;
        case 211:
          shift = 35;
          break;
        case 212:
          shift = 10;
          break;
        case 213:
          shift = 128;
          break;
        case 214:
          shift = 76;
          break;
        case 215:
          shift = 93;
          break;
        case 216:
          shift = 62;
          break;
        case 217:
          shift = 192;
          break;
        case 218:
          shift = 72;
          break;
        case 219:
          shift = 28;
          break;
        case 220:
          shift = 159;
          break;
        case 221:
          shift = 71;
          break;
        case 222:
          shift = 6;
          break;
        case 223:
          shift = 32;
          break;
        case 224:
          shift = 140;
          break;
        case 225:
          shift = 160;
          break;
        case 226:
          shift = 123;
          break;
        case 227:
          shift = 77;
          break;
        case 228:
          shift = 156;
          break;
        case 229:
          shift = 82;
          break;
        case 230:
          shift = 11;
          break;
        case 231:
          shift = 49;
          break;
        case 232:
          shift = 95;
          break;
        case 233:
          shift = 151;
          break;
        case 234:
          shift = 64;
          break;
        case 235:
          shift = 161;
          break;
        case 236:
          shift = 190;
          break;
        case 237:
          shift = 251;
          break;
        case 238:
          shift = 165;
          break;
        case 239:
          shift = 102;
          break;
        case 240:
          shift = 141;
          break;
        case 241:
          shift = 133;
          break;
        case 242:
          shift = 162;
          break;
        case 243:
          shift = 206;
          break;
        case 244:
          shift = 31;
          break;
        case 245:
          shift = 203;
          break;
        case 246:
          shift = 157;
          break;
        case 247:
          shift = 36;
          break;
        case 248:
          shift = 126;
          break;
        case 249:
          shift = 99;
          break;
        case 250:
          shift = 34;
          break;
        case 251:
          shift = 216;
          break;
        case 252:
          shift = 18;
          break;
        case 253:
          shift = 218;
          break;
        case 254:
          shift = 24;
          break;
        default:
          shift = 132;
          break;
      }
      int base = shift;
      int mixed;
      // Two 8-bit starting keys come from seed ^ key: its low byte minus base for even positions,
      // and its second byte minus base for odd ones.
      int evenKey = ((mixed = seed ^ key) & 0xff) - base;
      // The subtraction wraps modulo 256: a low byte of 10 with base 20 gives -10, corrected to
      // 246.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each keep their own running key, so the two streams advance
      // independently of each other.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char original = chars[at];
        if (parity == 0) {
          chars[at] = (char) (original ^ evenKey);
          // After each use the key is rotated right by 3 within 8 bits and mixed with the char
          // just decoded, so every later mask depends on the text before it; a key of 1 rotates to
          // 32. The & 0xff keeps the key a single byte.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interned before caching so the returned string is the canonical instance for its contents.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  /**
   * Rethrows any Throwable without the compiler requiring it to be declared: at each call site T
   * is inferred as RuntimeException, and the erased cast performs no check at run time. The
   * RuntimeException return type only lets callers write throw sneakyThrow(x) so the compiler sees
   * the path end; the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
