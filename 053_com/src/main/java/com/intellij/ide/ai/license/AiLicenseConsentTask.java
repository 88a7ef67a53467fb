/*
 * Fills a license-consent form with external-link actions and property values, and refreshes the
 * AI license state through a remote request. Nearly every call goes through ReflectionHelper,
 * which resolves a Method or Field from a long id plus the current key. Each
 * InvocationTargetException is unwrapped so the callee's own exception surfaces, and rethrow then
 * passes it on unchecked. Message texts come from decodeString, which decodes entries of a table
 * built once in the static initializer and caches them. updateLicenseState chooses a list of
 * items, stores the non-commercial terms state and sets a property, then starts a request under a
 * lock on the settings object and attaches a callback that writes the result or error back into
 * properties.
 */
package com.intellij.ide.ai.license;

import com.intellij.account.command.CommandOwner;
import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.licensing.Config;
import com.intellij.ide.licensing.LicenseTitle;
import com.intellij.ide.consent.ConsentCallback;
import com.intellij.ide.dialogs.AppSettings;
import com.intellij.ide.dialogs.CheckerFactory;
import com.intellij.ide.licensing.consent.ConsentEntry;
import com.intellij.ide.dialogs.RemoteInvoker;
import com.intellij.ide.P.security.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class AiLicenseConsentTask extends AbstractAiTask implements Builder {
  /**
   * Assigned once in the constructor; being final, it must be set on every path that finishes the
   * constructor normally.
   */
  private final @NotNull Executor executor;
  /**
   * Declared non-final, so it can be written after construction, including through a reflective
   * Field.set.
   */
  private @NotNull RemoteInvoker state;

  /**
   * Fourteen-entry table filled by the static initializer, each entry interned; only decodeString
   * reads it, at the index it derives from its arguments.
   */
  private static final String[] encodedStrings;

  /**
   * Cache parallel to encodedStrings: every slot starts null and is filled the first time
   * decodeString handles that index, after which the stored string is returned without decoding
   * again.
   */
  private static final String[] decodedStrings;

  static {
    // Unpacks the encoded string table from two packed parts
    final String[] table = new String[14];
    // Next free slot in the table; each finished chunk is stored there and the counter moves on.
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // Used as a number: the length of the first chunk. Every later length is read from the char
    // that follows the previous chunk, so the data interleaves length chars and chunk bodies.
    char chunkLength = '%';
    // Starts at -1 because the loop increments it before slicing, so the first chunk begins at
    // index 0 and later increments step past each length char.
    int position = -1;
    // Combined with the per-column mask below; the first part uses 12, the second part 103.
    int chunkKey = 12;
    boolean lastPart = false;
    while (true) {
      position++;
      final char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int i = 0;
      do {
        int mask;
        // The mask cycles through seven values by position within the chunk, so the chars at
        // positions i and i + 7 share a mask.
        switch (i % 7) {
          case 0 -> mask = 119;
          case 1 -> mask = 22;
          case 2 -> mask = 126;
          case 3 -> mask = 114;
          case 4 -> mask = 38;
          case 5 -> mask = 112;
          default -> mask = 70;
        }
        // Each char is XORed with chunkKey ^ mask; in the first part, column 0 uses 12 ^ 119 =
        // 123.
        chars[i] = (char)(chars[i] ^ (chunkKey ^ mask));
        i++;
      }
      while (i < chars.length);
      // Interning lets equal entries share one String instance.
      table[count++] = new String(chars).intern();
      // If data remains, the char at the new position is the next chunk's length; continue reads
      // it, and the increment at the loop top skips over it.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // Finishing the second part ends the loop; finishing the first switches to the second, so
      // exactly two parts are processed.
      if (lastPart) {
        break;
      }
      // The second part restarts position at -1 and uses its own first length and key.
      data = "";
      dataLength = data.length();
      chunkLength = '\u0018';
      position = -1;
      chunkKey = 103;
      lastPart = true;
    }
    // Both arrays are assigned only after the loop, so decodeString can only see a fully built
    // table.
    encodedStrings = table;
    decodedStrings = new String[14];
  }

  /**
   * The key is rebuilt from three parts: keyHigh gives the top 32 bits, keyMiddle bits 16 to 31
   * (shifting left 48 then unsigned right 32 drops its sign extension), and keyLow the low 16
   * bits. Example: keyHigh 1, keyMiddle (short) -1, keyLow 5 give 0x00000001FFFF0005.
   */
  public AiLicenseConsentTask(
    final @NotNull Config config,
    final int keyHigh,
    final short keyMiddle,
    final int keyLow,
    final @NotNull LicenseTitle title,
    final @NotNull AppSettings settings,
    final @NotNull ConsentCallback callback,
    final @NotNull Executor executor,
    final @NotNull CheckerFactory checkerFactory
  ) {
    // The key is packed inline here because no statement may run before the super call; the
    // superclass receives it XORed with a constant.
    super(((long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x508d66291a2L,
          config, title, settings, callback, checkerFactory);
    // Every Throwable raised here, including checked exceptions from reflection, leaves through
    // rethrow unchanged.
    try {
      // The call key arrives split into an int, a short and an int
      final long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // Set inside the try block; if a later step throws, the constructor fails as a whole.
      this.executor = executor;
      // The invoker takes its own derived key along with the callback, settings and title passed
      // to this constructor.
      final RemoteInvoker invoker = new RemoteInvoker(key ^ 0x4619373d7988L, callback, settings, title);
      // The reflectively resolved field of this instance receives the new invoker, so it is in
      // place before the method call below runs.
      ReflectionHelper.field(7517332032620207823L, key).set(this, invoker);
      final Object[] args = ReflectionHelper.args(key ^ 0x43e9ef9e65b3L);
      final Method method = ReflectionHelper.method(7518042153439539565L, key);
      try {
        // The method resolved from the key runs on this fully constructed object, with arguments
        // also derived from the key.
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        // Unwrapping makes the caller see the invoked method's own exception instead of the
        // reflection wrapper; the same pattern follows every invoke in this class.
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      // rethrow throws t as it is, so constructors and methods here declare no checked exceptions
      // yet can still propagate them.
      throw rethrow(t);
    }
  }

  /**
   * Builds up to three link actions and sets several properties, all through one setter id
   * (853425733055605665L) called on this with propertyKey, a property object read from a static
   * field and a value. The third link is added only when flags is non-null or a non-commercial AI
   * license is available.
   */
  private void showLicenseNotice(long key) {
    try {
      // Each derived key is the call key XORed with a fixed constant; messageKey serves all three
      // text lookups and linkKey all three link actions.
      final long messageKey = key ^ 0x1fe7d39f2309L;
      final long linkKey = key ^ 0x2d83a8a96655L;
      final long propertyKey = key ^ 0x645fad29d01cL;
      final long entriesKey = key ^ 0x361b22b441f0L;
      // Splits entriesKey into a high int, a middle 16 bits and a low 16 bits, the reverse of the
      // constructor's packing; they are passed as int, short, int.
      final int entriesKeyHigh = (int) (entriesKey >>> 32);
      final int entriesKeyMiddle = (int) (entriesKey << 32 >>> 48);
      final int entriesKeyLow = (int) (entriesKey << 48 >>> 48);
      Object[] args;
      Method method;

      // Static field, read with a null receiver; it names the property the first link action is
      // stored under.
      final Object firstLinkProperty = ReflectionHelper.field(999913956021247544L, key).get(null);
      // Arguments are a decoded text id, messageKey and an empty varargs array; the static method
      // resolved next returns the link's text.
      args = ReflectionHelper.args(decodeString(-1291825920 - 18473, 1291825920 - 7784, (int) key), messageKey, new Object[0]);
      method = ReflectionHelper.method(605543519993794049L, key);
      final String firstLinkText;
      try {
        firstLinkText = (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The first action gets the looked-up text, the external-link arrow icon, linkKey and a
      // second decoded string as its content.
      args = ReflectionHelper.args(propertyKey, firstLinkProperty,
                                   new LicenseLinkAction(firstLinkText, AllIcons.Ide.External_link_arrow, linkKey,
                                                         decodeString(-1291825920 - 18474, -1291825920 - 11082, (int) key)));
      method = ReflectionHelper.method(853425733055605665L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Read once here; the null test after the property writes below decides whether the method
      // can end early.
      final String[] flags = StringTable.get();
      // This property is set to false now and may be set to true later, once flags is null and a
      // non-commercial license is available.
      args = ReflectionHelper.args(propertyKey, ReflectionHelper.field(1000006683161597829L, key).get(null), Boolean.valueOf(false));
      method = ReflectionHelper.method(853425733055605665L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Joins the content of all consent entries
      final Object entrySource = ReflectionHelper.field(817238670809561584L, key).get(this);
      // The consent entries come from an object held in a field of this, queried with the split
      // entries key.
      args = ReflectionHelper.args(entriesKeyHigh, (short) entriesKeyMiddle, entriesKeyLow);
      method = ReflectionHelper.method(728955194158440498L, key);
      Object entries;
      try {
        entries = method.invoke(entrySource, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(entries);
      // The static method turns the entries into an object whose mapping method is invoked next.
      method = ReflectionHelper.method(826655015823457018L, key);
      Object stream;
      try {
        stream = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Maps each entry to its content text.
      args = ReflectionHelper.args((Function<ConsentEntry, String>) ConsentEntry::getContent);
      method = ReflectionHelper.method(826727521256116382L, key);
      Object mapped;
      try {
        mapped = method.invoke(stream, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The empty-string argument puts nothing between joined contents, so entries with contents
      // "ab" and "cd" give "abcd".
      args = ReflectionHelper.args("");
      method = ReflectionHelper.method(808446486753783906L, key);
      Object joined;
      try {
        joined = method.invoke(mapped, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final String content = (String) joined;

      // The second link uses a different property and decoded text but the same messageKey and
      // linkKey, and carries the joined content.
      final Object secondLinkProperty = ReflectionHelper.field(1000024654616227939L, key).get(null);
      args = ReflectionHelper.args(decodeString(-1291825920 - 18475, 1291825920 - 12951, (int) key), messageKey, new Object[0]);
      method = ReflectionHelper.method(605543519993794049L, key);
      final String secondLinkText;
      try {
        secondLinkText = (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(propertyKey, secondLinkProperty,
                                   new LicenseLinkAction(secondLinkText, AllIcons.Ide.External_link_arrow, linkKey, content));
      method = ReflectionHelper.method(853425733055605665L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same property as the write after flags, set to false again here.
      args = ReflectionHelper.args(propertyKey, ReflectionHelper.field(1000090598059430308L, key).get(null), Boolean.valueOf(false));
      method = ReflectionHelper.method(853425733055605665L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A null value is stored in the property that receives the third link action below.
      args = ReflectionHelper.args(propertyKey, ReflectionHelper.field(1000169828741590155L, key).get(null), null);
      method = ReflectionHelper.method(853425733055605665L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // If flags is null and no non-commercial AI license is available, the method returns and the
      // third link is never added; if one is available, the property set to false above becomes
      // true. If flags is non-null, this block is skipped entirely.
      if (flags == null) {
        if (!LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
          return;
        }
        args = ReflectionHelper.args(propertyKey, ReflectionHelper.field(1000090598059430308L, key).get(null), Boolean.valueOf(true));
        method = ReflectionHelper.method(853425733055605665L, key);
        try {
          method.invoke(this, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Same static field as the null write above, so that property now gets the third link
      // action.
      final Object thirdLinkProperty = ReflectionHelper.field(1000169828741590155L, key).get(null);
      args = ReflectionHelper.args(decodeString(-1291825920 - 18476, 1291825920 - 12459, (int) key), messageKey, new Object[0]);
      method = ReflectionHelper.method(605543519993794049L, key);
      final String thirdLinkText;
      try {
        thirdLinkText = (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Icon icon = AllIcons.Ide.External_link_arrow;

      // Joins the additional content of all consent entries
      final Object additionalEntrySource = ReflectionHelper.field(817238670809561584L, key).get(this);
      args = ReflectionHelper.args(entriesKeyHigh, (short) entriesKeyMiddle, entriesKeyLow);
      method = ReflectionHelper.method(728955194158440498L, key);
      try {
        entries = method.invoke(additionalEntrySource, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(entries);
      method = ReflectionHelper.method(826655015823457018L, key);
      try {
        stream = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This pass reads each entry's additional content instead of its main content.
      args = ReflectionHelper.args((Function<ConsentEntry, String>) ConsentEntry::getAdditionalContent);
      method = ReflectionHelper.method(826727521256116382L, key);
      try {
        mapped = method.invoke(stream, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args("");
      method = ReflectionHelper.method(808446486753783906L, key);
      try {
        joined = method.invoke(mapped, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The third action gets the same icon and linkKey as the first two, with the joined
      // additional content.
      args = ReflectionHelper.args(propertyKey, thirdLinkProperty, new LicenseLinkAction(thirdLinkText, icon, linkKey, (String) joined));
      method = ReflectionHelper.method(853425733055605665L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Runs a fixed sequence: choose items, record terms acceptance, set a property, then start the
   * request and attach its callback inside the lock.
   */
  @Override
  public void updateLicenseState() {
    try {
      // The key is a constant here, not a parameter; every derived key and reflective lookup in
      // this method uses it.
      final long key = 77848995967772L;
      final long checkKey = key ^ 0x1f0847b4192eL;
      final long propertyKey = key ^ 0xb32bfe9eae2L;
      final long requestKey = key ^ 0x341745f83db1L;
      // The request key is split into int, 16-bit and 16-bit parts and passed to the request as
      // int, short and int around the items list.
      final int requestKeyHigh = (int) (requestKey >>> 32);
      final int requestKeyMiddle = (int) (requestKey << 32 >>> 48);
      final int requestKeyLow = (int) (requestKey << 48 >>> 48);
      Object[] args;
      Method method;

      // Assigned exactly once, in whichever branch the check below chooses.
      final List items;
      // The check method runs on this with a static field value and checkKey and returns a
      // Boolean.
      args = ReflectionHelper.args(ReflectionHelper.field(3971844651171523963L, key).get(null), checkKey);
      method = ReflectionHelper.method(3571155929542222341L, key);
      final Object checked;
      try {
        checked = method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unboxing a null result would throw NullPointerException, which leaves through rethrow.
      if ((Boolean) checked) {
        // When the check passes, a static method given a decoded string builds the list; otherwise
        // a no-argument static method does.
        args = ReflectionHelper.args(decodeString(-1581228480 - 8211, 1581228480 + 3373, (int) key));
        method = ReflectionHelper.method(3572587976558294279L, key);
        try {
          items = (List) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        args = ReflectionHelper.emptyArgs();
        method = ReflectionHelper.method(3656857799524602546L, key);
        try {
          items = (List) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The same check method with a different static field decides the value stored as the
      // non-commercial terms accepted state.
      args = ReflectionHelper.args(ReflectionHelper.field(3972006047891745626L, key).get(null), checkKey);
      method = ReflectionHelper.method(3571155929542222341L, key);
      final Object accepted;
      try {
        accepted = method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LicenseAiNonCommercialUtil.storeAiNonCommercialTermsAcceptedState((Boolean) accepted);

      // The property comes from a static field and its value from a no-argument static method;
      // both go to this instance's setter with propertyKey.
      final Object property = ReflectionHelper.field(3578142383539789327L, key).get(null);
      args = ReflectionHelper.emptyArgs();
      method = ReflectionHelper.method(3576219457883534506L, key);
      final Object value;
      try {
        value = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(propertyKey, property, value);
      method = ReflectionHelper.method(3542526699821650271L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Locks the AppSettings held in a field, so starting the request and attaching its callback
      // happen as one step relative to other code locking that object; the callback itself may run
      // after the lock is released.
      synchronized ((AppSettings) ReflectionHelper.field(3578397222973260558L, key).get(this)) {
        final Object requester = ReflectionHelper.field(3972105753700876674L, key).get(this);
        // The argument order is int, List, short, int, matching the split of requestKey above.
        args = ReflectionHelper.args(requestKeyHigh, items, (short) requestKeyMiddle, requestKeyLow);
        method = ReflectionHelper.method(3971330945648035429L, key);
        final Object future;
        try {
          future = method.invoke(requester, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The callback receives either a result or an error; its behaviour depends on flags and on
        // whether error is null.
        args = ReflectionHelper.args((BiConsumer<CommandOwner, Throwable>) (result, error) -> {
          try {
            // The callback uses its own constant key, separate from the enclosing method's.
            final long callbackKey = 108423101695112L;
            final long refreshKey = callbackKey ^ 0x6a85a61d93afL;
            final long stateKey = callbackKey ^ 0x270e6daf8eb8L;
            final long valueKey = callbackKey ^ 0x2f63265f9d76L;
            final long updateKey = callbackKey ^ 0x401eb1ce6742L;
            final int updateKeyHigh = (int) (updateKey >>> 32);
            final int updateKeyMiddle = (int) (updateKey << 32 >>> 48);
            final int updateKeyLow = (int) (updateKey << 48 >>> 48);
            final long errorKey = callbackKey ^ 0x53eb624b81bcL;
            Object[] callArgs;
            Method callMethod;
            final String[] flags = StringTable.get();
            // When flags is non-null, the callback skips the result handling and goes straight to
            // the error write below, even if error is null.
            if (flags == null) {
              if (error == null) {
                // On success, a static refresh call comes first, then a state property is set,
                // then the converted result is stored.
                callArgs = ReflectionHelper.args(refreshKey);
                callMethod = ReflectionHelper.method(4650400918387992685L, callbackKey);
                try {
                  callMethod.invoke(null, callArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                callArgs = ReflectionHelper.args(stateKey, ReflectionHelper.field(5064445912610527351L, callbackKey).get(null));
                callMethod = ReflectionHelper.method(5059623022694026184L, callbackKey);
                try {
                  callMethod.invoke(this, callArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                final Object resultProperty = ReflectionHelper.field(5060983696822036891L, callbackKey).get(null);
                callArgs = ReflectionHelper.args(result);
                callMethod = ReflectionHelper.method(5061470879414366514L, callbackKey);
                final Object converted;
                try {
                  converted = callMethod.invoke(null, callArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                callArgs = ReflectionHelper.args(valueKey, resultProperty, converted);
                callMethod = ReflectionHelper.method(5097425045052106443L, callbackKey);
                try {
                  callMethod.invoke(this, callArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The update call gets a static field value, the split update key and a null in
                // the fourth position.
                callArgs = ReflectionHelper.args(ReflectionHelper.field(5058607728042577825L, callbackKey).get(null), updateKeyHigh,
                                                 (short) updateKeyMiddle, null, updateKeyLow);
                callMethod = ReflectionHelper.method(5059788886297127058L, callbackKey);
                try {
                  callMethod.invoke(this, callArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // flags has not changed since the outer test, so this is always true here; the
                // success path returns and never reaches the error writes.
                if (flags == null) {
                  return;
                }
              }
              // Reached only with a non-null error: the result property is reset to the converted
              // form of null before the error is stored.
              final Object resultProperty = ReflectionHelper.field(5060983696822036891L, callbackKey).get(null);
              callArgs = ReflectionHelper.args(null);
              callMethod = ReflectionHelper.method(5061470879414366514L, callbackKey);
              final Object converted;
              try {
                converted = callMethod.invoke(null, callArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              callArgs = ReflectionHelper.args(valueKey, resultProperty, converted);
              callMethod = ReflectionHelper.method(5097425045052106443L, callbackKey);
              try {
                callMethod.invoke(this, callArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // The error goes through a static conversion with errorKey, and that value is stored
            // under the error property.
            final Object errorProperty = ReflectionHelper.field(5058607728042577825L, callbackKey).get(null);
            callArgs = ReflectionHelper.args(error, errorKey);
            callMethod = ReflectionHelper.method(5059579268173836087L, callbackKey);
            final Object errorValue;
            try {
              errorValue = callMethod.invoke(null, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            callArgs = ReflectionHelper.args(valueKey, errorProperty, errorValue);
            callMethod = ReflectionHelper.method(5097425045052106443L, callbackKey);
            try {
              callMethod.invoke(this, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            // Exceptions inside the callback leave it unchanged through rethrow, to whatever runs
            // the callback.
            throw rethrow(t);
          }
        }, ReflectionHelper.field(3972055053632045789L, key).get(this));
        method = ReflectionHelper.method(3576386773087123406L, key);
        try {
          method.invoke(future, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the decoded text for the table slot chosen by (id ^ key ^ 0xd35) & 0xFFFF; callers
   * must pass an id and the low 32 bits of the key that give a slot from 0 to 13, otherwise the
   * array access throws. The seed and key set the starting masks.
   */
  private static String decodeString(final int id, final int seed, final int key) {
    final int index = (id ^ key ^ 0xd35) & 0xFFFF;
    // A cached slot returns at once; decoding happens at most once per slot on a single thread.
    if (decodedStrings[index] == null) {
      final var chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the first encoded char selects an offset from a fixed 256-entry table
      // whose values all lie from 0 to 255.
      switch (chars[0] & 0xFF) {
        case 0 -> shift = 162;
        case 1 -> shift = 52;
        case 2 -> shift = 242;
        case 3 -> shift = 113;
        case 4 -> shift = 21;
        case 5 -> shift = 115;
        case 6 -> shift = 255;
        case 7 -> shift = 156;
        case 8 -> shift = 3;
        case 9 -> shift = 44;
        case 10 -> shift = 77;
        case 11 -> shift = 50;
        case 12 -> shift = 223;
        case 13 -> shift = 248;
        case 14 -> shift = 104;
        case 15 -> shift = 82;
        case 16 -> shift = 173;
        case 17 -> shift = 8;
        case 18 -> shift = 22;
        case 19 -> shift = 131;
        case 20 -> shift = 210;
        case 21 -> shift = 85;
        case 22 -> shift = 216;
        case 23 -> shift = 169;
        case 24 -> shift = 106;
        case 25 -> shift = 157;
        case 26 -> shift = 64;
        case 27 -> shift = 133;
        case 28 -> shift = 1;
        case 29 -> shift = 84;
        case 30 -> shift = 172;
        case 31 -> shift = 62;
        case 32 -> shift = 198;
        case 33 -> shift = 28;
        case 34 -> shift = 203;
        case 35 -> shift = 63;
        case 36 -> shift = 102;
        case 37 -> shift = 241;
        case 38 -> shift = 79;
        case 39 -> shift = 235;
        case 40 -> shift = 193;
        case 41 -> shift = 145;
        case 42 -> shift = 98;
        case 43 -> shift = 151;
        case 44 -> shift = 9;
        case 45 -> shift = 253;
        case 46 -> shift = 2;
        case 47 -> shift = 132;
        case 48 -> shift = 47;
        case 49 -> shift = 138;
        case 50 -> shift = 96;
        case 51 -> shift = 201;
        case 52 -> shift = 217;
        case 53 -> shift = 73;
        case 54 -> shift = 159;
        case 55 -> shift = 114;
        case 56 -> shift = 199;
        case 57 -> shift = 183;
        case 58 -> shift = 120;
        case 59 -> shift = 69;
        case 60 -> shift = 254;
        case 61 -> shift = 66;
        case 62 -> shift = 143;
        case 63 -> shift = 181;
        case 64 -> shift = 228;
        case 65 -> shift = 137;
        case 66 -> shift = 154;
        case 67 -> shift = 184;
        case 68 -> shift = 245;
        case 69 -> shift = 36;
        case 70 -> shift = 158;
        case 71 -> shift = 195;
        case 72 -> shift = 192;
        case 73 -> shift = 45;
        case 74 -> shift = 139;
        case 75 -> shift = 206;
        case 76 -> shift = 88;
        case 77 -> shift = 160;
        case 78 -> shift = 117;
        case 79 -> shift = 188;
        case 80 -> shift = 153;
        case 81 -> shift = 175;
        case 82 -> shift = 7;
        case 83 -> shift = 147;
        case 84 -> shift = 58;
        case 85 -> shift = 68;
        case 86 -> shift = 179;
        case 87 -> shift = 46;
        case 88 -> shift = 164;
        case 89 -> shift = 48;
        case 90 -> shift = 191;
        case 91 -> shift = 11;
        case 92 -> shift = 252;
        case 93 -> shift = 80;
        case 94 -> shift = 186;
        case 95 -> shift = 185;
        case 96 -> shift = 109;
        case 97 -> shift = 176;
        case 98 -> shift = 13;
        case 99 -> shift = 118;
        case 100 -> shift = 110;
        case 101 -> shift = 141;
        case 102 -> shift = 215;
        case 103 -> shift = 99;
        case 104 -> shift = 18;
        case 105 -> shift = 75;
        case 106 -> shift = 213;
        case 107 -> shift = 227;
        case 108 -> shift = 38;
        case 109 -> shift = 65;
        case 110 -> shift = 234;
        case 111 -> shift = 239;
        case 112 -> shift = 95;
        case 113 -> shift = 93;
        case 114 -> shift = 155;
        case 115 -> shift = 70;
        case 116 -> shift = 76;
        case 117 -> shift = 243;
        case 118 -> shift = 78;
        case 119 -> shift = 246;
        case 120 -> shift = 130;
        case 121 -> shift = 112;
        case 122 -> shift = 208;
        case 123 -> shift = 54;
        case 124 -> shift = 89;
        case 125 -> shift = 205;
        case 126 -> shift = 240;
        case 127 -> shift = 51;
        case 128 -> shift = 16;
        case 129 -> shift = 219;
        case 130 -> shift = 25;
        case 131 -> shift = 103;
        case 132 -> shift = 10;
        case 133 -> shift = 119;
        case 134 -> shift = 163;
        case 135 -> shift = 134;
        case 136 -> shift = 15;
        case 137 -> shift = 209;
        case 138 -> shift = 92;
        case 139 -> shift = 144;
        case 140 -> shift = 167;
        case 141 -> shift = 170;
        case 142 -> shift = 123;
        case 143 -> shift = 5;
        case 144 -> shift = 55;
        case 145 -> shift = 140;
        case 146 -> shift = 90;
        case 147 -> shift = 0;
        case 148 -> shift = 39;
        case 149 -> shift = 86;
        case 150 -> shift = 53;
        case 151 -> shift = 30;
        case 152 -> shift = 100;
        case 153 -> shift = 229;
        case 154 -> shift = 122;
        case 155 -> shift = 56;
        case 156 -> shift = 207;
        case 157 -> shift = 166;
        case 158 -> shift = 171;
        case 159 -> shift = 61;
        case 160 -> shift = 124;
        case 161 -> shift = 101;
        case 162 -> shift = 43;
        case 163 -> shift = 189;
        case 164 -> shift = 128;
        case 165 -> shift = 232;
        case 166 -> shift = 146;
        case 167 -> shift = 148;
        case 168 -> shift = 49;
        case 169 -> shift = 34;
        case 170 -> shift = 91;
        case 171 -> shift = 168;
        case 172 -> shift = 42;
        case 173 -> shift = 17;
        case 174 -> shift = 27;
        case 175 -> shift = 60;
        case 176 -> shift = 37;
        case 177 -> shift = 83;
        case 178 -> shift = 87;
        case 179 -> shift = 211;
        case 180 -> shift = 57;
        case 181 -> shift = 226;
        case 182 -> shift = 121;
        case 183 -> shift = 59;
        case 184 -> shift = 12;
        case 185 -> shift = 135;
        case 186 -> shift = 32;
        case 187 -> shift = 222;
        case 188 -> shift = 94;
        case 189 -> shift = 74;
        case 190 -> shift = 230;
        case 191 -> shift = 125;
        case 192 -> shift = 204;
        case 193 -> shift = 26;
        case 194 -> shift = 105;
        case 195 -> shift = 180;
        case 196 -> shift = 97;
        case 197 -> shift = 127;
        case 198 -> shift = 231;
        case 199 -> shift = 19;
        case 200 -> shift = 212;
        case 201 -> shift = 136;
        case 202 -> shift = 197;
        case 203 -> shift = 251;
        case 204 -> shift = 249;
        case 205 -> shift = 236;
        case 206 -> shift = 178;
        case 207 -> shift = 71;
        case 208 -> shift = 126;
        case 209 -> shift = 24;
        case 210 -> shift = 214;
        case 211 -> shift = 31;
        case 212 -> shift = 200;
        case 213 -> shift = 40;
        case 214 -> shift = 224;
        case 215 -> shift = 182;
        case 216 -> shift = 6;
        case 217 -> shift = 152;
        case 218 -> shift = 150;
        case 219 -> shift = 20;
        case 220 -> shift = 194;
        case 221 -> shift = 149;
        case 222 -> shift = 14;
        case 223 -> shift = 165;
        case 224 -> shift = 218;
        case 225 -> shift = 116;
        case 226 -> shift = 190;
        case 227 -> shift = 225;
        case 228 -> shift = 107;
        case 229 -> shift = 220;
        case 230 -> shift = 33;
        case 231 -> shift = 221;
        case 232 -> shift = 23;
        case 233 -> shift = 237;
        case 234 -> shift = 196;
        case 235 -> shift = 174;
        case 236 -> shift = 67;
        case 237 -> shift = 250;
        case 238 -> shift = 4;
        case 239 -> shift = 161;
        case 240 -> shift = 81;
        case 241 -> shift = 238;
        case 242 -> shift = 233;
        case 243 -> shift = 187;
        case 244 -> shift = 177;
        case 245 -> shift = 29;
        case 246 -> shift = 244;
        case 247 -> shift = 35;
        case 248 -> shift = 41;
        case 249 -> shift = 129;
        case 250 -> shift = 111;
        case 251 -> shift = 142;
        case 252 -> shift = 247;
        case 253 -> shift = 108;
        case 254 -> shift = 202;
        default -> shift = 72;
      }
      final int offset = shift;
      // The even-position mask is the low byte of seed ^ key minus the offset, wrapped into 0 to
      // 255; e.g. a low byte of 10 with offset 20 gives -10, then 246.
      int evenMask = (seed ^ key) & 0xFF;
      evenMask -= offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      // The odd-position mask does the same with the second byte of seed ^ key.
      int oddMask = ((seed ^ key) & 0xFFFF) >>> 8;
      oddMask -= offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Even and odd positions use separate running masks. After each XOR, the mask rotates right
      // by 3 within 8 bits and absorbs the decoded char, so each char depends on the earlier chars
      // of the same parity; a mask of 1 rotates to 32.
      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] ^= evenMask;
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xFF;
        }
        else {
          chars[i] ^= oddMask;
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xFF;
        }
      }
      // The decoded string is interned and cached, so later calls return the same instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * The cast to T is unchecked and erased, so t is thrown as it is, even a checked exception, and
   * this method never returns. Its RuntimeException return type lets callers write throw
   * rethrow(t), which ends the branch for the compiler.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
