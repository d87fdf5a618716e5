/*
 * Wraps one plist dict and reads its values by key, as strings, string arrays or nested dicts, by
 * scanning the dict's children in order.
 */
package cz.dorvezo.module.settings.account.data;

import cz.dorvezo.ali.XML;

import java.util.ArrayList;
import java.util.List;

/**
 * One element of a plist form: a dict whose keys are followed by their values (string or array).
 */
public class FormElement {
    private final XML mDict;

    public FormElement(XML dict) {
        mDict = dict;
    }

    /**
     * @return the value that follows the key, or null when the dict has no such key
     */
    private XML get(String key) {
        List<XML> children = mDict.getChildren();
        // Children alternate between key and value, and a key element whose text matches returns
        // the sibling after it. For example, with children [key Title, string General],
        // get("Title") returns the string element. A key in the last place has no value and never
        // matches.
        for (int i = 0; i + 1 < children.size(); i++) {
            if (children.get(i).getName().equals("key") && children.get(i).getValue().equals(key)) {
                return children.get(i + 1);
            }
        }
        return null;
    }

    public String getString(String key) {
        XML value = get(key);
        return value == null ? null : value.getValue();
    }

    public String getKey() {
        return getString("Key");
    }

    public String[] getStringArray(String key) {
        XML array = get(key);
        if (array == null) {
            return null;
        }
        // One entry per child of the array, each holding that child's text value.
        String[] strings = new String[array.getChildren().size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = array.getChildren().get(i).getValue();
        }
        return strings;
    }

    /**
     * @return the dicts of the array under the key
     */
    public List<FormElement> getElements(String key) {
        List<FormElement> elements = new ArrayList<FormElement>();
        for (XML dict : get(key).getChildren()) {
            elements.add(new FormElement(dict));
        }
        return elements;
    }
}
