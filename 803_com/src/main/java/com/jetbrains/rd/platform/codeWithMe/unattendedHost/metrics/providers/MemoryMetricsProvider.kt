/*
 * Reports host and JVM memory as six metrics on each getMetrics call. Host figures come from a
 * cached MemoryData in memoryProperty, refreshed by updateServerMemoryData from /proc/meminfo on
 * Linux or the platform OperatingSystemMXBean elsewhere. JVM figures are read fresh from Runtime
 * on every call. The first call refreshes synchronously; later calls queue a merged background
 * refresh, so each call returns host values from an earlier refresh, not the current moment.
 */
package com.jetbrains.rd.platform.codeWithMe.unattendedHost.metrics.providers

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.SystemInfo
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.rd.ide.model.c
import com.jetbrains.rd.platform.codeWithMe.unattendedHost.metrics.Metric
import com.jetbrains.rd.platform.codeWithMe.unattendedHost.metrics.MetricType
import com.jetbrains.rd.platform.codeWithMe.unattendedHost.metrics.MetricsStatus
import com.jetbrains.rd.util.reactive.Property
import com.sun.management.OperatingSystemMXBean
import java.io.File
import java.lang.management.ManagementFactory

class MemoryMetricsProvider : MetricProvider {

    override val id: String = javaClass.name

    /**
     * Parented to the application, so the queue below is disposed together with it.
     */
    private val disposable: Disposable =
      Disposer.newDisposable(ApplicationManager.getApplication(), javaClass.name)

    /**
     * Merges updates over a 10000 ms span; the final false keeps the refresh off the UI dispatch
     * thread.
     */
    private val memoryUpdate =
      MergingUpdateQueue(javaClass.name, 10000, true, MergingUpdateQueue.ANY_COMPONENT, disposable, null, false)

    /**
     * Holds zeros until the first successful read, so a failed first read reports 0 GB and 0%.
     */
    private val memoryProperty: Property<MemoryData> = Property(MemoryData(0.0, 0.0))

    /**
     * A plain field set after the first synchronous read so later calls only queue refreshes.
     */
    private var initialized: Boolean = false

    override fun getMetrics(): Map<String, Metric> {
        LOG.trace("Providing memory metrics")

        if (!initialized) {
            updateServerMemoryData()
            initialized = true
        }
        // Updates share the class name as identity, so repeated calls within one merge span leave
        // a single pending read.
        memoryUpdate.queue(Update.create(javaClass.name) {
            updateServerMemoryData()
        })

        val runtime = Runtime.getRuntime()

        val totalMemoryGb = run {
            val memValue = memoryProperty.value.total
            return@run memValue
        }
        val usedMemoryPercentage = run {
            // Guards against dividing by a zero total. Example: total 16.0 GB and used 12.0 GB
            // give 75.0, checked against thresholds 80.0 and 95.0.
            val memPercent = if (memoryProperty.value.total > 0.001)
                (100 * memoryProperty.value.used) / memoryProperty.value.total
            else
                0.0
            return@run memPercent
        }

        val totalMemoryGbMetric = memoryMetric(MetricsStatus.NORMAL, totalMemoryGb)
        val usedMemoryGbMetric = memoryMetric(MetricsStatus.NORMAL, memoryProperty.value.used)
        val usedMemoryPerMetric = memoryPercentageMetric(MetricProvider.calculateMetricStatus(usedMemoryPercentage,
                                                                                              80.0,
                                                                                              95.0), usedMemoryPercentage)

        // Heap limit versus heap in use (allocated minus free). Example: max 4 GB, allocated 2 GB,
        // free 0.5 GB gives used 1.5 GB and 37.5%.
        val maxGb = runtime.maxMemory().toDouble() / gbCoefficient
        val usedGb = (runtime.totalMemory() - runtime.freeMemory()).toDouble() / gbCoefficient
        val usedPercentage = 100 * usedGb / maxGb

        // Keys are the companion constants; the JVM percentage uses the higher thresholds 95.0 and
        // 99.9.
        return mapOf(
            TOTAL_MEMORY_GB to totalMemoryGbMetric,
            USED_MEMORY_GB to usedMemoryGbMetric,
            USED_MEMORY_PERCENTAGE to usedMemoryPerMetric,
            MAX_AVAILABLE_JVM_MEMORY_GB to memoryMetric(MetricsStatus.NORMAL, maxGb),
            USED_JVM_MEMORY_GB to memoryMetric(MetricsStatus.NORMAL, usedGb),
            USED_JVM_MEMORY_PERCENTAGE to jvmMemoryPercentageMetric(MetricProvider.calculateMetricStatus(usedPercentage,
                                                                                                    95.0,
                                                                                                    99.9), usedPercentage)
        )
    }

    /**
     * Both values are in gigabytes; used is total minus free or available memory.
     */
    data class MemoryData(val total: Double, val used: Double)

    private fun updateServerMemoryData() {
        if (SystemInfo.isLinux) {
            readMemoryFromLinux()
        } else {
            // Byte counts are divided by 2^30 to get gigabytes.
            val bean: OperatingSystemMXBean = ManagementFactory.getPlatformMXBean(OperatingSystemMXBean::class.java)
            val memTotal = bean.totalPhysicalMemorySize.toDouble() / gbCoefficient
            val memUsed = memTotal - bean.freePhysicalMemorySize.toDouble() / gbCoefficient
            memoryProperty.set(MemoryData(memTotal, memUsed))
        }
    }

    private fun readMemoryFromLinux() {
        try {
            // /proc/meminfo reports kilobytes, hence the later division by 1024*1024. Example:
            // MemTotal 16384000 kB becomes 15.625 GB.
            val linesWithData = File("/proc/meminfo")
                .readLines()
                .filter { line ->
                    line.contains("MemTotal") || line.contains("MemAvailable")
                }

            // Keys are fixed strings, so a repeated matching line overwrites the earlier value
            // instead of adding an entry.
            val memoryInfo = linesWithData.associate { line ->
                if (line.contains("MemTotal")) {
                    val result = memTotalRegex.matchEntire(line)
                    val valueStr = result?.groups?.get(1)?.value
                    // A line the regex does not match falls back to 0 rather than failing.
                    val value = valueStr?.toLong() ?: 0
                    "MemTotal" to value.toDouble() / gbCoefficientFromKb.toDouble()
                } else {
                    val result = memAvailableRegex.matchEntire(line)
                    val valueStr = result?.groups?.get(1)?.value
                    val value = valueStr?.toLong() ?: 0
                    "MemAvailable" to value.toDouble() / gbCoefficientFromKb.toDouble()
                }
            }

            // Both keys are required; otherwise the previous MemoryData is kept. Example: total
            // 15.625 GB and available 5.625 GB store used 10.0 GB.
            if (memoryInfo.size == 2) {
                memoryProperty.set(
                    MemoryData(
                        memoryInfo.getOrDefault("MemTotal", 0.0),
                        memoryInfo.getOrDefault("MemTotal", 0.0) - memoryInfo.getOrDefault("MemAvailable", 0.0)
                    )
                )
            } else {
                CpuMetricsProvider.LOG.warn("Failed to read server memory data")
            }
        } catch (e: Throwable) {
            // Any Throwable, such as an unreadable file or a number too large for Long, is logged
            // and leaves the cached data unchanged.
            CpuMetricsProvider.LOG.warn("Error while reading server memory data", e)
        }
    }

    private fun memoryMetric(metricsStatus: MetricsStatus, value: Double) =
        Metric(MetricType.PERFORMANCE, metricsStatus, value)


    /**
     * Returns an anonymous Metric subclass with no overrides, otherwise built the same as
     * memoryMetric.
     */
    private fun memoryPercentageMetric(metricsStatus: MetricsStatus, value: Double) =
        object : Metric(
            MetricType.PERFORMANCE,
            metricsStatus,
            value
        ) {}

    private fun jvmMemoryPercentageMetric(metricsStatus: MetricsStatus, value: Double) =
        object : Metric(
            MetricType.PERFORMANCE,
            metricsStatus,
            value
        ) {}

    companion object {

        val LOG: Logger = logger<MemoryMetricsProvider>()

        @JvmField
        val TOTAL_MEMORY_GB = c("1B5D198B5DA05EBEA7E479FB5AEDBC241FB5C64704F79663B5536EC677313DB6C9E8B6D25B51D1B75DED7CEF7760E788AE2C1CFFE134340E5360CFA315F2E85C")

        @JvmField
        val USED_MEMORY_GB = c("00CB3597E667629B018ACB748921F1A5DFAF8C0726FB0FB6FC9BCA70067ABD461D83BD60C32FA5EEF487C4060BB26E2C47B631ED986C375DDEC77B897FB9B70B")

        @JvmField
        val USED_MEMORY_PERCENTAGE = c("4FEFA4161F5EDDCE23D2859EAD7DA26E3CEB57488D5EE942374E6ABB80AFACE3E8D7DE8D3AA6E943CE44396ECFBA90AECA0EEDCDF55470AC92928BE5AEEF6B1E")

        @JvmField
        val MAX_AVAILABLE_JVM_MEMORY_GB = c("86EAB67B6A5C06C5ED96C22C17FD224F3AEEEBA570FD6DBD23FD63123F108CBAC89E6AC0223874B7162BF44384F9BEA6CF0DC883855167EFD82373FC6EDB27B0")

        @JvmField
        val USED_JVM_MEMORY_GB = c("BBBDF951C78A7F839B6E4C8FBA773E1858D3795D04EEFFD0F4B6CCC8B6DD9CEB7F07C2B7115D89120BD0FF57E3D940ACD73653EF8207B85C3DB882DC74192035")

        @JvmField
        val USED_JVM_MEMORY_PERCENTAGE = c("39C07585C894EF3AE5ADC25FFA8F6B9B10D54E36D6EFEAB6225381E9AF23BDDAB75E96629DF6E26BD12C2538F44AAE95D0E1B152D12D1B989185ED0E2651EAF4")

        /**
         * Divisor from kilobytes to gigabytes.
         */
        private const val gbCoefficientFromKb = 1024L * 1024

        /**
         * Divisor from bytes to gigabytes.
         */
        private const val gbCoefficient = 1024L * 1024 * 1024

        /**
         * Group 1 of a full-line match is parsed as a Long count of kilobytes.
         */
        private val memTotalRegex = Regex(c("DBDD814195F4D08BE9E38105CE2FB026BB1B904B553E05B388787BC254DAB87BA1D7B807779459288ABB6EE5B403DCF0006F343D1661AE597C11D62AD3A5667EFF71493233FA4AC7"))

        private val memAvailableRegex = Regex(c("DBDD814195F4D08BE9E38105CE2FB026BB1B904B553E05B3A8F996C8B78558C4EA93484C1E8904B1A387606CA985E3BF297ECD36231104CF42DB4B6851949C5E9Eb16185df0a4"))
    }
}
