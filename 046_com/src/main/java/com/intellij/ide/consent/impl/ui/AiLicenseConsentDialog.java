/*
 * Builds the AI license consent prompt and sends the user's choices to a consent backend. The
 * constructor splits a version number into int parts for the base survey, stores a new
 * RemoteInvoker through a field resolved by id, and then invokes a member resolved by id with an
 * argument built from a derived key. addLinks fills three link properties with ExternalLink values
 * whose targets are a decoded string and the joined primary or secondary links of every
 * ConsentOption, and it sets two flag properties. refreshAcceptance reads the checks back, stores
 * the non-commercial terms state, and sends a request while holding the ConsentContext lock, with
 * a callback that writes either a result or an error property. Many calls go through methods and
 * fields looked up by numeric id, and literal text comes from the lazily decoded table that
 * decodeString serves.
 */
package com.intellij.ide.consent.impl.ui;

import com.intellij.account.event.ConsentEvent;
import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.ApplicationContext;
import com.intellij.ide.consent.EventSink;
import com.intellij.ide.consent.ActionContext;
import com.intellij.ide.licensing.ui.ConsentContext;
import com.intellij.ide.consent.impl.ConsentOption;
import com.intellij.ide.licensing.ui.LicenseContext;
import com.intellij.ide.licensing.ui.RemoteInvoker;
import com.intellij.ide.consent.reflect.ReflectionHelper;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Displays the AI terms license prompt.
 */
public final class AiLicenseConsentDialog extends BaseSurvey implements PromptStep {
  private @NotNull final Executor taskExecutor;
  private @NotNull RemoteInvoker panel;

  // Encoded string table and its lazily decoded counterpart (see decodeString)
  private static final String[] ENCODED_STRINGS;
  private static final String[] DECODED_STRINGS;

  static {
    // Holds one entry per decoded chunk, and count tracks the next free slot. The size of 14 caps
    // the table, so data with more chunks would overflow it.
    String[] decoded = new String[14];
    int count = 0;
    String data = "";
    int length = ""
      .length();
    // Length of the very first chunk. Each later chunk's length is read from the single character
    // that follows the previous chunk.
    char chunkLength = '%';
    // The pre-increment at the top of the loop skips a length character, so starting at minus one
    // makes the first chunk begin at index zero.
    int position = -1;
    outer:
    while (true) {
      // XOR base for the first block. The second block switches to a different base further down,
      // at the point where stage becomes zero.
      int xorKey = 80;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      // Minus one marks the first block and zero marks the second. The stage decides whether
      // running out of data switches to the second block or ends the loop.
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int i = 0;
        do {
          int mask;
          // The mask cycles with period seven over the character index within a chunk, so
          // characters 0 and 7 get the same mask, as do characters 1 and 8.
          switch (i % 7) {
            case 0:
              mask = 34;
              break;
            case 1:
              mask = 40;
              break;
            case 2:
              mask = 64;
              break;
            case 3:
              mask = 85;
              break;
            case 4:
              mask = 99;
              break;
            case 5:
              mask = 72;
              break;
            default:
              mask = 81;
              break;
          }
          // Each character is XORed with the block base combined with its positional mask. Because
          // XOR undoes itself, applying the same pair again gives back the input.
          chars[i] = (char) (chars[i] ^ (xorKey ^ mask));
          i++;
        }
        while (i < chars.length);
        // Interning makes equal decoded strings share one instance.
        String value = new String(chars).intern();
        // Second-block chunk: store it, then either read the next length and go on with the second
        // base, or leave both loops once the data is used up.
        if (stage == 0) {
          decoded[count++] = value;
          if ((position += chunkLength) < length) {
            chunkLength = data.charAt(position);
          }
          else {
            break outer;
          }
        }
        else {
          // First-block chunk: after storing it, go back to the outer loop for the next chunk with
          // the first base, or fall through to load the second block once this one is exhausted.
          decoded[count++] = value;
          if ((position += chunkLength) < length) {
            chunkLength = data.charAt(position);
            continue outer;
          }
          // switch over to the second encoded block
          data = "";
          length = ""
            .length();
          chunkLength = '\u0018';
          position = -1;
        }
        // Every second-block chunk passes through here, so the inner loop repeats with the second
        // base. First-block chunks never reach this line because they restart the outer loop.
        xorKey = 36;
        position++;
        chunk = data.substring(position, position + chunkLength);
        stage = 0;
      }
    }
    // The filled array becomes the source table, and a same-sized empty array becomes
    // decodeString's cache, so the slots line up one to one.
    ENCODED_STRINGS = decoded;
    DECODED_STRINGS = new String[14];
  }

  /**
   * Every int triple in this class comes from one 64-bit key in the same way. For a key of
   * 0x123456789ABC, a shift right by 32 gives 0x1234, a shift left by 32 then right by 48 gives
   * bits 16 to 31, 0x5678, and a shift left by 48 then right by 48 gives the low 16 bits, 0x9ABC.
   */
  public AiLicenseConsentDialog(@NotNull ApplicationContext application,
                                @NotNull EventSink events,
                                @NotNull ConsentContext consentContext,
                                @NotNull ActionContext actionContext,
                                @NotNull long protocolVersion,
                                @NotNull Executor executor,
                                @NotNull LicenseContext licenseContext) {
    // the key is split into three ints: high 32 bits, then two 16-bit parts
    super((int) ((protocolVersion ^ 0x456d1e2034ddL) >>> 32),
          (int) ((protocolVersion ^ 0x456d1e2034ddL) << 32 >>> 48),
          application, events, consentContext, actionContext,
          (int) ((protocolVersion ^ 0x456d1e2034ddL) << 48 >>> 48),
          licenseContext);
    // XORing with a different constant gives a separate key for each use. All of them come from
    // the one protocolVersion, so a different protocolVersion changes every derived value at once.
    long invokerKey = protocolVersion ^ 0x72d2c33a6befL;
    int invokerHigh = (int) (invokerKey >>> 32);
    int invokerMiddle = (int) (invokerKey << 32 >>> 48);
    int invokerLow = (int) (invokerKey << 48 >>> 48);
    long linksKey = protocolVersion ^ 0x1e0cedc1bac4L;
    try {
      // The assignment sits inside the try, and any later failure still propagates out of the
      // constructor, so the caller never receives a partly set up instance.
      taskExecutor = executor;
      RemoteInvoker invoker = new RemoteInvoker(invokerHigh, invokerMiddle, actionContext, consentContext, events, invokerLow);
      // The new invoker is stored through a field looked up by id together with protocolVersion,
      // not by a plain assignment.
      ReflectionHelper.field(-8274163875316942658L, protocolVersion).set(this, invoker);
      Object[] linksArgs = ReflectionHelper.args(linksKey);
      Method linksMethod = ReflectionHelper.method(-8274022396217165398L, protocolVersion);
      try {
        // Runs on this only after the invoker field is set, so any use of that field by the
        // invoked member sees the new invoker.
        linksMethod.invoke(this, linksArgs);
      }
      catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so callers see the exception the invoked member threw.
        // Every reflective call below repeats this pattern.
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      // rethrow throws t as it is, checked or not. The throw keyword here only tells the compiler
      // that this path ends.
      throw rethrow(t);
    }
  }

  /**
   * Writes link and flag properties on this. Each property call passes its arguments in the order
   * high, middle, property, value, low, using the parts split from propertyKey. The first link
   * points at a decoded string, the second at the joined primary links, and the third at the
   * joined secondary links. The method ends early, before the third link is written, when the
   * string table is null and the non-commercial license is not available.
   */
  private void addLinks(long protocolVersion) {
    try {
      long messageKey = protocolVersion ^ 0x5f6e7bcc57a8L;
      long linkKey = protocolVersion ^ 0x2db95aeb38e8L;
      long propertyKey = protocolVersion ^ 0x1cb92bff806fL;
      // Same three-way split as in the constructor. Every property setter call in this method
      // reuses these three parts.
      int propertyHigh = (int) (propertyKey >>> 32);
      int propertyMiddle = (int) (propertyKey << 32 >>> 48);
      int propertyLow = (int) (propertyKey << 48 >>> 48);
      long optionsKey = protocolVersion ^ 0x67f028df2245L;

      // Static field read with a null receiver, giving the property that the first link is stored
      // under.
      Object firstLinkProperty = ReflectionHelper.field(4028804832543268897L, protocolVersion).get(null);
      // The message text is produced by a static call that takes a decoded lookup string,
      // messageKey and an empty parameter array. Each of the three links gets its text this way.
      Object[] firstMessageArgs = ReflectionHelper.args(decodeString(-1872203880 - -13818, 1872203880 - 17082, (int) protocolVersion), messageKey, new Object[0]);
      Method firstMessageMethod = ReflectionHelper.method(3633905035390346726L, protocolVersion);
      String firstLinkText;
      try {
        firstLinkText = (String) firstMessageMethod.invoke(null, firstMessageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The link combines the message text, the external-link arrow icon, a second decoded string
      // as its target, and linkKey.
      Object[] firstLinkArgs = ReflectionHelper.args(propertyHigh, propertyMiddle, firstLinkProperty,
                                                     new ExternalLink(firstLinkText, AllIcons.Ide.External_link_arrow,
                                                                      decodeString(-1872203880 - -13819, -1872203880 - -15921, (int) protocolVersion),
                                                                      linkKey), propertyLow);
      Method firstLinkSetter = ReflectionHelper.method(3593481509761703111L, protocolVersion);
      try {
        firstLinkSetter.invoke(this, firstLinkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Captured here and copied to checkedStrings, then tested only before the third link. A null
      // table turns on the non-commercial check; a non-null table skips it.
      String[] strings = StringTable.getStrings();
      // The first flag property starts out false.
      Object[] firstFlagArgs = ReflectionHelper.args(propertyHigh, propertyMiddle, ReflectionHelper.field(4028865412990000772L, protocolVersion).get(null),
                                                     Boolean.valueOf(false), propertyLow);
      Method firstFlagSetter = ReflectionHelper.method(3593481509761703111L, protocolVersion);
      try {
        firstFlagSetter.invoke(this, firstFlagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // join the primary links of all consent options
      Object optionsOwner = ReflectionHelper.field(3557344085707025067L, protocolVersion).get(this);
      // The owner is read from a field of this at this point, so the options reflect the dialog's
      // state at the time of the call. Four reflective steps follow: fetch the options, stream
      // them with a static call, map each one, and join the results.
      Object[] optionsArgs = ReflectionHelper.args(optionsKey);
      Method optionsMethod = ReflectionHelper.method(3464605008785322555L, protocolVersion);
      Object options;
      try {
        options = optionsMethod.invoke(optionsOwner, optionsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionHelper.args(options);
      Method streamMethod = ReflectionHelper.method(3562786118155271025L, protocolVersion);
      Object optionStream;
      try {
        optionStream = streamMethod.invoke(null, streamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The mapping function is passed in as an argument, so the same resolved map method serves
      // the second pass with ConsentOption::secondaryLink.
      Object[] mapArgs = ReflectionHelper.args((Function<ConsentOption, String>) ConsentOption::primaryLink);
      Method mapMethod = ReflectionHelper.method(3562848157522558809L, protocolVersion);
      Object mappedLinks;
      try {
        mappedLinks = mapMethod.invoke(optionStream, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] joinArgs = ReflectionHelper.args("");
      Method joinMethod = ReflectionHelper.method(3545137872335526628L, protocolVersion);
      Object joinedLinks;
      try {
        joinedLinks = joinMethod.invoke(mappedLinks, joinArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String primaryLinks = (String) joinedLinks;
      String[] checkedStrings = strings;

      Object secondLinkProperty = ReflectionHelper.field(4028937767519935668L, protocolVersion).get(null);
      Object[] secondMessageArgs = ReflectionHelper.args(decodeString(-1872203880 - -13816, -1872203880 - -19167, (int) protocolVersion), messageKey, new Object[0]);
      Method secondMessageMethod = ReflectionHelper.method(3633905035390346726L, protocolVersion);
      String secondLinkText;
      try {
        secondLinkText = (String) secondMessageMethod.invoke(null, secondMessageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The second link's target is the joined primary links of all options, built just above.
      Object[] secondLinkArgs = ReflectionHelper.args(propertyHigh, propertyMiddle, secondLinkProperty,
                                                      new ExternalLink(secondLinkText, AllIcons.Ide.External_link_arrow, primaryLinks, linkKey),
                                                      propertyLow);
      Method secondLinkSetter = ReflectionHelper.method(3593481509761703111L, protocolVersion);
      try {
        secondLinkSetter.invoke(this, secondLinkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The second flag starts out false. The non-commercial block below may write true to this
      // same property.
      Object[] secondFlagArgs = ReflectionHelper.args(propertyHigh, propertyMiddle, ReflectionHelper.field(4029012156679226739L, protocolVersion).get(null),
                                                      Boolean.valueOf(false), propertyLow);
      Method secondFlagSetter = ReflectionHelper.method(3593481509761703111L, protocolVersion);
      try {
        secondFlagSetter.invoke(this, secondFlagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Sets to null the property that the third link is written to later. If the method returns
      // early below, this property stays null.
      Object[] clearLinkArgs = ReflectionHelper.args(propertyHigh, propertyMiddle, ReflectionHelper.field(4028494492089029241L, protocolVersion).get(null),
                                                     null, propertyLow);
      Method clearLinkSetter = ReflectionHelper.method(3593481509761703111L, protocolVersion);
      try {
        clearLinkSetter.invoke(this, clearLinkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Entered only when the string table is null. In that case the non-commercial license must
      // be available, or the method ends here and the third link is never set.
      if (checkedStrings == null) {
        if (!LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
          return;
        }
        // Uses the same property id as the second flag, so it overwrites the false written earlier
        // with true.
        Object[] nonCommercialFlagArgs = ReflectionHelper.args(propertyHigh, propertyMiddle, ReflectionHelper.field(4029012156679226739L, protocolVersion).get(null),
                                                               Boolean.valueOf(true), propertyLow);
        Method nonCommercialFlagSetter = ReflectionHelper.method(3593481509761703111L, protocolVersion);
        try {
          nonCommercialFlagSetter.invoke(this, nonCommercialFlagArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Same property id as the one set to null above, so this link replaces that null value.
      Object thirdLinkProperty = ReflectionHelper.field(4028494492089029241L, protocolVersion).get(null);
      Object[] thirdMessageArgs = ReflectionHelper.args(decodeString(-1872203880 - -13817, 1872203880 - 31468, (int) protocolVersion), messageKey, new Object[0]);
      Method thirdMessageMethod = ReflectionHelper.method(3633905035390346726L, protocolVersion);
      String thirdLinkText;
      try {
        thirdLinkText = (String) thirdMessageMethod.invoke(null, thirdMessageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon linkIcon = AllIcons.Ide.External_link_arrow;

      // join the secondary links of all consent options
      Object secondOptionsOwner = ReflectionHelper.field(3557344085707025067L, protocolVersion).get(this);
      // The options are fetched and streamed again instead of reusing the first stream, which has
      // already been consumed by the join.
      Object[] secondOptionsArgs = ReflectionHelper.args(optionsKey);
      Method secondOptionsMethod = ReflectionHelper.method(3464605008785322555L, protocolVersion);
      Object secondOptions;
      try {
        secondOptions = secondOptionsMethod.invoke(secondOptionsOwner, secondOptionsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondStreamArgs = ReflectionHelper.args(secondOptions);
      Method secondStreamMethod = ReflectionHelper.method(3562786118155271025L, protocolVersion);
      Object secondOptionStream;
      try {
        secondOptionStream = secondStreamMethod.invoke(null, secondStreamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondMapArgs = ReflectionHelper.args((Function<ConsentOption, String>) ConsentOption::secondaryLink);
      Method secondMapMethod = ReflectionHelper.method(3562848157522558809L, protocolVersion);
      Object secondMappedLinks;
      try {
        secondMappedLinks = secondMapMethod.invoke(secondOptionStream, secondMapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondJoinArgs = ReflectionHelper.args("");
      Method secondJoinMethod = ReflectionHelper.method(3545137872335526628L, protocolVersion);
      Object secondaryLinks;
      try {
        secondaryLinks = secondJoinMethod.invoke(secondMappedLinks, secondJoinArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The third link uses the same icon and linkKey as the others, and its target is the joined
      // secondary links.
      Object[] thirdLinkArgs = ReflectionHelper.args(propertyHigh, propertyMiddle, thirdLinkProperty,
                                                     new ExternalLink(thirdLinkText, linkIcon, (String) secondaryLinks, linkKey),
                                                     propertyLow);
      Method thirdLinkSetter = ReflectionHelper.method(3593481509761703111L, protocolVersion);
      try {
        thirdLinkSetter.invoke(this, thirdLinkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      // Any failure, reflective or not, leaves the method unchanged through rethrow.
      throw rethrow(t);
    }
  }

  /**
   * Sends the user's current choices. The selected check decides which list goes into the request.
   * The non-commercial check is stored at once through LicenseAiNonCommercialUtil, and a status
   * property is reset. The request is then built and given a completion callback while the
   * ConsentContext is locked.
   */
  @Override
  public void refreshAcceptance() {
    try {
      // A fixed key is used here because the override takes no parameter. Every id in this method
      // is resolved against this key.
      long key = 2176857290464L;
      long checkKey = key ^ 0x646f3165a466L;
      long propertyKey = key ^ 0xbd792a68564L;
      int propertyHigh = (int) (propertyKey >>> 32);
      int propertyMiddle = (int) (propertyKey << 32 >>> 48);
      int propertyLow = (int) (propertyKey << 48 >>> 48);
      long requestKey = key ^ 0x4ca9833a7eb7L;

      List links;
      // The check is read by passing a static property value and checkKey to a method on this.
      Object[] selectedArgs = ReflectionHelper.args(ReflectionHelper.field(3666617093685074831L, key).get(null), checkKey);
      Method selectedMethod = ReflectionHelper.method(3779309969640192793L, key);
      Object selected;
      try {
        selected = selectedMethod.invoke(this, selectedArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unboxes the reflective result, so a null result would throw NullPointerException here.
      // When true, the request carries a list built from one decoded string; otherwise it carries
      // the list returned by a no-argument static call.
      if ((Boolean) selected) {
        Object[] singleArgs = ReflectionHelper.args(decodeString(691132110 - 13873, 691132110 + 3460, (int) key));
        Method singleListMethod = ReflectionHelper.method(3776254100828043330L, key);
        try {
          links = (List) singleListMethod.invoke(null, singleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object[] emptyArgs = ReflectionHelper.noArgs();
        Method emptyListMethod = ReflectionHelper.method(3982135365304714563L, key);
        try {
          links = (List) emptyListMethod.invoke(null, emptyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List acceptedLinks = links;

      Object[] nonCommercialArgs = ReflectionHelper.args(ReflectionHelper.field(3666768315444985976L, key).get(null), checkKey);
      Method nonCommercialMethod = ReflectionHelper.method(3779309969640192793L, key);
      Object nonCommercialAccepted;
      try {
        nonCommercialAccepted = nonCommercialMethod.invoke(this, nonCommercialArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Stored before the request is sent, so the saved non-commercial state follows the check
      // even if the request later fails.
      LicenseAiNonCommercialUtil.storeAiNonCommercialTermsAcceptedState((Boolean) nonCommercialAccepted);

      // The status property is set to a value returned by a no-argument static call, before the
      // request goes out.
      Object statusProperty = ReflectionHelper.field(3770675287030568096L, key).get(null);
      Object[] statusArgs = ReflectionHelper.noArgs();
      Method statusMethod = ReflectionHelper.method(3773107235050070385L, key);
      Object status;
      try {
        status = statusMethod.invoke(null, statusArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] statusSetterArgs = ReflectionHelper.args(propertyHigh, propertyMiddle, statusProperty, status, propertyLow);
      Method statusSetter = ReflectionHelper.method(3807101936572750284L, key);
      try {
        statusSetter.invoke(this, statusSetterArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Locks the ConsentContext read from a field, so building the request and attaching its
      // callback happen as one step with respect to any other code that locks the same object.
      synchronized ((ConsentContext) ReflectionHelper.field(3770971903888355232L, key).get(this)) {
        Object requestOwner = ReflectionHelper.field(3666856612976756593L, key).get(this);
        Object[] requestArgs = ReflectionHelper.args(acceptedLinks, requestKey);
        Method requestMethod = ReflectionHelper.method(3666226581374130414L, key);
        Object request;
        try {
          request = requestMethod.invoke(requestOwner, requestArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Runs when the request completes. The event carries the outcome and the error is set on
        // failure. The callback derives its own keys from a fixed value, because no key reaches
        // it.
        Object[] completionArgs = ReflectionHelper.args((BiConsumer<ConsentEvent, Throwable>) (event, error) -> {
          try {
            long callbackKey = 101070014005103L;
            long resetKey = callbackKey ^ 0x7dfd6da2aef5L;
            int resetHigh = (int) (resetKey >>> 32);
            int resetMiddle = (int) (resetKey << 32 >>> 48);
            int resetLow = (int) (resetKey << 48 >>> 48);
            long stateKey = callbackKey ^ 0x4b6d04de8af6L;
            int stateHigh = (int) (stateKey >>> 32);
            int stateMiddle = (int) (stateKey << 32 >>> 48);
            int stateLow = (int) (stateKey << 48 >>> 48);
            long resultKey = callbackKey ^ 0x51c176208cebL;
            int resultHigh = (int) (resultKey >>> 32);
            int resultMiddle = (int) (resultKey << 32 >>> 48);
            int resultLow = (int) (resultKey << 48 >>> 48);
            long errorClearKey = callbackKey ^ 0x5db5a0d5be2aL;
            long errorKey = callbackKey ^ 0x2bcbed76593fL;
            int errorHigh = (int) (errorKey >>> 32);
            int errorMiddle = (int) (errorKey << 32 >>> 48);
            int errorLow = (int) (errorKey << 48 >>> 48);
            // The table is read again inside the callback, and its null test decides between the
            // result and error handling and a direct jump to the error write.
            String[] strings = StringTable.getStrings();
            if (strings == null) {
              // Success path: call a static reset, set a state on this from a static field, store
              // a result built from the event, and set the error property to null, in that order.
              if (error == null) {
                Object[] resetArgs = ReflectionHelper.args(resetHigh, resetMiddle, resetLow);
                Method resetMethod = ReflectionHelper.method(4282584008704106203L, callbackKey);
                try {
                  resetMethod.invoke(null, resetArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] stateArgs = ReflectionHelper.args(stateHigh, stateMiddle, stateLow,
                                                           ReflectionHelper.field(4444991943228007615L, callbackKey).get(null));
                Method stateMethod = ReflectionHelper.method(4454530631517975019L, callbackKey);
                try {
                  stateMethod.invoke(this, stateArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object resultProperty = ReflectionHelper.field(4457291654827285807L, callbackKey).get(null);
                Object[] resultValueArgs = ReflectionHelper.args(event);
                Method resultValueMethod = ReflectionHelper.method(4456878376478144145L, callbackKey);
                Object resultValue;
                try {
                  resultValue = resultValueMethod.invoke(null, resultValueArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] resultArgs = ReflectionHelper.args(resultHigh, resultMiddle, resultProperty, resultValue, resultLow);
                Method resultSetter = ReflectionHelper.method(4421075905587761219L, callbackKey);
                try {
                  resultSetter.invoke(this, resultArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] errorClearArgs = ReflectionHelper.args(ReflectionHelper.field(4455238612663352314L, callbackKey).get(null), errorClearKey, null);
                Method errorClearMethod = ReflectionHelper.method(4454068016742277652L, callbackKey);
                try {
                  errorClearMethod.invoke(this, errorClearArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // This test is always true because it sits inside the strings == null branch, so
                // the success path always returns before the error code below.
                if (strings == null) {
                  return;
                }
              }
              // failure: clear the result before reporting the error
              Object resultProperty = ReflectionHelper.field(4457291654827285807L, callbackKey).get(null);
              Object[] emptyResultArgs = ReflectionHelper.args(null);
              Method emptyResultMethod = ReflectionHelper.method(4456878376478144145L, callbackKey);
              Object emptyResult;
              try {
                emptyResult = emptyResultMethod.invoke(null, emptyResultArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] clearArgs = ReflectionHelper.args(resultHigh, resultMiddle, resultProperty, emptyResult, resultLow);
              Method clearSetter = ReflectionHelper.method(4421075905587761219L, callbackKey);
              try {
                clearSetter.invoke(this, clearArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Reached on failure, and also whenever the string table is not null. In that second
            // case no result is set or cleared first.
            Object errorProperty = ReflectionHelper.field(4455238612663352314L, callbackKey).get(null);
            // The error and the three error key parts go to a static call, and its return value is
            // what gets stored.
            Object[] errorValueArgs = ReflectionHelper.args(error, errorHigh, errorMiddle, errorLow);
            Method errorValueMethod = ReflectionHelper.method(4454190750522898202L, callbackKey);
            Object errorValue;
            try {
              errorValue = errorValueMethod.invoke(null, errorValueArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Written through the same setter and with the same key parts as the result property.
            Object[] errorArgs = ReflectionHelper.args(resultHigh, resultMiddle, errorProperty, errorValue, resultLow);
            Method errorSetter = ReflectionHelper.method(4421075905587761219L, callbackKey);
            try {
              errorSetter.invoke(this, errorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        }, ReflectionHelper.field(3666918544825132296L, key).get(this));
        Method completionMethod = ReflectionHelper.method(3773264386236071657L, key);
        try {
          // Called on the request object while the lock is still held, so the callback is attached
          // before any other holder of the lock can act on the context.
          completionMethod.invoke(request, completionArgs);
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
   * Returns the table entry chosen by index and key, decoding it on first use and caching it. The
   * slot is (index ^ key ^ 0xffff9679) & 0xffff and must land between 0 and 13, or the array
   * access throws. The first character's low byte picks a shift from the table below. The low byte
   * and the second byte of seed ^ key, each minus the shift and taken modulo 256, are the starting
   * keys. For example, a low byte of 16 with a shift of 51 gives 16 - 51 = -35, and adding 256
   * gives 221.
   */
  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffff9679) & 0xffff;
    // A filled slot skips the decoding and is returned directly.
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCODED_STRINGS[slot].toCharArray();
      int shift;
      // The shift is picked from the stored first character before it is decoded. Cases 0 to 254
      // are listed and 255 falls to the default, so every low byte maps to exactly one shift.
      switch (chars[0] & 0xff) {
        case 0: shift = 51; break;
        case 1: shift = 57; break;
        case 2: shift = 37; break;
        case 3: shift = 89; break;
        case 4: shift = 33; break;
        case 5: shift = 136; break;
        case 6: shift = 234; break;
        case 7: shift = 27; break;
        case 8: shift = 223; break;
        case 9: shift = 69; break;
        case 10: shift = 232; break;
        case 11: shift = 141; break;
        case 12: shift = 153; break;
        case 13: shift = 46; break;
        case 14: shift = 40; break;
        case 15: shift = 118; break;
        case 16: shift = 190; break;
        case 17: shift = 235; break;
        case 18: shift = 148; break;
        case 19: shift = 160; break;
        case 20: shift = 79; break;
        case 21: shift = 224; break;
        case 22: shift = 203; break;
        case 23: shift = 227; break;
        case 24: shift = 94; break;
        case 25: shift = 143; break;
        case 26: shift = 173; break;
        case 27: shift = 145; break;
        case 28: shift = 54; break;
        case 29: shift = 242; break;
        case 30: shift = 144; break;
        case 31: shift = 163; break;
        case 32: shift = 103; break;
        case 33: shift = 80; break;
        case 34: shift = 88; break;
        case 35: shift = 130; break;
        case 36: shift = 12; break;
        case 37: shift = 78; break;
        case 38: shift = 198; break;
        case 39: shift = 193; break;
        case 40: shift = 66; break;
        case 41: shift = 11; break;
        case 42: shift = 142; break;
        case 43: shift = 38; break;
        case 44: shift = 213; break;
        case 45: shift = 85; break;
        case 46: shift = 61; break;
        case 47: shift = 127; break;
        case 48: shift = 179; break;
        case 49: shift = 237; break;
        case 50: shift = 174; break;
        case 51: shift = 200; break;
        case 52: shift = 71; break;
        case 53: shift = 168; break;
        case 54: shift = 72; break;
        case 55: shift = 102; break;
        case 56: shift = 221; break;
        case 57: shift = 67; break;
        case 58: shift = 214; break;
        case 59: shift = 199; break;
        case 60: shift = 185; break;
        case 61: shift = 238; break;
        case 62: shift = 29; break;
        case 63: shift = 73; break;
        case 64: shift = 31; break;
        case 65: shift = 90; break;
        case 66: shift = 229; break;
        case 67: shift = 96; break;
        case 68: shift = 81; break;
        case 69: shift = 70; break;
        case 70: shift = 62; break;
        case 71: shift = 211; break;
        case 72: shift = 188; break;
        case 73: shift = 209; break;
        case 74: shift = 87; break;
        case 75: shift = 182; break;
        case 76: shift = 135; break;
        case 77: shift = 147; break;
        case 78: shift = 132; break;
        case 79: shift = 120; break;
        case 80: shift = 158; break;
        case 81: shift = 39; break;
        case 82: shift = 24; break;
        case 83: shift = 75; break;
        case 84: shift = 25; break;
        case 85: shift = 216; break;
        case 86: shift = 10; break;
        case 87: shift = 83; break;
        case 88: shift = 157; break;
        case 89: shift = 225; break;
        case 90: shift = 240; break;
        case 91: shift = 107; break;
        case 92: shift = 74; break;
        case 93: shift = 247; break;
        case 94: shift = 208; break;
        case 95: shift = 98; break;
        case 96: shift = 178; break;
        case 97: shift = 128; break;
        case 98: shift = 64; break;
        case 99: shift = 250; break;
        case 100: shift = 245; break;
        case 101: shift = 204; break;
        case 102: shift = 22; break;
        case 103: shift = 76; break;
        case 104: shift = 60; break;
        case 105: shift = 92; break;
        case 106: shift = 48; break;
        case 107: shift = 175; break;
        case 108: shift = 138; break;
        case 109: shift = 202; break;
        case 110: shift = 166; break;
        case 111: shift = 114; break;
        case 112: shift = 50; break;
        case 113: shift = 1; break;
        case 114: shift = 13; break;
        case 115: shift = 0; break;
        case 116: shift = 125; break;
        case 117: shift = 254; break;
        case 118: shift = 246; break;
        case 119: shift = 122; break;
        case 120: shift = 217; break;
        case 121: shift = 255; break;
        case 122: shift = 84; break;
        case 123: shift = 253; break;
        case 124: shift = 117; break;
        case 125: shift = 129; break;
        case 126: shift = 6; break;
        case 127: shift = 222; break;
        case 128: shift = 77; break;
        case 129: shift = 56; break;
        case 130: shift = 86; break;
        case 131: shift = 220; break;
        case 132: shift = 149; break;
        case 133: shift = 206; break;
        case 134: shift = 82; break;
        case 135: shift = 212; break;
        case 136: shift = 116; break;
        case 137: shift = 59; break;
        case 138: shift = 95; break;
        case 139: shift = 176; break;
        case 140: shift = 171; break;
        case 141: shift = 45; break;
        case 142: shift = 161; break;
        case 143: shift = 239; break;
        case 144: shift = 155; break;
        case 145: shift = 146; break;
        case 146: shift = 169; break;
        case 147: shift = 139; break;
        case 148: shift = 15; break;
        case 149: shift = 249; break;
        case 150: shift = 44; break;
        case 151: shift = 243; break;
        case 152: shift = 184; break;
        case 153: shift = 205; break;
        case 154: shift = 32; break;
        case 155: shift = 167; break;
        case 156: shift = 19; break;
        case 157: shift = 3; break;
        case 158: shift = 16; break;
        case 159: shift = 99; break;
        case 160: shift = 191; break;
        case 161: shift = 9; break;
        case 162: shift = 187; break;
        case 163: shift = 233; break;
        case 164: shift = 236; break;
        case 165: shift = 14; break;
        case 166: shift = 112; break;
        case 167: shift = 65; break;
        case 168: shift = 113; break;
        case 169: shift = 251; break;
        case 170: shift = 244; break;
        case 171: shift = 30; break;
        case 172: shift = 106; break;
        case 173: shift = 165; break;
        case 174: shift = 36; break;
        case 175: shift = 126; break;
        case 176: shift = 150; break;
        case 177: shift = 119; break;
        case 178: shift = 49; break;
        case 179: shift = 105; break;
        case 180: shift = 91; break;
        case 181: shift = 140; break;
        case 182: shift = 172; break;
        case 183: shift = 43; break;
        case 184: shift = 218; break;
        case 185: shift = 183; break;
        case 186: shift = 52; break;
        case 187: shift = 181; break;
        case 188: shift = 152; break;
        case 189: shift = 104; break;
        case 190: shift = 231; break;
        case 191: shift = 215; break;
        case 192: shift = 121; break;
        case 193: shift = 230; break;
        case 194: shift = 41; break;
        case 195: shift = 162; break;
        case 196: shift = 63; break;
        case 197: shift = 189; break;
        case 198: shift = 226; break;
        case 199: shift = 241; break;
        case 200: shift = 115; break;
        case 201: shift = 170; break;
        case 202: shift = 55; break;
        case 203: shift = 131; break;
        case 204: shift = 58; break;
        case 205: shift = 8; break;
        case 206: shift = 17; break;
        case 207: shift = 5; break;
        case 208: shift = 207; break;
        case 209: shift = 47; break;
        case 210: shift = 197; break;
        case 211: shift = 34; break;
        case 212: shift = 196; break;
        case 213: shift = 228; break;
        case 214: shift = 20; break;
        case 215: shift = 97; break;
        case 216: shift = 177; break;
        case 217: shift = 26; break;
        case 218: shift = 7; break;
        case 219: shift = 42; break;
        case 220: shift = 134; break;
        case 221: shift = 18; break;
        case 222: shift = 93; break;
        case 223: shift = 195; break;
        case 224: shift = 28; break;
        case 225: shift = 151; break;
        case 226: shift = 192; break;
        case 227: shift = 137; break;
        case 228: shift = 53; break;
        case 229: shift = 133; break;
        case 230: shift = 124; break;
        case 231: shift = 248; break;
        case 232: shift = 100; break;
        case 233: shift = 164; break;
        case 234: shift = 111; break;
        case 235: shift = 108; break;
        case 236: shift = 156; break;
        case 237: shift = 186; break;
        case 238: shift = 194; break;
        case 239: shift = 21; break;
        case 240: shift = 4; break;
        case 241: shift = 210; break;
        case 242: shift = 2; break;
        case 243: shift = 110; break;
        case 244: shift = 123; break;
        case 245: shift = 252; break;
        case 246: shift = 219; break;
        case 247: shift = 154; break;
        case 248: shift = 23; break;
        case 249: shift = 159; break;
        case 250: shift = 101; break;
        case 251: shift = 201; break;
        case 252: shift = 109; break;
        case 253: shift = 180; break;
        case 254: shift = 68; break;
        default: shift = 35; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      // Wraps a negative difference back into 0 to 255, as in the 16 - 51 example.
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Bits 8 to 15 of mixed. The mask drops the higher bits first, and the unsigned shift brings
      // the second byte down.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys. After each character, its key is rotated
      // right by three within eight bits and XORed with the decoded character. For example, 221
      // rotates to 27 | 160 = 187 before that XOR. Because each key depends on earlier output, one
      // wrong character garbles every later character at the same parity.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Cached and interned, so later calls with the same slot return this same instance.
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  /**
   * Throws any Throwable without declaring it. After erasure the cast to T does nothing at run
   * time, so checked exceptions pass through unwrapped. The RuntimeException return type lets
   * callers write throw rethrow(t), and the method never returns normally.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
