/*
 * MainActivity's counterpart of the feedback SMS listener: opens the messaging app with a fixed
 * recipient and a body of the app name, a newline and the typed text. The text is read at tap
 * time, and nothing is sent without the user's action.
 */
package ir.telvara.sayyad;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

class SmsClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final EditText messageText;

    SmsClickListener(MainActivity activity, EditText text) {
        this.activity = activity;
        this.messageText = text;
    }

    @Override
    public void onClick(View v) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:500012345678"));
        sendIntent.putExtra("sms_body", activity.getString(R.string.app_name)+"\n"+this.messageText.getText().toString());  
        activity.startActivity(sendIntent);
    }
}
