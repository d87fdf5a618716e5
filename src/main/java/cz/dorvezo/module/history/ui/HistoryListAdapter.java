package cz.dorvezo.module.history.ui;

// TODO skeleton
public class HistoryListAdapter {
}
