/*
 * Opens the messaging app with a fixed recipient and a body made of the app name, a newline and
 * the text typed in the feedback dialog. The user still sends the message from that app; nothing
 * is sent here.
 */
package ir.telvara.sayyad;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

class SmsFeedbackClickListener implements View.OnClickListener {
    private final EditText messageText;
    final TextsMenuActivity activity;

    SmsFeedbackClickListener(TextsMenuActivity activity, EditText text) {
        this.activity = activity;
        this.messageText = text;
    }

    @Override
    public void onClick(View v) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:500012345678"));
        // The text is read at tap time, so an empty field yields a body holding only the app name
        // and a newline.
        sendIntent.putExtra("sms_body", activity.getString(R.string.app_name)+"\n"+messageText.getText().toString());
        activity.startActivity(sendIntent);
    }
}
