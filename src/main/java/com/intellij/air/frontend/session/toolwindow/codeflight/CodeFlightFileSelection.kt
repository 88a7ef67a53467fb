package com.intellij.air.frontend.session.toolwindow.codeflight

import kotlin.math.max
import kotlin.math.min

/**
 * Runs [list] over each scan with an even share of [budget], then hands the headroom the short scans left to the ones
 * that filled their share, so a project smaller than the allowance is reported whole instead of being left short just
 * because the allowance was split evenly.
 *
 * Only the scans that reported at least their share are widened, never the short ones.
 */
suspend fun <S, T> listCodeFlightScans(scans: List<S>, budget: Int, list: suspend (S, Int) -> List<T>): List<T> {
  // Also keeps the division below from dividing by zero.
  if (scans.isEmpty()) return emptyList()
  // A budget smaller than the scan count still asks each scan for one item, so the total can
  // exceed the budget. Example: budget 2 over 3 scans returns up to 3.
  val share = max(1, budget / scans.size)
  val found = scans.mapTo(ArrayList()) { list(it, share) }
  // This goes negative when the share was raised to 1, and then no scan is widened.
  var spare = budget - found.sumOf(List<T>::size)
  // A short scan has nothing more to give. Only one that filled its share may hold more.
  val grew = found.indices.filter { found[it].size >= share }
  for ((order, position) in grew.withIndex()) {
    // Whatever is still spare is split over the scans not yet widened. Example: 10 spare over 3
    // gives 3, then 7/2 = 3, then 4.
    val extra = spare / (grew.size - order)
    if (extra <= 0) continue
    // This rescans from the start and replaces the earlier result rather than appending to it.
    val widened = list(scans[position], share + extra)
    // Only items actually gained are charged, so a scan that comes up short leaves the rest for
    // later ones.
    spare -= widened.size - found[position].size
    found[position] = widened
  }
  return found.flatten()
}

/**
 * Chooses which source files become buildings, and from where.
 *
 * Up to [maxFiles] the whole [directories] are kept. Past that ceiling every directory is cut to one common cap, the
 * largest that still fits, and never lower than [directoryCap]. When even [directoryCap] cannot fit everything,
 * directories are picked in turn by the credit they have built up, each kept one cut to [directoryCap], so the kept
 * ones spread evenly over the list. The directory holding [preferred] is always kept, and [preferred] is never cut.
 */
fun <T> selectCodeFlightFiles(directories: List<List<T>>, preferred: T?, maxFiles: Int, directoryCap: Int): List<T> {
  // Under the ceiling [preferred] plays no part.
  if (directories.sumOf { it.size } <= maxFiles) return directories.flatten()
  val preferredIn = preferred?.let { target -> directories.firstOrNull { target in it } }
  // Even the floor fits, so a shared cap above it is searched for.
  if (keptFiles(directories, directoryCap) <= maxFiles) {
    val cap = largestCap(directories, directoryCap, maxFiles)
    return directories.flatMap { capped(it, cap, preferred) }
  }
  // This is below 1. Example: 100 allowed of 400 kept gives 0.25, so directories of 10 are taken
  // every fourth one as credit reaches 10.
  val factor = maxFiles.toDouble() / keptFiles(directories, directoryCap)
  var bankroll = 0.0
  // Leaves room for one directory beyond [maxFiles], since the preferred one is kept without
  // credit.
  val chosen = ArrayList<T>(maxFiles + directoryCap)
  for (files in directories) {
    val kept = min(files.size, directoryCap)
    bankroll += kept * factor
    // The preferred directory is taken even in debt. The negative credit then delays later picks.
    if (files === preferredIn || bankroll >= kept) {
      chosen += capped(files, directoryCap, preferred)
      bankroll -= kept
    }
  }
  return chosen
}

/** The largest cap, no lower than [floor], every directory can share without keeping more than [maxFiles] between them. */
private fun <T> largestCap(directories: List<List<T>>, floor: Int, maxFiles: Int): Int {
  // The caller checks that [floor] fits, so the search can start from it.
  var lowest = floor
  var highest = directories.maxOf { it.size }
  while (lowest < highest) {
    // Rounding up makes progress when highest is lowest + 1. Rounding down would loop forever
    // there.
    val cap = (lowest + highest + 1) / 2
    if (keptFiles(directories, cap) <= maxFiles) lowest = cap else highest = cap - 1
  }
  return lowest
}

private fun <T> keptFiles(directories: List<List<T>>, cap: Int): Int = directories.sumOf { min(it.size, cap) }

/** A directory trimmed to [cap]; if the cap would drop [preferred], it takes the place of the last file kept. */
private fun <T> capped(files: List<T>, cap: Int, preferred: T?): List<T> =
  if (files.size <= cap) files
  else {
    val head = files.subList(0, cap)
    // The count stays at [cap], and [preferred] ends up last.
    if (preferred == null || preferred in head || preferred !in files) head else head.subList(0, cap - 1) + preferred
  }
