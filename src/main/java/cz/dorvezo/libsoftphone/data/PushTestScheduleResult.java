/*
 * Lists the five outcomes of scheduling a push test, one success and four failure reasons.
 */
package cz.dorvezo.libsoftphone.data;

public enum PushTestScheduleResult {

    Success,
    PushNotEnabled,
    NoPushToken,
    Timeout,
    Failure
}
