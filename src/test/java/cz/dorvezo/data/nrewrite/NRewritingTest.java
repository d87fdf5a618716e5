/*
 * Checks that NRewriting reads rewriting rules from XML text and writes them back unchanged. It
 * also checks that isOverrideDial follows rules as they are added and removed, and which kinds of
 * bad input give an empty rule set and which throw.
 */
package cz.dorvezo.data.nrewrite;

import cz.dorvezo.ali.XML;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class NRewritingTest {
    /**
     * The second condition's param holds an escaped less-than sign, ampersand and quotes, so the
     * round trip must unescape them on reading and escape them the same way on writing.
     */
    private static final String RULES = "<rewriting><rule><conditions>"
            + "<condition type=\"1\" param=\"00\"/><condition type=\"5\" param=\"&lt;9 &amp; &quot;x&quot;\"/>"
            + "</conditions><actions><action type=\"1\" param=\"+\"/></actions></rule></rewriting>";

    @Test
    public void rulesSurviveTheTextRoundTrip() {
        NRewriting rewriting = new NRewriting(RULES);
        // Exact string equality means the attribute order and the escaping both survive the round
        // trip.
        assertEquals(RULES, rewriting.getRules().toString());
        RuleCondition condition = rewriting.getRuleAt(0).getConditions().get(1);
        // Type 5 is read as RuleCondition.SHORTER_THAN.
        assertEquals(RuleCondition.SHORTER_THAN, condition.getType());
        assertEquals("<9 & \"x\"", condition.getParam());
        assertFalse(rewriting.isOverrideDial());

        Rule rule = new Rule();
        rule.setActions(Arrays.asList(new RuleAction(RuleAction.OVERRIDE_DIAL_OUT_ACCOUNT, "account2")));
        rewriting.addRule(rule);
        // Adding a rule whose action is OVERRIDE_DIAL_OUT_ACCOUNT sets isOverrideDial at once,
        // without parsing again.
        assertTrue(rewriting.isOverrideDial());

        // This constructor takes the XML tree rather than text, so both ways of reading are
        // covered.
        NRewriting back = new NRewriting(rewriting.getRules());
        assertEquals(2, back.getRuleCount());
        assertEquals("account2", back.getRuleAt(1).getActions().get(0).getParam());
        // A rule built with actions only reads back with an empty condition list.
        assertEquals(0, back.getRuleAt(1).getConditions().size());
        // Index 5 with two rules is ignored without an exception; removing index 0 then leaves
        // only the override rule, so the flag stays true.
        back.removeRuleAt(5);
        back.removeRuleAt(0);
        assertEquals(1, back.getRuleCount());
        assertTrue(back.isOverrideDial());
    }

    @Test
    public void badInput() {
        // Null XML and truncated text each give zero rules rather than an exception.
        assertEquals(0, new NRewriting((XML) null).getRuleCount());
        assertEquals(0, new NRewriting("<rewriting><rule>").getRuleCount());
        try {
            // A condition type that is not a number fails with NumberFormatException.
            new NRewriting(RULES.replace("type=\"5\"", "type=\"short\""));
            fail();
        } catch (NumberFormatException expected) {
        }
        try {
            new NRewriting(RULES).addRule(null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
