/*
 * Stores one rewriting condition as an integer type code and a string parameter that is never
 * null, in the same shape as RuleAction.
 */
package cz.dorvezo.data.nrewrite;

public class RuleCondition {

    /**
     * Condition type codes 1 to 7; the no-argument constructor leaves 0, which is none of them.
     */
    public final static int STARTS_WITH = 1;
    public final static int DOES_NOT_START_WITH = 2;
    public final static int EQUALS = 3;
    public final static int LENGTH_EQUALS = 4;
    public final static int SHORTER_THAN = 5;
    public final static int LONGER_THAN = 6;
    public final static int NETWORK_TYPE = 7;

    /**
     * Text markers for each condition type. One marker begins with another: "==" starts with "=".
     */
    public final static String PREFIX_STARTS_WITH = "^";
    public final static String PREFIX_DOES_NOT_START_WITH = "!^";
    public final static String PREFIX_EQUALS = "=";
    public final static String PREFIX_LENGTH_EQUALS = "==";
    public final static String PREFIX_SHORTER_THAN = "<";
    public final static String PREFIX_LONGER_THAN = ">";
    public final static String PREFIX_NETWORK_TYPE = "NetworkType:";

    private int mType;
    private String mParam;

    public RuleCondition() {
        mType = 0;
        mParam = "";
    }

    /**
     * A null param is stored as "", so getParam never returns null.
     */
    public RuleCondition(int type, String param) {
        mType = type;
        mParam = param != null ? param : ""; //default value is an empty string
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getParam() {
        return mParam;
    }

    /**
     * Same null-to-"" rule as the constructor, so a later set can't make the param null.
     */
    public void setParam(String param) {
        mParam = param != null ? param : ""; //default value is an empty string
    }
}
