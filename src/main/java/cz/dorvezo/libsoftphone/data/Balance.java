/*
 * Holds one balance value as a float alongside a string form.
 */
package cz.dorvezo.libsoftphone.data;

public final class Balance {

    public static final class Record {

        public float balance;
        public String balanceString;
    }

}
