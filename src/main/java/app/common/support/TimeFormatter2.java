/*
 * Formats a count of seconds as zero-padded hours, minutes and seconds, capped at 99:59:59.
 */
package app.common.support;

public class TimeFormatter2{

	/**
	 * 时长格式化（秒），超过99小时记为 99:59:59
	 */
	public static String formatDuration(long seconds){
		if(seconds <= 0){
			return "00:00:00";
		}

		long minutes = seconds / 60;
		if(minutes < 60){
			return "00:" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds % 60);
		}
		long hours = minutes / 60;
		if(hours > 99){
			return "99:59:59";
		}

		minutes %= 60;
		// Example: 3725 s gives hours 1 and minutes 2, and 3725 - 3600 - 120 = 5, so the result is
		// 01:02:05.
		seconds = seconds - (hours * 3600) - (minutes * 60);
		return padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
	}

	public static String padTwoDigits(long value){
		// Pads only 0 to 9, so 5 becomes 05 while 123 stays 123.
		return value >= 0 && value < 10 ? "0" + Long.toString(value) : "" + value;
	}
}
