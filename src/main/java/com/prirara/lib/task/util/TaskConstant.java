package com.prirara.lib.task.util;

public class TaskConstant {
    /**
     * The host of the template zip, and the folder it is unzipped to; both set at init.
     */
    public static String current_domain;
    public static String defaultTemplatePubPath;

    public static class DateFormat {
        /**
         * A day as eight digits, which getNowTime parses to a long; the digits sort in date order.
         */
        public static final String DATE = "yyyyMMdd";
    }
}
