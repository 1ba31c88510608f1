// Stand-in for the Sobot customer-service SDK's DateUtil: its shared date formats.
package com.sobot.chat.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {

    public static final SimpleDateFormat DATE_FORMAT2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
}
