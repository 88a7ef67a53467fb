/*
 * Builds a consent panel for non-commercial AI terms, then records the user's acceptance and
 * uploads the confirmed results. The constructor checks its arguments, hands split key parts to
 * the base panel, stores a new LinkBrowserHandler and runs a setup step. setupConsentLinks fills
 * up to three link slots with ExternalLinkItem entries and toggles two flag slots; whether the
 * third link appears depends on a license check. acceptTerms stores the accepted state, updates
 * consents and attaches a completion callback to an upload that writes status or error text back
 * into panel slots. Nearly every call is made through Method objects from ReflectionHelper, and
 * text comes from a 14-entry table decoded on first use.
 */
package com.intellij.ide.action.dialog;

import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.consent.AppState;
import com.intellij.ide.consent.Environment;
import com.intellij.ide.consent.dialog.Owner;
import com.intellij.ide.dialogs.ActionRegistry;
import com.intellij.ide.dialogs.ComponentHost;
import com.intellij.ide.dialogs.LinkBrowserHandler;
import com.intellij.ide.consent.panel.LinkUrls;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.service.result.Result;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * A final consent panel: AbstractConsentPanel supplies the slot-writing calls reached through
 * reflection, and AiTermsAcceptable is met by acceptTerms.
 */
public final class AiNonCommercialConsent extends AbstractConsentPanel implements AiTermsAcceptable {
  /**
   * Assigned once in the constructor from its non-null-checked argument and kept for the panel's
   * lifetime.
   */
  private @NotNull final Executor executor;

  /**
   * Not final, so it can be reassigned after construction; its type matches the handler the
   * constructor builds from owner, dialogPanel and environment.
   */
  private @NotNull LinkBrowserHandler consentState;

  /**
   * Raw entries filled by the static initializer; decodeString reads an entry here only the first
   * time its slot is requested.
   */
  private static final String[] encodedStrings;
  /**
   * Per-slot cache of decoded text, the same length as encodedStrings; a null slot means not yet
   * decoded, and decodeString fills each slot at most once.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table.
  static {
    // Fixed capacity of 14 entries; decodeString indexes both arrays directly, so a slot outside
    // 0..13 fails with ArrayIndexOutOfBoundsException.
    String[] table = new String[14];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Each chunk's length is carried as a char: this first length comes from the literal, and
    // later lengths are read from the packed text at the position after the previous chunk.
    char chunkLength = '%';
    int offset = -1;
    // The labeled loop runs up to two sections: the first with salt 24 and section -1, the second
    // with salt 54 and section 0; the second section's end publishes both arrays and leaves the
    // loop.
    chunks:
    while (true) {
      int salt = 24;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int section = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int length = chars.length;
        int position = 0;
        // A chunk of length 0 or 1 starts with checkDone false, so it goes through one transform
        // pass before the completion check is reached.
        boolean checkDone = length > 1;
        while (true) {
          if (checkDone) {
            // Once every char has been transformed, the chunk is interned and appended to the
            // table at the next count position.
            if (length <= position) {
              String value = new String(chars).intern();
              // Section 0 ends the whole initializer when its text runs out; the default case,
              // used while section is -1, instead resets to the second packed text and continues
              // below with the new salt.
              switch (section) {
                case 0:
                  table[count++] = value;
                  // offset first moves past the chunk just read; if text remains, the char there
                  // becomes the next chunk length.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  // Both arrays are published together at the very end, so decodeString only sees
                  // a fully built table after class initialization.
                  encodedStrings = table;
                  decodedStrings = new String[14];
                  break chunks;
                default:
                  table[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue chunks;
                  }
                  packed = "";
                  packedLength = ""
                    .length();
                  chunkLength = '\u0018';
                  offset = -1;
                  break;
              }
              // Reached both after switching sections and after a section 0 chunk when more text
              // remains; the offset is advanced past the length char before the next substring is
              // taken.
              salt = 54;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              section = 0;
              break;
            }
            checkDone = false;
            continue;
          }
          // Transforms the char at the current position, then returns to the completion check.
          int index = position;
          while (true) {
            int mask;
            // The mask repeats every 7 positions; for example position 9 gives 9 % 7 = 2, mask 10,
            // and with salt 24 the char is XORed with 24 ^ 10 = 18.
            switch (position % 7) {
              case 0 -> mask = 47;
              case 1 -> mask = 11;
              case 2 -> mask = 10;
              case 3 -> mask = 94;
              case 4 -> mask = 71;
              case 5 -> mask = 6;
              default -> mask = 34;
            }
            chars[index] = (char) (chars[index] ^ (salt ^ mask));
            position++;
            // Both salts used here are nonzero, so each pass transforms exactly one char and sets
            // checkDone before breaking out.
            if (salt != 0) {
              checkDone = true;
              break;
            }
            index = salt;
          }
        }
      }
    }
  }

  /**
   * The long key is split into several derived keys; each is XORed with its own constant so that
   * the base panel, the handler and the setup call each get different values from the same input.
   */
  public AiNonCommercialConsent(@NotNull AppState appState,
                                @NotNull Environment environment,
                                @NotNull long key,
                                @NotNull ComponentHost dialogPanel,
                                @NotNull Owner owner,
                                @NotNull Executor executor,
                                @NotNull ActionRegistry actionRegistry) {
    long superKey = key ^ 0x7c31374faa01L;
    // Splits the 48-bit value into three parts: bits 32 to 47 as the high short, bits 16 to 47
    // shifted down as the middle int, and bits 0 to 15 as the low short. For example
    // 0x000100020003 gives high 1, mid 0x00010002 and low 3.
    int superKeyHigh = (int) (superKey >>> 48);
    int superKeyMid = (int) (superKey << 16 >>> 32);
    int superKeyLow = (int) (superKey << 48 >>> 48);
    long handlerKey = key ^ 0x25c224265d25L;
    int handlerKeyHigh = (int) (handlerKey >>> 48);
    int handlerKeyMid = (int) (handlerKey << 16 >>> 32);
    int handlerKeyLow = (int) (handlerKey << 48 >>> 48);
    long setupKey = key ^ 0xe905daeb057L;
    // The indices passed to reportNull follow the reference parameters in order, 0 for appState
    // through 5 for actionRegistry; the primitive key has none because it cannot be null.
    if (appState == null) {
      reportNull(0);
    }
    if (environment == null) {
      reportNull(1);
    }
    if (dialogPanel == null) {
      reportNull(2);
    }
    if (owner == null) {
      reportNull(3);
    }
    if (executor == null) {
      reportNull(4);
    }
    if (actionRegistry == null) {
      reportNull(5);
    }
    // These checks run before super, so a null argument fails with IllegalArgumentException before
    // the base panel is built.
    super(appState, environment, dialogPanel, (short) superKeyHigh, superKeyMid, owner, actionRegistry, (short) superKeyLow);
    try {
      // Assigned right after super so the field is set before the reflective setup call below can
      // reach it.
      this.executor = executor;
      LinkBrowserHandler handler = new LinkBrowserHandler(owner, dialogPanel, (short) handlerKeyHigh, handlerKeyMid, (short) handlerKeyLow, environment);
      // Stores the new handler into a field located by the two keys; the set runs before setup so
      // any setup code that reads that field sees the handler.
      ReflectionHelper.findField(4785408843727959823L, key).set(this, handler);
      Object[] setupArgs = ReflectionHelper.args(setupKey);
      Method setupMethod = ReflectionHelper.findMethod(4785565741785141079L, key);
      try {
        // Runs the setup step on this object with arguments derived from setupKey; returning here
        // skips the outer catch on success.
        setupMethod.invoke(this, setupArgs);
        return;
      }
      catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so callers see the exception the invoked method itself
        // threw.
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // Any Throwable, checked or not, is rethrown unchanged through sneakyThrow, so the
      // constructor needs no throws clause.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Fills the link slots in a fixed order: first link, first flag off, second link, second flag
   * off, third slot cleared, then a license-dependent branch that may return before the third link
   * is added.
   */
  private void setupConsentLinks(long key) {
    try {
      // Each derived key is XORed with its own constant; the message key is split into high short,
      // middle int and low short in the same way as in the constructor.
      long messageKey = key ^ 0xd3e9ae4418fL;
      int messageKeyHigh = (int) (messageKey >>> 48);
      int messageKeyMid = (int) (messageKey << 16 >>> 32);
      int messageKeyLow = (int) (messageKey << 48 >>> 48);
      long linkKey = key ^ 0x557cdb81a584L;
      long addKey = key ^ 0x167417d694c1L;
      long urlsKey = key ^ 0x41e78dd5b23eL;
      // A static field read with a null receiver gives the slot object that identifies where the
      // first link goes.
      Object firstSlot = ReflectionHelper.findField(-992787851361545874L, key).get(null);
      // The title is produced by a static method from a decoded key string, the three message-key
      // parts and an empty varargs array.
      Object[] firstTitleArgs = ReflectionHelper.args(decodeString(850644300 + 1540, 850644300 + 4114, (int) key), (short) messageKeyHigh, messageKeyMid, (short) messageKeyLow, new Object[0]);
      Method firstTitleMethod = ReflectionHelper.findMethod(-594658727369255239L, key);
      String firstTitle;
      try {
        firstTitle = (String) firstTitleMethod.invoke(null, firstTitleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The fourth ExternalLinkItem argument is the link target; the first link takes it from the
      // string table, while the second and third take it from LinkUrls.
      Object[] firstLinkArgs = ReflectionHelper.args(firstSlot,
        new ExternalLinkItem(firstTitle, AllIcons.Ide.External_link_arrow, linkKey, decodeString(850644300 + 1541, -850644300 - 779, (int) key)), addKey);
      Method firstLinkMethod = ReflectionHelper.findMethod(-861281004133520852L, key);
      try {
        firstLinkMethod.invoke(this, firstLinkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // After its link is added, the first flag slot is set to false through the same slot-writing
      // method, which takes a slot, a value and addKey.
      Object[] firstFlagArgs = ReflectionHelper.args(ReflectionHelper.findField(-992753124545652698L, key).get(null), Boolean.valueOf(false), addKey);
      Method firstFlagMethod = ReflectionHelper.findMethod(-861281004133520852L, key);
      try {
        firstFlagMethod.invoke(this, firstFlagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The URL source is an instance field of this panel, so it reflects whatever state the
      // constructor and base panel set up.
      Object urlSource = ReflectionHelper.findField(-824169992275291445L, key).get(this);
      Object[] urlsArgs = ReflectionHelper.args(urlsKey);
      Method urlsMethod = ReflectionHelper.findMethod(-992386577704259944L, key);
      Object urls;
      try {
        urls = urlsMethod.invoke(urlSource, urlsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The raw result is wrapped by a static call, then mapped with LinkUrls::primaryUrl; the
      // mapping is applied to the wrapper and not to the raw value.
      Object[] wrapArgs = ReflectionHelper.args(urls);
      Method wrapMethod = ReflectionHelper.findMethod(-819269789376736562L, key);
      Object wrappedUrls;
      try {
        wrappedUrls = wrapMethod.invoke(null, wrapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.args((Function<LinkUrls, String>) LinkUrls::primaryUrl);
      Method mapMethod = ReflectionHelper.findMethod(-819168205026639158L, key);
      Object mappedUrl;
      try {
        mappedUrl = mapMethod.invoke(wrappedUrls, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // An empty string is passed to the last call of the chain, and its result is cast to String
      // and used as the second link's target.
      Object[] fallbackArgs = ReflectionHelper.args("");
      Method fallbackMethod = ReflectionHelper.findMethod(-801465319599662874L, key);
      Object primaryUrlValue;
      try {
        primaryUrlValue = fallbackMethod.invoke(mappedUrl, fallbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String primaryUrl = (String) primaryUrlValue;
      // Fetched once here and checked below; a null table skips both the license check and the
      // enabling of the second flag.
      String[] guard = StringTable.table();
      Object secondSlot = ReflectionHelper.findField(-992637214602067230L, key).get(null);
      Object[] secondTitleArgs = ReflectionHelper.args(decodeString(850644300 + 1542, -850644300 - 636, (int) key), (short) messageKeyHigh, messageKeyMid, (short) messageKeyLow,
        new Object[0]);
      Method secondTitleMethod = ReflectionHelper.findMethod(-594658727369255239L, key);
      String secondTitle;
      try {
        secondTitle = (String) secondTitleMethod.invoke(null, secondTitleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondLinkArgs = ReflectionHelper.args(secondSlot, new ExternalLinkItem(secondTitle, AllIcons.Ide.External_link_arrow, linkKey, primaryUrl), addKey);
      Method secondLinkMethod = ReflectionHelper.findMethod(-861281004133520852L, key);
      try {
        secondLinkMethod.invoke(this, secondLinkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The second flag slot starts false; it is set to true only when the license check below
      // passes.
      Object[] secondFlagArgs = ReflectionHelper.args(ReflectionHelper.findField(-992615829564792576L, key).get(null), Boolean.valueOf(false), addKey);
      Method secondFlagMethod = ReflectionHelper.findMethod(-861281004133520852L, key);
      String[] checkedGuard;
      try {
        secondFlagMethod.invoke(this, secondFlagArgs);
        // The guard is copied only after the flag call succeeds, so the branch below always sees
        // the value fetched earlier.
        checkedGuard = guard;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Three outcomes: a null guard jumps to the third link with the second flag left false; a
      // missing non-commercial AI license returns with no third link; an available license sets
      // the second flag true and then adds the third link.
      licenseChecked:
      {
        IllegalArgumentException failure;
        try {
          // The third slot is cleared to null before the check, so an early return leaves it empty
          // rather than holding an earlier value.
          Object[] thirdClearArgs = ReflectionHelper.args(ReflectionHelper.findField(-992501242806416358L, key).get(null), null, addKey);
          Method thirdClearMethod = ReflectionHelper.findMethod(-861281004133520852L, key);
          try {
            thirdClearMethod.invoke(this, thirdClearArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (checkedGuard == null) {
            break licenseChecked;
          }
          if (!LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
            return;
          }
        }
        catch (IllegalArgumentException caught) {
          try {
            // passThrough returns its argument, so the same IllegalArgumentException is thrown
            // again and leaves the method through the outer catch.
            throw passThrough(caught);
          }
          catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        try {
          // The same field key as the second flag slot, now written with true.
          Object[] secondEnableArgs = ReflectionHelper.args(ReflectionHelper.findField(-992615829564792576L, key).get(null), Boolean.valueOf(true), addKey);
          Method secondEnableMethod = ReflectionHelper.findMethod(-861281004133520852L, key);
          try {
            secondEnableMethod.invoke(this, secondEnableArgs);
            break licenseChecked;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (IllegalArgumentException caught) {
          failure = caught;
        }
        // Only reached if the enabling call threw IllegalArgumentException; a successful call
        // breaks out of the block first.
        throw passThrough(failure);
      }
      // The third link is built the same way as the second, but its target comes from
      // LinkUrls::secondaryUrl, and the URL source is read again rather than reused.
      Object thirdSlot = ReflectionHelper.findField(-992501242806416358L, key).get(null);
      Object[] thirdTitleArgs = ReflectionHelper.args(decodeString(850644300 + 1543, -850644300 - 10849, (int) key), (short) messageKeyHigh, messageKeyMid, (short) messageKeyLow,
        new Object[0]);
      Method thirdTitleMethod = ReflectionHelper.findMethod(-594658727369255239L, key);
      String thirdTitle;
      try {
        thirdTitle = (String) thirdTitleMethod.invoke(null, thirdTitleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      Object secondUrlSource = ReflectionHelper.findField(-824169992275291445L, key).get(this);
      Object[] secondUrlsArgs = ReflectionHelper.args(urlsKey);
      Method secondUrlsMethod = ReflectionHelper.findMethod(-992386577704259944L, key);
      Object secondUrls;
      try {
        secondUrls = secondUrlsMethod.invoke(secondUrlSource, secondUrlsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondWrapArgs = ReflectionHelper.args(secondUrls);
      Method secondWrapMethod = ReflectionHelper.findMethod(-819269789376736562L, key);
      Object secondWrappedUrls;
      try {
        secondWrappedUrls = secondWrapMethod.invoke(null, secondWrapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondMapArgs = ReflectionHelper.args((Function<LinkUrls, String>) LinkUrls::secondaryUrl);
      Method secondMapMethod = ReflectionHelper.findMethod(-819168205026639158L, key);
      Object secondMappedUrl;
      try {
        secondMappedUrl = secondMapMethod.invoke(secondWrappedUrls, secondMapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondFallbackArgs = ReflectionHelper.args("");
      Method secondFallbackMethod = ReflectionHelper.findMethod(-801465319599662874L, key);
      Object secondaryUrlValue;
      try {
        secondaryUrlValue = secondFallbackMethod.invoke(secondMappedUrl, secondFallbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdLinkArgs = ReflectionHelper.args(thirdSlot, new ExternalLinkItem(thirdTitle, icon, linkKey, (String) secondaryUrlValue), addKey);
      Method thirdLinkMethod = ReflectionHelper.findMethod(-861281004133520852L, key);
      try {
        thirdLinkMethod.invoke(this, thirdLinkArgs);
        // Adding the third link is the final step; the return skips the outer catch on success.
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void acceptTerms() {
    try {
      // A fixed key replaces the per-instance key used by the constructor; the check, update and
      // upload keys are XORed from it.
      long key = 80631602418240L;
      long checkKey = key ^ 0xaf79062cb1bL;
      long updateKey = key ^ 0x435ea76070bbL;
      long uploadKey = key ^ 0x718d2e95f868L;
      List results;
      // The results list comes from the first branch when the reflective check returns true,
      // otherwise from a no-argument static call.
      resultsLoaded:
      {
        try {
          Object[] licenseCheckArgs = ReflectionHelper.args(ReflectionHelper.findField(1604228566511975516L, key).get(null), checkKey);
          Method checkMethod = ReflectionHelper.findMethod(1212542936061093649L, key);
          Object licenseChecked;
          try {
            licenseChecked = checkMethod.invoke(this, licenseCheckArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Unboxing the reflective result means a null return would throw NullPointerException
          // here.
          if ((Boolean) licenseChecked) {
            Object[] resultArgs = ReflectionHelper.args(decodeString(-2113634820 - -(char) -18126, -2113634820 - -(char) -3421, (int) key));
            Method resultsMethod = ReflectionHelper.findMethod(1209457305093111834L, key);
            try {
              results = (List) resultsMethod.invoke(null, resultArgs);
              // Leaving the labeled block skips the fallback call, so exactly one of the two calls
              // supplies results.
              break resultsLoaded;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        Object[] emptyArgs = ReflectionHelper.noArgs();
        Method emptyResultsMethod = ReflectionHelper.findMethod(1433242746051165651L, key);
        try {
          results = (List) emptyResultsMethod.invoke(null, emptyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Captured before the callback is built; this local is never reassigned, so the lambda-free
      // upload call can use it.
      List confirmedResults = results;
      // A second check through the same method with another slot gives the acceptance flag that is
      // stored next.
      Object[] acceptedArgs = ReflectionHelper.args(ReflectionHelper.findField(1604354604398183802L, key).get(null), checkKey);
      Method acceptedMethod = ReflectionHelper.findMethod(1212542936061093649L, key);
      Object accepted;
      try {
        accepted = acceptedMethod.invoke(this, acceptedArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Writes the acceptance flag before consents are updated and before the upload starts, so it
      // is stored even if the upload later fails.
      LicenseAiNonCommercialUtil.storeAiNonCommercialTermsAcceptedState((Boolean) accepted);
      Object consentsSlot = ReflectionHelper.findField(1221793604427549507L, key).get(null);
      Object[] consentsArgs = ReflectionHelper.noArgs();
      Method consentsMethod = ReflectionHelper.findMethod(1224366099920780231L, key);
      Object consents;
      try {
        consents = consentsMethod.invoke(null, consentsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Writes the freshly fetched consents into the slot read just above, using updateKey.
      Object[] updateArgs = ReflectionHelper.args(consentsSlot, consents, updateKey);
      Method updateMethod = ReflectionHelper.findMethod(1186215093585743446L, key);
      try {
        updateMethod.invoke(this, updateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The upload and its callback registration run while holding the ComponentHost read from an
      // instance field, so they are serialized with other code that locks the same host.
      synchronized ((ComponentHost) ReflectionHelper.findField(1222059794464241329L, key).get(this)) {
        Object uploader = ReflectionHelper.findField(1604535219140076322L, key).get(this);
        // The upload call receives uploadKey and the results chosen earlier, and returns the
        // object that the completion callback is attached to.
        Object[] uploadArgs = ReflectionHelper.args(uploadKey, confirmedResults);
        Method uploadMethod = ReflectionHelper.findMethod(1603727553985163580L, key);
        Object pendingUpload;
        try {
          pendingUpload = uploadMethod.invoke(uploader, uploadArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The callback receives either a result or an error; it writes status text on both paths
        // and error text when the upload failed.
        Object[] completionArgs = ReflectionHelper.args((BiConsumer<Result, Throwable>) (result, error) -> {
          try {
            // The callback uses its own fixed key, independent of the outer method's key, to
            // derive its reset, state, put, clear and error keys.
            long lambdaKey = 124254946038101L;
            long resetKey = lambdaKey ^ 0x7963fe99cbd4L;
            long stateKey = lambdaKey ^ 0x2630309e6cbfL;
            int stateKeyHigh = (int) (stateKey >>> 48);
            int stateKeyMid = (int) (stateKey << 16 >>> 32);
            int stateKeyLow = (int) (stateKey << 48 >>> 48);
            long putKey = lambdaKey ^ 0x7b097e8ef3aeL;
            long clearKey = lambdaKey ^ 0x28150ab28c71L;
            long errorKey = lambdaKey ^ 0xc3730e8e5b3L;
            int errorKeyHigh = (int) (errorKey >>> 48);
            int errorKeyMid = (int) (errorKey << 16 >>> 32);
            int errorKeyLow = (int) (errorKey << 48 >>> 48);
            String[] guard = StringTable.table();
            // Nested labels pick the path: a null guard jumps straight to the error-text step; a
            // non-null error takes the failure path; otherwise the success path runs and returns.
            showError:
            {
              IllegalArgumentException finalFailure;
              uploadFailed:
              {
                IllegalArgumentException failure;
                rethrowFailure:
                {
                  try {
                    if (guard == null) {
                      break showError;
                    }
                    // A non-null error takes precedence; the result is ignored on that path.
                    if (error != null) {
                      break uploadFailed;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    try {
                      throw passThrough(caught);
                    }
                    catch (IllegalArgumentException rethrown) {
                      failure = rethrown;
                      break rethrowFailure;
                    }
                  }
                  try {
                    try {
                      // On success a static reset runs first, then a state call on this panel with
                      // the split state key and a static field value.
                      Object[] resetArgs = ReflectionHelper.args(resetKey);
                      Method resetMethod = ReflectionHelper.findMethod(-7685660420846749415L, lambdaKey);
                      try {
                        resetMethod.invoke(null, resetArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] stateArgs = ReflectionHelper.args((short) stateKeyHigh, stateKeyMid, (short) stateKeyLow,
                        ReflectionHelper.findField(-7812605289145531391L, lambdaKey).get(null));
                      Method stateMethod = ReflectionHelper.findMethod(-7788189170095775085L, lambdaKey);
                      try {
                        stateMethod.invoke(this, stateArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object statusSlot = ReflectionHelper.findField(-7790780298424154026L, lambdaKey).get(null);
                      // The status is computed from the upload result and stored in the status
                      // slot with putKey.
                      Object[] statusArgs = ReflectionHelper.args(result);
                      Method statusMethod = ReflectionHelper.findMethod(-7790303795347509201L, lambdaKey);
                      Object status;
                      try {
                        status = statusMethod.invoke(null, statusArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] putArgs = ReflectionHelper.args(statusSlot, status, putKey);
                      Method putMethod = ReflectionHelper.findMethod(-7826288581708870333L, lambdaKey);
                      try {
                        putMethod.invoke(this, putArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // After the status is stored, another slot is cleared to null so no earlier
                      // error text stays visible on success.
                      Object[] clearArgs = ReflectionHelper.args(ReflectionHelper.findField(-7788607998644153981L, lambdaKey).get(null), null, clearKey);
                      Method clearMethod = ReflectionHelper.findMethod(-7812231556619705107L, lambdaKey);
                      try {
                        clearMethod.invoke(this, clearArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // The guard was checked non-null at the start and is not reassigned, so this
                      // test does not change the outcome and the success path returns.
                      if (guard == null) {
                        break uploadFailed;
                      }
                      return;
                    }
                    catch (IllegalArgumentException caught) {
                      failure = caught;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    finalFailure = caught;
                    throw passThrough(finalFailure);
                  }
                }
                try {
                  // Rethrows the same IllegalArgumentException through passThrough; the outer
                  // catch hands it to sneakyThrow.
                  throw passThrough(failure);
                }
                catch (IllegalArgumentException caught) {
                  finalFailure = caught;
                  throw passThrough(finalFailure);
                }
              }
              try {
                // On failure the status slot is still written, but the status is computed from
                // null instead of a result.
                Object statusSlot = ReflectionHelper.findField(-7790780298424154026L, lambdaKey).get(null);
                Object[] statusArgs = ReflectionHelper.args(null);
                Method statusMethod = ReflectionHelper.findMethod(-7790303795347509201L, lambdaKey);
                Object status;
                try {
                  status = statusMethod.invoke(null, statusArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] putArgs = ReflectionHelper.args(statusSlot, status, putKey);
                Method putMethod = ReflectionHelper.findMethod(-7826288581708870333L, lambdaKey);
                try {
                  putMethod.invoke(this, putArgs);
                  break showError;
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (IllegalArgumentException caught) {
                finalFailure = caught;
              }
              throw passThrough(finalFailure);
            }
            // The error slot uses the same field key that the success path clears, so a failed
            // upload leaves its error text where a successful one would erase it.
            Object errorSlot = ReflectionHelper.findField(-7788607998644153981L, lambdaKey).get(null);
            // Error text is built by a static call from the error and the split error key; the
            // error may be null when this is reached through the null-guard path.
            Object[] errorArgs = ReflectionHelper.args((short) errorKeyHigh, error, errorKeyMid, (short) errorKeyLow);
            Method errorMethod = ReflectionHelper.findMethod(-7788253012523528266L, lambdaKey);
            Object errorText;
            try {
              errorText = errorMethod.invoke(null, errorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] errorPutArgs = ReflectionHelper.args(errorSlot, errorText, putKey);
            Method errorPutMethod = ReflectionHelper.findMethod(-7826288581708870333L, lambdaKey);
            try {
              errorPutMethod.invoke(this, errorPutArgs);
              return;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            // Exceptions inside the callback propagate unchecked out of the BiConsumer through
            // sneakyThrow.
            throw sneakyThrow(thrown);
          }
        }, ReflectionHelper.findField(1604459134580922752L, key).get(this));
        Method completionMethod = ReflectionHelper.findMethod(1224509908349618470L, key);
        try {
          // The callback is registered on the pending upload while the host lock is still held.
          completionMethod.invoke(pendingUpload, completionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Throws for a null argument passed to a @NotNull parameter of the constructor.
  private static void reportNull(int index) {
    // Fixed key used for every message lookup in this method.
    long key = 18000580170024L;
    String[] guard = StringTable.table();
    String format;
    Object[] formatArgs;
    // Picks the parameter-specific text by index: 1 to 5 each select their own entry, while 0 or
    // any other value falls to the default and uses the index 0 entry.
    argsReady:
    {
      IllegalArgumentException finalFailure;
      caseFive:
      {
        IllegalArgumentException caseFourFailure;
        rethrowCaseFour:
        {
          caseFour:
          {
            IllegalArgumentException caseThreeFailure;
            rethrowCaseThree:
            {
              caseThree:
              {
                IllegalArgumentException caseTwoFailure;
                rethrowCaseTwo:
                {
                  caseTwo:
                  {
                    IllegalArgumentException caseOneFailure;
                    rethrowCaseOne:
                    {
                      caseOne:
                      {
                        IllegalArgumentException caseZeroFailure;
                        rethrowCaseZero:
                        {
                          try {
                            // The format string and the two trailing arguments are shared; only
                            // formatArgs[0] depends on the index.
                            format = decodeString(372238800 + 2679, -372238800 - -22842, (int) key);
                            formatArgs = new Object[3];
                            // With a null guard, formatArgs[0] stays null and String.format prints
                            // it as "null".
                            if (guard == null) {
                              break argsReady;
                            }
                            switch (index) {
                              case 1:
                                break caseOne;
                              case 2:
                                break caseTwo;
                              case 3:
                                break caseThree;
                              case 4:
                                break caseFour;
                              case 5:
                                break caseFive;
                              // Index 0 and any out-of-range value reach this point and continue
                              // to the index 0 text below.
                              default:
                                break;
                            }
                          }
                          catch (IllegalArgumentException caught) {
                            try {
                              throw passThrough(caught);
                            }
                            catch (IllegalArgumentException rethrown) {
                              caseZeroFailure = rethrown;
                              break rethrowCaseZero;
                            }
                          }
                          try {
                            try {
                              formatArgs[0] = decodeString(372238800 + 2676, 372238800 - 16568, (int) key);
                              if (guard == null) {
                                break caseOne;
                              }
                              break argsReady;
                            }
                            catch (IllegalArgumentException caught) {
                              caseZeroFailure = caught;
                            }
                          }
                          catch (IllegalArgumentException caught) {
                            caseOneFailure = caught;
                            break rethrowCaseOne;
                          }
                        }
                        try {
                          throw passThrough(caseZeroFailure);
                        }
                        catch (IllegalArgumentException caught) {
                          caseOneFailure = caught;
                          break rethrowCaseOne;
                        }
                      }
                      try {
                        try {
                          formatArgs[0] = decodeString(372238800 + 2677, 372238800 - 13981, (int) key);
                          if (guard == null) {
                            break caseTwo;
                          }
                          break argsReady;
                        }
                        catch (IllegalArgumentException caught) {
                          caseOneFailure = caught;
                        }
                      }
                      catch (IllegalArgumentException caught) {
                        caseTwoFailure = caught;
                        break rethrowCaseTwo;
                      }
                    }
                    try {
                      throw passThrough(caseOneFailure);
                    }
                    catch (IllegalArgumentException caught) {
                      caseTwoFailure = caught;
                      break rethrowCaseTwo;
                    }
                  }
                  try {
                    try {
                      formatArgs[0] = decodeString(372238800 + 2682, 372238800 - 17466, (int) key);
                      if (guard == null) {
                        break caseThree;
                      }
                      break argsReady;
                    }
                    catch (IllegalArgumentException caught) {
                      caseTwoFailure = caught;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    caseThreeFailure = caught;
                    break rethrowCaseThree;
                  }
                }
                try {
                  throw passThrough(caseTwoFailure);
                }
                catch (IllegalArgumentException caught) {
                  caseThreeFailure = caught;
                  break rethrowCaseThree;
                }
              }
              try {
                try {
                  formatArgs[0] = decodeString(372238800 + 2683, 372238800 - 23929, (int) key);
                  if (guard == null) {
                    break caseFour;
                  }
                  break argsReady;
                }
                catch (IllegalArgumentException caught) {
                  caseThreeFailure = caught;
                }
              }
              catch (IllegalArgumentException caught) {
                caseFourFailure = caught;
                break rethrowCaseFour;
              }
            }
            try {
              throw passThrough(caseThreeFailure);
            }
            catch (IllegalArgumentException caught) {
              caseFourFailure = caught;
              break rethrowCaseFour;
            }
          }
          try {
            try {
              formatArgs[0] = decodeString(372238800 + 2680, 372238800 - 8673, (int) key);
              if (guard == null) {
                break caseFive;
              }
              break argsReady;
            }
            catch (IllegalArgumentException caught) {
              caseFourFailure = caught;
            }
          }
          catch (IllegalArgumentException caught) {
            finalFailure = caught;
            throw passThrough(finalFailure);
          }
        }
        try {
          throw passThrough(caseFourFailure);
        }
        catch (IllegalArgumentException caught) {
          finalFailure = caught;
          throw passThrough(finalFailure);
        }
      }
      try {
        formatArgs[0] = decodeString(372238800 + 2681, -372238800 - -19523, (int) key);
        break argsReady;
      }
      catch (IllegalArgumentException caught) {
        finalFailure = caught;
      }
      throw passThrough(finalFailure);
    }
    // formatArgs[1] and formatArgs[2] are filled the same way for every index after the switch has
    // chosen formatArgs[0].
    formatArgs[1] = decodeString(372238800 + 2686, 372238800 - 25416, (int) key);
    formatArgs[2] = decodeString(372238800 + 2687, 372238800 - 24444, (int) key);
    String message = String.format(format, formatArgs);
    // Always throws; no path through this method returns normally.
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns its argument unchanged, so throw passThrough(e) rethrows the same exception object.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
    return exception;
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int index, final int key1, final int key2) {
    // The slot comes from index XOR key2 XOR a constant, reduced to 16 bits; it must land in 0..13
    // or the array access throws.
    int slot = (index ^ key2 ^ 0x256a) & 0xFFFF;
    if (decodedStrings[slot] == null) {
      final char[] chars = encodedStrings[slot].toCharArray();
      int base;
      // The low byte of the stored first char selects a base from a 256-entry lookup; the default
      // covers 255.
      switch (chars[0] & 0xFF) {
        case 0 -> base = 0x007A;
        case 1 -> base = 0x0049;
        case 2 -> base = 0x0094;
        case 3 -> base = 0x00F6;
        case 4 -> base = 0x0098;
        case 5 -> base = 0x00E4;
        case 6 -> base = 0x00FB;
        case 7 -> base = 0x00A0;
        case 8 -> base = 0x002B;
        case 9 -> base = 0x002E;
        case 10 -> base = 0x001F;
        case 11 -> base = 0x00A9;
        case 12 -> base = 0x007E;
        case 13 -> base = 0x003F;
        case 14 -> base = 0x00B1;
        case 15 -> base = 0x0043;
        case 16 -> base = 0x0045;
        case 17 -> base = 0x005B;
        case 18 -> base = 0x0068;
        case 19 -> base = 0x008C;
        case 20 -> base = 0x0034;
        case 21 -> base = 0x0007;
        case 22 -> base = 0x00F7;
        case 23 -> base = 0x00BF;
        case 24 -> base = 0x003D;
        case 25 -> base = 0x0066;
        case 26 -> base = 0x00A6;
        case 27 -> base = 0x000C;
        case 28 -> base = 0x00E2;
        case 29 -> base = 0x0000;
        case 30 -> base = 0x004D;
        case 31 -> base = 0x003E;
        case 32 -> base = 0x00B3;
        case 33 -> base = 0x00F5;
        case 34 -> base = 0x000E;
        case 35 -> base = 0x00CD;
        case 36 -> base = 0x0037;
        case 37 -> base = 0x009B;
        case 38 -> base = 0x0077;
        case 39 -> base = 0x001C;
        case 40 -> base = 0x004B;
        case 41 -> base = 0x004F;
        case 42 -> base = 0x00C6;
        case 43 -> base = 0x0080;
        case 44 -> base = 0x0057;
        case 45 -> base = 0x00EB;
        case 46 -> base = 0x00CC;
        case 47 -> base = 0x00ED;
        case 48 -> base = 0x00F2;
        case 49 -> base = 0x009F;
        case 50 -> base = 0x009D;
        case 51 -> base = 0x0078;
        case 52 -> base = 0x0056;
        case 53 -> base = 0x0009;
        case 54 -> base = 0x0017;
        case 55 -> base = 0x0042;
        case 56 -> base = 0x002F;
        case 57 -> base = 0x0047;
        case 58 -> base = 0x0095;
        case 59 -> base = 0x00B4;
        case 60 -> base = 0x007C;
        case 61 -> base = 0x00A1;
        case 62 -> base = 0x000D;
        case 63 -> base = 0x00DA;
        case 64 -> base = 0x00D9;
        case 65 -> base = 0x0092;
        case 66 -> base = 0x0054;
        case 67 -> base = 0x0036;
        case 68 -> base = 0x002A;
        case 69 -> base = 0x0069;
        case 70 -> base = 0x0035;
        case 71 -> base = 0x0059;
        case 72 -> base = 0x0088;
        case 73 -> base = 0x0091;
        case 74 -> base = 0x0076;
        case 75 -> base = 0x0022;
        case 76 -> base = 0x006F;
        case 77 -> base = 0x000B;
        case 78 -> base = 0x00B2;
        case 79 -> base = 0x0087;
        case 80 -> base = 0x00F4;
        case 81 -> base = 0x00BC;
        case 82 -> base = 0x0019;
        case 83 -> base = 0x0002;
        case 84 -> base = 0x0025;
        case 85 -> base = 0x0020;
        case 86 -> base = 0x00C0;
        case 87 -> base = 0x0079;
        case 88 -> base = 0x00C4;
        case 89 -> base = 0x002D;
        case 90 -> base = 0x005D;
        case 91 -> base = 0x008A;
        case 92 -> base = 0x0071;
        case 93 -> base = 0x009A;
        case 94 -> base = 0x0060;
        case 95 -> base = 0x00FC;
        case 96 -> base = 0x0015;
        case 97 -> base = 0x0090;
        case 98 -> base = 0x00EA;
        case 99 -> base = 0x00C1;
        case 100 -> base = 0x001A;
        case 101 -> base = 0x0063;
        case 102 -> base = 0x00E1;
        case 103 -> base = 0x0081;
        case 104 -> base = 0x0021;
        case 105 -> base = 0x0051;
        case 106 -> base = 0x00A2;
        case 107 -> base = 0x006C;
        case 108 -> base = 0x0014;
        case 109 -> base = 0x00F8;
        case 110 -> base = 0x00F3;
        case 111 -> base = 0x0070;
        case 112 -> base = 0x0018;
        case 113 -> base = 0x00AE;
        case 114 -> base = 0x0052;
        case 115 -> base = 0x008E;
        case 116 -> base = 0x0044;
        case 117 -> base = 0x00BE;
        case 118 -> base = 0x008B;
        case 119 -> base = 0x00D3;
        case 120 -> base = 0x00CB;
        case 121 -> base = 0x0046;
        case 122 -> base = 0x005F;
        case 123 -> base = 0x00AC;
        case 124 -> base = 0x0097;
        case 125 -> base = 0x0031;
        case 126 -> base = 0x00DD;
        case 127 -> base = 0x007B;
        case 128 -> base = 0x0065;
        case 129 -> base = 0x00FD;
        case 130 -> base = 0x00CE;
        case 131 -> base = 0x002C;
        case 132 -> base = 0x006E;
        case 133 -> base = 0x00EE;
        case 134 -> base = 0x0073;
        case 135 -> base = 0x00C2;
        case 136 -> base = 0x00EF;
        case 137 -> base = 0x0040;
        case 138 -> base = 0x0099;
        case 139 -> base = 0x00A4;
        case 140 -> base = 0x00C3;
        case 141 -> base = 0x00D2;
        case 142 -> base = 0x001D;
        case 143 -> base = 0x00D4;
        case 144 -> base = 0x0012;
        case 145 -> base = 0x0072;
        case 146 -> base = 0x00F9;
        case 147 -> base = 0x004A;
        case 148 -> base = 0x00F1;
        case 149 -> base = 0x00AB;
        case 150 -> base = 0x0011;
        case 151 -> base = 0x0038;
        case 152 -> base = 0x004E;
        case 153 -> base = 0x0006;
        case 154 -> base = 0x00C8;
        case 155 -> base = 0x0030;
        case 156 -> base = 0x009E;
        case 157 -> base = 0x00FE;
        case 158 -> base = 0x00FF;
        case 159 -> base = 0x0096;
        case 160 -> base = 0x003C;
        case 161 -> base = 0x00BD;
        case 162 -> base = 0x00E9;
        case 163 -> base = 0x003B;
        case 164 -> base = 0x0010;
        case 165 -> base = 0x00C7;
        case 166 -> base = 0x00B5;
        case 167 -> base = 0x001E;
        case 168 -> base = 0x00B8;
        case 169 -> base = 0x00A3;
        case 170 -> base = 0x00D8;
        case 171 -> base = 0x00AD;
        case 172 -> base = 0x0061;
        case 173 -> base = 0x0039;
        case 174 -> base = 0x00EC;
        case 175 -> base = 0x00DB;
        case 176 -> base = 0x00FA;
        case 177 -> base = 0x0004;
        case 178 -> base = 0x0074;
        case 179 -> base = 0x00D5;
        case 180 -> base = 0x00E3;
        case 181 -> base = 0x0058;
        case 182 -> base = 0x008F;
        case 183 -> base = 0x00E7;
        case 184 -> base = 0x004C;
        case 185 -> base = 0x0048;
        case 186 -> base = 0x005E;
        case 187 -> base = 0x0067;
        case 188 -> base = 0x0033;
        case 189 -> base = 0x0013;
        case 190 -> base = 0x00A8;
        case 191 -> base = 0x005C;
        case 192 -> base = 0x006A;
        case 193 -> base = 0x0027;
        case 194 -> base = 0x0016;
        case 195 -> base = 0x00AA;
        case 196 -> base = 0x00A7;
        case 197 -> base = 0x00BA;
        case 198 -> base = 0x007D;
        case 199 -> base = 0x00B9;
        case 200 -> base = 0x00D0;
        case 201 -> base = 0x00E8;
        case 202 -> base = 0x0026;
        case 203 -> base = 0x00DC;
        case 204 -> base = 0x000A;
        case 205 -> base = 0x001B;
        case 206 -> base = 0x0029;
        case 207 -> base = 0x00D7;
        case 208 -> base = 0x00E0;
        case 209 -> base = 0x00DE;
        case 210 -> base = 0x00BB;
        case 211 -> base = 0x0086;
        case 212 -> base = 0x0023;
        case 213 -> base = 0x00B7;
        case 214 -> base = 0x0064;
        case 215 -> base = 0x0055;
        case 216 -> base = 0x0062;
        case 217 -> base = 0x0085;
        case 218 -> base = 0x00DF;
        case 219 -> base = 0x0003;
        case 220 -> base = 0x0089;
        case 221 -> base = 0x00C5;
        case 222 -> base = 0x00E6;
        case 223 -> base = 0x0001;
        case 224 -> base = 0x007F;
        case 225 -> base = 0x0075;
        case 226 -> base = 0x0050;
        case 227 -> base = 0x000F;
        case 228 -> base = 0x0032;
        case 229 -> base = 0x00D1;
        case 230 -> base = 0x006B;
        case 231 -> base = 0x0093;
        case 232 -> base = 0x00B6;
        case 233 -> base = 0x0084;
        case 234 -> base = 0x009C;
        case 235 -> base = 0x0083;
        case 236 -> base = 0x00A5;
        case 237 -> base = 0x00AF;
        case 238 -> base = 0x00C9;
        case 239 -> base = 0x0005;
        case 240 -> base = 0x0008;
        case 241 -> base = 0x00F0;
        case 242 -> base = 0x00CA;
        case 243 -> base = 0x005A;
        case 244 -> base = 0x003A;
        case 245 -> base = 0x0028;
        case 246 -> base = 0x0041;
        case 247 -> base = 0x00E5;
        case 248 -> base = 0x006D;
        case 249 -> base = 0x00CF;
        case 250 -> base = 0x00B0;
        case 251 -> base = 0x0082;
        case 252 -> base = 0x008D;
        case 253 -> base = 0x00D6;
        case 254 -> base = 0x0024;
        default -> base = 0x0053;
      }
      int keyMix;
      // The two starting keys are the low and second bytes of key1 XOR key2, each minus base and
      // wrapped into 0..255. For example a low byte of 0x10 with base 0x20 gives 16 - 32 = -16,
      // then 240.
      int evenKey = ((keyMix = key1 ^ key2) & 0xFF) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((keyMix & 0xFFFF) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys; the first char is decoded too, after its
      // raw value has already chosen the base.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          // Each key rotates right by 3 within 8 bits and is XORed with the char just decoded. For
          // example key 0x01 rotates to 0x20, and a decoded 0x41 makes the next key 0x61.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
        }
        else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
        }
      }
      // Interned before caching, so repeated lookups return the same String instance; the cache
      // write is not synchronized, so two threads decoding one slot at once can both do the work.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * At call sites T is inferred as RuntimeException, so checked exceptions pass through without a
   * throws clause; it never returns, and its return type lets callers write throw sneakyThrow(e)
   * so the compiler sees the path end.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
