/*
 * Builds link entries and remote-session state for a component whose collaborators are reached
 * through CodeWithMeReflection handles, each looked up by a numeric id and a per-call long key.
 * The constructor assembles one 64-bit key from three split arguments, derives further keys from
 * it by XOR, stores a new RemoteSessionBridge on the instance and invokes a setup method.
 * updateLinks reads primary and secondary URLs from the bridge's settings and writes up to three
 * LinkEntry values through one property setter. refresh chooses a session list from an option,
 * publishes status, and asks the bridge for a result whose completion callback stores either the
 * result or the error. Display texts come from decrypt, which unmasks and caches strings prepared
 * by the static initializer.
 */
package com.intellij.ide.about;

import com.intellij.icons.AllIcons;
import com.intellij.ide.ContextStore.BaseService;
import com.intellij.ide.ContextStore.CacheKey;
import com.intellij.ide.ContextStore.consent.ConsentModel;
import com.intellij.ide.ContextStore.errors.ClientConfig;
import com.intellij.ide.ContextStore.errors.ErrorSettings;
import com.intellij.ide.ContextStore.errors.NodeSource;
import com.intellij.ide.ContextStore.errors.RemoteSessionBridge;
import com.intellij.remote.call.ButtonState;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

// Members are reached through CodeWithMeReflection by numeric ids and keys.
public final class SessionSync extends AbstractManager implements GroupEntry {
  /**
   * Assigned once in the constructor, inside the same try block that later fails through
   * $$$throw$$$ if bridge setup throws.
   */
  private final @NotNull Executor executor;
  private @NotNull RemoteSessionBridge handler;
  /**
   * Masked string table with 13 slots, filled once by the static initializer and read only by
   * decrypt.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache parallel to encodedStrings; both have 13 slots, so an index valid for one
   * is valid for the other.
   */
  private static final String[] stringCache;

  // Splits the packed string blobs into chunks and unmasks each chunk.
  static {
    // Fixed at 13 slots, so the packed blobs must hold exactly that many chunks or the count index
    // overruns.
    String[] decoded = new String[13];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    // Length of the first chunk of the first blob; every later chunk length is read from the
    // character that follows the previous chunk.
    char chunkLength = '\u0019';
    // Starts at -1 because the loop increments before reading, so the first chunk begins at offset
    // 0.
    int position = -1;
    // Mask for the first blob; the second blob is switched to a different mask and starting chunk
    // length at the bottom of the loop.
    int mask = 6;
    boolean lastBlob = false;
    while (true) {
      position++;
      // Takes exactly chunkLength characters, so the length character read on the previous pass
      // must fit the data that remains.
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt cycles with period 7 over the chunk's character positions, so positions 0 and 7
        // share a salt; it restarts at position 0 for every chunk.
        switch (index % 7) {
          case 0: salt = 110; break;
          case 1: salt = 35; break;
          case 2: salt = 125; break;
          case 3: salt = 65; break;
          case 4: salt = 68; break;
          case 5: salt = 43; break;
          default: salt = 32; break;
        }
        // Each character is XORed with mask ^ salt; because XOR is its own inverse, the same step
        // both applies and removes this layer.
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      // Chunks are stored in the order they appear, first blob before second, so the array
      // position is the only handle decrypt uses.
      decoded[count++] = new String(chars).intern();
      // Skips past the chunk; together with the increment at the top of the loop, the length
      // character after the chunk is passed over before the next read.
      position += chunkLength;
      // More data in the current blob means the character here is the next chunk's length.
      if (position < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // The second exhaustion ends the loop; the first one only switches to the second blob.
      if (lastBlob) {
        break;
      }
      // Marks that the second blob is now active so the next exhaustion stops the loop.
      lastBlob = true;
      blob = "";
      blobLength = blob.length();
      chunkLength = '\u0018';
      position = -1;
      mask = 67;
    }
    // Published only after both blobs are processed, so decrypt never sees a partly filled table.
    encodedStrings = decoded;
    stringCache = new String[13];
  }

  /**
   * The 64-bit key is passed split across keyHigh, keyMiddle and keyLow with other parameters
   * between them, and the constructor reassembles it before any lookup.
   */
  public SessionSync(
    @NotNull BaseService service, @NotNull CacheKey cacheKey, @NotNull NodeSource source,
    @NotNull ConsentModel consent, @NotNull char keyHigh, @NotNull int keyMiddle, @NotNull Executor executor, int keyLow,
    @NotNull ClientConfig config
  ) {
    // The super constructor gets the assembled key XORed with its own constant, so the parent
    // works with a key distinct from the one used here.
    super(service, cacheKey, source, consent,
          ((long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x773452bfd7ccL, config);
    // Assembles the key from its parts: keyHigh fills bits 48-63, the 32 bits of keyMiddle land in
    // bits 16-47 by shifting left 32 then right 16, and keyLow keeps only its low 16 bits in bits
    // 0-15. For keyHigh 1, keyMiddle 2 and keyLow 3 the key is 0x0001000000020003.
    long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    // Each collaborator gets its own derived key by XOR with a fixed constant, so changing the
    // assembled key changes every derived key.
    long bridgeKey = key ^ 0x40dd6a9bd9f0L;
    long linksKey = key ^ 0x1ad639a267f6L;
    try {
      this.executor = executor;
      RemoteSessionBridge bridge = new RemoteSessionBridge(consent, source, bridgeKey, cacheKey);
      // Stores the new bridge on this instance through a field handle chosen by id and key; later
      // code reads it back through field handles rather than by name.
      CodeWithMeReflection.field(8090020382745047304L, key).set(this, bridge);
      // Arguments for the setup call are produced from linksKey alone.
      Object[] linksArgs = CodeWithMeReflection.args(linksKey);
      Method initLinks = CodeWithMeReflection.method(8089593016701167918L, key);
      try {
        // Runs the setup step after the bridge is in place, so that step can read the bridge from
        // the instance.
        initLinks.invoke(this, linksArgs);
        return;
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so callers see the exception the invoked method threw,
        // not InvocationTargetException.
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Rethrows any Throwable, checked or not, without wrapping it or declaring it.
      throw $$$throw$$$(thrown);
    }
  }

  /**
   * The caller passes the key; the derived keys and every handle lookup below depend on it, so a
   * different key selects different members and strings.
   */
  private void updateLinks(long key) {
    try {
      // Five derived keys: propertyKey goes with every property write, urlKey with each settings
      // read, messageKey with each message lookup, entryKey into each LinkEntry, and
      // availabilityKey into the availability query.
      long propertyKey = key ^ 0x54f866e413e1L;
      long urlKey = key ^ 0x114e794e4b85L;
      long messageKey = key ^ 0x73d68e9494b8L;
      long entryKey = key ^ 0x33bc4509ccc1L;
      long availabilityKey = key ^ 0x437819444cbL;
      // Every property write here uses the same setter id, called on this with a property read
      // from a static field, propertyKey and the value; this first write sets a property to false.
      Object[] resetArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(1706967119471418499L, key)
        .get(null), propertyKey, Boolean.valueOf(false));
      Method resetProperty = CodeWithMeReflection.method(1527499671322145199L, key);
      try {
        resetProperty.invoke(this, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Reads the bridge back from the instance each time instead of keeping a local reference
      // across calls.
      Object bridge = CodeWithMeReflection.field(1595602799684705834L, key).get(this);
      Object[] settingsArgs = CodeWithMeReflection.args(urlKey);
      Method getSettings = CodeWithMeReflection.method(1708584917133288694L, key);
      Object settings;
      try {
        // Settings are requested from the bridge with urlKey; the result goes through a static
        // wrapping method before the URL is extracted.
        settings = getSettings.invoke(bridge, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = CodeWithMeReflection.args(settings);
      Method wrapSettings = CodeWithMeReflection.method(1571540632175399514L, key);
      Object wrappedSettings;
      try {
        wrappedSettings = wrapSettings.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The mapping function takes the primary URL; the secondary chain below is identical except
      // that it maps with getSecondaryUrl.
      Object[] mapArgs = CodeWithMeReflection.args((Function<ErrorSettings, String>) ErrorSettings::getPrimaryUrl);
      Method mapSettings = CodeWithMeReflection.method(1571566374171452743L, key);
      Object mappedUrl;
      try {
        mappedUrl = mapSettings.invoke(wrappedSettings, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The fallback passed to the last step of the chain is what the entry receives when the
      // chain yields no mapped value; the result is then cast to String.
      Object[] fallbackArgs = CodeWithMeReflection.args("");
      Method orElse = CodeWithMeReflection.method(1683220061767942629L, key);
      Object urlValue;
      try {
        urlValue = orElse.invoke(mappedUrl, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String primaryUrl = (String) urlValue;
      Object firstProperty = CodeWithMeReflection.field(1707012173764837052L, key).get(null);
      // Message text comes from a static method given the decrypted key string, messageKey and an
      // empty argument array.
      Object[] firstTextArgs = CodeWithMeReflection.args(decrypt(127662180 - (char) -7470, -127662180 - -(char) -22514,
        (int) key), messageKey, new Object[0]);
      Method firstMessage = CodeWithMeReflection.method(1528586315144146639L, key);
      String firstText;
      try {
        firstText = (String) firstMessage.invoke(null, firstTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Both of the first two entries share entryKey, the external link arrow icon and primaryUrl;
      // they differ only in property and text.
      Object[] firstEntryArgs = CodeWithMeReflection.args(firstProperty, propertyKey,
        new LinkEntry(entryKey, firstText, AllIcons.Ide.External_link_arrow, primaryUrl));
      Method putFirstEntry = CodeWithMeReflection.method(1527499671322145199L, key);
      try {
        putFirstEntry.invoke(this, firstEntryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Read once here and tested only in the availability block below.
      int[] flags = Flags.state();
      Object secondProperty = CodeWithMeReflection.field(1707144191968343921L, key).get(null);
      Object[] secondTextArgs = CodeWithMeReflection.args(decrypt(127662180 - (char) -7471, -127662180 - -(char) -11695,
        (int) key), messageKey, new Object[0]);
      Method secondMessage = CodeWithMeReflection.method(1528586315144146639L, key);
      String secondText;
      try {
        secondText = (String) secondMessage.invoke(null, secondTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondEntryArgs = CodeWithMeReflection.args(secondProperty, propertyKey,
        new LinkEntry(entryKey, secondText, AllIcons.Ide.External_link_arrow, primaryUrl));
      Method putSecondEntry = CodeWithMeReflection.method(1527499671322145199L, key);
      try {
        putSecondEntry.invoke(this, secondEntryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Labelled block so a positive key with non-null flags can leave it early, skipping the
      // availability query and the enable write while still adding the third entry.
      availabilityCheck:
      {
        // Sets a property to false before the check, so it stays false unless the check passes and
        // the enable write below runs.
        Object[] disableArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(1707763246191783186L,
          key).get(null), propertyKey, Boolean.valueOf(false));
        Method disableProperty = CodeWithMeReflection.method(1527499671322145199L, key);
        try {
          disableProperty.invoke(this, disableArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Clears the same property that later receives the third entry, so an earlier value is
        // removed before availability decides whether a new one is added.
        Object[] clearArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(1707802109594788045L,
          key).get(null), propertyKey, null);
        Method clearProperty = CodeWithMeReflection.method(1527499671322145199L, key);
        try {
          clearProperty.invoke(this, clearArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Starts from the flags array; it is replaced by the availability result only when the key
        // is positive and flags is null.
        Object available = flags;
        if (key > 0L) {
          // Non-null flags leave the block with the property still false and the third property
          // still null, and control goes on to add the third entry.
          if (available != null) {
            break availabilityCheck;
          }
          // Static availability query, called with availabilityKey only.
          Object[] availabilityArgs = CodeWithMeReflection.args(availabilityKey);
          Method isAvailable = CodeWithMeReflection.method(1572258332072279552L, key);
          try {
            available = isAvailable.invoke(null, availabilityArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // An unavailable result returns before the third entry is built, leaving its property null
        // as cleared above.
        if (!(Boolean) available) {
          return;
        }
        // Same property that was set to false at the top of the block, now set to true.
        Object[] enableArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(1707763246191783186L,
          key).get(null), propertyKey, Boolean.valueOf(true));
        Method enableProperty = CodeWithMeReflection.method(1527499671322145199L, key);
        try {
          enableProperty.invoke(this, enableArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Same static field as the property cleared inside the block, so this entry fills that slot.
      Object thirdProperty = CodeWithMeReflection.field(1707802109594788045L, key).get(null);
      Object[] thirdTextArgs = CodeWithMeReflection.args(decrypt(127662180 - (char) -7468, -127662180 - -(char) -21512,
        (int) key), messageKey, new Object[0]);
      Method thirdMessage = CodeWithMeReflection.method(1528586315144146639L, key);
      String thirdText;
      try {
        thirdText = (String) thirdMessage.invoke(null, thirdTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      // Repeats the settings read for the secondary URL, reading the bridge again rather than
      // reusing the earlier settings object.
      Object secondBridge = CodeWithMeReflection.field(1595602799684705834L, key).get(this);
      Object[] secondSettingsArgs = CodeWithMeReflection.args(urlKey);
      Method getSecondSettings = CodeWithMeReflection.method(1708584917133288694L, key);
      Object secondSettings;
      try {
        secondSettings = getSecondSettings.invoke(secondBridge, secondSettingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondWrapArgs = CodeWithMeReflection.args(secondSettings);
      Method wrapSecondSettings = CodeWithMeReflection.method(1571540632175399514L, key);
      Object wrappedSecondSettings;
      try {
        wrappedSecondSettings = wrapSecondSettings.invoke(null, secondWrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondMapArgs = CodeWithMeReflection.args((Function<ErrorSettings, String>) ErrorSettings::getSecondaryUrl);
      Method mapSecondSettings = CodeWithMeReflection.method(1571566374171452743L, key);
      Object mappedSecondUrl;
      try {
        mappedSecondUrl = mapSecondSettings.invoke(wrappedSecondSettings, secondMapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondFallbackArgs = CodeWithMeReflection.args("");
      Method secondOrElse = CodeWithMeReflection.method(1683220061767942629L, key);
      Object secondaryUrl;
      try {
        secondaryUrl = secondOrElse.invoke(mappedSecondUrl, secondFallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unlike the first two entries, this one carries secondaryUrl.
      Object[] thirdEntryArgs = CodeWithMeReflection.args(thirdProperty, propertyKey,
        new LinkEntry(entryKey, thirdText, icon, (String) secondaryUrl));
      Method putThirdEntry = CodeWithMeReflection.method(1527499671322145199L, key);
      try {
        putThirdEntry.invoke(this, thirdEntryArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // The single outer catch turns every failure, including unwrapped target exceptions, into an
      // undeclared rethrow.
      throw $$$throw$$$(thrown);
    }
  }

  /**
   * Order of work: pick the session list, report a state flag, publish a fresh status, then send
   * the request and register its completion under the lock.
   */
  @Override
  public void refresh() {
    try {
      // Fixed key; unlike updateLinks this method takes no key from a caller, so all its lookups
      // and derived keys are constant.
      long key = 62520009393557L;
      long propertyKey = key ^ 0x5918116a56bcL;
      long stateKey = key ^ 0x19d5f05efe3fL;
      long updateKey = key ^ 0x407af38c8221L;
      long requestKey = key ^ 0x7f82923d49baL;
      List sessions;
      // The getter takes propertyKey and a property from a static field; the result is cast to
      // Boolean, so it must be a Boolean.
      Object[] optionArgs = CodeWithMeReflection.args(propertyKey,
        CodeWithMeReflection.field(-8759420944143545021L, key).get(null));
      Method getOption = CodeWithMeReflection.method(-8928309739556190631L, key);
      Object optionValue;
      try {
        optionValue = getOption.invoke(this, optionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A true option builds the list from a static method given a decrypted string; otherwise a
      // static no-argument method supplies the list.
      if ((Boolean) optionValue) {
        Object[] listArgs = CodeWithMeReflection.args(decrypt(-1829475060 + -(char) -5957,
          1829475060 + (char) -24321, (int) key));
        Method createList = CodeWithMeReflection.method(-8929453207131609788L, key);
        try {
          sessions = (List) createList.invoke(null, listArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object[] emptyArgs = CodeWithMeReflection.noArgs();
        Method createEmptyList = CodeWithMeReflection.method(-8928045571862985809L, key);
        try {
          sessions = (List) createEmptyList.invoke(null, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Effectively final copy of the chosen list for the request below.
      List remoteSessions = sessions;
      // Same getter as the option read, with a different static property.
      Object[] stateArgs = CodeWithMeReflection.args(propertyKey,
        CodeWithMeReflection.field(-8758616042666574638L, key).get(null));
      Method getState = CodeWithMeReflection.method(-8928309739556190631L, key);
      Object stateValue;
      try {
        stateValue = getState.invoke(this, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Passes the state value with stateKey to a static method; it is unboxed, so a null value
      // fails here.
      Object[] reportArgs = CodeWithMeReflection.args(stateKey, (Boolean) stateValue);
      Method reportState = CodeWithMeReflection.method(-8931816133888065836L, key);
      try {
        reportState.invoke(null, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A new status object is created by a static no-argument method and written under its
      // property with updateKey before the request is sent.
      Object statusProperty = CodeWithMeReflection.field(-8654321859726547047L, key).get(null);
      Object[] statusArgs = CodeWithMeReflection.noArgs();
      Method createStatus = CodeWithMeReflection.method(-8652438068179115923L, key);
      Object status;
      try {
        status = createStatus.invoke(null, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = CodeWithMeReflection.args(statusProperty, updateKey, status);
      Method updateProperty = CodeWithMeReflection.method(-8866795634816573329L, key);
      try {
        updateProperty.invoke(this, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The lock is the NodeSource read from this instance, so the request and the registration of
      // its completion happen as one step for code locking the same object; the callback itself
      // runs later, outside this block.
      synchronized ((NodeSource) CodeWithMeReflection.field(-8654602607685546006L, key)
        .get(this)) {
        // Bridge field read under the lock, then called with requestKey and the chosen session
        // list.
        Object bridge = CodeWithMeReflection.field(-8758506250230380738L, key).get(this);
        Object[] requestArgs = CodeWithMeReflection.args(requestKey, remoteSessions);
        Method request = CodeWithMeReflection.method(-8759055183208812780L, key);
        Object future;
        try {
          future = request.invoke(bridge, requestArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Completion callback on the request's result: it receives either a ButtonState result or
        // a Throwable.
        Object[] completionArgs = CodeWithMeReflection.args((BiConsumer<ButtonState, Throwable>) (result, error) -> {
          try {
            // Own fixed key, since the callback runs after refresh has returned and takes nothing
            // from it but the captured instance.
            long callbackKey = 70992261351591L;
            long resultKeyParts = callbackKey ^ 0x169c35cca447L;
            // Splits the key into a char-sized top 16 bits, a 32-bit middle and a 16-bit low part,
            // the reverse of the assembly in the constructor, because the methods called below
            // take the key in that split form.
            int resultKeyHigh = (int) (resultKeyParts >>> 48);
            int resultKeyMiddle = (int) (resultKeyParts << 16 >>> 32);
            int resultKeyLow = (int) (resultKeyParts << 48 >>> 48);
            long valueKey = callbackKey ^ 0x38374dfa0f13L;
            long clearKeyParts = callbackKey ^ 0x6e26ee824fdbL;
            int clearKeyHigh = (int) (clearKeyParts >>> 48);
            int clearKeyMiddle = (int) (clearKeyParts << 16 >>> 32);
            int clearKeyLow = (int) (clearKeyParts << 48 >>> 48);
            long errorKey = callbackKey ^ 0x14e498fecedL;
            // Read at callback time, not when refresh ran.
            int[] flags = Flags.state();
            // Null flags select the normal handling; non-null flags skip both branches and go
            // straight to storing the error, even when error is null.
            if (flags == null) {
              // Success path: apply the result, store it wrapped, clear the error property, and
              // return.
              if (error == null) {
                // The split key parts surround a static field value, matching the constructor's
                // parameter shape.
                Object[] applyArgs = CodeWithMeReflection.args((char) resultKeyHigh, resultKeyMiddle,
                  CodeWithMeReflection.field(782077596388250096L, callbackKey).get(null), resultKeyLow);
                Method applyResult = CodeWithMeReflection.method(782556580209745259L, callbackKey);
                try {
                  applyResult.invoke(this, applyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object resultProperty = CodeWithMeReflection.field(781326512202672811L, callbackKey).get(null);
                // The result passes through a static wrapping method before it is stored.
                Object[] wrapArgs = CodeWithMeReflection.args(result);
                Method wrapResult = CodeWithMeReflection.method(780993730609182417L, callbackKey);
                Object wrappedResult;
                try {
                  wrappedResult = wrapResult.invoke(null, wrapArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Results and errors are both written through the same store method with valueKey;
                // only the property differs.
                Object[] storeArgs = CodeWithMeReflection.args(resultProperty, valueKey, wrappedResult);
                Method storeResult = CodeWithMeReflection.method(702746348082998621L, callbackKey);
                try {
                  storeResult.invoke(this, storeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Clears the error property to null, so a success replaces any earlier error.
                Object[] clearArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(779286663466046504L,
                  callbackKey).get(null), (char) clearKeyHigh, clearKeyMiddle, null, clearKeyLow);
                Method clearError = CodeWithMeReflection.method(782705193874171256L, callbackKey);
                try {
                  clearError.invoke(this, clearArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Returns so the success path never reaches the error store below.
                return;
              }
              // Failure path with null flags: stores a wrapped null as the result first, then
              // falls through to store the error.
              Object emptyResultProperty = CodeWithMeReflection.field(781326512202672811L, callbackKey).get(null);
              Object[] emptyWrapArgs = CodeWithMeReflection.args((Object) null);
              Method wrapEmptyResult = CodeWithMeReflection.method(780993730609182417L, callbackKey);
              Object wrappedEmptyResult;
              try {
                wrappedEmptyResult = wrapEmptyResult.invoke(null, emptyWrapArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] storeEmptyArgs = CodeWithMeReflection.args(emptyResultProperty, valueKey, wrappedEmptyResult);
              Method storeEmptyResult = CodeWithMeReflection.method(702746348082998621L, callbackKey);
              try {
                storeEmptyResult.invoke(this, storeEmptyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object errorProperty = CodeWithMeReflection.field(779286663466046504L, callbackKey).get(null);
            // The error is wrapped by a static method with errorKey before it is stored.
            Object[] errorArgs = CodeWithMeReflection.args(errorKey, error);
            Method wrapError = CodeWithMeReflection.method(782723302837659151L, callbackKey);
            Object wrappedError;
            try {
              wrappedError = wrapError.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] storeErrorArgs = CodeWithMeReflection.args(errorProperty, valueKey, wrappedError);
            Method storeError = CodeWithMeReflection.method(702746348082998621L, callbackKey);
            try {
              storeError.invoke(this, storeErrorArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            // Failures inside the callback are rethrown undeclared, so they go to whatever runs
            // the completion.
            throw $$$throw$$$(thrown);
          }
        }, CodeWithMeReflection.field(-8758382821777425374L, key).get(this));
        // Completion is registered with the callback and a second value read from this instance.
        Method whenComplete = CodeWithMeReflection.method(-8652316564467576961L, key);
        try {
          whenComplete.invoke(future, completionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw $$$throw$$$(thrown);
    }
  }

  /**
   * Returns the string at a slot derived from id and key, unmasking it on first use and caching it
   * afterwards; salt and key together seed the unmasking, so the result depends on all three
   * arguments.
   */
  private static String decrypt(int id, int salt, int key) {
    // XORs id, key and a constant and keeps 16 bits; the result must be below 13 to index the
    // tables, so callers must pair each id with the matching key.
    int index = (id ^ key ^ 0x1c7) & 0xffff;
    // Only a missing cache entry is computed, so each slot is unmasked at most once per thread
    // race; two threads may both compute it and each writes an interned string built from the same
    // inputs.
    if (stringCache[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      // The seed comes from a 256-entry table indexed by the low byte of the first masked
      // character; the default branch covers the last value, 255.
      switch (chars[0] & 0xff) {
        case 0: seed = 85; break;
        case 1: seed = 29; break;
        case 2: seed = 191; break;
        case 3: seed = 158; break;
        case 4: seed = 4; break;
        case 5: seed = 145; break;
        case 6: seed = 232; break;
        case 7: seed = 98; break;
        case 8: seed = 236; break;
        case 9: seed = 25; break;
        case 10: seed = 218; break;
        case 11: seed = 240; break;
        case 12: seed = 127; break;
        case 13: seed = 202; break;
        case 14: seed = 254; break;
        case 15: seed = 175; break;
        case 16: seed = 226; break;
        case 17: seed = 190; break;
        case 18: seed = 168; break;
        case 19: seed = 157; break;
        case 20: seed = 109; break;
        case 21: seed = 47; break;
        case 22: seed = 172; break;
        case 23: seed = 173; break;
        case 24: seed = 121; break;
        case 25: seed = 57; break;
        case 26: seed = 40; break;
        case 27: seed = 11; break;
        case 28: seed = 137; break;
        case 29: seed = 44; break;
        case 30: seed = 37; break;
        case 31: seed = 103; break;
        case 32: seed = 104; break;
        case 33: seed = 51; break;
        case 34: seed = 147; break;
        case 35: seed = 10; break;
        case 36: seed = 58; break;
        case 37: seed = 93; break;
        case 38: seed = 92; break;
        case 39: seed = 107; break;
        case 40: seed = 48; break;
        case 41: seed = 119; break;
        case 42: seed = 110; break;
        case 43: seed = 215; break;
        case 44: seed = 136; break;
        case 45: seed = 97; break;
        case 46: seed = 159; break;
        case 47: seed = 243; break;
        case 48: seed = 108; break;
        case 49: seed = 52; break;
        case 50: seed = 183; break;
        case 51: seed = 251; break;
        case 52: seed = 28; break;
        case 53: seed = 132; break;
        case 54: seed = 41; break;
        case 55: seed = 148; break;
        case 56: seed = 122; break;
        case 57: seed = 250; break;
        case 58: seed = 237; break;
        case 59: seed = 81; break;
        case 60: seed = 61; break;
        case 61: seed = 80; break;
        case 62: seed = 14; break;
        case 63: seed = 211; break;
        case 64: seed = 241; break;
        case 65: seed = 9; break;
        case 66: seed = 6; break;
        case 67: seed = 207; break;
        case 68: seed = 66; break;
        case 69: seed = 115; break;
        case 70: seed = 245; break;
        case 71: seed = 35; break;
        case 72: seed = 185; break;
        case 73: seed = 141; break;
        case 74: seed = 197; break;
        case 75: seed = 210; break;
        case 76: seed = 246; break;
        case 77: seed = 118; break;
        case 78: seed = 5; break;
        case 79: seed = 46; break;
        case 80: seed = 42; break;
        case 81: seed = 176; break;
        case 82: seed = 72; break;
        case 83: seed = 2; break;
        case 84: seed = 55; break;
        case 85: seed = 96; break;
        case 86: seed = 224; break;
        case 87: seed = 31; break;
        case 88: seed = 21; break;
        case 89: seed = 161; break;
        case 90: seed = 49; break;
        case 91: seed = 160; break;
        case 92: seed = 38; break;
        case 93: seed = 239; break;
        case 94: seed = 12; break;
        case 95: seed = 193; break;
        case 96: seed = 201; break;
        case 97: seed = 71; break;
        case 98: seed = 165; break;
        case 99: seed = 17; break;
        case 100: seed = 219; break;
        case 101: seed = 30; break;
        case 102: seed = 154; break;
        case 103: seed = 184; break;
        case 104: seed = 53; break;
        case 105: seed = 178; break;
        case 106: seed = 205; break;
        case 107: seed = 199; break;
        case 108: seed = 134; break;
        case 109: seed = 99; break;
        case 110: seed = 231; break;
        case 111: seed = 163; break;
        case 112: seed = 68; break;
        case 113: seed = 204; break;
        case 114: seed = 171; break;
        case 115: seed = 39; break;
        case 116: seed = 244; break;
        case 117: seed = 167; break;
        case 118: seed = 63; break;
        case 119: seed = 3; break;
        case 120: seed = 1; break;
        case 121: seed = 33; break;
        case 122: seed = 24; break;
        case 123: seed = 225; break;
        case 124: seed = 94; break;
        case 125: seed = 228; break;
        case 126: seed = 146; break;
        case 127: seed = 212; break;
        case 128: seed = 143; break;
        case 129: seed = 18; break;
        case 130: seed = 188; break;
        case 131: seed = 64; break;
        case 132: seed = 220; break;
        case 133: seed = 194; break;
        case 134: seed = 90; break;
        case 135: seed = 156; break;
        case 136: seed = 75; break;
        case 137: seed = 152; break;
        case 138: seed = 74; break;
        case 139: seed = 105; break;
        case 140: seed = 70; break;
        case 141: seed = 60; break;
        case 142: seed = 27; break;
        case 143: seed = 130; break;
        case 144: seed = 16; break;
        case 145: seed = 222; break;
        case 146: seed = 101; break;
        case 147: seed = 209; break;
        case 148: seed = 238; break;
        case 149: seed = 189; break;
        case 150: seed = 255; break;
        case 151: seed = 128; break;
        case 152: seed = 23; break;
        case 153: seed = 34; break;
        case 154: seed = 13; break;
        case 155: seed = 140; break;
        case 156: seed = 221; break;
        case 157: seed = 153; break;
        case 158: seed = 45; break;
        case 159: seed = 150; break;
        case 160: seed = 123; break;
        case 161: seed = 162; break;
        case 162: seed = 125; break;
        case 163: seed = 166; break;
        case 164: seed = 78; break;
        case 165: seed = 131; break;
        case 166: seed = 87; break;
        case 167: seed = 214; break;
        case 168: seed = 15; break;
        case 169: seed = 133; break;
        case 170: seed = 22; break;
        case 171: seed = 62; break;
        case 172: seed = 213; break;
        case 173: seed = 235; break;
        case 174: seed = 79; break;
        case 175: seed = 138; break;
        case 176: seed = 181; break;
        case 177: seed = 88; break;
        case 178: seed = 32; break;
        case 179: seed = 86; break;
        case 180: seed = 217; break;
        case 181: seed = 43; break;
        case 182: seed = 177; break;
        case 183: seed = 0; break;
        case 184: seed = 77; break;
        case 185: seed = 216; break;
        case 186: seed = 187; break;
        case 187: seed = 180; break;
        case 188: seed = 195; break;
        case 189: seed = 120; break;
        case 190: seed = 170; break;
        case 191: seed = 83; break;
        case 192: seed = 196; break;
        case 193: seed = 82; break;
        case 194: seed = 142; break;
        case 195: seed = 56; break;
        case 196: seed = 203; break;
        case 197: seed = 91; break;
        case 198: seed = 144; break;
        case 199: seed = 248; break;
        case 200: seed = 151; break;
        case 201: seed = 135; break;
        case 202: seed = 89; break;
        case 203: seed = 36; break;
        case 204: seed = 206; break;
        case 205: seed = 186; break;
        case 206: seed = 182; break;
        case 207: seed = 230; break;
        case 208: seed = 227; break;
        case 209: seed = 76; break;
        case 210: seed = 179; break;
        case 211: seed = 50; break;
        case 212: seed = 7; break;
        case 213: seed = 233; break;
        case 214: seed = 117; break;
        case 215: seed = 253; break;
        case 216: seed = 192; break;
        case 217: seed = 26; break;
        case 218: seed = 126; break;
        case 219: seed = 20; break;
        case 220: seed = 67; break;
        case 221: seed = 106; break;
        case 222: seed = 59; break;
        case 223: seed = 252; break;
        case 224: seed = 54; break;
        case 225: seed = 100; break;
        case 226: seed = 149; break;
        case 227: seed = 234; break;
        case 228: seed = 102; break;
        case 229: seed = 198; break;
        case 230: seed = 155; break;
        case 231: seed = 69; break;
        case 232: seed = 112; break;
        case 233: seed = 95; break;
        case 234: seed = 208; break;
        case 235: seed = 84; break;
        case 236: seed = 164; break;
        case 237: seed = 200; break;
        case 238: seed = 111; break;
        case 239: seed = 113; break;
        case 240: seed = 116; break;
        case 241: seed = 19; break;
        case 242: seed = 129; break;
        case 243: seed = 73; break;
        case 244: seed = 139; break;
        case 245: seed = 229; break;
        case 246: seed = 169; break;
        case 247: seed = 174; break;
        case 248: seed = 249; break;
        case 249: seed = 114; break;
        case 250: seed = 124; break;
        case 251: seed = 247; break;
        case 252: seed = 8; break;
        case 253: seed = 242; break;
        case 254: seed = 65; break;
        default: seed = 223; break;
      }
      // Only the low 16 bits of salt ^ key are used below: the low byte seeds even positions and
      // the next byte seeds odd positions.
      int mixed = salt ^ key;
      // Subtraction wrapped into 0-255: if the low byte is 10 and the seed is 20, the result -10
      // becomes 246.
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Shifting the 16-bit value right by 8 takes the second byte, then the same seed subtraction
      // and wrap apply.
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys, so each half of the string is unmasked
      // as its own chain.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          // The running key rotates right by 3 within a byte and is XORed with the character just
          // unmasked, so each step depends on the previous output and the string must be processed
          // in order. For a key of 0x81 the rotation gives 0x30.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned so repeated lookups and racing writes share one String instance.
      stringCache[index] = new String(chars).intern();
    }
    // Served from the cache on every call after the first for this slot.
    return stringCache[index];
  }

  /**
   * Declaring a RuntimeException return lets callers write throw $$$throw$$$(t), which satisfies
   * flow analysis even though the method never returns normally.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException $$$throw$$$(Throwable throwable) throws T {
    // The cast to T is unchecked and erased, so the original Throwable is thrown unchanged and
    // unwrapped, without being declared.
    throw (T) throwable;
  }
}
