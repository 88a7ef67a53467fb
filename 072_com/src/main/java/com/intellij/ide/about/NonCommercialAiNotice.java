/*
 * Builds the state of a non-commercial AI licence notice. Every step calls a Method or reads a
 * Field that ReflectionHelper looks up from a numeric id plus a key, and each key is a caller or
 * constant key XOR-ed with a fixed value. The constructor fetches an AsyncActionService from
 * ConsentConfig and then invokes an init method on the new object. notifyNonCommercialLicense
 * writes labelled links and flags into slots, and a mode flag and a licence check decide whether
 * the AI highlight and agreement link are written. refreshNotice picks a link list, updates a
 * button and the links, then starts a load under a registry lock and records the result, state or
 * error in a completion callback.
 */
package com.intellij.ide.about;

import com.intellij.icons.AllIcons;
import com.intellij.ide.agreement.Context;
import com.intellij.ide.agreement.FeatureFlags;
import com.intellij.ide.agreement.asset.ReflectionHelper;
import com.intellij.ide.consent.ActionHandler;
import com.intellij.ide.consent.ActionRegistry;
import com.intellij.ide.consent.AsyncActionService;
import com.intellij.ide.agreement.consent.ConsentConfig;
import com.intellij.ide.agreement.consent.LinkUrls;
import com.intellij.ide.feedback.ActionContext;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.remote.proxy.DateService;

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
 * XOR-ing each derived key from one caller-supplied long ties every later lookup to that value. A
 * different constructor key resolves different members.
 */
final class NonCommercialAiNotice extends AbstractLicenseDialog implements ConsentModel {
  private final @NotNull Executor executor;
  /**
   * Assigned once in the constructor from the value the reflected call on consentConfig returns.
   */
  private final @NotNull AsyncActionService licenseService;
  private final @NotNull Consumer<Boolean> resultCallback;

  /**
   * Gives the superclass its own derived key, then fetches the service, assigns the three final
   * fields and invokes the init method last. Because the fields are assigned before the init call,
   * anything that init reaches on this object sees them set. Any failure is rethrown, so the
   * constructor never completes with a final field left unassigned.
   */
  NonCommercialAiNotice(
    @NotNull FeatureFlags featureFlags,
    @NotNull Context context,
    @NotNull ActionRegistry registry,
    @NotNull ActionContext faceContext,
    long key,
    @NotNull Executor executor,
    @NotNull ConsentConfig consentConfig,
    @NotNull Consumer<Boolean> resultCallback,
    @NotNull ActionHandler callbackHandler
  ) {
    // The super call must come first, so the superclass key is derived inline here rather than in
    // a local.
    super(
      featureFlags,
      context,
      registry,
      faceContext,
      key ^ 0x1e011d75a3bfL,
      callbackHandler
    );
    // The service key is passed on split into its high and low halves.
    long serviceKey = key ^ 0x36885be5fae9L;
    // The unsigned shift keeps only the upper 32 bits as a non-negative long. For example, a
    // serviceKey of 0x1_0000_0002 gives a high half of 1.
    long serviceKeyHigh = serviceKey >>> 32;
    // Shifting left then unsigned-right by 32 clears the upper half, and the int cast keeps the
    // low 32 bits. With the same 0x1_0000_0002 this gives 2, and the result is negative whenever
    // bit 31 is set.
    int serviceKeyLow = (int) (serviceKey << 32 >>> 32);
    long initKey = key ^ 0x2a83b06673f2L;
    // One try covers every reflective step, so IllegalAccessException and unwrapped target
    // exceptions all leave through rethrow.
    try {
      this.executor = executor;
      // The order of the arguments must match the parameter list of the resolved method: context
      // object, high half as a long, registry, low half as an int, then the Context.
      Object[] serviceArgs = ReflectionHelper.args(faceContext, serviceKeyHigh, registry, serviceKeyLow, context);
      Method serviceMethod = ReflectionHelper.method(5364868165722729573L, key);
      AsyncActionService service;
      try {
        // consentConfig is the receiver. If the return is not an AsyncActionService, the cast
        // throws ClassCastException.
        service = (AsyncActionService) serviceMethod.invoke(consentConfig, serviceArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping the InvocationTargetException rethrows the invoked method's own exception
        // rather than the reflection wrapper. The same pattern follows every invoke in this class.
        throw e.getTargetException();
      }
      this.licenseService = service;
      this.resultCallback = resultCallback;
      Object[] initArgs = ReflectionHelper.args(initKey);
      Method initMethod = ReflectionHelper.method(5532169453739070627L, key);
      try {
        // The init method runs on this object with initKey as its only argument, after both
        // services are stored.
        initMethod.invoke(this, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow never returns normally. The throw keyword here only satisfies the compiler's
      // definite-assignment and flow checks.
      throw rethrow(thrown);
    }
  }

  /**
   * Writes slots in a fixed order: terms link, terms flag false, AI link, AI flag false, agreement
   * slot null. Then, unless the gate returns early, it may set the AI flag true and writes the
   * agreement link. The key parameter drives every lookup and also, through its sign, the gate.
   */
  private void notifyNonCommercialLicense(long key) {
    try {
      // Four keys come from the parameter. formatKey goes to each label format call, linkKey to
      // each Link, putKey to every slot write and urlsKey to mapUrls.
      long formatKey = key ^ 0x589ceb1b79e9L;
      long linkKey = key ^ 0x77605232a839L;
      long putKey = key ^ 0x247af9697ba3L;
      long urlsKey = key ^ 0x2db11363c72cL;

      // get(null) reads a static field. Its value names the slot the terms link is written to.
      Object termsSlot = ReflectionHelper.field(4092074852477033815L, key).get(null);
      // The empty Object array is the argument list for the format call, so the label takes no
      // substituted values.
      Object[] termsLabelArgs = ReflectionHelper.args(formatKey, decodeString(-1394060520 - -14254, -1394060520 - -24519, (int) key), new Object[0]);
      Method termsLabelMethod = ReflectionHelper.method(4229850795212328145L, key);
      String termsLabel;
      try {
        // A null receiver means the resolved label method is static. Its result is cast to String.
        termsLabel = (String) termsLabelMethod.invoke(null, termsLabelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The terms Link takes its target from a second cached string rather than from mapUrls, so
      // it does not depend on the current link urls.
      Object[] termsLinkArgs = ReflectionHelper.args(termsSlot,
        new Link(termsLabel, AllIcons.Ide.External_link_arrow, decodeString(-1394060520 - -14255, 1394060520 - 16632, (int) key),
                 linkKey), putKey);
      // The same method id serves every slot write in this method, taking slot, value and putKey.
      // Only the slot and value differ between the calls.
      Method termsLinkMethod = ReflectionHelper.method(4108324796605008239L, key);
      try {
        termsLinkMethod.invoke(this, termsLinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // mode is read once here and used later by the gate. A change to the flags after this point
      // does not affect this call.
      int mode = ControlFlags.mode();
      // The terms flag is written false on every call, before any of the later steps.
      Object[] termsFlagArgs = ReflectionHelper.args(ReflectionHelper.field(4091962063613291030L, key).get(null), Boolean.valueOf(false), putKey);
      Method termsFlagMethod = ReflectionHelper.method(4108324796605008239L, key);
      try {
        termsFlagMethod.invoke(this, termsFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The primary URL comes from mapUrls, which yields an empty string when no value maps.
      String primaryUrl = (String) mapUrls(key, urlsKey, (Function<LinkUrls, String>) LinkUrls::primaryUrl);
      Object aiSlot = ReflectionHelper.field(4554866636426830217L, key).get(null);
      Object[] aiLabelArgs = ReflectionHelper.args(formatKey, decodeString(-1394060520 - -14252, 1394060520 - 16375, (int) key), new Object[0]);
      Method aiLabelMethod = ReflectionHelper.method(4229850795212328145L, key);
      String aiLabel;
      try {
        aiLabel = (String) aiLabelMethod.invoke(null, aiLabelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] aiLinkArgs = ReflectionHelper.args(aiSlot, new Link(aiLabel, AllIcons.Ide.External_link_arrow, primaryUrl, linkKey), putKey);
      Method aiLinkMethod = ReflectionHelper.method(4108324796605008239L, key);
      try {
        aiLinkMethod.invoke(this, aiLinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The AI flag is reset to false first, so it ends true only when the gate below reaches the
      // highlight step.
      Object[] aiFlagArgs = ReflectionHelper.args(ReflectionHelper.field(4555064659340978979L, key).get(null), Boolean.valueOf(false), putKey);
      Method aiFlagMethod = ReflectionHelper.method(4108324796605008239L, key);
      try {
        aiFlagMethod.invoke(this, aiFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The agreement slot is cleared with null here. If the gate returns early it stays null,
      // because the agreement link is only written at the end.
      Object[] agreementClearArgs = ReflectionHelper.args(ReflectionHelper.field(4554998709166860748L, key).get(null), null, putKey);
      Method agreementClearMethod = ReflectionHelper.method(4108324796605008239L, key);
      try {
        agreementClearMethod.invoke(this, agreementClearArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Traced cases: with key < 0, available is just mode, so mode 0 returns early and any other
      // mode sets the highlight. With key >= 0 and mode 0, the licence check decides: false
      // returns and true highlights. With key >= 0 and a non-zero mode, the block is skipped, so
      // the AI flag stays false but the agreement link is still written.
      if (key < 0L || mode == 0) {
        int available = mode;
        if (key >= 0L) {
          // The licence check is only consulted for a non-negative key. A negative key uses mode
          // in its place.
          available = LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable() ? 1 : 0;
        }
        if (available == 0) {
          return;
        }
        // Same AI flag slot as before, now set to true. It is reached only when available is
        // non-zero.
        Object[] aiHighlightArgs = ReflectionHelper.args(ReflectionHelper.field(4555064659340978979L, key).get(null), Boolean.valueOf(true), putKey);
        Method aiHighlightMethod = ReflectionHelper.method(4108324796605008239L, key);
        try {
          aiHighlightMethod.invoke(this, aiHighlightArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The agreement slot is read again from the static field that was cleared above, then
      // overwritten with a link.
      Object agreementSlot = ReflectionHelper.field(4554998709166860748L, key).get(null);
      Object[] agreementLabelArgs = ReflectionHelper.args(formatKey, decodeString(-1394060520 - -14253, 1394060520 - 29044, (int) key), new Object[0]);
      Method agreementLabelMethod = ReflectionHelper.method(4229850795212328145L, key);
      String agreementLabel;
      try {
        agreementLabel = (String) agreementLabelMethod.invoke(null, agreementLabelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      // The secondary URL goes through the same mapUrls chain as the primary one, with a different
      // getter.
      String secondaryUrl = (String) mapUrls(key, urlsKey, (Function<LinkUrls, String>) LinkUrls::secondaryUrl);
      Object[] agreementLinkArgs = ReflectionHelper.args(agreementSlot, new Link(agreementLabel, icon, secondaryUrl, linkKey), putKey);
      Method agreementLinkMethod = ReflectionHelper.method(4108324796605008239L, key);
      try {
        agreementLinkMethod.invoke(this, agreementLinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Reads the current link urls, maps them with the given getter and falls back to an empty string.
  private Object mapUrls(long key, long urlsKey, Function<LinkUrls, String> getter) throws Throwable {
    // Reads an instance field of this object whose value is the receiver for the urls call.
    Object urlsOwner = ReflectionHelper.field(4144435147526730624L, key).get(this);
    Object[] urlsArgs = ReflectionHelper.args(urlsKey);
    Method urlsMethod = ReflectionHelper.method(4554930045055869226L, key);
    Object urls;
    try {
      // urlsKey is the only argument. The result may be any object and is passed straight to the
      // wrap step.
      urls = urlsMethod.invoke(urlsOwner, urlsArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] wrapArgs = ReflectionHelper.args(urls);
    Method wrapMethod = ReflectionHelper.method(4156100416250140853L, key);
    Object wrapped;
    try {
      // The wrap method is static. Its result becomes the receiver of the map call, and the mapped
      // value becomes the receiver of the fallback call, so each step depends on the return type
      // of the one before.
      wrapped = wrapMethod.invoke(null, wrapArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] mapArgs = ReflectionHelper.args(getter);
    Method mapMethod = ReflectionHelper.method(4155990808014356525L, key);
    Object mapped;
    try {
      // The getter passed by the caller, LinkUrls::primaryUrl or LinkUrls::secondaryUrl, decides
      // which url is extracted.
      mapped = mapMethod.invoke(wrapped, mapArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] fallbackArgs = ReflectionHelper.args("");
    Method fallbackMethod = ReflectionHelper.method(4173767030607773650L, key);
    try {
      // Returns whatever the fallback call yields as an Object. Callers cast it to String, so a
      // non-String result would throw ClassCastException there.
      return fallbackMethod.invoke(mapped, fallbackArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  @Override
  public void refreshNotice() {
    try {
      long key = 132351034268356L;
      long checkKey = key ^ 0x379357c5da15L;
      long applyKey = key ^ 0x3ef6ca1c5a51L;
      long loadKey = key ^ 0x1e67659cafabL;
      List ideaLinks;
      // The check takes a static field value and checkKey. Its result is later unboxed as a
      // Boolean, so a null result would throw NullPointerException.
      Object[] checkArgs = ReflectionHelper.args(ReflectionHelper.field(1818200106784934884L, key).get(null), checkKey);
      Method checkMethod = ReflectionHelper.method(1753920946772070960L, key);
      Object checkResult;
      try {
        checkResult = checkMethod.invoke(this, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The check result picks the source of ideaLinks: a static method given one cached string,
      // or another static method given no arguments. Either result is cast to a raw List.
      if ((Boolean) checkResult) {
        Object[] linksArgs = ReflectionHelper.args(decodeString(-1617010590 + -(char) -19150, 1617010590 + (char) -25916, (int) key));
        Method linksMethod = ReflectionHelper.method(1750827460108245117L, key);
        try {
          ideaLinks = (List) linksMethod.invoke(null, linksArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] linksArgs = ReflectionHelper.noArgs();
        Method linksMethod = ReflectionHelper.method(1974601351138452916L, key);
        try {
          ideaLinks = (List) linksMethod.invoke(null, linksArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object buttonOwner = ReflectionHelper.field(2217303892659855179L, key).get(this);
      // The same check method id is called again with a different static field value. Its Boolean
      // result is passed to a method on the button owner read just above.
      Object[] accountArgs = ReflectionHelper.args(ReflectionHelper.field(2217123006730291921L, key).get(null), checkKey);
      Method accountMethod = ReflectionHelper.method(1753920946772070960L, key);
      Object isPartnerAccount;
      try {
        isPartnerAccount = accountMethod.invoke(this, accountArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonArgs = ReflectionHelper.args((Boolean) isPartnerAccount);
      Method buttonMethod = ReflectionHelper.method(1963129179461534922L, key);
      try {
        buttonMethod.invoke(buttonOwner, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The links are written through a setter id different from the putKey writes, taking slot,
      // the result of a static call with no arguments, and applyKey.
      Object linksSlot = ReflectionHelper.field(1761146267722148669L, key).get(null);
      Object[] jbLinksArgs = ReflectionHelper.noArgs();
      Method jbLinksMethod = ReflectionHelper.method(1763446685933002533L, key);
      Object jbLinks;
      try {
        jbLinks = jbLinksMethod.invoke(null, jbLinksArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setLinksArgs = ReflectionHelper.args(linksSlot, jbLinks, applyKey);
      Method setLinksMethod = ReflectionHelper.method(1797403743627978909L, key);
      try {
        setLinksMethod.invoke(this, setLinksArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Locks the ActionRegistry held in an instance field, so starting the load and attaching its
      // completion happen under one monitor. A null field value would throw NullPointerException
      // at this line.
      synchronized ((ActionRegistry) ReflectionHelper.field(1761443203313848946L, key).get(this)) {
        Object service = ReflectionHelper.field(2217218519067189246L, key).get(this);
        // The load receives loadKey and the ideaLinks chosen by the check above. Its return value
        // becomes the receiver of the completion registration.
        Object[] loadArgs = ReflectionHelper.args(loadKey, ideaLinks);
        Method loadMethod = ReflectionHelper.method(2217439137434212713L, key);
        Object pending;
        try {
          pending = loadMethod.invoke(service, loadArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The callback may run later and on another thread. It uses its own fixed key and only
        // touches state through reflected calls on this object. An instance field value is passed
        // alongside it to the registration call.
        Object[] completionArgs = ReflectionHelper.args((BiConsumer<DateService, Throwable>) (result, error) -> {
          try {
            // The reset and state keys are split into halves the same way as the constructor's
            // service key. putKey, clearKey and errorKey are used whole.
            long callbackKey = 132299409570414L;
            long resetKey = callbackKey ^ 0x6393bfe32afdL;
            long resetKeyHigh = resetKey >>> 32;
            int resetKeyLow = (int) (resetKey << 32 >>> 32);
            long stateKey = callbackKey ^ 0xc95bddfa89aL;
            long stateKeyHigh = stateKey >>> 32;
            int stateKeyLow = (int) (stateKey << 32 >>> 32);
            long putKey = callbackKey ^ 0x3efaf131fafbL;
            long clearKey = callbackKey ^ 0x210d42ff66d3L;
            long errorKey = callbackKey ^ 0x5d65b3fe5c91L;
            // Paths: with a non-zero asyncMode and no error, the success steps run and then
            // return. With a non-zero asyncMode and an error, an empty wrapped result is stored
            // and the error is then recorded. With asyncMode 0, only the error-recording steps
            // run, with whatever error value arrived.
            if (ControlFlags.asyncMode() != 0) {
              if (error == null) {
                // The static reset call takes the high and low halves of resetKey as separate
                // arguments.
                Object[] resetArgs = ReflectionHelper.args(resetKeyHigh, resetKeyLow);
                Method resetMethod = ReflectionHelper.method(-4725318765833865474L, callbackKey);
                try {
                  resetMethod.invoke(null, resetArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The state call takes the two halves of stateKey plus a static field value, with
                // this object as receiver.
                Object[] stateArgs = ReflectionHelper.args(stateKeyHigh, stateKeyLow, ReflectionHelper.field(-5138800213067946781L, callbackKey).get(null));
                Method stateMethod = ReflectionHelper.method(-5129300023583508153L, callbackKey);
                try {
                  stateMethod.invoke(this, stateArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object resultSlot = ReflectionHelper.field(-5126546360426247273L, callbackKey).get(null);
                // The DateService result is wrapped by a static method before being stored in the
                // result slot with putKey.
                Object[] wrapArgs = ReflectionHelper.args(result);
                Method wrapMethod = ReflectionHelper.method(-5126316864362514105L, callbackKey);
                Object wrapped;
                try {
                  wrapped = wrapMethod.invoke(null, wrapArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] resultArgs = ReflectionHelper.args(resultSlot, wrapped, putKey);
                Method resultMethod = ReflectionHelper.method(-5162346581339764681L, callbackKey);
                try {
                  resultMethod.invoke(this, resultArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The clear call passes clearKey, the same static slot the error path writes to,
                // and null.
                Object[] clearArgs = ReflectionHelper.args(clearKey, ReflectionHelper.field(-5128022000240621944L, callbackKey).get(null), null);
                Method clearMethod = ReflectionHelper.method(-5129117724978312325L, callbackKey);
                try {
                  clearMethod.invoke(this, clearArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Writes true into a static slot through the same setter as the result, as the
                // last success step.
                Object[] doneArgs = ReflectionHelper.args(ReflectionHelper.field(-5140260443717879867L, callbackKey).get(null),
                                                          Boolean.valueOf(true), putKey);
                Method doneMethod = ReflectionHelper.method(-5162346581339764681L, callbackKey);
                try {
                  doneMethod.invoke(this, doneArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Returning here keeps a successful completion away from the error-recording steps
                // below.
                return;
              }
              // A failed request stores an empty result before the error is recorded.
              Object resultSlot = ReflectionHelper.field(-5126546360426247273L, callbackKey).get(null);
              // The same wrap method is called with null, so a failed request stores a wrapped
              // empty value under the result slot.
              Object[] wrapArgs = ReflectionHelper.args(null);
              Method wrapMethod = ReflectionHelper.method(-5126316864362514105L, callbackKey);
              Object wrapped;
              try {
                wrapped = wrapMethod.invoke(null, wrapArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] resultArgs = ReflectionHelper.args(resultSlot, wrapped, putKey);
              Method resultMethod = ReflectionHelper.method(-5162346581339764681L, callbackKey);
              try {
                resultMethod.invoke(this, resultArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object errorSlot = ReflectionHelper.field(-5128022000240621944L, callbackKey).get(null);
            // A static method turns the delivered error and errorKey into the value written to the
            // error slot.
            Object[] describeArgs = ReflectionHelper.args(error, errorKey);
            Method describeMethod = ReflectionHelper.method(-5129080998029855364L, callbackKey);
            Object described;
            try {
              described = describeMethod.invoke(null, describeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] errorArgs = ReflectionHelper.args(errorSlot, described, putKey);
            Method errorMethod = ReflectionHelper.method(-5162346581339764681L, callbackKey);
            try {
              errorMethod.invoke(this, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            // BiConsumer.accept cannot declare checked exceptions. rethrow lets any Throwable from
            // the reflective steps escape the callback unchanged.
            throw rethrow(thrown);
          }
        }, ReflectionHelper.field(2217359767709639687L, key).get(this));
        Method completionMethod = ReflectionHelper.method(1763591564719237253L, key);
        try {
          // The callback is registered on the pending object returned by the load, while the
          // registry lock is still held.
          completionMethod.invoke(pending, completionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a string cached by slot. runtimeKey is the caller's key cast to int, so only its low
   * 32 bits matter. keyA chooses the slot, and keyB supplies the two starting byte keys.
   */
  private static String decodeString(int keyA, int keyB, int runtimeKey) {
    // Resolve this encoded literal once and cache the String for future calls.
    int slotId = (keyA ^ runtimeKey ^ 0xffffb1f0) & 65535;
    // slotId keeps 16 bits but indexes 16-entry arrays, so callers must supply keyA and runtimeKey
    // whose XOR with 0xffffb1f0 has low bits below 16. For example, low bits 0xB1F3 give slot 3.
    if (decodedStrings[slotId] == null) {
      // Start from the encoded chars and recover the per-entry seed and byte keys.
      char[] encoded = encodedStrings[slotId].toCharArray();
      int seed;
      // The seed comes from a fixed lookup on the low byte of the first encoded char. The mask
      // limits the value to 0 to 255, so only 255 reaches the default branch.
      switch (encoded[0] & 255) {
        case 0 -> {
          seed = 72;
        }
        case 1 -> {
          seed = 58;
        }
        case 2 -> {
          seed = 95;
        }
        case 3 -> {
          seed = 232;
        }
        case 4 -> {
          seed = 193;
        }
        case 5 -> {
          seed = 224;
        }
        case 6 -> {
          seed = 148;
        }
        case 7 -> {
          seed = 172;
        }
        case 8 -> {
          seed = 183;
        }
        case 9 -> {
          seed = 171;
        }
        case 10 -> {
          seed = 149;
        }
        case 11 -> {
          seed = 207;
        }
        case 12 -> {
          seed = 152;
        }
        case 13 -> {
          seed = 78;
        }
        case 14 -> {
          seed = 131;
        }
        case 15 -> {
          seed = 130;
        }
        case 16 -> {
          seed = 48;
        }
        case 17 -> {
          seed = 77;
        }
        case 18 -> {
          seed = 211;
        }
        case 19 -> {
          seed = 194;
        }
        case 20 -> {
          seed = 173;
        }
        case 21 -> {
          seed = 49;
        }
        case 22 -> {
          seed = 249;
        }
        case 23 -> {
          seed = 82;
        }
        case 24 -> {
          seed = 47;
        }
        case 25 -> {
          seed = 167;
        }
        case 26 -> {
          seed = 83;
        }
        case 27 -> {
          seed = 254;
        }
        case 28 -> {
          seed = 162;
        }
        case 29 -> {
          seed = 111;
        }
        case 30 -> {
          seed = 125;
        }
        case 31 -> {
          seed = 177;
        }
        case 32 -> {
          seed = 29;
        }
        case 33 -> {
          seed = 114;
        }
        case 34 -> {
          seed = 98;
        }
        case 35 -> {
          seed = 250;
        }
        case 36 -> {
          seed = 188;
        }
        case 37 -> {
          seed = 41;
        }
        case 38 -> {
          seed = 203;
        }
        case 39 -> {
          seed = 196;
        }
        case 40 -> {
          seed = 176;
        }
        case 41 -> {
          seed = 197;
        }
        case 42 -> {
          seed = 175;
        }
        case 43 -> {
          seed = 239;
        }
        case 44 -> {
          seed = 241;
        }
        case 45 -> {
          seed = 238;
        }
        case 46 -> {
          seed = 12;
        }
        case 47 -> {
          seed = 32;
        }
        case 48 -> {
          seed = 179;
        }
        case 49 -> {
          seed = 246;
        }
        case 50 -> {
          seed = 168;
        }
        case 51 -> {
          seed = 6;
        }
        case 52 -> {
          seed = 42;
        }
        case 53 -> {
          seed = 146;
        }
        case 54 -> {
          seed = 136;
        }
        case 55 -> {
          seed = 159;
        }
        case 56 -> {
          seed = 164;
        }
        case 57 -> {
          seed = 89;
        }
        case 58 -> {
          seed = 106;
        }
        case 59 -> {
          seed = 109;
        }
        case 60 -> {
          seed = 190;
        }
        case 61 -> {
          seed = 237;
        }
        case 62 -> {
          seed = 166;
        }
        case 63 -> {
          seed = 5;
        }
        case 64 -> {
          seed = 228;
        }
        case 65 -> {
          seed = 8;
        }
        case 66 -> {
          seed = 248;
        }
        case 67 -> {
          seed = 115;
        }
        case 68 -> {
          seed = 20;
        }
        case 69 -> {
          seed = 7;
        }
        case 70 -> {
          seed = 108;
        }
        case 71 -> {
          seed = 11;
        }
        case 72 -> {
          seed = 23;
        }
        case 73 -> {
          seed = 213;
        }
        case 74 -> {
          seed = 247;
        }
        case 75 -> {
          seed = 64;
        }
        case 76 -> {
          seed = 191;
        }
        case 77 -> {
          seed = 157;
        }
        case 78 -> {
          seed = 51;
        }
        case 79 -> {
          seed = 205;
        }
        case 80 -> {
          seed = 182;
        }
        case 81 -> {
          seed = 195;
        }
        case 82 -> {
          seed = 28;
        }
        case 83 -> {
          seed = 63;
        }
        case 84 -> {
          seed = 56;
        }
        case 85 -> {
          seed = 1;
        }
        case 86 -> {
          seed = 53;
        }
        case 87 -> {
          seed = 165;
        }
        case 88 -> {
          seed = 229;
        }
        case 89 -> {
          seed = 217;
        }
        case 90 -> {
          seed = 216;
        }
        case 91 -> {
          seed = 151;
        }
        case 92 -> {
          seed = 221;
        }
        case 93 -> {
          seed = 214;
        }
        case 94 -> {
          seed = 38;
        }
        case 95 -> {
          seed = 81;
        }
        case 96 -> {
          seed = 33;
        }
        case 97 -> {
          seed = 96;
        }
        case 98 -> {
          seed = 230;
        }
        case 99 -> {
          seed = 39;
        }
        case 100 -> {
          seed = 192;
        }
        case 101 -> {
          seed = 234;
        }
        case 102 -> {
          seed = 2;
        }
        case 103 -> {
          seed = 210;
        }
        case 104 -> {
          seed = 198;
        }
        case 105 -> {
          seed = 88;
        }
        case 106 -> {
          seed = 40;
        }
        case 107 -> {
          seed = 67;
        }
        case 108 -> {
          seed = 36;
        }
        case 109 -> {
          seed = 208;
        }
        case 110 -> {
          seed = 135;
        }
        case 111 -> {
          seed = 235;
        }
        case 112 -> {
          seed = 174;
        }
        case 113 -> {
          seed = 13;
        }
        case 114 -> {
          seed = 180;
        }
        case 115 -> {
          seed = 118;
        }
        case 116 -> {
          seed = 26;
        }
        case 117 -> {
          seed = 143;
        }
        case 118 -> {
          seed = 93;
        }
        case 119 -> {
          seed = 184;
        }
        case 120 -> {
          seed = 117;
        }
        case 121 -> {
          seed = 255;
        }
        case 122 -> {
          seed = 209;
        }
        case 123 -> {
          seed = 154;
        }
        case 124 -> {
          seed = 19;
        }
        case 125 -> {
          seed = 153;
        }
        case 126 -> {
          seed = 37;
        }
        case 127 -> {
          seed = 200;
        }
        case 128 -> {
          seed = 79;
        }
        case 129 -> {
          seed = 189;
        }
        case 130 -> {
          seed = 220;
        }
        case 131 -> {
          seed = 97;
        }
        case 132 -> {
          seed = 123;
        }
        case 133 -> {
          seed = 92;
        }
        case 134 -> {
          seed = 69;
        }
        case 135 -> {
          seed = 181;
        }
        case 136 -> {
          seed = 128;
        }
        case 137 -> {
          seed = 169;
        }
        case 138 -> {
          seed = 25;
        }
        case 139 -> {
          seed = 144;
        }
        case 140 -> {
          seed = 116;
        }
        case 141 -> {
          seed = 110;
        }
        case 142 -> {
          seed = 100;
        }
        case 143 -> {
          seed = 187;
        }
        case 144 -> {
          seed = 14;
        }
        case 145 -> {
          seed = 99;
        }
        case 146 -> {
          seed = 60;
        }
        case 147 -> {
          seed = 231;
        }
        case 148 -> {
          seed = 70;
        }
        case 149 -> {
          seed = 73;
        }
        case 150 -> {
          seed = 54;
        }
        case 151 -> {
          seed = 142;
        }
        case 152 -> {
          seed = 107;
        }
        case 153 -> {
          seed = 158;
        }
        case 154 -> {
          seed = 21;
        }
        case 155 -> {
          seed = 202;
        }
        case 156 -> {
          seed = 94;
        }
        case 157 -> {
          seed = 244;
        }
        case 158 -> {
          seed = 75;
        }
        case 159 -> {
          seed = 87;
        }
        case 160 -> {
          seed = 113;
        }
        case 161 -> {
          seed = 199;
        }
        case 162 -> {
          seed = 9;
        }
        case 163 -> {
          seed = 103;
        }
        case 164 -> {
          seed = 50;
        }
        case 165 -> {
          seed = 52;
        }
        case 166 -> {
          seed = 140;
        }
        case 167 -> {
          seed = 252;
        }
        case 168 -> {
          seed = 218;
        }
        case 169 -> {
          seed = 27;
        }
        case 170 -> {
          seed = 156;
        }
        case 171 -> {
          seed = 84;
        }
        case 172 -> {
          seed = 71;
        }
        case 173 -> {
          seed = 112;
        }
        case 174 -> {
          seed = 105;
        }
        case 175 -> {
          seed = 57;
        }
        case 176 -> {
          seed = 163;
        }
        case 177 -> {
          seed = 18;
        }
        case 178 -> {
          seed = 129;
        }
        case 179 -> {
          seed = 161;
        }
        case 180 -> {
          seed = 233;
        }
        case 181 -> {
          seed = 45;
        }
        case 182 -> {
          seed = 170;
        }
        case 183 -> {
          seed = 55;
        }
        case 184 -> {
          seed = 102;
        }
        case 185 -> {
          seed = 138;
        }
        case 186 -> {
          seed = 243;
        }
        case 187 -> {
          seed = 15;
        }
        case 188 -> {
          seed = 74;
        }
        case 189 -> {
          seed = 242;
        }
        case 190 -> {
          seed = 104;
        }
        case 191 -> {
          seed = 185;
        }
        case 192 -> {
          seed = 251;
        }
        case 193 -> {
          seed = 150;
        }
        case 194 -> {
          seed = 124;
        }
        case 195 -> {
          seed = 134;
        }
        case 196 -> {
          seed = 160;
        }
        case 197 -> {
          seed = 59;
        }
        case 198 -> {
          seed = 86;
        }
        case 199 -> {
          seed = 219;
        }
        case 200 -> {
          seed = 34;
        }
        case 201 -> {
          seed = 215;
        }
        case 202 -> {
          seed = 253;
        }
        case 203 -> {
          seed = 0;
        }
        case 204 -> {
          seed = 80;
        }
        case 205 -> {
          seed = 223;
        }
        case 206 -> {
          seed = 24;
        }
        case 207 -> {
          seed = 212;
        }
        case 208 -> {
          seed = 137;
        }
        case 209 -> {
          seed = 16;
        }
        case 210 -> {
          seed = 44;
        }
        case 211 -> {
          seed = 186;
        }
        case 212 -> {
          seed = 121;
        }
        case 213 -> {
          seed = 46;
        }
        case 214 -> {
          seed = 85;
        }
        case 215 -> {
          seed = 61;
        }
        case 216 -> {
          seed = 127;
        }
        case 217 -> {
          seed = 227;
        }
        case 218 -> {
          seed = 132;
        }
        case 219 -> {
          seed = 22;
        }
        case 220 -> {
          seed = 141;
        }
        case 221 -> {
          seed = 43;
        }
        case 222 -> {
          seed = 90;
        }
        case 223 -> {
          seed = 31;
        }
        case 224 -> {
          seed = 65;
        }
        case 225 -> {
          seed = 201;
        }
        case 226 -> {
          seed = 226;
        }
        case 227 -> {
          seed = 4;
        }
        case 228 -> {
          seed = 145;
        }
        case 229 -> {
          seed = 147;
        }
        case 230 -> {
          seed = 30;
        }
        case 231 -> {
          seed = 62;
        }
        case 232 -> {
          seed = 139;
        }
        case 233 -> {
          seed = 126;
        }
        case 234 -> {
          seed = 155;
        }
        case 235 -> {
          seed = 204;
        }
        case 236 -> {
          seed = 178;
        }
        case 237 -> {
          seed = 3;
        }
        case 238 -> {
          seed = 91;
        }
        case 239 -> {
          seed = 236;
        }
        case 240 -> {
          seed = 10;
        }
        case 241 -> {
          seed = 101;
        }
        case 242 -> {
          seed = 225;
        }
        case 243 -> {
          seed = 76;
        }
        case 244 -> {
          seed = 17;
        }
        case 245 -> {
          seed = 206;
        }
        case 246 -> {
          seed = 245;
        }
        case 247 -> {
          seed = 133;
        }
        case 248 -> {
          seed = 35;
        }
        case 249 -> {
          seed = 68;
        }
        case 250 -> {
          seed = 120;
        }
        case 251 -> {
          seed = 66;
        }
        case 252 -> {
          seed = 222;
        }
        case 253 -> {
          seed = 122;
        }
        case 254 -> {
          seed = 240;
        }
        default -> {
          seed = 119;
        }
      }

      // Reverse the cipher using the key derived above to get the original string.
      int charKey = (keyB ^ runtimeKey) & 255;
      // Subtracting the seed modulo 256 gives the even-position key. For example, a charKey of 10
      // and a seed of 20 give -10, which is corrected to 246.
      int modifier = charKey - seed;
      if (modifier < 0) {
        modifier += 256;
      }

      // The odd-position key uses the second byte of the same XOR. For example, low 16 bits of
      // 0x1234 give 0x12, which is 18 before the seed is subtracted.
      int modifier2 = ((keyB ^ runtimeKey) & 65535) >>> 8;
      modifier2 = modifier2 - seed;
      if (modifier2 < 0) {
        modifier2 += 256;
      }

      // Even and odd positions each chain their own key. After a char is restored, its key is
      // rotated right by 3 within a byte and XOR-ed with that restored char, so each char depends
      // on every earlier char of the same parity.
      for (int offset = 0; offset < encoded.length; offset++) {
        if (offset % 2 == 0) {
          encoded[offset] = (char) (encoded[offset] ^ modifier);
          modifier = (modifier >>> 3 | modifier << 5) ^ encoded[offset];
          // The mask drops the bits the left shift pushes above a byte. For example, a key of 1
          // rotates to 32 before the XOR.
          modifier &= 255;
        } else {
          encoded[offset] = (char) (encoded[offset] ^ modifier2);
          modifier2 = (modifier2 >>> 3 | modifier2 << 5) ^ encoded[offset];
          modifier2 &= 255;
        }
      }
      String decoded = new String(encoded);
      // Interning and caching mean later calls for this slot return the same String instance
      // without decoding again.
      decodedStrings[slotId] = decoded.intern();
    }
    return decodedStrings[slotId];
  }

  /**
   * The unchecked cast to T erases at run time, so any Throwable, checked or not, is thrown
   * unchanged. The RuntimeException return type lets callers write throw rethrow(e) so the
   * compiler sees the path end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Holds the packed strings the static initializer produces, indexed by the same slot number
   * decodeString computes.
   */
  private static final String[] encodedStrings;
  /**
   * A per-slot cache, null until decodeString first resolves that slot.
   */
  private static final String[] decodedStrings;
  static {
    // count sizes both arrays, which caps the slot ids decodeString may compute at 15.
    int count = 16;
    String[] arr = new String[count];
    int index = 0;

    String raw = "";
    int len = raw.length();
    // segLen is a char used as the length of the first segment. Each later length is read from the
    // one char that follows the previous segment.
    char segLen = '2';
    // start begins at -1 because it is pre-incremented at the top of each loop pass, which also
    // steps over each length char.
    int start = -1;
    boolean secondBlock = false;
    while (true) {
      // The two packed blocks are masked with different block keys.
      int mask = secondBlock ? 57 : 25;
      // This increment moves past the length char read at the end of the previous pass.
      start++;
      String seg = raw.substring(start, start + segLen);

      // Decode one packed string segment in place.
      char[] charArr = seg.toCharArray();
      int n = charArr.length;
      int j = 0;
      do {
        // Mask each character with the block key and a position based key.
        int key;
        // The position key repeats every 7 chars and is XOR-ed with the block mask. For example, j
        // = 8 gives key 19, and in the first block 25 ^ 19 = 10.
        switch (j % 7) {
          case 0 -> {
            key = 78;
          }
          case 1 -> {
            key = 19;
          }
          case 2 -> {
            key = 53;
          }
          case 3 -> {
            key = 69;
          }
          case 4 -> {
            key = 31;
          }
          case 5 -> {
            key = 9;
          }
          default -> {
            key = 49;
          }
        }
        charArr[j] = (char) (charArr[j] ^ (mask ^ key));
        j++;
      } while (j < n);
      // Interning makes equal segments share one String instance.
      String newStr = new String(charArr).intern();

      // Store the decoded string for this packed segment.
      arr[index++] = newStr;
      // After this step start points at the char holding the next segment's length, if any
      // remains.
      start += segLen;
      // While the current block has data, the next length is read. At the end of the first block
      // the loop switches to the second block, and at the end of the second it publishes the
      // arrays.
      if (start < len) {
        segLen = raw.charAt(start);
      } else if (secondBlock) {
        // The only assignment of encodedStrings, made once the second block is finished, just
        // before the loop's single exit.
        encodedStrings = arr;

        // Create the decoded buffer used after literals are loaded.
        decodedStrings = new String[count];
        break;
      } else {
        // Resets the loop state for the second block with a new first length. Setting secondBlock
        // changes the mask used from the next pass on.
        raw = "";
        len = raw.length();
        segLen = '\u0019';
        start = -1;
        secondBlock = true;
      }
    }
  }
}
