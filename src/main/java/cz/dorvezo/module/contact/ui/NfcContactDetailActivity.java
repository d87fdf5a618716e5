package cz.dorvezo.module.contact.ui;

/**
 * The contact detail of devices from API 14 on (Settings.contactDetailActivity); it shows the
 * contact as its base does.
 */
public class NfcContactDetailActivity extends ContactDetailActivity {
}
