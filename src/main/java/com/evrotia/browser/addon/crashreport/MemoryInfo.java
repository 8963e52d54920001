package com.evrotia.browser.addon.crashreport;

/**
 * Memory figures of the device, filled by MemoryReader. totalMemory is in the unit /proc/meminfo
 * uses (kB) and stays 0 when it could not be read.
 */
class MemoryInfo {
	/**
	 * Written by the MemoryReader thread and read after CrashReporter.writeReport's join(500).
	 */
	long totalMemory;
}
