/*
 * Checks how ConditionUtils matches the rules in Constant.ctrlDatas against a call and the
 * targeting in Constant.cty and Constant.tags. The rules helper replaces ctrlDatas with one
 * Condition per expression. Each expression is a set of terms joined by &. As the asserts show, a
 * rule holds only when every term matches, so an unknown term such as nosuch=1 makes its rule
 * fail.
 */
package com.prirara.lib.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prirara.lib.plugin.Condition;
import com.prirara.lib.plugin.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ConditionUtilsTest {

    private static void rules(String... expressions) {
        Constant.ctrlDatas = new ArrayList<>();
        for (String expression : expressions) {
            Condition condition = new Condition();
            condition.expression = expression;
            Constant.ctrlDatas.add(condition);
        }
    }

    @Test
    public void aRuleHoldsWhenEveryTermMatchesTheCallOrTheTargeting() {
        Constant.cty = "US";
        // tags is a comma-joined list with a leading comma, and tags=puzzle matches one of its
        // entries.
        Constant.tags = ",game,puzzle";
        rules("key=check_ctrl&cty=US&tags=puzzle", "key=ad_ctrl&adtype=banner&page=main", "key=icon_template&nosuch=1");

        assertTrue(ConditionUtils.checkCtrl("check_ctrl"));
        assertFalse(ConditionUtils.checkCtrl("other"));
        assertTrue(ConditionUtils.adCtrl("banner", "main", null));
        assertFalse(ConditionUtils.adCtrl("banner", "exit", null));
        assertFalse(ConditionUtils.iconTemplate());
        assertTrue(ConditionUtils.app("cty=US", "", "", ""));

        // With cty set to DE, the cty=US term fails and the check_ctrl rule no longer holds.
        Constant.cty = "DE";
        assertFalse(ConditionUtils.checkCtrl("check_ctrl"));
        // A bare cty term with no value does not match.
        assertFalse(ConditionUtils.app("cty", "", "", ""));
    }
}
