/*
 * Turns a five-field cron expression into a schedule and finds the latest time it fires within a
 * range. parse splits the text on spaces and tabs, parses each field in cron order and stops at
 * the first failure. latestOccurrence walks local dates backward from the end of the range and
 * filters each date by the month and day fields. For each date that passes, latestOnDate picks the
 * newest matching minute in the zone. The five fields are read-only vals set once in the private
 * constructor.
 */
package com.intellij.air.shared.workflows.triggers.scheduled

import com.intellij.air.shared.core.AirResult
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import org.jetbrains.annotations.ApiStatus

/**
 * Parses standard five-field cron expressions and finds occurrences in an instant range for a given zone.
 */
@ApiStatus.Internal
class WorkflowCronSchedule private constructor(
    internal val minutes: CronField,
    internal val hours: CronField,
    internal val days: CronField,
    internal val months: CronField,
    internal val weekdays: CronField,
) {
    /**
     * True only when neither day field starts with a wildcard; then a date matches if either field
     * matches, otherwise both must match, so "0 0 1 * 1" fires on the 1st and on every Monday.
     */
    internal val matchesEitherDayField: Boolean
        get() = !days.startsWithWildcard && !weekdays.startsWithWildcard

    /** Finds the most recent occurrence after [after] and no later than [until]. */
    fun latestOccurrence(after: Instant, until: Instant, zoneId: ZoneId): Instant? {
        require(after <= until) { "The start instant must not follow the end instant" }
        // The range is open at the start, so equal bounds contain no instant.
        if (after == until) return null

        // The extreme offsets widen the date range so that local dates of every zone are covered.
        val endDate = until.atOffset(ZoneOffset.MAX).toLocalDate()
        val startDate = after.atOffset(ZoneOffset.MIN).toLocalDate()
        // Caps the backward scan at 400 years, so a schedule no date satisfies stops there instead
        // of running toward LocalDate.MIN.
        val firstCandidateDate = maxOf(startDate, endDate.minusYears(400L))
        var candidateDate = endDate
        var best: Instant? = null

        while (candidateDate >= firstCandidateDate) {
            // Local 23:59 at the minimum offset is the latest instant any zone can map this date
            // to; once it is no later than the best found, earlier dates cannot win.
            val latestPossibleForDay = candidateDate.atTime(23, 59).toInstant(ZoneOffset.MIN)
            if (best != null && latestPossibleForDay <= best) break

            if (
                months.contains(candidateDate.monthValue) &&
                matchesDay(candidateDate)
            ) {
                // Neighbouring dates can map to overlapping instants across zones, so only a
                // strictly later candidate replaces the best.
                latestOnDate(candidateDate, after, until, zoneId)?.let { candidate ->
                    if (best == null || candidate > best) best = candidate
                }
            }

            // Going below LocalDate.MIN would make minusDays throw.
            if (candidateDate == LocalDate.MIN) break
            candidateDate = candidateDate.minusDays(1)
        }
        return best
    }

    private fun matchesDay(date: LocalDate): Boolean {
        val dayOfMonth = days.contains(date.dayOfMonth)
        // DayOfWeek numbers Monday 1 to Sunday 7; modulo 7 turns Sunday into 0, matching cron's 0
        // to 6.
        val dayOfWeek = weekdays.contains(date.dayOfWeek.value % 7)
        return if (matchesEitherDayField) dayOfMonth || dayOfWeek else dayOfMonth && dayOfWeek
    }

    private fun latestOnDate(
        date: LocalDate,
        after: Instant,
        until: Instant,
        zoneId: ZoneId,
    ): Instant? {
        var best: Instant? = null
        // Scans from latest to earliest, but keeps the maximum because one local time can give two
        // instants.
        for (hour in 23 downTo 0) {
            if (!hours.contains(hour)) continue
            for (minute in 59 downTo 0) {
                if (!minutes.contains(minute)) continue
                val localDateTime = date.atTime(hour, minute)
                // Fall-back ambiguity creates two occurrences here; DST gaps return an empty set.
                for (offset in zoneId.rules.getValidOffsets(localDateTime)) {
                    val candidate = localDateTime.toInstant(offset)
                    // Accepts only instants in the half-open range (after, until].
                    if (candidate > after && candidate <= until) {
                        if (best == null || candidate > best) best = candidate
                    }
                }
            }
        }
        return best
    }

    companion object {
        /** Parses an expression and reports malformed text as a structured failure. */
        fun parse(expression: String): AirResult<WorkflowCronSchedule, String> {
            // Line breaks are rejected before trimming, because the trim and split below treat
            // only spaces and tabs as separators.
            if ('\r' in expression || '\n' in expression) {
                return failure("workflow.cron.error.line")
            }
            val normalizedExpression = expression.trim(' ', '\t')
            // Runs of blanks count as one separator, so "0  12 * * 1" gives five fields.
            val fields = normalizedExpression.split(Regex("[ \\t]+"))
            if (fields.size != 5) return failure("workflow.cron.error.fields")

            // Each failure is passed on with its message unchanged.
            val minute = when (val parsed = CronField.parse(fields[0], CronFieldKind.MINUTE)) {
                is AirResult.Success -> parsed.value
                is AirResult.Failure -> return AirResult.Failure(parsed.error)
            }
            val hour = when (val parsed = CronField.parse(fields[1], CronFieldKind.HOUR)) {
                is AirResult.Success -> parsed.value
                is AirResult.Failure -> return AirResult.Failure(parsed.error)
            }
            val day = when (val parsed = CronField.parse(fields[2], CronFieldKind.DAY_OF_MONTH)) {
                is AirResult.Success -> parsed.value
                is AirResult.Failure -> return AirResult.Failure(parsed.error)
            }
            val month = when (val parsed = CronField.parse(fields[3], CronFieldKind.MONTH)) {
                is AirResult.Success -> parsed.value
                is AirResult.Failure -> return AirResult.Failure(parsed.error)
            }
            val weekday = when (val parsed = CronField.parse(fields[4], CronFieldKind.DAY_OF_WEEK)) {
                is AirResult.Success -> parsed.value
                is AirResult.Failure -> return AirResult.Failure(parsed.error)
            }
            return AirResult.Success(
                WorkflowCronSchedule(minute, hour, day, month, weekday),
            )
        }

        /** Returns the parsed schedule, or null when the expression is invalid. */
        fun parseOrNull(expression: String): WorkflowCronSchedule? =
            (parse(expression) as? AirResult.Success)?.value
    }
}
