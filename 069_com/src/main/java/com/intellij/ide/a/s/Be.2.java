/*
 * Builds a record object of a class loaded by name, fills its declared fields through reflection
 * from a guard's entries, and returns it from an InvocationHandler whose proxy, method and
 * arguments are never read. invoke drives the work: it gets one main entry and an iterable of
 * further entries from the guard, copies values from them into the record, and gathers per-entry
 * data into three maps that also end up in record fields. describeAttribute, describeValue,
 * selectSuffix, collectEntries and environmentToken have parameter lists that match the argument
 * lists invoke builds, and they produce text, per-entry records or a hex token. Every class, field
 * and method name comes from decodeString, which decodes a static table once per slot and caches
 * the result. Each reflective call unwraps InvocationTargetException so the callee's own exception
 * propagates, and the private helpers pass checked exceptions on unchecked through sneakyThrow.
 */
package com.intellij.ide.a.s;

import com.intellij.openapi.util.text.StringHash;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.management.ObjectName;

/**
 * Invocation handler that creates a record instance, fills its fields reflectively
 * from the owner's entries and returns it.
 */
public final class Be implements InvocationHandler {
  /**
   * Set once by the constructor and never reassigned in this class; invoke gets its guard through
   * a reflective get on this handler instead of naming this field.
   */
  private final com.intellij.ide.a.f owner;

  /**
   * Stores the guard as given, with no null check, so a null guard shows up only when something
   * later uses it.
   */
  public Be(com.intellij.ide.a.f guard) {
    this.owner = guard;
  }

  /**
   * Builds and returns a filled record on every call, whatever proxy method was invoked. Any
   * failure, including a ClassNotFoundException for the record class or an exception from either
   * of the record's hooks, is swallowed by the outermost catch, so the caller sees null instead of
   * an exception.
   */
  @Override
  public Object invoke(Object proxy, Method method, Object[] args) {
    // Fixed base key; each derived key below is this value xored with its own constant. The base
    // is 0x63B939C61F38, below 2^48, and every xor constant also fits in 48 bits, so every derived
    // key has 0 in its top 16 bits. The (int) key salt handed to decodeString keeps only the low
    // 32 bits, 0x39C61F38.
    long key = 109647189385016L;
    long entryKey = key ^ 0x205280734e02L;
    long entriesKey = key ^ 0x4d11ebf07029L;
    long infoKey = key ^ 0x4f556a835cccL;
    long contextKey = key ^ 0x54e2a7a19f75L;
    // Splits the key into bits 48–63 (as char), bits 32–47 (as short) and bits 0–31 (as int) for
    // calls taking three parts. For contextKey = 0x375B9E67804D the parts are 0, 0x375B and
    // 0x9E67804D, and that last one is a negative int because its top bit is set. environmentToken
    // shows the reverse assembly.
    int contextKeyHigh = (int) (contextKey >>> 48);
    int contextKeyMid = (int) (contextKey << 16 >>> 48);
    int contextKeyLow = (int) (contextKey << 32 >>> 32);
    long codeKey = key ^ 0x2a34c6c429efL;
    int codeKeyHigh = (int) (codeKey >>> 48);
    int codeKeyMid = (int) (codeKey << 16 >>> 48);
    int codeKeyLow = (int) (codeKey << 32 >>> 32);
    long firstOwnerKey = key ^ 0x1f4f81282964L;
    long flagKey = key ^ 0x49d3a8c17eaaL;
    long secondOwnerKey = key ^ 0x78acf9ed37c1L;
    long sourceKey = key ^ 0x347c62c0a303L;
    int sourceKeyHigh = (int) (sourceKey >>> 48);
    int sourceKeyMid = (int) (sourceKey << 16 >>> 48);
    int sourceKeyLow = (int) (sourceKey << 32 >>> 32);
    long textKey = key ^ 0x3944594284ddL;
    long matcherKey = key ^ 0x1cec4bc3b9d8L;
    long lookupKey = key ^ 0x2f4b6ae1a33eL;
    long convertKey = key ^ 0x126f9a39da64L;
    long plainKey = key ^ 0x13495f762852L;
    long valueKey = key ^ 0x7044d39b9757L;
    long enabledKey = key ^ 0x4cb172b2593dL;
    long listKey = key ^ 0xc4f6a0e1f8cL;
    int listKeyHigh = (int) (listKey >>> 48);
    int listKeyMid = (int) (listKey << 16 >>> 48);
    int listKeyLow = (int) (listKey << 32 >>> 32);
    long filterKey = key ^ 0x610f54b6c0b0L;
    long describeKey = key ^ 0x7a4cdfe4fb2L;
    long collectKey = key ^ 0xc246990d4a7L;
    long firstChainKey = key ^ 0x65c8d47ad6d1L;
    long secondChainKey = key ^ 0x1b1473fbd5f7L;
    long thirdChainKey = key ^ 0x56f8c61898bcL;
    long tokenKey = key ^ 0x7e763c81419dL;
    int tokenKeyHigh = (int) (tokenKey >>> 48);
    int tokenKeyMid = (int) (tokenKey << 16 >>> 48);
    int tokenKeyLow = (int) (tokenKey << 32 >>> 32);
    // Read once; when r.y() gives true, the whole info-dependent block and the stamp are skipped,
    // the entry loop leaves after its first element without setting the resources field, and the
    // three maps are passed to the static map call even when they are empty.
    boolean alternate = r.y();
    try {
      // All later field and method lookups use this class, so a load failure here ends the call at
      // the outer catch with null and skips both hooks.
      Class recordClass = Class.forName(decodeString(969262650 + (char) -31767, -969262650 + -(char) -22058, (int) key));
      // The record is made through the class's declared no-argument constructor; the Method from
      // sa.d is invoked with the Constructor itself as receiver, so the constructor's own
      // exception arrives wrapped and is unwrapped just below.
      Constructor constructor = recordClass.getDeclaredConstructor();
      Object[] constructorArgs = sa.a(new Object[0]);
      Method newInstanceMethod = sa.d(2117342809360867313L, key);
      Object record;
      try {
        record = newInstanceMethod.invoke(constructor, constructorArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping rethrows the callee's exception itself rather than the reflection wrapper;
        // every reflective call below repeats this pattern so the catch blocks see the real cause.
        throw e.getTargetException();
      }
      // From here on, any Throwable first runs the record's failure hook and then moves on to the
      // outer catch; the record already exists, which the hook needs.
      try {
        // The guard is read reflectively from this handler and then asked for one main entry and
        // for an iterable of all further entries.
        com.intellij.ide.a.f guard = (com.intellij.ide.a.f) sa.c(2117261574985505991L, key).get(this);
        Object[] entryArgs = sa.a(entryKey);
        Method entryMethod = sa.d(2200089495722170465L, key);
        com.intellij.ide.a.E entry;
        try {
          entry = (com.intellij.ide.a.E) entryMethod.invoke(guard, entryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] entriesArgs = sa.a(entriesKey);
        Method entriesMethod = sa.d(2117521064894301192L, key);
        Iterable entries;
        try {
          entries = (Iterable) entriesMethod.invoke(guard, entriesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] infoArgs = sa.a(infoKey);
        // info may be null; the whole info-dependent block below is entered only for a non-null
        // info, while the code field and the map fields do not depend on it.
        Method infoMethod = sa.d(2204397705886878016L, key);
        com.intellij.licensing.O.a info;
        try {
          info = (com.intellij.licensing.O.a) infoMethod.invoke(entry, infoArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Three working maps shared by every collect call for the main entry and for each further
        // entry; their final contents become record fields after the loop.
        HashMap resources = new HashMap<>();
        HashMap providers = new HashMap<>();
        HashMap listeners = new HashMap<>();
        // context is taken from the main entry and used twice: for the code field right below and
        // as the first argument of the main collect call.
        Object[] contextArgs = sa.a((char) contextKeyHigh, (short) contextKeyMid, contextKeyLow);
        Method contextMethod = sa.d(2204718306724680321L, key);
        com.intellij.ide.a.U context;
        try {
          context = (com.intellij.ide.a.U) contextMethod.invoke(entry, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The code field is set before the r.y() branch, so it is filled on every path that gets
        // this far.
        Field codeField = recordClass.getDeclaredField(decodeString(969262650 + (char) -31768, 969262650 + (char) -28766, (int) key));
        Object[] codeArgs = sa.a((char) codeKeyHigh, (short) codeKeyMid, codeKeyLow);
        Method codeMethod = sa.d(2212840402266942437L, key);
        Object code;
        try {
          code = codeMethod.invoke(context, codeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Every field write in this method pairs the record with a value and invokes the Method
        // for one fixed sa.d id with the Field as receiver.
        Object[] codeSetArgs = sa.a(record, code);
        Method codeSetter = sa.d(2117416072855844272L, key);
        try {
          codeSetter.invoke(codeField, codeSetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With r.y() false this block fills the info-dependent fields and then always sets the
        // stamp field, even when info is null.
        if (!alternate) {
          // A null info leaves every field in this block unset except the stamp; the collect call
          // for the main entry is skipped as well.
          if (info != null) {
            // Unlike the other values here, the first and second owner values come from the guard
            // rather than from the entry.
            Field firstOwnerField = recordClass.getDeclaredField(decodeString(969262650 + (char) -31769, -969262650 - 32058, (int) key));
            Object[] firstOwnerArgs = sa.a(firstOwnerKey);
            Method firstOwnerMethod = sa.d(2117653842172642742L, key);
            Object firstOwnerValue;
            try {
              firstOwnerValue = firstOwnerMethod.invoke(guard, firstOwnerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] firstOwnerSetArgs = sa.a(record, firstOwnerValue);
            Method firstOwnerSetter = sa.d(2117416072855844272L, key);
            try {
              firstOwnerSetter.invoke(firstOwnerField, firstOwnerSetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Field flagField = recordClass.getDeclaredField(decodeString(969262650 + (char) -31770, 969262650 + 27504, (int) key));
            Object[] flagArgs = sa.a(flagKey);
            Method flagMethod = sa.d(2106985994257986373L, key);
            boolean flag;
            try {
              // The result is unboxed into a boolean, so a null result throws NullPointerException
              // and sends the record down the failure path.
              flag = (Boolean) flagMethod.invoke(entry, flagArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] flagSetArgs = sa.a(record, Boolean.valueOf(flag));
            Method flagSetter = sa.d(2117416072855844272L, key);
            try {
              flagSetter.invoke(flagField, flagSetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Field secondOwnerField = recordClass.getDeclaredField(decodeString(969262650 + (char) -31763, 969262650 + (char) -19090, (int) key));
            Object[] secondOwnerArgs = sa.a(secondOwnerKey);
            Method secondOwnerMethod = sa.d(2117605897860294924L, key);
            Object secondOwnerValue;
            try {
              secondOwnerValue = secondOwnerMethod.invoke(guard, secondOwnerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] secondOwnerSetArgs = sa.a(record, secondOwnerValue);
            Method secondOwnerSetter = sa.d(2117416072855844272L, key);
            try {
              secondOwnerSetter.invoke(secondOwnerField, secondOwnerSetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // For an a6 info, five lookups run against its source: three store the lookup result
            // as is, one fills two text fields only when it yields a String, and one stores
            // whether its result equals Boolean.TRUE.
            if (info instanceof a6) {
              a6 typed = (a6) info;
              Field matcherField = recordClass.getDeclaredField(decodeString(969262650 + (char) -31764, 969262650 + (char) -24943, (int) key));
              // The source is fetched again before each of the five lookups rather than reused,
              // and the same three-part sourceKey split is passed every time.
              Object[] matcherSourceArgs = sa.a((char) sourceKeyHigh, (short) sourceKeyMid, sourceKeyLow);
              Method matcherSourceMethod = sa.d(2205354533846244484L, key);
              Object matcherSource;
              try {
                matcherSource = matcherSourceMethod.invoke(typed, matcherSourceArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] matcherTextArgs = sa.a(textKey);
              Method matcherTextMethod = sa.d(2106604066334198324L, key);
              String matcherText;
              try {
                matcherText = (String) matcherTextMethod.invoke(typed, matcherTextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The matcher lookup wraps the text from typed in a Q together with matcherKey; the
              // bundle lookup below wraps the same kind of text in a Bh with no key.
              Object[] matcherLookupArgs = sa.a(lookupKey, new Q(matcherKey, matcherText));
              Method matcherLookupMethod = sa.d(2205277291756669732L, key);
              Object matcherValue;
              try {
                matcherValue = matcherLookupMethod.invoke(matcherSource, matcherLookupArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] matcherSetArgs = sa.a(record, matcherValue);
              Method matcherSetter = sa.d(2117416072855844272L, key);
              try {
                matcherSetter.invoke(matcherField, matcherSetArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Field bundleField = recordClass.getDeclaredField(decodeString(969262650 + (char) -31765, -969262650 - 17952, (int) key));
              Object[] bundleSourceArgs = sa.a((char) sourceKeyHigh, (short) sourceKeyMid, sourceKeyLow);
              Method bundleSourceMethod = sa.d(2205354533846244484L, key);
              Object bundleSource;
              try {
                bundleSource = bundleSourceMethod.invoke(typed, bundleSourceArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] bundleTextArgs = sa.a(textKey);
              Method bundleTextMethod = sa.d(2106604066334198324L, key);
              String bundleText;
              try {
                bundleText = (String) bundleTextMethod.invoke(typed, bundleTextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] bundleLookupArgs = sa.a(lookupKey, new Bh(bundleText));
              Method bundleLookupMethod = sa.d(2205277291756669732L, key);
              Object bundleValue;
              try {
                bundleValue = bundleLookupMethod.invoke(bundleSource, bundleLookupArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] bundleSetArgs = sa.a(record, bundleValue);
              Method bundleSetter = sa.d(2117416072855844272L, key);
              try {
                bundleSetter.invoke(bundleField, bundleSetArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Field defaultField = recordClass.getDeclaredField(decodeString(969262650 + (char) -31766, 969262650 + 21726, (int) key));
              Object[] defaultSourceArgs = sa.a((char) sourceKeyHigh, (short) sourceKeyMid, sourceKeyLow);
              Method defaultSourceMethod = sa.d(2205354533846244484L, key);
              Object defaultSource;
              try {
                defaultSource = defaultSourceMethod.invoke(typed, defaultSourceArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The default lookup passes a fresh c with no text at all, so its result depends
              // only on the source and that object.
              Object[] defaultLookupArgs = sa.a(lookupKey, new c());
              Method defaultLookupMethod = sa.d(2205277291756669732L, key);
              Object defaultValue;
              try {
                defaultValue = defaultLookupMethod.invoke(defaultSource, defaultLookupArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] defaultSetArgs = sa.a(record, defaultValue);
              Method defaultSetter = sa.d(2117416072855844272L, key);
              try {
                defaultSetter.invoke(defaultField, defaultSetArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] textSourceArgs = sa.a((char) sourceKeyHigh, (short) sourceKeyMid, sourceKeyLow);
              Method textSourceMethod = sa.d(2205354533846244484L, key);
              Object textSource;
              try {
                textSource = textSourceMethod.invoke(typed, textSourceArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] textLookupArgs = sa.a(lookupKey, new D());
              Method textLookupMethod = sa.d(2205277291756669732L, key);
              Object found;
              try {
                found = textLookupMethod.invoke(textSource, textLookupArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Only a String result fills the two text fields; null or any other type leaves both
              // unset.
              if (found instanceof String) {
                String foundText = (String) found;
                Field convertedField = recordClass.getDeclaredField(decodeString(969262650 + (char) -31759, -969262650 - 19915, (int) key));
                // The (convertKey, foundText) pair matches selectSuffix's (long, String)
                // parameters; the converted form and the raw text go to separate fields.
                Object[] convertArgs = sa.a(convertKey, foundText);
                Method convertMethod = sa.d(2117772365742549199L, key);
                Object converted;
                try {
                  converted = convertMethod.invoke(null, convertArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] convertedSetArgs = sa.a(record, converted);
                Method convertedSetter = sa.d(2117416072855844272L, key);
                try {
                  convertedSetter.invoke(convertedField, convertedSetArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Field foundField = recordClass.getDeclaredField(decodeString(969262650 + (char) -31760, -969262650 - 20414, (int) key));
                Object[] foundSetArgs = sa.a(record, foundText);
                Method foundSetter = sa.d(2117416072855844272L, key);
                try {
                  foundSetter.invoke(foundField, foundSetArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              Field expectedField = recordClass.getDeclaredField(decodeString(969262650 + (char) -31761, -969262650 - 25914, (int) key));
              // The stored flag is true only for a result equal to Boolean.TRUE; a null result and
              // Boolean.FALSE both store false.
              Boolean expected = Boolean.TRUE;
              Object[] expectedSourceArgs = sa.a((char) sourceKeyHigh, (short) sourceKeyMid, sourceKeyLow);
              Method expectedSourceMethod = sa.d(2205354533846244484L, key);
              Object expectedSource;
              try {
                expectedSource = expectedSourceMethod.invoke(typed, expectedSourceArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] expectedLookupArgs = sa.a(lookupKey,
                      new aJ(decodeString(969262650 + (char) -31762, 969262650 + (char) -19214, (int) key)));
              Method expectedLookupMethod = sa.d(2205277291756669732L, key);
              Object expectedValue;
              try {
                expectedValue = expectedLookupMethod.invoke(expectedSource, expectedLookupArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] expectedSetArgs = sa.a(record, Boolean.valueOf(expected.equals(expectedValue)));
              Method expectedSetter = sa.d(2117416072855844272L, key);
              try {
                expectedSetter.invoke(expectedField, expectedSetArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } else {
              // For every info that is not an a6, a plain value read from info is stored, and an
              // aS info adds its converted value, its raw value and possibly a listed flag.
              Field plainField = recordClass.getDeclaredField(decodeString(969262650 + (char) -31755, -969262650 + -(char) -26720, (int) key));
              Object[] plainArgs = sa.a(plainKey);
              Method plainMethod = sa.d(2117067304844041399L, key);
              Object plainValue;
              try {
                plainValue = plainMethod.invoke(info, plainArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] plainSetArgs = sa.a(record, plainValue);
              Method plainSetter = sa.d(2117416072855844272L, key);
              try {
                plainSetter.invoke(plainField, plainSetArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (info instanceof aS) {
                aS resource = (aS) info;
                Field convertedValueField = recordClass.getDeclaredField(decodeString(969262650 + (char) -31756, 969262650 + 31156, (int) key));
                // The raw value is read twice from resource, once to feed the static converter and
                // once to store unchanged.
                Object[] rawArgs = sa.a(valueKey);
                Method rawMethod = sa.d(2096463167647213184L, key);
                Object raw;
                try {
                  raw = rawMethod.invoke(resource, rawArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] convertArgs = sa.a(convertKey, raw);
                Method convertMethod = sa.d(2117772365742549199L, key);
                Object converted;
                try {
                  converted = convertMethod.invoke(null, convertArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] convertedSetArgs = sa.a(record, converted);
                Method convertedSetter = sa.d(2117416072855844272L, key);
                try {
                  convertedSetter.invoke(convertedValueField, convertedSetArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Field rawField = recordClass.getDeclaredField(decodeString(969262650 + (char) -31757, 969262650 + (char) -30446, (int) key));
                Object[] rawAgainArgs = sa.a(valueKey);
                Method rawAgainMethod = sa.d(2096463167647213184L, key);
                Object rawAgain;
                try {
                  rawAgain = rawAgainMethod.invoke(resource, rawAgainArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] rawSetArgs = sa.a(record, rawAgain);
                Method rawSetter = sa.d(2117416072855844272L, key);
                try {
                  rawSetter.invoke(rawField, rawSetArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] enabledArgs = sa.a(enabledKey);
                Method enabledMethod = sa.d(2210586363030919366L, key);
                boolean enabled;
                try {
                  enabled = (Boolean) enabledMethod.invoke(resource, enabledArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The listed field is written only when resource reports enabled; otherwise it
                // keeps whatever the record had.
                if (enabled) {
                  Object[] listArgs = sa.a((char) listKeyHigh, (short) listKeyMid, listKeyLow);
                  Method listMethod = sa.d(2096647840385352715L, key);
                  String list;
                  try {
                    list = (String) listMethod.invoke(resource, listArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Field listedField = recordClass.getDeclaredField(decodeString(969262650 + (char) -31758, 969262650 + (char) -22904, (int) key));
                  boolean listed;
                  // A null list counts as listed. Otherwise the list is split, its parts are
                  // filtered against a decoded marker, and the final call uses the same sa.d id as
                  // the hasNext step of the entry loop, so listed is true when the filter leaves
                  // at least one element.
                  if (list == null) {
                    listed = true;
                  } else {
                    Object[] partsArgs = sa.a(list.split(""));
                    Method partsMethod = sa.d(2117214931315968231L, key);
                    Object parts;
                    try {
                      parts = partsMethod.invoke(null, partsArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] elementsArgs = sa.d();
                    Method elementsMethod = sa.d(2184178217518943336L, key);
                    Object elements;
                    try {
                      elements = elementsMethod.invoke(parts, elementsArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    String marker = decodeString(969262650 + (char) -31751, -969262650 - 24454, (int) key);
                    Object[] filterArgs = sa.a(filterKey, elements,
                            (Predicate<String>) candidate -> marker.equals(candidate));
                    Method filterMethod = sa.d(2207682350202247014L, key);
                    Object filtered;
                    try {
                      filtered = filterMethod.invoke(null, filterArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] hasMatchArgs = sa.d();
                    Method hasMatchMethod = sa.d(2185166612728823700L, key);
                    try {
                      listed = (Boolean) hasMatchMethod.invoke(filtered, hasMatchArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  Object[] listedSetArgs = sa.a(record, Boolean.valueOf(listed));
                  Method listedSetter = sa.d(2117416072855844272L, key);
                  try {
                    listedSetter.invoke(listedField, listedSetArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              }
            }
            Field descriptionField = recordClass.getDeclaredField(decodeString(969262650 + (char) -31752, 969262650 + (char) -18207, (int) key));
            // The (describeKey, info) arguments match describeAttribute's (long, info) parameters;
            // the description field is set whether or not info is an a6 or aS.
            Object[] describeArgs = sa.a(describeKey, info);
            Method describeMethod = sa.d(2117746219355776342L, key);
            Object description;
            try {
              description = describeMethod.invoke(null, describeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] descriptionSetArgs = sa.a(record, description);
            Method descriptionSetter = sa.d(2117416072855844272L, key);
            try {
              descriptionSetter.invoke(descriptionField, descriptionSetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The main entry is collected before the loop, so its contributions reach the three
            // maps first and each further entry's call follows in iteration order.
            Object[] collectArgs = sa.a(context, collectKey, info, listeners, resources, providers);
            Method collectMethod = sa.d(2117956825774462183L, key);
            try {
              collectMethod.invoke(null, collectArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // The stamp comes from three chained calls: a static call, a call on its result, and a
          // call on that result; a null in the chain makes the next reflective call fail and
          // triggers the failure hook.
          Field stampField = recordClass.getDeclaredField(decodeString(969262650 + (char) -31753, -969262650 - 22776, (int) key));
          Object[] firstChainArgs = sa.a(firstChainKey);
          Method firstChainMethod = sa.d(2199157126915667042L, key);
          Object firstChainValue;
          try {
            firstChainValue = firstChainMethod.invoke(null, firstChainArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondChainArgs = sa.a(secondChainKey);
          Method secondChainMethod = sa.d(2209466319778997112L, key);
          Object secondChainValue;
          try {
            secondChainValue = secondChainMethod.invoke(firstChainValue, secondChainArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] thirdChainArgs = sa.a(thirdChainKey);
          Method thirdChainMethod = sa.d(2102966845680840110L, key);
          Object stamp;
          try {
            stamp = thirdChainMethod.invoke(secondChainValue, thirdChainArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] stampSetArgs = sa.a(record, stamp);
          Method stampSetter = sa.d(2117416072855844272L, key);
          try {
            stampSetter.invoke(stampField, stampSetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The labelled block spans both the entry loop and the resources field; leaving it when
        // r.y() gives true skips setting resources.
        listing:
        {
          // The iterator is obtained directly, but hasNext and next are invoked reflectively on it
          // each round.
          Iterator iterator = entries.iterator();
          while (true) {
            Object[] hasNextArgs = sa.d();
            Method hasNextMethod = sa.d(2185166612728823700L, key);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = sa.d();
            Method nextMethod = sa.d(2185151804081700439L, key);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            com.intellij.ide.a.E other = (com.intellij.ide.a.E) next;
            // Each further entry's info is read before the r.y() check, so with r.y() true exactly
            // one element is consumed, and an empty iterable lets the loop end normally.
            Object[] otherInfoArgs = sa.a(infoKey);
            Method otherInfoMethod = sa.d(2204397705886878016L, key);
            com.intellij.licensing.O.a otherInfo;
            try {
              otherInfo = (com.intellij.licensing.O.a) otherInfoMethod.invoke(other, otherInfoArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (alternate) {
              break listing;
            }
            // Entries without info are skipped; the rest are collected with their own context into
            // the same three maps, after the main entry.
            if (otherInfo != null) {
              Object[] otherContextArgs = sa.a((char) contextKeyHigh, (short) contextKeyMid, contextKeyLow);
              Method otherContextMethod = sa.d(2204718306724680321L, key);
              Object otherContext;
              try {
                otherContext = otherContextMethod.invoke(other, otherContextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] otherCollectArgs = sa.a(otherContext, collectKey, otherInfo, listeners, resources, providers);
              Method otherCollectMethod = sa.d(2117956825774462183L, key);
              try {
                otherCollectMethod.invoke(null, otherCollectArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          // Each map becomes a field value: with r.y() false and a map that reports empty, a
          // static no-argument call supplies the value; otherwise a static call given the map
          // supplies it.
          Field resourcesField = recordClass.getDeclaredField(decodeString(969262650 + (char) -31754, 969262650 + (char) -23465, (int) key));
          Map resourcesValue;
          resourcesResolved:
          {
            if (!alternate) {
              Object[] emptyCheckArgs = sa.d();
              Method emptyCheckMethod = sa.d(2223600255432578614L, key);
              boolean empty;
              try {
                empty = (Boolean) emptyCheckMethod.invoke(resources, emptyCheckArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (empty) {
                Object[] emptyArgs = sa.d();
                Method emptyMethod = sa.d(2117840560347789634L, key);
                try {
                  resourcesValue = (Map) emptyMethod.invoke(null, emptyArgs);
                  // The labelled break skips the map call so resourcesValue is assigned once on
                  // either path, which Java's definite assignment rules need before the setter
                  // uses it.
                  break resourcesResolved;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            Object[] copyArgs = sa.a(resources);
            Method copyMethod = sa.d(2117129621027114486L, key);
            try {
              resourcesValue = (Map) copyMethod.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] resourcesSetArgs = sa.a(record, resourcesValue);
          Method resourcesSetter = sa.d(2117416072855844272L, key);
          try {
            resourcesSetter.invoke(resourcesField, resourcesSetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // providers follows the same empty-or-map rule as resources but sits outside the listing
        // block, so it is set even when r.y() gives true.
        Field providersField = recordClass.getDeclaredField(decodeString(969262650 + (char) -31747, 969262650 + (char) -27830, (int) key));
        Map providersValue;
        providersResolved:
        {
          if (!alternate) {
            Object[] emptyCheckArgs = sa.d();
            Method emptyCheckMethod = sa.d(2223600255432578614L, key);
            boolean empty;
            try {
              empty = (Boolean) emptyCheckMethod.invoke(providers, emptyCheckArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (empty) {
              Object[] emptyArgs = sa.d();
              Method emptyMethod = sa.d(2117840560347789634L, key);
              try {
                providersValue = (Map) emptyMethod.invoke(null, emptyArgs);
                break providersResolved;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          Object[] copyArgs = sa.a(providers);
          Method copyMethod = sa.d(2117129621027114486L, key);
          try {
            providersValue = (Map) copyMethod.invoke(null, copyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] providersSetArgs = sa.a(record, providersValue);
        Method providersSetter = sa.d(2117416072855844272L, key);
        try {
          providersSetter.invoke(providersField, providersSetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // listeners follows the same empty-or-map rule and is likewise set on every path that
        // completes.
        Field listenersField = recordClass.getDeclaredField(decodeString(969262650 + (char) -31748, -969262650 - 28006, (int) key));
        Map listenersValue;
        listenersResolved:
        {
          if (!alternate) {
            Object[] emptyCheckArgs = sa.d();
            Method emptyCheckMethod = sa.d(2223600255432578614L, key);
            boolean empty;
            try {
              empty = (Boolean) emptyCheckMethod.invoke(listeners, emptyCheckArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (empty) {
              Object[] emptyArgs = sa.d();
              Method emptyMethod = sa.d(2117840560347789634L, key);
              try {
                listenersValue = (Map) emptyMethod.invoke(null, emptyArgs);
                break listenersResolved;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          Object[] copyArgs = sa.a(listeners);
          Method copyMethod = sa.d(2117129621027114486L, key);
          try {
            listenersValue = (Map) copyMethod.invoke(null, copyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] listenersSetArgs = sa.a(record, listenersValue);
        Method listenersSetter = sa.d(2117416072855844272L, key);
        try {
          listenersSetter.invoke(listenersField, listenersSetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Field tokenField = recordClass.getDeclaredField(decodeString(969262650 + (char) -31749, 969262650 + 24225, (int) key));
        // The three-part split of tokenKey matches environmentToken's (char, short, int)
        // parameters; for this base key it is (0, 0x1DCF, 0x05475EA5).
        Object[] tokenArgs = sa.a((char) tokenKeyHigh, (short) tokenKeyMid, tokenKeyLow);
        Method tokenMethod = sa.d(2118029728108748388L, key);
        Object token;
        try {
          token = tokenMethod.invoke(null, tokenArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] tokenSetArgs = sa.a(record, token);
        Method tokenSetter = sa.d(2117416072855844272L, key);
        try {
          tokenSetter.invoke(tokenField, tokenSetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable e) {
        // The failure hook is a static method of the record class taking one record; it is invoked
        // with a null receiver and the record. If the hook itself throws, that exception replaces
        // the original one, and either way the outer catch turns it into null.
        Method failureMethod = recordClass.getDeclaredMethod(decodeString(969262650 + (char) -31743, -969262650 - 25498, (int) key), recordClass);
        Object[] failureArgs = sa.a(null, new Object[]{record});
        Method failureInvoker = sa.d(2116992896058921123L, key);
        try {
          failureInvoker.invoke(failureMethod, failureArgs);
        } catch (InvocationTargetException cleanupError) {
          throw cleanupError.getTargetException();
        }
        throw e;
      }
      // The success hook runs the same way, and the record is returned only after it completes
      // without throwing.
      Method successMethod = recordClass.getDeclaredMethod(decodeString(969262650 + (char) -31750, 969262650 + (char) -26709, (int) key), recordClass);
      Object[] successArgs = sa.a(null, new Object[]{record});
      Method successInvoker = sa.d(2116992896058921123L, key);
      try {
        successInvoker.invoke(successMethod, successArgs);
        return record;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      // Every Throwable from the whole build, including errors, ends here and yields null.
      return null;
    }
  }

  /**
   * Keeps characters 0–20 and everything from index 27, putting a decoded string in place of the
   * six characters between. Example: for a 30-character text, 21 leading and 3 trailing characters
   * stay around the inserted string. Text shorter than 27, any text when r.y() gives true, and a
   * null text with a positive key come back unchanged.
   */
  private static String selectSuffix(long key, String text) {
    boolean alternate = r.y();
    if (key > 0L && !alternate && text == null) {
      return text;
    }
    if (alternate) {
      return text;
    }
    if (text.length() < 27) {
      return text;
    }
    String prefix = text.substring(0, 21);
    String suffix = text.substring(27);
    return prefix + decodeString(-1543480320 + -(char) -13406, 1543480320 + (char) -29850, (int) key) + suffix;
  }

  /**
   * Builds a two-part label for info: a type part chosen by class and a match check, then an
   * access part chosen by the first of up to five Boolean queries on info that returns true. With
   * a positive key and r.y() false, an aL info, or an a6 info whose lookup yields Boolean.TRUE,
   * ends early with one fixed decoded string instead.
   */
  private static String describeAttribute(long key, com.intellij.licensing.O.a info) {
    try {
      long typedKey = key ^ 0x33d8af3eecb1L;
      int typedKeyHigh = (int) (typedKey >>> 48);
      int typedKeyMid = (int) (typedKey << 16 >>> 48);
      int typedKeyLow = (int) (typedKey << 32 >>> 32);
      long matchKey = key ^ 0x28efa71fec8cL;
      long firstCheckKey = key ^ 0x51b497225aa9L;
      int firstCheckKeyHigh = (int) (firstCheckKey >>> 48);
      int firstCheckKeyMid = (int) (firstCheckKey << 16 >>> 48);
      int firstCheckKeyLow = (int) (firstCheckKey << 32 >>> 32);
      long secondCheckKey = key ^ 0x6c78b79bbd80L;
      long thirdCheckKey = key ^ 0x399c18841986L;
      long fourthCheckKey = key ^ 0x11b2f20e0b92L;
      long fifthCheckKey = key ^ 0x69af8ade710dL;
      int fifthCheckKeyHigh = (int) (fifthCheckKey >>> 48);
      int fifthCheckKeyMid = (int) (fifthCheckKey << 16 >>> 48);
      int fifthCheckKeyLow = (int) (fifthCheckKey << 32 >>> 32);
      boolean alternate = r.y();
      described:
      {
        int kind;
        kindChecked:
        {
          // kind holds 1 or 0 for each instanceof test so one int can carry the result across the
          // labelled blocks.
          kind = info instanceof aL ? 1 : 0;
          if (alternate) {
            break kindChecked;
          }
          if (kind != 0) {
            break described;
          }
          kind = info instanceof a6 ? 1 : 0;
        }
        typeChecked:
        {
          notMatched:
          {
            if (alternate) {
              break typeChecked;
            }
            if (kind == 0) {
              break notMatched;
            }
            // An a6 counts only when its source's lookup with a fresh aG returns a value equal to
            // Boolean.TRUE; a null or false result falls through to the aS test.
            a6 typed = (a6) info;
            Boolean expected = Boolean.TRUE;
            Object[] sourceArgs = sa.a((char) typedKeyHigh, (short) typedKeyMid, typedKeyLow);
            Method sourceMethod = sa.d(5848198888087720758L, key);
            Object source;
            try {
              source = sourceMethod.invoke(typed, sourceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] matchArgs = sa.a(matchKey, new aG());
            Method matchMethod = sa.d(5848134842463159446L, key);
            Object matched;
            try {
              matched = matchMethod.invoke(source, matchArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            kind = expected.equals(matched) ? 1 : 0;
            if (key < 0L || alternate) {
              break typeChecked;
            }
            if (kind != 0) {
              break described;
            }
          }
          kind = info instanceof aS ? 1 : 0;
        }
        String type;
        // With a positive key, kind 0 keeps the literal prefix and a nonzero kind is overwritten
        // with a table value before loading that entry; with a non-positive key, kind itself is
        // decodeString's first argument.
        if (key > 0L) {
          if (kind == 0) {
            type = "";
          } else {
            kind = -197653560 - 1598;
            type = decodeString(kind, -197653560 - -15242, (int) key);
          }
        } else {
          type = decodeString(kind, -197653560 - -15242, (int) key);
        }
        String access;
        found:
        {
          int result;
          boolean skip;
          thirdStage:
          {
            secondStage:
            {
              firstFailed:
              {
                // Each stage invokes one query on info and turns its Boolean into 1 or 0; with a
                // positive key and r.y() false, a 1 picks that stage's decoded string and leaves
                // the found block, and a 0 runs the next query.
                Object[] firstArgs = sa.a((char) firstCheckKeyHigh, (short) firstCheckKeyMid, firstCheckKeyLow);
                Method firstMethod = sa.d(5968555962546594441L, key);
                try {
                  result = ((Boolean) firstMethod.invoke(info, firstArgs)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // A negative key jumps straight to the next stage's exits, skipping the string
                // choice for this stage; the later stages repeat this pattern with their own
                // labels.
                skip = alternate;
                if (key < 0L) {
                  break thirdStage;
                }
                if (skip) {
                  break secondStage;
                }
                if (result == 0) {
                  break firstFailed;
                }
                access = decodeString(-197653560 - 1595, 197653560 - 14187, (int) key);
                break found;
              }
              Object[] secondArgs = sa.a(secondCheckKey);
              Method secondMethod = sa.d(5969343532097104096L, key);
              try {
                result = ((Boolean) secondMethod.invoke(info, secondArgs)).booleanValue() ? 1 : 0;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            skip = alternate;
          }
          fourthStage:
          {
            thirdChecked:
            {
              secondFailed:
              {
                if (key < 0L) {
                  break fourthStage;
                }
                if (skip) {
                  break thirdChecked;
                }
                if (result == 0) {
                  break secondFailed;
                }
                access = decodeString(-197653560 - 1596, 197653560 - 2174, (int) key);
                break found;
              }
              Object[] thirdArgs = sa.a(thirdCheckKey);
              Method thirdMethod = sa.d(5968814572614441755L, key);
              try {
                result = ((Boolean) thirdMethod.invoke(info, thirdArgs)).booleanValue() ? 1 : 0;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            skip = alternate;
          }
          lastStage:
          {
            fifthStage:
            {
              fourthChecked:
              {
                thirdFailed:
                {
                  if (key < 0L) {
                    break fifthStage;
                  }
                  if (skip) {
                    break fourthChecked;
                  }
                  if (result == 0) {
                    break thirdFailed;
                  }
                  access = decodeString(-197653560 - 1593, -197653560 - -21162, (int) key);
                  break found;
                }
                Object[] fourthArgs = sa.a(fourthCheckKey);
                Method fourthMethod = sa.d(5859611367872839935L, key);
                try {
                  result = ((Boolean) fourthMethod.invoke(info, fourthArgs)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              if (key <= 0L) {
                break lastStage;
              }
              skip = alternate;
            }
            fourthFailed:
            {
              if (skip) {
                break lastStage;
              }
              if (result == 0) {
                break fourthFailed;
              }
              access = decodeString(-197653560 - 1594, 197653560 - 1640, (int) key);
              break found;
            }
            Object[] fifthArgs = sa.a((char) fifthCheckKeyHigh, (short) fifthCheckKeyMid, fifthCheckKeyLow);
            Method fifthMethod = sa.d(5968707209747246820L, key);
            try {
              result = ((Boolean) fifthMethod.invoke(info, fifthArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // When the first four queries all gave 0, the fifth decides: 1 picks its own entry,
          // while 0 reassigns result to a fixed value that becomes decodeString's first argument.
          if (key >= 0L) {
            if (result != 0) {
              access = decodeString(-197653560 - 1559, -197653560 - -20188, (int) key);
              break found;
            }
            result = -197653560 - 1560;
          }
          access = decodeString(result, 197653560 - 5637, (int) key);
        }
        // The type prefix comes first and the access part second; neither part is null on this
        // path, since both come from the literal or decodeString.
        return type + access;
      }
      // Reached only through the early exits for an aL info or a matching a6 info.
      return decodeString(-197653560 - 1597, 197653560 - 9300, (int) key);
    } catch (Throwable t) {
      // Checked exceptions, including unwrapped reflective targets, leave through sneakyThrow
      // although the method declares none.
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds one per-entry record holding a code, a scope text, a time and a passed flag, and files
   * it under the code: the record always goes into resources, the scope into providers when
   * non-null, and the time into listeners when non-null. When r.y() gives true, only resources
   * receives a value.
   */
  private static void collectEntries(
          com.intellij.ide.a.U context,
          long key,
          com.intellij.licensing.O.a info,
          Map resources,
          Map providers,
          Map listeners
  ) throws ReflectiveOperationException {
    try {
      // The code key is split into three parts as in invoke; the scope, time and passed keys are
      // passed whole.
      long codeKey = key ^ 0x2610af54fd48L;
      int codeKeyHigh = (int) (codeKey >>> 48);
      int codeKeyMid = (int) (codeKey << 16 >>> 48);
      int codeKeyLow = (int) (codeKey << 32 >>> 32);
      long scopeKey = key ^ 0x6107653639faL;
      long timeKey = key ^ 0x1f6d36e6fcf5L;
      long passedKey = key ^ 0x67f813f52695L;
      Object[] codeArgs = sa.a((char) codeKeyHigh, (short) codeKeyMid, codeKeyLow);
      Method codeMethod = sa.d(-3885873399438753982L, key);
      String code;
      try {
        code = (String) codeMethod.invoke(context, codeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // scope comes from a static call given (context, info, scopeKey), the same shape as
      // describeValue's parameters, and may be null.
      Object[] scopeArgs = sa.a(context, info, scopeKey);
      Method scopeMethod = sa.d(-3908493875965036541L, key);
      String scope;
      try {
        scope = (String) scopeMethod.invoke(null, scopeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] timeArgs = sa.a(timeKey);
      Method timeMethod = sa.d(-3907337377856468976L, key);
      Date time;
      try {
        // time may be null, which later keeps listeners untouched for this entry.
        time = (Date) timeMethod.invoke(info, timeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean alternate = r.y();
      // A second record class, loaded by its own decoded name and built the same way as in invoke,
      // holds the four per-entry fields.
      Class recordClass = Class.forName(decodeString(1347792810 + (char) -4356, -1347792810 + -(char) -9988, (int) key));
      Constructor constructor = recordClass.getDeclaredConstructor();
      Object[] constructorArgs = sa.a(new Object[0]);
      Method newInstanceMethod = sa.d(-3907615717725418666L, key);
      Object record;
      try {
        record = newInstanceMethod.invoke(constructor, constructorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Field codeField = recordClass.getDeclaredField(decodeString(1347792810 + (char) -4355, -1347923880 - -(char) -2523, (int) key));
      Object[] codeSetArgs = sa.a(record, code);
      Method codeSetter = sa.d(-3907542729057984233L, key);
      try {
        codeSetter.invoke(codeField, codeSetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Field scopeField = recordClass.getDeclaredField(decodeString(1347792810 + (char) -4362, -1347923880 - -(char) -10617,
              (int) key));
      Object[] scopeSetArgs = sa.a(record, scope);
      Method scopeSetter = sa.d(-3907542729057984233L, key);
      try {
        scopeSetter.invoke(scopeField, scopeSetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Field timeField = recordClass.getDeclaredField(decodeString(1347792810 + (char) -4386, -1347792810 + -(char) -9771,
              (int) key));
      Object[] timeSetArgs = sa.a(record, time);
      Method timeSetter = sa.d(-3907542729057984233L, key);
      try {
        timeSetter.invoke(timeField, timeSetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Field passedField = recordClass.getDeclaredField(decodeString(1347792810 + (char) -4361, -1347923880 - -(char) -7924,
              (int) key));
      Object[] passedArgs = sa.a(passedKey);
      Method passedMethod = sa.d(-3908467173143415819L, key);
      boolean passed;
      try {
        // passed is unboxed, so a null result throws NullPointerException, which sneakyThrow
        // passes on to the caller.
        passed = (Boolean) passedMethod.invoke(info, passedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] passedSetArgs = sa.a(record, Boolean.valueOf(passed));
      Method passedSetter = sa.d(-3907542729057984233L, key);
      boolean skip;
      try {
        passedSetter.invoke(passedField, passedSetArgs);
        // skip is taken only after all four fields are written, so the record is complete whatever
        // r.y() gives.
        skip = alternate;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The record is filed under code in resources before providers or listeners are touched, so
      // a failure in a later call still leaves the record in resources.
      Object[] recordPutArgs = sa.a(code, record);
      Method recordPut = sa.d(-3826334122997304626L, key);
      try {
        recordPut.invoke(resources, recordPutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!skip && scope != null) {
        Object[] scopePutArgs = sa.a(code, scope);
        Method scopePut = sa.d(-3826334122997304626L, key);
        try {
          scopePut.invoke(providers, scopePutArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A null time or a true skip ends the method here without a call on listeners.
      if (skip || time == null) {
        return;
      }
      Object[] timePutArgs = sa.a(code, time);
      Method timePut = sa.d(-3826334122997304626L, key);
      try {
        timePut.invoke(listeners, timePutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Turns a payload into display text by type, testing aI, ar, a6, aS and aL in that order. With a
   * positive key and r.y() false: aI gives prefix, name and lookup value, or null; ar gives
   * prefix, name and detail; a6 gives prefix and lookup value, or null; aS gives prefix, location
   * and path, or null or a literal when the path is null; aL gives prefix and a long read from its
   * date; anything else gives null.
   */
  private static String describeValue(
          com.intellij.ide.a.U context,
          Object payload,
          long key
  ) {
    try {
      long holderKey = key ^ 0x595f6e664e5eL;
      int holderKeyHigh = (int) (holderKey >>> 48);
      int holderKeyMid = (int) (holderKey << 16 >>> 48);
      int holderKeyLow = (int) (holderKey << 32 >>> 32);
      long matchKey = key ^ 0x426866474e63L;
      long nameKey = key ^ 0x546755e46980L;
      long detailKey = key ^ 0x579545249353L;
      // typedHolderKey uses the same xor constant as holderKey, so both three-part splits carry
      // identical values.
      long typedHolderKey = key ^ 0x595f6e664e5eL;
      int typedHolderKeyHigh = (int) (typedHolderKey >>> 48);
      int typedHolderKeyMid = (int) (typedHolderKey << 16 >>> 48);
      int typedHolderKeyLow = (int) (typedHolderKey << 32 >>> 32);
      long pathKey = key ^ 0x1d1df12c4c05L;
      int pathKeyHigh = (int) (pathKey >>> 48);
      int pathKeyMid = (int) (pathKey << 16 >>> 48);
      int pathKeyLow = (int) (pathKey << 32 >>> 32);
      long locationKey = key ^ 0x4717ca62c4b2L;
      int locationKeyHigh = (int) (locationKey >>> 48);
      int locationKeyMid = (int) (locationKey << 16 >>> 48);
      int locationKeyLow = (int) (locationKey << 32 >>> 32);
      long resolveKey = key ^ 0x4e2427fe673bL;
      long flagKey = key ^ 0x21927e14b460L;
      long kindKey = key ^ 0x556e37f8dab8L;
      long dateKey = key ^ 0x7e6a53d0c50fL;
      // Several tests below compare key with 0 to pick different exits; the per-type results
      // described here assume a positive key.
      boolean alternate = r.y();
      boolean matches;
      firstChecked:
      {
        notHolder:
        {
          matches = payload instanceof aI;
          if (alternate) {
            break firstChecked;
          }
          if (!matches) {
            break notHolder;
          }
          aI holder = (aI) payload;
          Object[] sourceArgs = sa.a((char) holderKeyHigh, (short) holderKeyMid, holderKeyLow);
          Method sourceMethod = sa.d(-1136279119405472993L, key);
          Object source;
          try {
            source = sourceMethod.invoke(holder, sourceArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] foundArgs = sa.a(matchKey, new Bp());
          Method foundMethod = sa.d(-880500867457702279L, key);
          Object found;
          try {
            found = foundMethod.invoke(source, foundArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // found must be non-null for the aI text; a null found with a positive key and r.y()
          // false returns null without testing other types.
          if (key >= 0L && found != null) {
            Object[] nameArgs = sa.a(nameKey);
            Method nameMethod = sa.d(-1136886012955613830L, key);
            String name;
            try {
              name = (String) nameMethod.invoke(holder, nameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String valueString = String.valueOf(found);
            // String concatenation prints a null name as the text null rather than failing.
            return decodeString(895470240 + (char) -9032, -895470240 + -(char) -8702, (int) key) + name + "" + valueString;
          }
          matches = alternate;
          if (key <= 0L) {
            break firstChecked;
          }
          if (!matches) {
            return null;
          }
        }
        // Reached when the payload is not an aI; the ar test result is carried into the next block
        // through matches.
        matches = payload instanceof ar;
      }
      boolean skip;
      secondChecked:
      {
        thirdPending:
        {
          notAction:
          {
            skip = alternate;
            if (key <= 0L) {
              break secondChecked;
            }
            if (skip) {
              break thirdPending;
            }
            if (!matches) {
              break notAction;
            }
            // The ar text joins a decoded prefix with the name and the detail read from the
            // payload.
            ar action = (ar) payload;
            Object[] nameArgs = sa.a(nameKey);
            Method nameMethod = sa.d(-1136886012955613830L, key);
            String buttonText;
            try {
              buttonText = (String) nameMethod.invoke(action, nameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] detailArgs = sa.a(detailKey);
            Method detailMethod = sa.d(-1136190898621783649L, key);
            String detail;
            try {
              detail = (String) detailMethod.invoke(action, detailArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return decodeString(895470240 + (char) -9031, 895470240 + (char) -7722, (int) key) + buttonText + "" + detail;
          }
          // Reached when the payload is not an ar; the a6 test result is carried forward the same
          // way.
          matches = payload instanceof a6;
        }
        skip = alternate;
      }
      thirdChecked:
      {
        fourthPending:
        {
          notTyped:
          {
            if (key < 0L) {
              break thirdChecked;
            }
            if (skip) {
              break fourthPending;
            }
            if (!matches) {
              break notTyped;
            }
            // An a6 payload uses its own source and a fresh DO for the lookup; a null result with
            // a positive key and r.y() false returns null.
            a6 typed = (a6) payload;
            Object[] typedSourceArgs = sa.a((char) typedHolderKeyHigh, (short) typedHolderKeyMid, typedHolderKeyLow);
            Method typedSourceMethod = sa.d(-880573159100304935L, key);
            Object typedSource;
            try {
              typedSource = typedSourceMethod.invoke(typed, typedSourceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] typedFoundArgs = sa.a(matchKey, new DO());
            Method typedFoundMethod = sa.d(-880500867457702279L, key);
            Object typedFound;
            try {
              typedFound = typedFoundMethod.invoke(typedSource, typedFoundArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object shown;
            present:
            {
              shown = typedFound;
              if (alternate) {
                break present;
              }
              if (shown != null) {
                shown = typedFound;
                break present;
              }
              matches = alternate;
              if (key >= 0L) {
                if (matches) {
                  break notTyped;
                }
                return null;
              }
              break fourthPending;
            }
            String shownText = String.valueOf(shown);
            return decodeString(895470240 + (char) -9034, -895601310 - -(char) -9288, (int) key) + shownText;
          }
          // Reached when the payload is not an a6; the aS test result is carried forward.
          matches = payload instanceof aS;
        }
        skip = alternate;
      }
      Object result;
      dated:
      {
        resolved:
        {
          lastChecked:
          {
            notResource:
            {
              if (skip) {
                break lastChecked;
              }
              if (!matches) {
                break notResource;
              }
              aS resource = (aS) payload;
              Object[] pathArgs = sa.a((char) pathKeyHigh, (short) pathKeyMid, pathKeyLow);
              Method pathMethod = sa.d(-1118028141398380113L, key);
              String path;
              try {
                path = (String) pathMethod.invoke(resource, pathArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              missingPath:
              {
                // A non-null path produces text at once; the location comes from a static call on
                // the value read from context, placed between the prefix and the path.
                String current = path;
                if (alternate) {
                  return current;
                }
                if (current == null) {
                  break missingPath;
                }
                Object[] locationArgs = sa.a((char) locationKeyHigh, (short) locationKeyMid, locationKeyLow);
                Method locationMethod = sa.d(-871169742396324168L, key);
                Object locationSource;
                try {
                  locationSource = locationMethod.invoke(context, locationArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] resolveArgs = sa.a(resolveKey, locationSource);
                Method resolveMethod = sa.d(-1137011314859420548L, key);
                String location;
                try {
                  location = (String) resolveMethod.invoke(null, resolveArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                return decodeString(895470240 + (char) -9033, -895601310 - -(char) -5498, (int) key) + location
                        + "" + path;
              }
              // A null path falls back to the resource flag: when it is true the method returns
              // null, and when false the resource's kind is compared with the literal, a match
              // returning that literal and anything else returning null.
              flagged:
              {
                boolean flag;
                String empty;
                decided:
                {
                  Object[] flagArgs = sa.a(flagKey);
                  Method flagMethod = sa.d(-868920164557441637L, key);
                  try {
                    flag = (Boolean) flagMethod.invoke(resource, flagArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (alternate) {
                    break decided;
                  }
                  if (flag) {
                    break flagged;
                  }
                  empty = "";
                  if (alternate) {
                    return empty;
                  }
                  Object[] kindArgs = sa.a(kindKey);
                  Method kindMethod = sa.d(-1118457372289522486L, key);
                  String kind;
                  try {
                    kind = (String) kindMethod.invoke(resource, kindArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  flag = empty.equals(kind);
                }
                if (flag) {
                  empty = "";
                  return empty;
                }
              }
              if (key >= 0L && !alternate) {
                return null;
              }
            }
            // Any payload that is none of the earlier types arrives here; only an aL continues to
            // the date, and any other type returns null.
            result = payload;
            if (key <= 0L) {
              break dated;
            }
            if (alternate) {
              break resolved;
            }
            matches = result instanceof aL;
          }
          if (!matches) {
            return null;
          }
          result = payload;
        }
        aL message = (aL) result;
        Object[] dateArgs = sa.a(dateKey);
        Method dateMethod = sa.d(-1136158947143317559L, key);
        try {
          result = dateMethod.invoke(message, dateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The date is cast and a Long is read from it reflectively, so a null date makes that call
      // fail; the text is the decoded prefix followed by the number in decimal.
      Date date = (Date) result;
      Object[] timeArgs = sa.d();
      Method timeMethod = sa.d(-1123655031995092122L, key);
      long time;
      try {
        time = (Long) timeMethod.invoke(date, timeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return decodeString(895470240 + (char) -9036, -895470240 + -(char) -3564, (int) key) + time;
    } catch (Throwable t) {
      // As in the other helpers, checked exceptions leave unchanged through sneakyThrow.
      throw sneakyThrow(t);
    }
  }

  /**
   * Inspects the JVM input arguments and the result of an MBean operation, then packs
   * the collected flags together with a random value into a hex string.
   */
  private static String environmentToken(char keyHigh, short keyMid, int keyLow) {
    try {
      // Reassembles the key: keyHigh fills bits 48–63, keyMid is shifted up 48 and then logically
      // down 16 into bits 32–47 without sign extension, and keyLow keeps bits 0–31. (0, 0x1DCF,
      // 0x05475EA5) gives 0x1DCF05475EA5, and a negative keyMid such as (short) 0x9E67 still lands
      // as 0x9E67 in bits 32–47.
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      // enabled comes from r.p(); when it is 0 the scan leaves at the first argument with no bits
      // set, since the first test after the prefix check then exits the scanned block.
      int checks = r.p() ? 1 : 0;
      // Bit meanings as the code sets them: 1 and 2 from an argument with the first prefix, 4 from
      // one with the second prefix, 8 from the MBean report, and 0x80000000 when anything in the
      // scan throws.
      int flags = 0;
      int enabled = checks;
      int hit;
      scanned:
      {
        try {
          String agentPrefix = decodeString(88603320 - (char) -4317, 88603320 - (char) -29180, (int) key);
          String optionPrefix = decodeString(88603320 - (char) -4314, -88603320 - -(char) -7096, (int) key);
          // The running JVM's input arguments as reported by the runtime MXBean, walked through
          // reflective iterator calls.
          List inputArguments = ManagementFactory.getRuntimeMXBean().getInputArguments();
          Object[] iteratorArgs = sa.d();
          Method iteratorMethod = sa.d(6904788926311796213L, key);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(inputArguments, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments:
          while (true) {
            Object[] hasNextArgs = sa.d();
            Method hasNextMethod = sa.d(6903520162108931593L, key);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            scanDone:
            {
              if (hasNext) {
                Object[] nextArgs = sa.d();
                Method nextMethod = sa.d(6903536141129400266L, key);
                Object next;
                try {
                  next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                String argument = (String) next;
                int result;
                resolved:
                {
                  handled:
                  {
                    int current;
                    optionCheck:
                    {
                      optionMatch:
                      {
                        notAgent:
                        {
                          // hit records whether the argument starts with the first decoded prefix;
                          // the description below assumes enabled is nonzero and keyMid and keyLow
                          // are positive, as in the tokenKey split.
                          hit = argument.startsWith(agentPrefix) ? 1 : 0;
                          current = enabled;
                          // keyHigh is a char and never below '\0', so this branch is always taken
                          // and every keyHigh < '\0' test below is always false.
                          if (keyHigh >= '\0') {
                            if (current == 0) {
                              break scanned;
                            }
                            current = enabled;
                          }
                          if (keyLow <= 0) {
                            break optionCheck;
                          }
                          if (current == 0) {
                            break optionMatch;
                          }
                          if (hit == 0) {
                            break notAgent;
                          }
                          // The text after the prefix is cut at the first '=' (code 61) when it
                          // appears after position 0; Path.of can throw InvalidPathException,
                          // which the catch turns into the top flag bit.
                          argument = argument.substring(agentPrefix.length());
                          int separator = argument.indexOf(61);
                          String location = separator > 0 ? argument.substring(0, separator) : argument;
                          Path path = Path.of(location);
                          // A path with no file name, such as a root, makes getFileName return
                          // null and toString throw, which also sets the top bit.
                          long fileHash = StringHash.buz(path.getFileName().toString());
                          long parentHash;
                          parentHashed:
                          {
                            Path parent;
                            parentFound:
                            {
                              // The parent hash comes from the path element just before the file
                              // name, so for a/b/c.jar it hashes b; a one-element path gets 0.
                              parent = path;
                              if (enabled == 0) {
                                break parentFound;
                              }
                              if (parent.getNameCount() > 1) {
                                parent = path.getName(path.getNameCount() - 2);
                                break parentFound;
                              }
                              parentHash = 0L;
                              break parentHashed;
                            }
                            parentHash = StringHash.buz(parent.toString());
                          }
                          long knownParentHash = parentHash;
                          hashed:
                          {
                            marked:
                            {
                              int state;
                              compared:
                              {
                                parentCompare:
                                {
                                  fileMiss:
                                  {
                                    // A hand-written three-way comparison where only 0, equality,
                                    // matters. A file-name match sets bit 1 and skips the later
                                    // agent checks; otherwise bit 2 is set when the parent hash
                                    // equals one constant or the file-name hash equals a second.
                                    result = fileHash < 7766003079132601499L ? -1
                                            : fileHash == 7766003079132601499L ? 0 : 1;
                                    state = enabled;
                                    if (keyHigh < '\0') {
                                      break compared;
                                    }
                                    if (state == 0) {
                                      break parentCompare;
                                    }
                                    if (result != 0) {
                                      break fileMiss;
                                    }
                                    flags |= 1;
                                    result = enabled;
                                    if (keyLow <= 0) {
                                      break hashed;
                                    }
                                    if (result != 0) {
                                      break marked;
                                    }
                                  }
                                  result = knownParentHash < -7712552299022364911L ? -1
                                          : knownParentHash == -7712552299022364911L ? 0 : 1;
                                }
                                state = enabled;
                              }
                              secondFile:
                              {
                                if (state == 0) {
                                  break secondFile;
                                }
                                if (result != 0) {
                                  result = fileHash < 8824184663884849830L ? -1
                                          : fileHash == 8824184663884849830L ? 0 : 1;
                                  if (enabled == 0) {
                                    break secondFile;
                                  }
                                  if (keyHigh < '\0') {
                                    break hashed;
                                  }
                                  if (result != 0) {
                                    break marked;
                                  }
                                }
                                result = flags | 2;
                              }
                              flags = result;
                            }
                            result = enabled;
                          }
                          // After an argument with the first prefix, the second-prefix test is
                          // skipped and the loop moves to the next argument.
                          if (keyLow <= 0) {
                            break resolved;
                          }
                          if (result != 0) {
                            break handled;
                          }
                        }
                        // An argument without the first prefix is tested against the second prefix
                        // instead.
                        hit = argument.startsWith(optionPrefix) ? 1 : 0;
                      }
                      current = enabled;
                    }
                    optionParsed:
                    {
                      if (current == 0) {
                        break optionParsed;
                      }
                      if (hit == 0) {
                        break handled;
                      }
                      // The option name runs up to the first '='; with no '=' or one at position 0
                      // the hash is 0.
                      argument = argument.substring(optionPrefix.length());
                      hit = argument.indexOf(61);
                    }
                    int optionEnd = hit;
                    long optionHash = optionEnd > 0 ? StringHash.buz(argument.substring(0, optionEnd)) : 0L;
                    matched:
                    {
                      // Bit 4 is set when the option-name hash equals either of two constants;
                      // with keyMid positive a miss on both leaves flags unchanged.
                      result = optionHash < -7061151490744092909L ? -1
                              : optionHash == -7061151490744092909L ? 0 : 1;
                      if (enabled == 0) {
                        flags = result;
                        break handled;
                      }
                      if (result != 0) {
                        result = optionHash < 1543996529466251082L ? -1
                                : optionHash == 1543996529466251082L ? 0 : 1;
                        if (enabled != 0) {
                          if (keyMid > 0) {
                            if (result == 0) {
                              break matched;
                            }
                            break handled;
                          }
                          break resolved;
                        }
                        flags = result;
                        break handled;
                      }
                    }
                    result = flags | 4;
                    flags = result;
                  }
                  result = enabled;
                }
                // With enabled nonzero, result is nonzero here and the loop goes on to the next
                // argument; the MBean step runs once the arguments run out.
                if (result == 0) {
                  break scanDone;
                }
                continue;
              }
            }
            // After the arguments, a platform MBean operation named by decoded strings is invoked
            // with a single String[] parameter, and its result is turned into text; a missing
            // MBean or a failing operation throws and sets the top bit.
            ObjectName name = new ObjectName(decodeString(88603320 - (char) -4315, -88603320 - -(char) -2360, (int) key));
            String[][] parameters = {{decodeString(88603320 - (char) -4312, -88603320 - -(char) -32659, (int) key), ""}};
            // The signature lists the class name of String[], [Ljava.lang.String;, to match the
            // one array parameter.
            String[] signature = {String[].class.getName()};
            String report = String.valueOf(ManagementFactory.getPlatformMBeanServer()
                    .invoke(name, decodeString(88603320 - (char) -4313, 88603320 - (char) -8451, (int) key), parameters, signature));
            String marker = decodeString(88603320 - (char) -4310, -88603320 - -(char) -22686, (int) key);
            hit = 0;
            if (keyLow >= 0) {
              int position = hit;
              search:
              while (true) {
                int state;
                // indexOf must return a position above 0, so a marker at the very start of the
                // report is treated as absent.
                if ((position = report.indexOf(marker, position)) > 0) {
                  position += marker.length();
                  state = 0;
                } else {
                  state = 1;
                }
                while (true) {
                  if (state == 0) {
                    int end = report.indexOf("", position);
                    skipped:
                    {
                      hit = end;
                      int bound = enabled;
                      if (keyMid > 0) {
                        if (bound == 0) {
                          break search;
                        }
                        bound = position;
                      }
                      // A delimiter that is missing (-1) or not past the marker skips the hash;
                      // otherwise the text between marker and delimiter is hashed, and bit 8 is
                      // set when it equals a constant.
                      if (hit <= bound) {
                        break skipped;
                      }
                      long hash = StringHash.buz(report.substring(position, end));
                      int nextPosition = hash < 1753525129227842405L ? -1
                              : hash == 1753525129227842405L ? 0 : 1;
                      if (enabled != 0) {
                        if (nextPosition == 0) {
                          flags |= 8;
                        }
                        nextPosition = end;
                      }
                      position = nextPosition;
                    }
                    if (enabled == 0) {
                      state = 1;
                      continue;
                    }
                    break;
                  }
                  // Since keyHigh is never negative, control leaves the argument loop after the
                  // first marker occurrence, or right away when none is found, so only one
                  // occurrence is ever examined.
                  if (keyHigh >= '\0') {
                    break arguments;
                  }
                  state = 0;
                }
              }
            }
            break scanned;
          }
        } catch (Throwable e) {
          // Any exception or error in the scan sets the sign bit and keeps the bits already
          // gathered.
          flags |= 0x80000000;
        }
        hit = 0;
      }
      int lastHit = hit;
      SecureRandom random = new SecureRandom();
      while (true) {
        Object[] nextIntArgs = sa.d();
        Method nextIntMethod = sa.d(6699613951026271897L, key);
        int value;
        try {
          value = (Integer) nextIntMethod.invoke(random, nextIntArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        retry:
        while (true) {
          // Random values whose bit count is a multiple of 4, including 0, are drawn again, so a
          // returned value always has a bit count of 1, 2 or 3 modulo 4.
          int remainder = Integer.bitCount(value) % 4;
          while (remainder != 0) {
            // The high word holds the random value; the low word is flags xored with that value
            // rotated left by its own bit count, so the high word is enough to undo the mask.
            // Example: value 3 has bit count 2 and rotates to 12; with flags 1 the low word is 13,
            // giving 0x30000000D.
            long packed = (long) value << 32
                    | (flags ^ Integer.rotateLeft(value, Integer.bitCount(value))) & 0xffffffffL;
            while (true) {
              long current = packed;
              remainder = enabled;
              // The hex string is returned only when keyMid is positive and enabled is nonzero.
              if (keyMid <= 0) {
                break;
              }
              if (remainder == 0) {
                continue retry;
              }
              packed = current;
              if (keyHigh >= '\0') {
                // Long.toHexString uses lowercase and drops leading zeros, so the example above
                // prints as 30000000d, while a negative random value gives 16 digits.
                return Long.toHexString(packed);
              }
            }
          }
          break;
        }
      }
    } catch (Throwable t) {
      // Checked exceptions from the reflective calls or the MBean step outside the inner catch
      // leave unchanged through sneakyThrow.
      throw sneakyThrow(t);
    }
  }

  /**
   * Decodes and caches an entry of the string table.
   */
  private static String decodeString(int value, int key, int salt) {
    // The slot is the low 16 bits of value xor salt xor 0x551B; callers must pick values that land
    // below 49, the length of both tables.
    int index = 0xFFFF & (value ^ salt ^ 0x551B);
    // Each slot is decoded on first use and then served from the cache; the stored string is
    // interned.
    if (decodedCache[index] == null) {
      char[] chars = decodedStrings[index].toCharArray();
      int prime = 0;
      // The low byte of the first encoded character selects a byte from this table, with only 0xFF
      // reaching the default of 15; that byte is subtracted from both starting keys.
      switch (chars[0] & 0xFF) {
        case 0x00 -> prime = 172;
        case 0x01 -> prime = 87;
        case 0x02 -> prime = 185;
        case 0x03 -> prime = 8;
        case 0x04 -> prime = 175;
        case 0x05 -> prime = 80;
        case 0x06 -> prime = 203;
        case 0x07 -> prime = 206;
        case 0x08 -> prime = 94;
        case 0x09 -> prime = 63;
        case 0x0A -> prime = 20;
        case 0x0B -> prime = 221;
        case 0x0C -> prime = 144;
        case 0x0D -> prime = 193;
        case 0x0E -> prime = 125;
        case 0x0F -> prime = 101;
        case 0x10 -> prime = 186;
        case 0x11 -> prime = 191;
        case 0x12 -> prime = 67;
        case 0x13 -> prime = 233;
        case 0x14 -> prime = 137;
        case 0x15 -> prime = 123;
        case 0x16 -> prime = 11;
        case 0x17 -> prime = 130;
        case 0x18 -> prime = 128;
        case 0x19 -> prime = 215;
        case 0x1A -> prime = 162;
        case 0x1B -> prime = 49;
        case 0x1C -> prime = 218;
        case 0x1D -> prime = 120;
        case 0x1E -> prime = 54;
        case 0x1F -> prime = 151;
        case 0x20 -> prime = 62;
        case 0x21 -> prime = 104;
        case 0x22 -> prime = 150;
        case 0x23 -> prime = 97;
        case 0x24 -> prime = 167;
        case 0x25 -> prime = 188;
        case 0x26 -> prime = 1;
        case 0x27 -> prime = 196;
        case 0x28 -> prime = 89;
        case 0x29 -> prime = 34;
        case 0x2A -> prime = 93;
        case 0x2B -> prime = 182;
        case 0x2C -> prime = 248;
        case 0x2D -> prime = 216;
        case 0x2E -> prime = 139;
        case 0x2F -> prime = 171;
        case 0x30 -> prime = 114;
        case 0x31 -> prime = 122;
        case 0x32 -> prime = 75;
        case 0x33 -> prime = 0;
        case 0x34 -> prime = 205;
        case 0x35 -> prime = 10;
        case 0x36 -> prime = 224;
        case 0x37 -> prime = 132;
        case 0x38 -> prime = 22;
        case 0x39 -> prime = 253;
        case 0x3A -> prime = 17;
        case 0x3B -> prime = 73;
        case 0x3C -> prime = 100;
        case 0x3D -> prime = 111;
        case 0x3E -> prime = 211;
        case 0x3F -> prime = 160;
        case 0x40 -> prime = 254;
        case 0x41 -> prime = 201;
        case 0x42 -> prime = 146;
        case 0x43 -> prime = 81;
        case 0x44 -> prime = 133;
        case 0x45 -> prime = 148;
        case 0x46 -> prime = 131;
        case 0x47 -> prime = 99;
        case 0x48 -> prime = 47;
        case 0x49 -> prime = 143;
        case 0x4A -> prime = 6;
        case 0x4B -> prime = 219;
        case 0x4C -> prime = 12;
        case 0x4D -> prime = 138;
        case 0x4E -> prime = 247;
        case 0x4F -> prime = 83;
        case 0x50 -> prime = 102;
        case 0x51 -> prime = 25;
        case 0x52 -> prime = 48;
        case 0x53 -> prime = 240;
        case 0x54 -> prime = 66;
        case 0x55 -> prime = 113;
        case 0x56 -> prime = 52;
        case 0x57 -> prime = 82;
        case 0x58 -> prime = 190;
        case 0x59 -> prime = 85;
        case 0x5A -> prime = 88;
        case 0x5B -> prime = 64;
        case 0x5C -> prime = 106;
        case 0x5D -> prime = 19;
        case 0x5E -> prime = 251;
        case 0x5F -> prime = 176;
        case 0x60 -> prime = 90;
        case 0x61 -> prime = 192;
        case 0x62 -> prime = 118;
        case 0x63 -> prime = 21;
        case 0x64 -> prime = 187;
        case 0x65 -> prime = 134;
        case 0x66 -> prime = 112;
        case 0x67 -> prime = 246;
        case 0x68 -> prime = 252;
        case 0x69 -> prime = 92;
        case 0x6A -> prime = 208;
        case 0x6B -> prime = 13;
        case 0x6C -> prime = 43;
        case 0x6D -> prime = 222;
        case 0x6E -> prime = 135;
        case 0x6F -> prime = 45;
        case 0x70 -> prime = 156;
        case 0x71 -> prime = 245;
        case 0x72 -> prime = 184;
        case 0x73 -> prime = 14;
        case 0x74 -> prime = 28;
        case 0x75 -> prime = 237;
        case 0x76 -> prime = 115;
        case 0x77 -> prime = 249;
        case 0x78 -> prime = 117;
        case 0x79 -> prime = 217;
        case 0x7A -> prime = 227;
        case 0x7B -> prime = 31;
        case 0x7C -> prime = 255;
        case 0x7D -> prime = 129;
        case 0x7E -> prime = 183;
        case 0x7F -> prime = 109;
        case 0x80 -> prime = 200;
        case 0x81 -> prime = 26;
        case 0x82 -> prime = 153;
        case 0x83 -> prime = 136;
        case 0x84 -> prime = 40;
        case 0x85 -> prime = 77;
        case 0x86 -> prime = 98;
        case 0x87 -> prime = 41;
        case 0x88 -> prime = 56;
        case 0x89 -> prime = 168;
        case 0x8A -> prime = 228;
        case 0x8B -> prime = 209;
        case 0x8C -> prime = 29;
        case 0x8D -> prime = 220;
        case 0x8E -> prime = 225;
        case 0x8F -> prime = 9;
        case 0x90 -> prime = 37;
        case 0x91 -> prime = 242;
        case 0x92 -> prime = 165;
        case 0x93 -> prime = 16;
        case 0x94 -> prime = 84;
        case 0x95 -> prime = 58;
        case 0x96 -> prime = 24;
        case 0x97 -> prime = 199;
        case 0x98 -> prime = 230;
        case 0x99 -> prime = 70;
        case 0x9A -> prime = 3;
        case 0x9B -> prime = 79;
        case 0x9C -> prime = 244;
        case 0x9D -> prime = 127;
        case 0x9E -> prime = 38;
        case 0x9F -> prime = 69;
        case 0xA0 -> prime = 170;
        case 0xA1 -> prime = 51;
        case 0xA2 -> prime = 121;
        case 0xA3 -> prime = 55;
        case 0xA4 -> prime = 178;
        case 0xA5 -> prime = 2;
        case 0xA6 -> prime = 157;
        case 0xA7 -> prime = 197;
        case 0xA8 -> prime = 95;
        case 0xA9 -> prime = 145;
        case 0xAA -> prime = 155;
        case 0xAB -> prime = 60;
        case 0xAC -> prime = 68;
        case 0xAD -> prime = 174;
        case 0xAE -> prime = 232;
        case 0xAF -> prime = 164;
        case 0xB0 -> prime = 116;
        case 0xB1 -> prime = 35;
        case 0xB2 -> prime = 161;
        case 0xB3 -> prime = 107;
        case 0xB4 -> prime = 231;
        case 0xB5 -> prime = 44;
        case 0xB6 -> prime = 119;
        case 0xB7 -> prime = 229;
        case 0xB8 -> prime = 72;
        case 0xB9 -> prime = 241;
        case 0xBA -> prime = 126;
        case 0xBB -> prime = 23;
        case 0xBC -> prime = 189;
        case 0xBD -> prime = 33;
        case 0xBE -> prime = 235;
        case 0xBF -> prime = 173;
        case 0xC0 -> prime = 169;
        case 0xC1 -> prime = 53;
        case 0xC2 -> prime = 207;
        case 0xC3 -> prime = 42;
        case 0xC4 -> prime = 204;
        case 0xC5 -> prime = 86;
        case 0xC6 -> prime = 57;
        case 0xC7 -> prime = 210;
        case 0xC8 -> prime = 18;
        case 0xC9 -> prime = 78;
        case 0xCA -> prime = 91;
        case 0xCB -> prime = 149;
        case 0xCC -> prime = 234;
        case 0xCD -> prime = 46;
        case 0xCE -> prime = 198;
        case 0xCF -> prime = 239;
        case 0xD0 -> prime = 152;
        case 0xD1 -> prime = 140;
        case 0xD2 -> prime = 147;
        case 0xD3 -> prime = 212;
        case 0xD4 -> prime = 124;
        case 0xD5 -> prime = 250;
        case 0xD6 -> prime = 163;
        case 0xD7 -> prime = 65;
        case 0xD8 -> prime = 7;
        case 0xD9 -> prime = 39;
        case 0xDA -> prime = 159;
        case 0xDB -> prime = 76;
        case 0xDC -> prime = 32;
        case 0xDD -> prime = 5;
        case 0xDE -> prime = 166;
        case 0xDF -> prime = 236;
        case 0xE0 -> prime = 223;
        case 0xE1 -> prime = 105;
        case 0xE2 -> prime = 96;
        case 0xE3 -> prime = 180;
        case 0xE4 -> prime = 177;
        case 0xE5 -> prime = 74;
        case 0xE6 -> prime = 194;
        case 0xE7 -> prime = 214;
        case 0xE8 -> prime = 141;
        case 0xE9 -> prime = 50;
        case 0xEA -> prime = 4;
        case 0xEB -> prime = 61;
        case 0xEC -> prime = 103;
        case 0xED -> prime = 154;
        case 0xEE -> prime = 213;
        case 0xEF -> prime = 27;
        case 0xF0 -> prime = 158;
        case 0xF1 -> prime = 226;
        case 0xF2 -> prime = 36;
        case 0xF3 -> prime = 71;
        case 0xF4 -> prime = 108;
        case 0xF5 -> prime = 30;
        case 0xF6 -> prime = 195;
        case 0xF7 -> prime = 202;
        case 0xF8 -> prime = 59;
        case 0xF9 -> prime = 243;
        case 0xFA -> prime = 179;
        case 0xFB -> prime = 110;
        case 0xFC -> prime = 142;
        case 0xFD -> prime = 238;
        case 0xFE -> prime = 181;
        default -> prime = 15;
      }
      int code1 = prime;
      // Two 8-bit running keys start from the low and second bytes of key xor salt, each reduced
      // by the table byte modulo 256. Example: 0x1234 with table byte 8 gives 0x2C and 0x0A, while
      // a low byte of 3 with table byte 8 gives 3 - 8 = -5, wrapped to 251.
      int lengthEven = (key ^ salt) & 0xFF;
      lengthEven -= code1;
      if (lengthEven < 0) lengthEven += 256;
      int charMixEven = (key ^ salt) & 0xFFFF;
      charMixEven >>>= 8;
      charMixEven -= code1;
      if (charMixEven < 0) charMixEven += 256;
      // Even positions use the first running key and odd positions the second. After each
      // character, its key is rotated right by 3 within 8 bits and xored with the decoded
      // character: 0x2C rotates to 0x85, and decoding 'A' (0x41) moves it to 0xC4. Because the
      // keys stay below 256, only the low byte of each character changes.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ lengthEven);
          int mixLength = chars[i];
          int left = lengthEven << 5;
          int rotated = (lengthEven >>> 3) | left;
          lengthEven = (rotated ^ mixLength) & 0xFF;
        } else {
          chars[i] = (char) (chars[i] ^ charMixEven);
          int mixChar = chars[i];
          int leftMix = charMixEven << 5;
          int rotatedMix = (charMixEven >>> 3) | leftMix;
          charMixEven = (rotatedMix ^ mixChar) & 0xFF;
        }
      }
      // Writing to the cache slot makes every later call with the same slot return this same
      // interned string.
      decodedCache[index] = new String(chars).intern();
    }
    return decodedCache[index];
  }

  /**
   * The cast to the type variable is erased, so any Throwable, checked or not, is thrown unchanged
   * without the caller declaring it. The RuntimeException return type only lets callers write
   * throw sneakyThrow(t), and the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Holds the still-encoded entries that decodeString reads; each is decoded on first use and
   * cached in the table below.
   */
  private static final String[] decodedStrings;
  /**
   * Per-slot cache with the same 49 entries as the encoded table, filled lazily by decodeString.
   */
  private static final String[] decodedCache;

  // Decodes the string table in two parts, each with its own xor key.
  static {
    // Both parts together must yield exactly 49 blocks, or poolIndex would run past the array's
    // end.
    String[] pool = new String[49];
    int poolIndex = 0;
    String text = "";
    int end = "".length();
    // Each part is a run of blocks: the first length is given here, and the character right after
    // each block gives the next length. offset starts at -1 because it is incremented before each
    // substring, which also steps over that length character.
    char blockSize = '\u001f';
    int offset = -1;
    int current = 106;
    boolean lastPart = false;
    while (true) {
      offset++;
      String block = text.substring(offset, offset + blockSize);
      char[] letters = block.toCharArray();
      int length = letters.length;
      int index = 0;
      do {
        int mask;
        // Each character is xored with current xor one of seven masks picked by its position
        // modulo 7, and the cycle restarts at the start of each block.
        switch (index % 7) {
          case 0:
            mask = 46;
            break;
          case 1:
            mask = 21;
            break;
          case 2:
            mask = 97;
            break;
          case 3:
            mask = 54;
            break;
          case 4:
            mask = 80;
            break;
          case 5:
            mask = 115;
            break;
          default:
            mask = 78;
            break;
        }
        letters[index] = (char) (letters[index] ^ (current ^ mask));
        index++;
      } while (index < length);
      // Decoded blocks are interned and stored in order, so pool positions follow the order of the
      // blocks across both parts.
      pool[poolIndex++] = new String(letters).intern();
      if ((offset += blockSize) < end) {
        blockSize = text.charAt(offset);
        continue;
      }
      // The first part's end sets up the second part with its own starting block length and xor
      // value; the end of the second part leaves the loop.
      if (lastPart) {
        break;
      }
      text = "";
      end = "".length();
      blockSize = '\b';
      offset = -1;
      current = 90;
      lastPart = true;
    }
    decodedStrings = pool;
    // The cache starts with every slot null, so the first decodeString call for a slot always
    // decodes.
    decodedCache = new String[49];
  }

}
