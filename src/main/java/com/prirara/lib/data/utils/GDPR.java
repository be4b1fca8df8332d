package com.prirara.lib.data.utils;

import com.prirara.lib.plugin.Constant;

public class GDPR {

    /**
     * True once the user has answered the policy and refused it.
     */
    public static boolean disagreePolicy() {
        // Until confirm_gdpr is set this is false, whatever agreePolicy holds.
        return Constant.confirm_gdpr && !Constant.agreePolicy;
    }
}
