package app.helper;

public class DateUtils {
    /** Hours and minutes in Chinese: 1800 gives "30分钟", 5400 gives "1小时30分钟". */
    public static String formatSeconds(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        if (hours > 0) {
            return hours + "小时" + minutes + "分钟";
        }
        return minutes + "分钟";
    }
}
