/*
 * Builds a consent panel that shows external license links and keeps a license status view up to
 * date. All three code paths work the same way: a 64-bit key is assembled from a short, an int and
 * a short, per-step keys are XOR-derived from it, and every field read or method call goes through
 * ReflectionHelper lookups by numeric id plus that key. The constructor creates a presenter
 * through the factory and then fills the link slots. refresh() picks a service list, updates a
 * component and a status slot, then sends a request whose asynchronous callback writes either a
 * result or an error into slots. Displayed text comes from a string table that the static
 * initializer unpacks and decode() turns into readable strings on demand.
 */
package com.intellij.ide.action.dialog;

import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.licensing.AppState;
import com.intellij.ide.licensing.Environment;
import com.intellij.ide.consent.dialog.Owner;
import com.intellij.ide.dialogs.ActionRegistry;
import com.intellij.ide.dialogs.ComponentHost;
import com.intellij.ide.dialogs.Factory;
import com.intellij.ide.dialogs.LinkBrowserHandler;
import com.intellij.ide.licensing.dialogs.ServiceEntry;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.licensing.util.Result;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Every method body is wrapped in try/catch (Throwable) and ends with rethrow, so a reflective
 * failure reaches the caller as its original exception type rather than wrapped.
 */
final class NonCommercialAiLicensePanel extends AbstractConsentPanel implements NotificationSettings {
  /**
   * Executor handed in at construction and assigned once before any reflective call in the
   * constructor.
   */
  @NotNull
  private final Executor executor;
  /**
   * Boolean consumer given to the constructor, stored unchanged after the presenter has been
   * created.
   */
  @NotNull
  private final Consumer<Boolean> listener;

  /**
   * Result of a reflective factory call in the constructor, cast to LinkBrowserHandler; a
   * ClassCastException there aborts construction.
   */
  @NotNull
  private final LinkBrowserHandler presenter;

  /**
   * Sixteen packed entries produced by the static initializer; decode() reads them by slot and
   * never writes to them.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache, parallel to encodedStrings and of the same length, so each entry is
   * decoded at most once per slot.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table from its chunked, xor-masked form.
  static {
    // The table has room for exactly 16 entries, so more than 16 chunks across both passes would
    // throw ArrayIndexOutOfBoundsException at count++.
    String[] table = new String[16];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // The char is used as its numeric code for the length of the first chunk; later lengths are
    // read from the packed text itself.
    char chunkLength = '2';
    // Starts at -1 because the loop increments offset before reading, so the first chunk begins at
    // index 0.
    int offset = -1;
    int chunkKey = 108;
    boolean lastBlock = false;
    while (true) {
      offset++;
      // substring throws StringIndexOutOfBoundsException if the chunk length runs past the end of
      // packed, which aborts class initialization.
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask cycles through seven fixed values by position within the chunk, so positions 0
        // and 7 of a chunk use the same mask.
        switch (pos % 7) {
          case 0:
            mask = 22;
            break;
          case 1:
            mask = 48;
            break;
          case 2:
            mask = 105;
            break;
          case 3:
            mask = 80;
            break;
          case 4:
            mask = 117;
            break;
          case 5:
            mask = 17;
            break;
          default:
            mask = 8;
            break;
        }
        // Each char is XORed with chunkKey combined with the position mask; chunkKey differs
        // between the two passes, so identical packed text unpacks differently in each.
        chars[pos] = (char) (chars[pos] ^ (chunkKey ^ mask));
        pos++;
      } while (pos < chars.length);
      // Interning makes equal unpacked entries share one String instance.
      table[count++] = new String(chars).intern();
      // After a chunk, offset points at the character that follows it, whose code gives the next
      // chunk length; the increment at the loop top then skips over that length character.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // Exactly two packed blocks are processed: after the first is exhausted the second is loaded
      // and lastBlock is set, and exhausting the second ends the loop.
      if (lastBlock) {
        break;
      }
      // The second block gets its own initial chunk length and chunk key, and offset is reset to
      // -1 for the same reason as before the first block.
      packed = "";
      packedLength = ""
        .length();
      chunkLength = '\u0018';
      offset = -1;
      chunkKey = 98;
      lastBlock = true;
    }
    // Both arrays are published only after unpacking completes, so decode() never sees a partly
    // filled table.
    encodedStrings = table;
    decodedStrings = new String[16];
  }

  /**
   * The caller passes the key split into keyHigh, keyMid and keyLow, interleaved with the real
   * arguments; the same 64-bit key is rebuilt below, and a different key selects different
   * reflective targets and derived keys.
   */
  NonCommercialAiLicensePanel(@NotNull short keyHigh, @NotNull int keyMid, @NotNull AppState appState,
                              @NotNull Environment environment, @NotNull short keyLow, @NotNull ComponentHost host,
                              @NotNull Owner owner, @NotNull Executor executor, @NotNull Factory factory,
                              @NotNull Consumer<Boolean> consumer, @NotNull ActionRegistry registry) {
    // The packed key is split into the parts the parent expects.
    super(
      appState, environment, host,
      (short) (int) ((((long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x1c723cd946f8L) >>> 48),
      (int) ((((long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x1c723cd946f8L) << 16 >>> 32),
      owner, registry,
      (short) (int) ((((long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x1c723cd946f8L) << 48 >>> 48)
    );
    // keyHigh fills bits 48-63, keyMid bits 16-47 and keyLow bits 0-15; the shifts drop sign
    // extension, so keyHigh=1, keyMid=2, keyLow=-1 gives 0x000100000002FFFFL with no leaked sign
    // bits.
    long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    // Each step gets its own key by XORing the base key with a constant, so the presenter call and
    // the links call never share a key value.
    long presenterKey = key ^ 0x713e7f54bffeL;
    long linksKey = key ^ 0x35776a22b8b3L;
    // The links key is split back into the same high/mid/low layout that the parameters use, ready
    // to be passed as (short, int, short).
    int linksHigh = (int) (linksKey >>> 48);
    int linksMid = (int) (linksKey << 16 >>> 32);
    int linksLow = (int) (linksKey << 48 >>> 48);
    try {
      this.executor = executor;
      // The presenter is obtained by invoking a method found by id on the factory with owner,
      // host, environment and the presenter key; the method identity depends on key, so a wrong
      // key fails the lookup or reaches another method.
      Object[] presenterArgs = ReflectionHelper.args(owner, host, environment, presenterKey);
      Method createPresenter = ReflectionHelper.findMethod(-6331071658061333630L, key);
      LinkBrowserHandler created;
      try {
        created = (LinkBrowserHandler) createPresenter.invoke(factory, presenterArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException rethrows the callee's own exception instead of the
        // reflection wrapper; this pattern repeats after every invoke in the file.
        throw e.getTargetException();
      }
      this.presenter = created;
      this.listener = consumer;
      // The arguments match the (short, int, short) shape of showLicenseLinks, and the call runs
      // on this after presenter and listener are assigned, so the invoked code can read both
      // fields.
      Object[] linksArgs = ReflectionHelper.args((short) linksHigh, linksMid, (short) linksLow);
      Method showLinks = ReflectionHelper.findMethod(-5866276836675902332L, key);
      try {
        showLinks.invoke(this, linksArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Because every field is assigned inside the try, any failure ends construction here and no
      // partly built panel escapes.
      throw rethrow(thrown);
    }
  }

  /**
   * Fills up to three link slots with ExternalLinkItem values and sets two boolean slots; slot
   * objects are static fields and the setter is one method id used with the same putKey each time.
   */
  private void showLicenseLinks(short keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // formatKey feeds the text lookups, itemKey each ExternalLinkItem, putKey every slot setter,
      // and entriesKey the service list lookups.
      long formatKey = key ^ 0x569aa6fea592L;
      int formatHigh = (int) (formatKey >>> 48);
      int formatMid = (int) (formatKey << 16 >>> 32);
      int formatLow = (int) (formatKey << 48 >>> 48);
      long itemKey = key ^ 0xed8e79b4199L;
      long putKey = key ^ 0x4dd02bcc70dcL;
      long entriesKey = key ^ 0x1a43b1cf5623L;
      // Read with get(null), so the slot holder is a static field; its value is used only as the
      // first argument of the setter.
      Object firstSlot = ReflectionHelper.findField(1285919235555176019L, key).get(null);
      // The text method receives a decoded string, the format key parts and an empty Object array
      // for its trailing argument, and its result is cast to String.
      Object[] firstTextArgs = ReflectionHelper.args(decode(-246018390 - -31469, -246018390 - -(char) -11431, (int) key),
        (short) formatHigh, formatMid, (short) formatLow, new Object[0]);
      Method firstTextMethod = ReflectionHelper.findMethod(1414696179237335716L, key);
      String firstText;
      try {
        firstText = (String) firstTextMethod.invoke(null, firstTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The first link item is built from that text, the external link arrow icon, itemKey and a
      // second decoded string, then passed to the setter with the slot and putKey.
      Object[] firstLinkArgs = ReflectionHelper.args(firstSlot,
        new ExternalLinkItem(firstText, AllIcons.Ide.External_link_arrow, itemKey,
          decode(-246018390 - -31468, 246018390 - (char) -18420, (int) key)), putKey);
      Method firstLinkSetter = ReflectionHelper.findMethod(1157784478321380913L, key);
      try {
        firstLinkSetter.invoke(this, firstLinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Captured here and tested later; a null result skips the availability check and the
      // enabling step inside the links block.
      String[] entries = StringTable.getEntries();
      // The first boolean slot is set to false before any link list is computed.
      Object[] firstFlagArgs = ReflectionHelper.args(ReflectionHelper.findField(1596374421232130353L, key).get(null),
        Boolean.valueOf(false), putKey);
      Method firstFlagSetter = ReflectionHelper.findMethod(1157784478321380913L, key);
      try {
        firstFlagSetter.invoke(this, firstFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // An instance field of this is read, a method on it is called with entriesKey, and the
      // returned object becomes the input of the chain below.
      Object primaryHolder = ReflectionHelper.findField(1194208604517824214L, key).get(this);
      Object[] primaryListArgs = ReflectionHelper.args(entriesKey);
      Method primaryListMethod = ReflectionHelper.findMethod(1596260047829633669L, key);
      Object primaryList;
      try {
        primaryList = primaryListMethod.invoke(primaryHolder, primaryListArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Three chained reflective calls take the list, a function that maps each ServiceEntry to
      // its primary link, and a string argument; the final result is cast to String and used as
      // the second link target.
      Object[] primaryStreamArgs = ReflectionHelper.args(primaryList);
      Method primaryStreamMethod = ReflectionHelper.findMethod(1205845206724212435L, key);
      Object primaryStream;
      try {
        primaryStream = primaryStreamMethod.invoke(null, primaryStreamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] primaryMapArgs = ReflectionHelper.args((Function<ServiceEntry, String>) ServiceEntry::getPrimaryLink);
      Method primaryMapMethod = ReflectionHelper.findMethod(1206086738692089559L, key);
      Object primaryLinks;
      try {
        primaryLinks = primaryMapMethod.invoke(primaryStream, primaryMapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] primaryJoinArgs = ReflectionHelper.args("");
      Method primaryJoinMethod = ReflectionHelper.findMethod(1224350375451917563L, key);
      Object primaryJoined;
      try {
        primaryJoined = primaryJoinMethod.invoke(primaryLinks, primaryJoinArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String primaryLink = (String) primaryJoined;
      // Leaving this block normally or by break leads to the third link; the early return when the
      // license is unavailable is the only path that leaves the third slot empty.
      links: {
        IllegalArgumentException failure;
        try {
          // The second link reuses the same text method and format key as the first, with its own
          // decoded id, and targets the joined primary links.
          Object secondSlot = ReflectionHelper.findField(1596467868735421296L, key).get(null);
          Object[] secondTextArgs = ReflectionHelper.args(decode(-246018390 - -31467, -246018390 - -(char) -12646, (int) key),
            (short) formatHigh, formatMid, (short) formatLow, new Object[0]);
          Method secondTextMethod = ReflectionHelper.findMethod(1414696179237335716L, key);
          String secondText;
          try {
            secondText = (String) secondTextMethod.invoke(null, secondTextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondLinkArgs = ReflectionHelper.args(secondSlot,
            new ExternalLinkItem(secondText, AllIcons.Ide.External_link_arrow, itemKey, primaryLink), putKey);
          Method secondLinkSetter = ReflectionHelper.findMethod(1157784478321380913L, key);
          try {
            secondLinkSetter.invoke(this, secondLinkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The second boolean slot is set to false first and switched to true further down only
          // when the availability check passes.
          Object[] secondFlagArgs = ReflectionHelper.args(ReflectionHelper.findField(1596442153744774953L, key).get(null),
            Boolean.valueOf(false), putKey);
          Method secondFlagSetter = ReflectionHelper.findMethod(1157784478321380913L, key);
          try {
            secondFlagSetter.invoke(this, secondFlagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // This slot is the one filled later as the third link, so it is cleared to null here and
          // stays null if the method returns early.
          Object[] clearArgs = ReflectionHelper.args(ReflectionHelper.findField(1596035138198107568L, key).get(null),
            null, putKey);
          Method clearSetter = ReflectionHelper.findMethod(1157784478321380913L, key);
          try {
            clearSetter.invoke(this, clearArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // When entries is null the method goes straight to the third link, leaving the second
          // flag false.
          if (entries == null) {
            break links;
          }
          // When the non-commercial AI license is not available, the method returns with the
          // second flag false and the third slot still null.
          if (!LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
            return;
          }
        } catch (IllegalArgumentException e) {
          // The nested catch only hands the same exception through unwrap twice, so the caller
          // sees the original IllegalArgumentException unchanged.
          try {
            throw unwrap(e);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw unwrap(failure);
          }
        }
        try {
          // Same field id as the second flag above, so this turns that flag from false to true.
          Object[] enableArgs = ReflectionHelper.args(ReflectionHelper.findField(1596442153744774953L, key).get(null),
            Boolean.valueOf(true), putKey);
          Method enableSetter = ReflectionHelper.findMethod(1157784478321380913L, key);
          try {
            enableSetter.invoke(this, enableArgs);
            break links;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          failure = e;
        }
        // Reached only when the enabling call threw IllegalArgumentException; the same exception
        // is rethrown.
        throw unwrap(failure);
      }
      // Same field id as the slot cleared to null above, so the third link replaces that null.
      Object thirdSlot = ReflectionHelper.findField(1596035138198107568L, key).get(null);
      Object[] thirdTextArgs = ReflectionHelper.args(decode(-246018390 - -31466, 246018390 - (char) -32527, (int) key),
        (short) formatHigh, formatMid, (short) formatLow, new Object[0]);
      Method thirdTextMethod = ReflectionHelper.findMethod(1414696179237335716L, key);
      String thirdText;
      try {
        thirdText = (String) thirdTextMethod.invoke(null, thirdTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      // The secondary links come from the same instance field, method and entriesKey as the
      // primary links, differing only in the ServiceEntry mapper.
      Object secondaryHolder = ReflectionHelper.findField(1194208604517824214L, key).get(this);
      Object[] secondaryListArgs = ReflectionHelper.args(entriesKey);
      Method secondaryListMethod = ReflectionHelper.findMethod(1596260047829633669L, key);
      Object secondaryList;
      try {
        secondaryList = secondaryListMethod.invoke(secondaryHolder, secondaryListArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondaryStreamArgs = ReflectionHelper.args(secondaryList);
      Method secondaryStreamMethod = ReflectionHelper.findMethod(1205845206724212435L, key);
      Object secondaryStream;
      try {
        secondaryStream = secondaryStreamMethod.invoke(null, secondaryStreamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondaryMapArgs = ReflectionHelper.args((Function<ServiceEntry, String>) ServiceEntry::getSecondaryLink);
      Method secondaryMapMethod = ReflectionHelper.findMethod(1206086738692089559L, key);
      Object secondaryLinks;
      try {
        secondaryLinks = secondaryMapMethod.invoke(secondaryStream, secondaryMapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondaryJoinArgs = ReflectionHelper.args("");
      Method secondaryJoinMethod = ReflectionHelper.findMethod(1224350375451917563L, key);
      Object secondaryJoined;
      try {
        secondaryJoined = secondaryJoinMethod.invoke(secondaryLinks, secondaryJoinArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The third item pairs the third text with the joined secondary links and is stored through
      // the same setter and putKey as the other two.
      Object[] thirdLinkArgs = ReflectionHelper.args(thirdSlot,
        new ExternalLinkItem(thirdText, icon, itemKey, (String) secondaryJoined), putKey);
      Method thirdLinkSetter = ReflectionHelper.findMethod(1157784478321380913L, key);
      try {
        thirdLinkSetter.invoke(this, thirdLinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Checked and unchecked failures from any reflective step reach the caller unwrapped.
      throw rethrow(thrown);
    }
  }

  /**
   * Runs in four stages: choose the service list, toggle a component from a boolean check, store a
   * status value, then send a request under a lock and register a callback that fills result or
   * error slots later.
   */
  @Override
  public void refresh() {
    try {
      // refresh uses a fixed base key instead of one passed in, and derives stateKey, statusKey
      // and requestKey from it by XOR.
      long key = 42365326909057L;
      long stateKey = key ^ 0x6525e02507daL;
      long statusKey = key ^ 0x2c8cd727bc7aL;
      long requestKey = key ^ 0x1e5f5ed234a9L;
      List services;
      // services is assigned on exactly one of two paths: the list for a decoded string when the
      // first check is true, otherwise the list from a no-argument method.
      select: {
        try {
          Object[] checkArgs = ReflectionHelper.args(ReflectionHelper.findField(-2701852699164125801L, key).get(null), stateKey);
          Method checkMethod = ReflectionHelper.findMethod(-2588797163222635568L, key);
          Object checked;
          try {
            checked = checkMethod.invoke(this, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The check result is unboxed as Boolean; a null or non-Boolean return throws here and
          // is rethrown by the outer catch.
          if ((Boolean) checked) {
            Object[] listArgs = ReflectionHelper.args(decode(230552130 - (char) -21235, -230552130 - -(char) -10903, (int) key));
            Method listMethod = ReflectionHelper.findMethod(-2591341302422156069L, key);
            try {
              services = (List) listMethod.invoke(null, listArgs);
              break select;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw unwrap(e);
        }
        // Reached when the check returned false; the no-argument call supplies the fallback
        // service list.
        Object[] defaultArgs = ReflectionHelper.emptyArgs();
        Method defaultMethod = ReflectionHelper.findMethod(-2368179282417602286L, key);
        try {
          services = (List) defaultMethod.invoke(null, defaultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The same check method is called again with a different static field, and its Boolean is
      // passed to a method on the component read from this.
      Object component = ReflectionHelper.findField(-2702073579935568970L, key).get(this);
      Object[] enabledArgs = ReflectionHelper.args(ReflectionHelper.findField(-2701646361224184945L, key).get(null), stateKey);
      Method enabledMethod = ReflectionHelper.findMethod(-2588797163222635568L, key);
      Object enabled;
      try {
        enabled = enabledMethod.invoke(this, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] toggleArgs = ReflectionHelper.args((Boolean) enabled);
      Method toggleMethod = ReflectionHelper.findMethod(-2343198434886998686L, key);
      try {
        toggleMethod.invoke(component, toggleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A status value is fetched from a static no-argument method and stored through a setter
      // that receives the slot, the value and statusKey.
      Object statusSlot = ReflectionHelper.findField(-2578942880681277566L, key).get(null);
      Object[] statusArgs = ReflectionHelper.emptyArgs();
      Method statusMethod = ReflectionHelper.findMethod(-2576976351394711802L, key);
      Object status;
      try {
        status = statusMethod.invoke(null, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] applyArgs = ReflectionHelper.args(statusSlot, status, statusKey);
      Method applyMethod = ReflectionHelper.findMethod(-2542520009487990121L, key);
      try {
        applyMethod.invoke(this, applyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The request is built and its callback registered while holding the monitor of the
      // ComponentHost read from this; the callback runs later and does not hold that monitor.
      synchronized ((ComponentHost) ReflectionHelper.findField(-2579208834416100752L, key).get(this)) {
        Object service = ReflectionHelper.findField(-2701988630422146225L, key).get(this);
        // The service held by this receives requestKey and the chosen services list and returns
        // the request object on which the callback is registered.
        Object[] requestArgs = ReflectionHelper.args(requestKey, services);
        Method requestMethod = ReflectionHelper.findMethod(-2701884465469358595L, key);
        Object request;
        try {
          request = requestMethod.invoke(service, requestArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The callback receives a Result and a Throwable; which slots it fills depends on entries
        // and on whether error is null.
        Object[] callbackArgs = ReflectionHelper.args((BiConsumer<Result, Throwable>) (result, error) -> {
          try {
            // The callback has its own fixed base key, independent of the one refresh uses.
            long callbackKey = 138832401120467L;
            long notifyKey = callbackKey ^ 0x7625ca81e652L;
            long stateApplyKey = callbackKey ^ 0x297604864139L;
            int stateHigh = (int) (stateApplyKey >>> 48);
            int stateMid = (int) (stateApplyKey << 16 >>> 32);
            int stateLow = (int) (stateApplyKey << 48 >>> 48);
            long setKey = callbackKey ^ 0x744f4a96de28L;
            long clearKey = callbackKey ^ 0x27533eaaa1f7L;
            long errorKey = callbackKey ^ 0x37104f0c835L;
            int errorHigh = (int) (errorKey >>> 48);
            int errorMid = (int) (errorKey << 16 >>> 32);
            int errorLow = (int) (errorKey << 48 >>> 48);
            String[] entries = StringTable.getEntries();
            // Control flow through these labels: a null entries jumps past finish to the
            // error-message step; a non-null error jumps past onError to clear the result and then
            // to the error-message step; otherwise the success steps run and return.
            finish: {
              IllegalArgumentException failure;
              onError: {
                IllegalArgumentException pending;
                handleFailure: {
                  try {
                    if (entries == null) {
                      break finish;
                    }
                    // With a non-null error the success steps are skipped; the described null
                    // result and then the error message are written.
                    if (error != null) {
                      break onError;
                    }
                  } catch (IllegalArgumentException e) {
                    try {
                      throw unwrap(e);
                    } catch (IllegalArgumentException rethrown) {
                      pending = rethrown;
                      break handleFailure;
                    }
                  }
                  try {
                    try {
                      // On success a static notification is sent first, then a state method on
                      // this receives the state key parts and a static field value.
                      Object[] notifyArgs = ReflectionHelper.args(notifyKey);
                      Method notifyMethod = ReflectionHelper.findMethod(-5129314276577749857L, callbackKey);
                      try {
                        notifyMethod.invoke(null, notifyArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] stateArgs = ReflectionHelper.args((short) stateHigh, stateMid, (short) stateLow,
                        ReflectionHelper.findField(-4750730637399512697L, callbackKey).get(null));
                      Method stateMethod = ReflectionHelper.findMethod(-4725185921203466475L, callbackKey);
                      try {
                        stateMethod.invoke(this, stateArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // The result is turned into a description by a static method and stored in
                      // the result slot with setKey.
                      Object resultSlot = ReflectionHelper.findField(-4726640102031678000L, callbackKey).get(null);
                      Object[] describeArgs = ReflectionHelper.args(result);
                      Method describeMethod = ReflectionHelper.findMethod(-4727292248042562135L, callbackKey);
                      Object description;
                      try {
                        description = describeMethod.invoke(null, describeArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] resultArgs = ReflectionHelper.args(resultSlot, description, setKey);
                      Method resultSetter = ReflectionHelper.findMethod(-4691203497447382843L, callbackKey);
                      try {
                        resultSetter.invoke(this, resultArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // The slot that holds the error message is cleared to null on success, so a
                      // message from an earlier failed request is removed.
                      Object[] clearArgs = ReflectionHelper.args(ReflectionHelper.findField(-4724485961238135803L, callbackKey).get(null),
                        null, clearKey);
                      Method clearSetter = ReflectionHelper.findMethod(-4750330532837078677L, callbackKey);
                      try {
                        clearSetter.invoke(this, clearArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // Marks completion by setting a boolean slot to true with setKey, after
                      // result and error slots are updated.
                      Object[] doneArgs = ReflectionHelper.args(ReflectionHelper.findField(-4749109347218818912L, callbackKey).get(null),
                        Boolean.valueOf(true), setKey);
                      Method doneSetter = ReflectionHelper.findMethod(-4691203497447382843L, callbackKey);
                      try {
                        doneSetter.invoke(this, doneArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      if (entries == null) {
                        break onError;
                      }
                      // The success path ends here, so the error-message step after finish runs
                      // only for a null entries or a non-null error.
                      return;
                    } catch (IllegalArgumentException e) {
                      pending = e;
                    }
                  } catch (IllegalArgumentException e) {
                    failure = e;
                    throw unwrap(failure);
                  }
                }
                // Any IllegalArgumentException from the success steps is rethrown unchanged
                // through unwrap.
                try {
                  throw unwrap(pending);
                } catch (IllegalArgumentException rethrown) {
                  failure = rethrown;
                  throw unwrap(failure);
                }
              }
              // The describe method is called with null and the output is stored in the result
              // slot, replacing whatever the previous request left there.
              try {
                Object noResultSlot = ReflectionHelper.findField(-4726640102031678000L, callbackKey).get(null);
                Object[] noResultArgs = ReflectionHelper.args(null);
                Method noResultDescribe = ReflectionHelper.findMethod(-4727292248042562135L, callbackKey);
                Object noResultDescription;
                try {
                  noResultDescription = noResultDescribe.invoke(null, noResultArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] noResultSetArgs = ReflectionHelper.args(noResultSlot, noResultDescription, setKey);
                Method noResultSetter = ReflectionHelper.findMethod(-4691203497447382843L, callbackKey);
                try {
                  noResultSetter.invoke(this, noResultSetArgs);
                  break finish;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalArgumentException e) {
                failure = e;
              }
              // Reached only if the no-result step threw IllegalArgumentException.
              throw unwrap(failure);
            }
            // The error slot is the same field that the success path clears; here it receives a
            // message built from the error together with the error key parts.
            Object errorSlot = ReflectionHelper.findField(-4724485961238135803L, callbackKey).get(null);
            Object[] errorArgs = ReflectionHelper.args((short) errorHigh, error, errorMid, (short) errorLow);
            Method errorMessageMethod = ReflectionHelper.findMethod(-4725227773533920720L, callbackKey);
            Object errorMessage;
            try {
              errorMessage = errorMessageMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] errorSetArgs = ReflectionHelper.args(errorSlot, errorMessage, setKey);
            Method errorSetter = ReflectionHelper.findMethod(-4691203497447382843L, callbackKey);
            try {
              errorSetter.invoke(this, errorSetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, ReflectionHelper.findField(-2701299914485133365L, key).get(this));
        Method callbackMethod = ReflectionHelper.findMethod(-2576276052633991705L, key);
        try {
          callbackMethod.invoke(request, callbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      // Failures in building the request or registering the callback surface here; failures inside
      // the callback are rethrown from the callback itself.
      throw rethrow(thrown);
    }
  }

  /**
   * The unchecked cast to T is erased, so the original Throwable is thrown without wrapping even
   * when it is checked; the RuntimeException return type only lets callers write throw
   * rethrow(...) so the compiler treats the branch as ending.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Returns its argument as is; callers throw the result, so the exception keeps its identity and
   * stack trace.
   */
  private static IllegalArgumentException unwrap(IllegalArgumentException e) {
    return e;
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decode(int id, int seed, int key) {
    // The slot mixes id and the caller's key and keeps 16 bits, but only 0-15 index the 16-entry
    // arrays; any other value throws ArrayIndexOutOfBoundsException, so the right key is required.
    int slot = (id ^ key ^ 0xffff9bb0) & '\uffff';
    // Only a null cache entry triggers decoding; later calls for the same slot return the cached
    // string even if seed or key differ.
    if (decodedStrings[slot] == null) {
      String encoded = encodedStrings[slot];
      char[] chars = encoded.toCharArray();

      int shift;
      // The low byte of the first encoded character selects a shift from a fixed 256-entry
      // mapping; each case value is distinct, so different first bytes give different shifts.
      switch ((byte)chars[0] & 255) {
         case 0:
            shift = 17;
            break;
         case 1:
            shift = 3;
            break;
         case 2:
            shift = 194;
            break;
         case 3:
            shift = 205;
            break;
         case 4:
            shift = 187;
            break;
         case 5:
            shift = 83;
            break;
         case 6:
            shift = 106;
            break;
         case 7:
            shift = 228;
            break;
         case 8:
            shift = 139;
            break;
         case 9:
            shift = 195;
            break;
         case 10:
            shift = 175;
            break;
         case 11:
            shift = 117;
            break;
         case 12:
            shift = 227;
            break;
         case 13:
            shift = 137;
            break;
         case 14:
            shift = 1;
            break;
         case 15:
            shift = 84;
            break;
         case 16:
            shift = 244;
            break;
         case 17:
            shift = 67;
            break;
         case 18:
            shift = 178;
            break;
         case 19:
            shift = 180;
            break;
         case 20:
            shift = 181;
            break;
         case 21:
            shift = 32;
            break;
         case 22:
            shift = 9;
            break;
         case 23:
            shift = 72;
            break;
         case 24:
            shift = 201;
            break;
         case 25:
            shift = 88;
            break;
         case 26:
            shift = 12;
            break;
         case 27:
            shift = 11;
            break;
         case 28:
            shift = 85;
            break;
         case 29:
            shift = 155;
            break;
         case 30:
            shift = 13;
            break;
         case 31:
            shift = 173;
            break;
         case 32:
            shift = 213;
            break;
         case 33:
            shift = 28;
            break;
         case 34:
            shift = 238;
            break;
         case 35:
            shift = 105;
            break;
         case 36:
            shift = 222;
            break;
         case 37:
            shift = 215;
            break;
         case 38:
            shift = 214;
            break;
         case 39:
            shift = 250;
            break;
         case 40:
            shift = 247;
            break;
         case 41:
            shift = 121;
            break;
         case 42:
            shift = 64;
            break;
         case 43:
            shift = 242;
            break;
         case 44:
            shift = 15;
            break;
         case 45:
            shift = 19;
            break;
         case 46:
            shift = 111;
            break;
         case 47:
            shift = 91;
            break;
         case 48:
            shift = 29;
            break;
         case 49:
            shift = 120;
            break;
         case 50:
            shift = 112;
            break;
         case 51:
            shift = 171;
            break;
         case 52:
            shift = 81;
            break;
         case 53:
            shift = 50;
            break;
         case 54:
            shift = 129;
            break;
         case 55:
            shift = 8;
            break;
         case 56:
            shift = 143;
            break;
         case 57:
            shift = 115;
            break;
         case 58:
            shift = 198;
            break;
         case 59:
            shift = 253;
            break;
         case 60:
            shift = 5;
            break;
         case 61:
            shift = 168;
            break;
         case 62:
            shift = 107;
            break;
         case 63:
            shift = 109;
            break;
         case 64:
            shift = 46;
            break;
         case 65:
            shift = 189;
            break;
         case 66:
            shift = 75;
            break;
         case 67:
            shift = 251;
            break;
         case 68:
            shift = 68;
            break;
         case 69:
            shift = 216;
            break;
         case 70:
            shift = 204;
            break;
         case 71:
            shift = 157;
            break;
         case 72:
            shift = 43;
            break;
         case 73:
            shift = 44;
            break;
         case 74:
            shift = 219;
            break;
         case 75:
            shift = 243;
            break;
         case 76:
            shift = 133;
            break;
         case 77:
            shift = 113;
            break;
         case 78:
            shift = 225;
            break;
         case 79:
            shift = 172;
            break;
         case 80:
            shift = 86;
            break;
         case 81:
            shift = 116;
            break;
         case 82:
            shift = 60;
            break;
         case 83:
            shift = 38;
            break;
         case 84:
            shift = 163;
            break;
         case 85:
            shift = 208;
            break;
         case 86:
            shift = 10;
            break;
         case 87:
            shift = 170;
            break;
         case 88:
            shift = 122;
            break;
         case 89:
            shift = 71;
            break;
         case 90:
            shift = 73;
            break;
         case 91:
            shift = 206;
            break;
         case 92:
            shift = 123;
            break;
         case 93:
            shift = 249;
            break;
         case 94:
            shift = 126;
            break;
         case 95:
            shift = 110;
            break;
         case 96:
            shift = 14;
            break;
         case 97:
            shift = 6;
            break;
         case 98:
            shift = 7;
            break;
         case 99:
            shift = 231;
            break;
         case 100:
            shift = 161;
            break;
         case 101:
            shift = 162;
            break;
         case 102:
            shift = 77;
            break;
         case 103:
            shift = 221;
            break;
         case 104:
            shift = 255;
            break;
         case 105:
            shift = 45;
            break;
         case 106:
            shift = 70;
            break;
         case 107:
            shift = 234;
            break;
         case 108:
            shift = 4;
            break;
         case 109:
            shift = 135;
            break;
         case 110:
            shift = 104;
            break;
         case 111:
            shift = 26;
            break;
         case 112:
            shift = 236;
            break;
         case 113:
            shift = 47;
            break;
         case 114:
            shift = 42;
            break;
         case 115:
            shift = 80;
            break;
         case 116:
            shift = 49;
            break;
         case 117:
            shift = 167;
            break;
         case 118:
            shift = 51;
            break;
         case 119:
            shift = 56;
            break;
         case 120:
            shift = 211;
            break;
         case 121:
            shift = 25;
            break;
         case 122:
            shift = 199;
            break;
         case 123:
            shift = 98;
            break;
         case 124:
            shift = 239;
            break;
         case 125:
            shift = 97;
            break;
         case 126:
            shift = 224;
            break;
         case 127:
            shift = 233;
            break;
         case 128:
            shift = 140;
            break;
         case 129:
            shift = 134;
            break;
         case 130:
            shift = 158;
            break;
         case 131:
            shift = 186;
            break;
         case 132:
            shift = 53;
            break;
         case 133:
            shift = 156;
            break;
         case 134:
            shift = 100;
            break;
         case 135:
            shift = 23;
            break;
         case 136:
            shift = 24;
            break;
         case 137:
            shift = 27;
            break;
         case 138:
            shift = 148;
            break;
         case 139:
            shift = 92;
            break;
         case 140:
            shift = 200;
            break;
         case 141:
            shift = 119;
            break;
         case 142:
            shift = 226;
            break;
         case 143:
            shift = 177;
            break;
         case 144:
            shift = 142;
            break;
         case 145:
            shift = 130;
            break;
         case 146:
            shift = 210;
            break;
         case 147:
            shift = 220;
            break;
         case 148:
            shift = 164;
            break;
         case 149:
            shift = 212;
            break;
         case 150:
            shift = 41;
            break;
         case 151:
            shift = 87;
            break;
         case 152:
            shift = 166;
            break;
         case 153:
            shift = 190;
            break;
         case 154:
            shift = 65;
            break;
         case 155:
            shift = 55;
            break;
         case 156:
            shift = 40;
            break;
         case 157:
            shift = 22;
            break;
         case 158:
            shift = 191;
            break;
         case 159:
            shift = 89;
            break;
         case 160:
            shift = 78;
            break;
         case 161:
            shift = 176;
            break;
         case 162:
            shift = 151;
            break;
         case 163:
            shift = 141;
            break;
         case 164:
            shift = 59;
            break;
         case 165:
            shift = 62;
            break;
         case 166:
            shift = 132;
            break;
         case 167:
            shift = 241;
            break;
         case 168:
            shift = 76;
            break;
         case 169:
            shift = 207;
            break;
         case 170:
            shift = 159;
            break;
         case 171:
            shift = 218;
            break;
         case 172:
            shift = 232;
            break;
         case 173:
            shift = 0;
            break;
         case 174:
            shift = 118;
            break;
         case 175:
            shift = 37;
            break;
         case 176:
            shift = 169;
            break;
         case 177:
            shift = 30;
            break;
         case 178:
            shift = 174;
            break;
         case 179:
            shift = 82;
            break;
         case 180:
            shift = 150;
            break;
         case 181:
            shift = 138;
            break;
         case 182:
            shift = 209;
            break;
         case 183:
            shift = 96;
            break;
         case 184:
            shift = 69;
            break;
         case 185:
            shift = 90;
            break;
         case 186:
            shift = 39;
            break;
         case 187:
            shift = 127;
            break;
         case 188:
            shift = 136;
            break;
         case 189:
            shift = 196;
            break;
         case 190:
            shift = 252;
            break;
         case 191:
            shift = 185;
            break;
         case 192:
            shift = 131;
            break;
         case 193:
            shift = 184;
            break;
         case 194:
            shift = 182;
            break;
         case 195:
            shift = 95;
            break;
         case 196:
            shift = 230;
            break;
         case 197:
            shift = 145;
            break;
         case 198:
            shift = 33;
            break;
         case 199:
            shift = 153;
            break;
         case 200:
            shift = 101;
            break;
         case 201:
            shift = 202;
            break;
         case 202:
            shift = 192;
            break;
         case 203:
            shift = 2;
            break;
         case 204:
            shift = 179;
            break;
         case 205:
            shift = 237;
            break;
         case 206:
            shift = 197;
            break;
         case 207:
            shift = 108;
            break;
         case 208:
            shift = 144;
            break;
         case 209:
            shift = 21;
            break;
         case 210:
            shift = 48;
            break;
         case 211:
            shift = 146;
            break;
         case 212:
            shift = 93;
            break;
         case 213:
            shift = 63;
            break;
         case 214:
            shift = 240;
            break;
         case 215:
            shift = 160;
            break;
         case 216:
            shift = 248;
            break;
         case 217:
            shift = 188;
            break;
         case 218:
            shift = 57;
            break;
         case 219:
            shift = 128;
            break;
         case 220:
            shift = 74;
            break;
         case 221:
            shift = 34;
            break;
         case 222:
            shift = 103;
            break;
         case 223:
            shift = 149;
            break;
         case 224:
            shift = 229;
            break;
         case 225:
            shift = 66;
            break;
         case 226:
            shift = 94;
            break;
         case 227:
            shift = 102;
            break;
         case 228:
            shift = 152;
            break;
         case 229:
            shift = 99;
            break;
         case 230:
            shift = 114;
            break;
         case 231:
            shift = 54;
            break;
         case 232:
            shift = 61;
            break;
         case 233:
            shift = 165;
            break;
         case 234:
            shift = 254;
            break;
         case 235:
            shift = 147;
            break;
         case 236:
            shift = 154;
            break;
         case 237:
            shift = 58;
            break;
         case 238:
            shift = 235;
            break;
         case 239:
            shift = 125;
            break;
         case 240:
            shift = 20;
            break;
         case 241:
            shift = 79;
            break;
         case 242:
            shift = 16;
            break;
         case 243:
            shift = 223;
            break;
         case 244:
            shift = 217;
            break;
         case 245:
            shift = 36;
            break;
         case 246:
            shift = 35;
            break;
         case 247:
            shift = 18;
            break;
         case 248:
            shift = 183;
            break;
         case 249:
            shift = 124;
            break;
         case 250:
            shift = 193;
            break;
         case 251:
            shift = 31;
            break;
         case 252:
            shift = 52;
            break;
         case 253:
            shift = 245;
            break;
         case 254:
            shift = 246;
            break;
         // Covers the one remaining byte value, 255, so shift is always assigned.
         default:
            shift = 203;
      }

      // key is XORed with seed before use; the low byte minus shift is wrapped into 0-255, so a
      // low byte of 10 with shift 17 gives -7, then 249.
      int evenKey = ((key ^= seed) & 255) - shift;
      if (evenKey < 0) {
         evenKey += 256;
      }

      // Bits 8-15 of the same mixed key give the starting key for odd positions, wrapped into
      // 0-255 the same way.
      int oddKey = ((65535 & key) >>> 8) - shift;
      if (oddKey < 0) {
         oddKey += 256;
      }

      int pos;
      // Even and odd positions run two independent key streams, so each stream advances only on
      // its own positions.
      for(pos = 0; pos < chars.length; ++pos) {
         if (pos % 2 == 0) {
            chars[pos] = (char)(chars[pos] ^ evenKey);
            // After each character the key is rotated right by 3 within 8 bits and XORed with the
            // decoded character; for example 9 rotates to 33 before that XOR, and & 255 keeps the
            // key within one byte.
            evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 255;
         } else {
            chars[pos] = (char)(chars[pos] ^ oddKey);
            oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 255;
         }
      }

      // Interned like the packed entries, then cached so the slot is not decoded again.
      decodedStrings[slot] = new String(chars).intern();
    }

    // Returns the cached string, whether decoded in this call or earlier.
    return decodedStrings[slot];
  }

}
