/*
 * Builds and shows a consent notice whose wiring is done almost entirely through reflective calls
 * resolved from pairs of long values by ReflectionHelper. The constructor hands a key derived from
 * its long argument to the superclass, obtains an AsyncProxy from the NoticeFactory through one
 * resolved method, then invokes a second resolved method on itself to add the notice links. Link
 * texts come either from resolved message lookups fed strings produced by decryptString, or from
 * joined AiTermsText values. showNotice chooses a service list, updates several properties, and
 * under a lock registers a callback that reacts to the asynchronous AgreementComponent result or
 * failure.
 */
package com.intellij.ide.actionwrap;

import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.ActionContext2;
import com.intellij.ide.async.ActionNameResolver;
import com.intellij.ide.async.ActionOwner;
import com.intellij.ide.async.AiTermsText;
import com.intellij.ide.async.AsyncProxy;
import com.intellij.ide.async.NoticeFactory;
import com.intellij.ide.consent.Panel2;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.shared.model.AgreementComponent;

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
 * Each long key passed around is XORed with a per-call constant before use, so one incoming key
 * yields distinct derived keys for the superclass, the factory call and the link setup. Every
 * reflective call unwraps InvocationTargetException and rethrows the underlying Throwable through
 * rethrow.
 */
final class AiLicenseNoticeAction extends AbstractTermsTask implements ConsentSettings {

  /**
   * Executor given to the constructor, assigned before the factory call runs.
   */
  private final @NotNull Executor executor;
  /**
   * Holds the AsyncProxy returned by the reflective factory call; it is assigned only if that call
   * completes without throwing.
   */
  private final @NotNull AsyncProxy noticeService;
  /**
   * Boolean consumer supplied by the caller, assigned after noticeService and before the links are
   * added.
   */
  private final @NotNull Consumer<Boolean> consumer;

  AiLicenseNoticeAction(
    @NotNull ActionContext2 actionContext2,
    @NotNull ActionContext actionContext,
    @NotNull ActionNameResolver actionNameResolver,
    @NotNull long key,
    @NotNull Panel2 panel2,
    @NotNull Executor executor,
    @NotNull NoticeFactory noticeFactory,
    @NotNull Consumer<Boolean> consumer,
    @NotNull ActionOwner actionOwner
  ) {
    // The superclass receives a key of its own, derived by XOR from key, rather than the raw
    // value.
    super(
      actionContext2,
      actionContext,
      actionNameResolver,
      panel2,
      actionOwner,
      key ^ 0x1b7309173d54L
    );

    try {
      // factoryKey is split into three parts: the upper 32 bits, bits 16 to 31 and bits 0 to 15.
      // For factoryKey 0x0000000123456789 that gives 0x1, 0x2345 and 0x6789. The shift pairs clear
      // the higher bits first, so the middle and low parts always fall in 0..65535.
      long factoryKey = key ^ 0x1832de3435d5L;
      int factoryKeyHigh = (int) (factoryKey >>> 32);
      int factoryKeyMid = (int) (factoryKey << 32 >>> 48);
      int factoryKeyLow = (int) (factoryKey << 48 >>> 48);
      // Derived here but only passed to the second reflective call, after the proxy and consumer
      // fields are set.
      long linksKey = key ^ 0x5f6ab0e7feaeL;
      this.executor = executor;
      // The argument order interleaves the three key parts with the panel, resolver and context;
      // it must match the parameter list of the resolved factory method or invoke fails with
      // IllegalArgumentException.
      Object[] factoryArgs = ReflectionHelper.args(factoryKeyHigh, panel2, factoryKeyMid, actionNameResolver, actionContext, factoryKeyLow);
      Method factoryMethod = ReflectionHelper.method(2702218026263032908L, key);
      AsyncProxy proxy;
      try {
        // Reflection wraps any exception thrown by the target in InvocationTargetException;
        // unwrapping here lets the factory's own exception reach the caller instead of the
        // wrapper. The same pattern follows every invoke in this file.
        proxy = (AsyncProxy) factoryMethod.invoke(noticeFactory, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The final fields must be assigned on every normal path; a throw before this point aborts
      // construction, so no half-built instance is returned.
      noticeService = proxy;
      this.consumer = consumer;
      // adds the notice links
      Object[] linksArgs = ReflectionHelper.args(linksKey);
      Method linksMethod = ReflectionHelper.method(2537494743813872195L, key);
      try {
        // Runs on this inside the constructor, after executor, noticeService and consumer are
        // assigned, so anything it reads of them is already set.
        linksMethod.invoke(this, linksArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Any Throwable, checked or not, leaves the constructor with its type unchanged, because
      // rethrow casts it without wrapping.
      throw rethrow(t);
    }
  }

  /**
   * Adds up to three link buttons and sets related properties, all through one resolved method
   * invoked on this with a property object, a value and propertyKey. The terms and license links
   * are added on every call; the third link is added only when NoticeState.flags() returns null or
   * the non-commercial AI license is reported available.
   */
  private void addLinks(long key) {
    try {
      long messageKey = key ^ 0x23bf14df06b2L;
      long buttonKey = key ^ 0x1f326576c5aaL;
      long propertyKey = key ^ 0x26da76c0ed08L;
      long entriesKey = key ^ 0x7425a55ff2e8L;
      // Same three-way split as in the constructor; the parts are reused by both entries lookups
      // further down.
      int entriesKeyHigh = (int) (entriesKey >>> 32);
      int entriesKeyMid = (int) (entriesKey << 32 >>> 48);
      int entriesKeyLow = (int) (entriesKey << 48 >>> 48);
      // Read once up front; the branch near the end tests this snapshot, not a fresh value.
      String[] flags = NoticeState.flags();

      Object termsLinkProperty = ReflectionHelper.field(-2709381047219722011L, key).get(null);
      // The message lookup is a static method taking the decoded string, messageKey and an empty
      // varargs array; its result is cast to String for the button label.
      Object[] termsMessageArgs = ReflectionHelper.args(decryptString(-54787260 - -18921, 54787260 - 25865, (int) key), messageKey, new Object[0]);
      Method termsMessageMethod = ReflectionHelper.method(-2874331624211693108L, key);
      String termsText;
      try {
        termsText = (String) termsMessageMethod.invoke(null, termsMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The button uses the external-link arrow icon and a second decoded string as its fourth
      // argument; this call and the property calls that follow share one resolved method.
      Object[] termsLinkArgs = ReflectionHelper.args(
        termsLinkProperty,
        new NoticeButton(termsText, buttonKey, AllIcons.Ide.External_link_arrow, decryptString(-54787260 - -18920, -54787260 - -17412, (int) key)),
        propertyKey
      );
      Method termsLinkMethod = ReflectionHelper.method(-2617435937358269668L, key);
      try {
        termsLinkMethod.invoke(this, termsLinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Sets the property held by a second static field to false right after the terms link is
      // added.
      Object[] termsFlagArgs = ReflectionHelper.args(ReflectionHelper.field(-2709429749721365728L, key).get(null), Boolean.valueOf(false), propertyKey);
      Method termsFlagMethod = ReflectionHelper.method(-2617435937358269668L, key);
      try {
        termsFlagMethod.invoke(this, termsFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The entries source is an instance field of this, so this lookup depends on state built by
      // the superclass constructor.
      Object entriesSource = ReflectionHelper.field(-2653650664575011170L, key).get(this);
      Object[] entriesArgs = ReflectionHelper.args(entriesKeyHigh, entriesKeyMid, entriesKeyLow);
      Method entriesMethod = ReflectionHelper.method(-2709213003275968938L, key);
      Object entries;
      try {
        entries = entriesMethod.invoke(entriesSource, entriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The entries object goes through a static call, then a call taking a Function from
      // AiTermsText to its terms text, then a call taking an empty-string argument. The final
      // result is cast to String and becomes the license button's fourth argument; a non-String
      // result throws ClassCastException.
      Object[] streamArgs = ReflectionHelper.args(entries);
      Method streamMethod = ReflectionHelper.method(-2665074711926252776L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(null, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.args((Function<AiTermsText, String>) AiTermsText::getTermsText);
      Method mapMethod = ReflectionHelper.method(-2665118059983159592L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(stream, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] joinArgs = ReflectionHelper.args("");
      Method joinMethod = ReflectionHelper.method(-2647927109477066243L, key);
      Object joined;
      try {
        joined = joinMethod.invoke(mapped, joinArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String licenseLinkText = (String) joined;

      // The license link follows the same steps as the terms link, with its own static property
      // field, its own decoded message string and the joined text as fourth argument.
      Object licenseLinkProperty = ReflectionHelper.field(-2709337344917528225L, key).get(null);
      Object[] licenseMessageArgs = ReflectionHelper.args(decryptString(-54787260 - -18923, -54787260 - -4360, (int) key), messageKey, new Object[0]);
      Method licenseMessageMethod = ReflectionHelper.method(-2874331624211693108L, key);
      String licenseText;
      try {
        licenseText = (String) licenseMessageMethod.invoke(null, licenseMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] licenseLinkArgs = ReflectionHelper.args(
        licenseLinkProperty,
        new NoticeButton(licenseText, buttonKey, AllIcons.Ide.External_link_arrow, licenseLinkText),
        propertyKey
      );
      Method licenseLinkMethod = ReflectionHelper.method(-2617435937358269668L, key);
      try {
        licenseLinkMethod.invoke(this, licenseLinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Starts this property at false; the branch below may turn it to true.
      Object[] licenseFlagArgs = ReflectionHelper.args(ReflectionHelper.field(-2478860185039558961L, key).get(null), Boolean.valueOf(false), propertyKey);
      Method licenseFlagMethod = ReflectionHelper.method(-2617435937358269668L, key);
      try {
        licenseFlagMethod.invoke(this, licenseFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The third property is set to null before the branch, so it is cleared even when the method
      // returns early.
      Object[] extraClearArgs = ReflectionHelper.args(ReflectionHelper.field(-2478910146318636069L, key).get(null), null, propertyKey);
      Method extraClearMethod = ReflectionHelper.method(-2617435937358269668L, key);
      try {
        extraClearMethod.invoke(this, extraClearArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // When flags is non-null and the non-commercial AI license is unavailable, the method
      // returns here: the license property stays false and the third link is never added. When
      // flags is null the availability check is skipped, the property stays false, and the third
      // link is still added.
      if (flags != null) {
        if (!LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
          return;
        }
        // Only reached with non-null flags and an available license; it overwrites the false
        // written above with true.
        Object[] licenseEnableArgs = ReflectionHelper.args(ReflectionHelper.field(-2478860185039558961L, key).get(null), Boolean.valueOf(true), propertyKey);
        Method licenseEnableMethod = ReflectionHelper.method(-2617435937358269668L, key);
        try {
          licenseEnableMethod.invoke(this, licenseEnableArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The third link repeats the lookup and join sequence, but maps each AiTermsText to its
      // non-commercial terms text and stores the button under the property that was cleared above.
      Object extraLinkProperty = ReflectionHelper.field(-2478910146318636069L, key).get(null);
      Object[] extraMessageArgs = ReflectionHelper.args(decryptString(-54787260 - -18922, -54787260 - -30211, (int) key), messageKey, new Object[0]);
      Method extraMessageMethod = ReflectionHelper.method(-2874331624211693108L, key);
      String extraText;
      try {
        extraText = (String) extraMessageMethod.invoke(null, extraMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      // The entries are fetched again rather than reused, so any change to the source between the
      // two lookups shows up here.
      Object extraEntriesSource = ReflectionHelper.field(-2653650664575011170L, key).get(this);
      Object[] extraEntriesArgs = ReflectionHelper.args(entriesKeyHigh, entriesKeyMid, entriesKeyLow);
      Method extraEntriesMethod = ReflectionHelper.method(-2709213003275968938L, key);
      Object extraEntries;
      try {
        extraEntries = extraEntriesMethod.invoke(extraEntriesSource, extraEntriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] extraStreamArgs = ReflectionHelper.args(extraEntries);
      Method extraStreamMethod = ReflectionHelper.method(-2665074711926252776L, key);
      Object extraStream;
      try {
        extraStream = extraStreamMethod.invoke(null, extraStreamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] extraMapArgs = ReflectionHelper.args((Function<AiTermsText, String>) AiTermsText::getNonCommercialTermsText);
      Method extraMapMethod = ReflectionHelper.method(-2665118059983159592L, key);
      Object extraMapped;
      try {
        extraMapped = extraMapMethod.invoke(extraStream, extraMapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] extraJoinArgs = ReflectionHelper.args("");
      Method extraJoinMethod = ReflectionHelper.method(-2647927109477066243L, key);
      Object extraJoined;
      try {
        extraJoined = extraJoinMethod.invoke(extraMapped, extraJoinArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The joined value is cast to String inline; a non-String result would throw
      // ClassCastException.
      Object[] extraLinkArgs = ReflectionHelper.args(extraLinkProperty, new NoticeButton(extraText, buttonKey, icon, (String) extraJoined), propertyKey);
      Method extraLinkMethod = ReflectionHelper.method(-2617435937358269668L, key);
      try {
        extraLinkMethod.invoke(this, extraLinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Chooses a service list, updates a summary and a provider property, then creates an
   * asynchronous request and attaches a callback, with every member resolved at run time from a
   * fixed local key.
   */
  @Override
  public void showNotice() {
    try {
      // Fixed key for this method; every derived key and resolved member below is computed from
      // it, so changing it changes every lookup.
      long key = 128008901689766L;
      long checkKey = key ^ 0x55ddd0818b61L;
      int checkKeyHigh = (int) (checkKey >>> 32);
      int checkKeyMid = (int) (checkKey << 32 >>> 48);
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      long propertyKey = key ^ 0x1fa109e3537L;
      long requestKey = key ^ 0x42e318b936abL;
      int requestKeyHigh = (int) (requestKey >>> 32);
      int requestKeyMid = (int) (requestKey << 32 >>> 48);
      int requestKeyLow = (int) (requestKey << 48 >>> 48);

      List services;
      // The check interleaves the key parts with a static field value; its result is cast to
      // Boolean, so a null or non-Boolean return would throw.
      Object[] serviceCheckArgs = ReflectionHelper.args(checkKeyHigh, checkKeyMid, ReflectionHelper.field(169180613082176287L, key).get(null), checkKeyLow);
      Method serviceCheckMethod = ReflectionHelper.method(230957832828867647L, key);
      Object serviceCheck;
      try {
        serviceCheck = serviceCheckMethod.invoke(this, serviceCheckArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // True selects a static call that receives a decoded string; false selects a no-argument
      // static call. Either way the result is cast to the raw List later passed to the request.
      if ((Boolean) serviceCheck) {
        Object[] servicesArgs = ReflectionHelper.args(decryptString(-1696439010 - -12280, 1696439010 - 16979, (int) key));
        Method servicesMethod = ReflectionHelper.method(225646356121882376L, key);
        try {
          services = (List) servicesMethod.invoke(null, servicesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] servicesArgs = ReflectionHelper.noArgs();
        Method servicesMethod = ReflectionHelper.method(1453252942996716L, key);
        try {
          services = (List) servicesMethod.invoke(null, servicesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The summary target is read from this before the check, then receives the Boolean from a
      // second check made with the same method but a different static field.
      Object summaryTarget = ReflectionHelper.field(407276349314737386L, key).get(this);
      Object[] summaryCheckArgs = ReflectionHelper.args(checkKeyHigh, checkKeyMid, ReflectionHelper.field(407143572048281328L, key).get(null), checkKeyLow);
      Method summaryCheckMethod = ReflectionHelper.method(230957832828867647L, key);
      Object summaryCheck;
      try {
        summaryCheck = summaryCheckMethod.invoke(this, summaryCheckArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] summaryArgs = ReflectionHelper.args((Boolean) summaryCheck);
      Method summaryMethod = ReflectionHelper.method(26945451191861915L, key);
      try {
        summaryMethod.invoke(summaryTarget, summaryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The provider comes from a static no-argument call and is stored on this under the provider
      // property with propertyKey.
      Object providerProperty = ReflectionHelper.field(221346680254563634L, key).get(null);
      Object[] providerArgs = ReflectionHelper.noArgs();
      Method providerMethod = ReflectionHelper.method(223698922951407743L, key);
      Object provider;
      try {
        provider = providerMethod.invoke(null, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] providerPutArgs = ReflectionHelper.args(providerProperty, provider, propertyKey);
      Method providerPutMethod = ReflectionHelper.method(257787929768094499L, key);
      try {
        providerPutMethod.invoke(this, providerPutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The lock is an ActionNameResolver read from a field of this; the request is created and
      // its callback attached while holding it, so other code synchronizing on the same resolver
      // cannot run between these two steps. The cast throws ClassCastException if the field holds
      // another type.
      synchronized ((ActionNameResolver) ReflectionHelper.field(221646047285882529L, key).get(this)) {
        Object requestTarget = ReflectionHelper.field(407187987755852145L, key).get(this);
        // The request receives the three parts of requestKey followed by the service list chosen
        // above.
        Object[] requestArgs = ReflectionHelper.args(requestKeyHigh, requestKeyMid, requestKeyLow, services);
        Method requestMethod = ReflectionHelper.method(407412548806279017L, key);
        Object request;
        try {
          request = requestMethod.invoke(requestTarget, requestArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Runs when the request completes, receiving the AgreementComponent on success or a
        // Throwable on failure. It uses its own fixed key and reads NoticeState.flags() afresh on
        // each invocation.
        Object[] callbackArgs = ReflectionHelper.args((BiConsumer<AgreementComponent, Throwable>) (component, throwable) -> {
          try {
            long callbackKey = 56164600049743L;
            long eventKey = callbackKey ^ 0x43b1bedcd9afL;
            long stateKey = callbackKey ^ 0xd81bae48d46L;
            long valueKey = callbackKey ^ 0x4682a28bc4deL;
            long listenerKey = callbackKey ^ 0x2974da259388L;
            long errorKey = callbackKey ^ 0x5105f4bc0ae6L;
            String[] flags = NoticeState.flags();
            // With non-null flags and no failure, the success path runs five steps in order and
            // returns: a static event call, a state update, storing the wrapped component, a
            // listener call with null, and setting a visibility property to true.
            if (flags != null) {
              if (throwable == null) {
                Object[] eventArgs = ReflectionHelper.args(eventKey);
                Method eventMethod = ReflectionHelper.method(-842532631996786919L, callbackKey);
                try {
                  eventMethod.invoke(null, eventArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] stateArgs = ReflectionHelper.args(ReflectionHelper.field(-968344427089982686L, callbackKey).get(null), stateKey);
                Method stateMethod = ReflectionHelper.method(-940712913903909469L, callbackKey);
                try {
                  stateMethod.invoke(this, stateArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object componentProperty = ReflectionHelper.field(-938113376496847653L, callbackKey).get(null);
                // The component passes through a static wrapping call before being stored; the
                // failure path uses the same call with null.
                Object[] wrapArgs = ReflectionHelper.args(component);
                Method wrapMethod = ReflectionHelper.method(-938356704804488932L, callbackKey);
                Object wrapped;
                try {
                  wrapped = wrapMethod.invoke(null, wrapArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] componentArgs = ReflectionHelper.args(componentProperty, wrapped, valueKey);
                Method componentMethod = ReflectionHelper.method(-974290751663891766L, callbackKey);
                try {
                  componentMethod.invoke(this, componentArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(-940033259358316053L, callbackKey).get(null), listenerKey, null);
                Method listenerMethod = ReflectionHelper.method(-941153202461700296L, callbackKey);
                try {
                  listenerMethod.invoke(this, listenerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] visibleArgs = ReflectionHelper.args(ReflectionHelper.field(-969142803540987400L, callbackKey).get(null),
                  Boolean.valueOf(true), valueKey);
                Method visibleMethod = ReflectionHelper.method(-974290751663891766L, callbackKey);
                try {
                  visibleMethod.invoke(this, visibleArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Returning here keeps the success case out of the error-listener steps at the
                // end.
                return;
              }
              // With non-null flags and a failure, the stored component is replaced by the wrapped
              // form of null, then control falls through to the error-listener steps.
              Object componentProperty = ReflectionHelper.field(-938113376496847653L, callbackKey).get(null);
              Object[] wrapArgs = ReflectionHelper.args(null);
              Method wrapMethod = ReflectionHelper.method(-938356704804488932L, callbackKey);
              Object wrapped;
              try {
                wrapped = wrapMethod.invoke(null, wrapArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] componentArgs = ReflectionHelper.args(componentProperty, wrapped, valueKey);
              Method componentMethod = ReflectionHelper.method(-974290751663891766L, callbackKey);
              try {
                componentMethod.invoke(this, componentArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Reached on failure with non-null flags, and on every call when flags is null,
            // including calls where throwable is null. A static call builds a listener from
            // errorKey and throwable, and the result is stored on this under the listener
            // property.
            Object listenerProperty = ReflectionHelper.field(-940033259358316053L, callbackKey).get(null);
            Object[] errorArgs = ReflectionHelper.args(errorKey, throwable);
            Method errorMethod = ReflectionHelper.method(-941247709309514298L, callbackKey);
            Object errorListener;
            try {
              errorListener = errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] listenerArgs = ReflectionHelper.args(listenerProperty, errorListener, valueKey);
            Method listenerMethod = ReflectionHelper.method(-974290751663891766L, callbackKey);
            try {
              listenerMethod.invoke(this, listenerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            // Exceptions inside the callback are rethrown unchanged to whatever invokes it.
            throw rethrow(t);
          }
        }, ReflectionHelper.field(407364178268657211L, key).get(this));
        // The callback is attached by invoking this resolved method on the request object with the
        // BiConsumer and an instance field of this read when the arguments were built.
        Method callbackMethod = ReflectionHelper.method(223779758529175751L, key);
        try {
          callbackMethod.invoke(request, callbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns a string from a fixed 16-entry table, decoding it on first use and caching the
   * interned result. The index is the low 16 bits of p ^ seed ^ 0xffff94b4, so that combination
   * must land in 0..15 or the array access throws ArrayIndexOutOfBoundsException; k and seed
   * together give the two starting keystream bytes.
   */
  private static String decryptString(int p, int k, int seed) {
    int u2 = (p ^ seed ^ 0xffff94b4) & 0xFFFF;
    // The null check means each slot is decoded once; later calls return the cached string.
    // Concurrent first calls may both decode, and both store the same interned instance.
    if (decodedStrings[u2] == null) {
      char[] rawChars = encodedStrings[u2].toCharArray();
      // The low byte of the first encoded character selects a byte m from a fixed table; m offsets
      // both keystream seeds.
      int m = switch (rawChars[0] & 0xFF) {
        case 0 -> 197;
        case 1 -> 95;
        case 2 -> 2;
        case 3 -> 105;
        case 4 -> 244;
        case 5 -> 67;
        case 6 -> 43;
        case 7 -> 23;
        case 8 -> 208;
        case 9 -> 52;
        case 10 -> 65;
        case 11 -> 94;
        case 12 -> 189;
        case 13 -> 55;
        case 14 -> 139;
        case 15 -> 11;
        case 16 -> 113;
        case 17 -> 238;
        case 18 -> 118;
        case 19 -> 205;
        case 20 -> 251;
        case 21 -> 182;
        case 22 -> 108;
        case 23 -> 66;
        case 24 -> 214;
        case 25 -> 91;
        case 26 -> 158;
        case 27 -> 131;
        case 28 -> 45;
        case 29 -> 221;
        case 30 -> 201;
        case 31 -> 217;
        case 32 -> 40;
        case 33 -> 183;
        case 34 -> 191;
        case 35 -> 195;
        case 36 -> 6;
        case 37 -> 128;
        case 38 -> 61;
        case 39 -> 46;
        case 40 -> 150;
        case 41 -> 166;
        case 42 -> 206;
        case 43 -> 231;
        case 44 -> 110;
        case 45 -> 136;
        case 46 -> 233;
        case 47 -> 146;
        case 48 -> 194;
        case 49 -> 167;
        case 50 -> 239;
        case 51 -> 168;
        case 52 -> 56;
        case 53 -> 204;
        case 54 -> 85;
        case 55 -> 88;
        case 56 -> 163;
        case 57 -> 31;
        case 58 -> 10;
        case 59 -> 176;
        case 60 -> 179;
        case 61 -> 0;
        case 62 -> 36;
        case 63 -> 50;
        case 64 -> 153;
        case 65 -> 177;
        case 66 -> 215;
        case 67 -> 125;
        case 68 -> 199;
        case 69 -> 218;
        case 70 -> 175;
        case 71 -> 13;
        case 72 -> 145;
        case 73 -> 4;
        case 74 -> 130;
        case 75 -> 241;
        case 76 -> 48;
        case 77 -> 42;
        case 78 -> 228;
        case 79 -> 98;
        case 80 -> 89;
        case 81 -> 77;
        case 82 -> 225;
        case 83 -> 135;
        case 84 -> 196;
        case 85 -> 248;
        case 86 -> 253;
        case 87 -> 211;
        case 88 -> 207;
        case 89 -> 64;
        case 90 -> 240;
        case 91 -> 114;
        case 92 -> 22;
        case 93 -> 100;
        case 94 -> 120;
        case 95 -> 15;
        case 96 -> 109;
        case 97 -> 164;
        case 98 -> 5;
        case 99 -> 28;
        case 100 -> 154;
        case 101 -> 193;
        case 102 -> 192;
        case 103 -> 157;
        case 104 -> 143;
        case 105 -> 149;
        case 106 -> 126;
        case 107 -> 209;
        case 108 -> 97;
        case 109 -> 96;
        case 110 -> 117;
        case 111 -> 202;
        case 112 -> 53;
        case 113 -> 132;
        case 114 -> 111;
        case 115 -> 26;
        case 116 -> 103;
        case 117 -> 69;
        case 118 -> 226;
        case 119 -> 127;
        case 120 -> 86;
        case 121 -> 34;
        case 122 -> 119;
        case 123 -> 172;
        case 124 -> 16;
        case 125 -> 74;
        case 126 -> 252;
        case 127 -> 220;
        case 128 -> 122;
        case 129 -> 12;
        case 130 -> 133;
        case 131 -> 187;
        case 132 -> 80;
        case 133 -> 59;
        case 134 -> 17;
        case 135 -> 82;
        case 136 -> 24;
        case 137 -> 123;
        case 138 -> 73;
        case 139 -> 156;
        case 140 -> 141;
        case 141 -> 171;
        case 142 -> 134;
        case 143 -> 237;
        case 144 -> 173;
        case 145 -> 186;
        case 146 -> 190;
        case 147 -> 63;
        case 148 -> 1;
        case 149 -> 151;
        case 150 -> 229;
        case 151 -> 60;
        case 152 -> 152;
        case 153 -> 68;
        case 154 -> 19;
        case 155 -> 169;
        case 156 -> 76;
        case 157 -> 37;
        case 158 -> 203;
        case 159 -> 212;
        case 160 -> 14;
        case 161 -> 142;
        case 162 -> 57;
        case 163 -> 30;
        case 164 -> 178;
        case 165 -> 243;
        case 166 -> 246;
        case 167 -> 144;
        case 168 -> 138;
        case 169 -> 20;
        case 170 -> 129;
        case 171 -> 41;
        case 172 -> 232;
        case 173 -> 210;
        case 174 -> 147;
        case 175 -> 242;
        case 176 -> 155;
        case 177 -> 58;
        case 178 -> 7;
        case 179 -> 54;
        case 180 -> 112;
        case 181 -> 83;
        case 182 -> 18;
        case 183 -> 184;
        case 184 -> 104;
        case 185 -> 102;
        case 186 -> 3;
        case 187 -> 33;
        case 188 -> 223;
        case 189 -> 121;
        case 190 -> 227;
        case 191 -> 180;
        case 192 -> 78;
        case 193 -> 9;
        case 194 -> 161;
        case 195 -> 250;
        case 196 -> 235;
        case 197 -> 44;
        case 198 -> 148;
        case 199 -> 247;
        case 200 -> 25;
        case 201 -> 107;
        case 202 -> 71;
        case 203 -> 101;
        case 204 -> 124;
        case 205 -> 181;
        case 206 -> 234;
        case 207 -> 79;
        case 208 -> 219;
        case 209 -> 93;
        case 210 -> 116;
        case 211 -> 47;
        case 212 -> 87;
        case 213 -> 198;
        case 214 -> 27;
        case 215 -> 224;
        case 216 -> 230;
        case 217 -> 170;
        case 218 -> 254;
        case 219 -> 51;
        case 220 -> 32;
        case 221 -> 159;
        case 222 -> 106;
        case 223 -> 236;
        case 224 -> 62;
        case 225 -> 75;
        case 226 -> 99;
        case 227 -> 70;
        case 228 -> 222;
        case 229 -> 115;
        case 230 -> 35;
        case 231 -> 245;
        case 232 -> 249;
        case 233 -> 38;
        case 234 -> 21;
        case 235 -> 72;
        case 236 -> 8;
        case 237 -> 213;
        case 238 -> 188;
        case 239 -> 185;
        case 240 -> 200;
        case 241 -> 255;
        case 242 -> 160;
        case 243 -> 165;
        case 244 -> 39;
        case 245 -> 137;
        case 246 -> 162;
        case 247 -> 84;
        case 248 -> 49;
        case 249 -> 216;
        case 250 -> 90;
        case 251 -> 29;
        case 252 -> 81;
        case 253 -> 174;
        case 254 -> 92;
        default -> 140;
      };
      // The low byte of keyLo seeds the even-position stream and bits 8 to 15 seed the odd one,
      // each reduced by m modulo 256. For keyLo 0x1234 and m 0x40 the seeds are 0x34 - 0x40 + 256
      // = 0xF4 and 0x12 - 0x40 + 256 = 0xD2.
      int keyLo = k ^ seed;
      int wtfKeyLo = keyLo & 0xFF;
      int wtfKeyHi = (keyLo & 0xFFFF) >>> 8;
      int a = wtfKeyLo - m;
      if (a < 0) {
        a += 256;
      }
      int b = wtfKeyHi - m;
      if (b < 0) {
        b += 256;
      }
      // Even and odd positions use separate running bytes: each character is XORed with its
      // stream's byte, which is then shifted, mixed with the just-decoded character and masked to
      // 8 bits, so every output character depends on all earlier characters of the same parity.
      // The first character is decoded too, after it has chosen m.
      for (int i = 0; i < rawChars.length; i++) {
        int index = i % 2;
        if (index == 0) {
          rawChars[i] = (char) (rawChars[i] ^ a);
          a = (a << 5 | a >>> 3);
          a = (a ^ rawChars[i]) & 0xFF;
        } else {
          rawChars[i] = (char) (rawChars[i] ^ b);
          b = (b << 5 | b >>> 3);
          b = (b ^ rawChars[i]) & 0xFF;
        }
      }
      // Interning makes equal strings, even from different slots, share one instance.
      decodedStrings[u2] = new String(rawChars).intern();
    }

    return decodedStrings[u2];
  }

  /**
   * Throws the given Throwable as-is; the cast to T is erased, so checked exceptions escape
   * without being declared or wrapped. The RuntimeException return type only lets callers write
   * throw rethrow(t) so the compiler treats the path as ending; it never returns.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Both arrays are filled by the static initializer with 16 slots, the bound that decryptString's
   * index relies on.
   */
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    // The initializer cuts baseString into chunks, XORs each chunk and stores the results in order
    // in data. The first chunk's length is splitCharacter; after each chunk, the character that
    // follows it gives the next chunk's length.
    String[] data = new String[16];
    int j = 0;
    String baseString = "";
    int length = "".length();
    int splitCharacter = '2';
    int i = -1;
    int key = 56;
    boolean secondPart = false;

    while (true) {
      i++;
      String sub = baseString.substring(i, i + splitCharacter);
      char[] chars = sub.toCharArray();
      int l = 0;
      do {
        int t;
        // Each character is XORed with key ^ t, where t cycles through seven fixed values by
        // position within the chunk and restarts at every chunk.
        switch (l % 7) {
          case 0 -> t = 28;
          case 1 -> t = 113;
          case 2 -> t = 91;
          case 3 -> t = 32;
          case 4 -> t = 57;
          case 5 -> t = 89;
          default -> t = 11;
        }

        chars[l] = (char) (chars[l] ^ (key ^ t));
        l++;
      } while (l < chars.length);

      data[j++] = new String(chars).intern();
      // i moves past the chunk here and past the length character by the i++ at the top of the
      // next pass.
      i += splitCharacter;
      if (i < length) {
        splitCharacter = baseString.charAt(i);
        continue;
      }
      // Once the first string is exhausted the loop resets and runs over a second string;
      // secondPart ends the loop after that pass.
      if (secondPart) {
        break;
      }
      // the second table uses its own chunk length and key
      baseString = "";
      length = "".length();
      // j is not reset, so chunks from this pass land after the first pass's entries in the same
      // 16-slot array.
      splitCharacter = '\u0018';
      i = -1;
      key = 12;
      secondPart = true;
    }

    // decodedStrings starts all null, so each slot is decoded on its first decryptString call.
    encodedStrings = data;
    decodedStrings = new String[16];
  }
}
