/*
 * Fills AI license option slots and refreshes license state by calling members of other classes
 * that ReflectionHelper resolves from numeric keys; every such call unwraps
 * InvocationTargetException and rethrows through sneakyThrow. Construction builds an
 * AsyncServiceGateway through a keyed factory method and stores it with the executor and result
 * callback. It then runs one more keyed method on the new instance. showLicenseNotification writes
 * titled link entries, with URLs from an OptionNamer, and Boolean flags into slots; what it writes
 * depends on Resources.getMarker and the non-commercial AI license check. refreshLicenseState
 * computes a list and an allow flag, then sends a request through the gateway and registers a
 * callback that writes the response or failure text into slots. Text arguments come from
 * decodeString, which decodes entries of the static table built at class initialization and caches
 * each result.
 */
package com.intellij.ide.license.ai;

import com.intellij.account.api.ConsentResponse;
import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.license.BuildContext;
import com.intellij.ide.license.Context;
import com.intellij.ide.consent.ConnectionProvider;
import com.intellij.ide.consent2.AsyncServiceGateway;
import com.intellij.ide.consent2.BannerType;
import com.intellij.ide.consent2.Descriptor;
import com.intellij.ide.consent2.OptionNamer;
import com.intellij.ide.license.consent.ServiceFactory;
import com.intellij.ide.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

// Members of other classes are resolved by key through ReflectionHelper.
final class AiLicenseNotifier extends AbstractTipsLoader implements Outer {
  /**
   * Executor passed in at construction and stored as given.
   */
  @NotNull
  private final Executor executor;
  /**
   * Gateway returned by the keyed factory call in the constructor; it is assigned once, before the
   * constructor's final keyed call runs.
   */
  @NotNull
  private final AsyncServiceGateway service;
  /**
   * Callback supplied at construction and stored unchanged.
   */
  @NotNull
  private final Consumer<Boolean> onResult;
  /**
   * Entries filled by the static initializer; decodeString reads one by index and decodes it a
   * second time.
   */
  private static final String[] stringTable;
  /**
   * Holds each decoded result at the same index as its stringTable entry; a null slot marks an
   * entry not yet decoded.
   */
  private static final String[] stringCache;

  // Decodes the encoded string table.
  static {
    // Sixteen slots, matching the cache size; each completed chunk goes into the next one through
    // index++.
    String[] table = new String[16];
    int index = 0;
    String encoded = "";
    int encodedLength = "".length();
    // The char is used by its numeric code, not as a digit, so '2' gives a chunk length of 50;
    // later lengths are read from the character just before each chunk.
    char chunkLength = '2';
    // Starts at -1 because the offset is incremented before each substring, so the first chunk
    // begins at 0.
    int offset = -1;
    decode:
    while (true) {
      // Seed for the first phase; once the first source is used up, the seed becomes 2 and mode
      // becomes 0 for the second phase.
      int xorSeed = 10;
      offset++;
      String chunk = encoded.substring(offset, offset + chunkLength);
      // -1 routes completed chunks to the default branch below, the first phase; 0 routes them to
      // the branch that publishes the table.
      int mode = -1;
      while (true) {
        int currentMode = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        char[] buffer = chars;
        int seed = xorSeed;
        int decoding;
        // Either starting state XORs each character exactly once: with decoding set to 1 the loop
        // checks the position first, and with 0 it goes straight to the XOR step.
        if (charCount <= 1) {
          decoding = 0;
        }
        else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            if (charCount <= position) {
              // Every character of the chunk is now decoded, so the chunk is interned and stored
              // at the next table index.
              String decoded = new String(buffer).intern();
              switch (currentMode) {
                case 0:
                  table[index++] = decoded;
                  // Moves past the chunk to the character that holds the next length. The offset++
                  // before the next substring skips that character: with a first chunk at 0..49,
                  // offset becomes 50, charAt(50) gives length L, and the next chunk spans 51 to
                  // 51+L.
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    break;
                  }
                  // Last chunk of the final phase: the table is published, a cache of the same
                  // size is allocated, and all loops are left at once.
                  stringTable = table;
                  stringCache = new String[16];
                  break decode;
                default:
                  table[index++] = decoded;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    continue decode;
                  }
                  // The first source is used up, so the loop switches to the second source, with
                  // 24 as its first chunk length. Resetting the offset lets the increment below
                  // land on 0.
                  encoded = "";
                  encodedLength = "".length();
                  chunkLength = '\u0018';
                  offset = -1;
                  break;
              }
              // Seed for the final phase; mode 0 sends the next completed chunk to the publishing
              // branch.
              xorSeed = 2;
              offset++;
              chunk = encoded.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            // Not finished yet: clearing the flag makes the next pass XOR the character at
            // position.
            decoding = 0;
            continue;
          }
          int currentSeed = seed;
          char[] target = buffer;
          int charIndex = position;
          while (true) {
            char original = target[charIndex];
            // The per-character key cycles through seven values by position, so positions 0, 7 and
            // 14 share one value.
            int positionKey = switch (position % 7) {
              case 0 -> 54;
              case 1 -> 116;
              case 2 -> 109;
              case 3 -> 75;
              case 4 -> 116;
              case 5 -> 29;
              default -> 67;
            };
            // Each character is XORed with the phase seed combined with its position key, so the
            // same character decodes differently at different positions or in different phases.
            target[charIndex] = (char) (original ^ (currentSeed ^ positionKey));
            position++;
            // With a nonzero seed the loop returns to the length check after each character, so
            // one character is handled per pass.
            if (seed != 0) {
              decoding = 1;
              break;
            }
            currentSeed = seed;
            target = buffer;
            charIndex = seed;
          }
        }
      }
    }
  }

  /**
   * key packs the numbers for three calls. XORed with different constants, it yields the int and
   * two shorts passed to the superclass, to the factory call and to the final call. The factory
   * and final methods are also resolved from key, so this instance can only be built with a key
   * that ReflectionHelper accepts.
   */
  AiLicenseNotifier(@NotNull BuildContext context,
                    @NotNull Context context2,
                    @NotNull Descriptor descriptor,
                    @NotNull ConnectionProvider connectionProvider,
                    @NotNull Executor executor,
                    @NotNull ServiceFactory factory,
                    @NotNull Consumer onResult,
                    @NotNull BannerType bannerType,
                    long key) {
    // The split works on a long v: (int)(v >>> 32) takes bits 32 to 63, and (short)(v << 32 >>>
    // 48) and (short)(v << 48 >>> 48) take bits 16 to 31 and 0 to 15. For v = 0x0000000100020003L,
    // this gives 1, 2 and 3, since each left shift drops the higher bits before the unsigned shift
    // isolates 16 bits.
    super(context, (int) ((key ^ 0x19c11c91e0deL) >>> 32), context2, descriptor, connectionProvider,
          (short) ((key ^ 0x19c11c91e0deL) << 32 >>> 48), (short) ((key ^ 0x19c11c91e0deL) << 48 >>> 48),
          bannerType);
    try {
      // Same three-way split with another constant, feeding the factory call.
      long serviceKey = key ^ 0x3e8d0f3120e8L;
      int serviceId = (int) (serviceKey >>> 32);
      int serviceShort1 = (int) (serviceKey << 32 >>> 48);
      int serviceShort2 = (int) (serviceKey << 48 >>> 48);
      long notificationKey = key ^ 0x1c419c114693L;

      this.executor = executor;
      // Method.invoke matches arguments by position and throws IllegalArgumentException on a
      // mismatch, so this order must match the resolved factory method's parameters.
      Object[] serviceArgs = ReflectionHelper.args(serviceId, (short) serviceShort1, connectionProvider, descriptor,
                                                   (short) serviceShort2, context2);
      Method serviceMethod = ReflectionHelper.method(-8754913951058556912L, key);
      AsyncServiceGateway gateway;
      try {
        gateway = (AsyncServiceGateway) serviceMethod.invoke(factory, serviceArgs);
      }
      catch (InvocationTargetException e) {
        // Rethrowing the target exception surfaces the callee's own exception rather than the
        // reflection wrapper; the outer catch then passes it on unchanged.
        throw e.getTargetException();
      }
      // service and onResult are assigned before the keyed call below runs on this, so anything
      // that call reads from these fields is already set.
      this.service = gateway;
      this.onResult = onResult;

      Object[] notificationArgs = ReflectionHelper.args(notificationKey);
      Method notificationMethod = ReflectionHelper.method(-9208438988724353568L, key);
      try {
        // Runs on this before the constructor returns, with one long derived from key as its only
        // argument.
        notificationMethod.invoke(this, notificationArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      // sneakyThrow itself throws the original throwable, checked or not, without wrapping; the
      // throw keyword here only tells the compiler that control ends.
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Writes slots in a fixed order. It sets a first link entry and a flag to false, then the
   * commercial-agreement entry and a second flag to false. It then clears one slot and, depending
   * on the marker and the non-commercial license check, may raise the second flag and set the
   * cloud-agreement entry.
   */
  private void showLicenseNotification(long key) {
    try {
      // Every key here comes from the single argument XORed with fixed constants; the entry key is
      // split into an int and two shorts as in the constructor.
      long messageKey = key ^ 0x7c639b54db8cL;
      long entryKey = key ^ 0x91f9fb38b9dL;
      int entryId = (int) (entryKey >>> 32);
      int entryShort1 = (int) (entryKey << 32 >>> 48);
      int entryShort2 = (int) (entryKey << 48 >>> 48);
      long showKey = key ^ 0x4482c1a9262dL;
      long namerKey = key ^ 0x531d38443f2L;

      // Static field read with a null receiver; the value names the slot that the keyed setter
      // below writes.
      Object firstSlot = ReflectionHelper.field(-4513904405731517723L, key).get(null);
      // Titles come from a static method given the message key, a decoded string and an empty
      // Object array as its last argument.
      Object[] firstTitleArgs = ReflectionHelper.args(
        messageKey, decodeString(144832350 + (char) -18725, -144832350 + -(char) -12059, (int) key), new Object[0]);
      Method firstTitleMethod = ReflectionHelper.method(-4386136484963260261L, key);
      String firstTitle;
      try {
        firstTitle = (String) firstTitleMethod.invoke(null, firstTitleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // All three OptionEntry objects share the id, both shorts and the external-link icon; only
      // the title and the final string differ.
      Object[] firstShowArgs = ReflectionHelper.args(
        showKey, firstSlot,
        new OptionEntry(entryId, firstTitle, (short) entryShort1, AllIcons.Ide.External_link_arrow, (short) entryShort2,
                        decodeString(144832350 + (char) -18726, -144832350 + -(char) -16404, (int) key)));
      // One method key serves every slot write in this method: it takes the show key, a slot and a
      // value, which may be an OptionEntry, a Boolean or null.
      Method firstShowMethod = ReflectionHelper.method(-4570624046332138861L, key);
      try {
        firstShowMethod.invoke(this, firstShowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Read once here; it decides below whether the agreement flag can become true and whether
      // the non-commercial check can end the method early.
      String marker = Resources.getMarker();

      Object[] hideArgs = ReflectionHelper.args(
        showKey, ReflectionHelper.field(-4513824386481630049L, key).get(null), Boolean.valueOf(false));
      Method hideMethod = ReflectionHelper.method(-4570624046332138861L, key);
      try {
        hideMethod.invoke(this, hideArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The namer result goes through the fallback call with an empty string as its argument
      // before the cast.
      String secondUrl = (String) namerValue(key, namerKey, OptionNamer::commercialAgreementUrl);

      Object secondSlot = ReflectionHelper.field(-4133111345888307404L, key).get(null);
      Object[] secondTitleArgs = ReflectionHelper.args(
        messageKey, decodeString(144832350 + (char) -18723, 144832350 + (char) -7864, (int) key), new Object[0]);
      Method secondTitleMethod = ReflectionHelper.method(-4386136484963260261L, key);
      String secondTitle;
      try {
        secondTitle = (String) secondTitleMethod.invoke(null, secondTitleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondShowArgs = ReflectionHelper.args(
        showKey, secondSlot,
        new OptionEntry(entryId, secondTitle, (short) entryShort1, AllIcons.Ide.External_link_arrow,
                        (short) entryShort2, secondUrl));
      Method secondShowMethod = ReflectionHelper.method(-4570624046332138861L, key);
      try {
        secondShowMethod.invoke(this, secondShowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The agreement flag starts false and becomes true below only when the marker is null and a
      // non-commercial AI license is available.
      Object[] agreementHideArgs = ReflectionHelper.args(
        showKey, ReflectionHelper.field(-4133049742184805286L, key).get(null), Boolean.valueOf(false));
      Method agreementHideMethod = ReflectionHelper.method(-4570624046332138861L, key);
      try {
        agreementHideMethod.invoke(this, agreementHideArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      try {
        // Clearing this slot first means the early return below leaves it null instead of holding
        // an entry from an earlier call.
        Object[] clearArgs = ReflectionHelper.args(
          showKey, ReflectionHelper.field(-4133005698881538718L, key).get(null), null);
        Method clearMethod = ReflectionHelper.method(-4570624046332138861L, key);
        try {
          clearMethod.invoke(this, clearArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With a null marker and no non-commercial AI license, the method returns here: the flag
        // stays false and the cloud entry is not set. With a non-null marker the check is skipped,
        // the flag stays false and the entry is set.
        if (marker == null) {
          if (!LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
            return;
          }
          Object[] agreementShowArgs = ReflectionHelper.args(
            showKey, ReflectionHelper.field(-4133049742184805286L, key).get(null), Boolean.valueOf(true));
          Method agreementShowMethod = ReflectionHelper.method(-4570624046332138861L, key);
          try {
            agreementShowMethod.invoke(this, agreementShowArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        // Rethrows the same exception, so it reaches the outer catch just as it would without this
        // block.
        throw passThrough(e);
      }

      // The slot cleared above now receives the cloud-agreement entry.
      Object thirdSlot = ReflectionHelper.field(-4133005698881538718L, key).get(null);
      Object[] thirdTitleArgs = ReflectionHelper.args(
        messageKey, decodeString(144832350 + (char) -18724, 144832350 + (char) -12999, (int) key), new Object[0]);
      Method thirdTitleMethod = ReflectionHelper.method(-4386136484963260261L, key);
      String thirdTitle;
      try {
        thirdTitle = (String) thirdTitleMethod.invoke(null, thirdTitleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      short thirdShort1 = (short) entryShort1;
      Icon linkIcon = AllIcons.Ide.External_link_arrow;
      // Same lookup and empty-string fallback as the commercial entry, using cloudAgreementUrl as
      // the getter.
      Object thirdUrl = namerValue(key, namerKey, OptionNamer::cloudAgreementUrl);
      Object[] thirdShowArgs = ReflectionHelper.args(
        showKey, thirdSlot,
        new OptionEntry(entryId, thirdTitle, thirdShort1, linkIcon, (short) entryShort2, (String) thirdUrl));
      Method thirdShowMethod = ReflectionHelper.method(-4570624046332138861L, key);
      try {
        thirdShowMethod.invoke(this, thirdShowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      // Any failure in this method, including the early slot writes, leaves through sneakyThrow
      // unwrapped; slots already written stay written.
      throw sneakyThrow(throwable);
    }
  }

  // Reads the descriptor's option namer, maps it with the given getter and falls back to an empty string.
  private Object namerValue(long key, long namerKey, Function<OptionNamer, String> getter) throws Throwable {
    // The namer's owner is read from an instance field of this, and its getter takes namerKey as
    // its only argument.
    Object namerOwner = ReflectionHelper.field(-4606769598130024467L, key).get(this);
    Object[] namerArgs = ReflectionHelper.args(namerKey);
    Method namerMethod = ReflectionHelper.method(-4513792585399932002L, key);
    Object namer;
    try {
      namer = namerMethod.invoke(namerOwner, namerArgs);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // Wrapping is a static call on the namer. Mapping runs on the wrapped object with the getter,
    // and the fallback runs on the mapped result, so the order wrap, map, fallback cannot change.
    Object[] wrapArgs = ReflectionHelper.args(namer);
    Method wrapMethod = ReflectionHelper.method(-4593995203639400175L, key);
    Object wrapped;
    try {
      wrapped = wrapMethod.invoke(null, wrapArgs);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] mapArgs = ReflectionHelper.args(getter);
    Method mapMethod = ReflectionHelper.method(-4593906599353905675L, key);
    Object mapped;
    try {
      mapped = mapMethod.invoke(wrapped, mapArgs);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] fallbackArgs = ReflectionHelper.args("");
    Method fallbackMethod = ReflectionHelper.method(-4576212848911718383L, key);
    try {
      // Returned as Object; both callers cast the result to String.
      return fallbackMethod.invoke(mapped, fallbackArgs);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  @Override
  public void refreshLicenseState() {
    try {
      // The overridden method takes no arguments, so a fixed key drives every keyed lookup in it.
      long key = 72630095991634L;
      long checkKey = key ^ 0x545243a1ce5aL;
      long showKey = key ^ 0x7594a19b7dbL;
      long requestKey = key ^ 0x29d0b2baa04L;
      int requestId = (int) (requestKey >>> 32);
      int requestShort1 = (int) (requestKey << 32 >>> 48);
      int requestShort2 = (int) (requestKey << 48 >>> 48);

      List errors;
      try {
        // A keyed check on this, given a static field and checkKey; its Boolean result chooses
        // where the request's list comes from.
        Object[] hiddenArgs = ReflectionHelper.args(ReflectionHelper.field(5813565998232814953L, key).get(null), checkKey);
        Method hiddenMethod = ReflectionHelper.method(5891117457869248613L, key);
        Object hidden;
        try {
          hidden = hiddenMethod.invoke(this, hiddenArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Unboxing a null result would throw NullPointerException, which the outer catch passes
        // on.
        if ((Boolean) hidden) {
          // When the check is true, the list comes from a static method given one decoded string;
          // otherwise it comes from a no-argument static method.
          Object[] listArgs = ReflectionHelper.args(decodeString(-2095940370 - 15651, -2095940370 - 30554, (int) key));
          Method listMethod = ReflectionHelper.method(5898141453179374314L, key);
          try {
            errors = (List) listMethod.invoke(null, listArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          Object[] emptyArgs = ReflectionHelper.noArgs();
          Method emptyMethod = ReflectionHelper.method(5976821065306035791L, key);
          try {
            errors = (List) emptyMethod.invoke(null, emptyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }

      // The same check method is given a different static field, and its Boolean result is passed
      // to a setter on an object held in an instance field.
      Object allowTarget = ReflectionHelper.field(6292240106252160652L, key).get(this);
      Object[] allowedArgs = ReflectionHelper.args(ReflectionHelper.field(6292152050146778540L, key).get(null), checkKey);
      Method allowedMethod = ReflectionHelper.method(5891117457869248613L, key);
      Object allowed;
      try {
        allowed = allowedMethod.invoke(this, allowedArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setAllowArgs = ReflectionHelper.args((Boolean) allowed);
      Method setAllowMethod = ReflectionHelper.method(5956149263136336340L, key);
      try {
        setAllowMethod.invoke(allowTarget, setAllowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The error slot is written with the result of a no-argument static call before the request
      // is sent.
      Object errorSlot = ReflectionHelper.field(5901462859711277845L, key).get(null);
      Object[] errorValueArgs = ReflectionHelper.noArgs();
      Method errorValueMethod = ReflectionHelper.method(5904075897935738188L, key);
      Object errorValue;
      try {
        errorValue = errorValueMethod.invoke(null, errorValueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] showArgs = ReflectionHelper.args(showKey, errorSlot, errorValue);
      Method showMethod = ReflectionHelper.method(5865835705736051557L, key);
      try {
        showMethod.invoke(this, showArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Building the request and registering the callback both happen while holding the monitor of
      // a Descriptor from an instance field, so other code locking that object cannot run in
      // between. The callback body takes no lock of its own.
      synchronized ((Descriptor) ReflectionHelper.field(5901743761957101083L, key).get(this)) {
        Object gateway = ReflectionHelper.field(6292465366738715256L, key).get(this);
        // The request takes the split request key and the list chosen above.
        Object[] requestArgs = ReflectionHelper.args(requestId, (short) requestShort1, errors, (short) requestShort2);
        Method requestMethod = ReflectionHelper.method(6292409321845437875L, key);
        Object request;
        try {
          request = requestMethod.invoke(gateway, requestArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The callback gets the response and a throwable. Its keys come from its own constant, not
        // from key.
        Object[] completeArgs = ReflectionHelper.args((BiConsumer<ConsentResponse, Throwable>) (response, error) -> {
          try {
            long callbackKey = 77667566346287L;
            long resetKey = callbackKey ^ 0x520084c71L;
            long clearKey = callbackKey ^ 0x3b4af37398ddL;
            long resultKey = callbackKey ^ 0x3f4aab804a6L;
            long errorKey = callbackKey ^ 0x50334bfdc2fdL;
            long failureKey = callbackKey ^ 0x14a070cc2042L;
            // The marker is read when the callback runs, not when the request was sent.
            String marker = Resources.getMarker();
            try {
              if (marker == null) {
                // Success path, with a null marker and no error. It resets, clears a slot, stores
                // the converted response, nulls the failure slot and sets the done flag to true.
                // It then returns, so the failure write below is skipped.
                if (error == null) {
                  Object[] resetArgs = ReflectionHelper.args(resetKey);
                  Method resetMethod = ReflectionHelper.method(-2004481590500871266L, callbackKey);
                  try {
                    resetMethod.invoke(null, resetArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // This clearing call takes only the clear key and a static field, with no value
                  // argument.
                  Object[] clearArgs = ReflectionHelper.args(
                    clearKey, ReflectionHelper.field(-2094250219435072264L, callbackKey).get(null));
                  Method clearMethod = ReflectionHelper.method(-2121090193330985897L, callbackKey);
                  try {
                    clearMethod.invoke(this, clearArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // The response passes through a static conversion before it is written to the
                  // data slot.
                  Object dataSlot = ReflectionHelper.field(-2118044663311902616L, callbackKey).get(null);
                  Object[] convertArgs = ReflectionHelper.args(response);
                  Method convertMethod = ReflectionHelper.method(-2118164643020253281L, callbackKey);
                  Object converted;
                  try {
                    converted = convertMethod.invoke(null, convertArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] dataArgs = ReflectionHelper.args(resultKey, dataSlot, converted);
                  Method dataMethod = ReflectionHelper.method(-2154226046313789416L, callbackKey);
                  try {
                    dataMethod.invoke(this, dataArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // This slot is set to null here, and the failure path below writes its text into
                  // the same slot.
                  Object[] errorClearArgs = ReflectionHelper.args(
                    errorKey, ReflectionHelper.field(-2119823876683042058L, callbackKey).get(null), null);
                  Method errorClearMethod = ReflectionHelper.method(-2120969380405237145L, callbackKey);
                  try {
                    errorClearMethod.invoke(this, errorClearArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // The done flag is written last, after the data and failure slots.
                  Object[] doneArgs = ReflectionHelper.args(
                    resultKey, ReflectionHelper.field(-2095477152314900118L, callbackKey).get(null),
                    Boolean.valueOf(true));
                  Method doneMethod = ReflectionHelper.method(-2154226046313789416L, callbackKey);
                  try {
                    doneMethod.invoke(this, doneArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  return;
                }
                // With an error and a null marker, the data slot gets the conversion of null, and
                // control then falls through to the failure write.
                Object dataSlot = ReflectionHelper.field(-2118044663311902616L, callbackKey).get(null);
                Object[] convertArgs = ReflectionHelper.args(null);
                Method convertMethod = ReflectionHelper.method(-2118164643020253281L, callbackKey);
                Object converted;
                try {
                  converted = convertMethod.invoke(null, convertArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] dataArgs = ReflectionHelper.args(resultKey, dataSlot, converted);
                Method dataMethod = ReflectionHelper.method(-2154226046313789416L, callbackKey);
                try {
                  dataMethod.invoke(this, dataArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            catch (IllegalArgumentException e) {
              throw passThrough(e);
            }
            // Reached on error with a null marker, and on every call with a non-null marker, even
            // when error is null. The failure text is built from error by a static method.
            Object failureSlot = ReflectionHelper.field(-2119823876683042058L, callbackKey).get(null);
            Object[] failureArgs = ReflectionHelper.args(failureKey, error);
            Method failureMethod = ReflectionHelper.method(-2121191714265927093L, callbackKey);
            Object failureText;
            try {
              failureText = failureMethod.invoke(null, failureArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] failureShowArgs = ReflectionHelper.args(resultKey, failureSlot, failureText);
            Method failureShowMethod = ReflectionHelper.method(-2154226046313789416L, callbackKey);
            try {
              failureShowMethod.invoke(this, failureShowArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable throwable) {
            // Exceptions leave the callback unwrapped, to whatever code invokes it.
            throw sneakyThrow(throwable);
          }
        }, ReflectionHelper.field(6292626881794081274L, key).get(this));
        // The keyed completion method on the request takes the callback and a value read from an
        // instance field of this.
        Method completeMethod = ReflectionHelper.method(5904209768061481464L, key);
        try {
          completeMethod.invoke(request, completeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable throwable) {
      // Same unwrapped rethrow for failures outside the callback.
      throw sneakyThrow(throwable);
    }
  }

  // Returns the exception unchanged so that callers can rethrow it.
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  // Decodes the table string selected by the arguments and caches the result.
  private static String decodeString(int index, int salt, int key) {
    // Only the low 16 bits of index ^ key ^ 0x6c9d select the entry, so 0x12345 would become
    // 0x2345. Callers pass (int) key, and the combined value must land in 0..15, the size of both
    // arrays, or the lookup throws.
    int tableIndex = (index ^ key ^ 0x6c9d) & 0xffff;
    // An entry is decoded only while its cache slot is null; later calls return the cached
    // interned string.
    if (stringCache[tableIndex] == null) {
      char[] charArray = stringTable[tableIndex].toCharArray();
      // The low byte of the entry's first stored char picks a mask from a fixed 256-entry table.
      // The mask is read before that char is itself decoded.
      int mask = switch (charArray[0] & 0xFF) {
        case 0 -> 231;
        case 1 -> 22;
        case 2 -> 215;
        case 3 -> 26;
        case 4 -> 220;
        case 5 -> 94;
        case 6 -> 120;
        case 7 -> 86;
        case 8 -> 50;
        case 9 -> 217;
        case 10 -> 167;
        case 11 -> 84;
        case 12 -> 66;
        case 13 -> 156;
        case 14 -> 118;
        case 15 -> 140;
        case 16 -> 188;
        case 17 -> 197;
        case 18 -> 78;
        case 19 -> 228;
        case 20 -> 182;
        case 21 -> 51;
        case 22 -> 62;
        case 23 -> 0;
        case 24 -> 90;
        case 25 -> 203;
        case 26 -> 189;
        case 27 -> 159;
        case 28 -> 251;
        case 29 -> 95;
        case 30 -> 119;
        case 31 -> 8;
        case 32 -> 127;
        case 33 -> 171;
        case 34 -> 212;
        case 35 -> 121;
        case 36 -> 176;
        case 37 -> 75;
        case 38 -> 113;
        case 39 -> 183;
        case 40 -> 129;
        case 41 -> 18;
        case 42 -> 73;
        case 43 -> 81;
        case 44 -> 238;
        case 45 -> 93;
        case 46 -> 175;
        case 47 -> 14;
        case 48 -> 252;
        case 49 -> 179;
        case 50 -> 27;
        case 51 -> 199;
        case 52 -> 162;
        case 53 -> 6;
        case 54 -> 87;
        case 55 -> 237;
        case 56 -> 136;
        case 57 -> 200;
        case 58 -> 241;
        case 59 -> 63;
        case 60 -> 114;
        case 61 -> 196;
        case 62 -> 193;
        case 63 -> 117;
        case 64 -> 100;
        case 65 -> 166;
        case 66 -> 54;
        case 67 -> 71;
        case 68 -> 169;
        case 69 -> 206;
        case 70 -> 233;
        case 71 -> 218;
        case 72 -> 2;
        case 73 -> 172;
        case 74 -> 147;
        case 75 -> 21;
        case 76 -> 39;
        case 77 -> 32;
        case 78 -> 211;
        case 79 -> 1;
        case 80 -> 235;
        case 81 -> 57;
        case 82 -> 126;
        case 83 -> 48;
        case 84 -> 245;
        case 85 -> 246;
        case 86 -> 186;
        case 87 -> 250;
        case 88 -> 242;
        case 89 -> 254;
        case 90 -> 88;
        case 91 -> 59;
        case 92 -> 70;
        case 93 -> 104;
        case 94 -> 216;
        case 95 -> 130;
        case 96 -> 123;
        case 97 -> 210;
        case 98 -> 67;
        case 99 -> 143;
        case 100 -> 191;
        case 101 -> 4;
        case 102 -> 112;
        case 103 -> 107;
        case 104 -> 185;
        case 105 -> 151;
        case 106 -> 43;
        case 107 -> 173;
        case 108 -> 98;
        case 109 -> 232;
        case 110 -> 255;
        case 111 -> 227;
        case 112 -> 109;
        case 113 -> 80;
        case 114 -> 214;
        case 115 -> 28;
        case 116 -> 240;
        case 117 -> 133;
        case 118 -> 45;
        case 119 -> 155;
        case 120 -> 195;
        case 121 -> 12;
        case 122 -> 7;
        case 123 -> 61;
        case 124 -> 15;
        case 125 -> 178;
        case 126 -> 29;
        case 127 -> 11;
        case 128 -> 83;
        case 129 -> 64;
        case 130 -> 234;
        case 131 -> 181;
        case 132 -> 230;
        case 133 -> 209;
        case 134 -> 221;
        case 135 -> 96;
        case 136 -> 116;
        case 137 -> 213;
        case 138 -> 89;
        case 139 -> 207;
        case 140 -> 23;
        case 141 -> 36;
        case 142 -> 239;
        case 143 -> 65;
        case 144 -> 135;
        case 145 -> 44;
        case 146 -> 68;
        case 147 -> 79;
        case 148 -> 225;
        case 149 -> 17;
        case 150 -> 170;
        case 151 -> 154;
        case 152 -> 122;
        case 153 -> 134;
        case 154 -> 56;
        case 155 -> 3;
        case 156 -> 55;
        case 157 -> 152;
        case 158 -> 91;
        case 159 -> 243;
        case 160 -> 99;
        case 161 -> 69;
        case 162 -> 72;
        case 163 -> 115;
        case 164 -> 184;
        case 165 -> 105;
        case 166 -> 138;
        case 167 -> 192;
        case 168 -> 157;
        case 169 -> 137;
        case 170 -> 40;
        case 171 -> 142;
        case 172 -> 131;
        case 173 -> 153;
        case 174 -> 144;
        case 175 -> 205;
        case 176 -> 47;
        case 177 -> 30;
        case 178 -> 253;
        case 179 -> 139;
        case 180 -> 33;
        case 181 -> 41;
        case 182 -> 125;
        case 183 -> 31;
        case 184 -> 247;
        case 185 -> 46;
        case 186 -> 76;
        case 187 -> 52;
        case 188 -> 42;
        case 189 -> 110;
        case 190 -> 202;
        case 191 -> 97;
        case 192 -> 180;
        case 193 -> 248;
        case 194 -> 222;
        case 195 -> 20;
        case 196 -> 38;
        case 197 -> 187;
        case 198 -> 92;
        case 199 -> 49;
        case 200 -> 198;
        case 201 -> 146;
        case 202 -> 74;
        case 203 -> 208;
        case 204 -> 34;
        case 205 -> 5;
        case 206 -> 165;
        case 207 -> 124;
        case 208 -> 190;
        case 209 -> 161;
        case 210 -> 229;
        case 211 -> 24;
        case 212 -> 174;
        case 213 -> 111;
        case 214 -> 10;
        case 215 -> 148;
        case 216 -> 150;
        case 217 -> 101;
        case 218 -> 168;
        case 219 -> 149;
        case 220 -> 9;
        case 221 -> 163;
        case 222 -> 201;
        case 223 -> 194;
        case 224 -> 249;
        case 225 -> 82;
        case 226 -> 204;
        case 227 -> 160;
        case 228 -> 177;
        case 229 -> 164;
        case 230 -> 244;
        case 231 -> 77;
        case 232 -> 103;
        case 233 -> 19;
        case 234 -> 141;
        case 235 -> 158;
        case 236 -> 224;
        case 237 -> 108;
        case 238 -> 16;
        case 239 -> 226;
        case 240 -> 128;
        case 241 -> 37;
        case 242 -> 102;
        case 243 -> 25;
        case 244 -> 132;
        case 245 -> 13;
        case 246 -> 53;
        case 247 -> 106;
        case 248 -> 35;
        case 249 -> 85;
        case 250 -> 223;
        case 251 -> 236;
        case 252 -> 58;
        case 253 -> 145;
        case 254 -> 219;
        default -> 60;
      };
      // salt ^ key supplies two starting keys: bits 0 to 7 for even positions and bits 8 to 15 for
      // odd positions, each lowered by the mask.
      int combined = salt ^ key;
      int evenKey = (combined & 0xff) - mask;
      // Wraps a negative difference back into 0..255: a low byte of 10 with a mask of 20 gives
      // -10, and adding 256 gives 246.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Each char is XORed with the key for its parity. That key is then rotated right by 3 within
      // 8 bits and XORed with the decoded char, so each char depends on the earlier decoded chars
      // of the same parity; the rotation alone turns 1 into 32.
      for (int position = 0; position < charArray.length; position++) {
        char current = charArray[position];
        if (position % 2 == 0) {
          charArray[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[position]) & 0xff;
        }
        else {
          charArray[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[position]) & 0xff;
        }
      }
      // Interning makes equal decoded strings share one instance before they are cached.
      stringCache[tableIndex] = new String(charArray).intern();
    }
    return stringCache[tableIndex];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so nothing is checked at runtime. Callers infer T as
    // RuntimeException, so they need not declare checked exceptions they rethrow.
    throw (T) thrown;
  }
}
