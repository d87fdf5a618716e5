package cz.dorvezo.module.dial.ui;

/**
 * The MTN build's dialer (Settings.dialerActivity after WhitelableSpecificSettings.initSettings).
 */
public class MtnDialerActivity extends DialerActivity {
}
