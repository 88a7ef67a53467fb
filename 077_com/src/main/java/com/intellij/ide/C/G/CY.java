/*
 * Acts as an InvocationHandler that, on every proxied call whatever the method or arguments,
 * builds a fresh info object by reflection and fills it from the wrapped source, its primary
 * entry, that entry's state and node, and every other entry; any failure makes the call return
 * null. Class, field and method names come from a string table that the static block unpacks and
 * decode() turns into text, caching each entry. Each reflective call goes through call(), with i.a
 * packing the arguments and i.d(constant, key) giving the Method to run. Three private static
 * helpers build per-entry records into three name-keyed maps, describe a state as text, and hide a
 * set of probe bits inside a random hex token. Most branches take their normal route only when
 * e.F_20() returns null.
 */
package com.intellij.ide.C.G;

import com.intellij.F.g.z;
import com.intellij.ide.C.B;
import com.intellij.ide.C.E;
import com.intellij.ide.C.N;
import com.intellij.openapi.util.text.StringHash;
import com.jetbrains.codeWithMe.model.i;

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

public final class CY implements InvocationHandler {
  /**
   * The wrapped source, set once by the constructor; invoke reads it back through a reflective
   * field lookup on this rather than touching it directly.
   */
  private final B F;
  /**
   * Raw table entries produced by the static block, indexed by the slot that decode() computes.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings: a null slot means that entry has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table that decode() reads from.
  static {
    // Holds the 45 unpacked entries; count advances by one per chunk across both passes.
    String[] table = new String[45];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Length of the first chunk; each later chunk length is read from the character just before
    // that chunk.
    char chunkLength = '\u001f';
    int position = -1;
    // Each character is XORed with seed ^ mask, where the mask cycles through seven values by
    // position; at index 3 with seed 69 the mask is 87, so the character is XORed with 69 ^ 87 =
    // 18.
    int seed = 69;
    boolean lastPart = false;
    // Runs two passes: the first with seed 69 and a first chunk of 31, the second with seed 59 and
    // a first chunk of 8; lastPart makes the loop stop after the second pass.
    while (true) {
      // Steps past the length character, so position starts at -1 to land on 0 for the first
      // chunk.
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 57;
            break;
          case 1:
            mask = 103;
            break;
          case 2:
            mask = 57;
            break;
          case 3:
            mask = 87;
            break;
          case 4:
            mask = 100;
            break;
          case 5:
            mask = 102;
            break;
          default:
            mask = 66;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      // Entries are interned so identical entries share one String instance.
      table[count++] = new String(chars).intern();
      // Moves to the character after the chunk; if it is still inside the packed text it gives the
      // next chunk's length.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      // Resets every cursor for the second pass, which keeps appending to the same table.
      packed = "";
      packedLength = ""
          .length();
      chunkLength = '\b';
      position = -1;
      seed = 59;
      lastPart = true;
    }
    encodedStrings = table;
    // Same size as the raw table; decode() fills it on demand.
    decodedStrings = new String[45];
  }

  /**
   * Keeps the source for invoke; no other state is set here.
   */
  public CY(B source) {
    F = source;
  }

  // Builds and fills a new info object from the wrapped source; any failure yields null.
  @Override
  public Object invoke(Object proxy, Method method, Object[] args) {
    // Every key below is this base XORed with a fixed constant; both are under 2^48, so each
    // result stays non-negative. A key that i.a takes in three parts is split into its top 16
    // bits, bits 16 to 47 and its bottom 16 bits: for 0x0001_23456789_ABCD these are 0x0001,
    // 0x23456789 and 0xABCD.
    long key = 80536027804479L;
    long entryKey = key ^ 0x7bff6d6fdfdaL;
    int entryKeyHigh = (int) (entryKey >>> 48);
    int entryKeyMid = (int) (entryKey << 16 >>> 32);
    int entryKeyLow = (int) (entryKey << 48 >>> 48);
    long entriesKey = key ^ 0x2cad5fa7af57L;
    long stateKey = key ^ 0x3b66f50279b0L;
    int stateKeyHigh = (int) (stateKey >>> 48);
    int stateKeyMid = (int) (stateKey << 16 >>> 32);
    int stateKeyLow = (int) (stateKey << 48 >>> 48);
    long nodeKey = key ^ 0x4504d6228992L;
    int nodeKeyHigh = (int) (nodeKey >>> 48);
    int nodeKeyMid = (int) (nodeKey << 16 >>> 32);
    int nodeKeyLow = (int) (nodeKey << 48 >>> 48);
    long nodeValueKey = key ^ 0x591198263a7aL;
    long sourceValueKey = key ^ 0x448e5c86e291L;
    long entryFlagKey = key ^ 0x821a325fffcL;
    long sourceExtraKey = key ^ 0x581c0a9a0045L;
    long groupKey = key ^ 0x263bcc52011L;
    long groupNameKey = key ^ 0x4d3d400f79bdL;
    long holderKey = key ^ 0x687b250c10dL;
    long lookupKey = key ^ 0x771f3b39327cL;
    long stateValueKey = key ^ 0x202cf8ecf22bL;
    long switchValueKey = key ^ 0x665af1f3e805L;
    long switchEnabledKey = key ^ 0x35e3911f50ddL;
    int switchEnabledKeyHigh = (int) (switchEnabledKey >>> 48);
    int switchEnabledKeyMid = (int) (switchEnabledKey << 16 >>> 32);
    int switchEnabledKeyLow = (int) (switchEnabledKey << 48 >>> 48);
    long switchTextKey = key ^ 0x13e79955345eL;
    long matchKey = key ^ 0x3cae6fed98dbL;
    long summaryKey = key ^ 0x71dd56f8b597L;
    long recordKey = key ^ 0x536aa3b642e2L;
    long timeSourceKey = key ^ 0x4afdc54f3779L;
    int timeSourceKeyHigh = (int) (timeSourceKey >>> 48);
    int timeSourceKeyMid = (int) (timeSourceKey << 16 >>> 32);
    int timeSourceKeyLow = (int) (timeSourceKey << 48 >>> 48);
    long timeKey = key ^ 0x5392a296f538L;
    int timeKeyHigh = (int) (timeKey >>> 48);
    int timeKeyMid = (int) (timeKey << 16 >>> 32);
    int timeKeyLow = (int) (timeKey << 48 >>> 48);
    long timeValueKey = key ^ 0x1e4c63e23447L;
    long fingerprintKey = key ^ 0x4cca5ec21b51L;
    // Read once and tested throughout; the labelled blocks below follow the path described in
    // their comments when it is null.
    String[] flags = e.F_20();
    try {
      // The info class name comes from the string table, and the class must have a no-argument
      // constructor.
      Class infoClass = Class.forName(decode(-1096007340 + -(char) -22366, 1096007340 + 17481, (int) key));
      Constructor infoConstructor = infoClass.getDeclaredConstructor();
      Object info = call(infoConstructor, i.a(new Object[0]), i.d(3563815728582642229L, key));
      // This inner try lets the info class's failure hook run before the throwable escapes to the
      // outer catch, which turns any failure into a null result.
      try {
        B source = (B) i.c(3563994810735907865L, key).get(this);
        // The primary entry supplies both the state and the node that most of the fields below are
        // read from.
        E entry = (E) call(source, i.a((char) entryKeyHigh, entryKeyMid, entryKeyLow), i.d(3672693860512191894L, key));
        Iterable entries = (Iterable) call(source, i.a(entriesKey), i.d(3563939778382552470L, key));
        z state = (z) call(entry, i.a((char) stateKeyHigh, stateKeyMid, stateKeyLow), i.d(3653694170617272366L, key));
        // These three maps are filled, keyed by node name, by the record helper for the primary
        // entry and for every other entry that has a state; they are copied into the info object
        // at the end.
        HashMap labels = new HashMap<>();
        HashMap dates = new HashMap<>();
        HashMap records = new HashMap<>();
        N node = (N) call(entry, i.a((char) nodeKeyHigh, nodeKeyMid, nodeKeyLow), i.d(3672922426140067365L, key));
        // With flags null the route is: store the node value; if the state is null, jump straight
        // to the time field; otherwise store three source and entry values, then take the grouped
        // branch for a Cd state or the generic branch for any other state.
        populate: {
          toTime: {
            toRecord: {
              toSummary: {
                boolean switchable;
                toSwitch: {
                  toGeneric: {
                    toGrouped: {
                      Field nodeField = infoClass.getDeclaredField(decode(-1096007340 + -(char) -22367, 1096007340 + (char) -31895, (int) key));
                      Object nodeValue = call(node, i.a(nodeValueKey), i.d(3652521069585621079L, key));
                      call(nodeField, i.a(info, nodeValue), i.d(3563565040685045572L, key));
                      // A non-null flags value skips every state-based field and goes straight to
                      // the entries loop.
                      if (flags != null) {
                        break populate;
                      }
                      // A null state skips the source fields, the state fields, the summary and
                      // the primary record, but the time field is still set.
                      if (state == null) {
                        break toTime;
                      }
                      Field sourceValueField = infoClass.getDeclaredField(decode(-1096007340 + -(char) -22364, -1096007340 - 20162, (int) key));
                      Object sourceValue = call(source, i.a(sourceValueKey), i.d(3563534954189034639L, key));
                      call(sourceValueField, i.a(info, sourceValue), i.d(3563565040685045572L, key));
                      Field entryFlagField = infoClass.getDeclaredField(decode(-1096007340 + -(char) -22365, -1096007340 + -(char) -18775, (int) key));
                      boolean entryFlag = (Boolean) call(entry, i.a(entryFlagKey), i.d(3670159667778119374L, key));
                      call(entryFlagField, i.a(info, Boolean.valueOf(entryFlag)), i.d(3563565040685045572L, key));
                      Field sourceExtraField = infoClass.getDeclaredField(decode(-1096007340 + -(char) -22370, 1096007340 + (char) -28574, (int) key));
                      Object sourceExtra = call(source, i.a(sourceExtraKey), i.d(3563740382659655021L, key));
                      call(sourceExtraField, i.a(info, sourceExtra), i.d(3563565040685045572L, key));
                      // Decides the next branch: breaking out of toGrouped runs the Cd-specific
                      // fields, while breaking out of toGeneric runs the generic state value.
                      switchable = state instanceof Cd;
                      if (flags == null) {
                        if (switchable) {
                          break toGrouped;
                        }
                        break toGeneric;
                      }
                      break toSwitch;
                    }
                    // The grouped branch fills four fields by looking up four different key
                    // objects in the state's group; the group and name are fetched again for each
                    // lookup instead of being reused.
                    Cd groupedState = (Cd) state;
                    Field holderField = infoClass.getDeclaredField(decode(-1096007340 + -(char) -22371, -1096007340 + -(char) -29663, (int) key));
                    Object holderGroup = call(groupedState, i.a(groupKey), i.d(3627348378447265189L, key));
                    String holderName = (String) call(groupedState, i.a(groupNameKey), i.d(3626820927888919916L, key));
                    Object holderValue = call(holderGroup, i.a(new FH(holderName, holderKey), lookupKey), i.d(3627261529621333190L, key));
                    call(holderField, i.a(info, holderValue), i.d(3563565040685045572L, key));
                    Field namedField = infoClass.getDeclaredField(decode(-1096007340 + -(char) -22368, -1096007340 - 31354, (int) key));
                    Object namedGroup = call(groupedState, i.a(groupKey), i.d(3627348378447265189L, key));
                    String namedText = (String) call(groupedState, i.a(groupNameKey), i.d(3626820927888919916L, key));
                    Object namedValue = call(namedGroup, i.a(new b(namedText), lookupKey), i.d(3627261529621333190L, key));
                    call(namedField, i.a(info, namedValue), i.d(3563565040685045572L, key));
                    Field plainField = infoClass.getDeclaredField(decode(-1096007340 + -(char) -22369, -1096007340 + -(char) -18940, (int) key));
                    Object plainGroup = call(groupedState, i.a(groupKey), i.d(3627348378447265189L, key));
                    Object plainValue = call(plainGroup, i.a(new SW(), lookupKey), i.d(3627261529621333190L, key));
                    call(plainField, i.a(info, plainValue), i.d(3563565040685045572L, key));
                    Field markerField = infoClass.getDeclaredField(decode(-1096007340 + -(char) -22374, -1096007340 + -(char) -22696, (int) key));
                    // The marker field becomes true only when the lookup returns Boolean.TRUE;
                    // null or any other value gives false.
                    Boolean expectedMarker = Boolean.TRUE;
                    Object markerGroup = call(groupedState, i.a(groupKey), i.d(3627348378447265189L, key));
                    Object markerValue = call(markerGroup, i.a(new FY(decode(-1096007340 + -(char) -22375, -1096007340 - 19280, (int) key)), lookupKey), i.d(3627261529621333190L, key));
                    call(markerField, i.a(info, Boolean.valueOf(expectedMarker.equals(markerValue))), i.d(3563565040685045572L, key));
                    // A Cd state then skips the generic state value and the F4 fields and goes
                    // straight to the summary.
                    if (flags == null) {
                      break toSummary;
                    }
                  }
                  // Generic branch for every non-Cd state: after storing the state value it checks
                  // whether the state is an F4 to decide if the switch fields apply.
                  Field stateValueField = infoClass.getDeclaredField(decode(-1096007340 + -(char) -22372, 1096007340 + 31614, (int) key));
                  Object stateValue = call(state, i.a(stateValueKey), i.d(3626926429232993894L, key));
                  call(stateValueField, i.a(info, stateValue), i.d(3563565040685045572L, key));
                  if (flags == null) {
                    switchable = state instanceof F4;
                    break toSwitch;
                  }
                  break toRecord;
                }
                // Only F4 states reach the body; any other state goes straight on to the summary.
                if (switchable) {
                  F4 switchableState = (F4) state;
                  Field switchValueField = infoClass.getDeclaredField(decode(-1096007340 + -(char) -22373, 1096007340 + 18002, (int) key));
                  Object switchValue = call(switchableState, i.a(switchValueKey), i.d(3534318872252328481L, key));
                  call(switchValueField, i.a(info, switchValue), i.d(3563565040685045572L, key));
                  if (flags != null) {
                    break toRecord;
                  }
                  boolean enabled = (Boolean) call(switchableState, i.a((char) switchEnabledKeyHigh, switchEnabledKeyMid, switchEnabledKeyLow), i.d(3667371369850304390L, key));
                  // A disabled switch keeps its value field but leaves the match field unset.
                  if (!enabled) {
                    break toSummary;
                  }
                  String text = (String) call(switchableState, i.a(switchTextKey), i.d(3534224835647483841L, key));
                  Field matchField = infoClass.getDeclaredField(decode(-1096007340 + -(char) -22378, -1096007340 - 24584, (int) key));
                  boolean matched;
                  // A null text counts as a match. Otherwise, splitting with an empty pattern
                  // yields one-character strings ("abc" gives "a", "b", "c"), and these are
                  // streamed and tested against a decoded constant through the predicate.
                  if (flags == null && text == null) {
                    matched = true;
                  } else {
                    Object parts = call(null, i.a(text.split("")), i.d(3564248969211855881L, key));
                    Object stream = call(parts, i.d(), i.d(3629135482313868544L, key));
                    String expected = decode(-1096007340 + -(char) -22379, -1096007340 - 21538, (int) key);
                    Object result = call(null, i.a(stream, matchKey, (Predicate<String>) candidate -> expected.equals(candidate)), i.d(3665934195547098092L, key));
                    matched = (Boolean) call(result, i.d(), i.d(3630993843383036794L, key));
                  }
                  call(matchField, i.a(info, Boolean.valueOf(matched)), i.d(3563565040685045572L, key));
                }
              }
              // Reached by every path that has a non-null state; the static call takes the key and
              // the state, in the same order as the text-building helper F(long, z).
              Field summaryField = infoClass.getDeclaredField(decode(-1096007340 + -(char) -22376, 1096007340 + 28208, (int) key));
              Object summary = call(null, i.a(summaryKey, state), i.d(3563650308929525229L, key));
              call(summaryField, i.a(info, summary), i.d(3563565040685045572L, key));
            }
            // Records the primary entry into the three maps; its arguments follow the order of
            // F(long, N, z, Map, Map, Map).
            call(null, i.a(recordKey, node, state, records, labels, dates), i.d(3563310652137382560L, key));
          }
          Field timeField = infoClass.getDeclaredField(decode(-1096007340 + -(char) -22377, -1096007340 + -(char) -25181, (int) key));
          // The time value comes from a chain of three reflective calls, starting with a static
          // one that takes no target.
          Object timeSource = call(null, i.a((char) timeSourceKeyHigh, timeSourceKeyMid, timeSourceKeyLow), i.d(3543628045376145154L, key));
          Object time = call(timeSource, i.a((char) timeKeyHigh, timeKeyMid, timeKeyLow), i.d(3632653960534137417L, key));
          Object timeValue = call(time, i.a(timeValueKey), i.d(3563882769950805174L, key));
          call(timeField, i.a(info, timeValue), i.d(3563565040685045572L, key));
        }
        // Also walks the primary entry, so its record is built a second time under the same name.
        Iterator iterator = entries.iterator();
        toDates: {
          while ((Boolean) call(iterator, i.d(), i.d(3630993843383036794L, key))) {
            E other = (E) call(iterator, i.d(), i.d(3630948003376886283L, key));
            z otherState = (z) call(other, i.a((char) stateKeyHigh, stateKeyMid, stateKeyLow), i.d(3653694170617272366L, key));
            // A non-null flags value leaves the loop and also skips the labels field.
            if (flags != null) {
              break toDates;
            }
            // Entries with a null state contribute nothing to the maps.
            if (otherState != null) {
              Object otherNode = call(other, i.a((char) nodeKeyHigh, nodeKeyMid, nodeKeyLow), i.d(3672922426140067365L, key));
              call(null, i.a(recordKey, otherNode, otherState, records, labels, dates), i.d(3563310652137382560L, key));
            }
          }
          Field labelsField = infoClass.getDeclaredField(decode(-1096007340 + -(char) -22350, 1096007340 + 28390, (int) key));
          Map labelsValue;
          // When a Boolean check on the map is true, a no-argument static call supplies the stored
          // map; otherwise a static call receives the collected map itself. The dates and records
          // fields below follow the same pattern.
          if (flags == null && (Boolean) call(labels, i.d(), i.d(3645667258351370466L, key))) {
            labelsValue = (Map) call(null, i.d(), i.d(3563214134980457375L, key));
          } else {
            labelsValue = (Map) call(null, i.a(labels), i.d(3564196921645559432L, key));
          }
          call(labelsField, i.a(info, labelsValue), i.d(3563565040685045572L, key));
        }
        Field datesField = infoClass.getDeclaredField(decode(-1096007340 + -(char) -22351, 1096007340 + (char) -26384, (int) key));
        Map datesValue;
        if (flags == null && (Boolean) call(dates, i.d(), i.d(3645667258351370466L, key))) {
          datesValue = (Map) call(null, i.d(), i.d(3563214134980457375L, key));
        } else {
          datesValue = (Map) call(null, i.a(dates), i.d(3564196921645559432L, key));
        }
        call(datesField, i.a(info, datesValue), i.d(3563565040685045572L, key));
        Field recordsField = infoClass.getDeclaredField(decode(-1096007340 + -(char) -22348, 1096007340 + (char) -19739, (int) key));
        Map recordsValue;
        if (flags == null && (Boolean) call(records, i.d(), i.d(3645667258351370466L, key))) {
          recordsValue = (Map) call(null, i.d(), i.d(3563214134980457375L, key));
        } else {
          recordsValue = (Map) call(null, i.a(records), i.d(3564196921645559432L, key));
        }
        call(recordsField, i.a(info, recordsValue), i.d(3563565040685045572L, key));
        Field fingerprintField = infoClass.getDeclaredField(decode(-1096007340 + -(char) -22349, 1096007340 + (char) -18414, (int) key));
        // The fingerprint comes from a static call whose single key argument matches the token
        // helper F(long).
        Object fingerprint = call(null, i.a(fingerprintKey), i.d(3563419723699626030L, key));
        call(fingerprintField, i.a(info, fingerprint), i.d(3563565040685045572L, key));
      } catch (Throwable failure) {
        // The hook is looked up by name with the info class as its parameter type and run
        // reflectively before the original throwable is rethrown.
        Method onFailure = infoClass.getDeclaredMethod(decode(-1096007340 + -(char) -22355, 1096007340 + (char) -19440, (int) key), infoClass);
        call(onFailure, i.a(null, new Object[]{}), i.d(3564060890319462288L, key));
        throw failure;
      }
      // Runs only after every field was set without error, just before the info object is
      // returned.
      Method onSuccess = infoClass.getDeclaredMethod(decode(-1096007340 + -(char) -22354, -1096007340 + -(char) -19751, (int) key), infoClass);
      call(onSuccess, i.a(null, new Object[]{}), i.d(3564060890319462288L, key));
      return info;
    } catch (Throwable ignored) {
      return null;
    }
  }

  /**
   * Builds a state description. An Fn state, or a Cd state whose C1 lookup returns Boolean.TRUE,
   * gets a fixed decoded string. Every other state gets a prefix, decoded when it is an F4 and
   * empty otherwise, followed by a suffix chosen by five Boolean checks on the state in order; the
   * first true check picks its suffix, and a fallback is used when none is true. Branches guarded
   * by the key's sign all run for a positive key with flags null.
   */
  private static String F(long key, z state) {
    try {
      long groupKey = key ^ 0x73beea3d9586L;
      long lookupKey = key ^ 0x6c26dc187ebL;
      long firstCheckKey = key ^ 0x90eaf58f05bL;
      long secondCheckKey = key ^ 0x1ff0be7e2b7bL;
      long thirdCheckKey = key ^ 0x5a2a7c044bc6L;
      long fourthCheckKey = key ^ 0x5e3a08134f2cL;
      long fifthCheckKey = key ^ 0x18be2ffc62cdL;
      int fifthCheckKeyHigh = (int) (fifthCheckKey >>> 48);
      int fifthCheckKeyMid = (int) (fifthCheckKey << 16 >>> 32);
      int fifthCheckKeyLow = (int) (fifthCheckKey << 48 >>> 48);
      String[] flags = e.F_20();
      fixed: {
        // kind is used first as a type-test flag and then reused as a table index for the prefix.
        int kind = state instanceof Fn ? 1 : 0;
        if (flags == null) {
          if (kind != 0) {
            break fixed;
          }
          kind = state instanceof Cd ? 1 : 0;
          checked: {
            if (kind != 0) {
              Cd groupedState = (Cd) state;
              Boolean expected = Boolean.TRUE;
              Object group = call(groupedState, i.a(groupKey), i.d(-8664468299594561486L, key));
              Object found = call(group, i.a(new C1(), lookupKey), i.d(-8664381450801532591L, key));
              kind = expected.equals(found) ? 1 : 0;
              // A negative key keeps the lookup outcome as kind and decodes the prefix from it
              // directly.
              if (key < 0L) {
                break checked;
              }
              if (kind != 0) {
                break fixed;
              }
            }
            kind = state instanceof F4 ? 1 : 0;
          }
        }
        String prefix;
        if (key >= 0L) {
          if (kind == 0) {
            prefix = "";
          } else {
            kind = -397142100 + -(char) -5510;
            prefix = decode(kind, 397142100 + (char) -11550, (int) key);
          }
        } else {
          prefix = decode(kind, 397142100 + (char) -11550, (int) key);
        }
        String suffix;
        chosen: {
          // Each check is asked only if the one before it was false, so a state for which several
          // checks are true gets the first matching suffix.
          int check = ((Boolean) call(state, i.a(firstCheckKey), i.d(-8870136222320477642L, key))).booleanValue() ? 1 : 0;
          if (key >= 0L && flags == null) {
            if (check != 0) {
              suffix = decode(-397142100 + -(char) -5521, 397142100 + (char) -21185, (int) key);
              break chosen;
            }
            check = ((Boolean) call(state, i.a(secondCheckKey), i.d(-8870616471246423785L, key))).booleanValue() ? 1 : 0;
          }
          if (key > 0L && flags == null) {
            if (check != 0) {
              suffix = decode(-397142100 + -(char) -5520, 397273170 - (char) -5636, (int) key);
              break chosen;
            }
            check = ((Boolean) call(state, i.a(thirdCheckKey), i.d(-8870091008260924905L, key))).booleanValue() ? 1 : 0;
          }
          if (key > 0L && flags == null) {
            if (check != 0) {
              suffix = decode(-397142100 + -(char) -5523, 397142100 + (char) -21942, (int) key);
              break chosen;
            }
            check = ((Boolean) call(state, i.a(fourthCheckKey), i.d(-8870029955188488447L, key))).booleanValue() ? 1 : 0;
          }
          if (flags == null) {
            if (check != 0) {
              suffix = decode(-397142100 + -(char) -5522, -397142100 + -(char) -9135, (int) key);
              break chosen;
            }
            check = ((Boolean) call(state, i.a((char) fifthCheckKeyHigh, fifthCheckKeyMid, fifthCheckKeyLow), i.d(-8869915771641280613L, key))).booleanValue() ? 1 : 0;
          }
          if (key >= 0L) {
            if (check != 0) {
              suffix = decode(-397142100 + -(char) -5517, -397142100 + -(char) -12766, (int) key);
              break chosen;
            }
            // With every check false, check becomes the table index of the fallback suffix.
            check = -397142100 + -(char) -5516;
          }
          suffix = decode(check, 397142100 + (char) -15933, (int) key);
        }
        return prefix + suffix;
      }
      return decode(-397142100 + -(char) -5511, 397142100 + (char) -11213, (int) key);
    } catch (Throwable thrown) {
      // Rethrows the original throwable unchanged, including checked ones, without declaring them.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds one record object for a node and its state, with name, label, date and flag fields, and
   * stores it in records under the node's name. The label and date go into their own maps under
   * the same name only when they are non-null, and not at all when flags is non-null.
   */
  private static void F(long key, N node, z state, Map records, Map labels, Map dates)
      throws ReflectiveOperationException {
    try {
      long nameKey = key ^ 0xa7b3b907898L;
      long labelKey = key ^ 0xef9c7b26f26L;
      long dateKey = key ^ 0x73465b5ab0c9L;
      long flagKey = key ^ 0x3d474b30dc0eL;
      String name = (String) call(node, i.a(nameKey), i.d(8093548957448381109L, key));
      // The label comes from a static call whose argument order matches F(N, Object, long).
      String label = (String) call(null, i.a(node, state, labelKey), i.d(8327273873246834377L, key));
      String[] flags = e.F_20();
      Date date = (Date) call(state, i.a(dateKey), i.d(8122027753569440900L, key));
      // The record class also comes from the string table and needs a no-argument constructor.
      Class recordClass = Class.forName(decode(488497890 - 2196, -488497890 - 7040, (int) key));
      Constructor recordConstructor = recordClass.getDeclaredConstructor();
      Object record = call(recordConstructor, i.a(new Object[0]), i.d(8329237014858172631L, key));
      Field nameField = recordClass.getDeclaredField(decode(488497890 - 2195, -488497890 - -24697, (int) key));
      call(nameField, i.a(record, name), i.d(8328845576690865574L, key));
      Field labelField = recordClass.getDeclaredField(decode(488497890 - 2162, 488497890 - 10617, (int) key));
      call(labelField, i.a(record, label), i.d(8328845576690865574L, key));
      Field dateField = recordClass.getDeclaredField(decode(488497890 - 2184, -488497890 - -23466, (int) key));
      call(dateField, i.a(record, date), i.d(8328845576690865574L, key));
      Field flagField = recordClass.getDeclaredField(decode(488497890 - 2161, 488497890 - 22082, (int) key));
      boolean flag = (Boolean) call(state, i.a(flagKey), i.d(8327190786159300194L, key));
      call(flagField, i.a(record, Boolean.valueOf(flag)), i.d(8328845576690865574L, key));
      // The record is stored whether or not a label or date exists, so records holds at least as
      // many names as the other two maps.
      call(records, i.a(name, record), i.d(8103283255012703477L, key));
      if (flags == null && label != null) {
        call(labels, i.a(name, label), i.d(8103283255012703477L, key));
      }
      if (flags != null || date == null) {
        return;
      }
      call(dates, i.a(name, date), i.d(8103283255012703477L, key));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Derives a text label from the subject's type. Fr uses a reference lookup plus the name, FA
   * uses its name and value, and Cd uses a group lookup; each of these returns null when nothing
   * is found. An F4 with text uses the formatted node value and the text, and an Fn uses its
   * date's millisecond time. For a positive key, every other subject gives null.
   */
  private static String F(N node, Object subject, long key) {
    try {
      long referenceKey = key ^ 0x5ff0d8c10dd5L;
      long lookupKey = key ^ 0x2a8c5f3d1fb8L;
      long nameKey = key ^ 0x10ae240b5479L;
      long pairValueKey = key ^ 0x2785a0e8c4ceL;
      long groupKey = key ^ 0x5ff0d8c10dd5L;
      long switchTextKey = key ^ 0x5d932644e5ddL;
      long nodeValueKey = key ^ 0x482fc2217beL;
      long formatKey = key ^ 0x5118fd22de6bL;
      long switchEnabledKey = key ^ 0x6870f51b7d19L;
      int switchEnabledKeyHigh = (int) (switchEnabledKey >>> 48);
      int switchEnabledKeyMid = (int) (switchEnabledKey << 16 >>> 32);
      int switchEnabledKeyLow = (int) (switchEnabledKey << 48 >>> 48);
      long switchOtherKey = key ^ 0x1adba07d57ccL;
      long dateKey = key ^ 0x7dbf9ce8dfefL;
      String[] flags = e.F_20();
      boolean matches = subject instanceof Fr;
      if (flags == null) {
        if (matches) {
          Fr referenceState = (Fr) subject;
          // An Fr state gives a label only when the lookup with an m key finds a value; a missing
          // value gives null for a non-negative key.
          Object reference = call(referenceState, i.a(referenceKey), i.d(2068601140085627173L, key));
          Object found = call(reference, i.a(new m(), lookupKey), i.d(2275094856240015618L, key));
          if (key > 0L && found != null) {
            String name = (String) call(referenceState, i.a(nameKey), i.d(2069111691975931247L, key));
            String text = String.valueOf(found);
            return decode(-625990320 - 28668, 625990320 + (char) -27683, (int) key) + name + "" + text;
          }
          if (key >= 0L) {
            return null;
          }
          matches = false;
        } else {
          matches = subject instanceof FA;
        }
      }
      if (key > 0L && flags == null) {
        if (matches) {
          FA pairState = (FA) subject;
          String name = (String) call(pairState, i.a(nameKey), i.d(2069111691975931247L, key));
          String text = (String) call(pairState, i.a(pairValueKey), i.d(2068695918153501961L, key));
          // An FA state always gives a label: a decoded prefix followed by its name and value.
          return decode(-625990320 - 28667, 625990320 + 32541, (int) key) + name + "" + text;
        }
        matches = subject instanceof Cd;
      }
      if (key > 0L && flags == null) {
        if (matches) {
          Cd groupedState = (Cd) subject;
          Object group = call(groupedState, i.a(groupKey), i.d(2275078342383505505L, key));
          // A Cd state is labelled by its group's C0 lookup, and gives null when that lookup finds
          // nothing.
          Object found = call(group, i.a(new C0(), lookupKey), i.d(2275094856240015618L, key));
          if (found != null) {
            String text = String.valueOf(found);
            return decode(-625990320 - 28670, -625990320 - 13523, (int) key) + text;
          }
          return null;
        }
        matches = subject instanceof F4;
      }
      Object value;
      toDate: {
        checkDated: {
          if (flags != null) {
            break checkDated;
          }
          if (matches) {
            F4 switchableState = (F4) subject;
            String text = (String) call(switchableState, i.a(switchTextKey), i.d(2074644648199047706L, key));
            // A non-null text wins over every other F4 rule and pairs the text with the node value
            // formatted by a static call.
            if (text != null) {
              Object nodeValue = call(node, i.a(nodeValueKey), i.d(2266437736326221203L, key));
              String formatted = (String) call(null, i.a(nodeValue, formatKey), i.d(2069005722140770951L, key));
              return decode(-625990320 - 28669, -625990320 - 10522, (int) key) + formatted + "" + text;
            }
            boolean enabled = (Boolean) call(switchableState, i.a((char) switchEnabledKeyHigh, switchEnabledKeyMid, switchEnabledKeyLow), i.d(2243148065577458242L, key));
            // A disabled F4 whose other text equals the empty literal returns that empty string
            // instead of null, so callers can tell it apart from having no label.
            if (!enabled) {
              String other = (String) call(switchableState, i.a(switchOtherKey), i.d(2074193601813621492L, key));
              if ("".equals(other)) {
                return "";
              }
            }
            if (key > 0L) {
              return null;
            }
            value = null;
            break toDate;
          }
          value = subject;
          if (key <= 0L) {
            break toDate;
          }
          matches = subject instanceof Fn;
        }
        if (!matches) {
          return null;
        }
        value = subject;
        Fn datedState = (Fn) value;
        // An Fn state's date replaces the subject as the value, and its time is read below.
        value = call(datedState, i.a(dateKey), i.d(2068728498990054053L, key));
      }
      Date date = (Date) value;
      // The no-argument call on the Date yields a Long millisecond count, which is appended as
      // decimal text.
      long time = (Long) call(date, i.d(), i.d(2249358907261136876L, key));
      return decode(-625990320 - 28672, 625990320 + (char) -31780, (int) key) + time;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Collects probe bits from the JVM arguments and a platform MBean call, then mixes them into a random hex token.
  private static String F(long key) {
    try {
      // Bits collected below are 1 and 2 for path-style arguments, 4 for key-style arguments, 8
      // for a hit in the MBean output, and the top bit when probing throws.
      String[] flags = e.F_20();
      int bits = 0;
      try {
        probe: {
          String pathPrefix = decode(-529916010 + -(char) -25646, 529916010 + (char) -28017, (int) key);
          String keyPrefix = decode(-529916010 + -(char) -25653, 529916010 + 9656, (int) key);
          // Walks the JVM's own start-up arguments as reported by the runtime MXBean.
          List inputArguments = ManagementFactory.getRuntimeMXBean().getInputArguments();
          Iterator iterator = (Iterator) call(inputArguments, i.d(), i.d(2957751923531816529L, key));
          while ((Boolean) call(iterator, i.d(), i.d(2968625749243457579L, key))) {
            String argument = (String) call(iterator, i.d(), i.d(2968711300549667162L, key));
            int matched = argument.startsWith(pathPrefix) ? 1 : 0;
            if (key > 0L && flags != null) {
              break probe;
            }
            if (key >= 0L && flags == null) {
              if (matched != 0) {
                // Everything after the prefix up to the first '=' is treated as a path; a '=' at
                // index 0 or no '=' keeps the whole remainder.
                String rest = argument.substring(pathPrefix.length());
                int separator = rest.indexOf('=');
                String location = separator > 0 ? rest.substring(0, separator) : rest;
                Path path = Path.of(location);
                // Both the file name and, when the path has at least two parts, its parent
                // directory name are hashed and compared with fixed hashes; a one-part path gets 0
                // as its parent hash.
                long fileHash = StringHash.buz(path.getFileName().toString());
                long parentHash = path.getNameCount() > 1
                    ? StringHash.buz(path.getName(path.getNameCount() - 2).toString())
                    : 0L;
                boolean fileMatches = fileHash == 7766003079132601499L;
                if (key > 0L) {
                  if (fileMatches) {
                    bits |= 1;
                  } else if (parentHash == -7712552299022364911L || fileHash == 8824184663884849830L) {
                    bits |= 2;
                  }
                } else if (fileMatches || fileHash == 8824184663884849830L) {
                  bits |= 2;
                }
                // A path-style argument is never tested as a key-style argument as well.
                continue;
              }
              matched = argument.startsWith(keyPrefix) ? 1 : 0;
            }
            if (flags == null) {
              if (matched == 0) {
                continue;
              }
              // For a key-style argument only the text before the first '=' is hashed, and a
              // missing '=' or one at index 0 gives hash 0.
              argument = argument.substring(keyPrefix.length());
              matched = argument.indexOf('=');
            }
            int end = matched;
            long nameHash = end > 0 ? StringHash.buz(argument.substring(0, end)) : 0L;
            int comparison = Long.compare(nameHash, -7061151490744092909L);
            if (flags != null) {
              bits = comparison;
              break;
            }
            if (comparison == 0 || nameHash == 1543996529466251082L) {
              bits |= 4;
            }
          }
          // Asks the platform MBean server to run a named operation with a single String[]
          // argument, then scans the text form of the result for a decoded marker.
          ObjectName name = new ObjectName(decode(-529916010 + -(char) -25652, 529916010 + 21919, (int) key));
          String[][] params = {{decode(-529916010 + -(char) -25651, -529916010 - 29574, (int) key), ""}};
          String[] signature = {String[].class.getName()};
          String output = String.valueOf(ManagementFactory.getPlatformMBeanServer()
              .invoke(name, decode(-529916010 + -(char) -25650, -529916010 - 11557, (int) key), params, signature));
          String marker = decode(-529916010 + -(char) -25657, -529916010 - 30657, (int) key);
          if (key > 0L) {
            int position = 0;
            // The loop starts from 0 but requires each hit to be at a position greater than 0, so
            // a marker at the very start ends the scan.
            while ((position = output.indexOf(marker, position)) > 0) {
              position += marker.length();
              int end = output.indexOf("", position);
              if (flags != null) {
                break;
              }
              if (end > position) {
                if (StringHash.buz(output.substring(position, end)) == 1753525129227842405L) {
                  bits |= 8;
                }
                position = end;
              }
            }
          }
        }
      } catch (Throwable failure) {
        // A failure anywhere in probing is recorded in the top bit rather than propagated, and any
        // bits already set are kept.
        bits |= 0x80000000;
      }
      SecureRandom random = new SecureRandom();
      while (true) {
        int value = (Integer) call(random, i.d(), i.d(3036220286119291167L, key));
        // A draw whose bit count is a multiple of four is dropped and the outer loop draws again;
        // otherwise a token is returned at once when the key is positive and flags is null.
        while (Integer.bitCount(value) % 4 != 0) {
          // The high word is the random value and the low word is bits XOR the value rotated left
          // by its own bit count, so the bits can be recovered from the token alone. For value 3
          // (two bits set) the rotation gives 12, and bits 5 gives 5 ^ 12 = 9, so the token is
          // 0x300000009 and is printed without leading zeros.
          long token = (long) value << 32
              | (bits ^ Integer.rotateLeft(value, Integer.bitCount(value))) & 0xffffffffL;
          if (key > 0L && flags == null) {
            return Long.toHexString(token);
          }
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Invokes the method and rethrows whatever the invoked code threw.
  private static Object call(Object target, Object[] args, Method method) throws Throwable {
    // Unwrapping InvocationTargetException makes callers see the invoked code's own throwable;
    // access and argument errors from Method.invoke pass through as they are.
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException failure) {
      throw failure.getTargetException();
    }
  }

  // Decodes one entry of the string table and caches it.
  private static String decode(int index, int seed, int key) {
    // The slot is index ^ key ^ 0xffffab8d cut to 16 bits, so each caller's index and key pair
    // selects one fixed entry.
    int slot = (index ^ key ^ 0xffffab8d) & 0xffff;
    // Each slot is decoded only once; later calls return the cached interned string.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      // The low byte of the entry's first character picks an offset from this fixed lookup table.
      switch (chars[0] & 0xff) {
        case 0: offset = 211; break;
        case 1: offset = 4; break;
        case 2: offset = 86; break;
        case 3: offset = 165; break;
        case 4: offset = 141; break;
        case 5: offset = 253; break;
        case 6: offset = 118; break;
        case 7: offset = 100; break;
        case 8: offset = 158; break;
        case 9: offset = 157; break;
        case 10: offset = 126; break;
        case 11: offset = 168; break;
        case 12: offset = 235; break;
        case 13: offset = 46; break;
        case 14: offset = 90; break;
        case 15: offset = 243; break;
        case 16: offset = 142; break;
        case 17: offset = 228; break;
        case 18: offset = 41; break;
        case 19: offset = 207; break;
        case 20: offset = 45; break;
        case 21: offset = 230; break;
        case 22: offset = 28; break;
        case 23: offset = 11; break;
        case 24: offset = 174; break;
        case 25: offset = 223; break;
        case 26: offset = 139; break;
        case 27: offset = 153; break;
        case 28: offset = 162; break;
        case 29: offset = 198; break;
        case 30: offset = 61; break;
        case 31: offset = 191; break;
        case 32: offset = 237; break;
        case 33: offset = 201; break;
        case 34: offset = 67; break;
        case 35: offset = 171; break;
        case 36: offset = 209; break;
        case 37: offset = 137; break;
        case 38: offset = 15; break;
        case 39: offset = 208; break;
        case 40: offset = 193; break;
        case 41: offset = 179; break;
        case 42: offset = 6; break;
        case 43: offset = 130; break;
        case 44: offset = 78; break;
        case 45: offset = 57; break;
        case 46: offset = 152; break;
        case 47: offset = 217; break;
        case 48: offset = 131; break;
        case 49: offset = 85; break;
        case 50: offset = 54; break;
        case 51: offset = 77; break;
        case 52: offset = 249; break;
        case 53: offset = 84; break;
        case 54: offset = 196; break;
        case 55: offset = 250; break;
        case 56: offset = 128; break;
        case 57: offset = 160; break;
        case 58: offset = 17; break;
        case 59: offset = 147; break;
        case 60: offset = 106; break;
        case 61: offset = 127; break;
        case 62: offset = 5; break;
        case 63: offset = 20; break;
        case 64: offset = 79; break;
        case 65: offset = 229; break;
        case 66: offset = 96; break;
        case 67: offset = 138; break;
        case 68: offset = 143; break;
        case 69: offset = 32; break;
        case 70: offset = 65; break;
        case 71: offset = 204; break;
        case 72: offset = 254; break;
        case 73: offset = 43; break;
        case 74: offset = 132; break;
        case 75: offset = 120; break;
        case 76: offset = 169; break;
        case 77: offset = 56; break;
        case 78: offset = 216; break;
        case 79: offset = 95; break;
        case 80: offset = 105; break;
        case 81: offset = 22; break;
        case 82: offset = 175; break;
        case 83: offset = 181; break;
        case 84: offset = 178; break;
        case 85: offset = 161; break;
        case 86: offset = 44; break;
        case 87: offset = 149; break;
        case 88: offset = 188; break;
        case 89: offset = 244; break;
        case 90: offset = 59; break;
        case 91: offset = 176; break;
        case 92: offset = 93; break;
        case 93: offset = 2; break;
        case 94: offset = 220; break;
        case 95: offset = 75; break;
        case 96: offset = 224; break;
        case 97: offset = 163; break;
        case 98: offset = 14; break;
        case 99: offset = 21; break;
        case 100: offset = 87; break;
        case 101: offset = 186; break;
        case 102: offset = 69; break;
        case 103: offset = 48; break;
        case 104: offset = 210; break;
        case 105: offset = 19; break;
        case 106: offset = 156; break;
        case 107: offset = 182; break;
        case 108: offset = 246; break;
        case 109: offset = 23; break;
        case 110: offset = 227; break;
        case 111: offset = 31; break;
        case 112: offset = 53; break;
        case 113: offset = 50; break;
        case 114: offset = 123; break;
        case 115: offset = 12; break;
        case 116: offset = 110; break;
        case 117: offset = 73; break;
        case 118: offset = 117; break;
        case 119: offset = 225; break;
        case 120: offset = 108; break;
        case 121: offset = 205; break;
        case 122: offset = 8; break;
        case 123: offset = 58; break;
        case 124: offset = 125; break;
        case 125: offset = 37; break;
        case 126: offset = 82; break;
        case 127: offset = 232; break;
        case 128: offset = 159; break;
        case 129: offset = 248; break;
        case 130: offset = 146; break;
        case 131: offset = 245; break;
        case 132: offset = 202; break;
        case 133: offset = 199; break;
        case 134: offset = 111; break;
        case 135: offset = 51; break;
        case 136: offset = 83; break;
        case 137: offset = 192; break;
        case 138: offset = 102; break;
        case 139: offset = 30; break;
        case 140: offset = 214; break;
        case 141: offset = 36; break;
        case 142: offset = 213; break;
        case 143: offset = 0; break;
        case 144: offset = 9; break;
        case 145: offset = 251; break;
        case 146: offset = 81; break;
        case 147: offset = 24; break;
        case 148: offset = 183; break;
        case 149: offset = 10; break;
        case 150: offset = 39; break;
        case 151: offset = 136; break;
        case 152: offset = 185; break;
        case 153: offset = 70; break;
        case 154: offset = 113; break;
        case 155: offset = 121; break;
        case 156: offset = 97; break;
        case 157: offset = 55; break;
        case 158: offset = 94; break;
        case 159: offset = 189; break;
        case 160: offset = 222; break;
        case 161: offset = 215; break;
        case 162: offset = 76; break;
        case 163: offset = 92; break;
        case 164: offset = 107; break;
        case 165: offset = 25; break;
        case 166: offset = 197; break;
        case 167: offset = 64; break;
        case 168: offset = 166; break;
        case 169: offset = 184; break;
        case 170: offset = 34; break;
        case 171: offset = 18; break;
        case 172: offset = 144; break;
        case 173: offset = 187; break;
        case 174: offset = 47; break;
        case 175: offset = 203; break;
        case 176: offset = 29; break;
        case 177: offset = 134; break;
        case 178: offset = 221; break;
        case 179: offset = 164; break;
        case 180: offset = 206; break;
        case 181: offset = 40; break;
        case 182: offset = 252; break;
        case 183: offset = 16; break;
        case 184: offset = 154; break;
        case 185: offset = 27; break;
        case 186: offset = 195; break;
        case 187: offset = 180; break;
        case 188: offset = 167; break;
        case 189: offset = 241; break;
        case 190: offset = 63; break;
        case 191: offset = 116; break;
        case 192: offset = 219; break;
        case 193: offset = 145; break;
        case 194: offset = 66; break;
        case 195: offset = 233; break;
        case 196: offset = 88; break;
        case 197: offset = 98; break;
        case 198: offset = 247; break;
        case 199: offset = 3; break;
        case 200: offset = 200; break;
        case 201: offset = 62; break;
        case 202: offset = 74; break;
        case 203: offset = 26; break;
        case 204: offset = 140; break;
        case 205: offset = 239; break;
        case 206: offset = 190; break;
        case 207: offset = 104; break;
        case 208: offset = 42; break;
        case 209: offset = 68; break;
        case 210: offset = 112; break;
        case 211: offset = 234; break;
        case 212: offset = 122; break;
        case 213: offset = 89; break;
        case 214: offset = 170; break;
        case 215: offset = 124; break;
        case 216: offset = 173; break;
        case 217: offset = 109; break;
        case 218: offset = 49; break;
        case 219: offset = 1; break;
        case 220: offset = 91; break;
        case 221: offset = 155; break;
        case 222: offset = 133; break;
        case 223: offset = 151; break;
        case 224: offset = 103; break;
        case 225: offset = 177; break;
        case 226: offset = 7; break;
        case 227: offset = 231; break;
        case 228: offset = 236; break;
        case 229: offset = 129; break;
        case 230: offset = 238; break;
        case 231: offset = 71; break;
        case 232: offset = 72; break;
        case 233: offset = 99; break;
        case 234: offset = 80; break;
        case 235: offset = 172; break;
        case 236: offset = 13; break;
        case 237: offset = 255; break;
        case 238: offset = 150; break;
        case 239: offset = 135; break;
        case 240: offset = 60; break;
        case 241: offset = 148; break;
        case 242: offset = 101; break;
        case 243: offset = 240; break;
        case 244: offset = 226; break;
        case 245: offset = 52; break;
        case 246: offset = 38; break;
        case 247: offset = 119; break;
        case 248: offset = 194; break;
        case 249: offset = 114; break;
        case 250: offset = 242; break;
        case 251: offset = 218; break;
        case 252: offset = 115; break;
        case 253: offset = 33; break;
        case 254: offset = 212; break;
        default: offset = 35; break;
      }
      // The low byte and the second byte of seed ^ key, each minus the offset and wrapped into 0
      // to 255, start the even-position and odd-position keys; a low byte of 16 with offset 32
      // gives 16 - 32 + 256 = 240.
      int mixed = seed ^ key;
      int even = (mixed & 0xff) - offset;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - offset;
      if (odd < 0) {
        odd += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (c ^ even);
          // After each character the key for its parity is rotated right by three within eight
          // bits and XORed with the character just decoded, so every output character depends on
          // those before it at the same parity.
          even = ((even >>> 3 | even << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (c ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * The type parameter is inferred as an unchecked exception at each call site, so any throwable
   * can be rethrown without a throws clause; the method never returns, and its return type only
   * lets callers write throw sneakyThrow(t).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
