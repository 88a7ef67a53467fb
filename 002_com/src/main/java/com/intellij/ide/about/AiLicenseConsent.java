/*
 * Drives a consent step that puts link entries and on/off states into slots named by static
 * fields, then later reports the user's two selections. The constructor checks its arguments,
 * hands most of them to RunnerBase, attaches an AsyncBrowserHelper through a reflective field
 * handle, and makes a reflective call on itself with a key split into a short and a long, the
 * shape showTerms takes. acceptTerms reads two selections and stores one through
 * LicenseAiNonCommercialUtil. It then sends an agreement list to a service object and records the
 * outcome in a callback that runs later. Members are reached through ReflectionHelper ids and
 * texts through decodeString, and every id, sub key and text derives from one 64-bit key per
 * method.
 */
package com.intellij.ide.about;

import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.licensing.ActionRequest;
import com.intellij.ide.licensing.AgreementSettings;
import com.intellij.ide.licensing.asset.ReflectionHelper;
import com.intellij.ide.bootstrap.ApplicationTarget;
import com.intellij.ide.bootstrap.AsyncBrowserHelper;
import com.intellij.ide.bootstrap.ComponentContext;
import com.intellij.ide.bootstrap.Descriptor;
import com.intellij.ide.consent.RemoteService;
import com.intellij.identity.account.AgreementStore;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * A consent step that shows the AI non-commercial license links and stores whether the user accepted those terms.
 */
public final class AiLicenseConsent extends RunnerBase implements Consentable {
  /**
   * The second executor argument, null-checked at position 4 and assigned inside the constructor's
   * try block only after super has run.
   */
  private @NotNull final Executor executor2;
  /**
   * No assignment to this field by name appears in the shown code. The constructor writes its
   * AsyncBrowserHelper through ReflectionHelper.field, so check that handle before assuming this
   * field holds anything.
   */
  private @NotNull AsyncBrowserHelper delegate;

  /**
   * The null-check positions are not the parameter order. Positions 0 to 5 are settings, request,
   * target, delegate, executor2 and executor. The primitives keyHigh and keyLow are never checked.
   */
  public AiLicenseConsent(
    @NotNull AgreementSettings settings,
    @NotNull short keyHigh,
    @NotNull ActionRequest request,
    @NotNull ApplicationTarget target,
    @NotNull RemoteService delegate,
    @NotNull long keyLow,
    @NotNull Executor executor2,
    @NotNull ComponentContext executor
  ) {
    // the high 16 bits and the low 48 bits form one key
    final long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
    // Each sub key is the joined key XORed with a fixed constant, so one caller-supplied key
    // reproduces every sub key. Changing either half of the caller's key changes all of them at
    // once.
    final long baseKey = key ^ 0x12f74633379dL;
    final long helperKey = key ^ 0x6bc945dd7601L;
    final long showTermsKey = key ^ 0xe5be0917d48L;
    // Splitting reverses the join: (int)(x >>> 48) keeps the top 16 bits and x << 16 >>> 16 clears
    // them. For example, 0x0002_0000_0000_0007 splits to 2 and 7, and rejoining gives the same
    // value back. A top half of 0xFFFF becomes short -1, and (long) -1 << 48 restores
    // 0xFFFF_0000_0000_0000, so negative halves also survive the round trip.
    final int showTermsKeyHigh = (int) (showTermsKey >>> 48);
    final long showTermsKeyLow = showTermsKey << 16 >>> 16;
    // The checks run in parameter order and reportNullArgument always throws. Only the first null
    // argument is reported, and super is never reached with a null.
    if (settings == null) {
      reportNullArgument(0);
    }
    if (request == null) {
      reportNullArgument(1);
    }
    if (target == null) {
      reportNullArgument(2);
    }
    if (delegate == null) {
      reportNullArgument(3);
    }
    // Position 4 belongs to executor2, even though it is the seventh parameter, because the two
    // primitives are skipped.
    if (executor2 == null) {
      reportNullArgument(4);
    }
    if (executor == null) {
      reportNullArgument(5);
    }
    // The base class receives baseKey, not the joined key. The rest of the constructor keeps using
    // the joined key for its reflective lookups.
    super(settings, request, target, baseKey, delegate, executor);
    // Everything after super sits in one try. Any checked exception from reflection or from the
    // invoked method leaves through sneakyThrow as the same object, not wrapped.
    try {
      this.executor2 = executor2;
      // The helper gets its own sub key, helperKey, together with the same delegate, target and
      // request that super received.
      final AsyncBrowserHelper helper = new AsyncBrowserHelper(
        delegate,
        target,
        helperKey,
        request
      );
      // The helper is stored through a field handle resolved from a numeric id and the joined key,
      // rather than by a plain assignment. This store runs before the reflective call below.
      ReflectionHelper.field(1431460078525010540L, key).set(this, helper);
      // The show-terms key is passed split into a short and a long, the same two parameter types
      // that showTerms declares and rejoins at its first line.
      final Object[] showTermsArgs = ReflectionHelper.args((short) showTermsKeyHigh, showTermsKeyLow);
      final Method showTermsMethod = ReflectionHelper.method(1430492167637295267L, key);
      try {
        // Invoked on this. InvocationTargetException is unwrapped so the caller sees the exception
        // the target threw, not the reflective wrapper. Every reflective call in this class
        // repeats that pattern.
        showTermsMethod.invoke(this, showTermsArgs);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (final Throwable thrown) {
      // Rethrows unchanged, so a failure anywhere in this block aborts construction with the
      // original throwable.
      throw sneakyThrow(thrown);
    }
  }


  /**
   * Reads the two selections, picks the agreement list from the first and stores the second. It
   * then records a state value and, under a lock on the ApplicationTarget, sends the list to a
   * service and registers a callback for the outcome. The method returns once the callback is
   * registered; the outcome is handled later by the lambda.
   */
  @Override
  public void acceptTerms() {
    try {
      // Uses a fixed key rather than a caller-supplied one. All sub keys and lookups below are
      // this constant combined with further constants.
      final long key = 5643537804186L;
      final long checkboxKey = key ^ 0x6f523857a92dL;
      final long putKey = key ^ 0x3c436edd248cL;
      final int putKeyHigh = (int) (putKey >>> 48);
      final long putKeyLow = putKey << 16 >>> 16;
      final long requestKey = key ^ 0x493335afe2f5L;
      final int requestKeyHigh = (int) (requestKey >>> 48);
      final long requestKeyLow = requestKey << 16 >>> 16;
      // Assigned on both branches of the first-selection test, so it is always set before the
      // request below.
      List agreements;
      // Both selection reads use the same method id and the same checkboxKey. They differ only in
      // the static field value passed as the second argument.
      final Object[] firstCheckboxArgs = ReflectionHelper.args(checkboxKey, ReflectionHelper.field(-1182036274965926517L, key)
.get(null));
      // Resolved again for the second read with the identical id and key, rather than reusing this
      // handle.
      final Method firstCheckboxMethod = ReflectionHelper.method(-1654751126568657328L, key);
      final Object firstSelected;
      try {
        firstSelected = firstCheckboxMethod.invoke(this, firstCheckboxArgs);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The result is unboxed through a Boolean cast. A null result would throw
      // NullPointerException here, and a non-Boolean result would throw ClassCastException.
      if ((Boolean) firstSelected) {
        // Selected: the list comes from a static call that takes one decoded string.
        final Object[] listArgs = ReflectionHelper.args(decodeString(-49282320 - -(char) -31008, -49282320 - -(char) -8923, (int) key));
        final Method listMethod = ReflectionHelper.method(-1652246797073780435L, key);
        try {
          agreements = (List) listMethod.invoke(null, listArgs);
        } catch (final InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // Not selected: a static call with no arguments supplies the list instead, so the request
        // below still receives a list object.
        final Object[] emptyListArgs = ReflectionHelper.noArgs();
        final Method emptyListMethod = ReflectionHelper.method(-1569017717387026822L, key);
        try {
          agreements = (List) emptyListMethod.invoke(null, emptyListArgs);
        } catch (final InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      final Object[] secondCheckboxArgs = ReflectionHelper.args(checkboxKey, ReflectionHelper.field(-1181899728672005772L, key)
.get(null));
      final Method secondCheckboxMethod = ReflectionHelper.method(-1654751126568657328L, key);
      final Object secondSelected;
      try {
        secondSelected = secondCheckboxMethod.invoke(this, secondCheckboxArgs);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The second selection is stored here, before the request is even sent. Its storing does not
      // wait on, or depend on, the request outcome.
      LicenseAiNonCommercialUtil.storeAiNonCommercialTermsAcceptedState((Boolean) secondSelected);
      // Each put takes the split key as its first and last arguments around a slot field and a
      // value. Here the value comes from a static no-argument call.
      final short putKeyShort = (short) putKeyHigh;
      final Object stateField = ReflectionHelper.field(-1644244387310530606L, key).get(null);
      final Object[] stateArgs = ReflectionHelper.noArgs();
      final Method stateMethod = ReflectionHelper.method(-1646325550845318362L, key);
      final Object state;
      try {
        state = stateMethod.invoke(null, stateArgs);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The argument order is short half, slot field, value, long half, the same shape showTerms
      // uses for its puts.
      final Object[] putArgs = ReflectionHelper.args(putKeyShort, stateField, state, putKeyLow);
      final Method putMethod = ReflectionHelper.method(-1607792228651166815L, key);
      try {
        putMethod.invoke(this, putArgs);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Locks the ApplicationTarget read from an instance field. Sending the request and
      // registering the callback form one step for any other code that synchronizes on that
      // object. The callback body itself runs outside this block.
      synchronized ((ApplicationTarget) ReflectionHelper.field(-1643955033908830047L, key).get(this)) {
        // The service object is read from an instance field at this point rather than cached.
        final Object service = ReflectionHelper.field(-1181767363294187992L, key)
.get(this);
        // The agreement list goes out with requestKey split into a short and a long.
        final Object[] requestArgs = ReflectionHelper.args(agreements, (short) requestKeyHigh, requestKeyLow);
        final Method requestMethod = ReflectionHelper.method(-1181259701423643937L, key);
        final Object future;
        try {
          // The returned object is the one the callback is registered on below.
          future = requestMethod.invoke(service, requestArgs);
        } catch (final InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The lambda runs later, possibly after acceptTerms has returned. Inside it, this still
        // refers to the enclosing AiLicenseConsent, so the reflective calls on this target the
        // consent step.
        final Object[] callbackArgs = ReflectionHelper.args((BiConsumer<AgreementStore, Throwable>) (result, error) -> {
          try {
            // The callback has its own fixed key, independent of the method key captured from
            // acceptTerms, and all of its lookups use it.
            final long callbackKey = 18230358128452L;
            final long notifyKey = callbackKey ^ 0x42f82e1cac2bL;
            final int notifyKeyHigh = (int) (notifyKey >>> 48);
            final long notifyKeyLow = notifyKey << 16 >>> 16;
            final long enableKey = callbackKey ^ 0x134390d9fe91L;
            final int enableKeyHigh = (int) (enableKey >>> 48);
            final long enableKeyLow = enableKey << 16 >>> 16;
            final long resultKey = callbackKey ^ 0x29f605c8f852L;
            final int resultKeyHigh = (int) (resultKey >>> 48);
            final long resultKeyLow = resultKey << 16 >>> 16;
            final long clearKey = callbackKey ^ 0x3e1d9e92afbfL;
            final long errorKey = callbackKey ^ 0x650e21455f2fL;
            // flags is read again when the callback runs. The branch taken therefore depends on
            // the state at completion time, not at send time.
            final AgreementSettings[] flags = ProjectContext.currentSettings();
            // Three paths follow. With flags null and no error, the callback runs notify, enable,
            // result put and clear, then returns. With flags null and an error, it first puts a
            // wrapped null and then falls through to the error put. With flags non-null, it goes
            // straight to the error put, even when error is null.
            if (flags == null) {
              if (error == null) {
                // First step of the success path: a static call with the notify key halves.
                final Object[] notifyArgs = ReflectionHelper.args((short) notifyKeyHigh, notifyKeyLow);
                final Method notifyMethod = ReflectionHelper.method(3694633361758793039L, callbackKey);
                try {
                  notifyMethod.invoke(null, notifyArgs);
                } catch (final InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Next, a call on this with the enableKey halves around a static field value.
                final Object[] enableArgs = ReflectionHelper.args((short) enableKeyHigh, ReflectionHelper.field(3856418398863976946L, callbackKey)
.get(null), enableKeyLow);
                final Method enableMethod = ReflectionHelper.method(3889716239289606373L, callbackKey);
                try {
                  enableMethod.invoke(this, enableArgs);
                } catch (final InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The result goes through a static wrap call and is put into the slot named by a
                // static field, using the resultKey halves.
                final short resultKeyShort = (short) resultKeyHigh;
                final Object resultField = ReflectionHelper.field(3886727173737337612L, callbackKey).get(null);
                final Object[] wrapArgs = ReflectionHelper.args(result);
                final Method wrapMethod = ReflectionHelper.method(3887098005225288240L, callbackKey);
                final Object wrapped;
                try {
                  wrapped = wrapMethod.invoke(null, wrapArgs);
                } catch (final InvocationTargetException e) {
                  throw e.getTargetException();
                }
                final Object[] resultPutArgs = ReflectionHelper.args(resultKeyShort, resultField, wrapped, resultKeyLow);
                final Method resultPutMethod = ReflectionHelper.method(3851119508194905983L, callbackKey);
                try {
                  resultPutMethod.invoke(this, resultPutArgs);
                } catch (final InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The clear call passes a static field value, null, and clearKey unsplit, unlike
                // the calls above that take a short and a long.
                final Object[] clearArgs = ReflectionHelper.args(ReflectionHelper.field(3891003403082631684L, callbackKey)
.get(null), null, clearKey);
                final Method clearMethod = ReflectionHelper.method(3889891141262028285L, callbackKey);
                try {
                  clearMethod.invoke(this, clearArgs);
                } catch (final InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Returning here keeps the success path from reaching the error put below.
                return;
              }
              // Error with flags null: the same result slot that the success path fills receives
              // the wrap of null instead of a result.
              final short emptyKeyShort = (short) resultKeyHigh;
              final Object emptyField = ReflectionHelper.field(3886727173737337612L, callbackKey).get(null);
              final Object[] emptyWrapArgs = ReflectionHelper.args(null);
              final Method emptyWrapMethod = ReflectionHelper.method(3887098005225288240L, callbackKey);
              final Object emptyWrapped;
              try {
                emptyWrapped = emptyWrapMethod.invoke(null, emptyWrapArgs);
              } catch (final InvocationTargetException e) {
                throw e.getTargetException();
              }
              final Object[] emptyPutArgs = ReflectionHelper.args(emptyKeyShort, emptyField, emptyWrapped, resultKeyLow);
              final Method emptyPutMethod = ReflectionHelper.method(3851119508194905983L, callbackKey);
              try {
                emptyPutMethod.invoke(this, emptyPutArgs);
              } catch (final InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // The error put reuses the resultKey halves but targets a different slot field, the
            // one the success path clears. It wraps error together with errorKey through a
            // separate static call.
            final short errorKeyShort = (short) resultKeyHigh;
            final Object errorField = ReflectionHelper.field(3891003403082631684L, callbackKey).get(null);
            final Object[] errorWrapArgs = ReflectionHelper.args(errorKey, error);
            final Method errorWrapMethod = ReflectionHelper.method(3889841208579881953L, callbackKey);
            final Object errorWrapped;
            try {
              errorWrapped = errorWrapMethod.invoke(null, errorWrapArgs);
            } catch (final InvocationTargetException e) {
              throw e.getTargetException();
            }
            final Object[] errorPutArgs = ReflectionHelper.args(errorKeyShort, errorField, errorWrapped, resultKeyLow);
            final Method errorPutMethod = ReflectionHelper.method(3851119508194905983L, callbackKey);
            try {
              errorPutMethod.invoke(this, errorPutArgs);
            } catch (final InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (final Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, ReflectionHelper.field(-1181689917008797307L, key).get(this));
        final Method callbackMethod = ReflectionHelper.method(-1646200405069160910L, key);
        try {
          callbackMethod.invoke(future, callbackArgs);
        } catch (final InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (final Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Fills three link entries and two on/off states. The first link has a fixed decoded target, the
   * second is built from every descriptor's primary link, and the third from every descriptor's
   * secondary link. The third link is reached only when flags is non-null, or when flags is null
   * and the AI non-commercial license is reported available.
   */
  private void showTerms(short keyHigh, long keyLow) {
    try {
      // Rejoins the short and long halves into the 64-bit key, the inverse of the split done by
      // callers.
      final long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
      final long messageKey = key ^ 0x357f216d6735L;
      final long linkKey = key ^ 0x333cfcb7b517L;
      final long putKey = key ^ 0x279bdb5da580L;
      final int putKeyHigh = (int) (putKey >>> 48);
      final long putKeyLow = putKey << 16 >>> 16;
      // Both descriptor fetches below pass this same key to the same method id on the same field,
      // so their arguments are identical.
      final long descriptorsKey = key ^ 0x7184ad9f13e3L;
      // flags is read once, before any slot is written. At the end it decides whether the
      // availability check runs.
      final AgreementSettings[] flags = ProjectContext.currentSettings();
      final short firstLinkKey = (short) putKeyHigh;
      final Object firstLinkField = ReflectionHelper.field(7968103678149480383L, key)
.get(null);
      // Each message lookup is a static call with a decoded string, messageKey and an empty
      // Object[] as trailing arguments. All three messages use the same method id.
      final Object[] firstMessageArgs = ReflectionHelper.args(decodeString(1217378160 + 20840, 1217378160 + (char) -29497, (int) key), messageKey, new Object[0]);
      final Method firstMessageMethod = ReflectionHelper.method(7715630662226219249L, key);
      final String firstMessage;
      try {
        firstMessage = (String) firstMessageMethod.invoke(null, firstMessageArgs);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A LinkAction takes the message, the external-link arrow icon, linkKey and a target string.
      // The first link's target is a decoded string; the other two are built from descriptors.
      final Object[] firstLinkArgs = ReflectionHelper.args(firstLinkKey, firstLinkField, new LinkAction(
        firstMessage,
        AllIcons.Ide.External_link_arrow,
        linkKey,
        decodeString(1217378160 + 20841, 1217378160 + 23341, (int) key)), putKeyLow);
      // Every put in this method goes through this one method id, with the putKey halves around a
      // slot field and a value.
      final Method firstLinkMethod = ReflectionHelper.method(7540119396209758893L, key);
      try {
        firstLinkMethod.invoke(this, firstLinkArgs);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Both state slots are set to false before any decision is made. They start off even when
      // the method returns early.
      final Object[] firstStateArgs = ReflectionHelper.args((short) putKeyHigh, ReflectionHelper.field(7968147151220321415L, key)
.get(null), false, putKeyLow);
      final Method firstStateMethod = ReflectionHelper.method(7540119396209758893L, key);
      try {
        firstStateMethod.invoke(this, firstStateArgs);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The descriptor source is read from an instance field and asked for its descriptors with
      // descriptorsKey. The result is then passed through a static call and two instance calls.
      final Object descriptorSource = ReflectionHelper.field(7503951646891090349L, key)
.get(this);
      final Object[] descriptorsArgs = ReflectionHelper.args(descriptorsKey);
      final Method descriptorsMethod = ReflectionHelper.method(7595880945265066313L, key);
      final Object descriptors;
      try {
        descriptors = descriptorsMethod.invoke(descriptorSource, descriptorsArgs);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] streamArgs = ReflectionHelper.args(descriptors);
      final Method streamMethod = ReflectionHelper.method(7497641809407826298L, key);
      final Object stream;
      try {
        stream = streamMethod.invoke(null, streamArgs);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each descriptor contributes its primary link. The mapped values are then reduced to one
      // object by the join call, which is cast to String below.
      final Object[] mapArgs = ReflectionHelper.args((Function<Descriptor, String>) Descriptor::getPrimaryLink);
      final Method mapMethod = ReflectionHelper.method(7497650260847110917L, key);
      final Object mapped;
      try {
        mapped = mapMethod.invoke(stream, mapArgs);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] joinArgs = ReflectionHelper.args("");
      final Method joinMethod = ReflectionHelper.method(7515449435525854950L, key)
;
      final Object joined;
      try {
        joined = joinMethod.invoke(mapped, joinArgs);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The joined primary links become the target of the second link.
      final String primaryLinks = (String) joined;
      final short secondLinkKey = (short) putKeyHigh;
      final Object secondLinkField = ReflectionHelper.field(7968205718576330782L, key)
.get(null);
      // The second message uses the same lookup method and messageKey as the first, with a
      // different decoded string.
      final Object[] secondMessageArgs = ReflectionHelper.args(decodeString(1217378160 + 20842, 1217378160 + 30141, (int) key), messageKey, new Object[0]);
      final Method secondMessageMethod = ReflectionHelper.method(7715630662226219249L, key);
      final String secondMessage;
      try {
        secondMessage = (String) secondMessageMethod.invoke(null, secondMessageArgs);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] secondLinkArgs = ReflectionHelper.args(secondLinkKey, secondLinkField, new LinkAction(
        secondMessage,
        AllIcons.Ide.External_link_arrow,
        linkKey,
        primaryLinks), putKeyLow);
      final Method secondLinkMethod = ReflectionHelper.method(7540119396209758893L, key);
      try {
        secondLinkMethod.invoke(this, secondLinkArgs);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] secondStateArgs = ReflectionHelper.args((short) putKeyHigh, ReflectionHelper.field(7968301150818492536L, key)
.get(null), false, putKeyLow);
      final Method secondStateMethod = ReflectionHelper.method(7540119396209758893L, key);
      try {
        secondStateMethod.invoke(this, secondStateArgs);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The slot that later receives the third link is set to null here. If the method returns
      // early below, that slot holds null rather than an earlier link.
      final Object[] clearArgs = ReflectionHelper.args((short) putKeyHigh, ReflectionHelper.field(7968411067463441605L, key)
.get(null), null, putKeyLow);
      final Method clearMethod = ReflectionHelper.method(7540119396209758893L, key);
      try {
        clearMethod.invoke(this, clearArgs);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With flags null, an unavailable license ends the method before the third link, and an
      // available one turns the second state slot on. With flags non-null, neither the check nor
      // the enable runs, and the third link is always added.
      if (flags == null) {
        if (!LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
          return;
        }
        // The same slot field as the second false put above, now set to true. The false stays only
        // when the license is unavailable or flags is non-null.
        final Object[] enableArgs = ReflectionHelper.args((short) putKeyHigh, ReflectionHelper.field(7968301150818492536L, key)
.get(null), true, putKeyLow);
        final Method enableMethod = ReflectionHelper.method(7540119396209758893L, key);
        try {
          enableMethod.invoke(this, enableArgs);
        } catch (final InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The third link goes into the slot cleared above.
      final short thirdLinkKey = (short) putKeyHigh;
      final Object thirdLinkField = ReflectionHelper.field(7968411067463441605L, key)
.get(null);
      final Object[] thirdMessageArgs = ReflectionHelper.args(decodeString(1217378160 + 20843, -1217378160 + -(char) -19249, (int) key), messageKey, new Object[0]);
      final Method thirdMessageMethod = ReflectionHelper.method(7715630662226219249L, key);
      final String thirdMessage;
      try {
        thirdMessage = (String) thirdMessageMethod.invoke(null, thirdMessageArgs);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Icon icon = AllIcons.Ide.External_link_arrow;
      // Descriptors are fetched again with identical arguments rather than reusing the earlier
      // result.
      final Object otherDescriptorSource = ReflectionHelper.field(7503951646891090349L, key)
.get(this);
      final Object[] otherDescriptorsArgs = ReflectionHelper.args(descriptorsKey);
      final Method otherDescriptorsMethod = ReflectionHelper.method(7595880945265066313L, key);
      final Object otherDescriptors;
      try {
        otherDescriptors = otherDescriptorsMethod.invoke(otherDescriptorSource, otherDescriptorsArgs);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] otherStreamArgs = ReflectionHelper.args(otherDescriptors);
      final Method otherStreamMethod = ReflectionHelper.method(7497641809407826298L, key);
      final Object otherStream;
      try {
        otherStream = otherStreamMethod.invoke(null, otherStreamArgs);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This time each descriptor contributes its secondary link.
      final Object[] otherMapArgs = ReflectionHelper.args((Function<Descriptor, String>) Descriptor::getSecondaryLink);
      final Method otherMapMethod = ReflectionHelper.method(7497650260847110917L, key);
      final Object otherMapped;
      try {
        otherMapped = otherMapMethod.invoke(otherStream, otherMapArgs);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] otherJoinArgs = ReflectionHelper.args("");
      final Method otherJoinMethod = ReflectionHelper.method(7515449435525854950L, key);
      final Object otherJoined;
      try {
        otherJoined = otherJoinMethod.invoke(otherMapped, otherJoinArgs);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The joined secondary links, cast to String, become the third link's target.
      final Object[] thirdLinkArgs = ReflectionHelper.args(thirdLinkKey, thirdLinkField, new LinkAction(
        thirdMessage,
        icon,
        linkKey,
        (String) otherJoined), putKeyLow);
      final Method thirdLinkMethod = ReflectionHelper.method(7540119396209758893L, key);
      try {
        thirdLinkMethod.invoke(this, thirdLinkArgs);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (final Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // throws the error for a null constructor argument at the given position
  private static void reportNullArgument(int index) {
    // Uses its own fixed key for every decode, so a given position always maps to the same text.
    final long key = 112992562520450L;
    // Only when flags is null is the first format argument filled. Otherwise it stays null when
    // the message is formatted.
    final AgreementSettings[] flags = ProjectContext.currentSettings();
    final String format = decodeString(562945650 - (char) -25943, 562945650 - 27041, (int) key);
    final Object[] formatArgs = new Object[3];
    if (flags == null) {
      // Positions 1 to 5 each have their own text. Position 0 and any other value share the
      // default branch.
      switch (index) {
        case 1:
          formatArgs[0] = decodeString(562945650 - (char) -25945, 562945650 - (char) -32082, (int) key);
          break;
        case 2:
          formatArgs[0] = decodeString(562945650 - (char) -25938, 562945650 - 32492, (int) key);
          break;
        case 3:
          formatArgs[0] = decodeString(562945650 - (char) -25939, 562945650 - 28233, (int) key);
          break;
        case 4:
          formatArgs[0] = decodeString(562945650 - (char) -25940, 562945650 - (char) -31864, (int) key);
          break;
        case 5:
          formatArgs[0] = decodeString(562945650 - (char) -25941, -562945650 - -24845, (int) key);
          break;
        default:
          formatArgs[0] = decodeString(562945650 - (char) -25944, -562945650 - -(char) -10062, (int) key);
          break;
      }
    }
    // The second and third format arguments are filled regardless of flags.
    formatArgs[1] = decodeString(562945650 - (char) -25934, -562945650 - -(char) -15819, (int) key);
    formatArgs[2] = decodeString(562945650 - (char) -25935, 562945650 - 24976, (int) key);
    // Formats the three arguments into the decoded pattern and always throws, so the method never
    // returns normally.
    final String message = String.format(format, formatArgs);
    throw new IllegalArgumentException(message);
  }


  // decodes an entry of the string table once and caches it
  private static String decodeString(int stringsIndex, int stringCacheIndex, final int XOR) {
    // The table index comes from the first argument and the key, masked to 16 bits. It must land
    // inside the 14-entry table, or the array access throws.
    final int s = (stringsIndex ^ XOR ^ 0x624e) & 0xFFFF;
    // A cached entry is returned without decoding. The second argument only affects the first
    // decode of each entry, so later calls with a different value still get the cached text.
    if (stringCache[s] == null) {
      final char[] c = strings[s].toCharArray();
      final int xorBase;
      // The first character's low byte picks a base value from a fixed table. Cases cover 0 to 254
      // and the default covers 255. An empty entry would make c[0] throw.
      switch (c[0] & 0xFF) {
        case 0:
          xorBase = 0xfc;
          break;
        case 1:
          xorBase = 0x6f;
          break;
        case 2:
          xorBase = 0xf0;
          break;
        case 3:
          xorBase = 0xa4;
          break;
        case 4:
          xorBase = 0xdb;
          break;
        case 5:
          xorBase = 0x66;
          break;
        case 6:
          xorBase = 0xdd;
          break;
        case 7:
          xorBase = 0xe6;
          break;
        case 8:
          xorBase = 0xa0;
          break;
        case 9:
          xorBase = 0x34;
          break;
        case 10:
          xorBase = 0xfd;
          break;
        case 11:
          xorBase = 0x41;
          break;
        case 12:
          xorBase = 0xa5;
          break;
        case 13:
          xorBase = 0xd8;
          break;
        case 14:
          xorBase = 0xd4;
          break;
        case 15:
          xorBase = 0xcd;
          break;
        case 16:
          xorBase = 0xcb;
          break;
        case 17:
          xorBase = 0xa8;
          break;
        case 18:
          xorBase = 0xb6;
          break;
        case 19:
          xorBase = 0xc9;
          break;
        case 20:
          xorBase = 0xba;
          break;
        case 21:
          xorBase = 0x05;
          break;
        case 22:
          xorBase = 0x0a;
          break;
        case 23:
          xorBase = 0xaa;
          break;
        case 24:
          xorBase = 0x4b;
          break;
        case 25:
          xorBase = 0x82;
          break;
        case 26:
          xorBase = 0xe2;
          break;
        case 27:
          xorBase = 0x60;
          break;
        case 28:
          xorBase = 0x2c;
          break;
        case 29:
          xorBase = 0x27;
          break;
        case 30:
          xorBase = 0x50;
          break;
        case 31:
          xorBase = 0x01;
          break;
        case 32:
          xorBase = 0x71;
          break;
        case 33:
          xorBase = 0xf5;
          break;
        case 34:
          xorBase = 0x13;
          break;
        case 35:
          xorBase = 0x49;
          break;
        case 36:
          xorBase = 0x2e;
          break;
        case 37:
          xorBase = 0xd3;
          break;
        case 38:
          xorBase = 0xf1;
          break;
        case 39:
          xorBase = 0x9b;
          break;
        case 40:
          xorBase = 0x0b;
          break;
        case 41:
          xorBase = 0xf3;
          break;
        case 42:
          xorBase = 0xda;
          break;
        case 43:
          xorBase = 0x91;
          break;
        case 44:
          xorBase = 0xb1;
          break;
        case 45:
          xorBase = 0x99;
          break;
        case 46:
          xorBase = 0xfb;
          break;
        case 47:
          xorBase = 0xad;
          break;
        case 48:
          xorBase = 0x08;
          break;
        case 49:
          xorBase = 0x58;
          break;
        case 50:
          xorBase = 0xa6;
          break;
        case 51:
          xorBase = 0x02;
          break;
        case 52:
          xorBase = 0xbf;
          break;
        case 53:
          xorBase = 0x00;
          break;
        case 54:
          xorBase = 0x16;
          break;
        case 55:
          xorBase = 0x78;
          break;
        case 56:
          xorBase = 0xef;
          break;
        case 57:
          xorBase = 0x63;
          break;
        case 58:
          xorBase = 0x86;
          break;
        case 59:
          xorBase = 0xed;
          break;
        case 60:
          xorBase = 0xdf;
          break;
        case 61:
          xorBase = 0xb2;
          break;
        case 62:
          xorBase = 0xc1;
          break;
        case 63:
          xorBase = 0x9a;
          break;
        case 64:
          xorBase = 0x0d;
          break;
        case 65:
          xorBase = 0x65;
          break;
        case 66:
          xorBase = 0x20;
          break;
        case 67:
          xorBase = 0x70;
          break;
        case 68:
          xorBase = 0xc8;
          break;
        case 69:
          xorBase = 0x45;
          break;
        case 70:
          xorBase = 0xf8;
          break;
        case 71:
          xorBase = 0x14;
          break;
        case 72:
          xorBase = 0x35;
          break;
        case 73:
          xorBase = 0x69;
          break;
        case 74:
          xorBase = 0x84;
          break;
        case 75:
          xorBase = 0x5f;
          break;
        case 76:
          xorBase = 0x03;
          break;
        case 77:
          xorBase = 0xe0;
          break;
        case 78:
          xorBase = 0x19;
          break;
        case 79:
          xorBase = 0x98;
          break;
        case 80:
          xorBase = 0x77;
          break;
        case 81:
          xorBase = 0x31;
          break;
        case 82:
          xorBase = 0x40;
          break;
        case 83:
          xorBase = 0xb5;
          break;
        case 84:
          xorBase = 0xd0;
          break;
        case 85:
          xorBase = 0x57;
          break;
        case 86:
          xorBase = 0x46;
          break;
        case 87:
          xorBase = 0x33;
          break;
        case 88:
          xorBase = 0x7c;
          break;
        case 89:
          xorBase = 0x3e;
          break;
        case 90:
          xorBase = 0x85;
          break;
        case 91:
          xorBase = 0xee;
          break;
        case 92:
          xorBase = 0xf6;
          break;
        case 93:
          xorBase = 0x7d;
          break;
        case 94:
          xorBase = 0x6e;
          break;
        case 95:
          xorBase = 0x89;
          break;
        case 96:
          xorBase = 0xbc;
          break;
        case 97:
          xorBase = 0xeb;
          break;
        case 98:
          xorBase = 0x2f;
          break;
        case 99:
          xorBase = 0x5d;
          break;
        case 100:
          xorBase = 0x23;
          break;
        case 101:
          xorBase = 0x48;
          break;
        case 102:
          xorBase = 0x55;
          break;
        case 103:
          xorBase = 0xa3;
          break;
        case 104:
          xorBase = 0x28;
          break;
        case 105:
          xorBase = 0x73;
          break;
        case 106:
          xorBase = 0x29;
          break;
        case 107:
          xorBase = 0x4e;
          break;
        case 108:
          xorBase = 0xae;
          break;
        case 109:
          xorBase = 0xc2;
          break;
        case 110:
          xorBase = 0xaf;
          break;
        case 111:
          xorBase = 0x8b;
          break;
        case 112:
          xorBase = 0xc5;
          break;
        case 113:
          xorBase = 0x96;
          break;
        case 114:
          xorBase = 0x2b;
          break;
        case 115:
          xorBase = 0xb8;
          break;
        case 116:
          xorBase = 0xcf;
          break;
        case 117:
          xorBase = 0xfe;
          break;
        case 118:
          xorBase = 0xb4;
          break;
        case 119:
          xorBase = 0x81;
          break;
        case 120:
          xorBase = 0x4c;
          break;
        case 121:
          xorBase = 0x3b;
          break;
        case 122:
          xorBase = 0xc6;
          break;
        case 123:
          xorBase = 0x1a;
          break;
        case 124:
          xorBase = 0x56;
          break;
        case 125:
          xorBase = 0x6c;
          break;
        case 126:
          xorBase = 0xfa;
          break;
        case 127:
          xorBase = 0x8a;
          break;
        case 128:
          xorBase = 0x51;
          break;
        case 129:
          xorBase = 0xa9;
          break;
        case 130:
          xorBase = 0x8f;
          break;
        case 131:
          xorBase = 0x07;
          break;
        case 132:
          xorBase = 0x80;
          break;
        case 133:
          xorBase = 0x68;
          break;
        case 134:
          xorBase = 0x79;
          break;
        case 135:
          xorBase = 0xcc;
          break;
        case 136:
          xorBase = 0x44;
          break;
        case 137:
          xorBase = 0x6d;
          break;
        case 138:
          xorBase = 0x3f;
          break;
        case 139:
          xorBase = 0xff;
          break;
        case 140:
          xorBase = 0x0c;
          break;
        case 141:
          xorBase = 0x4f;
          break;
        case 142:
          xorBase = 0xd5;
          break;
        case 143:
          xorBase = 0xe3;
          break;
        case 144:
          xorBase = 0xa2;
          break;
        case 145:
          xorBase = 0x8e;
          break;
        case 146:
          xorBase = 0x10;
          break;
        case 147:
          xorBase = 0xc7;
          break;
        case 148:
          xorBase = 0x47;
          break;
        case 149:
          xorBase = 0x92;
          break;
        case 150:
          xorBase = 0xb3;
          break;
        case 151:
          xorBase = 0x64;
          break;
        case 152:
          xorBase = 0x54;
          break;
        case 153:
          xorBase = 0x37;
          break;
        case 154:
          xorBase = 0x5c;
          break;
        case 155:
          xorBase = 0xa7;
          break;
        case 156:
          xorBase = 0x7a;
          break;
        case 157:
          xorBase = 0x5e;
          break;
        case 158:
          xorBase = 0xbb;
          break;
        case 159:
          xorBase = 0x87;
          break;
        case 160:
          xorBase = 0xce;
          break;
        case 161:
          xorBase = 0xd7;
          break;
        case 162:
          xorBase = 0xe7;
          break;
        case 163:
          xorBase = 0x5b;
          break;
        case 164:
          xorBase = 0x76;
          break;
        case 165:
          xorBase = 0x94;
          break;
        case 166:
          xorBase = 0x1c;
          break;
        case 167:
          xorBase = 0xac;
          break;
        case 168:
          xorBase = 0x18;
          break;
        case 169:
          xorBase = 0xc3;
          break;
        case 170:
          xorBase = 0x3a;
          break;
        case 171:
          xorBase = 0xf9;
          break;
        case 172:
          xorBase = 0x95;
          break;
        case 173:
          xorBase = 0xe1;
          break;
        case 174:
          xorBase = 0xc0;
          break;
        case 175:
          xorBase = 0x1f;
          break;
        case 176:
          xorBase = 0xf7;
          break;
        case 177:
          xorBase = 0xf4;
          break;
        case 178:
          xorBase = 0x9c;
          break;
        case 179:
          xorBase = 0x0f;
          break;
        case 180:
          xorBase = 0x59;
          break;
        case 181:
          xorBase = 0x4d;
          break;
        case 182:
          xorBase = 0x97;
          break;
        case 183:
          xorBase = 0x2d;
          break;
        case 184:
          xorBase = 0x30;
          break;
        case 185:
          xorBase = 0xb0;
          break;
        case 186:
          xorBase = 0x6b;
          break;
        case 187:
          xorBase = 0x43;
          break;
        case 188:
          xorBase = 0xd6;
          break;
        case 189:
          xorBase = 0xde;
          break;
        case 190:
          xorBase = 0x15;
          break;
        case 191:
          xorBase = 0xd2;
          break;
        case 192:
          xorBase = 0x9d;
          break;
        case 193:
          xorBase = 0x75;
          break;
        case 194:
          xorBase = 0xe8;
          break;
        case 195:
          xorBase = 0x3d;
          break;
        case 196:
          xorBase = 0x53;
          break;
        case 197:
          xorBase = 0x06;
          break;
        case 198:
          xorBase = 0xb7;
          break;
        case 199:
          xorBase = 0x17;
          break;
        case 200:
          xorBase = 0xea;
          break;
        case 201:
          xorBase = 0x1e;
          break;
        case 202:
          xorBase = 0x8d;
          break;
        case 203:
          xorBase = 0x26;
          break;
        case 204:
          xorBase = 0x4a;
          break;
        case 205:
          xorBase = 0x0e;
          break;
        case 206:
          xorBase = 0x36;
          break;
        case 207:
          xorBase = 0x9f;
          break;
        case 208:
          xorBase = 0xca;
          break;
        case 209:
          xorBase = 0x52;
          break;
        case 210:
          xorBase = 0xdc;
          break;
        case 211:
          xorBase = 0xbe;
          break;
        case 212:
          xorBase = 0x7e;
          break;
        case 213:
          xorBase = 0x21;
          break;
        case 214:
          xorBase = 0xa1;
          break;
        case 215:
          xorBase = 0x83;
          break;
        case 216:
          xorBase = 0xec;
          break;
        case 217:
          xorBase = 0x61;
          break;
        case 218:
          xorBase = 0x1b;
          break;
        case 219:
          xorBase = 0xbd;
          break;
        case 220:
          xorBase = 0x8c;
          break;
        case 221:
          xorBase = 0x7b;
          break;
        case 222:
          xorBase = 0xd9;
          break;
        case 223:
          xorBase = 0x6a;
          break;
        case 224:
          xorBase = 0xe5;
          break;
        case 225:
          xorBase = 0x12;
          break;
        case 226:
          xorBase = 0x74;
          break;
        case 227:
          xorBase = 0xd1;
          break;
        case 228:
          xorBase = 0x88;
          break;
        case 229:
          xorBase = 0x22;
          break;
        case 230:
          xorBase = 0x3c;
          break;
        case 231:
          xorBase = 0x25;
          break;
        case 232:
          xorBase = 0xe9;
          break;
        case 233:
          xorBase = 0x93;
          break;
        case 234:
          xorBase = 0x38;
          break;
        case 235:
          xorBase = 0x2a;
          break;
        case 236:
          xorBase = 0x32;
          break;
        case 237:
          xorBase = 0x09;
          break;
        case 238:
          xorBase = 0x39;
          break;
        case 239:
          xorBase = 0x9e;
          break;
        case 240:
          xorBase = 0x04;
          break;
        case 241:
          xorBase = 0x24;
          break;
        case 242:
          xorBase = 0xab;
          break;
        case 243:
          xorBase = 0x5a;
          break;
        case 244:
          xorBase = 0x62;
          break;
        case 245:
          xorBase = 0xe4;
          break;
        case 246:
          xorBase = 0x11;
          break;
        case 247:
          xorBase = 0xc4;
          break;
        case 248:
          xorBase = 0x90;
          break;
        case 249:
          xorBase = 0x7f;
          break;
        case 250:
          xorBase = 0x67;
          break;
        case 251:
          xorBase = 0xf2;
          break;
        case 252:
          xorBase = 0x1d;
          break;
        case 253:
          xorBase = 0x42;
          break;
        case 254:
          xorBase = 0xb9;
          break;
        default:
          xorBase = 0x72;
          break;
      }
      // Two starting keys come from the low byte and the second byte of XOR ^ stringCacheIndex
      // minus the base, brought back into 0 to 255. For example, a byte of 0x10 with a base of
      // 0x20 gives -16, then 240.
      int xorByte = ((XOR ^ stringCacheIndex) & 0xFF) - xorBase;
      if (xorByte < 0) {
        xorByte += 256;
      }
      int xorByte2 = (((XOR ^ stringCacheIndex) & 0xFFFF) >>> 8) - xorBase;
      if (xorByte2 < 0) {
        xorByte2 += 256;
      }
      // Even positions use the first running key and odd positions the second. After each
      // character, its key is rotated right by 3 within 8 bits and XORed with the just-decoded
      // character, so each character depends on all earlier ones of the same parity. For example,
      // a key of 0x01 rotates to 0x20 before the XOR.
      for (int i = 0; i < c.length; i++) {
        if (i % 2 == 0) {
          c[ i ] ^= xorByte;
          xorByte = ((xorByte >>> 3) | (xorByte << 5)) ^ c[ i ];
          xorByte &= 0xFF;
        } else {
          c[ i ] ^= xorByte2;
          xorByte2 = ((xorByte2 >>> 3) | (xorByte2 << 5)) ^ c[ i ];
          xorByte2 &= 0xFF;
        }
      }
      // Interned and cached, so repeated calls return the same String instance.
      stringCache[ s ] = new String(c).intern();
    }
    return stringCache[s];
  }

  /**
   * Encoded entries in the order the static block unpacks them, one per chunk, indexed by
   * decodeString.
   */
  private static final String[] strings;

  /**
   * Same length as strings. Each entry stays null until decodeString first decodes it.
   */
  private static final String[] stringCache;

  // unpacks the string table: length-prefixed chunks in two parts, each part with its own seed
  static {
    // Sized for 14 entries; the chunks of both parts together must not exceed that count.
    final String[] decoded = new String[14];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Starting chunk length and seed for the first part. Each later chunk length is read from the
    // character that precedes its chunk.
    char chunkLength = '%';
    int offset = -1;
    int seed = 19;
    boolean secondPart = false;
    while (true) {
      // offset starts at -1 and is incremented before each substring, which skips the length
      // character in front of every chunk after the first.
      offset++;
      final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        final int mask;
        // Each character is XORed with seed ^ a mask chosen by position modulo 7, so the mask
        // pattern repeats every seven characters within a chunk.
        switch (pos % 7) {
          case 0:
            mask = 114;
            break;
          case 1:
            mask = 118;
            break;
          case 2:
            mask = 107;
            break;
          case 3:
            mask = 122;
            break;
          case 4:
            mask = 120;
            break;
          case 5:
            mask = 97;
            break;
          default:
            mask = 103;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
        pos++;
      } while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      // More data remains in this part: read the next chunk length at offset and loop.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // Once the second part is exhausted the loop ends. Otherwise it switches to the second part
      // with its own chunk length and seed.
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = ""
        .length();
      chunkLength = '\u0018';
      offset = -1;
      seed = 41;
      secondPart = true;
    }
    strings = decoded;
    // The cache starts empty with the same 14 slots.
    stringCache = new String[ 14 ];
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable is thrown as is while the compiler treats
    // it as unchecked. The RuntimeException return type only lets callers write throw
    // sneakyThrow(...); the method never actually returns.
    throw (T) thrown;
  }
}
