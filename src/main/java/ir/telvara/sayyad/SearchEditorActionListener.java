/*
 * Starts a search when the keyboard's Done action fires on the search field. A new SearchTask is
 * made each time because an AsyncTask runs only once. Returning false leaves the event unconsumed.
 */
package ir.telvara.sayyad;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            new SearchTask(activity).execute();
        }
        return false;
    }
}
