package com.intellij.air.frontend.genui.swing

import java.text.NumberFormat
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Currency
import java.util.Locale
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

/**
 * Evaluates dynamic values against the host data model: data bindings and function calls.
 * Scope-aware: relative paths resolve against the current scope's base path.
 */
class GenUiResolver(private val model: JsonElement, private val scope: GenUiScope, val protocol: GenUiProtocol = GenUiProtocol.V0_9) {

  /**
   * A relative path gets a leading "/" so it parses like an absolute one, and its tokens are then
   * appended to the current scope's base tokens.
   */
  fun pathTokens(path: String): List<String> = if (path.startsWith("/")) parsePointer(path) else scope.base + parsePointer("/$path")

  /** A value's data binding (a model path), or null — delegated to the active [protocol]. */
  fun bindingPath(value: JsonElement?): String? = protocol.bindingPath(value)

  fun resolve(value: JsonElement?): JsonElement? {
    val obj = value as? JsonObject ?: return value
    // The binding check runs before the call check.
    bindingPath(obj)?.let { return at(model, pathTokens(it)) }
    val callName = protocol.callName(obj) ?: return value
    // When `args` is missing, every argument resolves to null.
    val args = obj["args"] as? JsonObject ?: JsonObject(emptyMap())
    return call(callName, args)
  }

  /** Resolves every value of a component prop map (dataBinding / function call / literal). */
  fun resolveAll(obj: JsonObject?): JsonObject =
    JsonObject(obj?.mapValues { (_, v) -> resolve(v) ?: JsonNull } ?: emptyMap())

  fun text(value: JsonElement?): String = resolve(value).asText()
  /**
   * A string is never coerced, so "true" gives `default`. A null or non-boolean value also gives
   * `default`.
   */
  fun bool(value: JsonElement?, default: Boolean): Boolean = (resolve(value) as? JsonPrimitive)?.let { if (it.isString) default else it.booleanOrNull } ?: default
  fun number(value: JsonElement?): Double? = resolve(value).asNumber()

  private fun call(name: String, args: JsonObject): JsonElement? {
    // Arguments are resolved before use, so each one may be a binding, a nested call or a literal.
    fun a(key: String): JsonElement? = callArg(args, key)
    fun n(key: String): Double? = a(key).asNumber()
    return when (name) {
      "at"           -> at(a("items"), a("key")?.asText(), n("index")?.toInt(), a("field")?.asText())
      "filterRows"   -> filterRows(a("items"), args["where"] as? JsonObject, a("search").asText(), a("searchField").asText(), a("sort"))
      "eq"           -> JsonPrimitive(equal(a("a"), a("b")))
      "neq"          -> JsonPrimitive(!equal(a("a"), a("b")))
      "and"          -> JsonPrimitive(callValues(args).all { it.isTrue() })
      "or"           -> JsonPrimitive(callValues(args).any { it.isTrue() })
      "not"          -> JsonPrimitive(!a("value").isTrue())
      "required"     -> { val v = a("value"); JsonPrimitive(v != null && v != JsonNull && v.asText().isNotEmpty() && (v !is JsonArray || v.isNotEmpty())) }
      "length"       -> JsonPrimitive(a("value").asText().length.toDouble() in (n("min") ?: 0.0)..(n("max") ?: Double.MAX_VALUE))
      "numeric"      -> JsonPrimitive(n("value") != null && n("value")!! >= (n("min") ?: -Double.MAX_VALUE) && n("value")!! <= (n("max") ?: Double.MAX_VALUE))
      "email"        -> JsonPrimitive(EMAIL.matches(a("value").asText()))
      "regex"        -> JsonPrimitive(runCatching { Regex(a("pattern").asText()).matches(a("value").asText()) }.getOrDefault(false))
      "formatNumber"   -> n("value")?.let { number ->
        JsonPrimitive(NumberFormat.getNumberInstance().withDigits(a("decimals"), a("grouping")).format(number))
      }
      "formatCurrency" -> n("value")?.let { number ->
        JsonPrimitive(NumberFormat.getCurrencyInstance().apply {
          // An unknown or empty currency code keeps the locale's default currency.
          runCatching { currency = Currency.getInstance(a("currency").asText()) }
        }.withDigits(a("decimals"), a("grouping")).format(number))
      }
      "formatDate"     -> formatDate(a("value"), a("format").asText(), a("timeZone").asText())
      "formatString"   -> JsonPrimitive(formatString(a("value").asText()))
      "pluralize"    -> { val v = n("value"); when { v == null -> null; v == 0.0 && "zero" in args -> a("zero"); v == 1.0 && "one" in args -> a("one"); v == 2.0 && "two" in args -> a("two"); else -> a("other") } }
      // v1.0 `@index` — the item ordinal in the nearest collection scope, with optional constant
      // `offset`. Only available under [GenUiProtocol.V1_0].
      "@index"         -> if (protocol == GenUiProtocol.V1_0) scope.index?.let { number(it + (n("offset") ?: 0.0)) } else null
      else             -> null
    }
  }

  /** Interpolates `${/path}` from the model; an expression containing a call `(` is dropped. */
  private fun formatString(template: String): String {
    val out = StringBuilder()
    var i = 0
    while (i < template.length) {
      // The escaped opener `\${` renders as a literal `${` with neither the backslash nor the
      // interpolation applied. Without this branch the `${` check below would match the `${`
      // inside `\${`, swallow the backslash, and emit the resolved path value instead of the
      // literal expression.
      if (template.startsWith("\\\${", i)) { out.append("\${"); i += 3; continue }
      // A `${` with no closing `}` falls through and is copied literally, one character at a time.
      // An expression containing `(` is consumed but emits nothing, so "a${f(x)}b" becomes "ab".
      if (template.startsWith("\${", i)) {
        val end = template.indexOf('}', i + 2)
        if (end > 0) {
          val expr = template.substring(i + 2, end).trim()
          if (!expr.contains('(')) out.append(at(model, pathTokens(expr)).asText())
          i = end + 1
          continue
        }
      }
      out.append(template[i])
      i++
    }
    return out.toString()
  }

  private fun at(items: JsonElement?, key: String?, index: Int?, field: String?): JsonElement? {
    val picked = when {
      items is JsonObject && key != null -> items[key]
      // A negative index wraps from the end, so floorMod(-1, 3) = 2 picks the last of three items.
      // The size is raised to at least 1 so an empty list avoids a division by zero, and getOrNull
      // then returns null. When `items` is an object and `key` is given, the key wins over the
      // index.
      index != null -> listedItems(items).let { it.getOrNull(Math.floorMod(index, it.size.coerceAtLeast(1))) }
      else -> null
    }
    return if (field.isNullOrEmpty()) picked else dottedField(picked, field)
  }

  /** Filters, searches and sorts rows; a `where` value of null, `""`, `"all"` or `"any"` means no constraint. */
  private fun filterRows(items: JsonElement?, where: JsonObject?, search: String, searchField: String, sort: JsonElement?): JsonElement {
    var rows = listedItems(items).filterIsInstance<JsonObject>()
    where.orEmpty().forEach { (field, raw) ->
      val wanted = resolve(raw).let { if (it is JsonArray) it.toList() else listOf(it) }
      // A single wildcard in the wanted list lifts the whole constraint on that field. An empty
      // array yields no texts and also filters nothing.
      if (wanted.none { it.isWildcard() }) {
        val texts = wanted.map { it.asText() }
        if (texts.isNotEmpty()) rows = rows.filter { (it[field] as? JsonElement).asText().let { v -> v in texts } }
      }
    }
    if (search.isNotBlank()) {
      val field = searchField.ifEmpty { "summary" }
      rows = rows.filter { ((it[field] as? JsonElement).asText()).contains(search.trim(), ignoreCase = true) }
    }
    // `sort` is a raw string or a desugared one-element array.
    val sortKey = ((sort as? JsonArray)?.firstOrNull() ?: sort).asText()
    if (sortKey.isNotEmpty() && sortKey.substringBefore(':') != "default") {
      val field = sortKey.substringBefore(':')
      val cmp = Comparator<JsonObject> { a, b ->
        val na = (a[field] as? JsonElement).asNumber(); val nb = (b[field] as? JsonElement).asNumber()
        // Values are compared as numbers only when both sides parse as numbers. Otherwise both
        // sides are compared as text.
        if (na != null && nb != null) na.compareTo(nb)
        else (a[field] as? JsonElement).asText().compareTo((b[field] as? JsonElement).asText())
      }
      // A ":desc" suffix reverses the order. sortedWith is stable, so ties keep their input order.
      rows = if (sortKey.endsWith(":desc")) rows.sortedWith(cmp.reversed()) else rows.sortedWith(cmp)
    }
    return JsonArray(rows)
  }

  /**
   * formatDate: parse the value as an ISO-8601 offset date-time, local date-time, date or
   * epoch-millis, project it into `timeZone` (default: system), and format with a
   * `java.time.format` pattern (default `yyyy-MM-dd HH:mm`).
   * Bad value or pattern → null.
   */
  private fun formatDate(value: JsonElement?, format: String, timeZone: String): JsonElement? {
    val raw = value.asText()
    if (raw.isEmpty()) return null
    // An invalid zone id falls back to the system default.
    val zone = runCatching { if (timeZone.isNotEmpty()) ZoneId.of(timeZone) else ZoneId.systemDefault() }.getOrDefault(ZoneId.systemDefault())
    // The parsers are tried in order, and only the offset form is shifted into `zone`. Local
    // date-times and dates are taken as already in `zone`. A numeric value is read as epoch
    // millis, so 0 in UTC gives "1970-01-01 00:00".
    val local = runCatching { OffsetDateTime.parse(raw).atZoneSameInstant(zone).toLocalDateTime() }.getOrNull()
      ?: runCatching { LocalDateTime.parse(raw) }.getOrNull()
      ?: runCatching { LocalDate.parse(raw).atStartOfDay() }.getOrNull()
      ?: value.asNumber()?.let { Instant.ofEpochMilli(it.toLong()).atZone(zone).toLocalDateTime() }
    val formatted = local?.let { datetime ->
      runCatching { DateTimeFormatter.ofPattern(format.ifEmpty { "yyyy-MM-dd HH:mm" }, Locale.getDefault()) }
        .getOrNull()?.let { fmt -> datetime.format(fmt) }
    }
    return formatted?.let { JsonPrimitive(it) }
  }

  /** A list value's elements: arrays directly, objects by their values. */
  private fun listedItems(items: JsonElement?): List<JsonElement> = when (items) {
    is JsonArray -> items.toList()
    is JsonObject -> items.values.toList()
    else -> emptyList()
  }

  private fun JsonElement?.isWildcard(): Boolean = this == null || this == JsonNull || (this is JsonPrimitive && isString && content in WILDCARDS)

  /** Numeric when both parse as numbers, else textual; explicit null only equals another null. */
  private fun equal(a: JsonElement?, b: JsonElement?): Boolean {
    val na = a.asNumber(); val nb = b.asNumber()
    if (na != null && nb != null) return na == nb
    // An absent argument equals only another absent one, even when the other's text matches.
    return a.asText() == b.asText() && (a == null) == (b == null)
  }

  /** A named `FunctionCall` argument: resolve the DynamicValue. */
  private fun callArg(args: JsonObject, key: String): JsonElement? = resolve(args[key])

  /**
   * A missing `values` array gives an empty list, so "and" is true and "or" is false.
   */
  private fun callValues(args: JsonObject): List<JsonElement?> = (args["values"] as? JsonArray).orEmpty().map { resolve(it) }

  private companion object {
    /**
     * Matching is exact and case-sensitive, so "All" is a real value.
     */
    val WILDCARDS = setOf("", "all", "any")
    val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
  }
}
