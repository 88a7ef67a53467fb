/*
 * Fills a consent panel's properties with AgreementPanel entries, each made from message text, the
 * external-link icon and agreement links, and then sends a chosen list of agreement URLs to an
 * AsyncRunner for confirmation. Most fields and methods are reached through ReflectionHelper,
 * which resolves each from a numeric id plus a 64-bit key. Every method rebuilds that key from
 * three int, short and int parts, derives sub-keys from it by XOR, and splits them again for
 * nested calls. Constant strings sit masked in a static table, and decodeString unmasks each one
 * on first use and caches it. Every checked exception thrown by a reflective call is unwrapped and
 * passed on unchanged.
 */
package com.intellij.ide.actions.focus;

import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.licensing.ActivationState;
import com.intellij.ide.licensing.LicenseContext;
import com.intellij.ide.consent.Descriptor;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.async.ActionHandler;
import com.intellij.ide.licensing.ui.AgreementEntry;
import com.intellij.ide.async.AsyncRunner;
import com.intellij.ide.licensing.ui.PanelContext;
import com.intellij.licensing.server.ConfirmResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Runs its setup once, in the constructor; refreshAiTerms can then be called again, and each call
 * starts a new confirmation whose callback later writes a result or an error property back onto
 * this panel.
 */
public final class AiLicenseConsentPanel extends BasePanel implements AiConsentSupport {
  /**
   * Assigned in the constructor before the runner is created and before the reflective setup call
   * runs, so that call can already rely on it.
   */
  private @NotNull final Executor executor;
  private @NotNull AsyncRunner model;
  /**
   * Masked strings, filled once by the static initializer; decodeString uses a bucket index into
   * this array.
   */
  private static final String[] encoded;
  /**
   * Cache of unmasked strings with the same 14 slots as encoded; a slot stays null until
   * decodeString first asks for it.
   */
  private static final String[] decodedStrings;

  static {
    // Fourteen slots, matching decodedStrings, so one bucket index addresses the same entry in
    // both arrays.
    String[] encodedStringsBuilder = new String[14];
    int encodedStringsIndex = 0;
    String literal = "";
    int literalLength = "".length();
    // The char literal gives the first chunk's length, 37; every later length is read from the
    // literal itself.
    int amount = '%';
    // Starts at -1 because each pass of the loop increments it first, so the first chunk begins at
    // index 0 and every later chunk begins just past its length char.
    int vectorIndex = -1;
    // Group-wide mask, 57 for the first group and 6 for the second; it is combined with the
    // per-position noise value below.
    int limit = 57;
    boolean lastGroup = false;
    while (true) {
      vectorIndex++;
      char[] chars = literal.substring(vectorIndex, vectorIndex + amount).toCharArray();
      int i = 0;
      do {
        int noise;
        // The noise value repeats every 7 positions, so the mask for a char depends on its
        // position in the chunk modulo 7 and on the group.
        switch (i % 7) {
          case 0:
            noise = 49;
            break;
          case 1:
            noise = 121;
            break;
          case 2:
            noise = 35;
            break;
          case 3:
            noise = 56;
            break;
          case 4:
            noise = 58;
            break;
          case 5:
            noise = 67;
            break;
          default:
            noise = 39;
            break;
        }
        // The char is XORed with limit ^ noise; for example, at position 0 of the first group the
        // mask is 57 ^ 49 = 8. Applying the same XOR again gives back the input, so masking and
        // unmasking are the same step.
        chars[i] = (char) (chars[i] ^ (limit ^ noise));
        i++;
      } while (i < chars.length);
      // Entries are stored in the order their chunks appear, across both groups, so a chunk's
      // position in the literals is its bucket number.
      encodedStringsBuilder[encodedStringsIndex++] = new String(chars).intern();
      // After this the index points at the char that holds the next chunk's length, or past the
      // end of the literal.
      vectorIndex += amount;
      if (vectorIndex < literalLength) {
        // each chunk is preceded by its length
        amount = literal.charAt(vectorIndex);
        continue;
      }
      // Stops only after the second group has run out; when the first group ends, the loop
      // switches to the second group below.
      if (lastGroup) {
        break;
      }
      // the second group of chunks uses another mask
      literal = "";
      // The second group uses its own literal, its own first length of 24 and its own mask, and
      // the index again starts at -1.
      literalLength = "".length();
      amount = '\u0018';
      vectorIndex = -1;
      limit = 6;
      lastGroup = true;
    }
    encoded = encodedStringsBuilder;
    // Left empty here; decodeString fills each slot on demand.
    decodedStrings = new String[14];
  }

  /**
   * The three key parts must be given in the same high, middle and low order that the body
   * reassembles; keyHigh carries the top 32 bits and the other two carry 16 bits each.
   */
  public AiLicenseConsentPanel(
    @NotNull ActivationState state,
    @NotNull LicenseContext licenseContext,
    @NotNull int keyHigh,
    @NotNull short keyMiddle,
    @NotNull ActionHandler handler,
    @NotNull Descriptor descriptor,
    int keyLow,
    @NotNull Executor executor,
    @NotNull PanelContext context
  ) {
    // The base class gets its own key, derived by XOR from the same three parts, before any field
    // of this class is set.
    super(((long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x667be7c20f2aL,
      state, licenseContext, handler, descriptor, context);
    // the call key is passed split into three parts
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    // Each collaborator gets its own key, derived from the call key by XOR with a fixed constant.
    long runnerKey = key ^ 0x20cf001e720L;
    long setupKey = key ^ 0x285e68a07113L;
    // Splits the setup key the same way the parts were joined: for 0x1_0002_0003 this gives high
    // 1, middle 2 and low 3. A middle part above 0x7FFF turns into a negative short, but it
    // reassembles to the same bits.
    int setupHigh = (int) (setupKey >>> 32);
    int setupMiddle = (int) (setupKey << 32 >>> 48);
    int setupLow = (int) (setupKey << 48 >>> 48);
    this.executor = executor;
    try {
      // The runner is built from the same descriptor, handler and license context passed to the
      // base class, so both share them.
      AsyncRunner runner = new AsyncRunner(descriptor, handler, licenseContext, runnerKey);
      // Stores the runner in a field found by id; the setup call below and later methods read the
      // runner back from a field lookup, so this assignment must come before them.
      ReflectionHelper.field(-6934573749794451550L, key).set(this, runner);
      Object[] setupArgs = ReflectionHelper.args(setupHigh, (short) setupMiddle, setupLow);
      Method setup = ReflectionHelper.method(-6934444108513959291L, key);
      try {
        // Runs a method found by id on this panel, passing the split setup key; it comes last so
        // that it sees the executor and the runner already in place.
        setup.invoke(this, setupArgs);
      }
      catch (InvocationTargetException e) {
        // Rethrows the exception the invoked method threw, rather than the reflection wrapper
        // around it, so callers see the original type.
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // rethrow lets any Throwable, checked ones included, leave the constructor unchanged.
      throw rethrow(thrown);
    }
  }

  /**
   * Takes the call key in three parts and fills, in order, a license link, a flag, a terms link, a
   * second flag, and optionally an AI-terms link. Whether the AI-terms link is set depends on the
   * flow flag, on the sign of keyHigh and, for a non-negative keyHigh, on whether a non-commercial
   * AI license is available.
   */
  private void addAgreementLinks(int keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // The message key is split into three parts because the message lookup method takes its key
      // in that same form; the link, property and agreements keys are passed as whole longs.
      long messageKey = key ^ 0xf4d85452b18L;
      int messageHigh = (int) (messageKey >>> 32);
      int messageMiddle = (int) (messageKey << 32 >>> 48);
      int messageLow = (int) (messageKey << 48 >>> 48);
      long linkKey = key ^ 0x2e6419e6156aL;
      long propertyKey = key ^ 0x444de4e6e464L;
      long agreementsKey = key ^ 0x40e7e7702087L;
      // Captured once and used below both as the enabled value after the terms link is set and as
      // the starting availability for the AI-terms step.
      int flag = FlowFlags.primary();

      // Panel properties are static fields read with get(null); each one names the slot that the
      // property setter fills.
      Object licenseProperty = ReflectionHelper.field(-1236630658843810740L, key).get(null);
      // The message lookup is static (invoked on null) and receives a decoded string key and an
      // empty argument array.
      Object[] licenseMessageArgs = ReflectionHelper.args(messageHigh, (short) messageMiddle, messageLow,
        decodeString(-1278194640 + -(char) -20175, 1278194640 + (char) -17800, (int) key), new Object[0]);
      Method licenseMessage = ReflectionHelper.method(-1490383009767828728L, key);
      String licenseText;
      try {
        licenseText = (String) licenseMessage.invoke(null, licenseMessageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Every property is written with the same setter id: a property, propertyKey and a value.
      // The license entry pairs the message text and icon with a decoded string, while the terms
      // and AI-terms entries below use links joined from the agreements.
      Object[] licenseLinkArgs = ReflectionHelper.args(licenseProperty, propertyKey,
        new AgreementPanel(licenseText, AllIcons.Ide.External_link_arrow,
          decodeString(-1278194640 + -(char) -20174, -1278194640 + -(char) -16860, (int) key), linkKey));
      Method setLicenseLink = ReflectionHelper.method(-1665661596056019696L, key);
      try {
        setLicenseLink.invoke(this, licenseLinkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Sets a second property to false straight after the license link.
      Object[] firstFlagArgs = ReflectionHelper.args(ReflectionHelper.field(-1236443439394079998L, key).get(null),
        propertyKey, Boolean.valueOf(false));
      Method setFirstFlag = ReflectionHelper.method(-1665661596056019696L, key);
      try {
        setFirstFlag.invoke(this, firstFlagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Reads back the runner that the constructor stored, so this method must run only after that
      // assignment.
      Object runner = ReflectionHelper.field(-1701899237241961157L, key).get(this);
      Object[] agreementsArgs = ReflectionHelper.args(agreementsKey);
      Method getAgreements = ReflectionHelper.method(-1237294484370477341L, key);
      Object agreements;
      try {
        // The agreements come from the runner and are passed on to a static conversion to a
        // sequence before any links are taken from them.
        agreements = getAgreements.invoke(runner, agreementsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sequenceArgs = ReflectionHelper.args(agreements);
      Method toSequence = ReflectionHelper.method(-1707120503387978504L, key);
      Object agreementSequence;
      try {
        agreementSequence = toSequence.invoke(null, sequenceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Maps each AgreementEntry to its first link; the AI-terms step below uses the same chain
      // with secondLink.
      Object[] mapArgs = ReflectionHelper.args((Function<AgreementEntry, String>) AgreementEntry::firstLink);
      Method mapLinks = ReflectionHelper.method(-1706926804027139608L, key);
      Object links;
      try {
        links = mapLinks.invoke(agreementSequence, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Joins with an empty separator, so the links are simply concatenated: entries with links
      // "a" and "b" give "ab", and no entries give an empty string.
      Object[] joinArgs = ReflectionHelper.args("");
      Method joinLinks = ReflectionHelper.method(-1725168001268325163L, key);
      Object joinedLinks;
      try {
        joinedLinks = joinLinks.invoke(links, joinArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The joined first links become the link of the terms entry, in place of a decoded string.
      String firstLinks = (String) joinedLinks;

      Object termsProperty = ReflectionHelper.field(-1236501213883677750L, key).get(null);
      Object[] termsMessageArgs = ReflectionHelper.args(messageHigh, (short) messageMiddle, messageLow,
        decodeString(-1278194640 + -(char) -20173, 1278194640 + (char) -23621, (int) key), new Object[0]);
      Method termsMessage = ReflectionHelper.method(-1490383009767828728L, key);
      String termsText;
      try {
        termsText = (String) termsMessage.invoke(null, termsMessageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] termsLinkArgs = ReflectionHelper.args(termsProperty, propertyKey,
        new AgreementPanel(termsText, AllIcons.Ide.External_link_arrow, firstLinks, linkKey));
      Method setTermsLink = ReflectionHelper.method(-1665661596056019696L, key);
      int enabled;
      try {
        setTermsLink.invoke(this, termsLinkArgs);
        // enabled takes the flow flag only after the terms link was set; if the setter throws,
        // control goes to rethrow and the later steps never run.
        enabled = flag;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Inside this labelled block, break skips enabling the flag but still sets the AI-terms link
      // after the block, while return ends the method with the AI-terms link left cleared.
      options:
      {
        // The flag is first forced to false and is set to true below only if the availability
        // check passes.
        Object[] secondFlagArgs = ReflectionHelper.args(ReflectionHelper.field(-1236290608357538827L, key).get(null),
          propertyKey, Boolean.valueOf(false));
        Method setSecondFlag = ReflectionHelper.method(-1665661596056019696L, key);
        try {
          setSecondFlag.invoke(this, secondFlagArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Clears with null the same property that receives the AI-terms entry after the block, so
        // on the early return it stays empty.
        Object[] clearLinkArgs = ReflectionHelper.args(ReflectionHelper.field(-1236319588406960519L, key).get(null),
          propertyKey, null);
        Method clearLink = ReflectionHelper.method(-1665661596056019696L, key);
        try {
          clearLink.invoke(this, clearLinkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int available = enabled;
        // With a non-negative keyHigh, a zero flag jumps past enabling, and a non-zero flag is
        // replaced by the license-availability check. With a negative keyHigh the flag value alone
        // decides, and the license check is not called.
        if (keyHigh >= 0) {
          if (available == 0) {
            break options;
          }
          available = LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable() ? 1 : 0;
        }
        // A zero availability here returns before both enabling the flag and setting the AI-terms
        // link.
        if (available == 0) {
          return;
        }
        // Uses the same property id that was set to false above, now set to true.
        Object[] enableArgs = ReflectionHelper.args(ReflectionHelper.field(-1236290608357538827L, key).get(null),
          propertyKey, Boolean.valueOf(true));
        Method setEnabled = ReflectionHelper.method(-1665661596056019696L, key);
        try {
          setEnabled.invoke(this, enableArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Same property that was cleared inside the block; it is filled only when control reaches
      // this point.
      Object aiTermsProperty = ReflectionHelper.field(-1236319588406960519L, key).get(null);
      Object[] aiTermsMessageArgs = ReflectionHelper.args(messageHigh, (short) messageMiddle, messageLow,
        decodeString(-1278194640 + -(char) -20172, 1278194640 + 26213, (int) key), new Object[0]);
      Method aiTermsMessage = ReflectionHelper.method(-1490383009767828728L, key);
      String aiTermsText;
      try {
        aiTermsText = (String) aiTermsMessage.invoke(null, aiTermsMessageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      // Reads the runner field again and repeats the agreements, sequence, map and join chain,
      // this time keeping each entry's second link.
      Object secondRunner = ReflectionHelper.field(-1701899237241961157L, key).get(this);
      Object[] secondAgreementsArgs = ReflectionHelper.args(agreementsKey);
      Method getSecondAgreements = ReflectionHelper.method(-1237294484370477341L, key);
      Object secondAgreements;
      try {
        secondAgreements = getSecondAgreements.invoke(secondRunner, secondAgreementsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondSequenceArgs = ReflectionHelper.args(secondAgreements);
      Method toSecondSequence = ReflectionHelper.method(-1707120503387978504L, key);
      Object secondSequence;
      try {
        secondSequence = toSecondSequence.invoke(null, secondSequenceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Second links are joined with an empty separator in the same way, so the entry gets their
      // concatenation.
      Object[] secondMapArgs = ReflectionHelper.args((Function<AgreementEntry, String>) AgreementEntry::secondLink);
      Method mapSecondLinks = ReflectionHelper.method(-1706926804027139608L, key);
      Object secondLinks;
      try {
        secondLinks = mapSecondLinks.invoke(secondSequence, secondMapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondJoinArgs = ReflectionHelper.args("");
      Method joinSecondLinks = ReflectionHelper.method(-1725168001268325163L, key);
      Object joinedSecondLinks;
      try {
        joinedSecondLinks = joinSecondLinks.invoke(secondLinks, secondJoinArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Completes the AI-terms entry with the same icon, linkKey and propertyKey as the other two
      // entries.
      Object[] aiTermsLinkArgs = ReflectionHelper.args(aiTermsProperty, propertyKey,
        new AgreementPanel(aiTermsText, icon, (String) joinedSecondLinks, linkKey));
      Method setAiTermsLink = ReflectionHelper.method(-1665661596056019696L, key);
      try {
        setAiTermsLink.invoke(this, aiTermsLinkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Takes no key parts: it starts from a fixed key, picks a URL list from one selection check,
   * stores the result of another check as the accepted state, sets a state property, and then
   * starts a confirmation on the runner with a callback that runs when it completes.
   */
  @Override
  public void refreshAiTerms() {
    try {
      long key = 117162762277872L;
      // The check key is split into three parts because the selection check takes its key in that
      // form; the state and confirm keys are passed whole.
      long checkKey = key ^ 0x1de406402c15L;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMiddle = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long stateKey = key ^ 0x4d2b43fa9d40L;
      long confirmKey = key ^ 0x6828e19be3e2L;

      List agreementUrls;
      // The selection check is an instance method that gets a static property and the split check
      // key, and it must return a Boolean, because the result is unboxed below.
      Object[] aiTermsCheckArgs = ReflectionHelper.args(ReflectionHelper.field(-7497565011434159578L, key).get(null),
        checkHigh, (short) checkMiddle, checkLow);
      Method isAiTermsSelected = ReflectionHelper.method(-7970314887805249066L, key);
      Object aiTermsSelected;
      try {
        aiTermsSelected = isAiTermsSelected.invoke(this, aiTermsCheckArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A true result gets its URL list from a static call with a decoded string; a false result
      // gets a default list from a no-argument call.
      if ((Boolean) aiTermsSelected) {
        Object[] urlArgs = ReflectionHelper.args(decodeString(349432620 - 1869, -349432620 - -9719, (int) key));
        Method aiTermsUrls = ReflectionHelper.method(-7964370037726065559L, key);
        try {
          agreementUrls = (List) aiTermsUrls.invoke(null, urlArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object[] urlArgs = ReflectionHelper.noArgs();
        Method defaultUrls = ReflectionHelper.method(-7902758133438166063L, key);
        try {
          agreementUrls = (List) defaultUrls.invoke(null, urlArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Same check method as above, applied to a second property; its Boolean result is stored as
      // the accepted state before any confirmation starts.
      Object[] acceptedCheckArgs = ReflectionHelper.args(ReflectionHelper.field(-7497409968456402223L, key).get(null),
        checkHigh, (short) checkMiddle, checkLow);
      Method isAccepted = ReflectionHelper.method(-7970314887805249066L, key);
      Object accepted;
      try {
        accepted = isAccepted.invoke(this, acceptedCheckArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unboxes the reflective result, so a null returned by the check would throw here.
      LicenseAiNonCommercialUtil.storeAiNonCommercialTermsAcceptedState((Boolean) accepted);

      // The state property gets a value from a static no-argument call, and it is set before the
      // confirmation is requested.
      Object stateProperty = ReflectionHelper.field(-7979064302980638380L, key).get(null);
      Object[] stateValueArgs = ReflectionHelper.noArgs();
      Method stateValue = ReflectionHelper.method(-7976472504051104980L, key);
      Object state;
      try {
        state = stateValue.invoke(null, stateValueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setStateArgs = ReflectionHelper.args(stateProperty, stateKey, state);
      Method setState = ReflectionHelper.method(-7942545457588313036L, key);
      try {
        setState.invoke(this, setStateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Locks on the handler object read from a field, so requesting the confirmation and
      // registering the callback happen as one step for any other code that locks on the same
      // handler.
      synchronized ((ActionHandler) ReflectionHelper.field(-7978783356371125217L, key).get(this)) {
        Object runner = ReflectionHelper.field(-7497278614350805099L, key).get(this);
        // The runner gets the confirm key and the URL list chosen above.
        Object[] confirmArgs = ReflectionHelper.args(confirmKey, agreementUrls);
        Method confirm = ReflectionHelper.method(-7498048540559729817L, key);
        Object confirmation;
        try {
          confirmation = confirm.invoke(runner, confirmArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The callback's second argument is read from a field of this panel. Exceptions thrown
        // inside the callback leave it through rethrow and do not reach refreshAiTerms, which has
        // already returned.
        Object[] whenCompleteArgs = ReflectionHelper.args((BiConsumer<ConfirmResult, Throwable>) (result, error) -> {
          try {
            // The callback derives its keys from its own fixed constant, not from the enclosing
            // key.
            long callbackKey = 130819179011552L;
            long prepareKey = callbackKey ^ 0x2e7aafde84edL;
            long updateKey = callbackKey ^ 0x4e0b7c781ae7L;
            long resultKey = callbackKey ^ 0x515ee198d350L;
            long clearKey = callbackKey ^ 0x5c769077fedbL;
            long errorKey = callbackKey ^ 0x925c3173301L;
            // A zero flag skips both branches and goes straight to writing the error property.
            int flag = FlowFlags.primary();
            if (flag != 0) {
              // No error means the confirmation succeeded: a static prepare step, an update that
              // uses a static field's value, the result property set from the result, and a
              // property cleared with null, in that order.
              if (error == null) {
                Object[] prepareArgs = ReflectionHelper.args(prepareKey);
                Method prepare = ReflectionHelper.method(-2746584197814860478L, callbackKey);
                try {
                  prepare.invoke(null, prepareArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // update gets its key and a static field's value; it runs on this panel after
                // prepare and before the result is written.
                Object[] updateArgs = ReflectionHelper.args(updateKey,
                  ReflectionHelper.field(-2368542113322098906L, callbackKey).get(null));
                Method update = ReflectionHelper.method(-2350944960232322362L, callbackKey);
                try {
                  update.invoke(this, updateArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The result property gets a value made by a static call from the ConfirmResult.
                Object resultProperty = ReflectionHelper.field(-2354055223079299260L, callbackKey).get(null);
                Object[] resultValueArgs = ReflectionHelper.args(result);
                Method resultValue = ReflectionHelper.method(-2353600813898620207L, callbackKey);
                Object value;
                try {
                  value = resultValue.invoke(null, resultValueArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] setResultArgs = ReflectionHelper.args(resultProperty, resultKey, value);
                Method setResult = ReflectionHelper.method(-2317536824355182044L, callbackKey);
                try {
                  setResult.invoke(this, setResultArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Clears a property by passing null as its value, with the clear key placed last
                // in the argument list.
                Object[] clearArgs = ReflectionHelper.args(
                  ReflectionHelper.field(-2351884908554698745L, callbackKey).get(null), null, clearKey);
                Method clear = ReflectionHelper.method(-2368806278278521689L, callbackKey);
                try {
                  clear.invoke(this, clearArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Always true at this point, since the outer test already required a non-zero
                // flag, so the success path ends here and never writes the error property.
                if (flag != 0) {
                  return;
                }
              }
              // On error, the result property is first reset from a value built from null, and
              // then the error property is written below.
              Object resultProperty = ReflectionHelper.field(-2354055223079299260L, callbackKey).get(null);
              Object[] emptyValueArgs = ReflectionHelper.args(null);
              Method resultValue = ReflectionHelper.method(-2353600813898620207L, callbackKey);
              Object value;
              try {
                value = resultValue.invoke(null, emptyValueArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] setResultArgs = ReflectionHelper.args(resultProperty, resultKey, value);
              Method setResult = ReflectionHelper.method(-2317536824355182044L, callbackKey);
              try {
                setResult.invoke(this, setResultArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Builds the error value from the error key and the Throwable. Reached when there is
            // an error, or when the flag is zero whatever the outcome, in which case error may be
            // null.
            Object errorProperty = ReflectionHelper.field(-2351884908554698745L, callbackKey).get(null);
            Object[] errorValueArgs = ReflectionHelper.args(errorKey, error);
            Method errorValue = ReflectionHelper.method(-2350957259093077639L, callbackKey);
            Object value;
            try {
              value = errorValue.invoke(null, errorValueArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Written with the result key, through the same setter id as the result property.
            Object[] setErrorArgs = ReflectionHelper.args(errorProperty, resultKey, value);
            Method setError = ReflectionHelper.method(-2317536824355182044L, callbackKey);
            try {
              setError.invoke(this, setErrorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, ReflectionHelper.field(-7497365608870120850L, key).get(this));
        // Registers the callback on the object returned by the runner's confirm call, while the
        // handler lock is still held.
        Method whenComplete = ReflectionHelper.method(-7976302086292529888L, key);
        try {
          whenComplete.invoke(confirmation, whenCompleteArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the string for a bucket, unmasking it only on first request and serving later calls
   * from decodedStrings. The index, seed bits and key must match the values the string was masked
   * with; other values give a wrong string or a bucket out of range.
   */
  private static String decodeString(int index, int seedBits, int key) {
    // Only the low 16 bits count, and the bucket must fall in 0 to 13 or the array access throws.
    // For example, if the low bits of index ^ key are 0x702e, the bucket is 0x702e ^ 0x702b = 5.
    int bucket = (index ^ key ^ 0x702b) & 0xffff;
    // Strings are interned and cached, so repeated calls return the same instance, and an empty
    // result is still cached because the test is for null.
    if (decodedStrings[bucket] == null) {
      char[] body = encoded[bucket].toCharArray();
      int seed = 0;
      // The seed is taken from a 256-entry table using the low byte of the first, still masked,
      // char.
      switch (body[0] & 0xff) {
        case 0: {
          seed = 205;
          break;
        }
        case 1: {
          seed = 91;
          break;
        }
        case 2: {
          seed = 108;
          break;
        }
        case 3: {
          seed = 248;
          break;
        }
        case 4: {
          seed = 150;
          break;
        }
        case 5: {
          seed = 62;
          break;
        }
        case 6: {
          seed = 212;
          break;
        }
        case 7: {
          seed = 139;
          break;
        }
        case 8: {
          seed = 159;
          break;
        }
        case 9: {
          seed = 29;
          break;
        }
        case 10: {
          seed = 47;
          break;
        }
        case 11: {
          seed = 130;
          break;
        }
        case 12: {
          seed = 87;
          break;
        }
        case 13: {
          seed = 246;
          break;
        }
        case 14: {
          seed = 113;
          break;
        }
        case 15: {
          seed = 53;
          break;
        }
        case 16: {
          seed = 208;
          break;
        }
        case 17: {
          seed = 8;
          break;
        }
        case 18: {
          seed = 16;
          break;
        }
        case 19: {
          seed = 132;
          break;
        }
        case 20: {
          seed = 172;
          break;
        }
        case 21: {
          seed = 90;
          break;
        }
        case 22: {
          seed = 127;
          break;
        }
        case 23: {
          seed = 81;
          break;
        }
        case 24: {
          seed = 149;
          break;
        }
        case 25: {
          seed = 35;
          break;
        }
        case 26: {
          seed = 13;
          break;
        }
        case 27: {
          seed = 92;
          break;
        }
        case 28: {
          seed = 251;
          break;
        }
        case 29: {
          seed = 227;
          break;
        }
        case 30: {
          seed = 21;
          break;
        }
        case 31: {
          seed = 78;
          break;
        }
        case 32: {
          seed = 33;
          break;
        }
        case 33: {
          seed = 239;
          break;
        }
        case 34: {
          seed = 84;
          break;
        }
        case 35: {
          seed = 175;
          break;
        }
        case 36: {
          seed = 24;
          break;
        }
        case 37: {
          seed = 25;
          break;
        }
        case 38: {
          seed = 120;
          break;
        }
        case 39: {
          seed = 67;
          break;
        }
        case 40: {
          seed = 131;
          break;
        }
        case 41: {
          seed = 229;
          break;
        }
        case 42: {
          seed = 225;
          break;
        }
        case 43: {
          seed = 223;
          break;
        }
        case 44: {
          seed = 173;
          break;
        }
        case 45: {
          seed = 234;
          break;
        }
        case 46: {
          seed = 6;
          break;
        }
        case 47: {
          seed = 235;
          break;
        }
        case 48: {
          seed = 211;
          break;
        }
        case 49: {
          seed = 192;
          break;
        }
        case 50: {
          seed = 40;
          break;
        }
        case 51: {
          seed = 220;
          break;
        }
        case 52: {
          seed = 193;
          break;
        }
        case 53: {
          seed = 152;
          break;
        }
        case 54: {
          seed = 4;
          break;
        }
        case 55: {
          seed = 240;
          break;
        }
        case 56: {
          seed = 0;
          break;
        }
        case 57: {
          seed = 135;
          break;
        }
        case 58: {
          seed = 165;
          break;
        }
        case 59: {
          seed = 189;
          break;
        }
        case 60: {
          seed = 111;
          break;
        }
        case 61: {
          seed = 50;
          break;
        }
        case 62: {
          seed = 17;
          break;
        }
        case 63: {
          seed = 82;
          break;
        }
        case 64: {
          seed = 117;
          break;
        }
        case 65: {
          seed = 27;
          break;
        }
        case 66: {
          seed = 140;
          break;
        }
        case 67: {
          seed = 59;
          break;
        }
        case 68: {
          seed = 73;
          break;
        }
        case 69: {
          seed = 85;
          break;
        }
        case 70: {
          seed = 202;
          break;
        }
        case 71: {
          seed = 55;
          break;
        }
        case 72: {
          seed = 11;
          break;
        }
        case 73: {
          seed = 116;
          break;
        }
        case 74: {
          seed = 198;
          break;
        }
        case 75: {
          seed = 233;
          break;
        }
        case 76: {
          seed = 76;
          break;
        }
        case 77: {
          seed = 60;
          break;
        }
        case 78: {
          seed = 66;
          break;
        }
        case 79: {
          seed = 43;
          break;
        }
        case 80: {
          seed = 42;
          break;
        }
        case 81: {
          seed = 183;
          break;
        }
        case 82: {
          seed = 31;
          break;
        }
        case 83: {
          seed = 253;
          break;
        }
        case 84: {
          seed = 54;
          break;
        }
        case 85: {
          seed = 128;
          break;
        }
        case 86: {
          seed = 181;
          break;
        }
        case 87: {
          seed = 185;
          break;
        }
        case 88: {
          seed = 18;
          break;
        }
        case 89: {
          seed = 45;
          break;
        }
        case 90: {
          seed = 114;
          break;
        }
        case 91: {
          seed = 222;
          break;
        }
        case 92: {
          seed = 218;
          break;
        }
        case 93: {
          seed = 77;
          break;
        }
        case 94: {
          seed = 210;
          break;
        }
        case 95: {
          seed = 204;
          break;
        }
        case 96: {
          seed = 134;
          break;
        }
        case 97: {
          seed = 7;
          break;
        }
        case 98: {
          seed = 188;
          break;
        }
        case 99: {
          seed = 187;
          break;
        }
        case 100: {
          seed = 48;
          break;
        }
        case 101: {
          seed = 236;
          break;
        }
        case 102: {
          seed = 106;
          break;
        }
        case 103: {
          seed = 245;
          break;
        }
        case 104: {
          seed = 144;
          break;
        }
        case 105: {
          seed = 123;
          break;
        }
        case 106: {
          seed = 5;
          break;
        }
        case 107: {
          seed = 163;
          break;
        }
        case 108: {
          seed = 58;
          break;
        }
        case 109: {
          seed = 122;
          break;
        }
        case 110: {
          seed = 186;
          break;
        }
        case 111: {
          seed = 237;
          break;
        }
        case 112: {
          seed = 249;
          break;
        }
        case 113: {
          seed = 12;
          break;
        }
        case 114: {
          seed = 250;
          break;
        }
        case 115: {
          seed = 102;
          break;
        }
        case 116: {
          seed = 133;
          break;
        }
        case 117: {
          seed = 196;
          break;
        }
        case 118: {
          seed = 155;
          break;
        }
        case 119: {
          seed = 56;
          break;
        }
        case 120: {
          seed = 95;
          break;
        }
        case 121: {
          seed = 28;
          break;
        }
        case 122: {
          seed = 83;
          break;
        }
        case 123: {
          seed = 41;
          break;
        }
        case 124: {
          seed = 79;
          break;
        }
        case 125: {
          seed = 20;
          break;
        }
        case 126: {
          seed = 65;
          break;
        }
        case 127: {
          seed = 238;
          break;
        }
        case 128: {
          seed = 75;
          break;
        }
        case 129: {
          seed = 244;
          break;
        }
        case 130: {
          seed = 39;
          break;
        }
        case 131: {
          seed = 215;
          break;
        }
        case 132: {
          seed = 44;
          break;
        }
        case 133: {
          seed = 146;
          break;
        }
        case 134: {
          seed = 209;
          break;
        }
        case 135: {
          seed = 177;
          break;
        }
        case 136: {
          seed = 61;
          break;
        }
        case 137: {
          seed = 57;
          break;
        }
        case 138: {
          seed = 161;
          break;
        }
        case 139: {
          seed = 112;
          break;
        }
        case 140: {
          seed = 206;
          break;
        }
        case 141: {
          seed = 190;
          break;
        }
        case 142: {
          seed = 137;
          break;
        }
        case 143: {
          seed = 110;
          break;
        }
        case 144: {
          seed = 255;
          break;
        }
        case 145: {
          seed = 3;
          break;
        }
        case 146: {
          seed = 52;
          break;
        }
        case 147: {
          seed = 100;
          break;
        }
        case 148: {
          seed = 15;
          break;
        }
        case 149: {
          seed = 153;
          break;
        }
        case 150: {
          seed = 184;
          break;
        }
        case 151: {
          seed = 167;
          break;
        }
        case 152: {
          seed = 228;
          break;
        }
        case 153: {
          seed = 38;
          break;
        }
        case 154: {
          seed = 214;
          break;
        }
        case 155: {
          seed = 63;
          break;
        }
        case 156: {
          seed = 162;
          break;
        }
        case 157: {
          seed = 119;
          break;
        }
        case 158: {
          seed = 200;
          break;
        }
        case 159: {
          seed = 180;
          break;
        }
        case 160: {
          seed = 64;
          break;
        }
        case 161: {
          seed = 157;
          break;
        }
        case 162: {
          seed = 243;
          break;
        }
        case 163: {
          seed = 158;
          break;
        }
        case 164: {
          seed = 23;
          break;
        }
        case 165: {
          seed = 217;
          break;
        }
        case 166: {
          seed = 207;
          break;
        }
        case 167: {
          seed = 94;
          break;
        }
        case 168: {
          seed = 30;
          break;
        }
        case 169: {
          seed = 26;
          break;
        }
        case 170: {
          seed = 19;
          break;
        }
        case 171: {
          seed = 74;
          break;
        }
        case 172: {
          seed = 216;
          break;
        }
        case 173: {
          seed = 154;
          break;
        }
        case 174: {
          seed = 182;
          break;
        }
        case 175: {
          seed = 221;
          break;
        }
        case 176: {
          seed = 101;
          break;
        }
        case 177: {
          seed = 174;
          break;
        }
        case 178: {
          seed = 68;
          break;
        }
        case 179: {
          seed = 124;
          break;
        }
        case 180: {
          seed = 170;
          break;
        }
        case 181: {
          seed = 254;
          break;
        }
        case 182: {
          seed = 138;
          break;
        }
        case 183: {
          seed = 121;
          break;
        }
        case 184: {
          seed = 195;
          break;
        }
        case 185: {
          seed = 201;
          break;
        }
        case 186: {
          seed = 96;
          break;
        }
        case 187: {
          seed = 169;
          break;
        }
        case 188: {
          seed = 46;
          break;
        }
        case 189: {
          seed = 22;
          break;
        }
        case 190: {
          seed = 86;
          break;
        }
        case 191: {
          seed = 203;
          break;
        }
        case 192: {
          seed = 14;
          break;
        }
        case 193: {
          seed = 147;
          break;
        }
        case 194: {
          seed = 191;
          break;
        }
        case 195: {
          seed = 51;
          break;
        }
        case 196: {
          seed = 37;
          break;
        }
        case 197: {
          seed = 32;
          break;
        }
        case 198: {
          seed = 69;
          break;
        }
        case 199: {
          seed = 226;
          break;
        }
        case 200: {
          seed = 71;
          break;
        }
        case 201: {
          seed = 98;
          break;
        }
        case 202: {
          seed = 125;
          break;
        }
        case 203: {
          seed = 171;
          break;
        }
        case 204: {
          seed = 143;
          break;
        }
        case 205: {
          seed = 247;
          break;
        }
        case 206: {
          seed = 164;
          break;
        }
        case 207: {
          seed = 160;
          break;
        }
        case 208: {
          seed = 230;
          break;
        }
        case 209: {
          seed = 70;
          break;
        }
        case 210: {
          seed = 107;
          break;
        }
        case 211: {
          seed = 49;
          break;
        }
        case 212: {
          seed = 36;
          break;
        }
        case 213: {
          seed = 141;
          break;
        }
        case 214: {
          seed = 156;
          break;
        }
        case 215: {
          seed = 176;
          break;
        }
        case 216: {
          seed = 115;
          break;
        }
        case 217: {
          seed = 142;
          break;
        }
        case 218: {
          seed = 109;
          break;
        }
        case 219: {
          seed = 199;
          break;
        }
        case 220: {
          seed = 241;
          break;
        }
        case 221: {
          seed = 151;
          break;
        }
        case 222: {
          seed = 232;
          break;
        }
        case 223: {
          seed = 104;
          break;
        }
        case 224: {
          seed = 224;
          break;
        }
        case 225: {
          seed = 72;
          break;
        }
        case 226: {
          seed = 34;
          break;
        }
        case 227: {
          seed = 219;
          break;
        }
        case 228: {
          seed = 136;
          break;
        }
        case 229: {
          seed = 126;
          break;
        }
        case 230: {
          seed = 2;
          break;
        }
        case 231: {
          seed = 118;
          break;
        }
        case 232: {
          seed = 242;
          break;
        }
        case 233: {
          seed = 1;
          break;
        }
        case 234: {
          seed = 97;
          break;
        }
        case 235: {
          seed = 93;
          break;
        }
        case 236: {
          seed = 168;
          break;
        }
        case 237: {
          seed = 9;
          break;
        }
        case 238: {
          seed = 145;
          break;
        }
        case 239: {
          seed = 148;
          break;
        }
        case 240: {
          seed = 88;
          break;
        }
        case 241: {
          seed = 178;
          break;
        }
        case 242: {
          seed = 80;
          break;
        }
        case 243: {
          seed = 99;
          break;
        }
        case 244: {
          seed = 179;
          break;
        }
        case 245: {
          seed = 105;
          break;
        }
        case 246: {
          seed = 10;
          break;
        }
        case 247: {
          seed = 197;
          break;
        }
        case 248: {
          seed = 213;
          break;
        }
        case 249: {
          seed = 89;
          break;
        }
        case 250: {
          seed = 231;
          break;
        }
        case 251: {
          seed = 194;
          break;
        }
        case 252: {
          seed = 166;
          break;
        }
        case 253: {
          seed = 252;
          break;
        }
        case 254: {
          seed = 129;
          break;
        }
        // The table lists bytes 0 to 254 explicitly, so this branch covers byte 255.
        default: {
          seed = 103;
          break;
        }
      }

      // The seed bits are combined with the key, so one stored string decodes correctly only for a
      // matching pair.
      int mixed = seedBits ^ key;
      // The low byte minus the seed, wrapped into 0 to 255: a low byte of 10 with seed 205 gives
      // 10 - 205 = -195, and adding 256 gives 61.
      int last = (mixed & 0xff) - seed;
      if (last < 0) {
        last += 256;
      }

      // The second starting key comes from bits 8 to 15 of the mixed value and is wrapped into 0
      // to 255 in the same way.
      int nlast = ((mixed & 0xffff) >>> 8) - seed;
      if (nlast < 0) {
        nlast += 256;
      }

      // even and odd characters are unmasked with two separate rolling keys
      for (int i = 0; i < body.length; i++) {
        // Even positions use one rolling key and odd positions use the other, so every char
        // depends on the chars before it at the same parity and the string must be unmasked from
        // index 0 in order.
        if (i % 2 == 0) {
          body[i] = (char) (body[i] ^ last);
          // Rotates the 8-bit key right by 3 and mixes in the char just unmasked: a key of 16
          // (00010000) rotates to 2, which is XORed with the char and cut back to 8 bits.
          last = ((last >>> 3 | last << 5) ^ body[i]) & 0xff;
        } else {
          body[i] = (char) (body[i] ^ nlast);
          nlast = ((nlast >>> 3 | nlast << 5) ^ body[i]) & 0xff;
        }
      }

      // Only written after every char is unmasked, so a slot holds either null or a complete
      // string.
      decodedStrings[bucket] = new String(body).intern();
    }
    return decodedStrings[bucket];
  }

  // lets checked exceptions from reflective calls pass through unchanged
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and T is erased at runtime, so the Throwable is thrown as it is.
    // The RuntimeException return type lets callers write throw rethrow(...) so the compiler
    // treats that path as ending.
    throw (T) thrown;
  }
}
