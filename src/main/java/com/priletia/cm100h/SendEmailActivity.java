/*
 * Lets the user compose a support email and hand it to another app. onCreate installs StrictMode
 * policies, sets the layout and prefills the recipient field with Global.PRIVATE_EMAIL_SUPPORT. It
 * then wires one button that builds an ACTION_SEND intent from the subject and body fields and
 * opens a chooser.
 */
package com.priletia.cm100h;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.EditText;

import com.priletia.cm100h.custom.RelativeLayoutButtonSearch;

public class SendEmailActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same StrictMode setup as the home and print screens: main-thread disk and network use
        // is logged, a leaked SQLite object ends the process.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()
                    .penaltyLog()
                    .build();
            StrictMode.setThreadPolicy(policy);

            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .detectLeakedSqlLiteObjects()
                    .penaltyLog()
                    .penaltyDeath()
                    .build());
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_send_email_screen);
        RelativeLayoutButtonSearch btn_SelectApplicationToSend = new RelativeLayoutButtonSearch(this, R.id.btn_SelectApplicationToSend);
        btn_SelectApplicationToSend.setBackgroundResource(R.drawable.bg_button_search);
        btn_SelectApplicationToSend.setText(R.id.text_button_search, this.getString(R.string.select_application_to_send));
        btn_SelectApplicationToSend.setEnabled(true);


        // Declared final so the anonymous click listener can use them; their text is read when the
        // button is pressed, not here.
        final EditText to_email = (EditText) findViewById(R.id.to_email);
        final EditText email_sub = (EditText) findViewById(R.id.e_mail_subject);
        final EditText email_content = (EditText) findViewById(R.id.e_mail_content);

        to_email.setText(Global.PRIVATE_EMAIL_SUPPORT);


        btn_SelectApplicationToSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recipient array holds just Global.PRIVATE_EMAIL_SUPPORT; the text in
                // to_email is not read when building the intent.
                String[] email_address_list = {Global.PRIVATE_EMAIL_SUPPORT};
                Intent email_intent = new Intent(Intent.ACTION_SEND);
                email_intent.setType("plain/text");
                email_intent.putExtra(android.content.Intent.EXTRA_EMAIL, email_address_list);
                email_intent.putExtra(android.content.Intent.EXTRA_SUBJECT, email_sub.getText().toString());
                email_intent.putExtra(android.content.Intent.EXTRA_TEXT, email_content.getText().toString());

                // createChooser makes the system show an app picker titled with the
                // select_application_to_send string, and the chosen app receives the subject and
                // body as intent extras.
                startActivity(Intent.createChooser(email_intent, SendEmailActivity.this.getString(R.string.select_application_to_send)));
            }
        });

    }

}
