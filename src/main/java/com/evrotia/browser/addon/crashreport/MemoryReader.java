/*
 * Reads total memory on its own thread: run takes only the first line of /proc/meminfo and stores
 * its second whitespace-separated field in the shared MemoryInfo. On any failure it logs and
 * leaves totalMemory unchanged.
 */
package com.evrotia.browser.addon.crashreport;

import com.evrotia.browser.addon.util.AppLog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

class MemoryReader extends Thread {
	final MemoryInfo info;

	MemoryReader(MemoryInfo info, String name) {
		super(name);
		this.info = info;
	}

	@Override
	public void run() {
		super.run();
		try {
			final BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 4096);
			final String line = reader.readLine();
			reader.close();
			if (line == null) {
				return;
			}
			final String[] args = line.split("\\s+");
			if (args == null || args.length < 1) {
				return;
			}
			// For a line "MemTotal:  3809364 kB" the split gives three fields, so totalMemory
			// becomes 3809364.
			info.totalMemory = Long.parseLong(args[1]);
		} catch (NumberFormatException e) {
			AppLog.debug("MemoryUtil", "getTotalMemory error");
		} catch (FileNotFoundException e) {
			AppLog.debug("MemoryUtil", "getTotalMemory error");
		} catch (IOException e) {
			AppLog.debug("MemoryUtil", "getTotalMemory error");
		}

	}
}
