package cz.dorvezo.module.contact.ui;

import cz.dorvezo.util.SoftphoneActivity;

// TODO skeleton
public class ContactDetailActivity extends SoftphoneActivity {

    @Override
    public String getName() {
        return "ContactDetailActivity";
    }
}
