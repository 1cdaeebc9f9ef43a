/*
 * Lets the user type a text and send it as an SMS to a number passed in by the launching Intent.
 * onCreate reads the MOBILENUMBER and NAME extras, shows them, and wires the send button to
 * ValidateSMSData. ValidateSMSData rejects an empty message and otherwise calls sendSMS. sendSMS
 * hands the text to the default SmsManager, clears the box and reports through
 * AppUtils.alertDialogWithFinish; a failure shows the exception dialog instead.
 */
package com.selbevio.maa;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selbevio.maa.Utils.AppUtils;

public class Send_SMS_Activity extends AppCompatActivity {

    String TAG = "Send_SMS_Activity";
    private TextInputEditText edtxt_msz;

    /**
     * number comes from the intent extra in onCreate; smstext holds the last text read from the
     * box.
     */
    String  number = "",smstext = "";
    Button button_send;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send__sms);
        try{
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // Keeps the soft keyboard hidden when the screen opens.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            AppUtils.setActionbarTitle(getSupportActionBar(),this);

            button_send = findViewById(R.id.button_send);
            edtxt_msz = findViewById(R.id.edtxt_msz);

            // getStringExtra returns null when the extra is absent; that null is shown and later
            // used as the destination.
            number = getIntent().getStringExtra("MOBILENUMBER");
            String name = getIntent().getStringExtra("NAME");

            TextView textView_number = findViewById(R.id.textView_number);
            TextView textView_name = findViewById(R.id.textView_name);

            textView_number.setText(number);
            textView_name.setText(name);

            button_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ValidateSMSData();
                }
            });

        }catch (Exception e){
            Log.e(TAG,""+e);
            e.printStackTrace();
        }
    }


    /**
     * Called from the send button. TextUtils.isEmpty catches only "" and null, so a message of
     * spaces alone passes and is sent.
     */
    public void ValidateSMSData(){
        smstext = edtxt_msz.getText().toString();
        if (TextUtils.isEmpty(smstext)) {
            AppUtils.alertDialog(this,"Message can't be empty.");
            edtxt_msz.requestFocus();
        } else{
            sendSMS(smstext,number);
        }
    }

    public void sendSMS(String message, String number){

        try {
            SmsManager smsManager = SmsManager.getDefault();
            // No sent or delivery intents are passed, so reaching the next line only means the
            // platform accepted the message for sending, which is what the dialog says. A text
            // longer than one SMS goes as several parts.
            smsManager.sendMultipartTextMessage(number, null, smsManager.divideMessage(""+message), null, null);
            // The box is cleared only after the send call returned without throwing.
            edtxt_msz.setText("");
            AppUtils.alertDialogWithFinish(this,"Message is added to sending queue");
        }catch (Exception ex) {
            AppUtils.showExceptionDialog(this);
            ex.printStackTrace();
        }
    }
}
