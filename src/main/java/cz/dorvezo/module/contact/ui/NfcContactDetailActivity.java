package cz.dorvezo.module.contact.ui;

// TODO skeleton
public class NfcContactDetailActivity extends ContactDetailActivity {
}
