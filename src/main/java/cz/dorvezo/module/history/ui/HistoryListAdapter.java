package cz.dorvezo.module.history.ui;

/**
 * The history list's adapter (Settings.historyListAdapter).
 */
public class HistoryListAdapter {
}
