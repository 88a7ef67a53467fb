/*
 * ReflectiveAction is an EntryRegistry subclass whose checks, field reads and calls all go through
 * ReflectionBridge, which resolves a Method or Field from a numeric id plus a long key. The
 * constructor decides which registry id reaches the superclass and sets two flags through static
 * reflective checks. scheduleStartup may resolve a handle, a descriptor and an EntryState and ask
 * that state a question; if the answer is false it posts refreshView to the Application and skips
 * the superclass, otherwise it delegates. Strings passed to the reflective calls come from
 * decryptString, which decodes entries filled by the static initializer on first use and caches
 * them.
 */
package com.intellij.ide.dynamicplugins;

import com.intellij.ide.feedback.BridgeContext;
import com.intellij.ide.feedback.EntryHandle;
import com.intellij.ide.feedback.EntryRunner;
import com.intellij.ide.consent2.FeedbackRequest;
import com.intellij.ide.dynamicplugins.LocalizedText;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.shared.model.EntryDescriptor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

final class ReflectiveAction extends EntryRegistry {
  /**
   * Kept alongside the superclass's copy; set once in the constructor.
   */
  private final EapFeedbackTracker tracker;
  /**
   * Result of the first static reflective check on registryId, fixed for the object's lifetime.
   */
  private final boolean enabled;
  /**
   * Result of the second static reflective check on registryId, also fixed after construction.
   */
  private final boolean verbose;

  ReflectiveAction(EapFeedbackTracker tracker, String name, @NotNull BridgeContext bridgeCtx, @NotNull FeedbackRequest request,
                   long bits, @NotNull @NlsContexts.DetailedDescription LocalizedText description,
                   @NlsContexts.DetailedDescription EntryRunner runner,
                   String registryId) {
    // The superclass gets null instead of registryId when isPropertySet reports true; each XOR
    // with a distinct constant gives every reflective call its own key derived from bits.
    super(tracker, name, bridgeCtx, request, description, runner,
          isPropertySet(registryId, bits ^ 0x4b85efc7e383L) ? null : registryId,
          bits ^ 0x58759b78db0bL);
    this.tracker = tracker;
    try {
      // Each reflective step follows one pattern: build the argument array, resolve the Method by
      // id and key, invoke it with a null receiver for static targets, and unwrap
      // InvocationTargetException so the callee's own exception propagates instead of the wrapper.
      Object[] enabledArgs = ReflectionBridge.args(registryId, bits ^ 0x6211fa021862L);
      Method enabledCheck = ReflectionBridge.method(-8205485058338428950L, bits);
      boolean enabledValue;
      try {
        enabledValue = (Boolean) enabledCheck.invoke(null, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      enabled = enabledValue;
      Object[] verboseArgs = ReflectionBridge.args(registryId, bits ^ 0x63b0ad840839L);
      Method verboseCheck = ReflectionBridge.method(-8205508233782662694L, bits);
      boolean verboseValue;
      try {
        verboseValue = (Boolean) verboseCheck.invoke(null, verboseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      verbose = verboseValue;
    } catch (Throwable t) {
      // rethrow lets any Throwable, checked or not, leave the constructor without a throws clause.
      throw rethrow(t);
    }
  }

  @Override
  public void scheduleStartup(char mutationMask, boolean crudOnly, short projectionBase, int cursorFallback) {
    try {
      // the three parameters together carry the key for the reflective lookups
      long key = (long) mutationMask << 48 | (long) projectionBase << 48 >>> 16 | (long) cursorFallback << 32 >>> 32;
      long stateKey = key ^ 0x64c1a800c4c5L;
      long lookupKey = key ^ 0x1f4b99203ff0L;
      long entryKey = key ^ 0x1988cf49c56eL;
      long checkKey = key ^ 0x7c1f26fda086L;
      // When not ready the method returns without calling the superclass, so nothing is scheduled
      // at all.
      if (!FeedbackUtil.isReady()) {
        return;
      }
      // The reflective branch runs only when crudOnly is false and either cursorFallback is
      // positive or one of two boolean fields on this is set; otherwise control goes straight to
      // the superclass.
      if (!crudOnly && (cursorFallback > 0
                        || ReflectionBridge.field(-2516004849025119167L, key).getBoolean(this)
                        || ReflectionBridge.field(-2515948863142922925L, key).getBoolean(this))) {
        Object handleSource = this;
        // With a positive cursorFallback the handle is this object itself; otherwise it is fetched
        // from a registry reached through an owner field.
        if (cursorFallback <= 0) {
          Object owner = ReflectionBridge.field(-2515891727240984821L, key).get(this);
          Object registry = ReflectionBridge.field(-2822534402363689518L, key).get(owner);
          Object[] handleArgs = ReflectionBridge.args(stateKey);
          Method handleGetter = ReflectionBridge.method(-2811090490051390689L, key);
          try {
            handleSource = handleGetter.invoke(registry, handleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        EntryHandle handle = (EntryHandle) handleSource;

        Object descriptorSource = handle;
        // The descriptor is read from the handle only when projectionBase is positive; a null
        // handle yields a null descriptor, which selects the static-state path below.
        if (projectionBase > 0 && handle != null) {
          Object[] descriptorArgs = ReflectionBridge.emptyArgs();
          Method descriptorGetter = ReflectionBridge.method(-2823016775988483410L, key);
          try {
            descriptorSource = descriptorGetter.invoke(handle, descriptorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        EntryDescriptor descriptor = (EntryDescriptor) descriptorSource;

        EntryState state;
        if (descriptor != null) {
          // The owner field is read twice, once as the receiver of the state getter and once to
          // reach the registry.
          Object owner = ReflectionBridge.field(-2515891727240984821L, key).get(this);
          Object registryOwner = ReflectionBridge.field(-2515891727240984821L, key).get(this);
          Object registry = ReflectionBridge.field(-2822534402363689518L, key).get(registryOwner);
          // Splits lookupKey back into char, short and int parts with the inverse of the packing
          // above: top 16 bits, middle 16 bits via a left shift of 16 and unsigned right shift of
          // 48, and low 32 bits.
          Object[] lookupArgs = ReflectionBridge.args((char) (lookupKey >>> 48), (short) (lookupKey << 16 >>> 48),
                                                      (int) (lookupKey << 32 >>> 32));
          Method lookup = ReflectionBridge.method(-2812779437905783278L, key);
          Object entry;
          try {
            entry = lookup.invoke(registry, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] stateArgs = ReflectionBridge.args(entry, entryKey, handle);
          Method stateGetter = ReflectionBridge.method(-2824298503350623742L, key);
          try {
            state = (EntryState) stateGetter.invoke(owner, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          // Without a descriptor the state comes from a static field, hence the null receiver.
          state = (EntryState) ReflectionBridge.field(-2824008750383430411L, key).get(null);
        }

        Object[] checkArgs = ReflectionBridge.args(checkKey);
        Method check = ReflectionBridge.method(-2822896525711988079L, key);
        boolean handled;
        try {
          // A false answer routes to refreshView and returns early; a true answer falls through to
          // the superclass call.
          handled = ((Boolean) check.invoke(state, checkArgs)).booleanValue();
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!handled) {
          Application application = ApplicationManager.getApplication();
          // refreshView is wrapped as a Runnable so the Application can run it later rather than
          // inline.
          Object[] runArgs = ReflectionBridge.args((Runnable) this::refreshView);
          Method run = ReflectionBridge.method(-2839269544283288998L, key);
          try {
            run.invoke(application, runArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // Reached when the reflective branch was skipped or the state check returned true.
      super.scheduleStartup(mutationMask, crudOnly, projectionBase, cursorFallback);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * In strict mode the first check's result is final; otherwise a true first result short-circuits
   * and a false one defers to the second check. Example: strict false and first check false
   * returns whatever the second check returns.
   */
  private static boolean isPropertySet(String key, long bits) {
    try {
      long firstKey = bits ^ 0x299415c5fbe1L;
      long secondKey = bits ^ 0x28354243ebbaL;
      boolean strict = FeedbackUtil.isStrict();
      Object[] firstArgs = ReflectionBridge.args(key, firstKey);
      Method firstCheck = ReflectionBridge.method(7900168434970887273L, bits);
      boolean result;
      try {
        result = (Boolean) firstCheck.invoke(null, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (strict || result) {
        return result;
      }
      Object[] secondArgs = ReflectionBridge.args(key, secondKey);
      Method secondCheck = ReflectionBridge.method(7900270568552827481L, bits);
      try {
        return (Boolean) secondCheck.invoke(null, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static boolean isAllowed(String key, long bits) {
    try {
      // Passes a decoded string and the given key to one static reflective predicate and returns
      // its Boolean.
      Object[] args = ReflectionBridge.args(decryptString(-1423944480 - 30062, 1423944480 + (char) -14668, (int) bits), key);
      Method method = ReflectionBridge.method(-7808044133644299257L, bits);
      try {
        return (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static boolean checkPermission(String key, long bits) {
    try {
      // Same shape as isAllowed, with a different decoded string and target method.
      Object[] args = ReflectionBridge.args(decryptString(-57015450 - 13374, -57015450 - 16642, (int) bits), key);
      Method method = ReflectionBridge.method(-8935352097054325668L, bits);
      try {
        return (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Uses a fixed mask rather than caller bits, so every call derives the same view, source and
   * update keys. It fetches a view from the owner, a source from the owner's registry, then calls
   * update on the view with the source, false and a boolean field of this.
   */
  private void refreshView() {
    try {
      long mask = 139624647627322L;
      long viewKey = mask ^ 0x3f25f8d24477L;
      long sourceKey = mask ^ 0x1bcd3048b208L;
      long updateKey = mask ^ 0x60512e91719bL;
      Object owner = ReflectionBridge.field(1616952274623384686L, mask).get(this);
      Object[] viewArgs = ReflectionBridge.args(viewKey);
      Method viewGetter = ReflectionBridge.method(1440269448280853819L, mask);
      Object view;
      try {
        view = viewGetter.invoke(owner, viewArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object sourceOwner = ReflectionBridge.field(1616952274623384686L, mask).get(this);
      Object registry = ReflectionBridge.field(1418923746996010679L, mask).get(sourceOwner);
      Object[] sourceArgs = ReflectionBridge.args(sourceKey);
      Method sourceGetter = ReflectionBridge.method(1422722826537983856L, mask);
      Object source;
      try {
        source = sourceGetter.invoke(registry, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = ReflectionBridge.args(updateKey, source, false,
                                                  ReflectionBridge.field(1617035936238648886L, mask).getBoolean(this));
      Method update = ReflectionBridge.method(1440095916747335639L, mask);
      try {
        update.invoke(view, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static String decryptString(int index, int seed, int key) {
    // The slot mixes index with key, so the same index decodes to a different slot under a
    // different key; it must fall inside the seven-entry arrays.
    int slot = (index ^ key ^ 0x4d7b) & 0xffff;
    if (cachedStrings[slot] == null) {
      char[] encoded = encodedStrings[slot].toCharArray();
      // The low byte of the first encoded char picks the table entry that offsets both running
      // keys.
      int cipherKey = cipherLookup[encoded[0] & 0xff];
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - cipherKey;
      // Wraps a negative difference back into 0 to 255; for example low byte 0x10 minus table
      // value 0x30 is -32, which becomes 224.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - cipherKey;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys; after each char its key is rotated right
      // by 3 within 8 bits and mixed with the decoded char, e.g. key 0x01 rotates to 0x20 before
      // the XOR.
      for (int i = 0; i < encoded.length; i++) {
        if (i % 2 == 0) {
          encoded[i] = (char) (encoded[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ encoded[i]) & 0xff;
        } else {
          encoded[i] = (char) (encoded[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ encoded[i]) & 0xff;
        }
      }
      // Decoding happens once per slot; later calls return the interned cached string.
      cachedStrings[slot] = new String(encoded).intern();
    }
    return cachedStrings[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Filled by the static initializer and read by decryptString.
   */
  private static final String[] encodedStrings;
  /**
   * Parallel to encodedStrings; each slot is filled lazily on first decode.
   */
  private static final String[] cachedStrings;
  /**
   * Indexed by a value masked to 0 to 255 in decryptString.
   */
  private static final int[] cipherLookup = new int[] {
    144, 1, 54, 26, 60, 142, 22, 241, 122, 235, 236, 20, 61, 48, 40, 46,
    198, 58, 104, 15, 179, 145, 233, 68, 101, 215, 184, 192, 41, 75, 9, 224,
    93, 95, 111, 79, 232, 12, 164, 85, 171, 51, 193, 167, 156, 29, 81, 126,
    176, 169, 251, 94, 213, 74, 59, 255, 246, 63, 127, 194, 102, 223, 227, 107,
    197, 212, 163, 88, 73, 84, 57, 80, 76, 112, 202, 185, 8, 31, 190, 175,
    71, 52, 181, 4, 204, 152, 195, 187, 174, 166, 18, 113, 42, 162, 72, 244,
    248, 30, 160, 86, 129, 252, 98, 240, 146, 33, 161, 39, 231, 70, 165, 91,
    208, 157, 219, 120, 38, 3, 108, 153, 123, 238, 137, 214, 131, 138, 245, 34,
    155, 44, 172, 114, 115, 249, 78, 82, 124, 28, 96, 139, 199, 128, 200, 177,
    168, 6, 25, 216, 105, 134, 207, 21, 64, 121, 230, 49, 135, 14, 5, 87,
    234, 132, 253, 225, 182, 242, 159, 89, 10, 97, 217, 47, 0, 50, 218, 16,
    36, 23, 13, 205, 140, 228, 221, 110, 154, 222, 191, 209, 37, 147, 149, 201,
    17, 243, 43, 133, 19, 119, 148, 62, 189, 210, 239, 158, 125, 35, 69, 2,
    178, 65, 11, 90, 99, 77, 196, 66, 237, 226, 67, 247, 229, 254, 220, 143,
    116, 7, 188, 27, 180, 211, 56, 45, 206, 24, 55, 186, 136, 32, 53, 106,
    203, 170, 83, 250, 100, 92, 130, 151, 141, 173, 183, 103, 150, 109, 117, 118};

  static {
    // Decodes two blocks of length-prefixed parts into seven entries; each block has its own XOR
    // key and starting part length.
    String[] decoded = new String[7];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char partLength = ')';
    int position = -1;
    int key = 121;
    boolean secondBlock = false;
    int[] mask = {108, 72, 18, 95, 101, 100, 74};
    while (true) {
      position++;
      char[] chars = data.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        // The seven-entry mask cycles by position within the part, combined with the block key.
        chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += partLength;
      // After a part, the next char of the data holds the length of the following part, so parts
      // are read in sequence until the data runs out.
      if (position < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      if (secondBlock) {
        break;
      }
      // the second block is decoded with another key
      secondBlock = true;
      // Resetting position to -1 makes the pre-increment start the second block at its first char.
      data = "";
      dataLength = data.length();
      partLength = '\u0017';
      position = -1;
      key = 25;
    }
    encodedStrings = decoded;
    cachedStrings = new String[7];
  }
}
