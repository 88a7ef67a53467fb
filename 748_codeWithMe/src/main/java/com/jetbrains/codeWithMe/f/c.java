package com.jetbrains.codeWithMe.f;

import com.intellij.ide.p.p.vi;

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

public class c {
  private static final String e = "";
  private static final q f;
  private static final q x;
  private static final Function<Map<String, JsonElement>, String> k;
  private static final Function<Map<String, JsonElement>, String> z;
  private static final Function<Map<String, JsonElement>, String> r;
  private static final Function<Map<String, JsonElement>, String> V;
  private static final Function<Map<String, JsonElement>, String> W;
  private static final Function<Map<String, JsonElement>, Boolean> d;
  private static final Function<Map<String, JsonElement>, String> p_2;
  private static final Function<Map<String, JsonElement>, String> b;
  private static final Function<Map<String, JsonElement>, Integer> q;
  private static final Function<Map<String, JsonElement>, Boolean> H;
  private static final Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> u;
  private static final Function<Map<String, JsonElement>, String> c;
  private static final Function<Map<String, JsonElement>, LocalDate> A;
  private static final Function<Map<String, JsonElement>, LocalDate> N;
  private static final Function<Map<String, JsonElement>, Boolean> D;
  private static final Function<Map<String, JsonElement>, Map<String, JsonElement>> Z;
  private static final Function<Map<String, JsonElement>, String> n;
  private static final Function<Map<String, JsonElement>, String> m;
  private static final Function<Map<String, JsonElement>, String> B;
  private final String M;
  private final Map<String, JsonElement> L;
  private static final String[] a;
  private static final String[] g;

  static {
    try {
      long l = 138116331133697L;
      // Fills the string table from two blobs of length-prefixed chunks
      String[] strings = new String[24];
      int count = 0;
      String blob = "";
      int blobLength = ""
          .length();
      int chunkLength = '\u0015';
      int position = -1;
      int xorKey = 16;
      boolean lastBlob = false;
      while (true) {
        position++;
        char[] chars = blob.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
          int salt;
          switch (index % 7) {
            case 0: salt = 118; break;
            case 1: salt = 26; break;
            case 2: salt = 44; break;
            case 3: salt = 19; break;
            case 4: salt = 34; break;
            case 5: salt = 122; break;
            default: salt = 96; break;
          }
          chars[index] = (char) (chars[index] ^ (xorKey ^ salt));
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
        lastBlob = true;
        blob = "";
        blobLength = ""
            .length();
        chunkLength = '\u000b';
        position = -1;
        xorKey = 96;
      }
      a = strings;
      g = new String[24];
      // Members are resolved through vi by key and invoked reflectively
      Object[] args;
      Method method;
      Object result;
      args = vi.d();
      method = vi.d(-2845358916080809869L, l);
      try {
        result = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      f = (q) result;
      args = vi.d();
      method = vi.d(-2845381241945002467L, l);
      try {
        result = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      x = (q) result;
      args = vi.a(a(1227208410 - (char) -20647, -1227208410 - -16691, (int) l));
      method = vi.d(-2846219138456861838L, l);
      try {
        result = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      k = (Function) result;
      args = vi.a(a(1227208410 - (char) -20646, -1227208410 - -26921, (int) l));
      method = vi.d(-2846219138456861838L, l);
      try {
        result = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      z = (Function) result;
      args = vi.a(a(1227208410 - (char) -20661, 1227208410 - 25784, (int) l));
      method = vi.d(-2846219138456861838L, l);
      try {
        result = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      r = (Function) result;
      args = vi.a(a(1227208410 - (char) -20660, 1227208410 - (char) -18872, (int) l));
      method = vi.d(-2846219138456861838L, l);
      try {
        result = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      V = (Function) result;
      args = vi.a(a(1227208410 - (char) -20659, -1227208410 - -(char) -20838, (int) l));
      method = vi.d(-2846219138456861838L, l);
      try {
        result = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      W = (Function) result;
      args = vi.a(a(1227208410 - (char) -20658, -1227208410 - -16161, (int) l));
      method = vi.d(-2845154097798571343L, l);
      try {
        result = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      d = (Function) result;
      args = vi.a(a(1227208410 - (char) -20657, -1227208410 - -(char) -24867, (int) l));
      method = vi.d(-2846219138456861838L, l);
      try {
        result = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      p_2 = (Function) result;
      args = vi.a(a(1227208410 - (char) -20656, -1227208410 - -(char) -30443, (int) l));
      method = vi.d(-2846219138456861838L, l);
      try {
        result = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      b = (Function) result;
      args = vi.a(a(1227208410 - (char) -20655, -1227208410 - -21634, (int) l));
      method = vi.d(-2845251114024896605L, l);
      try {
        result = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      q = (Function) result;
      args = vi.a(a(1227208410 - (char) -20654, 1227208410 - 30350, (int) l));
      method = vi.d(-2845154097798571343L, l);
      try {
        result = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      H = (Function) result;
      args = vi.a(a(1227208410 - (char) -20669, -1227208410 - -23847, (int) l));
      method = vi.d(-2845597203267046315L, l);
      try {
        result = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      u = (Function) result;
      args = vi.a(a(1227208410 - (char) -20668, 1227208410 - (char) -21458, (int) l));
      method = vi.d(-2846219138456861838L, l);
      try {
        result = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      c = (Function) result;
      args = vi.a(a(1227208410 - (char) -20667, 1227208410 - (char) -27393, (int) l));
      method = vi.d(-2845658154795787469L, l);
      try {
        result = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      A = (Function) result;
      args = vi.a(a(1227208410 - (char) -20666, 1227208410 - 16483, (int) l));
      method = vi.d(-2845658154795787469L, l);
      try {
        result = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      N = (Function) result;
      args = vi.a(a(1227208410 - (char) -20665, 1227208410 - 24759, (int) l));
      method = vi.d(-2845154097798571343L, l);
      try {
        result = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      D = (Function) result;
      args = vi.a(a(1227208410 - (char) -20664, -1227208410 - -18553, (int) l),
          (Function<JsonElement, Map>) element -> {
            long l1 = 65584739484368L;
            String flag = p.f_4();
            if (flag != null && !(element instanceof JsonObject)) {
              return Collections.emptyMap();
            }
            return (JsonObject) element;
          });
      method = vi.d(-2846075429832703645L, l);
      try {
        result = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Z = (Function) result;
      args = vi.a(a(1227208410 - (char) -20649, 1227208410 - (char) -27558, (int) l));
      method = vi.d(-2846219138456861838L, l);
      try {
        result = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      n = (Function) result;
      args = vi.a(a(1227208410 - (char) -20663, -1227208410 - -16081, (int) l));
      method = vi.d(-2846219138456861838L, l);
      try {
        result = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      m = (Function) result;
      args = vi.a(a(1227208410 - (char) -20662, 1227208410 - 24387, (int) l));
      method = vi.d(-2846219138456861838L, l);
      try {
        result = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      B = (Function) result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public c(String value) throws Exception {
    this(value, false);
  }

  public c(String value, boolean requireCodeWithMeSignature) throws Exception {
    try {
      long l = 83996102993599L;
      String flag = p.f_4();
      M = value;
      String[] parts = value.split("");
      if (parts.length != 4) {
        throw new e(a(572382690 + (char) -25513, -572382690 - 23670, (int) l));
      }
      Json.Default json = Json.Default;
      Object[] args = vi.a(parts[1], parts[2], parts[3], requireCodeWithMeSignature);
      Method method = vi.d(-6501683586228157618L, l);
      String decoded;
      try {
        decoded = (String) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JsonElement element = json.parseToJsonElement(decoded);
      boolean valid = element instanceof JsonObject;
      if (flag != null) {
        if (!valid) {
          throw new e(a(572382690 + (char) -25514, -572382690 - 24016, (int) l));
        }
        L = (JsonObject) element;
        String expectedId = parts[0];
        args = vi.d();
        method = vi.d(-6501745104951343446L, l);
        String actualId;
        try {
          actualId = (String) method.invoke(this, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        valid = expectedId.equals(actualId);
      } else {
        L = null;
      }
      if (!valid) {
        throw new e(a(572382690 + (char) -25511, -572382690 - 16890, (int) l));
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public static c f(String value, Iterable<String> productCodes) {
    try {
      long l = 113256875991559L;
      String flag = p.f_4();
      try {
        if (value != null) {
          Object[] args = vi.a(productCodes, new HashSet());
          Method method = vi.d(-6810007323981081726L, l);
          Object result;
          try {
            result = method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          HashSet codeSet = (HashSet) result;
          if (!codeSet.isEmpty()) {
            c token = new c(value);
            args = vi.d();
            method = vi.d(-6810127313579889710L, l);
            Iterable codes;
            try {
              codes = (Iterable) method.invoke(token, args);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Iterator iterator = codes.iterator();
            do {
              if (!iterator.hasNext()) {
                return null;
              }
              String code = (String) iterator.next();
              if (flag == null) {
                return null;
              }
              if (codeSet.contains(code)) {
                return token;
              }
            } while (flag != null);
            return null;
          }
        }
        return null;
      } catch (Exception ignored) {
        return null;
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public String f() {
    try {
      return (String) vi.c(4873805950603529744L, 49096191459544L).get(this);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  public String x() {
    try {
      long l = 124197840964912L;
      return (String) ((Function) vi.c(5641656010298124796L, l).get(null))
          .apply((Map) vi.c(5641871379046197065L, l).get(this));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  public String B() {
    try {
      long l = 122408433616807L;
      return (String) ((Function) vi.c(350314218805166136L, l).get(null))
          .apply((Map) vi.c(350413814194810334L, l).get(this));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  public String Z() {
    try {
      long l = 63692484895677L;
      return (String) ((Function) vi.c(-2251449256237733465L, l).get(null))
          .apply((Map) vi.c(-2249902915481024060L, l).get(this));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  public String c() {
    try {
      long l = 97220620694907L;
      return (String) ((Function) vi.c(-5330253974464472831L, l).get(null))
          .apply((Map) vi.c(-5332019248178716926L, l).get(this));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  public String q() {
    try {
      long l = 83528066501778L;
      return (String) ((Function) vi.c(-8075264579713761859L, l).get(null))
          .apply((Map) vi.c(-8076696709948299541L, l).get(this));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public boolean f_2() {
    try {
      long l = 133214940222736L;
      return Boolean.TRUE.equals(((Function) vi.c(-2995864891652889891L, l).get(null))
          .apply((Map) vi.c(-2996021863790117015L, l).get(this)));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public boolean p() {
    try {
      long l = 30459152070482L;
      return Boolean.TRUE.equals(((Function) vi.c(8371923531524696242L, l).get(null))
          .apply((Map) vi.c(8370396644402584875L, l).get(this)));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  public String p_3() {
    try {
      long l = 51787816265139L;
      return (String) ((Function) vi.c(7407959170469167341L, l).get(null))
          .apply((Map) vi.c(7406358480982429642L, l).get(this));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  public String b() {
    try {
      long l = 124690107818624L;
      return (String) ((Function) vi.c(7061077379169197586L, l).get(null))
          .apply((Map) vi.c(7060506986321398009L, l).get(this));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public int f_3() {
    try {
      long l = 39397392961341L;
      String flag = p.f_4();
      Integer count = (Integer) ((Function) vi.c(-3728748974495394492L, l).get(null))
          .apply((Map) vi.c(-3727108017191099068L, l).get(this));
      if (flag != null && count == null) {
        return 0;
      }
      return count;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  public Iterable<String> f_4() {
    try {
      long l = 25742461473360L;
      Object[] mapArgs = vi.a((Iterable) ((Function) vi.c(-7985439741639454153L, l).get(null))
          .apply((Map) vi.c(-7986127077843060695L, l).get(this)), vi.c(-7985312519754536524L, l).get(null));
      Method mapMethod = vi.d(-7985285916915890229L, l);
      Object mapped;
      try {
        mapped = mapMethod.invoke(null, mapArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] filterArgs = vi.a(mapped, (Predicate<String>) Objects::nonNull);
      Method filterMethod = vi.d(-7985193422163281829L, l);
      try {
        return (Iterable) filterMethod.invoke(null, filterArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  public LocalDate f(String field) {
    try {
      long l = 55036071795432L;
      Function function = (Function) vi.c(6455630637586261320L, l).get(null);
      Object[] args = vi.a(field);
      Method method = vi.d(6455766859805949974L, l);
      Map entry;
      try {
        entry = (Map) method.invoke(this, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (LocalDate) function.apply(entry);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  public LocalDate p(String field) {
    try {
      long l = 9040384972663L;
      Function function = (Function) vi.c(6055254056400427955L, l).get(null);
      Object[] args = vi.a(field);
      Method method = vi.d(6055168828572437897L, l);
      Map entry;
      try {
        entry = (Map) method.invoke(this, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (LocalDate) function.apply(entry);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public boolean p_4(String field) {
    try {
      long l = 60843041009662L;
      Boolean expected = Boolean.TRUE;
      Function function = (Function) vi.c(-6016291605846821927L, l).get(null);
      Object[] args = vi.a(field);
      Method method = vi.d(-6016395027773393664L, l);
      Map entry;
      try {
        entry = (Map) method.invoke(this, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return expected.equals(function.apply(entry));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public boolean f_5(String prefix) {
    try {
      long l = 125636304419493L;
      String flag = p.f_4();
      Object[] args = vi.a(prefix);
      Method method = vi.d(-5054659956747214757L, l);
      Map entry;
      try {
        entry = (Map) method.invoke(this, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object value = entry;
      if (flag != null) {
        if (entry.isEmpty()) {
          return true;
        }
        value = ((Function) vi.c(-5054464846681508255L, l).get(null)).apply(entry);
      }
      LocalDate endDate = (LocalDate) value;
      LocalDate today = endDate;
      if (flag != null) {
        if (endDate == null) {
          return false;
        }
        today = LocalDate.now();
      }
      boolean expired = endDate.isBefore(today);
      if (flag != null) {
        if (!expired) {
          return false;
        }
        args = vi.d();
        method = vi.d(-5105538204863809986L, l);
        int graceDays;
        try {
          graceDays = (Integer) method.invoke(this, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        expired = endDate.plusDays(1 + graceDays).isBefore(today);
      }
      return expired;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public int f_6(String field) {
    try {
      long l = 16354535125576L;
      String flag = p.f_4();
      try {
        Object[] args = vi.a(field, a(700307010 + (char) -26485, -700307010 + -(char) -31637, (int) l));
        Method method = vi.d(-5635810823743948329L, l);
        String value;
        try {
          value = (String) method.invoke(this, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (flag != null && value == null) {
          return -1;
        }
        return Integer.parseInt(value);
      } catch (NumberFormatException ex) {
        return -1;
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  public Boolean f_7(String field) {
    try {
      long l = 62873662271076L;
      Object[] args = vi.a(field);
      Method method = vi.d(3250322268050781338L, l);
      Map entry;
      try {
        entry = (Map) method.invoke(this, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Map nested = (Map) ((Function) vi.c(3306866955737124739L, l).get(null)).apply(entry);
      String flag = p.f_4();
      String value = (String) ((Function) vi.c(3306925373536201892L, l).get(null)).apply(nested);
      if (flag != null && value == null) {
        return null;
      }
      return Boolean.parseBoolean(value);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  public String f_8(String field) {
    try {
      long l = 61071545215639L;
      Object[] args = vi.a(field);
      Method method = vi.d(3019795785638834281L, l);
      Map entry;
      try {
        entry = (Map) method.invoke(this, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Map nested = (Map) ((Function) vi.c(2960931334576163696L, l).get(null)).apply(entry);
      return (String) ((Function) vi.c(2961099173150537910L, l).get(null)).apply(nested);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  public String f(String field, String nested) {
    try {
      long l = 50754645492350L;
      String flag = p.f_4();
      Function extractor;
      String key = a(-1016972130 - -8798, -1016972130 - -16225, (int) l);
      if (flag != null && key.equals(nested)) {
        extractor = (Function) vi.c(-9079486903170205346L, l).get(null);
      } else {
        if (flag != null) {
          key = nested;
        }
        Object[] args = vi.a(key);
        Method method = vi.d(-9079431179201209843L, l);
        try {
          extractor = (Function) method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      Function lookup = (Function) vi.c(-9079732945385430119L, l).get(null);
      Object[] args = vi.a(field);
      Method method = vi.d(-9150925326993926016L, l);
      Map entry;
      try {
        entry = (Map) method.invoke(this, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (String) extractor.apply((Map) lookup.apply(entry));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  private Map<String, JsonElement> f_9(String id) {
    try {
      long l = 21836685407618L;
      String flag = p.f_4();
      Iterator iterator = ((Iterable) ((Function) vi.c(8573728239530210789L, l).get(null))
          .apply((Map) vi.c(8573049433668509691L, l).get(this))).iterator();
      while (iterator.hasNext()) {
        Map entry = (Map) iterator.next();
        if (flag == null) {
          return entry;
        }
        if (id.equals(((Function) vi.c(8573864300272733798L, l).get(null)).apply(entry))) {
          return entry;
        }
        if (flag == null) {
          break;
        }
      }
      return Collections.emptyMap();
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static String f(String payload, String grantSignature, String licenseKey, boolean requireCodeWithMeSignature) throws Exception {
    try {
      long l = 113899783698154L;
      String flag = p.f_4();
      W verifier = new W();
      q keySource;
      if (requireCodeWithMeSignature) {
        keySource = (q) vi.c(-5362968528852453211L, l).get(null);
        if (flag == null) {
          keySource = (q) vi.c(-5363074048190682974L, l).get(null);
        }
      } else {
        keySource = (q) vi.c(-5363074048190682974L, l).get(null);
      }
      Object[] args = vi.a(licenseKey);
      Method method = vi.d(-5362821261281476795L, l);
      byte[] keyBytes;
      try {
        keyBytes = (byte[]) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = vi.a(keyBytes, Collections.emptySet(), false);
      method = vi.d(-5222725485242966738L, l);
      p keyData;
      try {
        keyData = (p) method.invoke(keySource, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = vi.d();
      method = vi.d(-5222504865390968012L, l);
      Object key;
      try {
        key = method.invoke(keyData, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = vi.d();
      method = vi.d(-5368001058805520914L, l);
      Object encodedKey;
      try {
        encodedKey = method.invoke(key, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = vi.a(encodedKey);
      method = vi.d(-5362873399463172789L, l);
      try {
        method.invoke(verifier, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = vi.a(payload);
      method = vi.d(-5362821261281476795L, l);
      byte[] data;
      try {
        data = (byte[]) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      try {
        args = vi.a(data, 0, data.length);
        method = vi.d(-5362710046203564335L, l);
        try {
          method.invoke(verifier, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        args = vi.a(grantSignature);
        method = vi.d(-5362821261281476795L, l);
        byte[] signature;
        try {
          signature = (byte[]) method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        args = vi.a(signature);
        method = vi.d(-5362737917175334921L, l);
        boolean verified;
        try {
          verified = (Boolean) method.invoke(verifier, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (verified) {
          return new String(data, StandardCharsets.UTF_8);
        }
      } catch (Exception ex) {
        throw a(ex);
      }
      throw new e(a(-1545970650 - -3651, -1545970650 - 20160, (int) l));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static Function<Map<String, JsonElement>, Integer> f_10(String key) {
    try {
      long l = 55900905935649L;
      Object[] args = vi.a(key, (Function<JsonElement, Integer>) element -> {
        long l1 = 15952430873719L;
        String flag = p.f_4();
        if (flag != null && !(element instanceof JsonPrimitive)) {
          return null;
        }
        JsonPrimitive primitive = (JsonPrimitive) element;
        int value = primitive.isString() ? 1 : 0;
        if (flag != null) {
          if (value != 0) {
            return null;
          }
          try {
            value = Integer.parseInt(primitive.getContent());
          } catch (NumberFormatException ex) {
            return null;
          }
        }
        return value;
      });
      Method method = vi.d(1198232598093236547L, l);
      try {
        return (Function) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static Function<Map<String, JsonElement>, String> b(String key) {
    try {
      long l = 94460369187607L;
      Object[] args = vi.a(key, (Function<JsonElement, String>) element -> {
        long l1 = 37227266396109L;
        String flag = p.f_4();
        boolean accepted = element instanceof JsonPrimitive;
        if (flag != null) {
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
      Method method = vi.d(3501158440472947061L, l);
      try {
        return (Function) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static Function<Map<String, JsonElement>, Boolean> p_5(String key) {
    try {
      long l = 72650162303673L;
      Object[] args = vi.a(key, (Function<JsonElement, Boolean>) element -> {
        long l1 = 128772051627049L;
        String flag = p.f_4();
        if (flag != null && !(element instanceof JsonPrimitive)) {
          return null;
        }
        JsonPrimitive primitive = (JsonPrimitive) element;
        boolean value = primitive.isString();
        if (flag != null) {
          if (value) {
            return null;
          }
          value = Boolean.parseBoolean(primitive.getContent());
        }
        return value;
      });
      Method method = vi.d(-1064948517050652453L, l);
      try {
        return (Function) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static Function<Map<String, JsonElement>, LocalDate> q(String key) {
    try {
      long l = 136190381384908L;
      Object[] args = vi.a(key, (Function<JsonElement, LocalDate>) element -> {
        try {
          long l1 = 122880033776527L;
          String flag = p.f_4();
          boolean accepted = element instanceof JsonPrimitive;
          if (flag != null) {
            if (!accepted) {
              return null;
            }
            accepted = ((JsonPrimitive) element).isString();
          }
          if (!accepted) {
            return null;
          }
          Object[] parseArgs = vi.a(((JsonPrimitive) element).getContent());
          Method parseMethod = vi.d(6921124755509076884L, l1);
          try {
            return (LocalDate) parseMethod.invoke(null, parseArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Method method = vi.d(-1779569219452666194L, l);
      try {
        return (Function) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  public static LocalDate x(@NotNull String value) {
    try {
      return LocalDate.parse(value);
    } catch (DateTimeParseException ex) {
      return null;
    }
  }

  private static Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> x_2(String key) {
    try {
      long l = 25736419181309L;
      Object[] args = vi.a(key, (Function<JsonElement, Iterable>) element -> {
        try {
          long l1 = 21592490803824L;
          String flag = p.f_4();
          if (flag != null && !(element instanceof JsonArray)) {
            return Collections.emptyList();
          }
          Object[] mapArgs = vi.a((JsonArray) element,
              (Function<JsonElement, JsonObject>) item -> {
                long l2 = 5525176010180L;
                String itemFlag = p.f_4();
                if (itemFlag != null && !(item instanceof JsonObject)) {
                  return null;
                }
                return (JsonObject) item;
              });
          Method mapMethod = vi.d(-9147211001220327445L, l1);
          Object mapped;
          try {
            mapped = mapMethod.invoke(null, mapArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] filterArgs = vi.a(mapped, (Predicate<Map>) Objects::nonNull);
          Method filterMethod = vi.d(-9147127326045050757L, l1);
          try {
            return (Iterable) filterMethod.invoke(null, filterArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Method method = vi.d(-9116165752173389665L, l);
      try {
        return (Function) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static <T> Function<Map<String, JsonElement>, T> f(String key, Function<JsonElement, T> converter) {
    return map -> converter.apply(map.get(key));
  }

  private static Exception a(Exception ex) {
    return ex;
  }

  // Decodes one entry of the string table and caches it
  private static String a(int slot, int key, int mask) {
    int index = (slot ^ mask ^ 0xffffdc86) & 0xffff;
    if (g[index] == null) {
      char[] chars = a[index].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0: seed = 219; break;
        case 1: seed = 178; break;
        case 2: seed = 48; break;
        case 3: seed = 155; break;
        case 4: seed = 26; break;
        case 5: seed = 223; break;
        case 6: seed = 130; break;
        case 7: seed = 128; break;
        case 8: seed = 13; break;
        case 9: seed = 118; break;
        case 10: seed = 44; break;
        case 11: seed = 248; break;
        case 12: seed = 102; break;
        case 13: seed = 38; break;
        case 14: seed = 124; break;
        case 15: seed = 41; break;
        case 16: seed = 208; break;
        case 17: seed = 129; break;
        case 18: seed = 22; break;
        case 19: seed = 47; break;
        case 20: seed = 150; break;
        case 21: seed = 237; break;
        case 22: seed = 106; break;
        case 23: seed = 93; break;
        case 24: seed = 32; break;
        case 25: seed = 225; break;
        case 26: seed = 83; break;
        case 27: seed = 206; break;
        case 28: seed = 212; break;
        case 29: seed = 76; break;
        case 30: seed = 194; break;
        case 31: seed = 84; break;
        case 32: seed = 12; break;
        case 33: seed = 173; break;
        case 34: seed = 134; break;
        case 35: seed = 247; break;
        case 36: seed = 39; break;
        case 37: seed = 183; break;
        case 38: seed = 234; break;
        case 39: seed = 193; break;
        case 40: seed = 126; break;
        case 41: seed = 191; break;
        case 42: seed = 75; break;
        case 43: seed = 61; break;
        case 44: seed = 20; break;
        case 45: seed = 40; break;
        case 46: seed = 80; break;
        case 47: seed = 133; break;
        case 48: seed = 8; break;
        case 49: seed = 16; break;
        case 50: seed = 151; break;
        case 51: seed = 186; break;
        case 52: seed = 220; break;
        case 53: seed = 166; break;
        case 54: seed = 140; break;
        case 55: seed = 188; break;
        case 56: seed = 176; break;
        case 57: seed = 137; break;
        case 58: seed = 79; break;
        case 59: seed = 52; break;
        case 60: seed = 228; break;
        case 61: seed = 82; break;
        case 62: seed = 94; break;
        case 63: seed = 169; break;
        case 64: seed = 114; break;
        case 65: seed = 243; break;
        case 66: seed = 204; break;
        case 67: seed = 236; break;
        case 68: seed = 87; break;
        case 69: seed = 54; break;
        case 70: seed = 56; break;
        case 71: seed = 190; break;
        case 72: seed = 23; break;
        case 73: seed = 3; break;
        case 74: seed = 24; break;
        case 75: seed = 17; break;
        case 76: seed = 224; break;
        case 77: seed = 96; break;
        case 78: seed = 46; break;
        case 79: seed = 88; break;
        case 80: seed = 86; break;
        case 81: seed = 198; break;
        case 82: seed = 21; break;
        case 83: seed = 160; break;
        case 84: seed = 239; break;
        case 85: seed = 5; break;
        case 86: seed = 170; break;
        case 87: seed = 174; break;
        case 88: seed = 177; break;
        case 89: seed = 115; break;
        case 90: seed = 230; break;
        case 91: seed = 121; break;
        case 92: seed = 78; break;
        case 93: seed = 199; break;
        case 94: seed = 213; break;
        case 95: seed = 14; break;
        case 96: seed = 203; break;
        case 97: seed = 214; break;
        case 98: seed = 216; break;
        case 99: seed = 242; break;
        case 100: seed = 185; break;
        case 101: seed = 103; break;
        case 102: seed = 135; break;
        case 103: seed = 97; break;
        case 104: seed = 233; break;
        case 105: seed = 229; break;
        case 106: seed = 60; break;
        case 107: seed = 218; break;
        case 108: seed = 55; break;
        case 109: seed = 156; break;
        case 110: seed = 85; break;
        case 111: seed = 179; break;
        case 112: seed = 7; break;
        case 113: seed = 187; break;
        case 114: seed = 181; break;
        case 115: seed = 10; break;
        case 116: seed = 70; break;
        case 117: seed = 138; break;
        case 118: seed = 152; break;
        case 119: seed = 81; break;
        case 120: seed = 149; break;
        case 121: seed = 122; break;
        case 122: seed = 231; break;
        case 123: seed = 74; break;
        case 124: seed = 148; break;
        case 125: seed = 59; break;
        case 126: seed = 252; break;
        case 127: seed = 144; break;
        case 128: seed = 251; break;
        case 129: seed = 172; break;
        case 130: seed = 165; break;
        case 131: seed = 35; break;
        case 132: seed = 49; break;
        case 133: seed = 200; break;
        case 134: seed = 168; break;
        case 135: seed = 210; break;
        case 136: seed = 37; break;
        case 137: seed = 232; break;
        case 138: seed = 141; break;
        case 139: seed = 29; break;
        case 140: seed = 246; break;
        case 141: seed = 201; break;
        case 142: seed = 62; break;
        case 143: seed = 158; break;
        case 144: seed = 30; break;
        case 145: seed = 71; break;
        case 146: seed = 253; break;
        case 147: seed = 120; break;
        case 148: seed = 99; break;
        case 149: seed = 146; break;
        case 150: seed = 65; break;
        case 151: seed = 34; break;
        case 152: seed = 108; break;
        case 153: seed = 31; break;
        case 154: seed = 127; break;
        case 155: seed = 227; break;
        case 156: seed = 162; break;
        case 157: seed = 33; break;
        case 158: seed = 15; break;
        case 159: seed = 57; break;
        case 160: seed = 139; break;
        case 161: seed = 215; break;
        case 162: seed = 136; break;
        case 163: seed = 221; break;
        case 164: seed = 123; break;
        case 165: seed = 244; break;
        case 166: seed = 72; break;
        case 167: seed = 184; break;
        case 168: seed = 142; break;
        case 169: seed = 238; break;
        case 170: seed = 53; break;
        case 171: seed = 89; break;
        case 172: seed = 0; break;
        case 173: seed = 66; break;
        case 174: seed = 217; break;
        case 175: seed = 98; break;
        case 176: seed = 147; break;
        case 177: seed = 113; break;
        case 178: seed = 209; break;
        case 179: seed = 105; break;
        case 180: seed = 161; break;
        case 181: seed = 125; break;
        case 182: seed = 182; break;
        case 183: seed = 119; break;
        case 184: seed = 27; break;
        case 185: seed = 175; break;
        case 186: seed = 101; break;
        case 187: seed = 36; break;
        case 188: seed = 245; break;
        case 189: seed = 77; break;
        case 190: seed = 1; break;
        case 191: seed = 207; break;
        case 192: seed = 100; break;
        case 193: seed = 111; break;
        case 194: seed = 112; break;
        case 195: seed = 189; break;
        case 196: seed = 95; break;
        case 197: seed = 164; break;
        case 198: seed = 73; break;
        case 199: seed = 109; break;
        case 200: seed = 250; break;
        case 201: seed = 131; break;
        case 202: seed = 159; break;
        case 203: seed = 202; break;
        case 204: seed = 180; break;
        case 205: seed = 255; break;
        case 206: seed = 104; break;
        case 207: seed = 205; break;
        case 208: seed = 42; break;
        case 209: seed = 43; break;
        case 210: seed = 241; break;
        case 211: seed = 19; break;
        case 212: seed = 197; break;
        case 213: seed = 50; break;
        case 214: seed = 235; break;
        case 215: seed = 68; break;
        case 216: seed = 11; break;
        case 217: seed = 63; break;
        case 218: seed = 107; break;
        case 219: seed = 211; break;
        case 220: seed = 18; break;
        case 221: seed = 195; break;
        case 222: seed = 249; break;
        case 223: seed = 143; break;
        case 224: seed = 91; break;
        case 225: seed = 28; break;
        case 226: seed = 157; break;
        case 227: seed = 171; break;
        case 228: seed = 64; break;
        case 229: seed = 154; break;
        case 230: seed = 167; break;
        case 231: seed = 69; break;
        case 232: seed = 116; break;
        case 233: seed = 240; break;
        case 234: seed = 2; break;
        case 235: seed = 254; break;
        case 236: seed = 196; break;
        case 237: seed = 153; break;
        case 238: seed = 90; break;
        case 239: seed = 222; break;
        case 240: seed = 6; break;
        case 241: seed = 92; break;
        case 242: seed = 67; break;
        case 243: seed = 145; break;
        case 244: seed = 192; break;
        case 245: seed = 9; break;
        case 246: seed = 226; break;
        case 247: seed = 117; break;
        case 248: seed = 58; break;
        case 249: seed = 110; break;
        case 250: seed = 4; break;
        case 251: seed = 132; break;
        case 252: seed = 163; break;
        case 253: seed = 51; break;
        case 254: seed = 45; break;
        default: seed = 25; break;
      }
      int keyBits = key ^ mask;
      int evenKey = (keyBits & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((keyBits & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      g[index] = new String(chars).intern();
    }
    return g[index];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
