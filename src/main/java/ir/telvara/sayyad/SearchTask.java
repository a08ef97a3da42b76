/*
 * Runs a text search off the UI thread for SearchActivity. onPreExecute shows the progress bar.
 * doInBackground opens the search helper, queries with the trimmed input, closes the helper and
 * stores the list in activity.results. onPostExecute then wraps the list in a new
 * SearchResultAdapter and hides the bar.
 */
package ir.telvara.sayyad;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

class SearchTask extends AsyncTask<Void, Void, ArrayList> {
    final SearchActivity activity;
    ArrayAdapter resultAdapter;

    SearchTask(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    protected ArrayList search(Void... params) {
        activity.searchHelper.open();
        // The input is trimmed first, so "  word " searches for "word".
        activity.results = activity.searchHelper.searchByText(activity.searchInput.getText().toString().trim());
        activity.searchHelper.close();
        return activity.results;
    }

    protected void showResults(ArrayList entries) {
        super.onPostExecute(entries);
        // Each search replaces the list's adapter rather than updating the old one.
        this.resultAdapter = new SearchResultAdapter(activity, activity, R.layout.text_itemlist, R.id.textView1, entries);
        activity.resultList.setAdapter(this.resultAdapter);
        activity.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        return search(params);
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        showResults(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.progressBar.setVisibility(View.VISIBLE);
    }
}
