/*
 * Shows a confirmation screen asking whether to purge the printer, with a "purge now" and a
 * "cancel" button. onCreate installs StrictMode policies, sets the portrait layout and only then
 * calls init_interface, which needs that layout because it looks up views by id. init_interface
 * sizes and fades in the question text, slides both buttons up from below and wires them. Purge
 * sends a NUL-terminated command through AsyncTaskOperationAndListenReply when
 * Global.mConnectedThread exists and shows an alert otherwise; cancel just finishes the activity.
 */
package com.priletia.cm100h;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.priletia.cm100h.custom.RelativeLayoutButtonOperationLandscape;

public class PurgePrinterConfirmationActivity extends Activity {
    public static int orientation;
    public void init_interface()
    {
        TextView question = (TextView) findViewById(R.id.confirm_pure_question);
        Typeface font_type = Typeface.createFromAsset(getAssets(), Global.fontName);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width_display = dm.widthPixels;
        // Text size is meant to be 6% of the screen width, but the integer division by 10 happens
        // first: for 1085 px, 1085/10 = 108, then 108*0.6 = 64.8, cast down to 64 px.
        int width_title = (int) (width_display/ 10*0.6);

        question.setTypeface(font_type);
        question.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_title);

        // One set per animated view; passing true makes each set's children share the set's
        // interpolator.
        AnimationSet set_ani = new AnimationSet(true);
        AnimationSet set_ani1 = new AnimationSet(true);
        AnimationSet set_ani2 = new AnimationSet(true);

        // This single AlphaAnimation instance goes into all three sets, so the title and both
        // buttons fade from transparent to opaque over the same 500 ms.
        AlphaAnimation alpha = new AlphaAnimation(0.0f,1.0f);
        alpha.setDuration(500);
        // Offsets are in pixels: the title starts 100 px above its final place and slides down
        // while fading in.
        TranslateAnimation title = new TranslateAnimation(0.0f, 0.0f, -100.0f, 0.0f);
        title.setDuration(500);

        set_ani.addAnimation(title);
        set_ani.addAnimation(alpha);

        question.startAnimation(set_ani);
        question.setVisibility(View.VISIBLE);

        TranslateAnimation b1 = new TranslateAnimation(0.0f, 00.0f, 200, 0.0f);
        b1.setDuration(500);
        set_ani1.addAnimation(b1);
        set_ani1.addAnimation(alpha);

        // The cancel button starts 400 px low against 200 px for purge, so in the same 500 ms it
        // covers twice the distance.
        TranslateAnimation b2 = new TranslateAnimation(0.0f, 00.0f, 400, 0.0f);
        b2.setDuration(500);
        set_ani2.addAnimation(b2);
        set_ani2.addAnimation(alpha);

        RelativeLayoutButtonOperationLandscape btn_Purge_Now = new RelativeLayoutButtonOperationLandscape(this, R.id.btn_Purge_Now);
        // The button is hidden, given its animation and then made visible, so visibility is
        // switched on only once the slide is attached.
        btn_Purge_Now.setVisibility(View.INVISIBLE);
        btn_Purge_Now.setBackgroundResource(R.drawable.bg_start_print);
        btn_Purge_Now.setText(R.id.text_on_button, this.getString(R.string.purge_now).toLowerCase());
        btn_Purge_Now.startAnimation(set_ani1);
        btn_Purge_Now.setVisibility(View.VISIBLE);
        btn_Purge_Now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection thread no command can be written, so the user gets a
                // dismissible alert and nothing is sent.
                if (Global.mConnectedThread == null) {
                    new AlertDialog.Builder(PurgePrinterConfirmationActivity.this)
                            .setTitle(PurgePrinterConfirmationActivity.this.getString(R.string.connecting_status))
                            .setMessage(PurgePrinterConfirmationActivity.this.getString(R.string.cannot_send_command_to_printer))
                            .setCancelable(true)
                            .setPositiveButton(PurgePrinterConfirmationActivity.this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
                else
                {
                    // A '\0' character is appended to the command text before it goes to
                    // AsyncTaskOperationAndListenReply, which execute() starts from this click
                    // handler.
                    String command = "^1G01CS" + '\0';
                    AsyncTaskOperationAndListenReply asyncOperation = new AsyncTaskOperationAndListenReply(PurgePrinterConfirmationActivity.this, command);
                    asyncOperation.execute();
                }
            }
        });

        RelativeLayoutButtonOperationLandscape btn_Purge_Cancel = new RelativeLayoutButtonOperationLandscape(this, R.id.btn_Purge_Cancel);
        btn_Purge_Cancel.setVisibility(View.INVISIBLE);
        btn_Purge_Cancel.setBackgroundResource(R.drawable.bg_cancel);
        btn_Purge_Cancel.setText(R.id.text_on_button, this.getString(R.string.cancel).toLowerCase());
        btn_Purge_Cancel.startAnimation(set_ani2);
        btn_Purge_Cancel.setVisibility(View.VISIBLE);
        btn_Purge_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the screen without sending anything.
                PurgePrinterConfirmationActivity.this.finish();
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // StrictMode is set up only when SDK_INT is above 9, and before super.onCreate. The thread
        // policy logs disk reads, disk writes and network use on this thread. The VM policy logs a
        // leaked SQLite object and then kills the process.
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
        // Must come before init_interface, since every findViewById there depends on this layout.
        setContentView(R.layout.activity_purge_print_confirmation_potrait);

        init_interface();
    }

}
