/*
 * Backs one item of an AI consent dialog. The constructor checks its arguments, keeps the executor
 * and hands a ProxyBrowserService to the instance. init chooses a request list from a flag, stores
 * whether the non-commercial AI terms were accepted and pushes an initial state. It then passes
 * the list to a request object and registers a callback that applies the returned ConsentState or
 * error. acceptTerms builds external-link ConsentLink entries from looked-up titles and joined
 * ConsentEntry texts, adding a details link only in some flag and license combinations. Most
 * fields and methods are reached through ReflectionHelper from a numeric id plus a key, string
 * constants come from decrypt, and failures are rethrown unchecked through sneakyThrow.
 */
package com.intellij.ide.consent.dialog.ai;

import com.intellij.consent.state.ConsentState;
import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.ConfigRegistry;
import com.intellij.ide.consent.PluginNode;
import com.intellij.ide.consent.ConsentComponent;
import com.intellij.ide.dialog.ActionContext;
import com.intellij.ide.dialog.ActionSource;
import com.intellij.ide.consent.dialog.ConsentEntry;
import com.intellij.ide.dialog.ProxyBrowserService;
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
 * Subclass of AbstractNotifier that also listens for consent changes. The constructor passes a
 * key-derived value up to the superclass, and init is the override that starts loading consent
 * state.
 */
public final class PluginDescriptorItem extends AbstractNotifier implements ConsentListener {
  /**
   * Set once in the constructor from its checked, non-null argument; the class never reassigns it.
   */
  @NotNull
  private final Executor executor;

  /**
   * Non-final, but no line in this class assigns it by name; values reach instance fields here
   * only through reflective writes.
   */
  @NotNull
  private ProxyBrowserService consentState;

  /**
   * Raw entries filled by the static initializer. decrypt indexes this array by slot and reads
   * each entry's first char to pick its shift, so an empty entry would fail there with an index
   * error.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache that runs parallel to encodedStrings: a slot stays null until decrypt first decodes
   * it, and from then on decrypt returns the stored interned string.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table read by decrypt.
  static {
    // Holds 14 entries shared by both decoding passes; count keeps rising across the passes, so
    // together they can store at most 14 chunks before the array overflows.
    String[] strings = new String[14];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Length of the first chunk only. Every later length is read from the char that sits just
    // after the previous chunk, and the next chunk begins one position past that char.
    char chunkLength = '%';
    int offset = -1;
    // Each turn of this labelled loop takes one chunk. The inner loops decode it in place and then
    // store it, move on to the next chunk, switch to the second source, or leave through break
    // decode once the tables are published.
    decode: while (true) {
      int seed = 26;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int chunkSeed = seed;
        int checkDone;
        // checkDone decides whether the end-of-chunk test runs before the next char is decoded.
        // Chunks longer than one char start with the test; shorter ones decode their first char
        // before any test.
        if (charCount <= 1) {
          checkDone = 0;
        } else {
          checkDone = 1;
        }
        while (true) {
          if (checkDone != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int seedCopy = chunkSeed;
            limit = limitCopy;
            // Once position reaches the chunk length, every char of the buffer has been rewritten
            // in place, so the buffer is turned into an interned String.
            if (limitCopy <= position) {
              String value = new String(buffer).intern();
              int limitValue = limit;
              // stage is -1 throughout the first pass and 0 throughout the second. Only the second
              // pass (case 0) ends by publishing the tables; the first (default) ends by switching
              // sources.
              switch (currentStage) {
                case 0:
                  strings[count++] = value;
                  // Adding the chunk length lands on the length char of the next chunk. If that
                  // offset is past the end, this second pass is over and the arrays are published.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encodedStrings = strings;
                  decodedStrings = new String[14];
                  break decode;
                default:
                  strings[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue decode;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0018';
                  offset = -1;
                  break;
              }
              // Reached after the first pass ends and after each second-pass chunk that has a
              // successor; these lines set the seed to 71 and stage to 0 and slice the next chunk.
              seed = 71;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            checkDone = 0;
            continue;
          }
          int mixKey = chunkSeed;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char[] output = target;
            int outputIndex = targetIndex;
            int outputKey = mixKey;
            char ch = target[targetIndex];
            int mask;
            // The mask cycles through seven fixed values by position. For example, position 9
            // gives 9 % 7 = 2 and mask 4, and with seed 26 the char is XORed with 26 ^ 4 = 30.
            switch (position % 7) {
              case 0:
                mask = 100;
                break;
              case 1:
                mask = 119;
                break;
              case 2:
                mask = 4;
                break;
              case 3:
                mask = 30;
                break;
              case 4:
                mask = 87;
                break;
              case 5:
                mask = 107;
                break;
              default:
                mask = 69;
                break;
            }
            // Decodes in place: the char is XORed with seed ^ mask. Applying the same XOR again
            // would restore the input, because XOR reverses itself.
            output[outputIndex] = (char) (ch ^ (outputKey ^ mask));
            position++;
            // Both seeds are nonzero, so exactly one char is decoded per iteration before control
            // goes back to the end-of-chunk test.
            if (chunkSeed != 0) {
              checkDone = 1;
              break;
            }
            mixKey = chunkSeed;
            target = buffer;
            targetIndex = chunkSeed;
          }
        }
      }
    }
  }

  public PluginDescriptorItem(@NotNull ConfigRegistry availableConsents, @NotNull PluginNode plugin, @NotNull long key, @NotNull ActionSource source, @NotNull ConsentComponent consentComponent, @NotNull Executor executor, @NotNull ActionContext actionContext) {
    // The superclass receives its own key, derived by XOR with a constant, while the lines below
    // derive three more keys from the same input.
    super(availableConsents, plugin, source, consentComponent, actionContext, key ^ 0x39cbb1f96110L);
    long packedKey = key ^ 0x2997b820df57L;
    // Splits a 48-bit value into three parts: the top 16 bits above bit 32, the 16 bits from bit
    // 16 to 31, and the low 16 bits. For 0x123456789ABC that gives 0x1234, 0x5678 and 0x9ABC.
    int keyHigh = (int)(packedKey >>> 32);
    int keyMid = (int)(packedKey << 32 >>> 48);
    int keyLow = (int)(packedKey << 48 >>> 48);
    long initKey = key ^ 0x7424fab4c3b0L;
    // Indices follow the order of the object parameters, leaving out key: 0 for availableConsents
    // through 5 for actionContext. throwBadArgument never returns normally, so a null stops
    // construction at the first failing check.
    if (availableConsents == null)
      throwBadArgument(0); 
    if (plugin == null)
      throwBadArgument(1); 
    if (source == null)
      throwBadArgument(2); 
    if (consentComponent == null)
      throwBadArgument(3); 
    if (executor == null)
      throwBadArgument(4); 
    if (actionContext == null)
      throwBadArgument(5); 
    try {
      this.executor = executor;
      // The three key parts go to the ProxyBrowserService constructor together with the component,
      // source and plugin.
      ProxyBrowserService target = new ProxyBrowserService(keyHigh, (short)keyMid, consentComponent, source, keyLow, plugin);
      // The field written here is resolved from a constant id combined with the caller's key. The
      // write happens before the reflective call below, so the object is in place when that call
      // runs.
      ReflectionHelper.field(-49417800770054223L, key).set(this, target);
      Object[] args = ReflectionHelper.args(initKey);
      Method method = ReflectionHelper.method(-49269669838943315L, key);
      try {
        // Calls a method on this that is resolved the same way, with arguments built from initKey.
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      } 
    } catch (Throwable thrown) {
      // Any Throwable, checked ones included, leaves the constructor unchanged through
      // sneakyThrow, without a throws clause.
      throw sneakyThrow(thrown);
    }
  }
  
  /**
   * Fills up to three link entries on this item. Each entry goes through the same reflective
   * method with a key or target object, a value and setterKey, and two extra entries receive false
   * or null before the last link is decided.
   */
  private void acceptTerms(long key) {
    try {
      // Every key below is key XOR a distinct constant. messageKey is used for the title lookups,
      // setterKey for every reflective write, and entriesKey for reading the entry list.
      long messageKey = key ^ 0x1e2f500c5f77L;
      long packedKey = key ^ 0x444fc5e4318aL;
      int keyHigh = (int)(packedKey >>> 32);
      int keyMid = (int)(packedKey << 32 >>> 48);
      int keyLow = (int)(packedKey << 48 >>> 48);
      long setterKey = key ^ 0x32b257b0c3baL;
      long entriesKey = key ^ 0x444c34d4749cL;
      // A static field read with a null receiver; its value is the key under which the first link
      // is stored.
      Object component = ReflectionHelper.field(4388430654135956760L, key).get(null);
      // A static method resolves a title from a decrypted id, messageKey and an empty varargs
      // array, and the result is cast to String.
      Object[] args = ReflectionHelper.args(decrypt(646306170 + (char) -1592, -646437240 - -(char) -8537, (int)key), messageKey, new Object[0]);
      Method method = ReflectionHelper.method(4134667034107846105L, key);
      String firstTitle;
      try {
        firstTitle = (String)method.invoke(null, args);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      } 
      // The first link pairs that title and the external-link arrow icon with the three key parts
      // and a second decrypted string.
      args = ReflectionHelper.args(component, new ConsentLink(firstTitle, AllIcons.Ide.External_link_arrow, keyHigh, (short)keyMid, 
            decrypt(646306170 + (char) -1591, 646437240 - (char) -9455, (int)key), keyLow), setterKey);
      method = ReflectionHelper.method(4238479000958473952L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      } 
      // Stores Boolean false under another static key through the same write method that stored
      // the link.
      args = ReflectionHelper.args(ReflectionHelper.field(4388479518012070083L, key).get(null), Boolean.valueOf(false), setterKey);
      method = ReflectionHelper.method(4238479000958473952L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      } 
      // Reads an instance field and asks it for the entries. A static method then produces an
      // object whose mapping method receives ConsentEntry::getPrimaryText, and the last call's
      // result is used as link text after a String cast.
      Object info = ReflectionHelper.field(4202369439477486167L, key).get(this);
      args = ReflectionHelper.args(entriesKey);
      method = ReflectionHelper.method(4387727220916377699L, key);
      Object entries;
      try {
        entries = method.invoke(info, args);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      } 
      args = ReflectionHelper.args(entries);
      method = ReflectionHelper.method(4215226353264833231L, key);
      Object stream;
      try {
        stream = method.invoke(null, args);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      } 
      // The mapping function is applied to each entry's primary text; only the joined result is
      // kept.
      args = ReflectionHelper.args((Function<ConsentEntry, String>) ConsentEntry::getPrimaryText);
      method = ReflectionHelper.method(4215287040875811648L, key);
      Object mapped;
      try {
        mapped = method.invoke(stream, args);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      } 
      args = ReflectionHelper.args("");
      method = ReflectionHelper.method(4196970653841735526L, key);
      Object joined;
      try {
        joined = method.invoke(mapped, args);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      } 
      String primaryText = (String)joined;
      // Read before the second link is written. It is copied into checkLicense only after that
      // write succeeds, so the gate below sees it only on that path.
      boolean aiEnabled = Environment.isAiEnabled();
      Object targetId = ReflectionHelper.field(4388562294330862696L, key).get(null);
      args = ReflectionHelper.args(decrypt(646306170 + (char) -1594, -646306170 + -(char) -17129, (int)key), messageKey, new Object[0]);
      method = ReflectionHelper.method(4134667034107846105L, key);
      String secondTitle;
      try {
        secondTitle = (String)method.invoke(null, args);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      } 
      // The second link reuses the icon and key parts but carries the joined primary texts instead
      // of a fixed string.
      args = ReflectionHelper.args(targetId, new ConsentLink(secondTitle, AllIcons.Ide.External_link_arrow, keyHigh, (short)keyMid, primaryText, keyLow), setterKey);
      method = ReflectionHelper.method(4238479000958473952L, key);
      boolean checkLicense;
      try {
        method.invoke(this, args);
        checkLicense = aiEnabled;
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      } 
      // Decides whether the details link after this block is added. If key >= 0 and AI is off, the
      // link is added and the flag stays false. If key >= 0 and AI is on, the license check
      // decides: available sets the flag true and adds the link, unavailable returns without it.
      // If key < 0, AI off returns and AI on sets the flag true and adds the link.
      addDetailsLink: {
        IllegalArgumentException failure;
        try {
          // Before the decision, one static key is reset to false and another to null, so a return
          // below leaves those two values in place.
          args = ReflectionHelper.args(ReflectionHelper.field(4388649616685872210L, key).get(null), Boolean.valueOf(false), setterKey);
          method = ReflectionHelper.method(4238479000958473952L, key);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          } 
          args = ReflectionHelper.args(ReflectionHelper.field(4388757779512205603L, key).get(null), null, setterKey);
          method = ReflectionHelper.method(4238479000958473952L, key);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          } 
          boolean licensed = checkLicense;
          // The non-commercial license is checked only on the non-negative key path and only when
          // AI is enabled.
          if (key >= 0L) {
            if (!licensed)
              break addDetailsLink;
            licensed = LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable();
          }
          if (!licensed)
            return;
        } catch (IllegalArgumentException caught) {
          // passThrough returns its argument, so these catch blocks rethrow the same
          // IllegalArgumentException with its original stack trace.
          try {
            throw passThrough(caught);
          } catch (IllegalArgumentException inner) {
            failure = inner;
            throw passThrough(failure);
          }
        }
        try {
          // Reached only when the gate passes with licensed true; the flag reset above is turned
          // to true before the details link is added.
          args = ReflectionHelper.args(ReflectionHelper.field(4388649616685872210L, key).get(null), Boolean.valueOf(true), setterKey);
          method = ReflectionHelper.method(4238479000958473952L, key);
          try {
            method.invoke(this, args);
            break addDetailsLink;
          } catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          } 
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw passThrough(failure);
      }
      // Details link: a third looked-up title, the same icon and key parts, and the joined
      // secondary texts of the entries.
      Object detailsTarget = ReflectionHelper.field(4388757779512205603L, key).get(null);
      args = ReflectionHelper.args(decrypt(646306170 + (char) -1593, -646306170 + -(char) -20396, (int)key), messageKey, new Object[0]);
      method = ReflectionHelper.method(4134667034107846105L, key);
      String detailsTitle;
      try {
        detailsTitle = (String)method.invoke(null, args);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      } 
      Icon icon = AllIcons.Ide.External_link_arrow;
      // The instance field and entry list are read again, not reused from the primary-text step,
      // so writes made since then are seen.
      info = ReflectionHelper.field(4202369439477486167L, key).get(this);
      args = ReflectionHelper.args(entriesKey);
      method = ReflectionHelper.method(4387727220916377699L, key);
      try {
        entries = method.invoke(info, args);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      } 
      args = ReflectionHelper.args(entries);
      method = ReflectionHelper.method(4215226353264833231L, key);
      try {
        stream = method.invoke(null, args);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      } 
      // Same pipeline as before, but each entry contributes getSecondaryText.
      args = ReflectionHelper.args((Function<ConsentEntry, String>) ConsentEntry::getSecondaryText);
      method = ReflectionHelper.method(4215287040875811648L, key);
      try {
        mapped = method.invoke(stream, args);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      } 
      args = ReflectionHelper.args("");
      method = ReflectionHelper.method(4196970653841735526L, key);
      try {
        joined = method.invoke(mapped, args);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      } 
      args = ReflectionHelper.args(detailsTarget, new ConsentLink(detailsTitle, icon, keyHigh, (short)keyMid, (String)joined, keyLow), setterKey);
      method = ReflectionHelper.method(4238479000958473952L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      } 
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  /**
   * Fixed key, unlike the constructor and acceptTerms, which receive theirs from callers. Every
   * lookup in this method combines an id with this constant.
   */
  @Override
  public void init() {
    try {
      long key = 105314279863209L;
      long flagKey = key ^ 0x447bdf35531fL;
      long stateKey = key ^ 0x6df9eaf448f7L;
      // flagKey is used for both flag queries, stateKey for the initial state write, and
      // requestKey for the request call.
      long requestKey = key ^ 0x29ee6db8377fL;
      Object[] args;
      Method method;
      List list;
      // Chooses the request list. When the first flag is true, a static method builds it from a
      // decrypted string; otherwise a no-argument static method supplies it.
      chooseList: {
        try {
          args = ReflectionHelper.args(flagKey, ReflectionHelper.field(-5212250722410998898L, key).get(null));
          method = ReflectionHelper.method(-5675962337337804041L, key);
          Object aiFlag;
          try {
            aiFlag = method.invoke(this, args);
          } catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          } 
          // The result is unboxed, so a null Boolean would throw NullPointerException, which
          // leaves through sneakyThrow.
          if ((Boolean) aiFlag) {
            args = ReflectionHelper.args(decrypt(-1681759170 - 3123, 1681759170 + 4450, (int)key));
            method = ReflectionHelper.method(-5683011871814810101L, key);
            try {
              list = (List)method.invoke(null, args);
              break chooseList;
            } catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            } 
          }
        } catch (IllegalArgumentException illegalArgumentException) {
          // Rethrows the same exception unchanged; reaching this catch skips the fallback list.
          throw passThrough(illegalArgumentException);
        } 
        args = ReflectionHelper.noArgs();
        method = ReflectionHelper.method(-5617426711401725369L, key);
        try {
          list = (List)method.invoke(null, args);
        } catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        } 
      }
      List selected = list;
      // Same flag method with a different static argument; its unboxed result is stored through
      // LicenseAiNonCommercialUtil before any request is made.
      args = ReflectionHelper.args(flagKey, ReflectionHelper.field(-5212139382614278369L, key).get(null));
      method = ReflectionHelper.method(-5675962337337804041L, key);
      Object accepted;
      try {
        accepted = method.invoke(this, args);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      } 
      LicenseAiNonCommercialUtil.storeAiNonCommercialTermsAcceptedState((Boolean) accepted);
      // The initial state comes from a no-argument static method and is written under a static key
      // with stateKey, before the request below is sent.
      Object stateField = ReflectionHelper.field(-5684193956924773497L, key).get(null);
      args = ReflectionHelper.noArgs();
      method = ReflectionHelper.method(-5686706544509988864L, key);
      Object stateValue;
      try {
        stateValue = method.invoke(null, args);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      } 
      args = ReflectionHelper.args(stateField, stateValue, stateKey);
      method = ReflectionHelper.method(-5647719015979573843L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      } 
      // The lock is an ActionSource read from an instance field. Requesting and registering the
      // callback happen under it, so other code holding the same lock cannot interleave between
      // those two steps.
      synchronized ((ActionSource)ReflectionHelper.field(-5684510339529975526L, key).get(this)) {
        Object requests = ReflectionHelper.field(-5211432593518141620L, key).get(this);
        // The chosen list goes to a method on the request object, and the object it returns, held
        // as future, receives the callback.
        args = ReflectionHelper.args(selected, requestKey);
        method = ReflectionHelper.method(-5212750791496734503L, key);
        Object future;
        try {
          future = method.invoke(requests, args);
        } catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        } 
        // Runs with the resulting ConsentState or Throwable. The lambda captures this, so its
        // reflective writes update this item.
        args = ReflectionHelper.args((BiConsumer<ConsentState, Throwable>) (state, error) -> {
          try {
            // The callback uses its own fixed key, and the key parts for the status and result
            // calls are split in the same 32/16/16-bit way as in the constructor.
            long callbackKey = 93060102609194L;
            long notifyKey = callbackKey ^ 0xaaf5f7e5e57L;
            long statusKey = callbackKey ^ 0x35632ed7cd58L;
            int statusHigh = (int)(statusKey >>> 32);
            int statusMid = (int)(statusKey << 32 >>> 48);
            int statusLow = (int)(statusKey << 48 >>> 48);
            long updateKey = callbackKey ^ 0x6692b0922274L;
            long resultKey = callbackKey ^ 0x7d17346e2f49L;
            int resultHigh = (int)(resultKey >>> 32);
            int resultMid = (int)(resultKey << 32 >>> 48);
            int resultLow = (int)(resultKey << 48 >>> 48);
            long errorKey = callbackKey ^ 0x6fe4942ef1dfL;
            // Read on each callback run; when it is true, the error-reporting path runs whatever
            // the state or error is.
            boolean flagged = Environment.isFlagged();
            Object[] callArgs;
            Method callMethod;
            Object stateTarget;
            Object converted;
            // Control paths: flagged jumps to the error write after report; a non-null error first
            // writes a converted null after clear and then the error; otherwise the success steps
            // run and return.
            report: {
              IllegalArgumentException rethrown;
              clear: {
                IllegalArgumentException pending;
                rethrow: {
                  try {
                    if (flagged)
                      break report;
                    // With a non-null error, the success steps are skipped, and the state target
                    // is first set from a conversion of null.
                    if (error != null)
                      break clear;
                  } catch (IllegalArgumentException caught) {
                    try {
                      throw passThrough(caught);
                    } catch (IllegalArgumentException inner) {
                      pending = inner;
                      break rethrow;
                    }
                  }
                  try {
                    try {
                      // Success path: a static call with notifyKey, a status call on this, writing
                      // the converted state, and a result call with a null last argument, in that
                      // order.
                      callArgs = ReflectionHelper.args(notifyKey);
                      callMethod = ReflectionHelper.method(-2510752376973254231L, callbackKey);
                      try {
                        callMethod.invoke(null, callArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      callArgs = ReflectionHelper.args(ReflectionHelper.field(-2599966252515102611L, callbackKey).get(null), statusHigh,
                          (short)statusMid, statusLow);
                      callMethod = ReflectionHelper.method(-2623930311648905202L, callbackKey);
                      try {
                        callMethod.invoke(this, callArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      stateTarget = ReflectionHelper.field(-2621476663963827964L, callbackKey).get(null);
                      // The received state is converted by a static method before it is written,
                      // so the stored value is that method's result, not the ConsentState itself.
                      callArgs = ReflectionHelper.args(state);
                      callMethod = ReflectionHelper.method(-2622133466364244300L, callbackKey);
                      try {
                        converted = callMethod.invoke(null, callArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      callArgs = ReflectionHelper.args(stateTarget, converted, updateKey);
                      callMethod = ReflectionHelper.method(-2658163844878698706L, callbackKey);
                      try {
                        callMethod.invoke(this, callArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      // Passes the result key parts, a static field value and null to a method on
                      // this.
                      callArgs = ReflectionHelper.args(resultHigh, (short)resultMid, resultLow,
                          ReflectionHelper.field(-2623786983828048083L, callbackKey).get(null), null);
                      callMethod = ReflectionHelper.method(-2600140928912758074L, callbackKey);
                      try {
                        callMethod.invoke(this, callArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      if (flagged)
                        break clear;
                      return;
                    } catch (IllegalArgumentException caught) {
                      pending = caught;
                    }
                  } catch (IllegalArgumentException caught) {
                    rethrown = caught;
                    throw passThrough(rethrown);
                  }
                }
                try {
                  throw passThrough(pending);
                } catch (IllegalArgumentException caught) {
                  rethrown = caught;
                  throw passThrough(rethrown);
                }
              }
              try {
                // Clears the state target by converting null through the same static method, then
                // falls through to report the error.
                stateTarget = ReflectionHelper.field(-2621476663963827964L, callbackKey).get(null);
                callArgs = ReflectionHelper.args(null);
                callMethod = ReflectionHelper.method(-2622133466364244300L, callbackKey);
                try {
                  converted = callMethod.invoke(null, callArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                callArgs = ReflectionHelper.args(stateTarget, converted, updateKey);
                callMethod = ReflectionHelper.method(-2658163844878698706L, callbackKey);
                try {
                  callMethod.invoke(this, callArgs);
                  break report;
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              } catch (IllegalArgumentException caught) {
                rethrown = caught;
              }
              throw passThrough(rethrown);
            }
            // Error report: a static method combines errorKey with the error, which is null on the
            // flagged path, and the result is written under a static key through the same write
            // method.
            stateTarget = ReflectionHelper.field(-2623786983828048083L, callbackKey).get(null);
            callArgs = ReflectionHelper.args(errorKey, error);
            callMethod = ReflectionHelper.method(-2624008629858760293L, callbackKey);
            try {
              converted = callMethod.invoke(null, callArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            callArgs = ReflectionHelper.args(stateTarget, converted, updateKey);
            callMethod = ReflectionHelper.method(-2658163844878698706L, callbackKey);
            try {
              callMethod.invoke(this, callArgs);
              return;
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          } catch (Throwable failure) {
            throw sneakyThrow(failure);
          }
        }, ReflectionHelper.field(-5211482906880826009L, key).get(this));
        method = ReflectionHelper.method(-5685935274700083604L, key);
        try {
          method.invoke(future, args);
        } catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        } 
      } 
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  /**
   * Builds a message from a decrypted format pattern and three arguments, then throws
   * IllegalArgumentException, so this method never returns normally. elements picks which
   * decrypted string becomes the first argument.
   */
  private static void throwBadArgument(int elements) {
    long key = 84120831410287L;
    boolean flagged = Environment.isFlagged();
    String pattern;
    Object[] formatArgs;
    format: {
      IllegalArgumentException lastError;
      fifth: {
        IllegalArgumentException fourthError;
        fourthFailed: {
          fourth: {
            IllegalArgumentException thirdError;
            thirdFailed: {
              third: {
                IllegalArgumentException secondError;
                secondFailed: {
                  second: {
                    IllegalArgumentException firstError;
                    firstFailed: {
                      first: {
                        IllegalArgumentException defaultError;
                        defaultFailed: {
                          try {
                            pattern = decrypt(398059590 - 15482, 398059590 - 9420, (int)key);
                            formatArgs = new Object[3];
                            // When flagged, the switch is skipped, formatArgs[0] stays null, and
                            // only the two fixed arguments are filled in.
                            if (flagged)
                              break format;
                            switch (elements) {
                              case 1:
                                break first;
                              case 2:
                                break second;
                              case 3:
                                break third;
                              case 4:
                                break fourth;
                              case 5:
                                break fifth;
                              default:
                                break;
                            }
                          } catch (IllegalArgumentException caught) {
                            try {
                              throw passThrough(caught);
                            } catch (IllegalArgumentException rethrown) {
                              defaultError = rethrown;
                              break defaultFailed;
                            }
                          }
                          try {
                            try {
                              formatArgs[0] = decrypt(398059590 - 15479, 398059590 + 723, (int)key);
                              if (flagged)
                                break first;
                              break format;
                            } catch (IllegalArgumentException caught) {
                              defaultError = caught;
                            }
                          } catch (IllegalArgumentException caught) {
                            firstError = caught;
                            break firstFailed;
                          }
                        }
                        try {
                          throw passThrough(defaultError);
                        } catch (IllegalArgumentException caught) {
                          firstError = caught;
                          break firstFailed;
                        }
                      }
                      try {
                        try {
                          formatArgs[0] = decrypt(398059590 - 15480, -398059590 - -14046, (int)key);
                          if (flagged)
                            break second;
                          break format;
                        } catch (IllegalArgumentException caught) {
                          firstError = caught;
                        }
                      } catch (IllegalArgumentException caught) {
                        secondError = caught;
                        break secondFailed;
                      }
                    }
                    try {
                      throw passThrough(firstError);
                    } catch (IllegalArgumentException caught) {
                      secondError = caught;
                      break secondFailed;
                    }
                  }
                  try {
                    try {
                      formatArgs[0] = decrypt(398059590 - 15493, -398059590 - -3724, (int)key);
                      if (flagged)
                        break third;
                      break format;
                    } catch (IllegalArgumentException caught) {
                      secondError = caught;
                    }
                  } catch (IllegalArgumentException caught) {
                    thirdError = caught;
                    break thirdFailed;
                  }
                }
                try {
                  throw passThrough(secondError);
                } catch (IllegalArgumentException caught) {
                  thirdError = caught;
                  break thirdFailed;
                }
              }
              try {
                try {
                  formatArgs[0] = decrypt(398059590 - 15494, 398059590 - 13093, (int)key);
                  if (flagged)
                    break fourth;
                  break format;
                } catch (IllegalArgumentException caught) {
                  thirdError = caught;
                }
              } catch (IllegalArgumentException caught) {
                fourthError = caught;
                break fourthFailed;
              }
            }
            try {
              throw passThrough(thirdError);
            } catch (IllegalArgumentException caught) {
              fourthError = caught;
              break fourthFailed;
            }
          }
          try {
            try {
              formatArgs[0] = decrypt(398059590 - 15491, -398059590 - -2781, (int)key);
              if (flagged)
                break fifth;
              break format;
            } catch (IllegalArgumentException caught) {
              fourthError = caught;
            }
          } catch (IllegalArgumentException caught) {
            lastError = caught;
            throw passThrough(lastError);
          }
        }
        try {
          throw passThrough(fourthError);
        } catch (IllegalArgumentException caught) {
          lastError = caught;
          throw passThrough(lastError);
        }
      }
      try {
        formatArgs[0] = decrypt(398059590 - 15492, -398059590 - -15670, (int)key);
        break format;
      } catch (IllegalArgumentException caught) {
        lastError = caught;
      }
      throw passThrough(lastError);
    }
    // The second and third arguments are the same for every index.
    formatArgs[1] = decrypt(398059590 - 15489, 398059590 - 26222, (int)key);
    formatArgs[2] = decrypt(398059590 - 15490, -398059590 - -4794, (int)key);
    // The pattern is formatted with all three arguments; a malformed pattern would throw an
    // IllegalFormatException, which is itself an IllegalArgumentException.
    String message = String.format(pattern, formatArgs);
    throw new IllegalArgumentException(message);
  }

  /**
   * Identity helper: returning the argument lets callers write throw passThrough(e), and the
   * exception keeps its identity and stack trace.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
    return exception;
  }

  // Decodes one entry of the string table and caches it.
  private static String decrypt(int id, int salt, int key) {
    // The slot is the low 16 bits of id ^ key ^ a constant; only results 0 to 13 fit the tables,
    // and any other slot throws ArrayIndexOutOfBoundsException.
    int slot = (id ^ key ^ 0xffffeba6) & 0xffff;
    // Decoding happens once per slot; the cached interned string is returned on later calls.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the entry's first char picks a shift from a fixed table of 256 values
      // (cases 0 to 254 plus the default for 255).
      switch (chars[0] & 0xff) {
        case 0: shift = 6; break;
        case 1: shift = 148; break;
        case 2: shift = 36; break;
        case 3: shift = 69; break;
        case 4: shift = 139; break;
        case 5: shift = 143; break;
        case 6: shift = 155; break;
        case 7: shift = 220; break;
        case 8: shift = 91; break;
        case 9: shift = 121; break;
        case 10: shift = 156; break;
        case 11: shift = 219; break;
        case 12: shift = 75; break;
        case 13: shift = 124; break;
        case 14: shift = 241; break;
        case 15: shift = 149; break;
        case 16: shift = 243; break;
        case 17: shift = 238; break;
        case 18: shift = 203; break;
        case 19: shift = 66; break;
        case 20: shift = 237; break;
        case 21: shift = 111; break;
        case 22: shift = 74; break;
        case 23: shift = 102; break;
        case 24: shift = 210; break;
        case 25: shift = 32; break;
        case 26: shift = 98; break;
        case 27: shift = 11; break;
        case 28: shift = 221; break;
        case 29: shift = 232; break;
        case 30: shift = 100; break;
        case 31: shift = 107; break;
        case 32: shift = 168; break;
        case 33: shift = 26; break;
        case 34: shift = 178; break;
        case 35: shift = 119; break;
        case 36: shift = 29; break;
        case 37: shift = 208; break;
        case 38: shift = 194; break;
        case 39: shift = 123; break;
        case 40: shift = 15; break;
        case 41: shift = 2; break;
        case 42: shift = 65; break;
        case 43: shift = 224; break;
        case 44: shift = 135; break;
        case 45: shift = 82; break;
        case 46: shift = 20; break;
        case 47: shift = 18; break;
        case 48: shift = 176; break;
        case 49: shift = 103; break;
        case 50: shift = 228; break;
        case 51: shift = 17; break;
        case 52: shift = 113; break;
        case 53: shift = 252; break;
        case 54: shift = 125; break;
        case 55: shift = 164; break;
        case 56: shift = 218; break;
        case 57: shift = 39; break;
        case 58: shift = 5; break;
        case 59: shift = 108; break;
        case 60: shift = 165; break;
        case 61: shift = 214; break;
        case 62: shift = 161; break;
        case 63: shift = 72; break;
        case 64: shift = 213; break;
        case 65: shift = 95; break;
        case 66: shift = 131; break;
        case 67: shift = 126; break;
        case 68: shift = 23; break;
        case 69: shift = 206; break;
        case 70: shift = 9; break;
        case 71: shift = 147; break;
        case 72: shift = 35; break;
        case 73: shift = 190; break;
        case 74: shift = 62; break;
        case 75: shift = 99; break;
        case 76: shift = 120; break;
        case 77: shift = 249; break;
        case 78: shift = 0; break;
        case 79: shift = 154; break;
        case 80: shift = 92; break;
        case 81: shift = 234; break;
        case 82: shift = 184; break;
        case 83: shift = 38; break;
        case 84: shift = 101; break;
        case 85: shift = 253; break;
        case 86: shift = 33; break;
        case 87: shift = 186; break;
        case 88: shift = 27; break;
        case 89: shift = 96; break;
        case 90: shift = 55; break;
        case 91: shift = 132; break;
        case 92: shift = 116; break;
        case 93: shift = 185; break;
        case 94: shift = 191; break;
        case 95: shift = 233; break;
        case 96: shift = 81; break;
        case 97: shift = 14; break;
        case 98: shift = 50; break;
        case 99: shift = 22; break;
        case 100: shift = 231; break;
        case 101: shift = 142; break;
        case 102: shift = 88; break;
        case 103: shift = 251; break;
        case 104: shift = 106; break;
        case 105: shift = 240; break;
        case 106: shift = 1; break;
        case 107: shift = 94; break;
        case 108: shift = 37; break;
        case 109: shift = 254; break;
        case 110: shift = 171; break;
        case 111: shift = 195; break;
        case 112: shift = 110; break;
        case 113: shift = 49; break;
        case 114: shift = 223; break;
        case 115: shift = 250; break;
        case 116: shift = 56; break;
        case 117: shift = 245; break;
        case 118: shift = 58; break;
        case 119: shift = 129; break;
        case 120: shift = 192; break;
        case 121: shift = 122; break;
        case 122: shift = 112; break;
        case 123: shift = 4; break;
        case 124: shift = 162; break;
        case 125: shift = 52; break;
        case 126: shift = 225; break;
        case 127: shift = 137; break;
        case 128: shift = 146; break;
        case 129: shift = 248; break;
        case 130: shift = 77; break;
        case 131: shift = 150; break;
        case 132: shift = 115; break;
        case 133: shift = 90; break;
        case 134: shift = 180; break;
        case 135: shift = 68; break;
        case 136: shift = 235; break;
        case 137: shift = 166; break;
        case 138: shift = 57; break;
        case 139: shift = 63; break;
        case 140: shift = 204; break;
        case 141: shift = 239; break;
        case 142: shift = 158; break;
        case 143: shift = 89; break;
        case 144: shift = 61; break;
        case 145: shift = 181; break;
        case 146: shift = 118; break;
        case 147: shift = 53; break;
        case 148: shift = 199; break;
        case 149: shift = 28; break;
        case 150: shift = 10; break;
        case 151: shift = 71; break;
        case 152: shift = 87; break;
        case 153: shift = 64; break;
        case 154: shift = 13; break;
        case 155: shift = 196; break;
        case 156: shift = 136; break;
        case 157: shift = 187; break;
        case 158: shift = 205; break;
        case 159: shift = 30; break;
        case 160: shift = 79; break;
        case 161: shift = 24; break;
        case 162: shift = 211; break;
        case 163: shift = 34; break;
        case 164: shift = 40; break;
        case 165: shift = 31; break;
        case 166: shift = 3; break;
        case 167: shift = 163; break;
        case 168: shift = 134; break;
        case 169: shift = 177; break;
        case 170: shift = 226; break;
        case 171: shift = 59; break;
        case 172: shift = 42; break;
        case 173: shift = 229; break;
        case 174: shift = 159; break;
        case 175: shift = 209; break;
        case 176: shift = 217; break;
        case 177: shift = 145; break;
        case 178: shift = 76; break;
        case 179: shift = 117; break;
        case 180: shift = 46; break;
        case 181: shift = 216; break;
        case 182: shift = 172; break;
        case 183: shift = 21; break;
        case 184: shift = 182; break;
        case 185: shift = 86; break;
        case 186: shift = 8; break;
        case 187: shift = 175; break;
        case 188: shift = 25; break;
        case 189: shift = 41; break;
        case 190: shift = 130; break;
        case 191: shift = 141; break;
        case 192: shift = 200; break;
        case 193: shift = 193; break;
        case 194: shift = 44; break;
        case 195: shift = 12; break;
        case 196: shift = 45; break;
        case 197: shift = 174; break;
        case 198: shift = 83; break;
        case 199: shift = 85; break;
        case 200: shift = 201; break;
        case 201: shift = 144; break;
        case 202: shift = 236; break;
        case 203: shift = 157; break;
        case 204: shift = 19; break;
        case 205: shift = 230; break;
        case 206: shift = 170; break;
        case 207: shift = 212; break;
        case 208: shift = 227; break;
        case 209: shift = 67; break;
        case 210: shift = 128; break;
        case 211: shift = 73; break;
        case 212: shift = 51; break;
        case 213: shift = 60; break;
        case 214: shift = 169; break;
        case 215: shift = 127; break;
        case 216: shift = 189; break;
        case 217: shift = 202; break;
        case 218: shift = 255; break;
        case 219: shift = 80; break;
        case 220: shift = 179; break;
        case 221: shift = 140; break;
        case 222: shift = 70; break;
        case 223: shift = 138; break;
        case 224: shift = 153; break;
        case 225: shift = 222; break;
        case 226: shift = 78; break;
        case 227: shift = 173; break;
        case 228: shift = 247; break;
        case 229: shift = 104; break;
        case 230: shift = 133; break;
        case 231: shift = 160; break;
        case 232: shift = 183; break;
        case 233: shift = 152; break;
        case 234: shift = 48; break;
        case 235: shift = 105; break;
        case 236: shift = 47; break;
        case 237: shift = 207; break;
        case 238: shift = 215; break;
        case 239: shift = 167; break;
        case 240: shift = 84; break;
        case 241: shift = 7; break;
        case 242: shift = 198; break;
        case 243: shift = 54; break;
        case 244: shift = 114; break;
        case 245: shift = 16; break;
        case 246: shift = 244; break;
        case 247: shift = 246; break;
        case 248: shift = 197; break;
        case 249: shift = 93; break;
        case 250: shift = 43; break;
        case 251: shift = 109; break;
        case 252: shift = 97; break;
        case 253: shift = 188; break;
        case 254: shift = 151; break;
        default: shift = 242; break;
      }
      int offset = shift;
      int mixed;
      // Both starting keys come from salt ^ key minus the shift, wrapped into 0..255. For example,
      // a low byte of 16 with shift 36 gives 16 - 36 = -20, which becomes 236 after adding 256.
      int lowKey = ((mixed = salt ^ key) & 0xff) - offset;
      if (lowKey < 0) {
        lowKey += 256;
      }
      int highKey = ((mixed & 0xffff) >>> 8) - offset;
      if (highKey < 0) {
        highKey += 256;
      }
      // Even indices are XORed with the low-byte key and odd indices with the second-byte key, so
      // the two streams evolve independently.
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        int position = index;
        char ch = chars[position];
        if (parity == 0) {
          chars[position] = (char) (ch ^ lowKey);
          // The key is rotated right by 3 within 8 bits and XORed with the char just decoded. For
          // example, 236 (11101100) rotates to 157 (10011101) before that XOR. Because decoded
          // chars feed the key, each char depends on all earlier chars of the same parity.
          lowKey = ((lowKey >>> 3 | lowKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[position] = (char) (ch ^ highKey);
          highKey = ((highKey >>> 3 | highKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interning means every call for this slot returns the same String instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased at run time, so the original throwable propagates
    // unchanged. The RuntimeException return type lets callers write throw sneakyThrow(x), so the
    // compiler treats that path as ending.
    throw (T) thrown;
  }
}
