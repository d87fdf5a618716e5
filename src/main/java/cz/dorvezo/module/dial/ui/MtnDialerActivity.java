package cz.dorvezo.module.dial.ui;

// TODO skeleton
public class MtnDialerActivity extends DialerActivity {
}
