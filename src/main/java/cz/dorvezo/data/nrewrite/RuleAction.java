/*
 * Stores one rewriting action as an integer type code plus a string parameter that is never null.
 */
package cz.dorvezo.data.nrewrite;

public class RuleAction {

    /**
     * Type codes stored in mType and written to XML; the no-argument constructor sets 0, which
     * matches none of them.
     */
    public final static int REPLACE_WITH = 1;
    public final static int PREPEND = 2;
    public final static int APPEND = 3;
    public final static int CONTINUE = 4;
    public final static int CALL_THROUGH = 5;
    public final static int OVERRIDE_DIAL_OUT_ACCOUNT = 6;

    /**
     * Text markers paired with the type codes above; this class doesn't use them itself.
     */
    public final static String PREFIX_REPLACE_WITH = "~";
    public final static String PREFIX_PREPEND = "_";
    public final static String PREFIX_APPEND = "_";
    public final static String PREFIX_CONTINUE = "next";
    public final static String PREFIX_CALL_THROUGH = "call-through";
    public final static String PREFIX_OVERRIDE_DIAL_OUT_ACCOUNT = "dial-out";

    private int mType;
    private String mParam;

    public RuleAction() {
        mType = 0;
        mParam = "";
    }

    /**
     * A null param is stored as "", so getParam never returns null.
     */
    public RuleAction(int type, String param) {
        mType = type;
        mParam = param != null ? param : "";    //default value is an empty string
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

    public void setParam(String param) {
        mParam = param != null ? param : ""; //default value is an empty string
    }


}
