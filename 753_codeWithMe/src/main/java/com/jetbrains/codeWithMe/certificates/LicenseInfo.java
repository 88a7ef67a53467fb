package com.jetbrains.codeWithMe.certificates;

import com.intellij.ide.c.U.as;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Collections;
import java.util.HashSet;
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

public class LicenseInfo {
  private static final String EMPTY = "";

  private static final PkixChainValidator primaryKeys;
  private static final PkixChainValidator secondaryKeys;

  private static final Function<Map<String, JsonElement>, String> licenseId;
  private static final Function<Map<String, JsonElement>, String> productName;
  private static final Function<Map<String, JsonElement>, String> customerName;
  private static final Function<Map<String, JsonElement>, String> customerEmail;
  private static final Function<Map<String, JsonElement>, String> organization;
  private static final Function<Map<String, JsonElement>, Boolean> trial;
  private static final Function<Map<String, JsonElement>, String> licenseType;
  private static final Function<Map<String, JsonElement>, String> edition;
  private static final Function<Map<String, JsonElement>, Integer> seatCount;
  private static final Function<Map<String, JsonElement>, Boolean> autoRenew;
  private static final Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> products;
  private static final Function<Map<String, JsonElement>, String> subscriptionId;
  private static final Function<Map<String, JsonElement>, LocalDate> validFrom;
  private static final Function<Map<String, JsonElement>, LocalDate> validUntil;
  private static final Function<Map<String, JsonElement>, Boolean> active;
  private static final Function<Map<String, JsonElement>, Map<String, JsonElement>> extras;
  private static final Function<Map<String, JsonElement>, String> issuer;
  private static final Function<Map<String, JsonElement>, String> keyId;
  private static final Function<Map<String, JsonElement>, String> version;

  private final String rawLicense;
  private final Map<String, JsonElement> licenseJson;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    try {
      long xorId = 124919578647855L;
      // Decrypts the string table that decode() reads from
      String[] list = new String[24];
      int listIdx = 0;
      String internedString = "";
      int remainingLength = "".length();
      char c = '\u0015';
      int nextChar = -1;
      int chunkKey = 81;
      boolean lastBlock = false;
      while (true) {
        nextChar++;
        char[] chunk = internedString.substring(nextChar, nextChar + c).toCharArray();
        int i = 0;
        do {
          int mask;
          switch (i % 7) {
            case 0:
              mask = 90;
              break;
            case 1:
              mask = 78;
              break;
            case 2:
              mask = 50;
              break;
            case 3:
              mask = 109;
              break;
            case 4:
              mask = 19;
              break;
            case 5:
              mask = 92;
              break;
            default:
              mask = 31;
              break;
          }
          chunk[i] = (char) (chunk[i] ^ (chunkKey ^ mask));
          i++;
        } while (i < chunk.length);
        list[listIdx++] = new String(chunk).intern();
        if ((nextChar += c) < remainingLength) {
          c = internedString.charAt(nextChar);
          continue;
        }
        if (lastBlock) {
          break;
        }
        internedString = "";
        remainingLength = "".length();
        c = '\u000b';
        nextChar = -1;
        chunkKey = 54;
        lastBlock = true;
      }
      encodedStrings = list;
      decodedStrings = new String[24];

      final Object[] args = as.d();
      final Method target = as.d(6822356532256823143L, xorId);
      PkixChainValidator temp;
      try {
        temp = (PkixChainValidator) target.invoke(null, args);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      primaryKeys = temp;
      final Object[] args2 = as.d();
      final Method target2 = as.d(6822315655749439869L, xorId);
      PkixChainValidator temp2;
      try {
        temp2 = (PkixChainValidator) target2.invoke(null, args2);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      secondaryKeys = temp2;
      final Object[] args3 = as.a(decode(454812900 + 27507, -454812900 - 16213, (int) xorId));
      final Method target3 = as.d(6822577220129170075L, xorId);
      Function temp3;
      try {
        temp3 = (Function) target3.invoke(null, args3);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      licenseId = temp3;
      final Object[] args4 = as.a(decode(454812900 + 27506, 454812900 + 10555, (int) xorId));
      final Method target4 = as.d(6822577220129170075L, xorId);
      Function temp4;
      try {
        temp4 = (Function) target4.invoke(null, args4);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      productName = temp4;
      final Object[] args5 = as.a(decode(454812900 + 27509, -454812900 + -(char) -29553, (int) xorId));
      final Method target5 = as.d(6822577220129170075L, xorId);
      Function temp5;
      try {
        temp5 = (Function) target5.invoke(null, args5);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      customerName = temp5;
      final Object[] args6 = as.a(decode(454812900 + 27508, 454812900 + 19377, (int) xorId));
      final Method target6 = as.d(6822577220129170075L, xorId);
      Function temp6;
      try {
        temp6 = (Function) target6.invoke(null, args6);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      customerEmail = temp6;
      final Object[] args7 = as.a(decode(454812900 + 27511, 454812900 + (char) -31514, (int) xorId));
      final Method target7 = as.d(6822577220129170075L, xorId);
      Function temp7;
      try {
        temp7 = (Function) target7.invoke(null, args7);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      organization = temp7;
      final Object[] args8 = as.a(decode(454812900 + 27510, -454812900 - 32281, (int) xorId));
      final Method target8 = as.d(6821931820333687776L, xorId);
      Function temp8;
      try {
        temp8 = (Function) target8.invoke(null, args8);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      trial = temp8;
      final Object[] args9 = as.a(decode(454812900 + 27513, 454812900 + 8663, (int) xorId));
      final Method target9 = as.d(6822577220129170075L, xorId);
      Function temp9;
      try {
        temp9 = (Function) target9.invoke(null, args9);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      licenseType = temp9;
      final Object[] args10 = as.a(decode(454812900 + 27512, -454812900 - 13627, (int) xorId));
      final Method target10 = as.d(6822577220129170075L, xorId);
      Function temp10;
      try {
        temp10 = (Function) target10.invoke(null, args10);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      edition = temp10;
      final Object[] args11 = as.a(decode(454812900 + 27515, -454812900 - 28303, (int) xorId));
      final Method target11 = as.d(6821873146162816677L, xorId);
      Function temp11;
      try {
        temp11 = (Function) target11.invoke(null, args11);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      seatCount = temp11;
      final Object[] args12 = as.a(decode(454812900 + 27514, -454812900 + -(char) -30170, (int) xorId));
      final Method target12 = as.d(6821931820333687776L, xorId);
      Function temp12;
      try {
        temp12 = (Function) target12.invoke(null, args12);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      autoRenew = temp12;
      final Object[] args13 = as.a(decode(454812900 + 27485, 454812900 + 18288, (int) xorId));
      final Method target13 = as.d(6822041804213531200L, xorId);
      Function temp13;
      try {
        temp13 = (Function) target13.invoke(null, args13);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      products = temp13;
      final Object[] args14 = as.a(decode(454812900 + 27484, 454812900 + 27840, (int) xorId));
      final Method target14 = as.d(6822577220129170075L, xorId);
      Function temp14;
      try {
        temp14 = (Function) target14.invoke(null, args14);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      subscriptionId = temp14;
      final Object[] args15 = as.a(decode(454812900 + 27487, -454812900 - 24430, (int) xorId));
      final Method target15 = as.d(6822010081880766554L, xorId);
      Function temp15;
      try {
        temp15 = (Function) target15.invoke(null, args15);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      validFrom = temp15;
      final Object[] args16 = as.a(decode(454812900 + 27486, 454812900 + 26736, (int) xorId));
      final Method target16 = as.d(6822010081880766554L, xorId);
      Function temp16;
      try {
        temp16 = (Function) target16.invoke(null, args16);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      validUntil = temp16;
      final Object[] args17 = as.a(decode(454812900 + 27489, -454812900 - 22711, (int) xorId));
      final Method target17 = as.d(6821931820333687776L, xorId);
      Function temp17;
      try {
        temp17 = (Function) target17.invoke(null, args17);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      active = temp17;
      final Object[] args18 = as.a(decode(454812900 + 27488, 454812900 + 11428, (int) xorId),
          (Function<JsonElement, Map>) element -> {
            String[] chain = ValidatedPath.getChain();
            if (chain == null && !(element instanceof JsonObject)) {
              return Collections.emptyMap();
            }
            return (JsonObject) element;
          });
      final Method target18 = as.d(6822138860855360455L, xorId);
      Function temp18;
      try {
        temp18 = (Function) target18.invoke(null, args18);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      extras = temp18;
      final Object[] args19 = as.a(decode(454812900 + 27505, 454812900 + (char) -32163, (int) xorId));
      final Method target19 = as.d(6822577220129170075L, xorId);
      Function temp19;
      try {
        temp19 = (Function) target19.invoke(null, args19);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      issuer = temp19;
      final Object[] args20 = as.a(decode(454812900 + 27491, -454812900 + -(char) -31616, (int) xorId));
      final Method target20 = as.d(6822577220129170075L, xorId);
      Function temp20;
      try {
        temp20 = (Function) target20.invoke(null, args20);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      keyId = temp20;
      final Object[] args21 = as.a(decode(454812900 + 27490, -454812900 - 11288, (int) xorId));
      final Method target21 = as.d(6822577220129170075L, xorId);
      Function temp21;
      try {
        temp21 = (Function) target21.invoke(null, args21);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      version = temp21;
    } catch (final Throwable cause) {
      throw rethrow(cause);
    }
  }

  public LicenseInfo(String rawLicense) throws Exception {
    this(rawLicense, false);
  }

  public LicenseInfo(String rawLicense, boolean useSecondaryKeys) throws Exception {
    try {
      long key = 96277261645639L;
      String[] chain = ValidatedPath.getChain();
      this.rawLicense = rawLicense;
      String[] parts = rawLicense.split("");
      if (parts.length != 4) {
        throw new LicenseException(decode(1274786820 - (char) -17973, -1274655750 + -(char) -3015, (int) key));
      }

      Json jsonObj = Json.Default;
      final Object[] args22 = as.a(parts[1], parts[2], parts[3], useSecondaryKeys);
      final Method target22 = as.d(-847265986111764171L, key);
      String jsonTextData;
      try {
        jsonTextData = (String) target22.invoke(null, args22);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      final JsonElement json = jsonObj.parseToJsonElement(jsonTextData);
      boolean valid = json instanceof JsonObject;
      if (chain != null) {
        licenseJson = null;
      } else {
        if (!valid) {
          throw new LicenseException(decode(1274786820 - (char) -17972, 1274655750 + (char) -4283, (int) key));
        }
        licenseJson = (JsonObject) json;

        // The first part must match the id stored in the signed payload
        final Object[] args23 = as.d();
        final Method target23 = as.d(-847378526451830665L, key);
        String storedId;
        try {
          storedId = (String) target23.invoke(this, args23);
        } catch (final InvocationTargetException cause) {
          throw cause.getTargetException();
        }
        valid = parts[0].equals(storedId);
      }
      if (!valid) {
        throw new LicenseException(decode(1274786820 - (char) -17975, 1274655750 + (char) -5143, (int) key));
      }
    } catch (final Throwable cause) {
      throw rethrow(cause);
    }
  }

  public static LicenseInfo matchLicense(String rawLicenseString, Iterable<String> rawProductNames) {
    try {
      long key = 132992525574526L;
      String[] chain = ValidatedPath.getChain();
      try {
        if (rawLicenseString != null) {
          final Object[] args = as.a(rawProductNames, new HashSet());
          final Method target = as.d(-6771874583631558857L, key);
          Object collected;
          try {
            collected = target.invoke(null, args);
          } catch (final InvocationTargetException cause) {
            throw cause.getTargetException();
          }
          HashSet wantedNames = (HashSet) collected;
          if (!wantedNames.isEmpty()) {
            final LicenseInfo licenseInfo = new LicenseInfo(rawLicenseString);
            final Object[] args2 = as.d();
            final Method target2 = as.d(-6771941133394135233L, key);
            Iterable names;
            try {
              names = (Iterable) target2.invoke(licenseInfo, args2);
            } catch (final InvocationTargetException cause) {
              throw cause.getTargetException();
            }
            for (final Object item : names) {
              final String productName = (String) item;
              if (chain != null) {
                return null;
              }
              if (wantedNames.contains(productName)) {
                return licenseInfo;
              }
            }
          }
        }
        return null;
      } catch (final Exception unused) {
        return null;
      }
    } catch (final Throwable cause) {
      throw rethrow(cause);
    }
  }

  public String getRawLicense() {
    return rawLicense;
  }

  @Nullable
  public String getCustomerEmail() {
    try {
      long key = 9312950752976L;
      return (String) ((Function) as.c(1561595736246642362L, key).get(null)).apply(licenseJson);
    } catch (final Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Nullable
  public String getProductName() {
    try {
      long key = 61456428016839L;
      return (String) ((Function) as.c(-6360394801746532033L, key).get(null)).apply(licenseJson);
    } catch (final Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Nullable
  public String getSubscriptionId() {
    try {
      long key = 137384824029206L;
      return (String) ((Function) as.c(4857949884262934595L, key).get(null)).apply(licenseJson);
    } catch (final Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Nullable
  public String getOrganization() {
    try {
      long key = 59971610804198L;
      return (String) ((Function) as.c(-244611591811361693L, key).get(null)).apply(licenseJson);
    } catch (final Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Nullable
  public String getEdition() {
    try {
      long key = 127254397215802L;
      return (String) ((Function) as.c(7441999030230778523L, key).get(null)).apply(licenseJson);
    } catch (final Throwable cause) {
      throw rethrow(cause);
    }
  }

  public boolean isActive() {
    try {
      long key = 3756591386663L;
      return Boolean.TRUE.equals(((Function) as.c(-7828833901000996857L, key).get(null)).apply(licenseJson));
    } catch (final Throwable cause) {
      throw rethrow(cause);
    }
  }

  public boolean isTrial() {
    try {
      long key = 89918236194571L;
      return Boolean.TRUE.equals(((Function) as.c(-831246853537460145L, key).get(null)).apply(licenseJson));
    } catch (final Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Nullable
  public String getIssuer() {
    try {
      long key = 47340767615232L;
      return (String) ((Function) as.c(1908904851472901983L, key).get(null)).apply(licenseJson);
    } catch (final Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Nullable
  public String getKeyId() {
    try {
      long key = 106723871733691L;
      return (String) ((Function) as.c(-5420821121260835375L, key).get(null)).apply(licenseJson);
    } catch (final Throwable cause) {
      throw rethrow(cause);
    }
  }

  public int getSeatCount() {
    try {
      long key = 32164171879440L;
      String[] chain = ValidatedPath.getChain();
      final Integer seats = (Integer) ((Function) as.c(1688415852128899794L, key).get(null)).apply(licenseJson);
      if (chain == null && seats == null) {
        return 0;
      }
      return seats;
    } catch (final Throwable cause) {
      throw rethrow(cause);
    }
  }

  @NotNull
  public Iterable<String> getProductNames() {
    try {
      long key = 62042969508872L;
      final Object[] args = as.a((Iterable) ((Function) as.c(-8109091004968795680L, key).get(null)).apply(licenseJson),
          as.c(-8109017853891907654L, key).get(null));
      final Method target = as.d(-8108995851482989392L, key);
      Object mapped;
      try {
        mapped = target.invoke(null, args);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      final Object[] args2 = as.a(mapped, (Predicate<String>) Objects::nonNull);
      final Method target2 = as.d(-8108917849570132190L, key);
      try {
        return (Iterable<String>) target2.invoke(null, args2);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
    } catch (final Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Nullable
  public LocalDate findDate(String path) {
    try {
      long key = 21715258374617L;
      Function function = (Function) as.c(-385462482768800364L, key).get(null);
      final Object[] args = as.a(path);
      final Method target = as.d(-385386709013749323L, key);
      Map map;
      try {
        map = (Map) target.invoke(this, args);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      return (LocalDate) function.apply(map);
    } catch (final Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Nullable
  public LocalDate findDeadline(String product) {
    try {
      long key = 4156901252303L;
      Function function = (Function) as.c(6867770131905468528L, key).get(null);
      final Object[] args = as.a(product);
      final Method target = as.d(6895227274074358947L, key);
      Map map;
      try {
        map = (Map) target.invoke(this, args);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      return (LocalDate) function.apply(map);
    } catch (final Throwable cause) {
      throw rethrow(cause);
    }
  }

  public boolean isFlagSet(String flagFieldName) {
    try {
      long key = 6883128473951L;
      Boolean localVal = Boolean.TRUE;
      Function function = (Function) as.c(8853919819048633567L, key).get(null);
      final Object[] args = as.a(flagFieldName);
      final Method target = as.d(8800246054193439027L, key);
      Map map;
      try {
        map = (Map) target.invoke(this, args);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      return localVal.equals(function.apply(map));
    } catch (final Throwable cause) {
      throw rethrow(cause);
    }
  }

  public boolean isExpired(String deadlineFieldName) {
    try {
      long key = 35384183639541L;
      String[] chain = ValidatedPath.getChain();
      final Object[] args = as.a(deadlineFieldName);
      final Method target = as.d(5659590165348521369L, key);
      Map map;
      try {
        map = (Map) target.invoke(this, args);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      Object found;
      if (chain != null) {
        found = map;
      } else {
        if (map.isEmpty()) {
          return true;
        }
        found = ((Function) as.c(5653455028249053514L, key).get(null)).apply(map);
      }
      LocalDate deadline = (LocalDate) found;
      LocalDate currentDate;
      if (chain != null) {
        currentDate = deadline;
      } else {
        if (deadline == null) {
          return false;
        }
        currentDate = LocalDate.now();
      }
      boolean expired = deadline.isBefore(currentDate);
      if (chain != null || !expired) {
        return expired;
      }
      // Past the deadline: expired only once the grace period is over too
      final Object[] args2 = as.d();
      final Method target2 = as.d(5653605503020012363L, key);
      int graceDays;
      try {
        graceDays = (Integer) target2.invoke(this, args2);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      return deadline.plusDays(1 + graceDays).isBefore(currentDate);
    } catch (final Throwable cause) {
      throw rethrow(cause);
    }
  }

  public int getIntValue(String path) {
    try {
      long key = 100145754119163L;
      String[] chain = ValidatedPath.getChain();
      try {
        final Object[] args = as.a(path, decode(1703910 - 26976, -1703910 - -13062, (int) key));
        final Method target = as.d(-7459830781126951537L, key);
        String value;
        try {
          value = (String) target.invoke(this, args);
        } catch (final InvocationTargetException cause) {
          throw cause.getTargetException();
        }
        if (chain == null && value == null) {
          return -1;
        }
        return Integer.parseInt(value);
      } catch (final NumberFormatException unused) {
        return -1;
      }
    } catch (final Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Nullable
  public Boolean getBooleanValue(String objectValue) {
    try {
      long key = 130398409591035L;
      String[] chain = ValidatedPath.getChain();
      final Object[] args = as.a(objectValue);
      final Method target = as.d(829983889529557143L, key);
      Map map;
      try {
        map = (Map) target.invoke(this, args);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      Map obj = (Map) ((Function) as.c(827463776358638908L, key).get(null)).apply(map);
      String value = (String) ((Function) as.c(827064776814922043L, key).get(null)).apply(obj);
      if (chain == null && value == null) {
        return null;
      }
      return Boolean.parseBoolean(value);
    } catch (final Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Nullable
  public String getStringValue(String objectValue) {
    try {
      long key = 59937841700388L;
      final Object[] args = as.a(objectValue);
      final Method target = as.d(6727236450826683976L, key);
      Map map;
      try {
        map = (Map) target.invoke(this, args);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      Map obj = (Map) ((Function) as.c(6747797350107673571L, key).get(null)).apply(map);
      return (String) ((Function) as.c(6747930822838853057L, key).get(null)).apply(obj);
    } catch (final Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Nullable
  public String lookupString(String fieldName, String productName) {
    try {
      long key = 99085797124369L;
      String[] chain = ValidatedPath.getChain();
      Function fnString;
      String name = decode(901630530 - 26071, 901630530 - 30403, (int) key);
      if (chain == null && name.equals(productName)) {
        fnString = (Function) as.c(7678914342858418798L, key).get(null);
      } else {
        if (chain == null) {
          name = productName;
        }
        final Object[] args = as.a(name);
        final Method target = as.d(7678780673311217317L, key);
        try {
          fnString = (Function) target.invoke(null, args);
        } catch (final InvocationTargetException cause) {
          throw cause.getTargetException();
        }
      }
      Function fnOfProduct = (Function) as.c(7679078737736058070L, key).get(null);
      final Object[] args2 = as.a(fieldName);
      final Method target2 = as.d(7669240344313835901L, key);
      Map map;
      try {
        map = (Map) target2.invoke(this, args2);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      return (String) fnString.apply((Map) fnOfProduct.apply(map));
    } catch (final Throwable cause) {
      throw rethrow(cause);
    }
  }

  @NotNull
  private Map<String, JsonElement> findProduct(final String productName) {
    try {
      long key = 118916286466637L;
      String[] chain = ValidatedPath.getChain();

      for (final Object item : (Iterable) ((Function) as.c(5274820151490824101L, key).get(null)).apply(licenseJson)) {
        final Map fields = (Map) item;
        if (chain != null) {
          return fields;
        }

        try {
          if (productName.equals(((Function) as.c(5274752499039021567L, key).get(null)).apply(fields))) {
            return fields;
          }
        } catch (final NumberFormatException th) {
          throw passThrough(th);
        }

        if (chain != null) {
          break;
        }
      }

      return Collections.emptyMap();
    } catch (final Throwable cause) {
      throw rethrow(cause);
    }
  }

  private static String verifyPayload(final String encodedHeader,
                                      final String encodedSignature,
                                      final String encodedPayload,
                                      final boolean useSecondaryKeys) throws Exception {
    try {
      long key = 90864536116622L;
      String[] chain = ValidatedPath.getChain();

      final SignatureVerifier verifier = new SignatureVerifier();

      PkixChainValidator checker;
      if (useSecondaryKeys) {
        checker = (PkixChainValidator) as.c(-2380327435064543279L, key).get(null);
        if (chain != null) {
          checker = (PkixChainValidator) as.c(-2380386115047527322L, key).get(null);
        }
      } else {
        checker = (PkixChainValidator) as.c(-2380386115047527322L, key).get(null);
      }
      final Object[] args23 = as.a(encodedPayload);
      final Method target23 = as.d(-2380209816279213356L, key);
      byte[] x5c;
      try {
        x5c = (byte[]) target23.invoke(null, args23);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      final Object[] args24 = as.a(x5c, Collections.emptySet(), false);
      final Method target24 = as.d(-2530741478566060692L, key);
      ValidatedPath path;
      try {
        path = (ValidatedPath) target24.invoke(checker, args24);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      final Object[] args25 = as.d();
      final Method target25 = as.d(-2530501070995377635L, key);
      Object forVerification;
      try {
        forVerification = target25.invoke(path, args25);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      final Object[] args26 = as.d();
      final Method target26 = as.d(-2385351424444676610L, key);
      Object verificationKey;
      try {
        verificationKey = target26.invoke(forVerification, args26);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      final Object[] args27 = as.a(verificationKey);
      final Method target27 = as.d(-2380256132488620228L, key);
      try {
        target27.invoke(verifier, args27);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      final Object[] args28 = as.a(encodedHeader);
      final Method target28 = as.d(-2380209816279213356L, key);
      byte[] temp;
      try {
        temp = (byte[]) target28.invoke(null, args28);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
      final byte[] signedData = temp;
      try {
        final Object[] args29 = as.a(signedData, 0, signedData.length);
        final Method target29 = as.d(-2381194114434107806L, key);
        try {
          target29.invoke(verifier, args29);
        } catch (final InvocationTargetException cause) {
          throw cause.getTargetException();
        }
        final Object[] args30 = as.a(encodedSignature);
        final Method target30 = as.d(-2380209816279213356L, key);
        byte[] temp2;
        try {
          temp2 = (byte[]) target30.invoke(null, args30);
        } catch (final InvocationTargetException cause) {
          throw cause.getTargetException();
        }
        final byte[] signature = temp2;
        final Object[] args31 = as.a(signature);
        final Method target31 = as.d(-2381223616466359371L, key);
        boolean temp3;
        try {
          temp3 = (Boolean) target31.invoke(verifier, args31);
        } catch (final InvocationTargetException cause) {
          throw cause.getTargetException();
        }
        if (temp3) {
          return new String(signedData, StandardCharsets.UTF_8);
        }
      } catch (final Exception th) {
        throw passThrough(th);
      }
      throw new LicenseException(decode(208008090 - 8869, 208008090 - 6572, (int) key));
    } catch (final Throwable cause) {
      throw rethrow(cause);
    }
  }

  private static Function<Map<String, JsonElement>, Integer> integerField(final String path) {
    try {
      long key = 62711879793392L;
      final Object[] args32 = as.a(path, new Function<JsonElement, Integer>() {
        @Override
        public Integer apply(final JsonElement el) {
          String[] chain = ValidatedPath.getChain();

          if (chain == null && !(el instanceof JsonPrimitive)) {
            return null;
          }

          final JsonPrimitive primitive = (JsonPrimitive) el;
          int result = primitive.isString() ? 1 : 0;
          if (chain == null) {
            if (result != 0) {
              return null;
            }

            try {
              result = Integer.parseInt(primitive.getContent());
            } catch (NumberFormatException unused) {
              return null;
            }
          }

          return result;
        }
      });
      final Method target32 = as.d(8751149050807901208L, key);
      try {
        return (Function) target32.invoke(null, args32);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
    } catch (final Throwable cause) {
      throw rethrow(cause);
    }
  }

  private static Function<Map<String, JsonElement>, String> stringField(final String path) {
    try {
      long key = 69869281416337L;
      final Object[] args33 = as.a(path, new Function<JsonElement, String>() {
        @Override
        public String apply(final JsonElement el) {
          String[] chain = ValidatedPath.getChain();
          boolean accepted = el instanceof JsonPrimitive;

          if (chain == null) {
            if (!accepted) {
              return null;
            }
            accepted = ((JsonPrimitive) el).isString();
          }

          if (!accepted) {
            return null;
          }

          return ((JsonPrimitive) el).getContent();
        }
      });
      final Method target33 = as.d(1662766355281392249L, key);
      try {
        return (Function) target33.invoke(null, args33);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
    } catch (final Throwable cause) {
      throw rethrow(cause);
    }
  }

  private static Function<Map<String, JsonElement>, Boolean> booleanField(final String path) {
    try {
      long key = 116678544774909L;
      final Object[] args34 = as.a(path, new Function<JsonElement, Boolean>() {
        @Override
        public Boolean apply(final JsonElement el) {
          String[] chain = ValidatedPath.getChain();

          if (chain == null && !(el instanceof JsonPrimitive)) {
            return null;
          }

          final JsonPrimitive primitive = (JsonPrimitive) el;
          boolean isString = primitive.isString();
          if (chain != null) {
            return isString;
          }

          if (isString) {
            return null;
          }

          return Boolean.parseBoolean(primitive.getContent());
        }
      });
      final Method target34 = as.d(-3062728511350280171L, key);
      try {
        return (Function) target34.invoke(null, args34);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
    } catch (final Throwable cause) {
      throw rethrow(cause);
    }
  }

  private static Function<Map<String, JsonElement>, LocalDate> dateField(final String path) {
    try {
      long key = 36593904401256L;
      final Object[] args35 = as.a(path, new Function<JsonElement, LocalDate>() {
        @Override
        public LocalDate apply(final JsonElement el) {
          try {
            long innerKey = 97907809841519L;
            String[] chain = ValidatedPath.getChain();
            boolean accepted = el instanceof JsonPrimitive;

            if (chain == null) {
              if (!accepted) {
                return null;
              }
              accepted = ((JsonPrimitive) el).isString();
            }

            if (!accepted) {
              return null;
            }

            final Object[] args36 = as.a(((JsonPrimitive) el).getContent());
            final Method target36 = as.d(-942519501433208042L, innerKey);
            try {
              return (LocalDate) target36.invoke(null, args36);
            } catch (final InvocationTargetException cause) {
              throw cause.getTargetException();
            }
          } catch (final Throwable cause) {
            throw rethrow(cause);
          }
        }
      });
      final Method target35 = as.d(4101173918329183616L, key);
      try {
        return (Function) target35.invoke(null, args35);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
    } catch (final Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Nullable
  public static LocalDate parseDate(@NotNull final String value) {
    try {
      return LocalDate.parse(value);
    } catch (final DateTimeParseException unused) {
      return null;
    }
  }

  private static Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> productListField(final String path) {
    try {
      long key = 27348440773286L;
      final Object[] args37 = as.a(path,
        (Function<JsonElement, Iterable>) element -> {
          try {
            long innerKey = 12916353425444L;
            String[] chain = ValidatedPath.getChain();
            if (chain == null && !(element instanceof JsonArray)) {
              return Collections.emptyList();
            }

            final Object[] args38 = as.a((JsonArray) element,
              (Function<JsonElement, JsonObject>) it -> {
                String[] itemChain = ValidatedPath.getChain();
                if (itemChain == null && !(it instanceof JsonObject)) {
                  return null;
                }
                return (JsonObject) it;
              });
            final Method target38 = as.d(7159383026890018972L, innerKey);
            Object collectedResult;
            try {
              collectedResult = target38.invoke(null, args38);
            } catch (final InvocationTargetException cause) {
              throw cause.getTargetException();
            }
            final Object[] args39 = as.a(collectedResult, (Predicate<Map>) Objects::nonNull);
            final Method target39 = as.d(7159428180339381006L, innerKey);
            try {
              return (Iterable) target39.invoke(null, args39);
            } catch (final InvocationTargetException cause) {
              throw cause.getTargetException();
            }
          } catch (final Throwable cause) {
            throw rethrow(cause);
          }
        });
      final Method target37 = as.d(-1070605035358956466L, key);
      try {
        return (Function) target37.invoke(null, args37);
      } catch (final InvocationTargetException cause) {
        throw cause.getTargetException();
      }
    } catch (final Throwable cause) {
      throw rethrow(cause);
    }
  }

  private static <T> Function<Map<String, JsonElement>, T> mapField(final String fieldName, final Function<JsonElement, T> accessor) {
    return map -> accessor.apply(map.get(fieldName));
  }

  private static Exception passThrough(final Exception ex) { return ex; }

  // Lazily decrypts and caches one entry of the string table
  private static String decode(int stringId, int seed, int prevId) {
    int index = (stringId ^ prevId ^ 0xd7e) & 0xFFFF;
    if (decodedStrings[index] == null) {
      char[] data = encodedStrings[index].toCharArray();
      int offset;
      switch (data[0] & 0xFF) {
        case 0:
          offset = 124;
          break;
        case 1:
          offset = 154;
          break;
        case 2:
          offset = 15;
          break;
        case 3:
          offset = 195;
          break;
        case 4:
          offset = 152;
          break;
        case 5:
          offset = 229;
          break;
        case 6:
          offset = 68;
          break;
        case 7:
          offset = 193;
          break;
        case 8:
          offset = 219;
          break;
        case 9:
          offset = 89;
          break;
        case 10:
          offset = 169;
          break;
        case 11:
          offset = 92;
          break;
        case 12:
          offset = 220;
          break;
        case 13:
          offset = 18;
          break;
        case 14:
          offset = 246;
          break;
        case 15:
          offset = 177;
          break;
        case 16:
          offset = 121;
          break;
        case 17:
          offset = 57;
          break;
        case 18:
          offset = 102;
          break;
        case 19:
          offset = 205;
          break;
        case 20:
          offset = 130;
          break;
        case 21:
          offset = 21;
          break;
        case 22:
          offset = 170;
          break;
        case 23:
          offset = 159;
          break;
        case 24:
          offset = 80;
          break;
        case 25:
          offset = 100;
          break;
        case 26:
          offset = 73;
          break;
        case 27:
          offset = 214;
          break;
        case 28:
          offset = 106;
          break;
        case 29:
          offset = 14;
          break;
        case 30:
          offset = 240;
          break;
        case 31:
          offset = 215;
          break;
        case 32:
          offset = 171;
          break;
        case 33:
          offset = 62;
          break;
        case 34:
          offset = 70;
          break;
        case 35:
          offset = 198;
          break;
        case 36:
          offset = 107;
          break;
        case 37:
          offset = 151;
          break;
        case 38:
          offset = 234;
          break;
        case 39:
          offset = 112;
          break;
        case 40:
          offset = 132;
          break;
        case 41:
          offset = 206;
          break;
        case 42:
          offset = 64;
          break;
        case 43:
          offset = 4;
          break;
        case 44:
          offset = 232;
          break;
        case 45:
          offset = 255;
          break;
        case 46:
          offset = 81;
          break;
        case 47:
          offset = 114;
          break;
        case 48:
          offset = 197;
          break;
        case 49:
          offset = 35;
          break;
        case 50:
          offset = 28;
          break;
        case 51:
          offset = 176;
          break;
        case 52:
          offset = 44;
          break;
        case 53:
          offset = 178;
          break;
        case 54:
          offset = 180;
          break;
        case 55:
          offset = 179;
          break;
        case 56:
          offset = 196;
          break;
        case 57:
          offset = 164;
          break;
        case 58:
          offset = 109;
          break;
        case 59:
          offset = 22;
          break;
        case 60:
          offset = 235;
          break;
        case 61:
          offset = 30;
          break;
        case 62:
          offset = 56;
          break;
        case 63:
          offset = 216;
          break;
        case 64:
          offset = 168;
          break;
        case 65:
          offset = 58;
          break;
        case 66:
          offset = 60;
          break;
        case 67:
          offset = 97;
          break;
        case 68:
          offset = 76;
          break;
        case 69:
          offset = 67;
          break;
        case 70:
          offset = 101;
          break;
        case 71:
          offset = 254;
          break;
        case 72:
          offset = 182;
          break;
        case 73:
          offset = 122;
          break;
        case 74:
          offset = 175;
          break;
        case 75:
          offset = 78;
          break;
        case 76:
          offset = 17;
          break;
        case 77:
          offset = 85;
          break;
        case 78:
          offset = 105;
          break;
        case 79:
          offset = 110;
          break;
        case 80:
          offset = 55;
          break;
        case 81:
          offset = 32;
          break;
        case 82:
          offset = 13;
          break;
        case 83:
          offset = 54;
          break;
        case 84:
          offset = 136;
          break;
        case 85:
          offset = 127;
          break;
        case 86:
          offset = 45;
          break;
        case 87:
          offset = 84;
          break;
        case 88:
          offset = 155;
          break;
        case 89:
          offset = 125;
          break;
        case 90:
          offset = 173;
          break;
        case 91:
          offset = 24;
          break;
        case 92:
          offset = 129;
          break;
        case 93:
          offset = 212;
          break;
        case 94:
          offset = 94;
          break;
        case 95:
          offset = 251;
          break;
        case 96:
          offset = 140;
          break;
        case 97:
          offset = 134;
          break;
        case 98:
          offset = 248;
          break;
        case 99:
          offset = 138;
          break;
        case 100:
          offset = 37;
          break;
        case 101:
          offset = 242;
          break;
        case 102:
          offset = 9;
          break;
        case 103:
          offset = 189;
          break;
        case 104:
          offset = 34;
          break;
        case 105:
          offset = 143;
          break;
        case 106:
          offset = 199;
          break;
        case 107:
          offset = 231;
          break;
        case 108:
          offset = 230;
          break;
        case 109:
          offset = 88;
          break;
        case 110:
          offset = 75;
          break;
        case 111:
          offset = 156;
          break;
        case 112:
          offset = 74;
          break;
        case 113:
          offset = 98;
          break;
        case 114:
          offset = 40;
          break;
        case 115:
          offset = 221;
          break;
        case 116:
          offset = 16;
          break;
        case 117:
          offset = 8;
          break;
        case 118:
          offset = 141;
          break;
        case 119:
          offset = 207;
          break;
        case 120:
          offset = 66;
          break;
        case 121:
          offset = 243;
          break;
        case 122:
          offset = 53;
          break;
        case 123:
          offset = 82;
          break;
        case 124:
          offset = 95;
          break;
        case 125:
          offset = 93;
          break;
        case 126:
          offset = 218;
          break;
        case 127:
          offset = 111;
          break;
        case 128:
          offset = 113;
          break;
        case 129:
          offset = 239;
          break;
        case 130:
          offset = 209;
          break;
        case 131:
          offset = 29;
          break;
        case 132:
          offset = 150;
          break;
        case 133:
          offset = 6;
          break;
        case 134:
          offset = 167;
          break;
        case 135:
          offset = 99;
          break;
        case 136:
          offset = 47;
          break;
        case 137:
          offset = 48;
          break;
        case 138:
          offset = 72;
          break;
        case 139:
          offset = 91;
          break;
        case 140:
          offset = 166;
          break;
        case 141:
          offset = 172;
          break;
        case 142:
          offset = 147;
          break;
        case 143:
          offset = 144;
          break;
        case 144:
          offset = 117;
          break;
        case 145:
          offset = 228;
          break;
        case 146:
          offset = 19;
          break;
        case 147:
          offset = 36;
          break;
        case 148:
          offset = 46;
          break;
        case 149:
          offset = 23;
          break;
        case 150:
          offset = 194;
          break;
        case 151:
          offset = 237;
          break;
        case 152:
          offset = 241;
          break;
        case 153:
          offset = 51;
          break;
        case 154:
          offset = 145;
          break;
        case 155:
          offset = 31;
          break;
        case 156:
          offset = 71;
          break;
        case 157:
          offset = 184;
          break;
        case 158:
          offset = 116;
          break;
        case 159:
          offset = 77;
          break;
        case 160:
          offset = 69;
          break;
        case 161:
          offset = 1;
          break;
        case 162:
          offset = 103;
          break;
        case 163:
          offset = 165;
          break;
        case 164:
          offset = 20;
          break;
        case 165:
          offset = 126;
          break;
        case 166:
          offset = 225;
          break;
        case 167:
          offset = 41;
          break;
        case 168:
          offset = 123;
          break;
        case 169:
          offset = 5;
          break;
        case 170:
          offset = 87;
          break;
        case 171:
          offset = 161;
          break;
        case 172:
          offset = 227;
          break;
        case 173:
          offset = 118;
          break;
        case 174:
          offset = 65;
          break;
        case 175:
          offset = 3;
          break;
        case 176:
          offset = 192;
          break;
        case 177:
          offset = 2;
          break;
        case 178:
          offset = 201;
          break;
        case 179:
          offset = 7;
          break;
        case 180:
          offset = 90;
          break;
        case 181:
          offset = 183;
          break;
        case 182:
          offset = 119;
          break;
        case 183:
          offset = 226;
          break;
        case 184:
          offset = 200;
          break;
        case 185:
          offset = 59;
          break;
        case 186:
          offset = 63;
          break;
        case 187:
          offset = 149;
          break;
        case 188:
          offset = 186;
          break;
        case 189:
          offset = 25;
          break;
        case 190:
          offset = 79;
          break;
        case 191:
          offset = 108;
          break;
        case 192:
          offset = 38;
          break;
        case 193:
          offset = 96;
          break;
        case 194:
          offset = 233;
          break;
        case 195:
          offset = 49;
          break;
        case 196:
          offset = 43;
          break;
        case 197:
          offset = 83;
          break;
        case 198:
          offset = 33;
          break;
        case 199:
          offset = 135;
          break;
        case 200:
          offset = 26;
          break;
        case 201:
          offset = 244;
          break;
        case 202:
          offset = 142;
          break;
        case 203:
          offset = 133;
          break;
        case 204:
          offset = 188;
          break;
        case 205:
          offset = 162;
          break;
        case 206:
          offset = 86;
          break;
        case 207:
          offset = 12;
          break;
        case 208:
          offset = 222;
          break;
        case 209:
          offset = 247;
          break;
        case 210:
          offset = 252;
          break;
        case 211:
          offset = 213;
          break;
        case 212:
          offset = 174;
          break;
        case 213:
          offset = 146;
          break;
        case 214:
          offset = 50;
          break;
        case 215:
          offset = 187;
          break;
        case 216:
          offset = 11;
          break;
        case 217:
          offset = 224;
          break;
        case 218:
          offset = 253;
          break;
        case 219:
          offset = 210;
          break;
        case 220:
          offset = 104;
          break;
        case 221:
          offset = 190;
          break;
        case 222:
          offset = 137;
          break;
        case 223:
          offset = 203;
          break;
        case 224:
          offset = 204;
          break;
        case 225:
          offset = 185;
          break;
        case 226:
          offset = 131;
          break;
        case 227:
          offset = 52;
          break;
        case 228:
          offset = 115;
          break;
        case 229:
          offset = 27;
          break;
        case 230:
          offset = 211;
          break;
        case 231:
          offset = 10;
          break;
        case 232:
          offset = 249;
          break;
        case 233:
          offset = 61;
          break;
        case 234:
          offset = 245;
          break;
        case 235:
          offset = 191;
          break;
        case 236:
          offset = 217;
          break;
        case 237:
          offset = 139;
          break;
        case 238:
          offset = 153;
          break;
        case 239:
          offset = 157;
          break;
        case 240:
          offset = 0;
          break;
        case 241:
          offset = 208;
          break;
        case 242:
          offset = 42;
          break;
        case 243:
          offset = 250;
          break;
        case 244:
          offset = 181;
          break;
        case 245:
          offset = 128;
          break;
        case 246:
          offset = 148;
          break;
        case 247:
          offset = 236;
          break;
        case 248:
          offset = 120;
          break;
        case 249:
          offset = 238;
          break;
        case 250:
          offset = 39;
          break;
        case 251:
          offset = 160;
          break;
        case 252:
          offset = 202;
          break;
        case 253:
          offset = 223;
          break;
        case 254:
          offset = 158;
          break;
        default:
          offset = 163;
      }
      int offset2 = offset;
      int idBits = seed ^ prevId;

      int hash0 = ((idBits & 0xFF) - offset2);
      hash0 = hash0 < 0 ? hash0 + 0x100 : hash0;
      int hash1 = (((idBits & 0xFFFF) >>> 8) - offset2);
      hash1 = hash1 < 0 ? hash1 + 0x100 : hash1;
      for (int idx = 0; idx < data.length; idx++) {
        if (idx % 2 == 0) {
          data[idx] ^= hash0;
          hash0 = (data[idx] ^ ((hash0 >>> 3) | (hash0 << 5))) & 0xFF;
        }
        else {
          data[idx] ^= hash1;
          hash1 = (data[idx] ^ ((hash1 >>> 3) | (hash1 << 5))) & 0xFF;
        }
      }

      decodedStrings[index] = new String(data).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }
}
