/*
 * Builds a consent dialog panel whose text comes from a string table and whose calls go through
 * ReflectionHelper lookups selected by numeric ids and a long key. The constructor hands a derived
 * key to the superclass, obtains a ConsentMessages delegate from the ServiceLocator, then runs a
 * reflected initialization call on the panel. showLicenseLink fills three link fields, with URLs
 * joined from UrlSegment parts; a flag and the non-commercial AI license check decide whether the
 * second is enabled and the third is added. refresh requests consent data while holding the lock
 * of a Binding, and a callback stores either the converted data or an error description.
 */
package com.intellij.ide.licensing.consent.panel;

import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.licensing.ActivationClient;
import com.intellij.ide.licensing.ActivationHost;
import com.intellij.ide.dialogs.Binding;
import com.intellij.ide.dialogs.ConsentMessages;
import com.intellij.ide.dialogs.Options;
import com.intellij.ide.dialogs.ServiceLocator;
import com.intellij.ide.licensing.consent.UrlSegment;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.ide.consent.ConsentDialogHost;
import com.intellij.license.remote.ConsentData;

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
 * Holds three final references set in the constructor and two static string tables shared by every
 * instance; other state is read through AbstractDialogPanel fields reached by reflection.
 */
final class EncodedFieldHolder extends AbstractDialogPanel implements Listener {

  /**
   * Assigned once in the constructor, before the reflected initialization call runs.
   */
  @NotNull private final Executor executor;
  /**
   * Built by a reflected method on the ServiceLocator, not created directly, so its concrete type
   * is whatever that method returns that can be cast to ConsentMessages.
   */
  @NotNull private final ConsentMessages delegate;
  /**
   * Assigned from a raw Consumer parameter, so the Boolean element type is not checked when the
   * constructor is called.
   */
  @NotNull private final Consumer<Boolean> onResult;

  /**
   * Filled once by the static initializer with the unpacked parts; intern reads an entry by index
   * and never changes it.
   */
  private static final String[] encoded;
  /**
   * Cache parallel to encoded: an entry stays null until intern first decodes that index, and
   * afterwards intern returns the stored string.
   */
  private static final String[] decoded;

  // Unpacks the encoded string table.
  static {
    // count is the next free index and advances once per unpacked part, so the sources together
    // may yield at most 16 parts before the array overflows.
    String[] strings = new String[16];
    int count = 0;
    String source = "";
    int sourceLength = ""
      .length();
    // The length of each part is stored as a char just before the part; this first length is given
    // inline because no character precedes the first part.
    char partLength = '2';
    // Starts at -1 so the increment at the top of the loop places it on index 0.
    int position = -1;
    outer:
    while (true) {
      // Each part of the first source is unpacked with key 42 and each part of the second with key
      // 88, which is set further down.
      int key = 42;
      position++;
      String part = source.substring(position, position + partLength);
      // mode -1 marks the first source and mode 0 the second; the branch taken after each part
      // depends on it.
      int mode = -1;
      while (true) {
        char[] chars = part.toCharArray();
        int index = 0;
        do {
          int mask;
          // The mask cycles with period 7 over character positions and is combined with the key,
          // so each character is XORed with key ^ mask. With key 42, position 0 uses 42 ^ 41 = 3
          // and position 7 wraps back to the same value 3.
          switch (index % 7) {
            case 0:
              mask = 41;
              break;
            case 1:
              mask = 51;
              break;
            case 2:
              mask = 95;
              break;
            case 3:
              mask = 96;
              break;
            case 4:
              mask = 86;
              break;
            case 5:
              mask = 41;
              break;
            default:
              mask = 116;
              break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);
        // Interning makes equal table entries share one String instance.
        String value = new String(chars).intern();
        // Second source: after storing the part, either the next length is read or the whole
        // unpacking ends by leaving the outer loop.
        if (mode == 0) {
          strings[count++] = value;
          if ((position += partLength) < sourceLength) {
            partLength = source.charAt(position);
          } else {
            break outer;
          }
        } else {
          // First source: when more data remains, continue outer restarts at the top, which resets
          // key to 42 and mode to -1 and steps position past the length character.
          strings[count++] = value;
          if ((position += partLength) < sourceLength) {
            partLength = source.charAt(position);
            continue outer;
          }
          // The first source is exhausted, so state is reset for the second source with its own
          // first part length and position -1.
          source = "";
          sourceLength = ""
            .length();
          partLength = '\u0019';
          position = -1;
        }
        // Reached both after switching sources and after each part of the second source;
        // position++ skips the length character just read.
        key = 88;
        position++;
        part = source.substring(position, position + partLength);
        mode = 0;
      }
    }
    // Both static tables are assigned only after unpacking completes, so intern sees a fully
    // filled encoded array.
    encoded = strings;
    decoded = new String[16];
  }

  /**
   * The long key is never used directly; each reflected call receives key XOR a constant, and the
   * same key selects which methods ReflectionHelper returns.
   */
  EncodedFieldHolder(
    @NotNull final ActivationHost host,
    @NotNull final ActivationClient client,
    @NotNull final long key,
    @NotNull final Binding binding,
    @NotNull final ConsentDialogHost dialogHost,
    @NotNull final Executor executor,
    @NotNull final ServiceLocator locator,
    @NotNull final Consumer onResult,
    @NotNull final Options options
  ) {
    // The superclass is constructed first with its own derived key, so its fields already exist
    // when the reflected calls below read or invoke them.
    super(
      host, key ^ 0x4d4d5f1e2eb0L, client, binding, dialogHost,
      options
    );
    try {
      this.executor = executor;
      // The delegate factory receives the dialog host, a derived key, the binding and the
      // activation client, in that order.
      Object[] delegateArgs = ReflectionHelper.args(dialogHost, key ^ 0x73b16160e605L, binding, client);
      Method delegateMethod = ReflectionHelper.method(-1243524168561897143L, key);
      // Invoked on the locator instance; if the returned object is not a ConsentMessages, the cast
      // fails and the Throwable handler rethrows it.
      this.delegate = (ConsentMessages) delegateMethod.invoke(locator, delegateArgs);
      this.onResult = onResult;
      Object[] initArgs = ReflectionHelper.args(key ^ 0x63f1b473400fL);
      Method initMethod = ReflectionHelper.method(-1726169095618814980L, key);
      // Runs only after executor, delegate and onResult are assigned, so the panel is complete
      // from this class's side when the reflected method is invoked on it.
      initMethod.invoke(this, initArgs);
    } catch (InvocationTargetException e) {
      // Reflection wraps exceptions thrown by the invoked method; unwrapping makes callers see the
      // original exception instead of InvocationTargetException.
      throw rethrow$(e.getTargetException());
    } catch (Throwable undeclared) {
      // Any other throwable, checked or not, leaves the constructor unchanged through rethrow$
      // without being declared.
      throw rethrow$(undeclared);
    }
  }

  // Adds the link fields to the panel.
  private void showLicenseLink(final long key) {
    try {
      long messageKey = key ^ 0x6f1ae2578edaL;
      long linkKey = key ^ 0x7b7b6b54d15aL;
      long fieldKey = key ^ 0x33cc69434e67L;
      long packedKey = key ^ 0x7dff7aedacc6L;
      // packedKey is split into three parts: bits 32 to 63, bits 16 to 31 and bits 0 to 15. For
      // packedKey 0x123456789ABC, keyHigh is 0x1234, keyMiddle 0x5678 and keyLow 0x9ABC, which as
      // the short passed below becomes -25924.
      int keyHigh = (int) (packedKey >>> 32);
      int keyMiddle = (int) (packedKey << 32 >>> 48);
      int keyLow = (int) (packedKey << 48 >>> 48);
      // Read once here and consulted only in the nonCommercialLink block to decide whether the
      // second link is enabled.
      int flag = Flags.primary();
      Object firstField = ReflectionHelper.field(-5766476701832418773L, key).get(null);
      // The link text comes from a static reflected message method given the message key, a table
      // string from intern and an empty argument array.
      Object[] firstTextArgs = ReflectionHelper.args(messageKey,
        intern(646830450 - (char) -18378, -646830450 - -(char) -28171, (int) key), new Object[0]);
      String firstText = (String) ReflectionHelper.method(-5943834820553194641L, key).invoke(null, firstTextArgs);
      Object[] firstLinkArgs = ReflectionHelper.args(fieldKey, firstField,
        new Link(firstText, AllIcons.Ide.External_link_arrow, linkKey,
          intern(646830450 - (char) -18379, -646830450 - -(char) -29172, (int) key)));
      // The same reflected setter is used for every field on this panel, always with fieldKey
      // first, then a static field constant, then the value.
      ReflectionHelper.method(-5894086272078420962L, key).invoke(this, firstLinkArgs);
      Object[] firstFlagArgs = ReflectionHelper.args(fieldKey,
        ReflectionHelper.field(-5766391695866202584L, key).get(null), Boolean.valueOf(false));
      // After the first link is set, its companion field is set to false through the same setter.
      ReflectionHelper.method(-5894086272078420962L, key).invoke(this, firstFlagArgs);

      // primaryUrl is built in stages, each call receiving the previous result: a segment call on
      // an instance field with the three key parts, a static stage given those segments, a stage
      // given UrlSegment::primaryPart, and a final stage whose String result becomes the second
      // link's URL.
      Object primarySource = ReflectionHelper.field(-5858267796115960549L, key).get(this);
      Object[] primarySegmentArgs = ReflectionHelper.args(keyHigh, keyMiddle, (short) keyLow);
      Object primarySegments = ReflectionHelper.method(-5766298980419525272L, key).invoke(primarySource, primarySegmentArgs);
      Object[] primaryStreamArgs = ReflectionHelper.args(primarySegments);
      Object primaryStream = ReflectionHelper.method(-5864549110588598187L, key).invoke(null, primaryStreamArgs);
      Object[] primaryMapArgs = ReflectionHelper.args((Function<UrlSegment, String>) UrlSegment::primaryPart);
      Object primaryParts = ReflectionHelper.method(-5864468584923982470L, key).invoke(primaryStream, primaryMapArgs);
      Object[] primaryJoinArgs = ReflectionHelper.args("");
      String primaryUrl = (String) ReflectionHelper.method(-5846793166923004159L, key).invoke(primaryParts, primaryJoinArgs);

      // break nonCommercialLink skips the enabling step but still adds the third link; return
      // leaves the method before the third link is added.
      nonCommercialLink:
      {
        Object secondField = ReflectionHelper.field(-6339369004159783919L, key).get(null);
        Object[] secondTextArgs = ReflectionHelper.args(messageKey,
          intern(646830450 - (char) -18380, -646830450 - -27374, (int) key), new Object[0]);
        String secondText = (String) ReflectionHelper.method(-5943834820553194641L, key).invoke(null, secondTextArgs);
        Object[] secondLinkArgs = ReflectionHelper.args(fieldKey, secondField,
          new Link(secondText, AllIcons.Ide.External_link_arrow, linkKey, primaryUrl));
        ReflectionHelper.method(-5894086272078420962L, key).invoke(this, secondLinkArgs);
        Object[] secondFlagArgs = ReflectionHelper.args(fieldKey,
          ReflectionHelper.field(-6339301076528563477L, key).get(null), Boolean.valueOf(false));
        ReflectionHelper.method(-5894086272078420962L, key).invoke(this, secondFlagArgs);
        // The third field is set to null here and is only given its Link at the end, so returning
        // early leaves it null.
        Object[] thirdClearArgs = ReflectionHelper.args(fieldKey,
          ReflectionHelper.field(-6339224212181563609L, key).get(null), null);
        ReflectionHelper.method(-5894086272078420962L, key).invoke(this, thirdClearArgs);
        // Traced cases: key > 0 with flag 0 breaks out without enabling; key > 0 with flag nonzero
        // uses the license check, returning when it is false and enabling when true; key <= 0 uses
        // flag alone, returning on 0 and enabling otherwise.
        int available = flag;
        if (key > 0L) {
          if (available == 0) {
            break nonCommercialLink;
          }
          available = LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable() ? 1 : 0;
        }
        if (available == 0) {
          return;
        }
        Object[] secondEnableArgs = ReflectionHelper.args(fieldKey,
          ReflectionHelper.field(-6339301076528563477L, key).get(null), Boolean.valueOf(true));
        // Enabling overwrites the false value set at the start of this block.
        ReflectionHelper.method(-5894086272078420962L, key).invoke(this, secondEnableArgs);
      }

      Object thirdField = ReflectionHelper.field(-6339224212181563609L, key).get(null);
      Object[] thirdTextArgs = ReflectionHelper.args(messageKey,
        intern(646830450 - (char) -18381, -646830450 - -(char) -26388, (int) key), new Object[0]);
      String thirdText = (String) ReflectionHelper.method(-5943834820553194641L, key).invoke(null, thirdTextArgs);
      Icon icon = AllIcons.Ide.External_link_arrow;
      // The segments are fetched again from the same field with the same key parts, and mapped
      // with UrlSegment::secondaryPart instead of primaryPart to give the third link's URL.
      Object secondarySource = ReflectionHelper.field(-5858267796115960549L, key).get(this);
      Object[] secondarySegmentArgs = ReflectionHelper.args(keyHigh, keyMiddle, (short) keyLow);
      Object secondarySegments = ReflectionHelper.method(-5766298980419525272L, key).invoke(secondarySource, secondarySegmentArgs);
      Object[] secondaryStreamArgs = ReflectionHelper.args(secondarySegments);
      Object secondaryStream = ReflectionHelper.method(-5864549110588598187L, key).invoke(null, secondaryStreamArgs);
      Object[] secondaryMapArgs = ReflectionHelper.args((Function<UrlSegment, String>) UrlSegment::secondaryPart);
      Object secondaryParts = ReflectionHelper.method(-5864468584923982470L, key).invoke(secondaryStream, secondaryMapArgs);
      Object[] secondaryJoinArgs = ReflectionHelper.args("");
      String secondaryUrl = (String) ReflectionHelper.method(-5846793166923004159L, key).invoke(secondaryParts, secondaryJoinArgs);
      // Uses the same icon and link key as the other two links; only the text and URL differ.
      Object[] thirdLinkArgs = ReflectionHelper.args(fieldKey, thirdField, new Link(thirdText, icon, linkKey, secondaryUrl));
      ReflectionHelper.method(-5894086272078420962L, key).invoke(this, thirdLinkArgs);
    } catch (InvocationTargetException e) {
      throw rethrow$(e.getTargetException());
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @Override
  public void refresh() {
    try {
      long key = 105232072434207L;
      long checkKey = key ^ 0x46ae87e9930dL;
      long stateKey = key ^ 0x6736f07a007eL;
      long requestKey = key ^ 0x517f9dc2d62cL;
      List targets;
      // The first check is invoked on this with checkKey and a static field constant, and its
      // Boolean result chooses how the request targets are obtained.
      Object[] firstCheckArgs = ReflectionHelper.args(checkKey, ReflectionHelper.field(-2170456055872964559L, key).get(null));
      Method firstCheckMethod = ReflectionHelper.method(-2266337844884788486L, key);
      if ((Boolean) firstCheckMethod.invoke(this, firstCheckArgs)) {
        // When the check passes, targets come from a static reflected method given a single table
        // string.
        Object[] listArgs = ReflectionHelper.args(intern(-1078706100 - -11989, -1078706100 - 1223, (int) key));
        Method listMethod = ReflectionHelper.method(-2263212976255066938L, key);
        targets = (List) listMethod.invoke(null, listArgs);
      } else {
        Object[] emptyArgs = ReflectionHelper.noArgs();
        // Otherwise targets come from a no-argument static method, so the request below is made in
        // either case.
        Method emptyListMethod = ReflectionHelper.method(-2036493809546615235L, key);
        targets = (List) emptyListMethod.invoke(null, emptyArgs);
      }
      // A final copy of the chosen list is passed to the consent request below.
      final List list = targets;
      Object component = ReflectionHelper.field(-1864567284378634561L, key).get(this);
      Object[] secondCheckArgs = ReflectionHelper.args(checkKey, ReflectionHelper.field(-1864750037289257742L, key).get(null));
      Method secondCheckMethod = ReflectionHelper.method(-2266337844884788486L, key);
      // A second check, with a different static field, gives the Boolean passed to a reflected
      // method on the component from an instance field; a non-Boolean result would fail the cast
      // on the next line.
      Object satisfied = secondCheckMethod.invoke(this, secondCheckArgs);
      Object[] enableArgs = ReflectionHelper.args((Boolean) satisfied);
      Method enableMethod = ReflectionHelper.method(-2025136709817812206L, key);
      enableMethod.invoke(component, enableArgs);
      Object stateField = ReflectionHelper.field(-2257692529477662120L, key).get(null);
      Object[] valueArgs = ReflectionHelper.noArgs();
      Method valueMethod = ReflectionHelper.method(-2260116041454460509L, key);
      // The state value comes from a static no-argument method and is stored on this through a
      // reflected setter with stateKey.
      Object value = valueMethod.invoke(null, valueArgs);
      Object[] stateArgs = ReflectionHelper.args(stateKey, stateField, value);
      Method stateMethod = ReflectionHelper.method(-2293832798412527097L, key);
      stateMethod.invoke(this, stateArgs);
      // Issuing the request and registering its callback both happen while holding the lock of the
      // Binding read from an instance field, so another thread synchronizing on that same Binding
      // cannot run between the two steps.
      synchronized ((Binding) ReflectionHelper.field(-2257969719755898110L, key).get(this)) {
        Object service = ReflectionHelper.field(-1864930965179897995L, key).get(this);
        Object[] requestArgs = ReflectionHelper.args(requestKey, list);
        Method requestMethod = ReflectionHelper.method(-1864984235798145695L, key);
        // The request is made on a service object from an instance field with requestKey and the
        // target list; its result is the object the callback is attached to.
        Object future = requestMethod.invoke(service, requestArgs);
        // Inside the lambda, this is still the panel, so every reflected setter here updates this
        // panel's fields.
        Object[] callbackArgs = ReflectionHelper.args((BiConsumer<ConsentData, Throwable>) (data, error) -> {
          try {
            // The callback uses its own fixed key, independent of refresh's key, because it runs
            // later when the request completes.
            long callbackKey = 30472326136988L;
            long resetKey = callbackKey ^ 0x4c5e2c41a758L;
            long packedKey = callbackKey ^ 0x776528a3cea5L;
            int keyHigh = (int) (packedKey >>> 32);
            int keyMiddle = (int) (packedKey << 32 >>> 48);
            int keyLow = (int) (packedKey << 48 >>> 48);
            long assignKey = callbackKey ^ 0x2335541d26fdL;
            long clearKey = callbackKey ^ 0x4db0dd26bfa8L;
            long errorKey = callbackKey ^ 0x5c5337cf1a68L;
            // With flag nonzero the whole data branch is skipped and only the error description is
            // stored, even when error is null.
            int flag = Flags.secondary();
            if (flag == 0) {
              // Success path: reset, show, store the converted data, clear the error field to null
              // and set a loaded field to true.
              if (error == null) {
                Object[] resetArgs = ReflectionHelper.args(resetKey);
                ReflectionHelper.method(-4567229219593522635L, callbackKey).invoke(null, resetArgs);
                Object[] showArgs = ReflectionHelper.args(ReflectionHelper.field(-4153171536375165111L, callbackKey).get(null),
                  keyHigh, keyMiddle, (short) keyLow);
                ReflectionHelper.method(-4169480373799973407L, callbackKey).invoke(this, showArgs);
                Object dataField = ReflectionHelper.field(-4167988440835986213L, callbackKey).get(null);
                Object[] convertArgs = ReflectionHelper.args(data);
                Object converted = ReflectionHelper.method(-4167645090002127563L, callbackKey).invoke(null, convertArgs);
                Object[] assignArgs = ReflectionHelper.args(assignKey, dataField, converted);
                ReflectionHelper.method(-4131508147659731836L, callbackKey).invoke(this, assignArgs);
                Object[] clearArgs = ReflectionHelper.args(clearKey,
                  ReflectionHelper.field(-4168161677558487960L, callbackKey).get(null), null);
                ReflectionHelper.method(-4169283381897863363L, callbackKey).invoke(this, clearArgs);
                Object[] loadedArgs = ReflectionHelper.args(assignKey,
                  ReflectionHelper.field(-4154534494868134311L, callbackKey).get(null), Boolean.valueOf(true));
                ReflectionHelper.method(-4131508147659731836L, callbackKey).invoke(this, loadedArgs);
                if (flag == 0) {
                  // Returns here on success, so the error handling below runs only when error is
                  // non-null or flag is nonzero.
                  return;
                }
              }
              // On failure, the data field is first reset by converting null, so data from an
              // earlier response does not remain next to the new error.
              Object emptyDataField = ReflectionHelper.field(-4167988440835986213L, callbackKey).get(null);
              Object[] emptyConvertArgs = ReflectionHelper.args(null);
              Object emptyConverted = ReflectionHelper.method(-4167645090002127563L, callbackKey).invoke(null, emptyConvertArgs);
              Object[] emptyAssignArgs = ReflectionHelper.args(assignKey, emptyDataField, emptyConverted);
              ReflectionHelper.method(-4131508147659731836L, callbackKey).invoke(this, emptyAssignArgs);
            }
            Object errorField = ReflectionHelper.field(-4168161677558487960L, callbackKey).get(null);
            Object[] describeArgs = ReflectionHelper.args(errorKey, error);
            // The description is built by a static method from errorKey and the throwable; when
            // flag is nonzero and error is null, null is passed.
            Object described = ReflectionHelper.method(-4169377178520951342L, callbackKey).invoke(null, describeArgs);
            Object[] errorAssignArgs = ReflectionHelper.args(assignKey, errorField, described);
            ReflectionHelper.method(-4131508147659731836L, callbackKey).invoke(this, errorAssignArgs);
          } catch (InvocationTargetException e) {
            // Exceptions thrown by the callback are unwrapped and rethrown unchecked to whatever
            // runs the callback, not to refresh's caller.
            throw rethrow$(e.getTargetException());
          } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
          }
        }, ReflectionHelper.field(-1864816484266383244L, key).get(this));
        Method callbackMethod = ReflectionHelper.method(-2260022816120028538L, key);
        callbackMethod.invoke(future, callbackArgs);
      }
    } catch (InvocationTargetException e) {
      throw rethrow$(e.getTargetException());
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  // Decodes the table entry selected by slot and key, caching the result.
  private static String intern(int slot, int seed, int key) {
    // The index keeps the low 16 bits of slot ^ key ^ 0xffff8d3a and must fall in 0 to 15. For
    // example, slot ^ key = 0x00008d39 gives 0xffff0003, masked to index 3.
    int j = (slot ^ key ^ 0xffff8d3a) & 0xffff;
    if (decoded[j] == null) {
      // toCharArray returns a new array, so decoding in place leaves the encoded table unchanged
      // for later calls.
      char[] array = encoded[j].toCharArray();
      int f = 0;
      // The low 8 bits of the first character choose f; cases cover 0 to 254 and the default
      // covers 255, so every possible byte maps to a value.
      switch (array[0] & 0xFF) {
        case 0:
          f = 18;
          break;
        case 1:
          f = 218;
          break;
        case 2:
          f = 195;
          break;
        case 3:
          f = 196;
          break;
        case 4:
          f = 96;
          break;
        case 5:
          f = 208;
          break;
        case 6:
          f = 178;
          break;
        case 7:
          f = 181;
          break;
        case 8:
          f = 98;
          break;
        case 9:
          f = 89;
          break;
        case 10:
          f = 172;
          break;
        case 11:
          f = 240;
          break;
        case 12:
          f = 238;
          break;
        case 13:
          f = 46;
          break;
        case 14:
          f = 106;
          break;
        case 15:
          f = 194;
          break;
        case 16:
          f = 139;
          break;
        case 17:
          f = 79;
          break;
        case 18:
          f = 217;
          break;
        case 19:
          f = 32;
          break;
        case 20:
          f = 87;
          break;
        case 21:
          f = 62;
          break;
        case 22:
          f = 158;
          break;
        case 23:
          f = 190;
          break;
        case 24:
          f = 82;
          break;
        case 25:
          f = 128;
          break;
        case 26:
          f = 243;
          break;
        case 27:
          f = 173;
          break;
        case 28:
          f = 253;
          break;
        case 29:
          f = 159;
          break;
        case 30:
          f = 11;
          break;
        case 31:
          f = 4;
          break;
        case 32:
          f = 65;
          break;
        case 33:
          f = 227;
          break;
        case 34:
          f = 193;
          break;
        case 35:
          f = 40;
          break;
        case 36:
          f = 126;
          break;
        case 37:
          f = 239;
          break;
        case 38:
          f = 203;
          break;
        case 39:
          f = 251;
          break;
        case 40:
          f = 99;
          break;
        case 41:
          f = 15;
          break;
        case 42:
          f = 140;
          break;
        case 43:
          f = 114;
          break;
        case 44:
          f = 170;
          break;
        case 45:
          f = 45;
          break;
        case 46:
          f = 113;
          break;
        case 47:
          f = 84;
          break;
        case 48:
          f = 200;
          break;
        case 49:
          f = 38;
          break;
        case 50:
          f = 149;
          break;
        case 51:
          f = 19;
          break;
        case 52:
          f = 138;
          break;
        case 53:
          f = 187;
          break;
        case 54:
          f = 175;
          break;
        case 55:
          f = 3;
          break;
        case 56:
          f = 77;
          break;
        case 57:
          f = 184;
          break;
        case 58:
          f = 131;
          break;
        case 59:
          f = 112;
          break;
        case 60:
          f = 156;
          break;
        case 61:
          f = 171;
          break;
        case 62:
          f = 93;
          break;
        case 63:
          f = 20;
          break;
        case 64:
          f = 117;
          break;
        case 65:
          f = 248;
          break;
        case 66:
          f = 110;
          break;
        case 67:
          f = 216;
          break;
        case 68:
          f = 34;
          break;
        case 69:
          f = 55;
          break;
        case 70:
          f = 228;
          break;
        case 71:
          f = 21;
          break;
        case 72:
          f = 135;
          break;
        case 73:
          f = 97;
          break;
        case 74:
          f = 1;
          break;
        case 75:
          f = 72;
          break;
        case 76:
          f = 174;
          break;
        case 77:
          f = 59;
          break;
        case 78:
          f = 68;
          break;
        case 79:
          f = 185;
          break;
        case 80:
          f = 153;
          break;
        case 81:
          f = 7;
          break;
        case 82:
          f = 155;
          break;
        case 83:
          f = 145;
          break;
        case 84:
          f = 66;
          break;
        case 85:
          f = 115;
          break;
        case 86:
          f = 161;
          break;
        case 87:
          f = 221;
          break;
        case 88:
          f = 123;
          break;
        case 89:
          f = 42;
          break;
        case 90:
          f = 127;
          break;
        case 91:
          f = 104;
          break;
        case 92:
          f = 33;
          break;
        case 93:
          f = 22;
          break;
        case 94:
          f = 143;
          break;
        case 95:
          f = 232;
          break;
        case 96:
          f = 166;
          break;
        case 97:
          f = 246;
          break;
        case 98:
          f = 29;
          break;
        case 99:
          f = 25;
          break;
        case 100:
          f = 201;
          break;
        case 101:
          f = 51;
          break;
        case 102:
          f = 37;
          break;
        case 103:
          f = 245;
          break;
        case 104:
          f = 81;
          break;
        case 105:
          f = 10;
          break;
        case 106:
          f = 41;
          break;
        case 107:
          f = 71;
          break;
        case 108:
          f = 47;
          break;
        case 109:
          f = 244;
          break;
        case 110:
          f = 229;
          break;
        case 111:
          f = 91;
          break;
        case 112:
          f = 120;
          break;
        case 113:
          f = 182;
          break;
        case 114:
          f = 101;
          break;
        case 115:
          f = 249;
          break;
        case 116:
          f = 180;
          break;
        case 117:
          f = 125;
          break;
        case 118:
          f = 212;
          break;
        case 119:
          f = 16;
          break;
        case 120:
          f = 30;
          break;
        case 121:
          f = 0;
          break;
        case 122:
          f = 220;
          break;
        case 123:
          f = 119;
          break;
        case 124:
          f = 124;
          break;
        case 125:
          f = 61;
          break;
        case 126:
          f = 56;
          break;
        case 127:
          f = 242;
          break;
        case 128:
          f = 90;
          break;
        case 129:
          f = 169;
          break;
        case 130:
          f = 152;
          break;
        case 131:
          f = 50;
          break;
        case 132:
          f = 192;
          break;
        case 133:
          f = 26;
          break;
        case 134:
          f = 233;
          break;
        case 135:
          f = 136;
          break;
        case 136:
          f = 103;
          break;
        case 137:
          f = 168;
          break;
        case 138:
          f = 48;
          break;
        case 139:
          f = 28;
          break;
        case 140:
          f = 17;
          break;
        case 141:
          f = 235;
          break;
        case 142:
          f = 183;
          break;
        case 143:
          f = 224;
          break;
        case 144:
          f = 73;
          break;
        case 145:
          f = 49;
          break;
        case 146:
          f = 6;
          break;
        case 147:
          f = 163;
          break;
        case 148:
          f = 254;
          break;
        case 149:
          f = 76;
          break;
        case 150:
          f = 75;
          break;
        case 151:
          f = 146;
          break;
        case 152:
          f = 12;
          break;
        case 153:
          f = 237;
          break;
        case 154:
          f = 122;
          break;
        case 155:
          f = 189;
          break;
        case 156:
          f = 92;
          break;
        case 157:
          f = 100;
          break;
        case 158:
          f = 177;
          break;
        case 159:
          f = 43;
          break;
        case 160:
          f = 205;
          break;
        case 161:
          f = 186;
          break;
        case 162:
          f = 118;
          break;
        case 163:
          f = 209;
          break;
        case 164:
          f = 147;
          break;
        case 165:
          f = 215;
          break;
        case 166:
          f = 230;
          break;
        case 167:
          f = 109;
          break;
        case 168:
          f = 54;
          break;
        case 169:
          f = 35;
          break;
        case 170:
          f = 176;
          break;
        case 171:
          f = 151;
          break;
        case 172:
          f = 234;
          break;
        case 173:
          f = 31;
          break;
        case 174:
          f = 116;
          break;
        case 175:
          f = 199;
          break;
        case 176:
          f = 252;
          break;
        case 177:
          f = 223;
          break;
        case 178:
          f = 154;
          break;
        case 179:
          f = 86;
          break;
        case 180:
          f = 255;
          break;
        case 181:
          f = 213;
          break;
        case 182:
          f = 39;
          break;
        case 183:
          f = 207;
          break;
        case 184:
          f = 214;
          break;
        case 185:
          f = 70;
          break;
        case 186:
          f = 8;
          break;
        case 187:
          f = 80;
          break;
        case 188:
          f = 241;
          break;
        case 189:
          f = 210;
          break;
        case 190:
          f = 52;
          break;
        case 191:
          f = 167;
          break;
        case 192:
          f = 63;
          break;
        case 193:
          f = 206;
          break;
        case 194:
          f = 85;
          break;
        case 195:
          f = 111;
          break;
        case 196:
          f = 150;
          break;
        case 197:
          f = 250;
          break;
        case 198:
          f = 105;
          break;
        case 199:
          f = 83;
          break;
        case 200:
          f = 133;
          break;
        case 201:
          f = 95;
          break;
        case 202:
          f = 204;
          break;
        case 203:
          f = 24;
          break;
        case 204:
          f = 58;
          break;
        case 205:
          f = 211;
          break;
        case 206:
          f = 107;
          break;
        case 207:
          f = 94;
          break;
        case 208:
          f = 44;
          break;
        case 209:
          f = 231;
          break;
        case 210:
          f = 219;
          break;
        case 211:
          f = 236;
          break;
        case 212:
          f = 60;
          break;
        case 213:
          f = 23;
          break;
        case 214:
          f = 179;
          break;
        case 215:
          f = 137;
          break;
        case 216:
          f = 160;
          break;
        case 217:
          f = 129;
          break;
        case 218:
          f = 144;
          break;
        case 219:
          f = 74;
          break;
        case 220:
          f = 108;
          break;
        case 221:
          f = 130;
          break;
        case 222:
          f = 165;
          break;
        case 223:
          f = 141;
          break;
        case 224:
          f = 27;
          break;
        case 225:
          f = 191;
          break;
        case 226:
          f = 164;
          break;
        case 227:
          f = 188;
          break;
        case 228:
          f = 2;
          break;
        case 229:
          f = 162;
          break;
        case 230:
          f = 197;
          break;
        case 231:
          f = 5;
          break;
        case 232:
          f = 64;
          break;
        case 233:
          f = 53;
          break;
        case 234:
          f = 57;
          break;
        case 235:
          f = 78;
          break;
        case 236:
          f = 88;
          break;
        case 237:
          f = 157;
          break;
        case 238:
          f = 69;
          break;
        case 239:
          f = 9;
          break;
        case 240:
          f = 13;
          break;
        case 241:
          f = 142;
          break;
        case 242:
          f = 132;
          break;
        case 243:
          f = 67;
          break;
        case 244:
          f = 198;
          break;
        case 245:
          f = 247;
          break;
        case 246:
          f = 202;
          break;
        case 247:
          f = 222;
          break;
        case 248:
          f = 226;
          break;
        case 249:
          f = 134;
          break;
        case 250:
          f = 148;
          break;
        case 251:
          f = 121;
          break;
        case 252:
          f = 36;
          break;
        case 253:
          f = 102;
          break;
        case 254:
          f = 225;
          break;
        default:
          f = 14;
      }
      int g = f;
      int h = 0;
      // h starts from the low byte of seed ^ key and q from the next byte, each minus f and
      // wrapped into 0 to 255. For example, a low byte of 10 with f = 18 gives -8, wrapped to 248.
      int k = (seed ^ key) & 0xFF;
      h = k - g;
      if (h < 0) {
        h += 128 << 1;
      }
      int q = (((seed ^ key) & 0xFFFF) >>> 8) - g;
      if (q < 0) {
        q += 128 << 1;
      }
      // Even positions use h and odd positions use q, so the two halves form independent chains.
      for (int r = 0; r < array.length; r++) {
        if ((r % 2 == 0)) {
          array[r] ^= h;
          // After each character, its mask is rotated right by 3 within 8 bits and XORed with the
          // character just produced, so each mask depends on earlier results of the same parity; h
          // = 1 rotates to 32 before the XOR.
          h = ((h >>> 3 | h << 5) ^ array[r]) & 0xFF;
        } else {
          array[r] ^= q;
          q = ((q >>> 3 | q << 5) ^ array[r]) & 0xFF;
        }
      }
      // Interned and cached, so later calls with any arguments that map to the same index return
      // this string without decoding again.
      decoded[j] = new String(array).intern();
    }
    return decoded[j];
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast to the type parameter is unchecked and erased, so any Throwable passes through
    // unchanged, and checked exceptions escape methods that do not declare them.
    throw (T) thrown;
  }
}
