/*
 * Builds an AI terms consent panel, fills its link and agreement rows, and submits the user's
 * choices when the panel is confirmed. The constructor packs its three key parts into one long,
 * hands split copies to the superclass, creates an AsyncTaskRunner, stores it in a field and runs
 * the setup step, all through ReflectionHelper lookups. setupPanel sets each row through one
 * shared update method, taking the terms and help URLs from TermsLinks with an empty-string
 * fallback. ok reads two checked states, stores the non-commercial choice, marks a status row
 * pending, and then, under a lock, starts a submission and attaches a callback that updates rows
 * when it completes. decodeString reads a string table that the static initializer fills, decoding
 * each entry on first use and caching it.
 */
package com.intellij.ide.actionlauncher;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.ConsentScope;
import com.intellij.ide.auth.Provider;
import com.intellij.ide.consent.reflect.ReflectionHelper;
import com.intellij.ide.consent.settings.ConsentSettings;
import com.intellij.ide.auth.AsyncTaskRunner;
import com.intellij.ide.auth.BannerKind;
import com.intellij.ide.consent.terms.PanelContext;
import com.intellij.ide.consent.terms.TermsLinks;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.terms.api.TermsResponse;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class AiTermsConsentPanel extends AbstractConsentPanel implements Confirmable {
  /**
   * Assigned once in the constructor, before any reflective setup runs, so setup steps reached
   * through the table can already see it.
   */
  private final @NotNull Executor executor;
  /**
   * Holds the AsyncTaskRunner built in the constructor; because no plain statement assigns it, the
   * language requires it to be non-final.
   */
  private @NotNull AsyncTaskRunner controller;

  /**
   * The first three parameters are the high, middle and low parts of one packed key; every other
   * key used during construction is that packed key XORed with a fixed mask.
   */
  public AiTermsConsentPanel(@NotNull int taskId,
                             @NotNull char requestCounter,
                             @NotNull ConsentScope scope,
                             @NotNull Provider provider,
                             @NotNull BannerKind banner,
                             @NotNull ConsentSettings baseDialog,
                             @NotNull Executor executor,
                             @NotNull PanelContext context,
                             short tabId) {
    // Each superclass key part uses the same steps: pack the three parts, XOR with one mask, then
    // split back with >>> 32 for the int, << 32 >>> 48 for the char and << 48 >>> 48 for the
    // short. For a packed value of 0x0000000100020003 the split gives 1, 2 and 3.
    super(scope,
          (int) ((packKey(taskId, requestCounter, tabId) ^ 0x1aed96631fdbL) >>> 32),
          provider,
          banner,
          (char) (int) ((packKey(taskId, requestCounter, tabId) ^ 0x1aed96631fdbL) << 32 >>> 48),
          baseDialog,
          context,
          (short) (int) ((packKey(taskId, requestCounter, tabId) ^ 0x1aed96631fdbL) << 48 >>> 48));
    // The same packed value the super call used, computed again here because no statement may come
    // before the super call.
    long key = packKey(taskId, requestCounter, tabId);
    long runnerKey = key ^ 0x36bfe187fdf6L;
    long setupKey = key ^ 0x4326683c08bbL;
    // setupHigh, setupMid and setupLow are handed to the setup method as an int, a char and a
    // short, in that order.
    int setupHigh = (int) (setupKey >>> 32);
    int setupMid = (int) (setupKey << 32 >>> 48);
    int setupLow = (int) (setupKey << 48 >>> 48);
    try {
      this.executor = executor;
      // The runner gets its own derived key, runnerKey, along with the settings, banner and
      // provider passed in, and is stored before setup is invoked.
      AsyncTaskRunner runner = new AsyncTaskRunner(baseDialog, runnerKey, banner, provider);
      // The controller field and the setup method are reached through the reflection table.
      ReflectionHelper.field(-5749934866182123374L, key).set(this, runner);
      // The char and short casts give the boxed arguments the types the reflective call must
      // match; Method.invoke rejects a boxed value that cannot be unboxed and widened to the
      // declared parameter type.
      Object[] setupArgs = ReflectionHelper.args(setupHigh, (char) setupMid, (short) setupLow);
      Method setup = ReflectionHelper.method(-5749763490577101529L, key);
      try {
        // Passing this as the receiver runs setup on the panel still under construction, so setup
        // sees only the fields assigned above.
        setup.invoke(this, setupArgs);
        return;
      }
      catch (InvocationTargetException e) {
        // Method.invoke wraps anything its target throws; unwrapping here lets the original
        // exception reach the caller. Every later reflective call in this class repeats this
        // pattern.
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // rethrow lets a checked Throwable from getTargetException leave a constructor that declares
      // no exceptions, without wrapping it.
      throw rethrow(thrown);
    }
  }

  // Packs the three key parts into one 48-bit key.
  private static long packKey(int high, char mid, short low) {
    // high fills the top 32 bits, mid is moved to bits 16 to 31, and low is cut to its bottom 16
    // bits, so a short of -1 adds 0xFFFF and does not set any higher bits. For high 1, mid 2 and
    // low 3 the result is 0x0000000100020003.
    return (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
  }

  /**
   * Sets the rows in a fixed order: license link and state, the terms link, the agreement and help
   * resets, an optional agreement set, and then the help link. The first line repeats packKey
   * inline, and each per-purpose key below is that value XORed with its own mask.
   */
  private void setupPanel(int taskId, char requestCounter, short tabId) {
    try {
      long key = (long) taskId << 32 | (long) requestCounter << 48 >>> 32 | (long) tabId << 48 >>> 48;
      // The three parts of messageKey go to every title lookup below, and the three parts of
      // rowKey go to every row update.
      long messageKey = key ^ 0x659d4a243a6fL;
      int messageHigh = (int) (messageKey >>> 32);
      int messageMid = (int) (messageKey << 32 >>> 48);
      int messageLow = (int) (messageKey << 48 >>> 48);
      // linkKey is passed whole to each TermsLinkItem and is not split.
      long linkKey = key ^ 0x65b025609668L;
      long rowKey = key ^ 0x3a4ccb47c434L;
      int rowHigh = (int) (rowKey >>> 32);
      int rowMid = (int) (rowKey << 32 >>> 48);
      int rowLow = (int) (rowKey << 48 >>> 48);
      long linksKey = key ^ 0x4842bdad9004L;

      // Row constants are static fields, so get is called with null in place of an instance.
      ConsentRow licenseRow = (ConsentRow) ReflectionHelper.field(-5149414385019447039L, key).get(null);
      // Each title lookup takes the message key triple, a table string that decodeString picks
      // using the current key, and an empty array of extra arguments, and is invoked as a static
      // method with a null receiver.
      Object[] licenseTitleArgs = ReflectionHelper.args(messageHigh, (char) messageMid,
                                                        decodeString(1285272420 - 5240, -1285272420 - 16764, (int) key),
                                                        (short) messageLow, new Object[0]);
      Method licenseMessage = ReflectionHelper.method(-4823898971170860227L, key);
      String licenseTitle;
      try {
        licenseTitle = (String) licenseMessage.invoke(null, licenseTitleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The license link takes both its title and its URL from the string table, while the terms
      // and help links take their URLs from TermsLinks.
      Object[] licenseLinkArgs = ReflectionHelper.args(rowHigh, licenseRow, (char) rowMid, (short) rowLow,
                                                       new TermsLinkItem(licenseTitle, linkKey, AllIcons.Ide.External_link_arrow,
                                                                         decodeString(1285272420 - 5239, -1285272420 - 12772, (int) key)));
      // Every row update in setupPanel uses this method id; each call passes the row key triple,
      // one row constant and the value for that row.
      Method setLicenseLink = ReflectionHelper.method(-4702474887804477376L, key);
      try {
        setLicenseLink.invoke(this, licenseLinkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The license state row is set to false each time setup runs.
      Object[] licenseStateArgs = ReflectionHelper.args(rowHigh, ReflectionHelper.field(-5149795162887411997L, key).get(null),
                                                        (char) rowMid, (short) rowLow, Boolean.valueOf(false));
      Method setLicenseState = ReflectionHelper.method(-4702474887804477376L, key);
      try {
        setLicenseState.invoke(this, licenseStateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // scopes is read once here but tested only after the license, terms and reset steps, which
      // run whatever value it holds.
      ConsentScope[] scopes = ConsentRow.scopes();
      // The terms URL is built in four reflective steps: fetch the links object from a field of
      // this, pass it to a static wrapper, map it with TermsLinks::primaryUrl, and ask for the
      // result with an empty-string fallback.
      Object termsSource = ReflectionHelper.field(-4738152174474465479L, key).get(this);
      Object[] termsLinksArgs = ReflectionHelper.args(linksKey);
      Method getTermsLinks = ReflectionHelper.method(-5148994422838862285L, key);
      Object termsLinks;
      try {
        termsLinks = getTermsLinks.invoke(termsSource, termsLinksArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = ReflectionHelper.args(termsLinks);
      Method wrap = ReflectionHelper.method(-4751261870921208289L, key);
      Object wrapped;
      try {
        wrapped = wrap.invoke(null, wrapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The explicit Function cast gives the method reference a target type, which it needs
      // because ReflectionHelper.args takes it as a plain argument.
      Object[] mapArgs = ReflectionHelper.args((Function<TermsLinks, String>) TermsLinks::primaryUrl);
      Method map = ReflectionHelper.method(-4751047332182067130L, key);
      Object mapped;
      try {
        mapped = map.invoke(wrapped, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = ReflectionHelper.args("");
      Method orFallback = ReflectionHelper.method(-4732783082675488960L, key);
      Object termsUrlValue;
      try {
        termsUrlValue = orFallback.invoke(mapped, fallbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // If the fallback was taken, termsUrl is the empty string and the link below is still
      // created with it.
      String termsUrl = (String) termsUrlValue;

      ConsentRow termsRow = (ConsentRow) ReflectionHelper.field(-5149851397076307375L, key).get(null);
      Object[] termsTitleArgs = ReflectionHelper.args(messageHigh, (char) messageMid,
                                                      decodeString(1285272420 - 5238, 1285272420 + 16478, (int) key),
                                                      (short) messageLow, new Object[0]);
      Method termsMessage = ReflectionHelper.method(-4823898971170860227L, key);
      String termsTitle;
      try {
        termsTitle = (String) termsMessage.invoke(null, termsTitleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The terms link reuses linkKey and the same external-link icon as the license link; only
      // the title and URL differ.
      TermsLinkItem termsLink = new TermsLinkItem(termsTitle, linkKey, AllIcons.Ide.External_link_arrow, termsUrl);
      try {
        Object[] termsLinkArgs = ReflectionHelper.args(rowHigh, termsRow, (char) rowMid, (short) rowLow, termsLink);
        Method setTermsLink = ReflectionHelper.method(-4702474887804477376L, key);
        try {
          setTermsLink.invoke(this, termsLinkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Agreement is cleared to false before the scope check, so it ends true only when the
        // branch below sets it.
        Object[] agreementArgs = ReflectionHelper.args(rowHigh, ReflectionHelper.field(-5149653484364597111L, key).get(null),
                                                       (char) rowMid, (short) rowLow, Boolean.valueOf(false));
        Method setAgreement = ReflectionHelper.method(-4702474887804477376L, key);
        try {
          setAgreement.invoke(this, agreementArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A null value resets the help row, the same static field that receives its link at the
        // end of the method.
        Object[] helpResetArgs = ReflectionHelper.args(rowHigh, ReflectionHelper.field(-5149724614889186982L, key).get(null),
                                                       (char) rowMid, (short) rowLow, null);
        Method resetHelp = ReflectionHelper.method(-4702474887804477376L, key);
        try {
          resetHelp.invoke(this, helpResetArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With non-null scopes, the agreement row is set to true only when the non-commercial AI
        // license is available. If it is not available, the method returns here, the help link is
        // never set, and that row keeps the null written just above. With null scopes both checks
        // are skipped and setup goes on to the help link.
        if (scopes != null) {
          if (!LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
            return;
          }
          Object[] agreedArgs = ReflectionHelper.args(rowHigh, ReflectionHelper.field(-5149653484364597111L, key).get(null),
                                                      (char) rowMid, (short) rowLow, Boolean.valueOf(true));
          Method setAgreed = ReflectionHelper.method(-4702474887804477376L, key);
          try {
            setAgreed.invoke(this, agreedArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        // passThrough returns its argument, so an IllegalArgumentException from the steps above
        // leaves unchanged and is then rethrown by the outer handler.
        throw passThrough(e);
      }

      // The steps below follow the terms URL chain but map with TermsLinks::secondaryUrl.
      ConsentRow helpRow = (ConsentRow) ReflectionHelper.field(-5149724614889186982L, key).get(null);
      Object[] helpTitleArgs = ReflectionHelper.args(messageHigh, (char) messageMid,
                                                     decodeString(1285272420 - 5237, -1285272420 - 8728, (int) key),
                                                     (short) messageLow, new Object[0]);
      Method helpMessage = ReflectionHelper.method(-4823898971170860227L, key);
      String helpTitle;
      try {
        helpTitle = (String) helpMessage.invoke(null, helpTitleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      Object helpSource = ReflectionHelper.field(-4738152174474465479L, key).get(this);
      Object[] helpLinksArgs = ReflectionHelper.args(linksKey);
      Method getHelpLinks = ReflectionHelper.method(-5148994422838862285L, key);
      Object helpLinks;
      try {
        helpLinks = getHelpLinks.invoke(helpSource, helpLinksArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] helpWrapArgs = ReflectionHelper.args(helpLinks);
      Method helpWrap = ReflectionHelper.method(-4751261870921208289L, key);
      Object helpWrapped;
      try {
        helpWrapped = helpWrap.invoke(null, helpWrapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] helpMapArgs = ReflectionHelper.args((Function<TermsLinks, String>) TermsLinks::secondaryUrl);
      Method helpMap = ReflectionHelper.method(-4751047332182067130L, key);
      Object helpMapped;
      try {
        helpMapped = helpMap.invoke(helpWrapped, helpMapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] helpFallbackArgs = ReflectionHelper.args("");
      Method helpOrFallback = ReflectionHelper.method(-4732783082675488960L, key);
      Object helpUrl;
      try {
        helpUrl = helpOrFallback.invoke(helpMapped, helpFallbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] helpLinkArgs = ReflectionHelper.args(rowHigh, helpRow, (char) rowMid, (short) rowLow,
                                                    new TermsLinkItem(helpTitle, linkKey, icon, (String) helpUrl));
      Method setHelpLink = ReflectionHelper.method(-4702474887804477376L, key);
      try {
        setHelpLink.invoke(this, helpLinkArgs);
        // Returning inside the try means the outer handler is reached only if a step fails.
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // Any Throwable from a lookup, a field access or an unwrapped target leaves setupPanel
      // through rethrow without being wrapped.
      throw rethrow(thrown);
    }
  }

  /**
   * Runs when the panel is confirmed. It reads two checked states, stores the non-commercial
   * choice right away, marks the status row pending, and then submits the accepted terms through
   * the runner with a completion callback attached. It returns once the callback is registered and
   * does not wait for the result.
   */
  @Override
  public void ok() {
    try {
      // ok derives its keys from a fixed constant and not from the constructor's parts; each XOR
      // mask gives one call its own key.
      long key = 91594635516269L;
      long stateKey = key ^ 0x6af30ecb342bL;
      long rowKey = key ^ 0x12278e6ae1d2L;
      int rowHigh = (int) (rowKey >>> 32);
      int rowMid = (int) (rowKey << 32 >>> 48);
      int rowLow = (int) (rowKey << 48 >>> 48);
      long signKey = key ^ 0x444afda6feb1L;
      List acceptedTerms;
      try {
        // The check query takes stateKey and a static row constant; the same method id is used
        // again below for the non-commercial row.
        Object[] termsStateArgs = ReflectionHelper.args(stateKey, ReflectionHelper.field(-7102624118708698363L, key).get(null));
        Method isTermsChecked = ReflectionHelper.method(-7206090697234235001L, key);
        Object termsChecked;
        try {
          termsChecked = isTermsChecked.invoke(this, termsStateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A true result makes acceptedTerms a one-element list holding a table string, and false
        // gives an empty list, so the submission below runs in both cases.
        if ((Boolean) termsChecked) {
          Object[] singleArgs = ReflectionHelper.args(decodeString(162920010 + (char) -15164, 163051080 - (char) -2317, (int) key));
          Method singleList = ReflectionHelper.method(-7213103956637798456L, key);
          try {
            acceptedTerms = (List) singleList.invoke(null, singleArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          Object[] emptyArgs = ReflectionHelper.emptyArgs();
          Method emptyList = ReflectionHelper.method(-7435786304915784414L, key);
          try {
            acceptedTerms = (List) emptyList.invoke(null, emptyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }

      Object[] nonCommercialArgs = ReflectionHelper.args(stateKey, ReflectionHelper.field(-7102483256364933777L, key).get(null));
      Method isNonCommercialChecked = ReflectionHelper.method(-7206090697234235001L, key);
      Object nonCommercialChecked;
      try {
        nonCommercialChecked = isNonCommercialChecked.invoke(this, nonCommercialArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The non-commercial choice is stored before the submission starts, so it is kept even if
      // the submission later fails.
      LicenseAiNonCommercialUtil.storeAiNonCommercialTermsAcceptedState((Boolean) nonCommercialChecked);

      // The status row is set to whatever the static pending method returns, before the runner is
      // called.
      Object statusRow = ReflectionHelper.field(-7216554871723670544L, key).get(null);
      Object[] pendingArgs = ReflectionHelper.emptyArgs();
      Method pendingValue = ReflectionHelper.method(-7219044616714163389L, key);
      Object pending;
      try {
        pending = pendingValue.invoke(null, pendingArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] statusArgs = ReflectionHelper.args(rowHigh, statusRow, (char) rowMid, (short) rowLow, pending);
      Method setStatus = ReflectionHelper.method(-7252101163035327066L, key);
      try {
        setStatus.invoke(this, statusArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The lock is a BannerKind read from a field of this. Only the submission and the callback
      // registration run inside it, so two confirmations that share the same lock object cannot
      // interleave those two steps.
      synchronized ((BannerKind) ReflectionHelper.field(-7216847049879631137L, key).get(this)) {
        Object runner = ReflectionHelper.field(-7104063404137644593L, key).get(this);
        // signKey and the accepted-terms list are the runner call's arguments, and the object it
        // returns is where the completion callback is attached.
        Object[] signArgs = ReflectionHelper.args(signKey, acceptedTerms);
        Method sign = ReflectionHelper.method(-7103109952205899680L, key);
        Object future;
        try {
          future = sign.invoke(runner, signArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The callback receives a response and an error. A second value, read from a field of
        // this, is passed with the callback in the same registration call.
        Object[] callbackArgs = ReflectionHelper.args((BiConsumer<TermsResponse, Throwable>) (response, error) -> {
          try {
            // The callback has its own fixed key, separate from the one in ok, and derives
            // per-call keys from it in the same way.
            long callbackKey = 102041218319669L;
            long acceptedKey = callbackKey ^ 0x3f6878f54bd4L;
            long stateRowKey = callbackKey ^ 0x66007485b0ffL;
            long resultKey = callbackKey ^ 0x1da7d54e7d8aL;
            int resultHigh = (int) (resultKey >>> 32);
            int resultMid = (int) (resultKey << 32 >>> 48);
            int resultLow = (int) (resultKey << 48 >>> 48);
            long clearKey = callbackKey ^ 0x401c54a5f795L;
            long errorKey = callbackKey ^ 0x3544a7b502d6L;
            // scopes is read when the callback runs, not when ok was called, so it may differ from
            // the value seen during setup.
            ConsentScope[] scopes = ConsentRow.scopes();
            try {
              if (scopes != null) {
                // On success the callback signals acceptance, updates the state row, writes a
                // description of the response to the result row, clears the error row with null,
                // and returns before the error update.
                if (error == null) {
                  Object[] acceptedArgs = ReflectionHelper.args(acceptedKey);
                  Method onAccepted = ReflectionHelper.method(87554261226905207L, callbackKey);
                  try {
                    onAccepted.invoke(null, acceptedArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] stateRowArgs = ReflectionHelper.args(stateRowKey, ReflectionHelper.field(573084537966262151L, callbackKey).get(null));
                  Method updateStateRow = ReflectionHelper.method(543504415605461125L, callbackKey);
                  try {
                    updateStateRow.invoke(this, stateRowArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object resultRow = ReflectionHelper.field(540900433605910440L, callbackKey).get(null);
                  Object[] describeArgs = ReflectionHelper.args(response);
                  Method describeResult = ReflectionHelper.method(541347006262017670L, callbackKey);
                  Object resultValue;
                  try {
                    resultValue = describeResult.invoke(null, describeArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] resultArgs = ReflectionHelper.args(resultHigh, resultRow, (char) resultMid, (short) resultLow, resultValue);
                  Method setResult = ReflectionHelper.method(505339847770216958L, callbackKey);
                  try {
                    setResult.invoke(this, resultArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] clearArgs = ReflectionHelper.args(clearKey, ReflectionHelper.field(543043257750236732L, callbackKey).get(null), null);
                  Method clearRow = ReflectionHelper.method(573482329857285061L, callbackKey);
                  try {
                    clearRow.invoke(this, clearArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  return;
                }
                // On failure the result row is reset before the error is shown.
                Object resultRow = ReflectionHelper.field(540900433605910440L, callbackKey).get(null);
                Object[] describeArgs = ReflectionHelper.args(null);
                Method describeResult = ReflectionHelper.method(541347006262017670L, callbackKey);
                Object resultValue;
                try {
                  resultValue = describeResult.invoke(null, describeArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] resultArgs = ReflectionHelper.args(resultHigh, resultRow, (char) resultMid, (short) resultLow, resultValue);
                Method setResult = ReflectionHelper.method(505339847770216958L, callbackKey);
                try {
                  setResult.invoke(this, resultArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            catch (IllegalArgumentException e) {
              throw passThrough(e);
            }
            // This update is reached when scopes is non-null and error is non-null, and also
            // whenever scopes is null; in that case error may be null, and describeError receives
            // it as it is.
            Object errorRow = ReflectionHelper.field(543043257750236732L, callbackKey).get(null);
            Object[] errorArgs = ReflectionHelper.args(errorKey, error);
            Method describeError = ReflectionHelper.method(543438005548509038L, callbackKey);
            Object errorValue;
            try {
              errorValue = describeError.invoke(null, errorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The error value goes through the same method id as the result update and uses the
            // result key triple; only the row constant differs.
            Object[] setErrorArgs = ReflectionHelper.args(resultHigh, errorRow, (char) resultMid, (short) resultLow, errorValue);
            Method setError = ReflectionHelper.method(505339847770216958L, callbackKey);
            try {
              setError.invoke(this, setErrorArgs);
              return;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            // A failure inside the callback is rethrown, unwrapped, to whatever runs the callback.
            throw rethrow(thrown);
          }
        }, ReflectionHelper.field(-7104121968627808770L, key).get(this));
        // The callback and its extra value are attached through one more reflective call on the
        // object the runner returned.
        Method whenComplete = ReflectionHelper.method(-7218304824617548284L, key);
        try {
          whenComplete.invoke(future, callbackArgs);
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
   * Returns its argument unchanged so catch blocks can write throw passThrough(e); the exception
   * is neither wrapped nor altered.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  /**
   * Returns the table string for one slot, decoding it on first use and caching the interned
   * result. slotCode and context choose the slot, and keyCode and context choose the two starting
   * stream bytes.
   */
  private static String decodeString(int slotCode, int keyCode, int context) {
    // The low 16 bits of the XOR give the slot index, which must fall within the 14 slots of both
    // tables.
    final int idx = (slotCode ^ context ^ 8807) & 65535;
    // A null entry means the slot has not been decoded yet; after it is filled, later calls return
    // the cached string without decoding again.
    if (AiTermsConsentPanel.decodedStrings[idx] == null) {
      // toCharArray returns a new array, so decoding in place leaves encryptedStrings unchanged.
      final char[] enc = AiTermsConsentPanel.encryptedStrings[idx].toCharArray();
      int key = 0;
      // The low byte of the first encoded char picks a base value from this 256-way switch, and
      // that value is subtracted from both stream bytes below.
      switch (enc[0] & 255) {
        case 0x00: key = 31; break;
        case 0x01: key = 157; break;
        case 0x02: key = 117; break;
        case 0x03: key = 38; break;
        case 0x04: key = 73; break;
        case 0x05: key = 201; break;
        case 0x06: key = 15; break;
        case 0x07: key = 233; break;
        case 0x08: key = 48; break;
        case 0x09: key = 231; break;
        case 0x0A: key = 247; break;
        case 0x0B: key = 223; break;
        case 0x0C: key = 161; break;
        case 0x0D: key = 214; break;
        case 0x0E: key = 227; break;
        case 0x0F: key = 26; break;
        case 0x10: key = 189; break;
        case 0x11: key = 96; break;
        case 0x12: key = 30; break;
        case 0x13: key = 178; break;
        case 0x14: key = 3; break;
        case 0x15: key = 224; break;
        case 0x16: key = 75; break;
        case 0x17: key = 232; break;
        case 0x18: key = 118; break;
        case 0x19: key = 135; break;
        case 0x1A: key = 154; break;
        case 0x1B: key = 4; break;
        case 0x1C: key = 179; break;
        case 0x1D: key = 177; break;
        case 0x1E: key = 44; break;
        case 0x1F: key = 234; break;
        case 0x20: key = 242; break;
        case 0x21: key = 148; break;
        case 0x22: key = 1; break;
        case 0x23: key = 92; break;
        case 0x24: key = 150; break;
        case 0x25: key = 243; break;
        case 0x26: key = 202; break;
        case 0x27: key = 84; break;
        case 0x28: key = 249; break;
        case 0x29: key = 90; break;
        case 0x2A: key = 143; break;
        case 0x2B: key = 141; break;
        case 0x2C: key = 53; break;
        case 0x2D: key = 184; break;
        case 0x2E: key = 2; break;
        case 0x2F: key = 74; break;
        case 0x30: key = 144; break;
        case 0x31: key = 65; break;
        case 0x32: key = 39; break;
        case 0x33: key = 47; break;
        case 0x34: key = 58; break;
        case 0x35: key = 10; break;
        case 0x36: key = 254; break;
        case 0x37: key = 7; break;
        case 0x38: key = 62; break;
        case 0x39: key = 226; break;
        case 0x3A: key = 87; break;
        case 0x3B: key = 25; break;
        case 0x3C: key = 35; break;
        case 0x3D: key = 97; break;
        case 0x3E: key = 197; break;
        case 0x3F: key = 229; break;
        case 0x40: key = 95; break;
        case 0x41: key = 98; break;
        case 0x42: key = 86; break;
        case 0x43: key = 5; break;
        case 0x44: key = 239; break;
        case 0x45: key = 80; break;
        case 0x46: key = 103; break;
        case 0x47: key = 176; break;
        case 0x48: key = 107; break;
        case 0x49: key = 142; break;
        case 0x4A: key = 57; break;
        case 0x4B: key = 24; break;
        case 0x4C: key = 109; break;
        case 0x4D: key = 128; break;
        case 0x4E: key = 56; break;
        case 0x4F: key = 191; break;
        case 0x50: key = 208; break;
        case 0x51: key = 8; break;
        case 0x52: key = 153; break;
        case 0x53: key = 17; break;
        case 0x54: key = 147; break;
        case 0x55: key = 171; break;
        case 0x56: key = 151; break;
        case 0x57: key = 121; break;
        case 0x58: key = 119; break;
        case 0x59: key = 126; break;
        case 0x5A: key = 218; break;
        case 0x5B: key = 205; break;
        case 0x5C: key = 238; break;
        case 0x5D: key = 131; break;
        case 0x5E: key = 40; break;
        case 0x5F: key = 54; break;
        case 0x60: key = 216; break;
        case 0x61: key = 160; break;
        case 0x62: key = 252; break;
        case 0x63: key = 70; break;
        case 0x64: key = 173; break;
        case 0x65: key = 12; break;
        case 0x66: key = 139; break;
        case 0x67: key = 104; break;
        case 0x68: key = 52; break;
        case 0x69: key = 165; break;
        case 0x6A: key = 195; break;
        case 0x6B: key = 99; break;
        case 0x6C: key = 164; break;
        case 0x6D: key = 45; break;
        case 0x6E: key = 236; break;
        case 0x6F: key = 14; break;
        case 0x70: key = 60; break;
        case 0x71: key = 101; break;
        case 0x72: key = 220; break;
        case 0x73: key = 105; break;
        case 0x74: key = 207; break;
        case 0x75: key = 228; break;
        case 0x76: key = 134; break;
        case 0x77: key = 125; break;
        case 0x78: key = 29; break;
        case 0x79: key = 159; break;
        case 0x7A: key = 210; break;
        case 0x7B: key = 149; break;
        case 0x7C: key = 88; break;
        case 0x7D: key = 190; break;
        case 0x7E: key = 37; break;
        case 0x7F: key = 0; break;
        case 0x80: key = 180; break;
        case 0x81: key = 91; break;
        case 0x82: key = 63; break;
        case 0x83: key = 64; break;
        case 0x84: key = 230; break;
        case 0x85: key = 22; break;
        case 0x86: key = 23; break;
        case 0x87: key = 18; break;
        case 0x88: key = 219; break;
        case 0x89: key = 76; break;
        case 0x8A: key = 170; break;
        case 0x8B: key = 163; break;
        case 0x8C: key = 212; break;
        case 0x8D: key = 41; break;
        case 0x8E: key = 193; break;
        case 0x8F: key = 19; break;
        case 0x90: key = 152; break;
        case 0x91: key = 209; break;
        case 0x92: key = 221; break;
        case 0x93: key = 20; break;
        case 0x94: key = 102; break;
        case 0x95: key = 50; break;
        case 0x96: key = 83; break;
        case 0x97: key = 206; break;
        case 0x98: key = 167; break;
        case 0x99: key = 235; break;
        case 0x9A: key = 9; break;
        case 0x9B: key = 244; break;
        case 0x9C: key = 211; break;
        case 0x9D: key = 34; break;
        case 0x9E: key = 28; break;
        case 0x9F: key = 79; break;
        case 0xA0: key = 94; break;
        case 0xA1: key = 69; break;
        case 0xA2: key = 145; break;
        case 0xA3: key = 155; break;
        case 0xA4: key = 115; break;
        case 0xA5: key = 100; break;
        case 0xA6: key = 192; break;
        case 0xA7: key = 156; break;
        case 0xA8: key = 253; break;
        case 0xA9: key = 132; break;
        case 0xAA: key = 250; break;
        case 0xAB: key = 85; break;
        case 0xAC: key = 81; break;
        case 0xAD: key = 127; break;
        case 0xAE: key = 138; break;
        case 0xAF: key = 108; break;
        case 0xB0: key = 133; break;
        case 0xB1: key = 183; break;
        case 0xB2: key = 168; break;
        case 0xB3: key = 46; break;
        case 0xB4: key = 237; break;
        case 0xB5: key = 225; break;
        case 0xB6: key = 137; break;
        case 0xB7: key = 181; break;
        case 0xB8: key = 182; break;
        case 0xB9: key = 204; break;
        case 0xBA: key = 77; break;
        case 0xBB: key = 106; break;
        case 0xBC: key = 245; break;
        case 0xBD: key = 130; break;
        case 0xBE: key = 169; break;
        case 0xBF: key = 32; break;
        case 0xC0: key = 59; break;
        case 0xC1: key = 116; break;
        case 0xC2: key = 89; break;
        case 0xC3: key = 217; break;
        case 0xC4: key = 124; break;
        case 0xC5: key = 241; break;
        case 0xC6: key = 13; break;
        case 0xC7: key = 158; break;
        case 0xC8: key = 246; break;
        case 0xC9: key = 146; break;
        case 0xCA: key = 162; break;
        case 0xCB: key = 67; break;
        case 0xCC: key = 82; break;
        case 0xCD: key = 120; break;
        case 0xCE: key = 240; break;
        case 0xCF: key = 36; break;
        case 0xD0: key = 203; break;
        case 0xD1: key = 78; break;
        case 0xD2: key = 111; break;
        case 0xD3: key = 27; break;
        case 0xD4: key = 166; break;
        case 0xD5: key = 215; break;
        case 0xD6: key = 175; break;
        case 0xD7: key = 71; break;
        case 0xD8: key = 66; break;
        case 0xD9: key = 123; break;
        case 0xDA: key = 68; break;
        case 0xDB: key = 93; break;
        case 0xDC: key = 172; break;
        case 0xDD: key = 113; break;
        case 0xDE: key = 11; break;
        case 0xDF: key = 110; break;
        case 0xE0: key = 136; break;
        case 0xE1: key = 198; break;
        case 0xE2: key = 129; break;
        case 0xE3: key = 140; break;
        case 0xE4: key = 174; break;
        case 0xE5: key = 222; break;
        case 0xE6: key = 114; break;
        case 0xE7: key = 248; break;
        case 0xE8: key = 213; break;
        case 0xE9: key = 196; break;
        case 0xEA: key = 51; break;
        case 0xEB: key = 21; break;
        case 0xEC: key = 199; break;
        case 0xED: key = 251; break;
        case 0xEE: key = 16; break;
        case 0xEF: key = 55; break;
        case 0xF0: key = 200; break;
        case 0xF1: key = 33; break;
        case 0xF2: key = 72; break;
        case 0xF3: key = 186; break;
        case 0xF4: key = 185; break;
        case 0xF5: key = 49; break;
        case 0xF6: key = 187; break;
        case 0xF7: key = 122; break;
        case 0xF8: key = 61; break;
        case 0xF9: key = 188; break;
        case 0xFA: key = 194; break;
        case 0xFB: key = 255; break;
        case 0xFC: key = 43; break;
        case 0xFD: key = 112; break;
        case 0xFE: key = 42; break;
        default: key = 6; break;
      }
      // add comes from the low byte of keyCode ^ context and sub from the byte above it. Each has
      // the base value subtracted modulo 256, so add 10 with a base of 20 gives -10 and then 246.
      int add = (keyCode ^ context) & 255;
      int sub = ((keyCode ^ context) & 65535) >>> 8;
      add -= key;
      if (add < 0) {
        add += 256;
      }
      sub -= key;
      if (sub < 0) {
        sub += 256;
      }
      // Even positions use the add stream and odd positions the sub stream. After a char is XORed,
      // its stream byte is rotated right by 3 within 8 bits and then XORed with the new char's low
      // byte, so each output depends on all earlier chars of the same parity; for example, 0x81
      // rotates to 0x30.
      for (int i = 0; i < enc.length; i++) {
        if (i % 2 == 0) {
          enc[i] ^= add;
          add = ((add >>> 3) | (add << 5)) & 255;
          add ^= enc[i] & 255;
        }
        else {
          enc[i] ^= sub;
          sub = ((sub >>> 3) | (sub << 5)) & 255;
          sub ^= enc[i] & 255;
        }
      }
      // intern makes repeated lookups of the same text share one String instance.
      AiTermsConsentPanel.decodedStrings[idx] = new String(enc).intern();
    }
    return AiTermsConsentPanel.decodedStrings[idx];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so nothing is checked at runtime and the original
    // throwable propagates. Because T is inferred as RuntimeException at each call site, no throws
    // clause is needed. No value is ever returned, but the return type lets callers write throw
    // rethrow(x).
    throw (T) thrown;
  }

  /**
   * Holds one encoded source string per slot and is filled once by the static initializer.
   */
  private static final String[] encryptedStrings;
  /**
   * A cache with the same length as encryptedStrings; decodeString fills each entry on first use.
   */
  private static final String[] decodedStrings;

  static {
    // Collects the strings decoded from two length-prefixed data blocks; both static tables are
    // assigned only after the second block runs out.
    String[] decoded = new String[14];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    // chunkLength is the length of the chunk about to be read, 37 for the first one; after each
    // chunk, the char at the next position gives the following length.
    char chunkLength = '%';
    int position = -1;
    chunks:
    while (true) {
      // The first block is decoded with seed 119, set again at the top of each pass; the second
      // block uses 123, set further down.
      int seed = 119;
      // position++ steps past the length char to the first char of the chunk.
      position++;
      String chunk = data.substring(position, position + chunkLength);
      // nextStage -1 marks the first block and sends each finished chunk to the default branch; 0
      // marks the second block.
      int nextStage = -1;
      while (true) {
        int stage = nextStage;
        int stageCopy = nextStage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int round = seed;
        int pending;
        // With more than one char, pending starts at 1 so the loop checks for completion first; a
        // single char goes straight to decoding.
        if (charCount <= 1) {
          pending = 0;
        }
        else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int currentLimit = limit;
            char[] currentBuffer = buffer;
            int currentRound = round;
            limit = currentLimit;
            // Once index reaches the chunk length, the decoded buffer is interned and appended to
            // decoded.
            if (currentLimit <= index) {
              String value = new String(buffer).intern();
              int valueLimit = limit;
              switch (stage) {
                case 0:
                  decoded[count++] = value;
                  // In the second block, another chunk reads its length and leaves the switch to
                  // decode the next chunk; when the block runs out, both static tables are
                  // assigned and the initializer stops.
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  encryptedStrings = decoded;
                  decodedStrings = new String[14];
                  break chunks;
                default:
                  decoded[count++] = value;
                  // In the first block, another chunk restarts the outer loop; when the block runs
                  // out, the state switches to the second block, whose first length is 24.
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue chunks;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u0018';
                  position = -1;
                  break;
              }
              seed = 123;
              position++;
              chunk = data.substring(position, position + chunkLength);
              nextStage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int innerRound = round;
          char[] target = buffer;
          int innerIndex = index;
          while (true) {
            char[] slice = target;
            int sliceIndex = innerIndex;
            int sliceRound = innerRound;
            char current = target[innerIndex];
            int mask;
            // Each char is XORed with the seed and a mask chosen by its position modulo 7; with
            // seed 119, position 0 uses 119 ^ 58, which is 77.
            switch (index % 7) {
              case 0:
                mask = 58;
                break;
              case 1:
                mask = 122;
                break;
              case 2:
                mask = 110;
                break;
              case 3:
                mask = 42;
                break;
              case 4:
                mask = 47;
                break;
              case 5:
                mask = 113;
                break;
              default:
                mask = 89;
                break;
            }
            slice[sliceIndex] = (char) (current ^ (sliceRound ^ mask));
            index++;
            // round holds the nonzero seed, so control leaves after every char with pending set,
            // and the completion check runs again before the next char.
            if (round != 0) {
              pending = 1;
              break;
            }
            innerRound = round;
            target = buffer;
            innerIndex = round;
          }
        }
      }
    }
  }
}
