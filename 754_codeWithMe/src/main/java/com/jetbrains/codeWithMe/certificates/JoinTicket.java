package com.jetbrains.codeWithMe.certificates;

import com.intellij.ide.o.y.yd;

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

public class JoinTicket {
  private static final String EMPTY = "";
  private static final EncryptedStrings primaryCipher;
  private static final EncryptedStrings secondaryCipher;
  private static final Function<Map<String, JsonElement>, String> hostExtractor;
  private static final Function<Map<String, JsonElement>, String> addressExtractor;
  private static final Function<Map<String, JsonElement>, String> userIdExtractor;
  private static final Function<Map<String, JsonElement>, String> sessionIdExtractor;
  private static final Function<Map<String, JsonElement>, String> projectExtractor;
  private static final Function<Map<String, JsonElement>, Boolean> guestFlagExtractor;
  private static final Function<Map<String, JsonElement>, String> roleExtractor;
  private static final Function<Map<String, JsonElement>, String> emailExtractor;
  private static final Function<Map<String, JsonElement>, Integer> portExtractor;
  private static final Function<Map<String, JsonElement>, Boolean> readOnlyExtractor;
  private static final Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> participantsExtractor;
  private static final Function<Map<String, JsonElement>, String> nameExtractor;
  private static final Function<Map<String, JsonElement>, LocalDate> expiryExtractor;
  private static final Function<Map<String, JsonElement>, LocalDate> startDateExtractor;
  private static final Function<Map<String, JsonElement>, Boolean> enabledExtractor;
  private static final Function<Map<String, JsonElement>, Map<String, JsonElement>> metadataExtractor;
  private static final Function<Map<String, JsonElement>, String> tagExtractor;
  private static final Function<Map<String, JsonElement>, String> labelExtractor;
  private static final Function<Map<String, JsonElement>, String> versionExtractor;
  private final String token;
  private final Map<String, JsonElement> payload;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Decodes the string table, then resolves the ciphers and the field extractors.
  static {
    try {
      long key = 133804620505005L;
      String[] strings = new String[24];
      int count = 0;
      String blob = "";
      int blobLength = "".length();
      char chunkLength = '\u0015';
      int position = -1;
      int chunkKey = 84;
      boolean lastBlob = false;
      while (true) {
        position++;
        char[] chars = blob.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 87;
              break;
            case 1:
              mask = 5;
              break;
            case 2:
              mask = 113;
              break;
            case 3:
              mask = 53;
              break;
            case 4:
              mask = 82;
              break;
            case 5:
              mask = 24;
              break;
            default:
              mask = 98;
              break;
          }
          chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
          index++;
        } while (index < chars.length);
        strings[count++] = new String(chars).intern();
        if ((position += chunkLength) < blobLength) {
          chunkLength = blob.charAt(position);
          continue;
        }
        if (lastBlob) {
          break;
        }
        blob = "";
        blobLength = "".length();
        chunkLength = '\u000b';
        position = -1;
        chunkKey = 54;
        lastBlob = true;
      }
      encryptedStrings = strings;
      decryptedStrings = new String[24];

      Object[] args = yd.d();
      Method method = yd.d(-2581480766004012182L, key);
      try {
        primaryCipher = (EncryptedStrings) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.d();
      method = yd.d(-2580714922611692544L, key);
      try {
        secondaryCipher = (EncryptedStrings) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(decryptString(-790614240 - 19962, 790614240 + 31480, (int) key));
      method = yd.d(-2581588856219535592L, key);
      try {
        hostExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(decryptString(-790614240 - 19961, -790614240 + -(char) -23286, (int) key));
      method = yd.d(-2581588856219535592L, key);
      try {
        addressExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(decryptString(-790614240 - 19960, 790614240 + 17291, (int) key));
      method = yd.d(-2581588856219535592L, key);
      try {
        userIdExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(decryptString(-790614240 - 19959, 790614240 + (char) -29910, (int) key));
      method = yd.d(-2581588856219535592L, key);
      try {
        sessionIdExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(decryptString(-790614240 - 19958, -790614240 - 21770, (int) key));
      method = yd.d(-2581588856219535592L, key);
      try {
        projectExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(decryptString(-790614240 - 19957, -790614240 - 32727, (int) key));
      method = yd.d(-2580811935729750510L, key);
      try {
        guestFlagExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(decryptString(-790614240 - 19956, -790614240 - 24587, (int) key));
      method = yd.d(-2581588856219535592L, key);
      try {
        roleExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(decryptString(-790614240 - 19955, -790614240 - 13722, (int) key));
      method = yd.d(-2581588856219535592L, key);
      try {
        emailExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(decryptString(-790614240 - 19954, -790614240 + -(char) -24708, (int) key));
      method = yd.d(-2580588889525426603L, key);
      try {
        portExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(decryptString(-790614240 - 19953, 790614240 + 19150, (int) key));
      method = yd.d(-2580811935729750510L, key);
      try {
        readOnlyExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(decryptString(-790614240 - 19952, -790614240 - 24622, (int) key));
      method = yd.d(-2580636486208948761L, key);
      try {
        participantsExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(decryptString(-790614240 - 19951, 790614240 + 31348, (int) key));
      method = yd.d(-2581588856219535592L, key);
      try {
        nameExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(decryptString(-790614240 - 19950, 790614240 + 25391, (int) key));
      method = yd.d(-2580988793871304582L, key);
      try {
        expiryExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(decryptString(-790614240 - 19949, 790614240 + 12443, (int) key));
      method = yd.d(-2580988793871304582L, key);
      try {
        startDateExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(decryptString(-790614240 - 19948, 790614240 + (char) -27683, (int) key));
      method = yd.d(-2580811935729750510L, key);
      try {
        enabledExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(decryptString(-790614240 - 19947, -790614240 - 30256, (int) key),
          (Function<JsonElement, Map<String, JsonElement>>) element -> {
            int checks = ControlFlags.checkFlag();
            if (checks != 0 && !(element instanceof JsonObject)) {
              return Collections.emptyMap();
            }
            return (JsonObject) element;
          });
      method = yd.d(-2581452763614313905L, key);
      try {
        metadataExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(decryptString(-790614240 - 19964, 790614240 + (char) -21536, (int) key));
      method = yd.d(-2581588856219535592L, key);
      try {
        tagExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(decryptString(-790614240 - 19946, 790614240 + 15527, (int) key));
      method = yd.d(-2581588856219535592L, key);
      try {
        labelExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = yd.a(decryptString(-790614240 - 19945, -790614240 + -(char) -26669, (int) key));
      method = yd.d(-2581588856219535592L, key);
      try {
        versionExtractor = (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public JoinTicket(String token) throws Exception {
    this(token, false);
  }

  public JoinTicket(String token, boolean primary) throws Exception {
    try {
      long key = 62146904047444L;
      int checks = ControlFlags.checkFlag();
      this.token = token;
      String[] parts = token.split("");
      if (parts.length != 4) {
        throw new CertPathException(decryptString(-1272689700 + -(char) -13821, -1272689700 + -(char) -28953, (int) key));
      }
      Json.Default json = Json.Default;
      Object[] args = yd.a(parts[1], parts[2], parts[3], primary);
      Method method = yd.d(-4887030508929867315L, key);
      String decrypted;
      try {
        decrypted = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JsonElement jsonElement = json.parseToJsonElement(decrypted);
      boolean valid = jsonElement instanceof JsonObject;
      if (checks != 0) {
        if (!valid) {
          throw new CertPathException(decryptString(-1272689700 + -(char) -13820, -1272689700 - 20390, (int) key));
        }
        this.payload = (JsonObject) jsonElement;
        String expected = parts[0];
        Object[] getterArgs = yd.d();
        Method getter = yd.d(-4886929454660087358L, key);
        String actual;
        try {
          actual = (String) getter.invoke(this, getterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        valid = expected.equals(actual);
      } else {
        this.payload = null;
      }
      if (!valid) {
        throw new CertPathException(decryptString(-1272689700 + -(char) -13823, -1272689700 + -(char) -30902, (int) key));
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static JoinTicket matchFirst(String token, Iterable<String> names) {
    try {
      long key = 33265074584207L;
      int skip = ControlFlags.skipFlag();
      try {
        if (token != null) {
          Object[] args = yd.a(names, new HashSet<String>());
          Method method = yd.d(4176339745814677492L, key);
          Object result;
          try {
            result = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          HashSet<?> set = (HashSet<?>) result;
          if (!set.isEmpty()) {
            JoinTicket joinTicket = new JoinTicket(token);
            Object[] ticketArgs = yd.d();
            Method getNames = yd.d(4176389738675658916L, key);
            Iterable<?> ticketNames;
            try {
              ticketNames = (Iterable<?>) getNames.invoke(joinTicket, ticketArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Iterator<?> iterator = ticketNames.iterator();
            while (iterator.hasNext()) {
              String name = (String) iterator.next();
              if (skip != 0) {
                return null;
              }
              if (set.contains(name)) {
                return joinTicket;
              }
            }
            return null;
          }
        }
        return null;
      } catch (Exception e) {
        return null;
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public String getToken() {
    try {
      return (String) yd.c(-5988970510334421737L, 59062902828952L).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public String getHost() {
    try {
      long key = 14422823879345L;
      return (String) ((Function) yd.c(4740602507440424865L, key).get(null))
          .apply((Map) yd.c(4740678369262890832L, key).get(this));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public String getProjectName() {
    try {
      long key = 68373458497672L;
      return (String) ((Function) yd.c(-5479879825894401755L, key).get(null))
          .apply((Map) yd.c(-5479905559443071639L, key).get(this));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public String getUserId() {
    try {
      long key = 2546887184806L;
      return (String) ((Function) yd.c(5971160829535291746L, key).get(null))
          .apply((Map) yd.c(5971010676172258375L, key).get(this));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public String getInviteUrl() {
    try {
      long key = 1233601261001L;
      return (String) ((Function) yd.c(7977346315480197406L, key).get(null))
          .apply((Map) yd.c(7976519104525549608L, key).get(this));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public String getSessionId() {
    try {
      long key = 87333572677526L;
      return (String) ((Function) yd.c(-8292792469837543769L, key).get(null))
          .apply((Map) yd.c(-8291962886699212169L, key).get(this));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public boolean isGuest() {
    try {
      long key = 97518973760142L;
      return Boolean.TRUE.equals(((Function) yd.c(3599197098148968391L, key).get(null))
          .apply((Map) yd.c(3599801564984483695L, key).get(this)));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public boolean isReadOnly() {
    try {
      long key = 11585404502532L;
      return Boolean.TRUE.equals(((Function) yd.c(-9117262426606207762L, key).get(null))
          .apply((Map) yd.c(-9115494229023772699L, key).get(this)));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public String getRole() {
    try {
      long key = 63171530541552L;
      return (String) ((Function) yd.c(5371996865236422173L, key).get(null))
          .apply((Map) yd.c(5371512008235738129L, key).get(this));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public String getEmail() {
    try {
      long key = 85361682816074L;
      return (String) ((Function) yd.c(2249323862016742355L, key).get(null))
          .apply((Map) yd.c(2247583602429243819L, key).get(this));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public int getPort() {
    try {
      long key = 9463712464994L;
      int skip = ControlFlags.skipFlag();
      Integer n = (Integer) ((Function) yd.c(4836736382475066993L, key).get(null))
          .apply((Map) yd.c(4834966427838049667L, key).get(this));
      if (skip == 0 && n == null) {
        return 0;
      }
      return n;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public Iterable<String> getParticipantNames() {
    try {
      long key = 73531911985447L;
      Object[] args = yd.a((Iterable) ((Function) yd.c(6510691156349005999L, key).get(null))
          .apply((Map) yd.c(6511090304471266502L, key).get(this)), yd.c(6510321405094629944L, key).get(null));
      Method method = yd.d(6510269059464299566L, key);
      Object mapped;
      try {
        mapped = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = yd.a(mapped, (Predicate<String>) Objects::nonNull);
      Method filter = yd.d(6510511915753398605L, key);
      try {
        return (Iterable) filter.invoke(null, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public LocalDate getDate(String name) {
    try {
      long key = 71471638289216L;
      Function function = (Function) yd.c(-7476380371535559398L, key).get(null);
      Object[] args = yd.a(name);
      Method method = yd.d(-7476118158322060674L, key);
      Map map;
      try {
        map = (Map) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (LocalDate) function.apply(map);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public LocalDate getExpiryDate(String name) {
    try {
      long key = 68124899680213L;
      Function function = (Function) yd.c(2065552816644700355L, key).get(null);
      Object[] args = yd.a(name);
      Method method = yd.d(2065466473420371691L, key);
      Map map;
      try {
        map = (Map) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (LocalDate) function.apply(map);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public boolean isFlagSet(String name) {
    try {
      long key = 33834354096321L;
      Boolean expected = Boolean.TRUE;
      Function function = (Function) yd.c(4305060208215459387L, key).get(null);
      Object[] args = yd.a(name);
      Method method = yd.d(4304915541101449727L, key);
      Map map;
      try {
        map = (Map) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return expected.equals(function.apply(map));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public boolean isExpired(String name) {
    try {
      long key = 37287249717568L;
      int checks = ControlFlags.checkFlag();
      Object[] args = yd.a(name);
      Method method = yd.d(3044185736770683006L, key);
      Map map;
      try {
        map = (Map) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = map;
      if (checks != 0) {
        if (map.isEmpty()) {
          return true;
        }
        value = ((Function) yd.c(3044236860896185942L, key).get(null)).apply(map);
      }
      LocalDate localDate = (LocalDate) value;
      LocalDate today = localDate;
      if (checks != 0) {
        if (localDate == null) {
          return false;
        }
        today = LocalDate.now();
      }
      boolean before = localDate.isBefore(today);
      if (checks == 0) {
        return before;
      }
      if (before) {
        Object[] getterArgs = yd.d();
        Method getter = yd.d(3044415214435055323L, key);
        int graceDays;
        try {
          graceDays = (Integer) getter.invoke(this, getterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return localDate.plusDays(1 + graceDays).isBefore(today);
      }
      return false;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public int getIntValue(String name) {
    try {
      long key = 130551525316190L;
      int skip = ControlFlags.skipFlag();
      try {
        Object[] args = yd.a(name, decryptString(1699453620 - (char) -3612, 1699453620 - (char) -23448, (int) key));
        Method method = yd.d(-7647370335492083542L, key);
        String value;
        try {
          value = (String) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (skip == 0 && value == null) {
          return -1;
        }
        return Integer.parseInt(value);
      } catch (NumberFormatException nfe) {
        return -1;
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public Boolean getBooleanValue(String name) {
    try {
      long key = 36705879261187L;
      int skip = ControlFlags.skipFlag();
      Object[] args = yd.a(name);
      Method method = yd.d(251108972254472509L, key);
      Map map;
      try {
        map = (Map) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Map nested = (Map) ((Function) yd.c(253087108078849839L, key).get(null)).apply(map);
      String value = (String) ((Function) yd.c(253181432034637111L, key).get(null)).apply(nested);
      if (skip == 0 && value == null) {
        return null;
      }
      return Boolean.parseBoolean(value);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public String getNestedValue(String name) {
    try {
      long key = 30390398867403L;
      Object[] args = yd.a(name);
      Method method = yd.d(-3119828483058106635L, key);
      Map map;
      try {
        map = (Map) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Map nested = (Map) ((Function) yd.c(-3149388725879990041L, key).get(null)).apply(map);
      return (String) ((Function) yd.c(-3149233486899490972L, key).get(null)).apply(nested);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public String getStringAt(String name, String field) {
    try {
      long key = 116551205767191L;
      int checks = ControlFlags.checkFlag();
      Function function;
      String fieldName = decryptString(-1321709880 - 22570, 1321709880 + (char) -17854, (int) key);
      if (checks != 0 && fieldName.equals(field)) {
        function = (Function) yd.c(-3776403413470252116L, key).get(null);
      } else {
        if (checks != 0) {
          fieldName = field;
        }
        Object[] extractorArgs = yd.a(fieldName);
        Method extractorFactory = yd.d(-3776750777381068638L, key);
        try {
          function = (Function) extractorFactory.invoke(null, extractorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Function entryFunction = (Function) yd.c(-3776428813167655109L, key).get(null);
      Object[] args = yd.a(name);
      Method method = yd.d(-3789685467638210263L, key);
      Map map;
      try {
        map = (Map) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (String) function.apply((Map) entryFunction.apply(map));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private Map<String, JsonElement> findEntry(String name) {
    try {
      long key = 88086805252566L;
      int checks = ControlFlags.checkFlag();
      Iterator iterator = ((Iterable) ((Function) yd.c(-8454507875170557858L, key).get(null))
          .apply((Map) yd.c(-8454073578109983689L, key).get(this))).iterator();
      while (iterator.hasNext()) {
        Map map = (Map) iterator.next();
        if (checks == 0) {
          return map;
        }
        if (name.equals(((Function) yd.c(-8455406947455515959L, key).get(null)).apply(map))) {
          return map;
        }
        if (checks == 0) {
          break;
        }
      }
      return Collections.emptyMap();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String decryptPayload(String payload, String signature, String certificate, boolean primary) throws Exception {
    try {
      long key = 91911374766179L;
      int skip = ControlFlags.skipFlag();
      SignatureVerifier signatureVerifier = new SignatureVerifier();
      EncryptedStrings cipher;
      if (primary) {
        cipher = (EncryptedStrings) yd.c(223842056600118371L, key).get(null);
        if (skip != 0) {
          cipher = (EncryptedStrings) yd.c(224015038417767134L, key).get(null);
        }
      } else {
        cipher = (EncryptedStrings) yd.c(224015038417767134L, key).get(null);
      }
      Object[] certificateArgs = yd.a(certificate);
      Method decodeCertificate = yd.d(223927483530257759L, key);
      byte[] certificateBytes;
      try {
        certificateBytes = (byte[]) decodeCertificate.invoke(null, certificateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = yd.a(certificateBytes, Collections.emptySet(), false);
      Method decode = yd.d(75555622088867436L, key);
      ControlFlags controlFlags;
      try {
        controlFlags = (ControlFlags) decode.invoke(cipher, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] entryArgs = yd.d();
      Method getEntry = yd.d(75440656410448173L, key);
      Object certificateEntry;
      try {
        certificateEntry = getEntry.invoke(controlFlags, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] keyArgs = yd.d();
      Method getKey = yd.d(218555773407119491L, key);
      Object verificationKey;
      try {
        verificationKey = getKey.invoke(certificateEntry, keyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] initArgs = yd.a(verificationKey);
      Method init = yd.d(223599084518745784L, key);
      try {
        init.invoke(signatureVerifier, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] payloadArgs = yd.a(payload);
      Method decodePayload = yd.d(223927483530257759L, key);
      byte[] payloadBytes;
      try {
        payloadBytes = (byte[]) decodePayload.invoke(null, payloadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = yd.a(payloadBytes, 0, payloadBytes.length);
      Method update = yd.d(223535223452133376L, key);
      try {
        update.invoke(signatureVerifier, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] signatureArgs = yd.a(signature);
      Method decodeSignature = yd.d(223927483530257759L, key);
      byte[] signatureBytes;
      try {
        signatureBytes = (byte[]) decodeSignature.invoke(null, signatureArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] verifyArgs = yd.a(signatureBytes);
      Method verify = yd.d(223744527322286571L, key);
      boolean verified;
      try {
        verified = (Boolean) verify.invoke(signatureVerifier, verifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (verified) {
        return new String(payloadBytes, StandardCharsets.UTF_8);
      }
      throw new CertPathException(decryptString(-925354200 - -1987, 925354200 - 15469, (int) key));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Function<Map<String, JsonElement>, Integer> intFieldExtractor(String name) {
    try {
      long key = 99579324076787L;
      Object[] args = yd.a(name, (Function<JsonElement, Integer>) element -> {
        int checks = ControlFlags.checkFlag();
        if (checks != 0 && !(element instanceof JsonPrimitive)) {
          return null;
        }
        JsonPrimitive primitive = (JsonPrimitive) element;
        int value = primitive.isString() ? 1 : 0;
        if (checks != 0) {
          if (value != 0) {
            return null;
          }
          try {
            value = Integer.parseInt(primitive.getContent());
          } catch (NumberFormatException e) {
            return null;
          }
        }
        return value;
      });
      Method method = yd.d(1257336917099499281L, key);
      try {
        return (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Function<Map<String, JsonElement>, String> stringFieldExtractor(String name) {
    try {
      long key = 70184040957003L;
      Object[] args = yd.a(name, (Function<JsonElement, String>) element -> {
        int checks = ControlFlags.checkFlag();
        boolean accepted = element instanceof JsonPrimitive;
        if (checks != 0) {
          if (!accepted) {
            return null;
          }
          accepted = ((JsonPrimitive) element).isString();
        }
        if (!accepted) {
          return null;
        }
        return ((JsonPrimitive) element).getContent();
      });
      Method method = yd.d(-8661952576467838551L, key);
      try {
        return (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Function<Map<String, JsonElement>, Boolean> booleanFieldExtractor(String name) {
    try {
      long key = 60159270636730L;
      Object[] args = yd.a(name, (Function<JsonElement, Boolean>) element -> {
        int checks = ControlFlags.checkFlag();
        if (checks != 0 && !(element instanceof JsonPrimitive)) {
          return null;
        }
        JsonPrimitive primitive = (JsonPrimitive) element;
        boolean value = primitive.isString();
        if (checks != 0) {
          if (value) {
            return null;
          }
          value = Boolean.parseBoolean(primitive.getContent());
        }
        return value;
      });
      Method method = yd.d(-3514046428257545896L, key);
      try {
        return (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Function<Map<String, JsonElement>, LocalDate> dateFieldExtractor(String name) {
    try {
      long key = 42368322655547L;
      Object[] args = yd.a(name, (Function<JsonElement, LocalDate>) element -> {
        try {
          long lambdaKey = 80780683539597L;
          int checks = ControlFlags.checkFlag();
          boolean accepted = element instanceof JsonPrimitive;
          if (checks != 0) {
            if (!accepted) {
              return null;
            }
            accepted = ((JsonPrimitive) element).isString();
          }
          if (!accepted) {
            return null;
          }
          JsonPrimitive primitive = (JsonPrimitive) element;
          Object[] parseArgs = yd.a(primitive.getContent());
          Method parse = yd.d(8578831694812098603L, lambdaKey);
          try {
            return (LocalDate) parse.invoke(null, parseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method method = yd.d(6249458452710295769L, key);
      try {
        return (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public static LocalDate parseDate(@NotNull String string) {
    try {
      return LocalDate.parse(string);
    } catch (DateTimeParseException e) {
      return null;
    }
  }

  private static Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> iterableFieldExtractor(String name) {
    try {
      long key = 90783506668083L;
      Object[] args = yd.a(name, (Function<JsonElement, Iterable<Map<String, JsonElement>>>) element -> {
        try {
          long lambdaKey = 46536197635672L;
          int skip = ControlFlags.skipFlag();
          if (skip == 0 && !(element instanceof JsonArray)) {
            return Collections.emptyList();
          }
          Object[] mapArgs = yd.a((JsonArray) element, (Function<JsonElement, JsonObject>) item -> {
            int itemSkip = ControlFlags.skipFlag();
            if (itemSkip == 0 && !(item instanceof JsonObject)) {
              return null;
            }
            return (JsonObject) item;
          });
          Method mapMethod = yd.d(9018026712934327121L, lambdaKey);
          Object mapped;
          try {
            mapped = mapMethod.invoke(null, mapArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] filterArgs = yd.a(mapped, (Predicate<Map<String, JsonElement>>) Objects::nonNull);
          Method filter = yd.d(9018058738813421106L, lambdaKey);
          try {
            return (Iterable<Map<String, JsonElement>>) filter.invoke(null, filterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method method = yd.d(-7371551173663995951L, key);
      try {
        return (Function) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static <T> Function<Map<String, JsonElement>, T> extractField(String string, Function<JsonElement, T> function) {
    return map -> function.apply(map.get(string));
  }

  // Decodes and caches one entry of the string table.
  private static String decryptString(int id, int salt, int key) {
    int slot = (id ^ key ^ 0x3e8d) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0: seed = 230; break;
        case 1: seed = 29; break;
        case 2: seed = 105; break;
        case 3: seed = 186; break;
        case 4: seed = 170; break;
        case 5: seed = 42; break;
        case 6: seed = 138; break;
        case 7: seed = 238; break;
        case 8: seed = 165; break;
        case 9: seed = 47; break;
        case 10: seed = 168; break;
        case 11: seed = 231; break;
        case 12: seed = 123; break;
        case 13: seed = 155; break;
        case 14: seed = 242; break;
        case 15: seed = 134; break;
        case 16: seed = 160; break;
        case 17: seed = 148; break;
        case 18: seed = 68; break;
        case 19: seed = 1; break;
        case 20: seed = 179; break;
        case 21: seed = 61; break;
        case 22: seed = 15; break;
        case 23: seed = 110; break;
        case 24: seed = 139; break;
        case 25: seed = 45; break;
        case 26: seed = 151; break;
        case 27: seed = 6; break;
        case 28: seed = 156; break;
        case 29: seed = 203; break;
        case 30: seed = 177; break;
        case 31: seed = 50; break;
        case 32: seed = 20; break;
        case 33: seed = 26; break;
        case 34: seed = 245; break;
        case 35: seed = 193; break;
        case 36: seed = 98; break;
        case 37: seed = 194; break;
        case 38: seed = 99; break;
        case 39: seed = 214; break;
        case 40: seed = 169; break;
        case 41: seed = 125; break;
        case 42: seed = 16; break;
        case 43: seed = 17; break;
        case 44: seed = 143; break;
        case 45: seed = 243; break;
        case 46: seed = 153; break;
        case 47: seed = 40; break;
        case 48: seed = 48; break;
        case 49: seed = 228; break;
        case 50: seed = 115; break;
        case 51: seed = 5; break;
        case 52: seed = 44; break;
        case 53: seed = 192; break;
        case 54: seed = 118; break;
        case 55: seed = 97; break;
        case 56: seed = 87; break;
        case 57: seed = 140; break;
        case 58: seed = 229; break;
        case 59: seed = 51; break;
        case 60: seed = 175; break;
        case 61: seed = 54; break;
        case 62: seed = 176; break;
        case 63: seed = 19; break;
        case 64: seed = 124; break;
        case 65: seed = 212; break;
        case 66: seed = 233; break;
        case 67: seed = 79; break;
        case 68: seed = 28; break;
        case 69: seed = 114; break;
        case 70: seed = 116; break;
        case 71: seed = 178; break;
        case 72: seed = 240; break;
        case 73: seed = 70; break;
        case 74: seed = 37; break;
        case 75: seed = 7; break;
        case 76: seed = 162; break;
        case 77: seed = 202; break;
        case 78: seed = 213; break;
        case 79: seed = 216; break;
        case 80: seed = 9; break;
        case 81: seed = 76; break;
        case 82: seed = 188; break;
        case 83: seed = 180; break;
        case 84: seed = 111; break;
        case 85: seed = 74; break;
        case 86: seed = 65; break;
        case 87: seed = 95; break;
        case 88: seed = 166; break;
        case 89: seed = 171; break;
        case 90: seed = 49; break;
        case 91: seed = 90; break;
        case 92: seed = 56; break;
        case 93: seed = 89; break;
        case 94: seed = 112; break;
        case 95: seed = 191; break;
        case 96: seed = 2; break;
        case 97: seed = 201; break;
        case 98: seed = 209; break;
        case 99: seed = 36; break;
        case 100: seed = 224; break;
        case 101: seed = 255; break;
        case 102: seed = 206; break;
        case 103: seed = 92; break;
        case 104: seed = 43; break;
        case 105: seed = 75; break;
        case 106: seed = 67; break;
        case 107: seed = 3; break;
        case 108: seed = 100; break;
        case 109: seed = 142; break;
        case 110: seed = 59; break;
        case 111: seed = 122; break;
        case 112: seed = 25; break;
        case 113: seed = 8; break;
        case 114: seed = 34; break;
        case 115: seed = 22; break;
        case 116: seed = 12; break;
        case 117: seed = 220; break;
        case 118: seed = 154; break;
        case 119: seed = 210; break;
        case 120: seed = 251; break;
        case 121: seed = 81; break;
        case 122: seed = 102; break;
        case 123: seed = 53; break;
        case 124: seed = 144; break;
        case 125: seed = 126; break;
        case 126: seed = 55; break;
        case 127: seed = 199; break;
        case 128: seed = 127; break;
        case 129: seed = 244; break;
        case 130: seed = 108; break;
        case 131: seed = 234; break;
        case 132: seed = 184; break;
        case 133: seed = 133; break;
        case 134: seed = 30; break;
        case 135: seed = 60; break;
        case 136: seed = 103; break;
        case 137: seed = 85; break;
        case 138: seed = 83; break;
        case 139: seed = 104; break;
        case 140: seed = 91; break;
        case 141: seed = 64; break;
        case 142: seed = 217; break;
        case 143: seed = 63; break;
        case 144: seed = 131; break;
        case 145: seed = 225; break;
        case 146: seed = 219; break;
        case 147: seed = 208; break;
        case 148: seed = 205; break;
        case 149: seed = 57; break;
        case 150: seed = 0; break;
        case 151: seed = 46; break;
        case 152: seed = 86; break;
        case 153: seed = 84; break;
        case 154: seed = 130; break;
        case 155: seed = 147; break;
        case 156: seed = 250; break;
        case 157: seed = 33; break;
        case 158: seed = 167; break;
        case 159: seed = 182; break;
        case 160: seed = 232; break;
        case 161: seed = 132; break;
        case 162: seed = 174; break;
        case 163: seed = 27; break;
        case 164: seed = 32; break;
        case 165: seed = 252; break;
        case 166: seed = 135; break;
        case 167: seed = 38; break;
        case 168: seed = 66; break;
        case 169: seed = 211; break;
        case 170: seed = 69; break;
        case 171: seed = 172; break;
        case 172: seed = 129; break;
        case 173: seed = 246; break;
        case 174: seed = 146; break;
        case 175: seed = 204; break;
        case 176: seed = 4; break;
        case 177: seed = 249; break;
        case 178: seed = 72; break;
        case 179: seed = 10; break;
        case 180: seed = 181; break;
        case 181: seed = 198; break;
        case 182: seed = 253; break;
        case 183: seed = 96; break;
        case 184: seed = 196; break;
        case 185: seed = 236; break;
        case 186: seed = 73; break;
        case 187: seed = 71; break;
        case 188: seed = 24; break;
        case 189: seed = 145; break;
        case 190: seed = 187; break;
        case 191: seed = 161; break;
        case 192: seed = 13; break;
        case 193: seed = 41; break;
        case 194: seed = 237; break;
        case 195: seed = 247; break;
        case 196: seed = 109; break;
        case 197: seed = 121; break;
        case 198: seed = 78; break;
        case 199: seed = 14; break;
        case 200: seed = 215; break;
        case 201: seed = 164; break;
        case 202: seed = 18; break;
        case 203: seed = 128; break;
        case 204: seed = 190; break;
        case 205: seed = 136; break;
        case 206: seed = 88; break;
        case 207: seed = 173; break;
        case 208: seed = 195; break;
        case 209: seed = 137; break;
        case 210: seed = 207; break;
        case 211: seed = 39; break;
        case 212: seed = 218; break;
        case 213: seed = 23; break;
        case 214: seed = 235; break;
        case 215: seed = 117; break;
        case 216: seed = 35; break;
        case 217: seed = 152; break;
        case 218: seed = 226; break;
        case 219: seed = 119; break;
        case 220: seed = 197; break;
        case 221: seed = 248; break;
        case 222: seed = 150; break;
        case 223: seed = 159; break;
        case 224: seed = 158; break;
        case 225: seed = 163; break;
        case 226: seed = 221; break;
        case 227: seed = 239; break;
        case 228: seed = 31; break;
        case 229: seed = 222; break;
        case 230: seed = 93; break;
        case 231: seed = 223; break;
        case 232: seed = 185; break;
        case 233: seed = 106; break;
        case 234: seed = 107; break;
        case 235: seed = 120; break;
        case 236: seed = 200; break;
        case 237: seed = 77; break;
        case 238: seed = 254; break;
        case 239: seed = 11; break;
        case 240: seed = 80; break;
        case 241: seed = 62; break;
        case 242: seed = 58; break;
        case 243: seed = 183; break;
        case 244: seed = 157; break;
        case 245: seed = 189; break;
        case 246: seed = 21; break;
        case 247: seed = 241; break;
        case 248: seed = 52; break;
        case 249: seed = 113; break;
        case 250: seed = 149; break;
        case 251: seed = 82; break;
        case 252: seed = 227; break;
        case 253: seed = 141; break;
        case 254: seed = 101; break;
        default: seed = 94; break;
      }
      int mixed;
      int evenKey = ((mixed = salt ^ key) & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (chars[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
