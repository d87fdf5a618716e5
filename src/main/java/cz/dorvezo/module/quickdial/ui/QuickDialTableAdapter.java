package cz.dorvezo.module.quickdial.ui;

// TODO skeleton
public class QuickDialTableAdapter {
}
