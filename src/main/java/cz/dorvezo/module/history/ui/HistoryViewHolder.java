package cz.dorvezo.module.history.ui;

/**
 * A history row's views (Settings.historyViewHolder).
 */
public class HistoryViewHolder {
}
