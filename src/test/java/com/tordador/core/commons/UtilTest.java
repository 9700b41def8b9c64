/*
 * Pins the behaviour of the Util helpers: number formatting, rounding, padding, string and date
 * checks, date formatting, file reading and template rendering. The template tests redirect
 * AppInfo.__WORK_PATH to a temporary directory and restore it afterwards. They also check that
 * failing templates do not leave file descriptors open.
 */
package com.tordador.core.commons;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.management.UnixOperatingSystemMXBean;
import com.tordador.core.enums.EDatetimeFormat;

import java.io.File;
import java.io.StringReader;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilTest {

	/**
	 * Expected text uses the platform line separator, so these assertions hold on any OS.
	 */
	static final String NL = System.getProperty("line.separator");

	@Test
	void formatsAndFillsNumbers() {
		assertEquals("1.50", Util.doubleToString(1.5, 2));
		// Zero decimals round 2.6 up to "3".
		assertEquals("3", Util.doubleToString(2.6, 0));
		// 2.675001 becomes 2.68 at two places.
		assertEquals(2.68, Util.round(2.675001, 2));
		assertEquals("00042", Util.fill("42", 5, '0', true));
		assertEquals("42   ", Util.fill("42", 5, ' ', false));
		// Input longer than the width is returned whole, not truncated.
		assertEquals("123456", Util.fill("123456", 5, '0', true));
		// Null input gives pure padding of the requested width.
		assertEquals("***", Util.fill(null, 3, '*', true));
	}

	@Test
	void roundsHalfUpAndMapsSqlArrays() {
		// Rounding is half-up: 2.5 becomes 3.0 and 0.125 becomes 0.13.
		assertEquals(3.0, Util.round(2.5, 0));
		assertEquals(0.13, Util.round(0.125, 2));
		assertEquals(java.sql.Array.class, Util.getTypesMap().get(java.sql.Types.ARRAY));
	}

	@Test
	void checksStringsDatesAndZipcodes() {
		assertTrue(Util.isNumeric("0123"));
		// Only digits count, so a minus sign fails, and so does a blank string.
		assertFalse(Util.isNumeric("-1"));
		assertFalse(Util.isNumeric(" "));
		assertTrue(Util.isNumericOrDouble("0.2267"));
		// A leading digit is required before the decimal point, and only one point is allowed.
		assertFalse(Util.isNumericOrDouble(".5"));
		assertFalse(Util.isNumericOrDouble("1.2.3"));
		assertTrue(Util.isChnZipcode("012345"));
		assertFalse(Util.isChnZipcode("12345a"));
		assertTrue(Util.isValidDate("2026-12-17 15:30:00"));
		assertFalse(Util.isValidDate("2026-13-17 15:30:00"));
		assertFalse(Util.isValidDate(null));
		assertTrue(Util.arrayEquals(new Object[] { "a", null }, new Object[] { "a", null }));
		assertFalse(Util.arrayEquals(new Object[] { "a" }, null));
	}

	@Test
	void formatsDatesIn24HourTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(2026, Calendar.DECEMBER, 17, 15, 30, 5);
		Date date = calendar.getTime();
		assertEquals("2026-12-17 15:30:05", Util.dateToString(date, EDatetimeFormat.DATETIME));
		assertEquals("15:30:05", Util.dateToString(date, EDatetimeFormat.TIME));
		assertEquals("2026-12-17", Util.dateToString(date, EDatetimeFormat.DATE));
		assertTrue(Util.isValidDate(Util.dateToString(date, EDatetimeFormat.DATETIME)));
	}

	@Test
	void readsTextFromFile(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("a.txt");
		Files.write(file, ("a" + NL + "b" + NL).getBytes(StandardCharsets.UTF_8));
		assertEquals("ab", Util.getTextFromFile(file.toString()));
		// A missing file gives "" rather than an exception.
		assertEquals("", Util.getTextFromFile(dir.resolve("missing.txt").toString()));
	}

	@Test
	void rendersTemplatesDroppingDeleteLines(@TempDir Path dir) throws Exception {
		// The "//DELETE" line is dropped from the output, and each kept line ends with the line
		// separator.
		String template = "Hello $name" + NL + "  //DELETE " + NL + "bye";
		assertEquals("Hello Li" + NL + "bye" + NL, Util.getTextFromTemplate(new StringReader(template), "Li", "name"));

		Files.write(dir.resolve("t.vm"), template.getBytes(StandardCharsets.UTF_8));
		String workPath = AppInfo.__WORK_PATH;
		// The path must end with a separator because template names are appended directly to it.
		AppInfo.__WORK_PATH = dir.toString() + File.separator;
		try {
			assertEquals("Hello Wang" + NL + "bye" + NL, Util.getTextFromTemplate("t.vm", Collections.<String, Object>singletonMap("name", "Wang")));
			// A missing template yields null.
			assertNull(Util.getTextFromTemplate("missing.vm", "x", "name"));
			Files.write(dir.resolve("bad.vm"), "#end $name".getBytes(StandardCharsets.UTF_8));
			// Needs a Unix-like JVM, since the cast to UnixOperatingSystemMXBean is what exposes
			// the open descriptor count.
			UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
			long open = os.getOpenFileDescriptorCount();
			for (int i = 0; i < 20; i++) {
				assertNull(Util.getTextFromTemplate("bad.vm", "Wang", "name"));
			}
			// Twenty failed renders must leave fewer than ten extra descriptors open, so the file
			// is closed on the failure path too.
			assertTrue(os.getOpenFileDescriptorCount() < open + 10);
		} finally {
			// Restored in finally because __WORK_PATH is a shared static and would otherwise leak
			// into other tests.
			AppInfo.__WORK_PATH = workPath;
		}
	}
}
