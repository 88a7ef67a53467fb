/*
 * Builds a card of external links and on/off properties for AI terms, and later saves a chosen
 * list when showTerms runs. The constructor splits one long key into superclass arguments, stores
 * an AsyncServiceProxy in the instance, then invokes a link-setup method on this. Nearly every
 * call goes through ReflectionHelper, which returns a Field or Method for a numeric id paired with
 * a key; each reflective call unwraps InvocationTargetException and rethrows it unchecked through
 * sneakyThrow. Display text comes from decryptString, which decodes entries of a table filled once
 * by the static initializer and caches each result.
 */
package com.intellij.ide.actionrunner;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.MPDA;
import com.intellij.ide.consent.ProductInfo;
import com.intellij.ide.dialog.ActionHandler;
import com.intellij.ide.dialog.AsyncServiceProxy;
import com.intellij.ide.dialog.CardHost;
import com.intellij.ide.consent.options.TermsEntry;
import com.intellij.ide.actions.FeedbackTransport;
import com.intellij.ide.model.ReflectionHelper;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.survey.model.ActionNode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Final class whose setup is finished by its constructor; showTerms is the only public method
 * here.
 */
public final class AiTermsAcceptanceNotice extends SurveyBase implements OptionsModel {
  private @NotNull AsyncServiceProxy state;
  private final @NotNull Executor executor;

  /**
   * The superclass call must run first, so it happens before any null checks. The six reference
   * parameters are then checked in declaration order as indices 0 to 5; checkArgument never
   * returns, so construction stops at the first null found.
   */
  public AiTermsAcceptanceNotice(
    final @NotNull MPDA interaction,
    final @NotNull ProductInfo product,
    final @NotNull ActionHandler handler,
    final @NotNull FeedbackTransport transport,
    final @NotNull long key,
    final @NotNull Executor executor,
    final @NotNull CardHost browser
  ) {
    // the superclass parameters are packed into the key
    super(
      interaction,
      (char) ((key ^ 0x3b830965b7a1L) >>> 48),
      (int) ((key ^ 0x3b830965b7a1L) << 16 >>> 32),
      product,
      handler,
      transport,
      (short) ((key ^ 0x3b830965b7a1L) << 48 >>> 48),
      browser
    );
    // stateKey is split the same way as the superclass arguments: bits 48 to 63 become the char,
    // bits 16 to 47 the int and bits 0 to 15 the short. For example, 0x0001_00000002_0003 yields
    // 1, 2 and 3.
    long stateKey = key ^ 0x12ae1dffe943L;
    // linksKey is never split; it is passed whole to ReflectionHelper.args to build the arguments
    // for the reflective call on this.
    long linksKey = key ^ 0x68d48f41c8a7L;

    if (interaction == null) {
      // Index 0 has no case of its own in checkArgument, so it takes that method's default text.
      checkArgument(0);
    }

    if (product == null) {
      checkArgument(1);
    }

    if (handler == null) {
      checkArgument(2);
    }

    if (transport == null) {
      checkArgument(3);
    }

    if (executor == null) {
      checkArgument(4);
    }

    if (browser == null) {
      checkArgument(5);
    }

    // This block lets checked exceptions from reflection leave a constructor that declares no
    // throws clause, by routing them through sneakyThrow.
    try {
      // This is the only assignment of the final field; every later failure aborts construction,
      // so no instance is returned.
      this.executor = executor;
      AsyncServiceProxy proxy = new AsyncServiceProxy(
        (char) (stateKey >>> 48),
        (int) (stateKey << 16 >>> 32),
        transport,
        handler,
        product,
        (short) (stateKey << 48 >>> 48)
      );
      // The proxy reaches the instance through a field looked up by id and key, with this as the
      // receiver, rather than by a direct assignment.
      ReflectionHelper.field(1437756722154558244L, key).set(this, proxy);
      Object[] linkArgs = ReflectionHelper.args(linksKey);
      Method addLinks = ReflectionHelper.method(1437859324193901899L, key);
      try {
        addLinks.invoke(this, linkArgs);
      } catch (InvocationTargetException e) {
        // Rethrowing the target exception means callers see the exception thrown by the invoked
        // method itself, not the reflection wrapper; the outer catch passes it on unchanged.
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Performs property writes on this in a fixed order: a link with a decrypted target, a flag set
   * false, a link targeting joined primaryText values, a second flag set false, and a third
   * property cleared to null. The second flag may then be set true, and finally the cleared
   * property gets a link targeting joined secondaryText values. The method can return early, as
   * the block below shows.
   */
  private void addLearnMoreLinks(long key) {
    try {
      // The four sub-keys come from key by XOR with fixed constants. messageKey goes to every
      // message lookup, linkKey to every LinkItem, propertyKey to every property write, and
      // entriesKey to both entries lookups.
      long messageKey = key ^ 0x262e0987d1f3L;
      long linkKey = key ^ 0x6bba68377f57L;
      long propertyKey = key ^ 0x768f5d6975dfL;
      long entriesKey = key ^ 0x7d70f4098857L;
      // get(null) reads a static field, so the property object does not depend on this instance.
      Object termsProperty = ReflectionHelper.field(-2642112215430267779L, key).get(null);
      Object[] termsMessageArgs = ReflectionHelper.args(
        decryptString(-1329049800 + -(char) -25994, -1329049800 + -(char) -19235, (int) key),
        messageKey,
        new Object[0]
      );
      // The same method id serves all three message lookups. Each is a static call with a
      // decrypted string, messageKey and an empty Object array.
      Method termsMessageMethod = ReflectionHelper.method(-2390734452541101359L, key);
      String termsMessage;
      try {
        termsMessage = (String) termsMessageMethod.invoke(null, termsMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] termsLinkArgs = ReflectionHelper.args(
        termsProperty,
        new LinkItem(
          termsMessage,
          AllIcons.Ide.External_link_arrow,
          decryptString(-1329049800 + -(char) -25995, 1329049800 + (char) -23916, (int) key),
          linkKey
        ),
        propertyKey
      );
      // Every property write in this method uses this one method id, with the arguments property,
      // value and propertyKey.
      Method setTermsLink = ReflectionHelper.method(-2494198388647442876L, key);
      try {
        setTermsLink.invoke(this, termsLinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] disableArgs = ReflectionHelper.args(
        ReflectionHelper.field(-2642041846457140632L, key).get(null),
        Boolean.valueOf(false),
        propertyKey
      );
      Method setDisabled = ReflectionHelper.method(-2494198388647442876L, key);
      try {
        setDisabled.invoke(this, disableArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The debug flag is read once, before the entries are collected, and it later decides
      // whether the second flag can be enabled.
      boolean surveyDebugEnabled = DebugFlags.isEnabled();
      // The entries come from a method called on the value of an instance field. Its result is
      // passed to a static call, mapped with TermsEntry::primaryText, then joined into the single
      // String used as the second link's target.
      Object entriesOwner = ReflectionHelper.field(-2458328950981740388L, key).get(this);
      Object[] entriesArgs = ReflectionHelper.args(entriesKey);
      Method entriesMethod = ReflectionHelper.method(-2546523034905866722L, key);
      Object entries;
      try {
        entries = entriesMethod.invoke(entriesOwner, entriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionHelper.args(entries);
      Method streamMethod = ReflectionHelper.method(-2464069822510041380L, key);
      Object entryStream;
      try {
        entryStream = streamMethod.invoke(null, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The cast gives the method reference a target type; without one, Java cannot pass a bare
      // method reference where an Object is expected.
      Object[] mapArgs = ReflectionHelper.args((Function<TermsEntry, String>) TermsEntry::primaryText);
      Method mapMethod = ReflectionHelper.method(-2464593264320592358L, key);
      Object primaryTexts;
      try {
        primaryTexts = mapMethod.invoke(entryStream, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] joinArgs = ReflectionHelper.args("");
      Method joinMethod = ReflectionHelper.method(-2482301927070728874L, key);
      Object joinedPrimary;
      try {
        joinedPrimary = joinMethod.invoke(primaryTexts, joinArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The joined text becomes the quality link's target exactly as returned by the join call.
      String primaryLink = (String) joinedPrimary;
      Object qualityProperty = ReflectionHelper.field(-2641970568255486844L, key).get(null);
      Object[] qualityMessageArgs = ReflectionHelper.args(
        decryptString(-1329049800 + -(char) -25992, 1329049800 + (char) -12661, (int) key),
        messageKey,
        new Object[0]
      );
      Method qualityMessageMethod = ReflectionHelper.method(-2390734452541101359L, key);
      String qualityMessage;
      try {
        qualityMessage = (String) qualityMessageMethod.invoke(null, qualityMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] qualityLinkArgs = ReflectionHelper.args(
        qualityProperty,
        new LinkItem(qualityMessage, AllIcons.Ide.External_link_arrow, primaryLink, linkKey),
        propertyKey
      );
      Method setQualityLink = ReflectionHelper.method(-2494198388647442876L, key);
      try {
        setQualityLink.invoke(this, qualityLinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] collectionDisableArgs = ReflectionHelper.args(
        ReflectionHelper.field(-2642463714522735370L, key).get(null),
        Boolean.valueOf(false),
        propertyKey
      );
      Method setCollectionDisabled = ReflectionHelper.method(-2494198388647442876L, key);
      try {
        setCollectionDisabled.invoke(this, collectionDisableArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This null goes into the same static property that the last link fills later. If the method
      // returns at the early exit below, that property is left null.
      Object[] clearLinkArgs = ReflectionHelper.args(
        ReflectionHelper.field(-2642411222957801410L, key).get(null),
        null,
        propertyKey
      );
      Method clearLink = ReflectionHelper.method(-2494198388647442876L, key);
      try {
        clearLink.invoke(this, clearLinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Trace of the cases. Positive key with the flag off: skip enabling but still add the last
      // link. Positive key with the flag on: license availability decides; if it is unavailable,
      // return without the last link. Key zero or negative: return if the flag is off, otherwise
      // enable and continue.
      enableCollection:
      {
        boolean allowed = surveyDebugEnabled;
        if (key > 0L) {
          if (!allowed) {
            break enableCollection;
          }
          // This line is reached only when key is positive and the debug flag is set.
          allowed = LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable();
        }
        if (!allowed) {
          // Returning here also skips the last link, so the property cleared above stays null.
          return;
        }
        Object[] collectionEnableArgs = ReflectionHelper.args(
          ReflectionHelper.field(-2642463714522735370L, key).get(null),
          Boolean.valueOf(true),
          propertyKey
        );
        Method setCollectionEnabled = ReflectionHelper.method(-2494198388647442876L, key);
        try {
          setCollectionEnabled.invoke(this, collectionEnableArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // This is the same static field that was cleared to null earlier in this method.
      Object privacyProperty = ReflectionHelper.field(-2642411222957801410L, key).get(null);
      Object[] privacyMessageArgs = ReflectionHelper.args(
        decryptString(-1329049800 + -(char) -25993, 1329049800 + (char) -23354, (int) key),
        messageKey,
        new Object[0]
      );
      Method privacyMessageMethod = ReflectionHelper.method(-2390734452541101359L, key);
      String privacyMessage;
      try {
        privacyMessage = (String) privacyMessageMethod.invoke(null, privacyMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      // The entries are fetched again rather than reusing the first result, and this time mapped
      // with TermsEntry::secondaryText.
      Object secondEntriesOwner = ReflectionHelper.field(-2458328950981740388L, key).get(this);
      Object[] secondEntriesArgs = ReflectionHelper.args(entriesKey);
      Method secondEntriesMethod = ReflectionHelper.method(-2546523034905866722L, key);
      Object secondEntries;
      try {
        secondEntries = secondEntriesMethod.invoke(secondEntriesOwner, secondEntriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondStreamArgs = ReflectionHelper.args(secondEntries);
      Method secondStreamMethod = ReflectionHelper.method(-2464069822510041380L, key);
      Object secondStream;
      try {
        secondStream = secondStreamMethod.invoke(null, secondStreamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondMapArgs = ReflectionHelper.args((Function<TermsEntry, String>) TermsEntry::secondaryText);
      Method secondMapMethod = ReflectionHelper.method(-2464593264320592358L, key);
      Object secondaryTexts;
      try {
        secondaryTexts = secondMapMethod.invoke(secondStream, secondMapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondJoinArgs = ReflectionHelper.args("");
      Method secondJoinMethod = ReflectionHelper.method(-2482301927070728874L, key);
      Object joinedSecondary;
      try {
        joinedSecondary = secondJoinMethod.invoke(secondaryTexts, secondJoinArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] privacyLinkArgs = ReflectionHelper.args(
        privacyProperty,
        new LinkItem(privacyMessage, icon, (String) joinedSecondary, linkKey),
        propertyKey
      );
      Method setPrivacyLink = ReflectionHelper.method(-2494198388647442876L, key);
      try {
        setPrivacyLink.invoke(this, privacyLinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Any Throwable, checked or not, is rethrown unchanged without being wrapped.
      throw sneakyThrow(t);
    }
  }

  /**
   * Chooses a list depending on one acceptance check, stores the result of a second check through
   * LicenseAiNonCommercialUtil and sets a status property. Then, under a lock, it starts a save of
   * the list and registers a (node, error) callback on the returned object. The method returns
   * without waiting for the save to finish.
   */
  @Override
  public void showTerms() {
    try {
      // The key is fixed here, so every lookup in this method, and the derived checkKey,
      // propertyKey and saveKey, are independent of the constructor's key.
      long key = 51952705268585L;
      long checkKey = key ^ 0x192d6a53a454L;
      long propertyKey = key ^ 0x6c36c32441e1L;
      long saveKey = key ^ 0x3e44633364fdL;
      List subscriptions;
      chooseSubscriptions:
      {
        Object[] acceptedArgs = ReflectionHelper.args(
          ReflectionHelper.field(-1194704828556030378L, key).get(null),
          checkKey
        );
        // The same check method id is used twice, each time with a different static field. Its
        // result is unboxed as Boolean, so a null result would throw NullPointerException.
        Method acceptedMethod = ReflectionHelper.method(-1586910141644007030L, key);
        Object aiNonCommercialTermsAccepted;
        try {
          aiNonCommercialTermsAccepted = acceptedMethod.invoke(this, acceptedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if ((Boolean) aiNonCommercialTermsAccepted) {
          Object[] optionsArgs = ReflectionHelper.args(
            decryptString(780783990 + (char) -20606, 780783990 + (char) -9664, (int) key)
          );
          Method optionsMethod = ReflectionHelper.method(-1593945074350572352L, key);
          try {
            subscriptions = (List) optionsMethod.invoke(null, optionsArgs);
            // Leaving the labeled block here skips the default lookup. Every path out of the block
            // assigns subscriptions, which satisfies Java's definite-assignment rule.
            break chooseSubscriptions;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Reached only when the first check returned false; the default list comes from a static
        // call with no arguments.
        Object[] defaultArgs = ReflectionHelper.emptyArgs();
        Method defaultMethod = ReflectionHelper.method(-1528198536124443313L, key);
        try {
          subscriptions = (List) defaultMethod.invoke(null, defaultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List catalogForSave = subscriptions;
      Object[] storedArgs = ReflectionHelper.args(
        ReflectionHelper.field(-1195125188550825784L, key).get(null),
        checkKey
      );
      Method storedMethod = ReflectionHelper.method(-1586910141644007030L, key);
      Object storedAccepted;
      try {
        storedAccepted = storedMethod.invoke(this, storedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The stored state comes from the second check, not from the one that chose the list, so the
      // two can differ.
      LicenseAiNonCommercialUtil.storeAiNonCommercialTermsAcceptedState((Boolean) storedAccepted);
      Object statusProperty = ReflectionHelper.field(-1594992800706644240L, key).get(null);
      Object[] statusValueArgs = ReflectionHelper.emptyArgs();
      Method statusValueMethod = ReflectionHelper.method(-1597605247644172283L, key);
      Object statusValue;
      try {
        statusValue = statusValueMethod.invoke(null, statusValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] statusArgs = ReflectionHelper.args(statusProperty, statusValue, propertyKey);
      Method setStatus = ReflectionHelper.method(-1631207420483308934L, key);
      try {
        setStatus.invoke(this, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The monitor is the object in a handler field. The save call and the callback registration
      // both run while holding it, so other code synchronizing on the same object cannot run
      // between them.
      synchronized ((ActionHandler) ReflectionHelper.field(-1595302991779230558L, key).get(this)) {
        Object saver = ReflectionHelper.field(-1194999324564574275L, key).get(this);
        Object[] saveArgs = ReflectionHelper.args(catalogForSave, saveKey);
        Method saveMethod = ReflectionHelper.method(-1195632890799367872L, key);
        Object capturedFuture;
        try {
          capturedFuture = saveMethod.invoke(saver, saveArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The callback takes the saved node and an error. The registration also passes the value
        // of an instance field, read just after the lambda.
        Object[] completionArgs = ReflectionHelper.args((BiConsumer<ActionNode, Throwable>) (node, error) -> {
          try {
            // The callback has its own fixed key, so its lookups do not use the enclosing method's
            // key or derived values.
            long callbackKey = 2290374939712L;
            long resetKey = callbackKey ^ 0x6f88a6d7a1fcL;
            long statusKey = callbackKey ^ 0x33082adedd59L;
            long valueKey = callbackKey ^ 0x4163a952bec8L;
            long notifyKey = callbackKey ^ 0x66665f6bba0eL;
            long failureKey = callbackKey ^ 0x2e76a71a7158L;
            // Trace of the cases. Flag off: go straight to the failure report, whatever the error.
            // Flag on with an error: set the value to a wrapped null, then report. Flag on with no
            // error: reset, set the status, set the value to the wrapped node, notify, then
            // return.
            boolean debugEnabled = DebugFlags.isEnabled();
            reportFailure:
            {
              clearValue:
              {
                if (!debugEnabled) {
                  break reportFailure;
                }
                if (error != null) {
                  break clearValue;
                }
                Object[] resetArgs = ReflectionHelper.args(resetKey);
                Method resetMethod = ReflectionHelper.method(1171476915427649309L, callbackKey);
                try {
                  resetMethod.invoke(null, resetArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] doneArgs = ReflectionHelper.args(
                  ReflectionHelper.field(1621564826520571063L, callbackKey).get(null),
                  statusKey
                );
                Method setDone = ReflectionHelper.method(1657110310066943634L, callbackKey);
                try {
                  setDone.invoke(this, doneArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object valueProperty = ReflectionHelper.field(1654051601387997657L, callbackKey).get(null);
                Object[] wrapArgs = ReflectionHelper.args(node);
                Method wrapMethod = ReflectionHelper.method(1654388496680117789L, callbackKey);
                Object wrappedNode;
                try {
                  wrappedNode = wrapMethod.invoke(null, wrapArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] valueArgs = ReflectionHelper.args(valueProperty, wrappedNode, valueKey);
                Method setValue = ReflectionHelper.method(1618450515273354579L, callbackKey);
                try {
                  setValue.invoke(this, valueArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] notifyArgs = ReflectionHelper.args(
                  notifyKey,
                  ReflectionHelper.field(1656094948889498043L, callbackKey).get(null),
                  null
                );
                Method notifyMethod = ReflectionHelper.method(1657252235401839184L, callbackKey);
                try {
                  notifyMethod.invoke(this, notifyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // debugEnabled is true on this path, so the return below is always taken and a
                // success never reaches the failure report.
                if (!debugEnabled) {
                  break clearValue;
                }
                return;
              }
              Object valueProperty = ReflectionHelper.field(1654051601387997657L, callbackKey).get(null);
              // The wrap call is given null instead of a node, and its result replaces the value
              // after an error.
              Object[] wrapArgs = ReflectionHelper.args(null);
              Method wrapMethod = ReflectionHelper.method(1654388496680117789L, callbackKey);
              Object emptyValue;
              try {
                emptyValue = wrapMethod.invoke(null, wrapArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] valueArgs = ReflectionHelper.args(valueProperty, emptyValue, valueKey);
              Method setValue = ReflectionHelper.method(1618450515273354579L, callbackKey);
              try {
                setValue.invoke(this, valueArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object failureProperty = ReflectionHelper.field(1656094948889498043L, callbackKey).get(null);
            // error can be null here, when the debug flag is off and the save succeeded; it is
            // passed to the failure method as it is.
            Object[] failureArgs = ReflectionHelper.args(failureKey, error);
            Method failureMethod = ReflectionHelper.method(1657150530880539569L, callbackKey);
            Object failureValue;
            try {
              failureValue = failureMethod.invoke(null, failureArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] failureValueArgs = ReflectionHelper.args(failureProperty, failureValue, valueKey);
            Method setFailure = ReflectionHelper.method(1618450515273354579L, callbackKey);
            try {
              setFailure.invoke(this, failureValueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, ReflectionHelper.field(-1194926590394852703L, key).get(this));
        Method completionMethod = ReflectionHelper.method(-1597493927345369593L, key);
        try {
          completionMethod.invoke(capturedFuture, completionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Always throws IllegalArgumentException. Indices 1 to 5 choose a decrypted first format
   * argument, and any other index, 0 included, takes the default text. When the debug flag is off,
   * args[0] stays null and String.format renders it however the template asks.
   */
  private static void checkArgument(int argIndex) {
    boolean surveyDebugEnabled = DebugFlags.isEnabled();
    String template = decryptString(-1100988000 + -(char) -4981, -1101119070 - -(char) -11674, (int) 12385584627333L);
    Object[] args = new Object[3];
    if (surveyDebugEnabled) {
      switch (argIndex) {
        case 1:
          args[0] = decryptString(-1100988000 + -(char) -4983, 1100988000 + (char) -2235, (int) 12385584627333L);
          break;
        case 2:
          args[0] = decryptString(-1100988000 + -(char) -4984, 1101119070 - (char) -4691, (int) 12385584627333L);
          break;
        case 3:
          args[0] = decryptString(-1100988000 + -(char) -4985, -1100988000 + -(char) -2076, (int) 12385584627333L);
          break;
        case 4:
          args[0] = decryptString(-1100988000 + -(char) -4986, 1100988000 + (char) -2420, (int) 12385584627333L);
          break;
        case 5:
          args[0] = decryptString(-1100988000 + -(char) -4987, 1100988000 + (char) -1615, (int) 12385584627333L);
          break;
        default:
          args[0] = decryptString(-1100988000 + -(char) -4982, -1100988000 + -(char) -7162, (int) 12385584627333L);
          break;
      }
    }

    // The two remaining format arguments are the same for every index.
    args[1] = decryptString(-1100988000 + -(char) -4988, 1101119070 - (char) -4374, (int) 12385584627333L);
    args[2] = decryptString(-1100988000 + -(char) -4989, 1101119070 - (char) -6070, (int) 12385584627333L);
    String errorMessage = String.format(template, args);
    throw new IllegalArgumentException(errorMessage);
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so a checked Throwable leaves without a throws clause. The
    // RuntimeException return type only lets callers write "throw sneakyThrow(t)"; the method
    // never returns.
    throw (T) thrown;
  }

  //region Decrypt
  private static final String[] encodedStrings;
  /**
   * Cache that runs parallel to encodedStrings and is filled lazily by decryptString; a null slot
   * means that entry has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // splits the packed sources into length-prefixed chunks and unmasks each chunk
  static {
    // The table has 14 slots, the same size as the cache, so decryptString indexes both with one
    // value.
    String[] enc = new String[14];
    int idx = 0;
    String source = "";
    int sourceLength = "".length();
    // size holds the length of the next chunk. After each chunk, the char at the new position is
    // read as the length of the following chunk.
    char size = '%';
    int i = -1;
    label184:
    while (true) {
      // start feeds the XOR mask: the first pass uses 24 and the second uses 44.
      int start = 24;
      String sequence = source.substring(++i, i + size);
      int input = -1;
      while (true) {
        char[] chars = sequence.toCharArray();
        int j = 0;
        do {
          // The mask for character j is start XOR a constant picked by j mod 7, so the pattern
          // repeats every seven characters.
          chars[j] = (char) (chars[j] ^ (start ^ (j % 7 == 0 ? 11 : j % 7 == 1 ? 74 : j % 7 == 2 ? 80 :
              j % 7 == 3 ? 16 : j % 7 == 4 ? 34 : j % 7 == 5 ? 73 : 15)));
          j++;
        } while (j < chars.length);
        String str = new String(chars).intern();
        // input is -1 during the first source and 0 during the second; that value decides whether
        // the loop switches sources or finishes.
        if (input == 0) {
          enc[idx++] = str;
          if ((i += size) >= sourceLength) {
            // The two static finals are assigned only here, once the second source is used up, so
            // each gets exactly one assignment.
            encodedStrings = enc;
            decodedStrings = new String[14];
            break label184;
          }
          size = source.charAt(i);
        } else {
          enc[idx++] = str;
          if ((i += size) < sourceLength) {
            size = source.charAt(i);
            continue label184;
          }
          // Switches to the second source, whose first chunk length is 24; the inner loop then
          // continues with start 44.
          source = "";
          sourceLength = "".length();
          size = '\u0018';
          i = -1;
        }
        start = 44;
        sequence = source.substring(++i, i + size);
        input = 0;
      }
    }
  }

  private static String decryptString(int arg1, int arg2, int arg3) {
    // The index is the low 16 bits of arg1 ^ arg3 ^ 0x6B95. It must fall within the 14 slots, or
    // the array access throws ArrayIndexOutOfBoundsException.
    int index = (0xffff & (arg1 ^ arg3 ^ 0x6B95));
    // Decoding runs only on the first request for an index; later calls return the cached String.
    if (decodedStrings[index] == null) {
      char[] s = encodedStrings[index].toCharArray();
      // The seed is chosen from the first character's low byte. Values 0 to 254 have their own
      // cases and 255 falls to the default.
      int seed = switch (s[0] & 0xff) {
        case 0 -> 80;
        case 1 -> 170;
        case 2 -> 204;
        case 3 -> 103;
        case 4 -> 43;
        case 5 -> 231;
        case 6 -> 221;
        case 7 -> 63;
        case 8 -> 86;
        case 9 -> 107;
        case 10 -> 206;
        case 11 -> 109;
        case 12 -> 210;
        case 13 -> 232;
        case 14 -> 202;
        case 15 -> 153;
        case 16 -> 138;
        case 17 -> 56;
        case 18 -> 20;
        case 19 -> 247;
        case 20 -> 37;
        case 21 -> 9;
        case 22 -> 237;
        case 23 -> 244;
        case 24 -> 165;
        case 25 -> 197;
        case 26 -> 46;
        case 27 -> 121;
        case 28 -> 251;
        case 29 -> 2;
        case 30 -> 253;
        case 31 -> 205;
        case 32 -> 167;
        case 33 -> 117;
        case 34 -> 23;
        case 35 -> 83;
        case 36 -> 30;
        case 37 -> 81;
        case 38 -> 133;
        case 39 -> 68;
        case 40 -> 186;
        case 41 -> 39;
        case 42 -> 105;
        case 43 -> 19;
        case 44 -> 184;
        case 45 -> 190;
        case 46 -> 106;
        case 47 -> 157;
        case 48 -> 61;
        case 49 -> 158;
        case 50 -> 241;
        case 51 -> 34;
        case 52 -> 161;
        case 53 -> 54;
        case 54 -> 249;
        case 55 -> 183;
        case 56 -> 169;
        case 57 -> 177;
        case 58 -> 254;
        case 59 -> 252;
        case 60 -> 131;
        case 61 -> 118;
        case 62 -> 213;
        case 63 -> 230;
        case 64 -> 25;
        case 65 -> 188;
        case 66 -> 130;
        case 67 -> 4;
        case 68 -> 59;
        case 69 -> 76;
        case 70 -> 226;
        case 71 -> 55;
        case 72 -> 150;
        case 73 -> 155;
        case 74 -> 180;
        case 75 -> 70;
        case 76 -> 45;
        case 77 -> 148;
        case 78 -> 123;
        case 79 -> 211;
        case 80 -> 49;
        case 81 -> 147;
        case 82 -> 94;
        case 83 -> 207;
        case 84 -> 203;
        case 85 -> 38;
        case 86 -> 99;
        case 87 -> 64;
        case 88 -> 140;
        case 89 -> 1;
        case 90 -> 174;
        case 91 -> 29;
        case 92 -> 36;
        case 93 -> 145;
        case 94 -> 143;
        case 95 -> 235;
        case 96 -> 229;
        case 97 -> 141;
        case 98 -> 60;
        case 99 -> 17;
        case 100 -> 168;
        case 101 -> 50;
        case 102 -> 11;
        case 103 -> 239;
        case 104 -> 73;
        case 105 -> 58;
        case 106 -> 160;
        case 107 -> 215;
        case 108 -> 41;
        case 109 -> 196;
        case 110 -> 89;
        case 111 -> 101;
        case 112 -> 224;
        case 113 -> 222;
        case 114 -> 228;
        case 115 -> 128;
        case 116 -> 102;
        case 117 -> 66;
        case 118 -> 31;
        case 119 -> 96;
        case 120 -> 220;
        case 121 -> 48;
        case 122 -> 137;
        case 123 -> 189;
        case 124 -> 74;
        case 125 -> 32;
        case 126 -> 104;
        case 127 -> 139;
        case 128 -> 84;
        case 129 -> 22;
        case 130 -> 238;
        case 131 -> 69;
        case 132 -> 91;
        case 133 -> 44;
        case 134 -> 125;
        case 135 -> 216;
        case 136 -> 119;
        case 137 -> 159;
        case 138 -> 223;
        case 139 -> 191;
        case 140 -> 40;
        case 141 -> 175;
        case 142 -> 193;
        case 143 -> 33;
        case 144 -> 14;
        case 145 -> 16;
        case 146 -> 53;
        case 147 -> 199;
        case 148 -> 195;
        case 149 -> 110;
        case 150 -> 227;
        case 151 -> 146;
        case 152 -> 185;
        case 153 -> 87;
        case 154 -> 57;
        case 155 -> 179;
        case 156 -> 97;
        case 157 -> 250;
        case 158 -> 152;
        case 159 -> 225;
        case 160 -> 78;
        case 161 -> 219;
        case 162 -> 156;
        case 163 -> 134;
        case 164 -> 75;
        case 165 -> 214;
        case 166 -> 129;
        case 167 -> 154;
        case 168 -> 198;
        case 169 -> 52;
        case 170 -> 35;
        case 171 -> 88;
        case 172 -> 176;
        case 173 -> 77;
        case 174 -> 255;
        case 175 -> 182;
        case 176 -> 51;
        case 177 -> 0;
        case 178 -> 120;
        case 179 -> 122;
        case 180 -> 92;
        case 181 -> 3;
        case 182 -> 233;
        case 183 -> 114;
        case 184 -> 79;
        case 185 -> 12;
        case 186 -> 242;
        case 187 -> 132;
        case 188 -> 116;
        case 189 -> 142;
        case 190 -> 164;
        case 191 -> 7;
        case 192 -> 108;
        case 193 -> 90;
        case 194 -> 24;
        case 195 -> 85;
        case 196 -> 95;
        case 197 -> 10;
        case 198 -> 124;
        case 199 -> 246;
        case 200 -> 217;
        case 201 -> 136;
        case 202 -> 27;
        case 203 -> 171;
        case 204 -> 15;
        case 205 -> 62;
        case 206 -> 18;
        case 207 -> 67;
        case 208 -> 28;
        case 209 -> 218;
        case 210 -> 6;
        case 211 -> 194;
        case 212 -> 21;
        case 213 -> 82;
        case 214 -> 5;
        case 215 -> 42;
        case 216 -> 181;
        case 217 -> 72;
        case 218 -> 192;
        case 219 -> 248;
        case 220 -> 245;
        case 221 -> 47;
        case 222 -> 236;
        case 223 -> 127;
        case 224 -> 71;
        case 225 -> 234;
        case 226 -> 166;
        case 227 -> 98;
        case 228 -> 240;
        case 229 -> 100;
        case 230 -> 13;
        case 231 -> 243;
        case 232 -> 187;
        case 233 -> 151;
        case 234 -> 208;
        case 235 -> 26;
        case 236 -> 115;
        case 237 -> 112;
        case 238 -> 163;
        case 239 -> 113;
        case 240 -> 212;
        case 241 -> 209;
        case 242 -> 173;
        case 243 -> 135;
        case 244 -> 126;
        case 245 -> 201;
        case 246 -> 93;
        case 247 -> 200;
        case 248 -> 178;
        case 249 -> 65;
        case 250 -> 144;
        case 251 -> 162;
        case 252 -> 172;
        case 253 -> 8;
        case 254 -> 111;
        default -> 149;
      };
      int mixed = arg2 ^ arg3;
      // The subtraction wraps modulo 256. For example, a low byte of 10 with seed 30 gives -20,
      // which is corrected to 236.
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // oddKey uses the second byte of mixed, with the same wrap below zero.
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions use evenKey and odd positions use oddKey. After each character, its key
      // becomes the 8-bit right rotation by 3 of the old key XOR the decoded character; for
      // example, key 1 rotates to 32. Because each decoded character feeds the next key,
      // characters must be decoded in order.
      for (int i = 0; i < s.length; ++i) {
        if (i % 2 == 0) {
          s[i] = (char) (s[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ s[i]) & 0xff;
        } else {
          s[i] = (char) (s[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ s[i]) & 0xff;
        }
      }
      String value = new String(s);
      // Interning makes the cached value the same instance as any equal pooled String.
      value = value.intern();
      decodedStrings[index] = value;
    }
    return decodedStrings[index];
  }
  //endregion
}
