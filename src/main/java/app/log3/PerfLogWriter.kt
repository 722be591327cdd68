/*
 * Builds a plain-text device performance report by appending labelled lines to a StringBuffer the
 * caller owns and passes in. The header and footer bracket the report, and the CPU, memory,
 * battery and network methods fill it in between. Each section method fetches a fresh key-value
 * snapshot from its info class and writes selected keys, one value per line. Nothing is stored
 * between calls.
 */
package app.log3

import app.common.support.StorageUtil
import app.sys.battery.BatteryInfo
import app.sys.cpu.CpuInfo
import app.sys.memory.MemoryInfo
import app.sys.network.NetworkInfo

/**
 * 设备性能日志写入器
 * 将 CPU、内存、电池等性能指标写入 StringBuffer
 */
object PerfLogWriter {

    /**
     * 追加日志头部
     */
    @JvmStatic
    fun appendPerfHeader(sb: StringBuffer) {
        // The near-empty first line separates this report from any text already in the buffer.
        sb.appendLine("  ")
        sb.appendLine("--- 设备性能日志【start】---")
    }

    /**
     * 追加日志尾部
     */
    @JvmStatic
    fun appendPerfFooter(sb: StringBuffer) {
        sb.appendLine("--- 设备性能日志【end】 ---")
    }

    /**
     * 追加 CPU 信息
     */
    @JvmStatic
    fun appendCpuInfo(sb: StringBuffer) {
        val cpuInfo = CpuInfo.getInfo()
        sb.appendLine("cpu名称：${cpuInfo.getString("cpuName")}")
        sb.appendLine("cpu核心数量：${cpuInfo.getString("cpuCores")}")
        sb.appendLine("cpu当前温度：${cpuInfo.getString("cpuTemp")}")
        sb.appendLine("cpu支持架构：${cpuInfo.getString("cpuAbi")}")
    }

    /**
     * 追加内存信息
     */
    @JvmStatic
    fun appendMemoryInfo(sb: StringBuffer) {
        val memInfo = MemoryInfo.getInfo()
        sb.appendLine("RAM内存：可用 ${memInfo.getString("ramMemoryAvailable")}，总内存 ${memInfo.getString("ramMemoryTotal")}")
        sb.appendLine("ROM内存：可用 ${memInfo.getString("romMemoryAvailable")}，总内存 ${memInfo.getString("romMemoryTotal")}")
        sb.appendLine("存储空间：可用 ${memInfo.getString("sdCardMemoryAvailable")}，总大小 ${memInfo.getString("sdCardMemoryTotal")}")

        // These runtime figures describe this process's Java heap, unlike the device-wide values
        // above. Both are byte counts that StorageUtil.formatFileSize turns into display text.
        val runtime = Runtime.getRuntime()
        val totalMemory = runtime.totalMemory()
        // maxMemory is the limit the heap may grow to, while totalMemory is what the heap
        // currently has reserved.
        val maxMemory = runtime.maxMemory()
        val usedMemory = totalMemory
        sb.appendLine("当前App占用内存：${StorageUtil.formatFileSize(usedMemory)} ，已分配内存 ${StorageUtil.formatFileSize(maxMemory)}")
    }

    /**
     * 追加电池信息
     */
    @JvmStatic
    fun appendBatteryInfo(sb: StringBuffer) {
        val batteryInfo = BatteryInfo.getInfo()
        sb.appendLine("电量百分比：${batteryInfo.getString("br")}")
        sb.appendLine("电池状态：${batteryInfo.getString("status")}")
        sb.appendLine("电池温度：${batteryInfo.getString("temperature")}")
    }

    /**
     * 追加网络信息
     */
    @JvmStatic
    fun appendNetworkInfo(sb: StringBuffer) {
        val networkInfo = NetworkInfo.getInfo()
        sb.appendLine("网络类型：${networkInfo.getString("type")}")
        sb.appendLine("网络是否可用：${networkInfo.getString("networkAvailable")}")
        sb.appendLine("是否开启数据流量：${networkInfo.getString("haveIntent")}")
    }
}
