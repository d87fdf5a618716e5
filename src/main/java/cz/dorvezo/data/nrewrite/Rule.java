/*
 * Holds a rule's conditions and actions as two lists, each empty until it is set.
 */
package cz.dorvezo.data.nrewrite;

import java.util.ArrayList;
import java.util.List;

/**
 * A number-rewriting rule: when its conditions hold, its actions rewrite the number.
 */
public class Rule {
    private List<RuleCondition> mConditions = new ArrayList<RuleCondition>();
    private List<RuleAction> mActions = new ArrayList<RuleAction>();

    public List<RuleCondition> getConditions() {
        return mConditions;
    }

    /**
     * Stores the caller's own list, and the getters return the live lists, so a change made
     * through either side changes the rule.
     */
    public void setConditions(List<RuleCondition> conditions) {
        mConditions = conditions;
    }

    public List<RuleAction> getActions() {
        return mActions;
    }

    public void setActions(List<RuleAction> actions) {
        mActions = actions;
    }
}
