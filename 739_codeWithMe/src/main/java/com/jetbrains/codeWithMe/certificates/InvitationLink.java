/*
 * Turns an invitation link string into a parsed JSON payload and answers typed questions about it.
 * The constructor splits the link into four parts and passes the last three, with the
 * withoutCheckSum flag, to a static method looked up at runtime. That method's String result is
 * parsed as JSON, and on the main path the first part must equal a checksum computed from the
 * stored payload. Getter functions built once in the static initializer read typed values from the
 * payload map or from objects in a list inside it. Names and messages come from decryptString. All
 * public methods except parseDate pass any throwable out unwrapped through rethrow.
 */
package com.jetbrains.codeWithMe.certificates;

import com.intellij.ide.U.U.w6;
import com.jetbrains.codeWithMe.lobby.HideableString;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Instances do not change after construction: link and payload are final, and all other state is
 * static and written only in the initializer or in the lazily filled decode cache.
 */
public class InvitationLink {
  /**
   * Used only as the separator for link.split in the constructor, which must produce exactly four
   * parts.
   */
  private static final String EMPTY = "";

  /**
   * The raw link exactly as given to the constructor.
   */
  private final String link;
  /**
   * The parsed JSON object the getters read from; left null on the constructor branch where
   * CertificateValidator.getHideableStrings() returns non-null.
   */
  private final Map<String, JsonElement> payload;
  /**
   * Set once in the static initializer from the result of a runtime-resolved static call;
   * decodeSigned reads one of the two builders depending on withoutCheckSum.
   */
  private static final CertificatePathBuilder primaryKey;
  private static final CertificatePathBuilder fallbackKey;

  /**
   * Each getter below maps the payload map to one typed value, is built once in the static
   * initializer, and yields null when the key is absent or holds the wrong JSON type.
   */
  private static final Function<Map<String, JsonElement>, String> nameGetter;
  private static final Function<Map<String, JsonElement>, String> hostGetter;
  private static final Function<Map<String, JsonElement>, String> userNameGetter;
  private static final Function<Map<String, JsonElement>, String> tokenGetter;
  private static final Function<Map<String, JsonElement>, String> projectGetter;
  private static final Function<Map<String, JsonElement>, Boolean> enabledGetter;
  private static final Function<Map<String, JsonElement>, String> urlGetter;
  private static final Function<Map<String, JsonElement>, String> idGetter;
  private static final Function<Map<String, JsonElement>, Integer> versionGetter;
  private static final Function<Map<String, JsonElement>, Boolean> readOnlyGetter;
  /**
   * Yields the objects of a JSON array as maps, dropping non-object items, so lookups by field
   * name can scan them.
   */
  private static final Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> entriesGetter;
  private static final Function<Map<String, JsonElement>, String> emailGetter;
  private static final Function<Map<String, JsonElement>, LocalDate> expiryGetter;
  private static final Function<Map<String, JsonElement>, LocalDate> createdGetter;
  private static final Function<Map<String, JsonElement>, Boolean> guestGetter;
  /**
   * Maps a JSON value to a map, giving an empty map for anything that is not a JSON object on the
   * main path.
   */
  private static final Function<Map<String, JsonElement>, Map<String, JsonElement>> dataGetter;
  private static final Function<Map<String, JsonElement>, String> sessionGetter;
  private static final Function<Map<String, JsonElement>, String> aliasGetter;
  private static final Function<Map<String, JsonElement>, String> passwordGetter;

  /**
   * Holds the 24 intermediate strings produced by the static loop; decryptString turns one of them
   * into its final text.
   */
  private static final String[] decodedStrings;
  /**
   * Parallel to decodedStrings: slot i caches the final text for decodedStrings[i], so each string
   * is decoded at most once per slot.
   */
  private static final String[] decodedCache;

  static {
    // Any throwable from string decoding or the runtime lookups leaves the initializer through
    // rethrow; the JVM then wraps non-Error exceptions in ExceptionInInitializerError and the
    // class cannot be used.
    try {
      // Passed as the second argument to every w6.d lookup below and, cast to int, as the third
      // argument of decryptString.
      long seed = 3781172666322L;
      String[] temp = new String[24];
      int tempCount = 0;
      String key = "";
      int keyLen = key.length();
      // Length of the first segment; after that, each segment's length is read from the key
      // character just before it.
      char keyChar = (char) 21;
      int keyIndex = -1;
      // Split the encoded table into segments and XOR-decode each one.
      outer:
      while (true) {
        // XOR base for the first key string; it changes to 58 for the segments of the second key
        // string.
        int xorKey = 2;
        keyIndex++;
        String segment = key.substring(keyIndex, keyIndex + keyChar);
        int mode = -1;
        while (true) {
          char[] chars = segment.toCharArray();
          int value = 0;
          do {
            // The extra mask depends only on the position within the segment modulo 7, so
            // positions 1 and 8 are masked the same way before combining with xorKey.
            int shift = switch (value % 7) {
              case 0 -> 27;
              case 1 -> 108;
              case 2 -> 8;
              case 3 -> 45;
              case 4 -> 31;
              case 5 -> 123;
              default -> 9;
            };
            chars[value] = (char) (chars[value] ^ (xorKey ^ shift));
            value++;
          } while (value < chars.length);
          // Interning means equal decoded strings share one instance; each result takes the next
          // free slot of temp, which has room for 24.
          String decoded = new String(chars).intern();
          temp[tempCount++] = decoded;
          // Skips past the segment just decoded so keyIndex lands on the length character of the
          // next one.
          keyIndex += keyChar;
          // Mode 0 means the loop is in the second key string; reaching its end finishes all
          // decoding.
          if (mode == 0) {
            if (keyIndex >= keyLen) {
              break outer;
            }
            keyChar = key.charAt(keyIndex);
          } else {
            // Still inside the first key string, so restart the outer loop, which resets xorKey to
            // 2 and reads the next segment.
            if (keyIndex < keyLen) {
              keyChar = key.charAt(keyIndex);
              continue outer;
            }
            // First key string used up: switch to the second one, whose first segment has length
            // 11 and whose segments use XOR base 58.
            key = "";
            keyLen = key.length();
            keyChar = (char) 11;
            keyIndex = -1;
          }
          xorKey = 58;
          keyIndex++;
          segment = key.substring(keyIndex, keyIndex + keyChar);
          mode = 0;
        }
      }
      decodedStrings = temp;
      // Starts all null; decryptString fills slots on first use.
      decodedCache = new String[24];

      // The getters are built through reflective lookups resolved at runtime.
      Object[] args = w6.d();
      Method method = w6.d(2040309104791354601L, seed);
      try {
        primaryKey = (CertificatePathBuilder) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException lets the called method's own exception reach the
        // outer catch instead of the reflection wrapper.
        throw e.getTargetException();
      }
      args = w6.d();
      method = w6.d(2040382622624217800L, seed);
      try {
        fallbackKey = (CertificatePathBuilder) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each getter is made by one static call on an argument array holding a decoded field name;
      // the lookup id shows the value type, as the String getters share one id, the Boolean
      // getters another and the LocalDate getters a third.
      args = w6.a(decryptString(-1601413260 + -(char) -11079, 1601413260 + (char) -12063, (int) seed));
      method = w6.d(2041225525979549955L, seed);
      try {
        nameGetter = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w6.a(decryptString(-1601413260 + -(char) -11078, -1601413260 + -(char) -23648, (int) seed));
      method = w6.d(2041225525979549955L, seed);
      try {
        hostGetter = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w6.a(decryptString(-1601413260 + -(char) -11073, -1601413260 + -(char) -26639, (int) seed));
      method = w6.d(2041225525979549955L, seed);
      try {
        userNameGetter = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w6.a(decryptString(-1601413260 + -(char) -11072, 1601413260 + (char) -19069, (int) seed));
      method = w6.d(2041225525979549955L, seed);
      try {
        tokenGetter = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w6.a(decryptString(-1601413260 + -(char) -11075, 1601413260 + 25673, (int) seed));
      method = w6.d(2041225525979549955L, seed);
      try {
        projectGetter = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w6.a(decryptString(-1601413260 + -(char) -11074, 1601413260 + (char) -32219, (int) seed));
      method = w6.d(2040449566073345311L, seed);
      try {
        enabledGetter = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w6.a(decryptString(-1601413260 + -(char) -11069, 1601413260 + (char) -9012, (int) seed));
      method = w6.d(2041225525979549955L, seed);
      try {
        urlGetter = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w6.a(decryptString(-1601413260 + -(char) -11068, -1601413260 - 28703, (int) seed));
      method = w6.d(2041225525979549955L, seed);
      try {
        idGetter = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w6.a(decryptString(-1601413260 + -(char) -11071, -1601413260 - 31387, (int) seed));
      method = w6.d(2040502440961471504L, seed);
      try {
        versionGetter = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w6.a(decryptString(-1601413260 + -(char) -11070, -1601413260 - 27377, (int) seed));
      method = w6.d(2040449566073345311L, seed);
      try {
        readOnlyGetter = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w6.a(decryptString(-1601413260 + -(char) -11065, 1601413260 + (char) -11353, (int) seed));
      method = w6.d(2040607560686203339L, seed);
      try {
        entriesGetter = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w6.a(decryptString(-1601413260 + -(char) -11064, -1601413260 - 25462, (int) seed));
      method = w6.d(2041225525979549955L, seed);
      try {
        emailGetter = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w6.a(decryptString(-1601413260 + -(char) -11067, -1601413260 - 30555, (int) seed));
      method = w6.d(2040665003790199754L, seed);
      try {
        expiryGetter = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w6.a(decryptString(-1601413260 + -(char) -11066, 1601413260 + (char) -19414, (int) seed));
      method = w6.d(2040665003790199754L, seed);
      try {
        createdGetter = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w6.a(decryptString(-1601413260 + -(char) -11061, -1601413260 - 25532, (int) seed));
      method = w6.d(2040449566073345311L, seed);
      try {
        guestGetter = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This getter gets a custom element converter instead of a type-specific one: on the main
      // path a non-object value becomes an empty map, so later lookups on it find nothing rather
      // than failing.
      args = w6.a(
        decryptString(-1601413260 + -(char) -11060, 1601413260 + (char) -28873, (int) seed),
        (Function<JsonElement, Map>) element -> {
          HideableString[] cleanup = CertificateValidator.getHideableStrings();
          if (cleanup == null && !(element instanceof JsonObject)) {
            return Collections.emptyMap();
          }
          return (JsonObject) element;
        }
      );
      method = w6.d(2040256740304396664L, seed);
      try {
        dataGetter = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w6.a(decryptString(-1601413260 + -(char) -11077, 1601413260 + (char) -28144, (int) seed));
      method = w6.d(2041225525979549955L, seed);
      try {
        sessionGetter = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w6.a(decryptString(-1601413260 + -(char) -11063, -1601413260 + -(char) -29329, (int) seed));
      method = w6.d(2041225525979549955L, seed);
      try {
        aliasGetter = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w6.a(decryptString(-1601413260 + -(char) -11062, 1601413260 + 29143, (int) seed));
      method = w6.d(2041225525979549955L, seed);
      try {
        passwordGetter = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public InvitationLink(String link) throws Exception {
    this(link, false);
  }

  /**
   * With withoutCheckSum set, a different certificate builder is chosen for the signature step in
   * decodeSigned; plain construction passes false.
   */
  public InvitationLink(String link, boolean withoutCheckSum) throws Exception {
    try {
      long seed = 24207945497938L;
      HideableString[] cleanup = CertificateValidator.getHideableStrings();
      this.link = link;
      // Parts are used by position: part 0 is compared with the computed checksum and parts 1 to 3
      // feed the decoding call.
      String[] parts = link.split(EMPTY);
      if (parts.length != 4) {
        // Checked before any decoding, so a malformed link fails fast with CodeWithMeException.
        throw new CodeWithMeException(decryptString(-1509795330 - -3647, -1509795330 - -385, (int) seed));
      }
      Json.Default json = Json.Default;
      // The decoding call gets parts 1, 2 and 3 plus the flag and must return the JSON text as a
      // String; its exceptions surface unchanged through the unwrapping below.
      Object[] args = w6.a(parts[1], parts[2], parts[3], withoutCheckSum);
      Method method = w6.d(-132667848875281877L, seed);
      String text;
      try {
        text = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JsonElement element = json.parseToJsonElement(text);
      boolean valid;
      // Branch taken when getHideableStrings() returns non-null: only the JSON shape is checked
      // and payload stays null, so the getters have no map to read.
      if (cleanup != null) {
        valid = element instanceof JsonObject;
        this.payload = null;
      } else {
        // A valid JSON value that is not an object, such as an array or a number, is rejected with
        // a distinct message.
        if (!(element instanceof JsonObject)) {
          throw new CodeWithMeException(decryptString(-1509795330 - -3646, 1509795330 + 14140, (int) seed));
        }
        // The payload must be assigned before the checksum call below, because that instance call
        // runs on this object and reads its state.
        this.payload = (JsonObject) element;
        Object[] checkArgs = w6.d();
        Method checkMethod = w6.d(-132631865498124114L, seed);
        String checksum;
        try {
          checksum = (String) checkMethod.invoke(this, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The link is accepted only when its first part equals the checksum recomputed from the
        // parsed payload; any difference makes valid false and the constructor throws.
        valid = parts[0].equals(checksum);
      }
      if (!valid) {
        throw new CodeWithMeException(decryptString(-1509795330 - -3649, 1509795330 - 7013, (int) seed));
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String getLink() {
    try {
      // Reads the link field of this instance through a runtime-resolved handle.
      return (String) w6.c(3751945093083495080L, 33875788838762L).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getHost() {
    try {
      long seed = 113126627413834L;
      // Pattern shared by the simple getters: a static getter function is applied to a map read
      // from this instance, so the result is null whenever the key is missing or not a JSON
      // string.
      return (String) ((Function) w6.c(878670049066472385L, seed).get(null))
        .apply((Map) w6.c(880016295203829336L, seed).get(this));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getUserName() {
    try {
      long seed = 53413364493034L;
      return (String) ((Function) w6.c(-1614998744924379154L, seed).get(null))
        .apply((Map) w6.c(-1615063424100658184L, seed).get(this));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getToken() {
    try {
      long seed = 78545504844434L;
      return (String) ((Function) w6.c(4174522436241366534L, seed).get(null))
        .apply((Map) w6.c(4174365872295953280L, seed).get(this));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getProjectName() {
    try {
      long seed = 72205226161937L;
      return (String) ((Function) w6.c(3777824840278737421L, seed).get(null))
        .apply((Map) w6.c(3777769536435506691L, seed).get(this));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getUrl() {
    try {
      long seed = 123929010322259L;
      return (String) ((Function) w6.c(4048292426734920032L, seed).get(null))
        .apply((Map) w6.c(4048565079421993537L, seed).get(this));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean isGuest() {
    try {
      long seed = 140055797598091L;
      // Boolean.TRUE.equals turns a missing or non-boolean value into false instead of a null
      // unboxing failure.
      return Boolean.TRUE.equals(((Function) w6.c(-8865838382549976782L, seed).get(null))
        .apply((Map) w6.c(-8865498961951293799L, seed).get(this)));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean isReadOnly() {
    try {
      long seed = 111473900482668L;
      return Boolean.TRUE.equals(((Function) w6.c(8291638387270044043L, seed).get(null))
        .apply((Map) w6.c(8291251887376796030L, seed).get(this)));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getEmail() {
    try {
      long seed = 87177335382591L;
      return (String) ((Function) w6.c(-6826706450109035326L, seed).get(null))
        .apply((Map) w6.c(-6826511993469969619L, seed).get(this));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getAlias() {
    try {
      long seed = 95921888857939L;
      return (String) ((Function) w6.c(-8345908850007288049L, seed).get(null))
        .apply((Map) w6.c(-8345376857863981503L, seed).get(this));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public int getVersion() {
    try {
      long seed = 58233994972274L;
      HideableString[] cleanup = CertificateValidator.getHideableStrings();
      Integer value = (Integer) ((Function) w6.c(-8139025858074674765L, seed).get(null))
        .apply((Map) w6.c(-8138532028086127264L, seed).get(this));
      // A missing or unparseable version becomes 0 on the main path, so callers get an int without
      // a null check.
      if (cleanup == null && value == null) {
        return 0;
      }
      return value;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  public Iterable<String> getEntries() {
    try {
      long seed = 86743715332010L;
      // The entries iterable and a second static value go to a runtime-resolved static call whose
      // result is filtered below.
      Object[] args = w6.a((Iterable) ((Function) w6.c(-4839979346646632110L, seed).get(null))
        .apply((Map) w6.c(-4839581588699593032L, seed).get(this)), w6.c(-4840057543953417652L, seed).get(null));
      Method method = w6.d(-4839834826778114185L, seed);
      Object mapped;
      try {
        mapped = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Drops null items, so callers never see a null name even when an entry lacked the field or
      // held the wrong type.
      Object[] filterArgs = w6.a(mapped, (Predicate<String>) Objects::nonNull);
      Method filterMethod = w6.d(-4839957219782662263L, seed);
      try {
        return (Iterable) filterMethod.invoke(null, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public LocalDate getDate(String fieldName) {
    try {
      long seed = 130409314676078L;
      // The getter function is read before the entry lookup; on a missing entry the lookup yields
      // a map without the field, so the result is null.
      Function function = (Function) w6.c(7931384132704951799L, seed).get(null);
      Object[] args = w6.a(fieldName);
      Method method = w6.d(7931315142922435121L, seed);
      Map entry;
      try {
        // Runs an instance method with the field name to get the matching entry map.
        entry = (Map) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (LocalDate) function.apply(entry);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public LocalDate getDeadline(String fieldName) {
    try {
      long seed = 76417879063735L;
      Function function = (Function) w6.c(4555219444446373837L, seed).get(null);
      Object[] args = w6.a(fieldName);
      Method method = w6.d(4596066367449869288L, seed);
      Map entry;
      try {
        entry = (Map) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (LocalDate) function.apply(entry);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean hasFlag(String fieldName) {
    try {
      long seed = 8784520043843L;
      Function function = (Function) w6.c(6828392958289134737L, seed).get(null);
      Object[] args = w6.a(fieldName);
      Method method = w6.d(6790513992969439772L, seed);
      Map entry;
      try {
        entry = (Map) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A missing entry or a non-boolean value reads as false.
      return Boolean.TRUE.equals(function.apply(entry));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean isExpired(String fieldName) {
    try {
      long seed = 61509468380799L;
      // On the main path this answers expired only after a grace period: for a date three days
      // before today and an extra value of 0, date+1 is still before today, so true; with an extra
      // value of 2, date+3 equals today, isBefore is false, so not expired.
      HideableString[] cleanup = CertificateValidator.getHideableStrings();
      Object[] args = w6.a(fieldName);
      Method method = w6.d(6701620625417586976L, seed);
      Map entry;
      try {
        entry = (Map) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value;
      if (cleanup != null) {
        value = entry;
      } else {
        // A missing entry counts as expired.
        if (entry.isEmpty()) {
          return true;
        }
        value = ((Function) w6.c(6773151615079138565L, seed).get(null)).apply(entry);
      }
      LocalDate date = (LocalDate) value;
      LocalDate today;
      if (cleanup != null) {
        today = date;
      } else {
        // An entry that exists but has no parseable date never expires, unlike a missing entry
        // above.
        if (date == null) {
          return false;
        }
        today = LocalDate.now();
      }
      boolean before = date.isBefore(today);
      if (cleanup != null) {
        return before;
      }
      // A date that is today or later is never expired, so the extra-days call below runs only for
      // past dates.
      if (!before) {
        return false;
      }
      Object[] extraArgs = w6.d();
      Method extraMethod = w6.d(6773276775899061449L, seed);
      int extraDays;
      try {
        // Extra grace days come from an instance method with no arguments; a negative value would
        // shorten the grace period.
        extraDays = (Integer) extraMethod.invoke(this, extraArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The 1 makes the stored date itself a full valid day, so only a date more than 1 +
      // extraDays days in the past counts as expired.
      return date.plusDays(1 + extraDays).isBefore(today);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public int getIntValue(String fieldName) {
    try {
      long seed = 137275722524740L;
      HideableString[] cleanup = CertificateValidator.getHideableStrings();
      try {
        // Takes the raw string for the field through an instance call that also gets a fixed
        // decoded key name.
        Object[] args = w6.a(fieldName, decryptString(22150830 + (char) -390, -22150830 + -(char) -3219, (int) seed));
        Method method = w6.d(7766032494954353736L, seed);
        String value;
        try {
          value = (String) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Missing value and unparseable text both map to -1: "42" gives 42, while "4x" raises
        // NumberFormatException, caught below.
        if (cleanup == null && value == null) {
          return -1;
        }
        return Integer.parseInt(value);
      } catch (NumberFormatException e) {
        return -1;
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public Boolean getFlag(String fieldName) {
    try {
      long seed = 81146998391623L;
      Object[] args = w6.a(fieldName);
      Method method = w6.d(-9207452966234975208L, seed);
      Map entry;
      try {
        entry = (Map) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Goes two levels down: from the entry to a nested map, then from that map to a string,
      // which is turned into a Boolean.
      Map flag = (Map) ((Function) w6.c(-9167196331644851934L, seed).get(null)).apply(entry);
      HideableString[] cleanup = CertificateValidator.getHideableStrings();
      String title = (String) ((Function) w6.c(-9167520375928911990L, seed).get(null)).apply(flag);
      // Unlike hasFlag, a missing value stays null so callers can tell absent from false.
      if (cleanup == null && title == null) {
        return null;
      }
      // Boolean.parseBoolean ignores case and accepts only "true", so "TRUE" gives true while
      // "yes" or "1" give false.
      return Boolean.parseBoolean(title);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getTitle(String fieldName) {
    try {
      long seed = 44337581701089L;
      Object[] args = w6.a(fieldName);
      Method method = w6.d(-5431640416099262274L, seed);
      Map entry;
      try {
        entry = (Map) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same two-level path as getFlag, but the nested string is returned as is.
      Map obj = (Map) ((Function) w6.c(-5448807858147271292L, seed).get(null)).apply(entry);
      return (String) ((Function) w6.c(-5449233899158742849L, seed).get(null)).apply(obj);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String lookupString(String fieldName, String keyField) {
    try {
      long seed = 22486835344349L;
      HideableString[] cleanup = CertificateValidator.getHideableStrings();
      String defaultKey = decryptString(1613471700 - (char) -1762, -1613471700 - -(char) -16793, (int) seed);
      Function getter;
      // When keyField equals the decoded default name, the getter built at class load is reused;
      // any other name gets a new getter from a runtime-resolved factory call.
      if (cleanup == null && defaultKey.equals(keyField)) {
        getter = (Function) w6.c(3484849290280771743L, seed).get(null);
      } else {
        String key = cleanup != null ? defaultKey : keyField;
        Object[] args = w6.a(key);
        Method method = w6.d(3484929380748737804L, seed);
        try {
          getter = (Function) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The nested map is read from the entry with the shared data function, and the chosen getter
      // then reads keyField from it.
      Function dataFunction = (Function) w6.c(3485168458912356792L, seed).get(null);
      Object[] args = w6.a(fieldName);
      Method method = w6.d(3504596493843833986L, seed);
      Map entry;
      try {
        entry = (Map) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (String) getter.apply((Map) dataFunction.apply(entry));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private Map<String, JsonElement> findEntry(String fieldName) {
    try {
      long seed = 90754571473011L;
      HideableString[] cleanup = CertificateValidator.getHideableStrings();
      // Scans the objects of the entry list in array order; the first object whose identifying
      // field equals fieldName wins, so later duplicates are never returned.
      Iterator iterator = ((Iterable) ((Function) w6.c(-7850359075202247029L, seed).get(null))
        .apply((Map) w6.c(-7849978378992850591L, seed).get(this))).iterator();
      while (iterator.hasNext()) {
        Map obj = (Map) iterator.next();
        // On this branch the first object is returned without comparing names.
        if (cleanup != null) {
          return obj;
        }
        if (fieldName.equals(((Function) w6.c(-7850419425024092779L, seed).get(null)).apply(obj))) {
          return obj;
        }
      }
      // Returns an empty map instead of null when nothing matches, which keeps the @NotNull
      // contract and lets callers apply getters safely; isExpired treats this empty result as
      // expired.
      return Collections.emptyMap();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static String decodeSigned(String message, String signature, String keyId, boolean withoutCheckSum) throws Exception {
    try {
      long seed = 76663553033283L;
      HideableString[] cleanup = CertificateValidator.getHideableStrings();
      // A fresh verifier per call, so no signature state is shared between threads or links.
      Sha1SignatureVerifier verifier = new Sha1SignatureVerifier();
      CertificatePathBuilder builder;
      // withoutCheckSum selects the first builder; on the other paths, including withoutCheckSum
      // combined with a non-null getHideableStrings() result, the second builder is used.
      if (withoutCheckSum) {
        builder = (CertificatePathBuilder) w6.c(-8702571957571231753L, seed).get(null);
        if (cleanup != null) {
          builder = (CertificatePathBuilder) w6.c(-8702589884802852878L, seed).get(null);
        }
      } else {
        builder = (CertificatePathBuilder) w6.c(-8702589884802852878L, seed).get(null);
      }
      // The same static lookup id turns keyId here and the message and signature below into byte
      // arrays.
      Object[] args = w6.a(keyId);
      Method method = w6.d(-8702429324293532977L, seed);
      byte[] keyBytes;
      try {
        keyBytes = (byte[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The builder gets the key bytes, an empty set and false, and returns the validator that
      // yields the certificate.
      args = w6.a(keyBytes, Collections.emptySet(), false);
      method = w6.d(-8850660427280055978L, seed);
      CertificateValidator validator;
      try {
        validator = (CertificateValidator) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w6.d();
      method = w6.d(-8850482881754949346L, seed);
      Object certificate;
      try {
        certificate = method.invoke(validator, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w6.d();
      method = w6.d(-8707541064878009941L, seed);
      Object publicKey;
      try {
        publicKey = method.invoke(certificate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The verifier is set up with the certificate's public key before any data is fed to it;
      // feeding data first would check against no key.
      args = w6.a(publicKey);
      method = w6.d(-8702498866171218156L, seed);
      try {
        method.invoke(verifier, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w6.a(message);
      method = w6.d(-8702429324293532977L, seed);
      byte[] msgBytes;
      try {
        msgBytes = (byte[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The whole message byte array is fed, from offset 0 for its full length.
      args = w6.a(msgBytes, 0, msgBytes.length);
      method = w6.d(-8702854246733986210L, seed);
      try {
        method.invoke(verifier, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w6.a(signature);
      method = w6.d(-8702429324293532977L, seed);
      byte[] signatureBytes;
      try {
        signatureBytes = (byte[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w6.a(signatureBytes);
      method = w6.d(-8702913335875856286L, seed);
      boolean verified;
      try {
        verified = (Boolean) method.invoke(verifier, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only a passing signature check returns the message, decoded from the same bytes as UTF-8;
      // any other outcome throws CodeWithMeException.
      if (verified) {
        return new String(msgBytes, StandardCharsets.UTF_8);
      }
      throw new CodeWithMeException(decryptString(1613209560 - (char) -29009, 1613209560 - 22777, (int) seed));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Function<Map<String, JsonElement>, Integer> intExtractor(String name) {
    try {
      long seed = 56968670790442L;
      // The converter returns null for anything but a numeric JSON primitive: the number 5 gives
      // 5, the string "5" gives null, and 5.5 fails Integer.parseInt and gives null.
      Object[] args = w6.a(name, (Function<JsonElement, Integer>) element -> {
        HideableString[] cleanup = CertificateValidator.getHideableStrings();
        if (cleanup == null && !(element instanceof JsonPrimitive)) {
          return null;
        }
        JsonPrimitive primitive = (JsonPrimitive) element;
        int value;
        if (cleanup != null) {
          value = primitive.isString() ? 1 : 0;
        } else {
          if (primitive.isString()) {
            return null;
          }
          try {
            value = Integer.parseInt(primitive.getContent());
          } catch (NumberFormatException numberFormatException) {
            return null;
          }
        }
        return value;
      });
      // The name and converter go to a runtime-resolved static factory that returns the map-level
      // function.
      Method method = w6.d(-4564325576149140096L, seed);
      try {
        return (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Function<Map<String, JsonElement>, String> stringExtractor(String name) {
    try {
      long seed = 81450342605623L;
      // Only JSON string primitives yield text: "abc" gives abc, while the number 5 or an object
      // gives null.
      Object[] args = w6.a(name, (Function<JsonElement, String>) element -> {
        HideableString[] cleanup = CertificateValidator.getHideableStrings();
        boolean matches = element instanceof JsonPrimitive;
        if (cleanup == null) {
          if (!matches) {
            return null;
          }
          matches = ((JsonPrimitive) element).isString();
        }
        if (!matches) {
          return null;
        }
        return ((JsonPrimitive) element).getContent();
      });
      Method method = w6.d(-2254830246279225955L, seed);
      try {
        return (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Function<Map<String, JsonElement>, Boolean> booleanExtractor(String name) {
    try {
      long seed = 96762227213737L;
      // Only non-string primitives are read, so JSON true gives true, the string "true" gives
      // null, and other literals parse to false.
      Object[] args = w6.a(name, (Function<JsonElement, Boolean>) element -> {
        HideableString[] cleanup = CertificateValidator.getHideableStrings();
        if (cleanup == null && !(element instanceof JsonPrimitive)) {
          return null;
        }
        JsonPrimitive primitive = (JsonPrimitive) element;
        boolean value;
        if (cleanup != null) {
          value = primitive.isString();
        } else {
          if (primitive.isString()) {
            return null;
          }
          value = Boolean.parseBoolean(primitive.getContent());
        }
        return value;
      });
      Method method = w6.d(5056180926181735171L, seed);
      try {
        return (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Function<Map<String, JsonElement>, LocalDate> dateExtractor(String name) {
    try {
      long seed = 32707861198349L;
      // Only JSON strings are handed to the date parser; numbers and objects give null before any
      // parsing.
      Object[] args = w6.a(name, (Function<JsonElement, LocalDate>) element -> {
        try {
          long parseSeed = 28915054684780L;
          HideableString[] cleanup = CertificateValidator.getHideableStrings();
          boolean matches = element instanceof JsonPrimitive;
          if (cleanup == null) {
            if (!matches) {
              return null;
            }
            matches = ((JsonPrimitive) element).isString();
          }
          if (!matches) {
            return null;
          }
          // The string content goes to a runtime-resolved static parse method whose result is cast
          // to LocalDate.
          Object[] parseArgs = w6.a(((JsonPrimitive) element).getContent());
          Method parseMethod = w6.d(3019685178345478483L, parseSeed);
          try {
            return (LocalDate) parseMethod.invoke(null, parseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method method = w6.d(-5363949346319103833L, seed);
      try {
        return (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public static LocalDate parseDate(@NotNull String value) {
    try {
      // Expects ISO-8601 local dates such as yyyy-MM-dd; text like "not-a-date" gives null instead
      // of an exception.
      return LocalDate.parse(value);
    } catch (DateTimeParseException e) {
      return null;
    }
  }

  private static Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> entriesExtractor(String key) {
    try {
      long seed = 76504194091210L;
      Object[] args = w6.a(key, (Function<JsonElement, Iterable>) element -> {
        try {
          long mapSeed = 62679243104075L;
          HideableString[] cleanup = CertificateValidator.getHideableStrings();
          // A non-array value gives an empty list, so callers can always iterate.
          if (cleanup == null && !(element instanceof JsonArray)) {
            return Collections.emptyList();
          }
          // Non-object items become null here and are removed by the nonNull filter below, so an
          // array of object, 3, object yields two maps.
          Object[] mapArgs = w6.a((JsonArray) element, (Function<JsonElement, JsonObject>) item -> {
            HideableString[] itemCleanup = CertificateValidator.getHideableStrings();
            if (itemCleanup == null && !(item instanceof JsonObject)) {
              return null;
            }
            return (JsonObject) item;
          });
          Method mapMethod = w6.d(2032253983904507798L, mapSeed);
          Object mapped;
          try {
            mapped = mapMethod.invoke(null, mapArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] filterArgs = w6.a(mapped, (Predicate<Map>) Objects::nonNull);
          Method filterMethod = w6.d(2032376224455051112L, mapSeed);
          try {
            return (Iterable) filterMethod.invoke(null, filterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method method = w6.d(812957280106755680L, seed);
      try {
        return (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static InvitationLink ofAllowedUser(String link, Iterable<String> allowedUserNames) {
    try {
      long seed = 9057972971791L;
      HideableString[] cleanup = CertificateValidator.getHideableStrings();
      try {
        // A null link, an empty allowed set or any Exception while parsing gives null rather than
        // an error.
        if (link != null) {
          // The allowed names are gathered into a new HashSet so each membership test below is a
          // hash lookup.
          Object[] args = w6.a(allowedUserNames, new HashSet());
          Method method = w6.d(-1552564655385656243L, seed);
          HashSet allowed;
          try {
            allowed = (HashSet) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Checked before parsing, so no link is decoded when nobody is allowed.
          if (!allowed.isEmpty()) {
            // Uses the one-argument constructor, so withoutCheckSum is false for links checked
            // here.
            InvitationLink invitation = new InvitationLink(link);
            Object[] userArgs = w6.d();
            Method userMethod = w6.d(-1552497877953474547L, seed);
            Iterable userNames;
            try {
              userNames = (Iterable) userMethod.invoke(invitation, userArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Iterator iterator = userNames.iterator();
            while (iterator.hasNext()) {
              String userName = (String) iterator.next();
              if (cleanup != null) {
                return null;
              }
              // Returns the invitation on the first of its user names found in the allowed set; if
              // none match, the loop ends and null is returned.
              if (allowed.contains(userName)) {
                return invitation;
              }
            }
            return null;
          }
        }
        return null;
      } catch (Exception ignored) {
        return null;
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static <T> Function<Map<String, JsonElement>, T> extractField(String key, Function<JsonElement, T> parser) {
    // A missing key gives the parser null, and every parser in this class maps a non-matching or
    // null element to null or an empty value.
    return obj -> parser.apply(obj.get(key));
  }

  private static String decryptString(int param1, int param2, int param3) {
    // The low 16 bits of the XOR pick the slot; calls must produce an index below 24, the size of
    // both string arrays.
    final int cacheIndex = (param1 ^ param3 ^ 0xffff956f) & 0xffff;
    if (decodedCache[cacheIndex] == null) {
      final char[] chars = decodedStrings[cacheIndex].toCharArray();
      final int seed;
      // The first character's low byte selects a table value; the table covers 0 to 254, so only
      // 255 reaches the default.
      seed = switch (chars[0] & 0xff) {
        default -> 94;
        case 0 -> 105;
        case 1 -> 71;
        case 2 -> 168;
        case 3 -> 222;
        case 4 -> 16;
        case 5 -> 209;
        case 6 -> 253;
        case 7 -> 103;
        case 8 -> 31;
        case 9 -> 100;
        case 10 -> 89;
        case 11 -> 36;
        case 12 -> 133;
        case 13 -> 10;
        case 14 -> 162;
        case 15 -> 68;
        case 16 -> 231;
        case 17 -> 186;
        case 18 -> 106;
        case 19 -> 79;
        case 20 -> 198;
        case 21 -> 93;
        case 22 -> 207;
        case 23 -> 63;
        case 24 -> 37;
        case 25 -> 247;
        case 26 -> 45;
        case 27 -> 218;
        case 28 -> 46;
        case 29 -> 90;
        case 30 -> 126;
        case 31 -> 55;
        case 32 -> 53;
        case 33 -> 118;
        case 34 -> 112;
        case 35 -> 184;
        case 36 -> 230;
        case 37 -> 64;
        case 38 -> 191;
        case 39 -> 226;
        case 40 -> 203;
        case 41 -> 77;
        case 42 -> 83;
        case 43 -> 114;
        case 44 -> 87;
        case 45 -> 225;
        case 46 -> 172;
        case 47 -> 239;
        case 48 -> 150;
        case 49 -> 54;
        case 50 -> 193;
        case 51 -> 144;
        case 52 -> 206;
        case 53 -> 158;
        case 54 -> 120;
        case 55 -> 44;
        case 56 -> 201;
        case 57 -> 130;
        case 58 -> 73;
        case 59 -> 74;
        case 60 -> 137;
        case 61 -> 86;
        case 62 -> 3;
        case 63 -> 223;
        case 64 -> 187;
        case 65 -> 43;
        case 66 -> 108;
        case 67 -> 6;
        case 68 -> 251;
        case 69 -> 25;
        case 70 -> 121;
        case 71 -> 189;
        case 72 -> 229;
        case 73 -> 67;
        case 74 -> 136;
        case 75 -> 211;
        case 76 -> 131;
        case 77 -> 39;
        case 78 -> 9;
        case 79 -> 205;
        case 80 -> 111;
        case 81 -> 35;
        case 82 -> 98;
        case 83 -> 56;
        case 84 -> 57;
        case 85 -> 75;
        case 86 -> 174;
        case 87 -> 32;
        case 88 -> 245;
        case 89 -> 175;
        case 90 -> 149;
        case 91 -> 166;
        case 92 -> 145;
        case 93 -> 180;
        case 94 -> 143;
        case 95 -> 140;
        case 96 -> 179;
        case 97 -> 181;
        case 98 -> 220;
        case 99 -> 208;
        case 100 -> 204;
        case 101 -> 124;
        case 102 -> 24;
        case 103 -> 117;
        case 104 -> 84;
        case 105 -> 141;
        case 106 -> 1;
        case 107 -> 219;
        case 108 -> 152;
        case 109 -> 34;
        case 110 -> 242;
        case 111 -> 238;
        case 112 -> 164;
        case 113 -> 7;
        case 114 -> 41;
        case 115 -> 142;
        case 116 -> 62;
        case 117 -> 212;
        case 118 -> 13;
        case 119 -> 210;
        case 120 -> 146;
        case 121 -> 60;
        case 122 -> 15;
        case 123 -> 151;
        case 124 -> 122;
        case 125 -> 169;
        case 126 -> 236;
        case 127 -> 237;
        case 128 -> 102;
        case 129 -> 147;
        case 130 -> 29;
        case 131 -> 72;
        case 132 -> 199;
        case 133 -> 5;
        case 134 -> 19;
        case 135 -> 202;
        case 136 -> 50;
        case 137 -> 123;
        case 138 -> 148;
        case 139 -> 249;
        case 140 -> 115;
        case 141 -> 240;
        case 142 -> 227;
        case 143 -> 197;
        case 144 -> 163;
        case 145 -> 17;
        case 146 -> 8;
        case 147 -> 11;
        case 148 -> 0;
        case 149 -> 2;
        case 150 -> 195;
        case 151 -> 138;
        case 152 -> 170;
        case 153 -> 22;
        case 154 -> 82;
        case 155 -> 96;
        case 156 -> 132;
        case 157 -> 85;
        case 158 -> 139;
        case 159 -> 59;
        case 160 -> 178;
        case 161 -> 40;
        case 162 -> 196;
        case 163 -> 127;
        case 164 -> 88;
        case 165 -> 200;
        case 166 -> 185;
        case 167 -> 107;
        case 168 -> 213;
        case 169 -> 241;
        case 170 -> 159;
        case 171 -> 129;
        case 172 -> 49;
        case 173 -> 252;
        case 174 -> 119;
        case 175 -> 154;
        case 176 -> 33;
        case 177 -> 12;
        case 178 -> 113;
        case 179 -> 156;
        case 180 -> 248;
        case 181 -> 190;
        case 182 -> 244;
        case 183 -> 176;
        case 184 -> 97;
        case 185 -> 27;
        case 186 -> 177;
        case 187 -> 91;
        case 188 -> 254;
        case 189 -> 246;
        case 190 -> 155;
        case 191 -> 80;
        case 192 -> 216;
        case 193 -> 58;
        case 194 -> 14;
        case 195 -> 188;
        case 196 -> 78;
        case 197 -> 69;
        case 198 -> 42;
        case 199 -> 47;
        case 200 -> 157;
        case 201 -> 23;
        case 202 -> 48;
        case 203 -> 167;
        case 204 -> 26;
        case 205 -> 165;
        case 206 -> 232;
        case 207 -> 171;
        case 208 -> 76;
        case 209 -> 235;
        case 210 -> 255;
        case 211 -> 221;
        case 212 -> 135;
        case 213 -> 173;
        case 214 -> 101;
        case 215 -> 234;
        case 216 -> 99;
        case 217 -> 81;
        case 218 -> 28;
        case 219 -> 243;
        case 220 -> 192;
        case 221 -> 21;
        case 222 -> 217;
        case 223 -> 183;
        case 224 -> 109;
        case 225 -> 52;
        case 226 -> 95;
        case 227 -> 51;
        case 228 -> 161;
        case 229 -> 214;
        case 230 -> 125;
        case 231 -> 70;
        case 232 -> 182;
        case 233 -> 228;
        case 234 -> 20;
        case 235 -> 30;
        case 236 -> 128;
        case 237 -> 4;
        case 238 -> 110;
        case 239 -> 194;
        case 240 -> 160;
        case 241 -> 66;
        case 242 -> 92;
        case 243 -> 38;
        case 244 -> 224;
        case 245 -> 153;
        case 246 -> 233;
        case 247 -> 18;
        case 248 -> 61;
        case 249 -> 65;
        case 250 -> 134;
        case 251 -> 104;
        case 252 -> 250;
        case 253 -> 215;
        case 254 -> 116;
      };
      // Two 8-bit keys come from the low and high bytes of param2 ^ param3, each reduced by the
      // table value and wrapped into 0 to 255; a byte of 10 with a table value of 30 gives -20,
      // wrapped to 236.
      final int k0 = (param2 ^ param3) & 0xff;
      int k1 = k0 - seed;
      if (k1 < 0) {
        k1 += 256;
      }
      final int k0h = ((param2 ^ param3) & 0xffff) >>> 8;
      int k2 = k0h - seed;
      if (k2 < 0) {
        k2 += 256;
      }
      // Even positions use the first key and odd positions the second; after each character its
      // key is rotated right by 3 within 8 bits and XORed with the decoded character, so a key of
      // 1 rotates to 32 before mixing.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ k1);
          k1 = ((k1 >>> 3 | k1 << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ k2);
          k2 = ((k2 >>> 3 | k2 << 5) ^ chars[i]) & 0xff;
        }
      }
      // Stored interned so repeated calls for the same slot return the identical String.
      decodedCache[cacheIndex] = new String(chars).intern();
    }
    return decodedCache[cacheIndex];
  }

  // Lets checked throwables pass through methods that do not declare them.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable is thrown unchanged; the RuntimeException
    // return type lets callers write throw rethrow(t) so the compiler treats the path as ending
    // there.
    throw (T) thrown;
  }
}
