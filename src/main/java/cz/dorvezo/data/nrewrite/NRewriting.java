/*
 * Holds an ordered list of number-rewriting rules, each made of a list of conditions and a list of
 * actions, and converts that list to and from an XML tree. The constructors read rule elements
 * with conditions/condition and actions/action children, turning each type attribute into an int
 * and keeping each param string. getRules writes the same shape back, so a parsed tree
 * round-trips. Callers then edit the list by index and ask isOverrideDial whether any action
 * overrides the dial-out account.
 */
package cz.dorvezo.data.nrewrite;

import cz.dorvezo.ali.XML;

import java.util.ArrayList;
import java.util.List;

public class NRewriting {

    /**
     * Preference and intent-extra keys that this class itself never reads.
     */
    public static final String PREFS_NREWRITING = "NumberRewriting";
    public final static String PREFS_NREWRITING_MAIN = "MainRewriting";

    public final static String EXTRA_INDEX_RULE_EDIT = "edit_rule";

    private final static String REWRITING = "rewriting";
    private final static String RULE = "rule";
    private final static String CONDITIONS = "conditions";
    private final static String CONDITION = "condition";
    private final static String ACTIONS = "actions";
    private final static String ACTION = "action";
    private final static String ATT_TYPE = "type";
    private final static String ATT_PARAM = "param";

    /**
     * Rules in document order; the list is never null but may be empty.
     */
    private List<Rule> mRules;

    public NRewriting(String numberRewritingRootXml) {
        this(XML.parse(numberRewritingRootXml));
    }

    public NRewriting(XML root) {
        mRules = new ArrayList<Rule>();
        if (root != null) {
            // A null root yields no rules, and every child of the root is taken as a rule whatever
            // its tag name.
            for (XML eachRuleXML : root.getChildren()) {

                Rule rule = new Rule();

                List<RuleCondition> conditions = new ArrayList<RuleCondition>();
                XML conditionsRoot = eachRuleXML.getChild(CONDITIONS);
                for (XML eachConditionXML : conditionsRoot.getChildren()) {
                    // Integer.valueOf throws NumberFormatException for a non-numeric type, which
                    // aborts the whole parse; a null param is stored as "" by RuleCondition.
                    RuleCondition condition = new RuleCondition(Integer.valueOf(eachConditionXML.getAttribute(ATT_TYPE)), eachConditionXML.getAttribute(ATT_PARAM));
                    conditions.add(condition);
                }
                rule.setConditions(conditions);

                List<RuleAction> actions = new ArrayList<RuleAction>();
                XML actionsRoot = eachRuleXML.getChild(ACTIONS);
                for (XML eachActionXML : actionsRoot.getChildren()) {
                    RuleAction action = new RuleAction(Integer.valueOf(eachActionXML.getAttribute(ATT_TYPE)), eachActionXML.getAttribute(ATT_PARAM));
                    actions.add(action);
                }
                rule.setActions(actions);

                mRules.add(rule);
            }
        }
    }

    public XML getRules() {
        XML root = XML.create(REWRITING);
        for (Rule eachRule : mRules) {
            XML ruleXML = root.createChild(RULE);
            XML conditionsXML = ruleXML.createChild(CONDITIONS);
            for (RuleCondition eachCondition : eachRule.getConditions()) {
                XML conditionXML = conditionsXML.createChild(CONDITION);
                // Types are written as decimal text, so 6 becomes "6", which the constructor's
                // Integer.valueOf reads back as 6.
                conditionXML.setAttribute(ATT_TYPE, "" + eachCondition.getType());
                conditionXML.setAttribute(ATT_PARAM, eachCondition.getParam());
            }
            XML actionsXML = ruleXML.createChild(ACTIONS);
            for (RuleAction eachAction : eachRule.getActions()) {
                XML actionXML = actionsXML.createChild(ACTION);
                actionXML.setAttribute(ATT_TYPE, "" + eachAction.getType());
                actionXML.setAttribute(ATT_PARAM, eachAction.getParam());
            }
        }
        return root;
    }

    public int getRuleCount() {
        return mRules.size();
    }

    public Rule getRuleAt(int index) {
        // Unlike removeRuleAt, an out-of-range index here throws IndexOutOfBoundsException from
        // the list.
        return mRules.get(index);
    }

    public void removeRuleAt(int index) {
        // An out-of-range index is silently ignored; after a removal, later rules shift down by
        // one index.
        if (index < mRules.size() && index >= 0)
            mRules.remove(index);
    }

    public void addRule(Rule rule) {
        if (rule == null) throw new IllegalArgumentException("Can not add a not null rule!");
        mRules.add(rule);
    }

    /**
     * Returns true as soon as any action of any rule has type OVERRIDE_DIAL_OUT_ACCOUNT. For
     * example, rules [PREPEND] and [REPLACE_WITH, OVERRIDE_DIAL_OUT_ACCOUNT] give true at the
     * second rule. No rules, or no matching action, gives false.
     */
    public boolean isOverrideDial() {
        boolean result = false;
        if (mRules.size() != 0) {
            // The label lets the inner match leave both loops at once.
            out:
            for (Rule rule : mRules) {
                if (rule.getActions().size() != 0) {
                    for (RuleAction action : rule.getActions()) {
                        if (action.getType() == RuleAction.OVERRIDE_DIAL_OUT_ACCOUNT) {
                            result = true;
                            break out;
                        }
                    }
                }
            }
        }
        return result;
    }

}
