/*
 * Opens the device's messaging app through an ACTION_VIEW intent on a fixed sms: URI, with the
 * body prefilled as the app name, a newline, then the text in the held EditText.
 */
package ir.telvara.sayyad;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

class SmsShareClickListener implements View.OnClickListener {

    final TextsActivity activity;
    private final EditText editText;

    SmsShareClickListener(TextsActivity textsActivity, EditText editText) {
        this.activity = textsActivity;
        this.editText = editText;
    }

    @Override
    public void onClick(View arg0) {
        Intent smsIntent = new Intent(
                Intent.ACTION_VIEW, Uri.parse("sms:500000000000"));
        smsIntent.putExtra(
                "sms_body", this.activity.getString(R.string.app_name) + "\n" + this.editText.getText().toString());
        this.activity.startActivity(smsIntent);
    }
}
