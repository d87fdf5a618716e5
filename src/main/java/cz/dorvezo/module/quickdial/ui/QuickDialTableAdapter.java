package cz.dorvezo.module.quickdial.ui;

/**
 * The quick dial table's adapter (Settings.quickDialTableAdapter).
 */
public class QuickDialTableAdapter {
}
